/*
 * Single-argument function dispatched on kind, with target cast per branch; it always returns
 * Unit.
 */
package com.garvevia.base.base

import com.pelnonia.suoping.data.bean.CodeRecord
import com.pelnonia.suoping.data.bean.DayWeather
import com.pelnonia.suoping.databinding.FragmentWeatherBinding
import com.pelnonia.suoping.module.weather.WeatherFragment
import toast.ToastUtils

class SwitchFunction1(val kind: Int, val target: Any) : (Any?) -> Any? {
    /**
     * Kind 0 exits on a double press. A press more than 2000 ms after the stored time, such as
     * 2500 ms, shows a toast and stores the new time; a press within 2000 ms finishes the
     * activity. Kind 1 forwards the CodeRecord to the target callback, and other kinds submit the
     * day list to the weather adapter.
     */
    override fun invoke(arg: Any?): Any? { when (kind) { 0 -> { run { val time: Long = System.currentTimeMillis(); val activity = target as BaseMainActivity; if (time - activity.lastBackPressTime > 2000L) { ToastUtils.showToast(activity, "再次点击返回键退出应用"); activity.lastBackPressTime = time } else { activity.finish() } } }; 1 -> { val record: CodeRecord = arg as CodeRecord; (target as (CodeRecord) -> Unit).invoke(record) }; else -> (((target as WeatherFragment).binding as FragmentWeatherBinding).rvDayWeather.adapter as BaseAdapter<DayWeather>).submitList(arg as List<DayWeather>) }; return Unit }
}
