/*
 * Zero-argument function whose kind picks a branch, with target cast to the type that branch
 * needs. A kind paired with the wrong target throws ClassCastException. Most branches produce
 * values that callers create lazily, such as fragment-scoped ViewModels.
 */
package com.garvevia.base.base

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.widget.ProgressBar
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.garvevia.base.page.WebActivity
import com.pelnonia.suoping.R
import com.pelnonia.suoping.module.city.SelectCityFragment
import com.pelnonia.suoping.module.city.SelectCityViewModel
import com.pelnonia.suoping.module.code.ResultFragment
import com.pelnonia.suoping.module.main.SplashActivity
import com.pelnonia.suoping.module.weather.CityManageFragment
import com.pelnonia.suoping.module.weather.CityManageViewModel
import com.pelnonia.suoping.module.weather.WeatherFragment
import com.pelnonia.suoping.module.weather.WeatherViewModel
import com.pelnonia.suoping.view.RulerView
import prefs.PrefsHelper

class DispatchFunction0(val kind: Int, val target: Any) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Builds the observer that BaseApplication creates through its lazy field.
        0 -> BackgroundLifecycleObserver((target as BaseApplication))
        // Null when the host activity's intent has no "url" extra.
        1 -> (target as WebActivity).requireActivity().intent.getStringExtra("url")
        // A provider keyed on the fragment returns the same SelectCityViewModel for as long as
        // that fragment lives. Branches 7 and 8 work the same way.
        2 -> { val fragment = target as SelectCityFragment; ViewModelProvider(fragment, ViewModelProvider.AndroidViewModelFactory(fragment.requireActivity().application)).get(SelectCityViewModel::class.java) }
        // Does nothing if the fragment is detached, and returns Unit.
        3 -> { (target as ResultFragment).activity?.finish(); Unit }
        // edit applies asynchronously, since commit defaults to false.
        4 -> PrefsHelper.sp(target as FragmentActivity).edit { putBoolean("LOCK_PERMISSION", true) }
        // Opens the system device-admin request with the app name as its explanation. The result
        // comes back to the activity with request code 1.
        5 -> { val holder = target as com.google.gson.internal.e; run { val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN); intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, holder.p as ComponentName); val activity = holder.o as FragmentActivity; intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.app_name)); activity.startActivityForResult(intent, 1) } }
        // Null if the layout has no pb view.
        6 -> (target as SplashActivity).findViewById<ProgressBar>(R.id.pb)
        7 -> { val fragment = target as CityManageFragment; ViewModelProvider(fragment, ViewModelProvider.AndroidViewModelFactory(fragment.requireActivity().application)).get(CityManageViewModel::class.java) }
        8 -> { val fragment = target as WeatherFragment; ViewModelProvider(fragment, ViewModelProvider.AndroidViewModelFactory(fragment.requireActivity().application)).get(WeatherViewModel::class.java) }
        else -> RulerView.createLazyValue(target as RulerView)
    }
}
