/*
 * Drives the floating-ball page the way a user would. Each test starts from a fresh database, sets
 * up MainActivity, clicks its ball button and builds whichever activity that click started,
 * keeping the BallFragment's binding. Overlay permission is switched through ShadowSettings. The
 * ball itself is reached through FloatManager.find(null), whose layoutView holds the ball image
 * and its key row. Keys are checked by the intents MainActivity starts, or by the global actions
 * that a created MyAccessibilityService records. After each test the ball is dismissed and
 * MainActivity is destroyed.
 */
package com.pelnonia.suoping

import android.accessibilityservice.AccessibilityService
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.pelnonia.suoping.databinding.FragmentBallBinding
import com.pelnonia.suoping.module.ball.BallFragment
import com.pelnonia.suoping.module.ball.MyAccessibilityService
import com.pelnonia.suoping.module.main.MainActivity
import dimension.toPx
import floatwindow.FloatManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import prefs.PrefsHelper

/** The floating ball page opened from Home, its FloatBallClickListener, the ball window and its keys. */
@RunWith(RobolectricTestRunner::class)
class BallTest {
    private lateinit var main: ActivityController<MainActivity>
    /**
     * Replaced every time openFromHome runs, so page and binding always refer to the latest page
     * built.
     */
    private lateinit var pageController: ActivityController<FragmentActivity>
    private val page get() = pageController.get()
    private lateinit var binding: FragmentBallBinding

    @Before
    fun start() {
        // Runs before MainActivity is built, so nothing the activity reads comes from an earlier
        // test.
        freshDatabase()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        openFromHome()
    }

    private fun openFromHome() {
        click(main.get().findViewById(R.id.btnBall))
        // The page's class is read from the intent's component rather than named, so the test
        // follows whatever activity the Home button targets; the unchecked cast is needed because
        // Class.forName returns Class<*>.
        val intent = shadowOf(main.get()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        pageController = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup()
        // single() fails the test if the page holds no fragment or more than one.
        binding = (page.supportFragmentManager.fragments.single() as BallFragment).binding()
    }

    private fun click(view: View) {
        view.performClick()
        // Idling the main looper lets posted work such as handlers and fragment transactions run
        // before any assertion reads the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun close() {
        // Runs after every test, including those that never opened a ball.
        FloatManager.dismiss(null, false)
        main.destroy()
    }

    /**
     * These are the views added to the page's window manager; a ball counts as shown only while
     * its root view is in this list.
     */
    private val windows get() = (shadowOf(page.windowManager) as ShadowWindowManagerImpl).views
    /**
     * Both !! make a test fail at once if no ball is shown or it has no layout view.
     */
    private fun ball() = FloatManager.find(null)!!.config.layoutView!!
    private fun ivBall() = ball().findViewById<View>(R.id.iv_ball)

    @Test
    fun withoutPermissionOpensOverlaySettings() {
        // With overlays refused, the button must send the user to the system overlay screen for
        // this package, and no ball may be created.
        ShadowSettings.setCanDrawOverlays(false)
        click(binding.btnFloat)
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.action)
        assertEquals("package:com.pelnonia.suoping", intent.dataString)
        assertNull(FloatManager.find(null))
    }

    @Test
    fun withPermissionTogglesBallWithSavedSizeAndAlpha() {
        // commit() writes synchronously, so the values are stored before the reopened page reads
        // them: a size of 100 and an alpha of 50.
        PrefsHelper.sp(page).edit().putInt("FLOAT_SIZE", 100).putInt("FLOAT_ALPHA", 50).commit()
        openFromHome() // a new page reads the saved values
        // Before permission is granted, the label reads that overlay permission is off.
        assertEquals("悬浮窗权限：未开启", binding.tvPermission.text.toString())
        ShadowSettings.setCanDrawOverlays(true)
        pageController.pause().resume() // back from the settings screen
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("悬浮窗权限：已开启", binding.tvPermission.text.toString())
        click(binding.btnFloat)
        // The root view is kept so the second click can be checked to remove this same window.
        val window = ball().rootView
        assertTrue(window in windows && window.isAttachedToWindow)
        assertEquals(100.toPx, ivBall().layoutParams.width)
        // The stored alpha is a percentage: 50 becomes 0.5f on the ball image.
        assertEquals(0.5f, ivBall().alpha)
        assertEquals("关闭悬浮球", binding.btnFloat.text.toString())

        // The same button closes the ball: its window leaves the list, find(null) returns null and
        // the label switches back.
        click(binding.btnFloat)
        assertFalse(window in windows)
        assertNull(FloatManager.find(null))
        assertEquals("开启悬浮球", binding.btnFloat.text.toString())
    }

    @Test
    fun sizeAndAlphaAreSavedAndApplied() {
        ShadowSettings.setCanDrawOverlays(true)
        click(binding.btnFloat)
        // The listeners are called directly with fromUser true, as a drag would call them; the raw
        // progress is saved and applied to the open ball at once, so 110 becomes 110.toPx and 40
        // becomes an alpha of 0.4f.
        shadowOf(binding.sbSize).onSeekBarChangeListener.onProgressChanged(binding.sbSize, 110, true)
        shadowOf(binding.sbAlpha).onSeekBarChangeListener.onProgressChanged(binding.sbAlpha, 40, true)
        val prefs = PrefsHelper.sp(page)
        assertEquals(110, prefs.getInt("FLOAT_SIZE", 0))
        assertEquals(40, prefs.getInt("FLOAT_ALPHA", 0))
        assertEquals(110.toPx, ivBall().layoutParams.height)
        assertEquals(0.4f, ivBall().alpha)
    }

    private fun tapKey(id: Int) = click(ball().findViewById(id))

    @Test
    fun keysWithServiceOffOpenAccessibilitySettings() {
        ShadowSettings.setCanDrawOverlays(true)
        click(binding.btnFloat)
        // Tapping the ball shows its key row ll_key.
        click(ivBall())
        assertEquals(View.VISIBLE, ball().findViewById<View>(R.id.ll_key).visibility)
        // With no accessibility service enabled, both back and recents start accessibility
        // settings from MainActivity and show a toast asking the user to enable the ball's service
        // first.
        for (key in listOf(R.id.key_back, R.id.key_task)) {
            tapKey(key)
            assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main.get()).nextStartedActivity.action)
            assertEquals("请先开启应用的悬浮球无障碍辅助功能服务", ShadowToast.getTextOfLatestToast())
        }
        // Home needs no service: it starts an intent in the launcher's home category.
        tapKey(R.id.key_home)
        assertTrue(shadowOf(main.get()).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun keysWithServiceOnPerformGlobalActions() {
        // Listing the service's flattened ComponentName in ENABLED_ACCESSIBILITY_SERVICES marks it
        // as on; the instance created next is the one whose actions the shadow records.
        Settings.Secure.putString(page.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(page, MyAccessibilityService::class.java).flattenToString())
        val service = Robolectric.buildService(MyAccessibilityService::class.java).create()
        ShadowSettings.setCanDrawOverlays(true)
        click(binding.btnFloat)
        tapKey(R.id.key_back)
        tapKey(R.id.key_task)
        // Actions are recorded in tap order, back before recents.
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_RECENTS),
            shadowOf(service.get()).globalActionsPerformed)
        // With the service on, no settings screen is opened.
        assertNull(shadowOf(main.get()).nextStartedActivity)
        service.destroy()
    }
}
