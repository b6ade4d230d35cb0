/*
 * Pushes a LiveData list into one of two fragments' recycler views, chosen by mode. Mode 0 treats
 * the fragment as SelectCityFragment, submits City items to rvCity and shows tvEmpty only when the
 * list is empty. Any other mode submits WeatherCity items to CityManageFragment's rvWCity. A
 * fragment that doesn't match its mode, or a value that isn't a List, throws ClassCastException at
 * the cast.
 */
package com.pelnonia.suoping.module.city

import android.view.View
import androidx.lifecycle.Observer
import com.garvevia.base.base.BaseAdapter
import com.garvevia.base.base.BaseFragment
import com.pelnonia.suoping.data.bean.City
import com.pelnonia.suoping.data.bean.WeatherCity
import com.pelnonia.suoping.databinding.FragmentCityManageBinding
import com.pelnonia.suoping.databinding.FragmentSelectCityBinding
import com.pelnonia.suoping.module.weather.CityManageFragment

class CityListObserver(
    private val fragment: BaseFragment<*>,
    private val mode: Int
) : Observer<Any> {
    override fun onChanged(t: Any) {
        (t as List<*>).let { list ->
            when (mode) {
                0 -> {
                    (fragment as SelectCityFragment).run {
                        (binding.rvCity.adapter as BaseAdapter<City>).submitList(list as List<City>)
                        // An empty list shows tvEmpty and a non-empty one hides it again, so the
                        // view follows each emission, including search results.
                        binding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                    }
                }
                else -> {
                    (fragment as CityManageFragment).run {
                        (binding.rvWCity.adapter as BaseAdapter<WeatherCity>).submitList(list as List<WeatherCity>)
                    }
                }
            }
        }
    }
}
