/*
 * Click handler that opens the settings page from a MineFragment through BindingAdapters.open;
 * fragment must be assigned before any click.
 */
package com.pelnonia.suoping.databinding

import adapter.BindingAdapters
import android.view.View
import com.garvevia.base.base.BaseMineFragment
import com.pelnonia.suoping.module.main.MineFragment

class MineFragmentClick : View.OnClickListener {

    lateinit var fragment: MineFragment

    override fun onClick(v: View?) {
        BindingAdapters.open(fragment, BaseMineFragment.settingsPage)
    }
}
