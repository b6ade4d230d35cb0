/*
 * Converts dp to pixels with the system density, rounded to the nearest pixel: 10 dp at density
 * 2.75 gives 28.
 */
package dimension

import android.content.res.Resources

val Int.toPx: Int get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

object BindingAdapters {
    fun dpToPx(dp: Int): Int = dp.toPx
}
