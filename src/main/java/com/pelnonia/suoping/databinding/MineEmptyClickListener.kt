/*
 * onClick has no effect, but it still reads fragment, so the property must be assigned first.
 */
package com.pelnonia.suoping.databinding

import android.view.View
import com.pelnonia.suoping.module.main.MineFragment

class MineEmptyClickListener : View.OnClickListener {
    lateinit var fragment: MineFragment

    override fun onClick(v: View) {
        // Clicking does nothing
        fragment.apply {
        }
    }
}
