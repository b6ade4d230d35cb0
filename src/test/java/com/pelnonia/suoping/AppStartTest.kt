/*
 * Robolectric tests of the app's start. They cover the splash activity's privacy dialog and what
 * agreeing or declining does, and the skip of the dialog once consent is saved. They also cover a
 * splash destroyed while its config request is still open, the splash ad shown by a server switch,
 * and the main activity's tabs and double-back exit. Each test runs against a stub server started
 * before it and stopped after it. The main looper is driven by hand, so each step that posts work
 * is followed by idle or idleUntil. Consent lives in the READ_AND_AGREE preference, which the
 * tests read and write directly.
 */
package com.pelnonia.suoping

import android.content.DialogInterface
import android.text.Spanned
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.garvevia.base.base.FragmentAttachActivity
import com.garvevia.base.base.PrivacySpan
import com.garvevia.base.page.WebActivity
import com.pelnonia.suoping.module.home.HomeFragment
import com.pelnonia.suoping.module.main.MainActivity
import com.pelnonia.suoping.module.main.MineFragment
import com.pelnonia.suoping.module.main.SplashActivity
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper
import stubserver.StubServer

/** Start and privacy consent, tabs and exit. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var server: StubServer
    /**
     * Read through the app's own helper, so the tests see the same preferences file as the app.
     */
    private val prefs get() = PrefsHelper.sp(ApplicationProvider.getApplicationContext())

    @Before fun startServer() { server = startStubServer() }
    @After fun stopServer() = server.stop()

    /**
     * Runs every task due on the paused main looper; posted work does not run until this is
     * called.
     */
    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    private fun launch(): Pair<SplashActivity, AlertDialog?> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        // The latest dialog is null when none was shown, which laterLaunchSkipsTheDialog checks.
        return splash to (ShadowDialog.getLatestDialog() as AlertDialog?)
    }

    @Test
    fun firstLaunchAgreeSavesConsentAndOpensMain() {
        val (splash, dialog) = launch()
        assertTrue(dialog!!.isShowing)
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text as Spanned
        // Clicks the second privacy span in the message; the lines after it check that it opens
        // the privacy page in WebActivity.
        message.getSpans(0, message.length, PrivacySpan::class.java)[1].onClick(dialog.window!!.decorView)
        // nextStartedActivity takes the intent off Robolectric's queue of started activities, so
        // each intent can be read once.
        val policy = shadowOf(splash).nextStartedActivity
        assertEquals(WebActivity::class.java.name, policy.getStringExtra("fragmentClass"))
        // The started intent is replayed into a real FragmentAttachActivity to check that its
        // WebView loads the PRIVACY address.
        val page = Robolectric.buildActivity(FragmentAttachActivity::class.java, policy).setup().get()
        val web = page.supportFragmentManager.fragments.single().requireView() as android.webkit.WebView
        assertEquals(WebActivity.PRIVACY, shadowOf(web).lastLoadedUrl)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(prefs.getBoolean("READ_AND_AGREE", false))
        var next: android.content.Intent? = null
        // The intent is caught inside the condition because reading nextStartedActivity consumes
        // it, and MainActivity starts only after later looper work.
        idleUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declineFinishesWithoutConsent() {
        val (splash, dialog) = launch()
        dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(splash.isFinishing)
        assertFalse(prefs.getBoolean("READ_AND_AGREE", false))
    }

    @Test
    fun laterLaunchSkipsTheDialog() {
        // commit writes synchronously, so the consent is stored before the splash is built.
        prefs.edit().putBoolean("READ_AND_AGREE", true).commit()
        val (splash, dialog) = launch()
        assertEquals(null, dialog)
        idleUntil { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashDestroyedDuringTheConfigCallOpensNothing() {
        // A socket with a backlog of 1 that never answers: the splash's config request connects
        // and then hangs, keeping the call open while the activity is destroyed.
        java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { silent ->
            System.setProperty("suoping.config.url", "http://localhost:${silent.localPort}/api/")
            prefs.edit().putBoolean("READ_AND_AGREE", true).commit()
            com.garvevia.base.ad.ServiceConfig.update(mapOf("splash_ad" to false)) // the switch outlives other tests
            val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
            // accept waits at most 10 seconds for the splash's connection and then throws, which
            // fails the test.
            silent.soTimeout = 10_000
            silent.accept().use {
                // Destroyed while the connection is still held, to check that the lifecycle-bound
                // work is cancelled before it can open MainActivity.
                controller.pause().stop().destroy()
                // lifecycleScope's job completes once destroy has cancelled it and its children
                // have finished.
                idleUntil { controller.get().lifecycleScope.coroutineContext.job.isCompleted }
                assertEquals(null, shadowOf(controller.get()).nextStartedActivity)
            }
        }
    }

    @Test
    fun splashAdShowsWhenItsSwitchIsOnThenMainFollows() {
        server.stop()
        val data = java.io.File.createTempFile("server", ".json")
        // Copies the stub data with the splash_ad switch turned on. This depends on the file's
        // exact text "splash_ad": false; if the text differs, replace changes nothing.
        data.writeText(java.io.File("stubs/stubserver/server-data.json").readText().replace("\"splash_ad\": false", "\"splash_ad\": true"))
        System.setProperty("stub.data", data.path)
        server = startStubServer()
        // Cleared right after the start, so servers in later tests do not get the changed file.
        System.clearProperty("stub.data")
        prefs.edit().putBoolean("READ_AND_AGREE", true).commit()
        ApplicationProvider.getApplicationContext<App>().initSdks()
        val (splash, _) = launch()
        val ads = splash.findViewById<android.view.ViewGroup>(R.id.ad_layout)
        // The ad layout must show just the text 广告 while the splash stays open; only a click on
        // its first child then finishes the splash and opens MainActivity.
        idleUntil { visibleTexts(ads) == listOf("广告") }
        assertFalse(splash.isFinishing)
        ads.getChildAt(0).performClick()
        idle()
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun tabsSwitchPagesAndBackTwiceExits() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Pages are found by tags named after their classes; Home is the visible one at start.
        val home = main.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment
        assertTrue(home.isVisible)
        main.binding.radio3.performClick()
        main.supportFragmentManager.executePendingTransactions()
        val mine = main.supportFragmentManager.findFragmentByTag("MineFragment") as MineFragment
        assertTrue(mine.isVisible)
        assertTrue(home.isHidden)
        // The hidden Home page is checked to be held at STARTED, not destroyed and not resumed.
        assertEquals(Lifecycle.State.STARTED, home.lifecycle.currentState)

        // The first back press only shows the toast and leaves the activity open; the second
        // press, right after, finishes it.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals("再次点击返回键退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
