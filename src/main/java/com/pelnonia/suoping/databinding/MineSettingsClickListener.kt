/*
 * Opens the page held in BaseMineFragment.settingsPage through BindingAdapters.open, passing the
 * mine fragment as the caller; fragment must be assigned before a click.
 */
package com.pelnonia.suoping.databinding

import android.view.View
import adapter.BindingAdapters
import com.garvevia.base.base.BaseMineFragment
import com.pelnonia.suoping.module.main.MineFragment

class MineSettingsClickListener : View.OnClickListener {
    lateinit var fragment: MineFragment

    override fun onClick(v: View) {
        fragment.apply {
            BindingAdapters.open(this, BaseMineFragment.settingsPage)
        }
    }
}
