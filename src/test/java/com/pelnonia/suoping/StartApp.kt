/*
 * Starts the stub server so the app's network calls reach it, builds SplashActivity, and runs the
 * main looper until the privacy dialog shows. It clicks the dialog's positive button, then builds
 * MainActivity from the intent the splash screen started, and waits until that screen shows any
 * text.
 */
package com.pelnonia.suoping

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.pelnonia.suoping.module.main.MainActivity
import com.pelnonia.suoping.module.main.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start command (run-app.sh), not a test: opens the app as a person does, agrees to the
 * privacy dialog, and prints what each screen shows, with screenshots in target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = startStubServer()
        println("stand-in server: ${server.baseUrl()}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The cast to AlertDialog gives access to getButton, which clicks the agree button below.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        println("[launch] " + visibleTexts(splash.window.decorView) + " dialog: " + visibleTexts(dialog.window!!.decorView))
        println("screenshot: " + screenshot(splash, "splash").absolutePath)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Robolectric's nextStartedActivity takes the intent off the queue, so the lambda keeps it
        // in next; asking again would give null.
        idleUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idleUntil { visibleTexts(main.window.decorView).isNotEmpty() }
        println("[main] " + visibleTexts(main.window.decorView))
        println("screenshot: " + screenshot(main, "main").absolutePath)
        server.stop()
    }

    private var next: android.content.Intent? = null
}
