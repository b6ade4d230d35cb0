package floatbuilder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import floatcallback.FloatCallbackWrapper
import floatwindow.FloatManager

class FloatConfig {
    var layoutId: Int? = null
    var layoutView: View? = null
    var invokeView: ((View) -> Unit)? = null
    var floatCallbacks: FloatCallbackWrapper? = null
    var showPattern = ShowPattern.CURRENT_ACTIVITY
    var sidePattern = SidePattern.DEFAULT
    var dragEnable = true
    var gravity = Gravity.START or Gravity.TOP
    var offsetPair = Pair(0, 0)
    var layoutChangedGravity = Gravity.START
    var isShow = false
    var tag: String? = null
}

/** Builds one floating window: createFloat adds its view to the WindowManager. */
class FloatBuilder(val context: Activity?, private val flags: Int) {
    val config = FloatConfig()
    private val windowManager get() = context!!.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    @SuppressLint("ClickableViewAccessibility")
    fun createFloat() {
        val view = config.layoutView ?: View.inflate(context, config.layoutId!!, null)
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            if (config.showPattern == ShowPattern.CURRENT_ACTIVITY) WindowManager.LayoutParams.TYPE_APPLICATION
            else WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = config.gravity
        params.x = config.offsetPair.first
        params.y = config.offsetPair.second
        if (config.dragEnable) view.setOnTouchListener(Dragger(params))
        config.invokeView?.invoke(view)
        windowManager.addView(view, params)
        config.layoutView = view
        config.isShow = true
        FloatManager.add(config.tag, this)
        config.floatCallbacks?.callbacks?.show?.invoke(view)
    }

    fun removeFloat() {
        config.layoutView?.let {
            windowManager.removeView(it)
            config.isShow = false
            config.floatCallbacks?.callbacks?.hide?.invoke(it)
        }
    }

    fun callbackCreateFailed(reason: String) {
        Log.w("FloatBuilder", reason)
        config.isShow = false
    }

    /** Moves the window with the finger; a touch that hardly moves stays a click. */
    private inner class Dragger(private val params: WindowManager.LayoutParams) : View.OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f
        private var moved = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> { lastX = event.rawX; lastY = event.rawY; moved = false }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - lastX
                    val dy = event.rawY - lastY
                    if (moved || dx * dx + dy * dy > 64) {
                        moved = true
                        params.x -= dx.toInt()
                        params.y += dy.toInt()
                        windowManager.updateViewLayout(v, params)
                        lastX = event.rawX
                        lastY = event.rawY
                    }
                }
            }
            return moved
        }
    }
}
