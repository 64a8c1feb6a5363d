/*
 * Turns a raw JSON response body into a typed result for a callback base class from an HTTP
 * library. The body is parsed into a Response envelope, which is kept in a field. A successful
 * envelope's data goes to the subclass's convert, and a failed one is reported through onError.
 * isBusinessOk later reads the stored envelope, so it depends on onConvert having run first.
 */
package com.talvevo.shenggongshang.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.r.http.cn.callback.HttpCallback;

public abstract class RHttpCallback<T> extends HttpCallback<T> {
    private Response mResponse;

    @Override
    public T onConvert(String bodyString) {
        final Gson gson = new Gson();
        T result = null;
        //在此可以自己处理业务异常;如服务器返回的json中,提示的错误信息
        mResponse = gson.fromJson(bodyString,Response.class);

        final int code = mResponse.getCode();

        final String msg = mResponse.getMsg();
        final JsonElement  data = mResponse.getData();
        // Codes 101 and 102 return null before the success check, so neither convert nor onError
        // is called for them.
        if (code == 101 || code == 102) {//刷新token失败，或登录超时
            return result;
        }

        if (mResponse.isSuccess()) {//业务成功
            result = convert(data);
        } else {//业务失败
            onError(code, msg);
        }
        // A failed envelope also returns null, after onError has been called.
        return result;
    }

    @Override
    public boolean isBusinessOk() {
        // mResponse is only assigned in onConvert, so calling this before a body has been
        // converted throws NullPointerException.
        return mResponse.isSuccess();
    }

    /**
     * 请求回调
     *
     * @param code
     * @param msg
     */
    @Override
    public abstract void onError(int code, String msg);

    /**
     * 请求成功
     *
     * @param result
     */
    @Override
    public abstract void onSuccess(T result);

    @Override
    public abstract void onCancel();

    public abstract T convert(JsonElement data);
}
