/*
 * Opens each feature from MainActivity: the Home buttons for the lock screen and the ruler, and
 * the entries on the Mine tab. Pages hosted by FragmentAttachActivity are rebuilt from the intent
 * the click started and returned as their single fragment. JUnit creates a new instance for each
 * test, so the field initializer gives every test its own MainActivity. The lock test has to
 * follow its states in order: the permission dialog, the saved flag, and then the device-admin
 * state.
 */
package com.pelnonia.suoping

import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.garvevia.base.base.FragmentAttachActivity
import com.garvevia.base.page.FeedbackActivity
import com.garvevia.base.page.SettingsFragment
import com.pelnonia.suoping.module.code.MyCodeListFragment
import com.pelnonia.suoping.module.home.HomeFragment
import com.pelnonia.suoping.module.home.LockAdminReceiver
import com.pelnonia.suoping.module.main.MainActivity
import com.pelnonia.suoping.module.main.MineFragment
import com.pelnonia.suoping.module.ruler.RulerFragment
import com.pelnonia.suoping.util.dialog.CommonBindDialog
import com.pelnonia.suoping.databinding.DialogLockPermissionBinding
import com.pelnonia.suoping.view.RulerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper

/** Lock screen, ruler and the Mine pages, each from its tab. */
@RunWith(RobolectricTestRunner::class)
class HomeMineTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A getter, so every read looks the fragment up again by its tag.
     */
    private val home get() = main.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The page that FragmentAttachActivity shows for the intent the click started. */
    private fun openedPage(from: FragmentActivity): androidx.fragment.app.Fragment {
        val intent = shadowOf(from).nextStartedActivity
        // Asserts the click really targeted FragmentAttachActivity before building that activity
        // with the same intent.
        assertEquals(FragmentAttachActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(FragmentAttachActivity::class.java, intent).setup().get()
        return page.supportFragmentManager.fragments.single()
    }

    @Test
    fun lockAsksForDeviceAdminOnceThenHintsAndLocksWhenActive() {
        // The first click shows the permission dialog, and confirming it asks the system to add a
        // device admin, started for a result.
        home.binding.btnLock.performClick()
        idle()
        @Suppress("UNCHECKED_CAST")
        val dialog = main.supportFragmentManager.fragments.single { it is CommonBindDialog<*> } as CommonBindDialog<DialogLockPermissionBinding>
        dialog.binding.tvSure.performClick()
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(main).nextStartedActivityForResult.intent.action)

        // A second click shows the dialog again; cancelling it saves LOCK_PERMISSION as true and
        // closes the dialog.
        home.binding.btnLock.performClick()
        idle()
        (main.supportFragmentManager.fragments.single { it is CommonBindDialog<*> } as CommonBindDialog<DialogLockPermissionBinding>).binding.tvCancel.performClick()
        idle()
        assertTrue(PrefsHelper.sp(main).getBoolean("LOCK_PERMISSION", false))
        assertTrue(main.supportFragmentManager.fragments.none { it is CommonBindDialog<*> })

        // Once the flag is saved, no dialog appears and a toast tells the user to enable
        // device-admin permission in settings.
        home.binding.btnLock.performClick()
        idle()
        assertEquals("请前往设置启动设备管理应用权限", ShadowToast.getTextOfLatestToast())

        val dpm = main.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // With LockAdminReceiver active as admin, the same click locks the keyguard.
        shadowOf(dpm).setActiveAdmin(ComponentName(main, LockAdminReceiver::class.java))
        home.binding.btnLock.performClick()
        assertTrue((main.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun rulerDrawsMillimetreTicksAtTheDisplaysScale() {
        home.binding.btnRuler.performClick()
        val ruler = (openedPage(main) as RulerFragment).requireView().findViewById<RulerView>(R.id.rulerView)
        ruler.resources.displayMetrics.ydpi = 400f // denser down the screen than across (xdpi 320)
        // An inch is 25.4 mm, so 400 dpi gives about 15.75 px per millimetre.
        val pxPerMm = ruler.resources.displayMetrics.ydpi / 25.4f
        assertEquals(pxPerMm, ruler.pxPerMm, 0.001f)
        val ticks = ArrayList<Pair<Float, Float>>()
        // The Canvas subclass records each drawLine as (startY, stopX): where a tick sits down the
        // ruler and how far it reaches across.
        ruler.draw(object : Canvas(Bitmap.createBitmap(ruler.width, ruler.height, Bitmap.Config.ARGB_8888)) {
            override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: android.graphics.Paint) {
                ticks.add(startY to stopX)
            }
        })
        // There is one tick for each whole millimetre from 0 through the height, hence the +1: a
        // height of 1280 px would give 1280 / 15.75 ≈ 81.3, so 81 + 1 = 82 ticks.
        assertEquals((ruler.height / pxPerMm).toInt() + 1, ticks.size)
        // Tick 10 sits at 10 mm, about 157.5 px down.
        assertEquals(10 * pxPerMm, ticks[10].first, 0.01f)
        // Centimetre ticks are longer than half-centimetre ticks, which are longer than millimetre
        // ticks.
        assertTrue(ticks[10].second > ticks[5].second && ticks[5].second > ticks[1].second)
    }

    @Test
    fun minePagesOpenAndTheEmailIsCopied() {
        // radio3 selects the Mine tab; the idle lets the fragment transaction commit before the
        // lookup by tag.
        main.binding.radio3.performClick()
        idle()
        val mine = main.supportFragmentManager.findFragmentByTag("MineFragment") as MineFragment
        // Tapping the address copies it to the clipboard; the toast only has to start with the
        // copied message.
        mine.binding.tvEmail.performClick()
        val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("feedback@mail.example", clip.getItemAt(0).text)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("邮箱已复制到剪贴板"))

        // The settings text and the settings icon both open SettingsFragment.
        mine.binding.tvSettings.performClick()
        assertTrue(openedPage(main) is SettingsFragment)
        mine.binding.ivSetting.performClick()
        assertTrue(openedPage(main) is SettingsFragment)
        mine.binding.tvMyCode.performClick()
        assertTrue(openedPage(main) is MyCodeListFragment)

        mine.binding.tvFeedback.performClick()
        // openedPage returns a Fragment, so FeedbackActivity is used here as a fragment hosted by
        // FragmentAttachActivity.
        val feedback = openedPage(main) as FeedbackActivity
        val send = feedback.requireView().findViewById<android.view.View>(R.id.btnSend)
        // Sending with an empty field is refused with a toast asking for feedback text.
        send.performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        feedback.requireView().findViewById<EditText>(R.id.etFeedback).setText("好用")
        send.performClick()
        // The mail intent is started from the host activity, with the typed text as EXTRA_TEXT.
        val mail = shadowOf(feedback.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:feedback@mail.example", mail.dataString)
        assertEquals("好用", mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
