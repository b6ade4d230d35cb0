/*
 * Applies an integer setting to the floating ball and saves it, as size in mode 0 and as alpha in
 * any other mode. A change shows at once on the iv_ball image only if the window from
 * FloatManager.find(null) is showing. Either way the value is written to prefs, under FLOAT_SIZE
 * or FLOAT_ALPHA.
 */
package com.pelnonia.suoping.module.ball

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.edit
import com.pelnonia.suoping.R
import dimension.toPx
import prefs.PrefsHelper
import floatwindow.FloatManager

class BallSizeAlphaAction(
    private val fragment: BallFragment,
    private val mode: Int//模式
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        when (mode) {
            0 -> {
                if (FloatManager.find(null)?.config?.isShow == true) {
                    FloatManager.find(null)?.config?.layoutView?.let {
                        // The same converted value is used for width and height, so the ball stays
                        // square.
                        it.findViewById<ImageView>(R.id.iv_ball).layoutParams = LinearLayout.LayoutParams(p1.toPx, p1.toPx)
                    }
                }
                val sp = PrefsHelper.sp(fragment.requireContext())
                sp.edit {
                    putInt("FLOAT_SIZE", p1)
                }
            }
            else -> {
                if (FloatManager.find(null)?.config?.isShow == true) {
                    FloatManager.find(null)?.config?.layoutView?.let {
                        // p1 is read as a percentage: 50 gives alpha 0.5 and 100 gives full
                        // opacity.
                        it.findViewById<ImageView>(R.id.iv_ball).alpha = p1/100f
                    }
                }
                val sp = PrefsHelper.sp(fragment.requireContext())
                sp.edit {
                    putInt("FLOAT_ALPHA", p1)
                }
            }
        }
    }
}
