/*
 * Keeps a list of weather cities in shared preferences as JSON and shows the weather of the first
 * one. WeatherFragment asks WeatherViewModel to load that city's code on every onResume, and the
 * layout and the day list observe the weather, message and days it fills. CityManageFragment gets
 * a picked city back in onActivityResult, and CityManageViewModel.add moves that city to the front
 * and saves the list. The next onResume of the weather page then loads the new city. The
 * preference list is the only state the two pages share.
 */
package com.pelnonia.suoping.module.weather

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevia.base.base.BaseAdapter
import com.garvevia.base.base.BaseFragment
import com.garvevia.base.base.DispatchFunction0
import com.garvevia.base.base.SwitchFunction1
import com.pelnonia.suoping.R
import com.pelnonia.suoping.data.bean.DayWeather
import com.pelnonia.suoping.data.bean.Weather
import com.pelnonia.suoping.data.bean.WeatherCity
import com.pelnonia.suoping.data.net.ApiService
import com.pelnonia.suoping.data.net.RetrofitClient
import com.pelnonia.suoping.databinding.FragmentCityManageBinding
import com.pelnonia.suoping.databinding.FragmentWeatherBinding
import com.pelnonia.suoping.module.ball.ObserverFunctionAdapter
import com.pelnonia.suoping.module.city.CityListObserver
import com.pelnonia.suoping.util.FromJsonToListTypeToken
import com.pelnonia.suoping.util.gson
import com.pelnonia.suoping.util.toJson
import ext.fitNavBar
import ext.fitStatusBar
import kotlinx.coroutines.launch
import prefs.PrefsHelper
import settings.SettingsService
import java.io.IOException

/**
 * Preference key of the JSON city list; savedCities and saveCities must use the same key.
 */
private const val CITIES_KEY = "WEATHER_CITIES"

/** The saved cities, the latest pick first, kept in preferences as a JSON list. */
fun savedCities(context: Context): List<WeatherCity> =
    PrefsHelper.sp(context).getString(CITIES_KEY, null)?.let { gson.fromJson(it, FromJsonToListTypeToken()) } ?: emptyList()

/**
 * Replaces the whole list in one edit. The KTX edit applies by default, which updates the
 * in-memory copy at once, so a savedCities call right after already sees the new list.
 */
fun saveCities(context: Context, cities: ArrayList<WeatherCity>) =
    PrefsHelper.sp(context).edit { putString(CITIES_KEY, cities.toJson()) }

/** The weather page's city: the first saved city, else 北京. */
fun weatherCity(context: Context): WeatherCity = savedCities(context).firstOrNull() ?: WeatherCity("101010100", "北京")

/**
 * Holds the current weather, the coming days and a message for the weather page.
 */
class WeatherViewModel(app: Application) : AndroidViewModel(app) {
    val weather = MutableLiveData<Weather?>()
    val days = MutableLiveData<List<DayWeather>>()
    val message = MutableLiveData<String?>()

    /** The weather API at the setting suoping.weather.url, by default the stand-in server's local port. */
    private val api = RetrofitClient.createService(ApiService::class.java, SettingsService.address("weather", "http://127.0.0.1:8787/api/"))

    /** Fetches the current weather and the coming days of the city; an error answer shows its msg. */
    fun load(code: String) {
        // viewModelScope runs on the main thread, so the LiveData values are set directly, and the
        // work is cancelled when the view model is cleared.
        viewModelScope.launch {
            try {
                val now = api.getWeather(code)
                weather.value = now.data
                // The weather is replaced even on an error answer, by a data field that may be
                // null. The message is cleared only for code 200: a 200 answer gives null, an
                // error answer gives its msg.
                message.value = if (now.code == 200) null else now.msg
                // The days are asked for only after the first call returns. A null data becomes an
                // empty list, so the day list is emptied rather than left showing the old days.
                days.value = api.getDayWeather(code).data ?: emptyList()
            } catch (e: IOException) {
                // An IOException from either call only sets the message, so whatever weather or
                // days were already set stay on screen.
                message.value = "网络异常：${e.message}"
            }
        }
    }
}

class WeatherFragment : BaseFragment<FragmentWeatherBinding>() {
    /**
     * The view model is made on the first read of viewModel; the cast depends on that factory
     * returning a WeatherViewModel.
     */
    private val viewModelLazy = lazy(DispatchFunction0(8, this))
    val viewModel: WeatherViewModel get() = viewModelLazy.value as WeatherViewModel

    /**
     * Binds the page and the view model with the view's lifecycle owner, so the layout's LiveData
     * updates, and sets the day list's adapter before observing days.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().fitStatusBar()
        requireActivity().fitNavBar()
        binding.page = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.rvDayWeather.adapter = object : BaseAdapter<DayWeather>() {
            override val layoutRes: Int
                get() = R.layout.item_day_weather
        }
        // Tied to viewLifecycleOwner, so the observer goes away with the view and a recreated view
        // does not observe twice.
        viewModel.days.observe(viewLifecycleOwner, ObserverFunctionAdapter(SwitchFunction1(2, this)))
    }

    /** Each return to the page (from city management too) fetches the chosen city's weather. */
    override fun onResume() {
        super.onResume()
        // Preferences are read on each resume, so a city added in city management loads on return;
        // with nothing saved, the 北京 fallback's code is used.
        viewModel.load(weatherCity(requireContext()).code)
    }
}

class CityManageViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The list as saved when the view model is created; add keeps it in step after that.
     */
    val cities = MutableLiveData(savedCities(app))

    /** The picked city goes first (so it becomes the weather's city), once, and the list is saved. */
    fun add(city: WeatherCity) {
        // Example: saved [B, A, C], add A: the list starts [A], filterTo appends B and C and skips
        // the old A, giving [A, B, C]. A new city D gives [D, B, A, C].
        val list = arrayListOf(city)
        savedCities(getApplication()).filterTo(list) { it.code != city.code }
        // Saved before cities is set, so the weather page's next resume reads the same order the
        // list shows.
        saveCities(getApplication(), list)
        cities.value = list
    }
}

class CityManageFragment : BaseFragment<FragmentCityManageBinding>() {
    private val viewModelLazy = lazy(DispatchFunction0(7, this))
    val viewModel: CityManageViewModel get() = viewModelLazy.value as CityManageViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().fitStatusBar()
        requireActivity().fitNavBar()
        binding.page = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.rvWCity.adapter = object : BaseAdapter<WeatherCity>() {
            override val layoutRes: Int
                get() = R.layout.item_weather_city
        }
        viewModel.cities.observe(viewLifecycleOwner, CityListObserver(this, 1))
    }

    /** Request 0 is SelectCityFragment (OpenSelectCityClickListener); its pick comes back as "code"/"name". */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result of request 0 that carries data adds a city; a cancelled pick leaves
        // the list as it was. Both extras are asserted non-null with !!.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            viewModel.add(WeatherCity(data.getStringExtra("code")!!, data.getStringExtra("name")!!))
        }
    }
}
