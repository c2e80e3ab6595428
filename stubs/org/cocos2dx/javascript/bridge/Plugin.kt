// Stand-in for the Cocos game bridge: the game and its engine are a host that is not rebuilt here. Each call the
// app makes is logged and kept in calls, so a run can see what the app told the game.
package org.cocos2dx.javascript.bridge

import android.util.Log

object Plugin {
    @JvmField
    val calls = mutableListOf<String>()

    private fun call(text: String) {
        Log.i("Plugin", text)
        calls.add(text)
    }

    @JvmStatic
    fun callJsFunction(name: String, arg: String) = call("$name($arg)")

    @JvmStatic
    fun setBackgroundMusic(on: Boolean) = call("setBackgroundMusic($on)")

    @JvmStatic
    fun setSoundEffect(on: Boolean) = call("setSoundEffect($on)")

    @JvmStatic
    fun setBulletScreen(on: Boolean) = call("setBulletScreen($on)")
}
