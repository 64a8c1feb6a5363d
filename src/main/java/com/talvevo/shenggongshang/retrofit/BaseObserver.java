/*
 * Adapts an RxJava stream of BaseResponse envelopes to a ResponseListener. Each envelope is routed
 * by its status code to the success or data-fault callback, and stream errors are passed on as
 * network faults. Subscription and completion events are ignored.
 */
package com.talvevo.shenggongshang.retrofit;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 *
 * <pre>
 *     desc   : 过滤网络请求返回
 * </pre>
 */

public class BaseObserver<T> implements Observer<BaseResponse<T>> {
    private static final String TAG = BaseObserver.class.getSimpleName();
    /**
     * Data response listener.
     */
    private final ResponseListener listener;

    /**
     * Instantiates a new Base observer.
     *
     * @param listener the listener
     */
    public BaseObserver(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> data) {
        // With no listener, the envelope is dropped without logging.
        if (listener == null) {
            return;
        }
        // Only status 2000 counts as success. Any other status goes to onDataFault with the
        // exception code, not the status code.
        if (data.getCode() == 2000) {
            listener.onDataSuccess(data);
        } else {
            Log.w(TAG, "onNext(): Error status = " + data.getMessage());
            // 数据返回错误回调
            listener.onDataFault(data.getExceptionCode(), data.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (listener == null) {
            return;
        }
        // The listener is called before the error is logged.
        listener.onNetFault(e);
        Log.w(TAG, "onError(): Error:", e);
    }

    @Override
    public void onComplete() {

    }

}
