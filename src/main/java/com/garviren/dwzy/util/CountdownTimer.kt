/*
 * Counts down whole seconds on an RxJava interval and hands each remaining value, the completion
 * and any error to a callback on the Android main thread. The subscription is kept so that dispose
 * can stop it.
 */
package com.garviren.dwzy.util

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class CountdownTimer {
    private var disposable: Disposable? = null

    fun dispose() {
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

    fun startCountdown(seconds: Long, dataCall: CountdownCallback<Long>) {
        // A zero or negative count starts nothing, and no callback is ever called.
        if (seconds <= 0L) {
            return
        }
        // With seconds = 3 this emits 0, 1, 2, 3: the first at once, then one per second. onNext
        // passes 3, 2, 1, 0, and onComplete follows about 3 s after the start.
        Observable.intervalRange(
            0,
            seconds + 1,
            0,
            1,
            TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Only the latest subscription is kept, so dispose stops the most recent
                    // countdown.
                    disposable = d
                }

                override fun onNext(t: Long) {
                    dataCall.onNext(seconds - t)
                }

                override fun onError(e: Throwable) {
                    dataCall.onError()
                }

                override fun onComplete() {
                    dataCall.onComplete()
                }
            })
    }

    interface CountdownCallback<T> {
        fun onNext(t: T)

        fun onComplete()

        fun onError()
    }

    companion object {
        fun createCountdown(): CountdownTimer {
            return CountdownTimer()
        }
    }
}
