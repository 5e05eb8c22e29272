/*
 * Callback contract for OkHttpAsyncTask: onStart first, then onComplete or onError.
 */
package com.telralia.library.rx;

import com.telralia.library.exception.DoogosException;

/**
 * 网络请求回调，均在主线程调用。
 */
public interface IResponse<T> {

    void onStart();

    void onComplete(T response);

    void onError(DoogosException exception);
}
