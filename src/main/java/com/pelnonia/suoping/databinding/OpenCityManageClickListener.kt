/*
 * Opens CityManageFragment from WeatherFragment by starting FragmentAttachActivity.
 */
package com.pelnonia.suoping.databinding

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garvevia.base.base.FragmentAttachActivity
import com.pelnonia.suoping.module.weather.WeatherFragment
import helper.ContextHelper

class OpenCityManageClickListener : View.OnClickListener {
    lateinit var weatherFragment: WeatherFragment

    override fun onClick(view: View) {
        val binder = weatherFragment
        val context = ContextHelper.getContext(binder)
        val intent = Intent(context, FragmentAttachActivity::class.java)
        val bundle = Bundle()
        // The fragment is named by a plain class-name string, so renaming or moving
        // CityManageFragment means updating this value.
        bundle.putSerializable("fragmentClass", "com.pelnonia.suoping.module.weather.CityManageFragment")
        intent.putExtras(bundle)
        binder.startActivity(intent, null)
    }
}
