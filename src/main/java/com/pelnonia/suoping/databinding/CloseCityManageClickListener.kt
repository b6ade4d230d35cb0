/*
 * Closes the activity hosting CityManageFragment on click; does nothing once the fragment is
 * detached.
 */
package com.pelnonia.suoping.databinding

import android.view.View
import com.pelnonia.suoping.module.weather.CityManageFragment

class CloseCityManageClickListener : View.OnClickListener {
    lateinit var cityManageFragment: CityManageFragment

    override fun onClick(view: View) {
        cityManageFragment.activity?.finish()
    }
}
