/*
 * Builds and shows a floating view straight through WindowManager. A caller fills config, then
 * calls createFloat. createFloat inflates or takes the view, runs invokeView, adds the view to the
 * window (wrapped in DragFrame when dragging is on), records the builder in FloatManager under its
 * tag and fires the show callback. removeFloat takes the window away again and fires hide.
 * PermissionFragment can hold a builder and call createFloat or callbackCreateFailed once the
 * overlay permission is known.
 */
package floatbuilder

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import floatcallback.FloatCallbackWrapper
import floatwindow.FloatManager

class FloatConfig {
    var layoutId: Int? = null
    var layoutView: View? = null
    var invokeView: ((View) -> Unit)? = null
    var floatCallbacks: FloatCallbackWrapper? = null
    /**
     * CURRENT_ACTIVITY gives an application window; any other pattern gives an overlay window,
     * which needs the overlay permission.
     */
    var showPattern = ShowPattern.CURRENT_ACTIVITY
    var sidePattern = SidePattern.DEFAULT
    var dragEnable = true
    var gravity = Gravity.START or Gravity.TOP
    /**
     * Pixel offsets from the edges named by gravity, copied into the window's x and y.
     */
    var offsetPair = Pair(0, 0)
    var layoutChangedGravity = Gravity.START
    var isShow = false
    var tag: String? = null
}

/** Builds one floating window: createFloat adds its view (in a frame that drags it, when dragEnable) to the WindowManager. */
class FloatBuilder(val context: Activity?, private val flags: Int) {
    val config = FloatConfig()
    /**
     * Fetched on each use from the application context; context must be non-null whenever a window
     * is added, moved or removed.
     */
    private val windowManager get() = context!!.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    fun createFloat() {
        // A given layoutView wins over layoutId; with neither set, the !! throws.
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
        // Runs before the view is added, so it can set the view up before it first shows.
        config.invokeView?.invoke(view)
        // The same params object goes to DragFrame, which changes x and y in place and passes it
        // back to updateViewLayout.
        windowManager.addView(if (config.dragEnable) DragFrame(view, params) else view, params)
        // Kept so removeFloat can reach the window's root later.
        config.layoutView = view
        config.isShow = true
        // Replaces any builder already registered under the same tag.
        FloatManager.add(config.tag, this)
        config.floatCallbacks?.callbacks?.show?.invoke(view)
    }

    fun removeFloat() {
        // Does nothing when no view was ever created.
        config.layoutView?.let {
            // The window's root: the view itself, or the frame that drags it.
            windowManager.removeView(it.rootView)
            config.isShow = false
            config.floatCallbacks?.callbacks?.hide?.invoke(it)
        }
    }

    /**
     * The failure path only logs and marks the window as not shown; no show or hide callback runs.
     */
    fun callbackCreateFailed(reason: String) {
        Log.w("FloatBuilder", reason)
        config.isShow = false
    }

    /**
     * Holds the window's view and moves the window with the finger; a touch that hardly moves stays
     * with the view below it (a click), one that moves is taken over here.
     */
    private inner class DragFrame(child: View, private val params: WindowManager.LayoutParams) : FrameLayout(child.context) {
        /**
         * Last finger position in screen coordinates (rawX, rawY), which stay fixed while the
         * window itself moves under the finger.
         */
        private var lastX = 0f
        private var lastY = 0f
        private var moved = false

        init { addView(child) }

        /**
         * Returns true once the touch has moved, which takes the rest of the gesture from the
         * child; until then the child gets the events.
         */
        override fun onInterceptTouchEvent(event: MotionEvent): Boolean = drag(event)

        /**
         * Reached when the child did not take the touch or after interception; it keeps moving the
         * window and always consumes the event.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            drag(event)
            return true
        }

        private fun drag(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> { lastX = event.rawX; lastY = event.rawY; moved = false }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - lastX
                    val dy = event.rawY - lastY
                    // The threshold is 8 pixels (64 is 8 squared), measured from the last point.
                    // Example: dx 5 and dy 6 give 61, no drag; dx 6 and dy 6 give 72, a drag.
                    // moved then stays true until the next ACTION_DOWN.
                    if (moved || dx * dx + dy * dy > 64) {
                        moved = true
                        // x counts from the side the gravity names: from the right, it grows leftwards.
                        val fromRight = Gravity.getAbsoluteGravity(params.gravity, layoutDirection) and
                            Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.RIGHT
                        // Example: END in a left-to-right layout resolves to RIGHT, so a finger
                        // move of 20 px to the right lowers x by 20 and the window moves right.
                        params.x += if (fromRight) -dx.toInt() else dx.toInt()
                        params.y += dy.toInt()
                        windowManager.updateViewLayout(this, params)
                        // The last point moves only when the window does, so small steps below the
                        // threshold add up from the down point.
                        lastX = event.rawX
                        lastY = event.rawY
                    }
                }
            }
            return moved
        }
    }
}
