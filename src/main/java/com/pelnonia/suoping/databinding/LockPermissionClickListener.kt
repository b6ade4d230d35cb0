/*
 * Handles a tap on the home fragment's lock control. Control passes from the fragment's helper to
 * a device-policy lock attempt. Only if that does not lock does it fall through to a stored
 * preference, which picks between a bound dialog and a runnable built by a_2.
 */
package com.pelnonia.suoping.databinding

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import androidx.profileinstaller.a_2
import com.garvevia.base.base.DispatchFunction0
import com.pelnonia.suoping.R
import com.pelnonia.suoping.module.home.HomeFragment
import com.pelnonia.suoping.module.home.LockPermissionDialogHandler
import com.pelnonia.suoping.util.dialog.CommonBindDialog
import prefs.PrefsHelper

/**
 * Locks the screen when the device admin is active. Otherwise it shows the permission dialog while
 * LOCK_PERMISSION is false, or posts a settings hint once it is true.
 */
class LockPermissionClickListener : View.OnClickListener {
    lateinit var fragment: HomeFragment

    override fun onClick(v: View) {
        fragment.apply {
            helper.let { handler ->
                val fragmentActivity = requireActivity()
                // Both casts target nullable types, so a null value leaves locked false and sends
                // the tap to the prompt path instead of failing.
                val manager = handler.q as DevicePolicyManager?
                var locked = false
                if (manager != null) {
                    val admin = handler.p as ComponentName?
                    if (admin != null && manager.isAdminActive(admin)) {
                        manager.lockNow()
                        locked = true
                    }
                }
                if (!locked) {
                    // The preference reads false when it was never written, so the first tap on a
                    // device without an active admin shows the dialog.
                    if (!PrefsHelper.sp(fragmentActivity).getBoolean("LOCK_PERMISSION", false)) {
                        val refuse = DispatchFunction0(4, fragmentActivity)
                        val sure = DispatchFunction0(5, handler)
                        val dialog = CommonBindDialog<DialogLockPermissionBinding>()
                        dialog.cornerRadius = 10.0f
                        dialog.dimAmount = 0.2f
                        dialog.widthRatio = 0.8f
                        dialog.widthMode = 1
                        dialog.canceledOnTouchOutside = true
                        dialog.cancelable = true
                        // The tag is the current time in milliseconds, so dialogs shown on
                        // separate taps are added to the fragment manager under different tags.
                        dialog.tag = System.currentTimeMillis().toString()
                        dialog.layoutRes = R.layout.dialog_lock_permission
                        // dimAmount and widthMode are each set twice. The later values, 0.7 and
                        // 2, are the ones in effect.
                        dialog.dimAmount = 0.7f
                        // Unit 1 is dip, so 294 dp becomes pixels through the system display
                        // metrics, for example 588 px at density 2.0.
                        dialog.fixedWidth =
                            TypedValue.applyDimension(1, 294.0f, Resources.getSystem().displayMetrics).toInt()
                        dialog.widthMode = 2
                        dialog.bindCallback = LockPermissionDialogHandler(0, refuse, sure)
                        val shownDialog = dialog.dialog
                        // The dialog is shown only when it has no Dialog yet or its Dialog is not
                        // currently showing.
                        if (shownDialog == null || !shownDialog.isShowing) {
                            // A failure to show the dialog is ignored
                            runCatching {
                                dialog.show(fragmentActivity.supportFragmentManager, dialog.tag)
                            }.exceptionOrNull()?.toString()
                        }
                    } else {
                        // The runnable is queued on the main looper rather than run inline, so it
                        // executes after this click handler returns.
                        Handler(Looper.getMainLooper()).post(
                            a_2(fragmentActivity, "请前往设置启动设备管理应用权限", 1)
                        )
                    }
                }
            }
        }
    }
}
