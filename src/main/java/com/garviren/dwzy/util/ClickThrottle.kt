/*
 * Lets a click through only when no one-second countdown is running. The first click runs the
 * callback and starts a CountdownTimer whose completion opens the gate again. A click during the
 * countdown is dropped and restarts the wait, so clicks must pause about a second before one
 * passes.
 */
package com.garviren.dwzy.util

class ClickThrottle {

    private var timer: CountdownTimer? = null
    private var ready = true

    fun handleClick(callBack: OnClickCallback) {
        if (this.ready) {
            this.ready = false
            callBack.onClick()
            if (this.timer == null) {
                this.timer = CountdownTimer.createCountdown()
            }

            this.timer?.startCountdown(1, object : CountdownTimer.CountdownCallback<Long> {
                override fun onComplete() {
                    ready = true
                }

                override fun onNext(t: Long) {
                }

                override fun onError() {
                }
            })
        } else {
            // Disposing the running countdown stops its onComplete from reopening the gate early,
            // and the new countdown starts the full second over.
            this.timer?.dispose()
            this.timer?.startCountdown(
                1,
                object : CountdownTimer.CountdownCallback<Long> {
                    override fun onComplete() {
                        ready = true
                    }

                    override fun onNext(t: Long) {
                    }

                    override fun onError() {
                    }
                }
            )
        }
    }

    interface OnClickCallback {
        fun onClick()
    }
}
