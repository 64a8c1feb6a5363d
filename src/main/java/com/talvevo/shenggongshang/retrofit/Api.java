/*
 * Declares the Retrofit endpoint that posts a string map as a JSON body to the report path and
 * emits the reply as a BaseResponse.
 */
package com.talvevo.shenggongshang.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * <pre>
 *     desc   : 发送请求
 * </pre>
 */
public interface Api {

    @Headers("content-type:application/json")
    @POST("realAuth/reportForEncrypt")
    Observable<BaseResponse<Object>> report(@Body Map<String, String> options);
}
