/*
 * Starts FragmentAttachActivity showing SelectCityFragment from CityManageFragment, with extras
 * carrying type 0 and the fragment's fully qualified class name.
 */
package com.pelnonia.suoping.databinding

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import com.garvevia.base.base.FragmentAttachActivity
import com.pelnonia.suoping.module.weather.CityManageFragment
import helper.ContextHelper

class OpenSelectCityClickListener : View.OnClickListener {
    lateinit var cityManageFragment: CityManageFragment

    override fun onClick(view: View) {
        val binder = cityManageFragment
        val bundle = bundleOf("type" to 0)
        val context = ContextHelper.getContext(binder)
        val intent = Intent(context, FragmentAttachActivity::class.java)
        bundle.putSerializable("fragmentClass", "com.pelnonia.suoping.module.city.SelectCityFragment")
        intent.putExtras(bundle)
        // Request code 0: the picked result comes back to CityManageFragment under this code. The
        // class name is a plain string, so moving the fragment means updating it.
        binder.startActivityForResult(intent, 0, null)
    }
}
