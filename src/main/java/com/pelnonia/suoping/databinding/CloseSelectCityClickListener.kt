/*
 * Closes the activity hosting SelectCityFragment on click; does nothing once the fragment is
 * detached.
 */
package com.pelnonia.suoping.databinding

import android.view.View
import com.pelnonia.suoping.module.city.SelectCityFragment

class CloseSelectCityClickListener : View.OnClickListener {
    lateinit var selectCityFragment: SelectCityFragment

    override fun onClick(view: View) {
        selectCityFragment.activity?.finish()
    }
}
