package com.talvevo.shenggongshang.retrofit;

/**
 *
 * <pre>
 *     desc   : 数据响应回调
 * </pre>
 */

public interface ResponseListener {
    /**
     * 成功
     *
     * @param data data
     */
    void onDataSuccess(BaseResponse data);

    /**
     * 数据返回错误回调
     *
     * @param code the exception code
     * @param msg  the exception msg
     */
    void onDataFault(int code, String msg);

    /**
     * 网络错误回调
     *
     * @param e the exception msg
     */
    void onNetFault(Throwable e);
}
