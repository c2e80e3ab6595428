/*
 * Base observer for ApiClient calls: onSubscribe adds the subscription to the caller's
 * CompositeDisposable before onBefore runs, onNext forwards to onSuccess, and onComplete does
 * nothing.
 */
package com.garviren.dwzy.data.base

import com.android.base.helper.ToastHelper
import com.android.base.net.exception.ApiException

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Any error, network errors too, reaches onFailure as an ApiException; by default its message is toasted. */
abstract class ApiObserver<T>(private val disposable: CompositeDisposable) : Observer<T> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
        onBefore()
    }

    override fun onNext(t: T & Any) = onSuccess(t)

    /**
     * Errors that are not ApiException become code -1 with the original message.
     */
    override fun onError(e: Throwable) = onFailure(e as? ApiException ?: ApiException(-1, e.message))

    override fun onComplete() {}

    open fun onBefore() {}

    abstract fun onSuccess(value: T)

    open fun onFailure(apiException: ApiException) {
        ToastHelper.show(apiException.message)
    }
}
