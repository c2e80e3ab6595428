package com.garviren.dwzy

import android.app.Activity
import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import com.garviren.dwzy.application.App

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import server.ServerStub

import java.io.File

/** Runs the app as its manifest joins it, with the server stand-in on the host and port of the setting server_host. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication() as App

    /** A screen to start others from, as the app does. */
    val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    fun clipboard() = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text

    /** Builds the screen the app started last, which must be of the given type. */
    fun <T : Activity> next(type: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    companion object {
        private val host = Regex("server_host\">([^<]+)").find(File("src/main/res/values/values.xml").readText())!!.groupValues[1]
        lateinit var server: ServerStub

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ServerStub(host, 1, "123456", "groupkey")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}

fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

fun Activity.content(): View = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
