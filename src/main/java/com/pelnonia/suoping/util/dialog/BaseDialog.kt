/*
 * Base DialogFragment that keeps optional window and behaviour settings in nullable fields and
 * applies them at fixed lifecycle points. onCreate caches the default display. onStart uses that
 * display to size the window and applies alpha and dim. onViewCreated installs the back-key
 * handler, rounded clipping and the cancel flags. A field left null keeps the platform default, so
 * callers set the fields before the dialog is shown.
 */
package com.pelnonia.suoping.util.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Display
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import viewext.RoundOutlineProvider

abstract class BaseDialog : DialogFragment() {

    /**
     * Assigned in onCreate and read in onStart for the percentage width; reading it before
     * onCreate throws.
     */
    lateinit var mDisplay: Display

    internal var canceledOnTouchOutside:Boolean?=null
    internal var cancelable:Boolean?=null
    internal var tag:String?=null
    /**
     * Used only when widthMode is 2.
     */
    internal var fixedWidth:Int?=null // 绝对值
    /**
     * Used only when widthMode is 1, as a fraction of the display width.
     */
    internal var widthRatio:Float?=null
    internal var cornerRadius:Float?=null
    internal var alpha:Float?=null // 0~1
    internal var dimAmount: Float ?= null // 0~1
    /**
     * 1 = % of screen width, 2 = fixed
     */
    internal var widthMode: Int? = null

    /**
     * Declared final so subclasses cannot change it; it only delegates to the superclass.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val windowManager = activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mDisplay = windowManager.defaultDisplay
    }

    /**
     * onStart runs after the dialog's window exists, so the window attributes can be changed here.
     */
    final override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = window.attributes
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.width = when {
                // Example: widthRatio 0.8 on a display 1080 px wide gives a width of 864. A mode
                // whose value is missing falls through to WRAP_CONTENT.
                widthMode == 1 && widthRatio != null -> (mDisplay.width * widthRatio!!).toInt()
                widthMode == 2 && fixedWidth != null -> fixedWidth!!
                else -> ViewGroup.LayoutParams.WRAP_CONTENT
            }
            alpha?.let { layoutParams.alpha = it }
            dimAmount?.let { layoutParams.dimAmount = it }
            // Assigning the attributes back is what applies the changed values to the window.
            window.attributes = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back dismisses and consumes the event even when cancelable is false. Other keys return
        // false and keep their default handling.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        // The corners are rounded by clipping the root view to a rounded outline, not by the
        // window background, which is set transparent in onStart.
        cornerRadius?.let { radius ->
            view.outlineProvider = RoundOutlineProvider(radius)
            view.clipToOutline = true
        }
        cancelable?.let { dialog?.setCancelable(it) }
        canceledOnTouchOutside?.let { dialog?.setCanceledOnTouchOutside(it) }
    }
}
