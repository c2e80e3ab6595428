/*
 * Subclasses supply a layout id and an initView hook; initView runs only after setContentView, so
 * findView lookups in it see the inflated views. The shared disposable collects the screen's Rx
 * subscriptions, for example those ApiObserver registers, and onDestroy disposes them before the
 * screen leaves ActivityStack.
 */
package com.garviren.dwzy.about_cocos.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.garviren.dwzy.util.ActivityStack

import io.reactivex.disposables.CompositeDisposable

/** Sets the layout, calls initView, and keeps the screen on ActivityStack while it lives. */
abstract class BaseAdaptActivity : Activity() {
    val disposable = CompositeDisposable()

    abstract fun getLayoutResId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().push(this)
        setContentView(getLayoutResId())
        initView()
    }

    override fun onDestroy() {
        // Disposing first cancels requests still in flight, so their callbacks do not reach a
        // destroyed screen.
        disposable.dispose()
        ActivityStack.getInstance().pop(this)
        super.onDestroy()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findView(id: Int): T = findViewById<View>(id) as T

    fun startActivity(screen: Class<out Activity>) = startActivity(Intent(this, screen))
}
