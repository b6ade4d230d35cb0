/*
 * Toggles the floating ball overlay for BallFragment. Without overlay permission it only opens the
 * system settings screen for this package. With permission, it either dismisses the float that is
 * showing, or inflates layout_ball, sizes and fades the ball from floatSize and floatAlpha, and
 * configures a FloatBuilder to create the float. When FileUtils.hasPermission fails, creation goes
 * through PermissionFragment. floatVisible in the view model follows each show or dismiss.
 */
package com.pelnonia.suoping.databinding

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.core.state.a_2
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.pelnonia.suoping.R
import com.pelnonia.suoping.module.ball.BallCallbackAction
import com.pelnonia.suoping.module.ball.BallFragment
import dimension.BindingAdapters
import floatbuilder.FloatBuilder
import floatcallback.FloatCallbackWrapper
import floatcallback.FloatCallbacks
import floatpermission.PermissionFragment
import floatwindow.FloatManager
import toast.ToastUtils
import util.FileUtils

class FloatBallClickListener : View.OnClickListener {
    lateinit var ballFragment: BallFragment

    override fun onClick(view: View) {
        val binder = ballFragment
        // This click ends after launching settings, so nothing is shown; the user must click again
        // once permission is granted.
        if (!Settings.canDrawOverlays(binder.requireContext())) {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                // The "package:" URI opens this app's own entry in the overlay settings screen.
                data = Uri.parse("package:${binder.requireContext().packageName}")
            }
            binder.requireContext().startActivity(intent)
        } else {
            val float = FloatManager.find(null)
            // A missing float, or one not showing, takes the create branch.
            if (float?.config?.isShow == true) {
                FloatManager.dismiss(null, false)
                // Keeps floatVisible in step with the window so the next click takes the other
                // branch.
                binder.viewModel.floatVisible.apply { value = false }
            } else {
                val layoutView =
                    View.inflate(binder.requireContext(), R.layout.layout_ball, null)
                val ball = layoutView.findViewById<ImageView>(R.id.iv_ball)
                // Width and height both come from floatSize, 60 dp when unset, so the ball stays
                // square.
                ball.layoutParams = LinearLayout.LayoutParams(
                    BindingAdapters.dpToPx(binder.viewModel.floatSize.value ?: 60),
                    BindingAdapters.dpToPx(binder.viewModel.floatSize.value ?: 60)
                )
                // floatAlpha is a 0–100 percentage; 80 gives an alpha of 0.8f, and unset means
                // fully opaque.
                val alpha = binder.viewModel.floatAlpha.value ?: 100
                ball.alpha = alpha / 100F

                val keyLayout = layoutView.findViewById<LinearLayout>(R.id.ll_key)
                var active: Activity? = binder.requireActivity()
                val builder = if (active != null) {
                    FloatBuilder(active, 13)
                } else {
                    // fall back to the activity kept as the top one
                    val topActivityRef = ToastUtils.topActivityRef
                    if (topActivityRef != null) {
                        active = topActivityRef.get() as Activity?
                    }
                    FloatBuilder(active, 13)
                }
                val config = builder.config
                // Setting layoutView here means the layout check below does not report a failure.
                config.layoutView = layoutView
                config.invokeView = a_2(7, keyLayout)
                val dsl = BallCallbackAction(keyLayout, 0)
                val wrapper = FloatCallbackWrapper()
                val callbacks = FloatCallbacks()
                // The callbacks object is filled by the BallCallbackAction before it is wrapped
                // and attached, so the float has them at creation.
                dsl.invoke(callbacks)
                wrapper.callbacks = callbacks
                config.floatCallbacks = wrapper
                // With ALL_TIME, the CURRENT_ACTIVITY branch below is not taken, and creation
                // always passes through the permission check.
                config.showPattern = ShowPattern.ALL_TIME
                config.sidePattern = SidePattern.DEFAULT
                config.dragEnable = true
                config.gravity = 8388629
                // Offsets the float from its gravity position by 0 on x and 200 on y.
                config.offsetPair = Pair(0, 200)
                config.layoutChangedGravity = Gravity.END

                // The order is layout check, then show pattern, then permission. Each failure is
                // reported through callbackCreateFailed rather than thrown.
                if (config.layoutId == null && config.layoutView == null) {
                    builder.callbackCreateFailed("No layout exception. You need to set up the layout file.")
                } else if (config.showPattern == ShowPattern.CURRENT_ACTIVITY) {
                    builder.createFloat()
                } else {
                    val context = builder.context
                    // hasPermission is asked about the builder's context, which is the activity
                    // chosen above.
                    if (FileUtils.hasPermission(context)) {
                        builder.createFloat()
                    } else if (context is Activity) {
                        // the permission fragment reports its result back to the builder
                        PermissionFragment.onPermissionResult = builder
                        // The fragment is tagged with the activity's localClassName.
                        // commitAllowingStateLoss lets the commit go through even after the
                        // activity has saved its state.
                        context.fragmentManager.beginTransaction()
                            .add(PermissionFragment(0), context.localClassName)
                            .commitAllowingStateLoss()
                    } else {
                        builder.callbackCreateFailed("Context exception. Request Permission need to pass in a activity context.")
                    }
                }
                // Set once creation is requested, before any permission result or window appears,
                // and whether or not creation ends up succeeding.
                binder.viewModel.floatVisible.value = true
            }
        }
    }
}
