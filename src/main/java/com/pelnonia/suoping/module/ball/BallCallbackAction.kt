/*
 * Mode 0 sets a CallbackBuilder's show to LazyFactory1(0) and its hide to a mode 1 copy of this
 * action, which keeps the same layout; any other mode just hides the layout with GONE.
 */
package com.pelnonia.suoping.module.ball

import android.view.View
import android.widget.LinearLayout
import floatcallback.CallbackBuilder

class BallCallbackAction(
    private val layout: LinearLayout,
    private val mode: Int//模式
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (mode) {
            0 -> {
                (p1 as CallbackBuilder).apply {
                    show = LazyFactory1(0)
                    hide = BallCallbackAction(layout, 1)
                }
            }
            else -> {
                layout.visibility = View.GONE
            }
        }
    }
}
