/*
 * Static entry point for HTTP calls. Each public method builds its call from the Api interface
 * using the shared Retrofit instance and hands it to sendRequest. sendRequest subscribes on the IO
 * scheduler, delivers results on the Android main thread, and routes them through a BaseObserver
 * to the given listener.
 */
package com.talvevo.shenggongshang.retrofit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * <pre>
 *     desc   : 封装http请求
 * </pre>
 */
public class RetrofitUtil {
    private RetrofitUtil() {
    }


    public static void report(Map<String, String> map, ResponseListener callback) {
        sendRequest(getRequest().report(map), callback);
    }

    private static Api getRequest() {
        return RetrofitManager.INSTANCE.getRetrofit().create(Api.class);
    }

    private static <T> void sendRequest(Observable<? extends BaseResponse<T>> observable, ResponseListener callback) {
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(callback));
    }
}
