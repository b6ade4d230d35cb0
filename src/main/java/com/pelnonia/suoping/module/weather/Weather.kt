package com.pelnonia.suoping.module.weather

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.garvevia.base.base.BaseFragment
import com.garvevia.base.base.DispatchFunction0
import com.pelnonia.suoping.data.bean.DayWeather
import com.pelnonia.suoping.data.bean.Weather
import com.pelnonia.suoping.data.bean.WeatherCity
import com.pelnonia.suoping.databinding.FragmentCityManageBinding
import com.pelnonia.suoping.databinding.FragmentWeatherBinding

class WeatherViewModel(app: Application) : AndroidViewModel(app) {
    val weather = MutableLiveData<Weather?>()
    val days = MutableLiveData<List<DayWeather>>()
    val message = MutableLiveData<String?>()
}

class WeatherFragment : BaseFragment<FragmentWeatherBinding>() {
    private val viewModelLazy = lazy(DispatchFunction0(8, this))
    val viewModel: WeatherViewModel get() = viewModelLazy.value as WeatherViewModel
}

class CityManageViewModel(app: Application) : AndroidViewModel(app) {
    val cities = MutableLiveData<List<WeatherCity>>()
}

class CityManageFragment : BaseFragment<FragmentCityManageBinding>() {
    private val viewModelLazy = lazy(DispatchFunction0(7, this))
    val viewModel: CityManageViewModel get() = viewModelLazy.value as CityManageViewModel
}
