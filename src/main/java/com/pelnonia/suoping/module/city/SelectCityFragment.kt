/*
 * Builds the city picker: it binds the page and its ViewModel and sets adapters for hot cities,
 * index letters and the full city list. On first use it fills the city table from a bundled JSON
 * resource. The full list arrives through CityListObserver whenever viewModel.cities emits, and
 * typing in etCity goes to SearchTextWatcher. type is read from the hosting activity's intent and
 * can only be set here.
 */
package com.pelnonia.suoping.module.city

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import appinit.AppInitializer
import com.garvevia.base.base.BaseAdapter
import com.garvevia.base.base.BaseFragment
import com.garvevia.base.base.DispatchFunction0
import com.pelnonia.suoping.R
import com.pelnonia.suoping.data.bean.City
import com.pelnonia.suoping.databinding.FragmentSelectCityBinding
import com.pelnonia.suoping.module.code.SearchTextWatcher
import dagger.hilt.android.AndroidEntryPoint
import ext.fitNavBar
import ext.fitStatusBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pictureconfig.PictureConfigHolder
import resultlistener.ResultListener
import java.io.InputStreamReader

@AndroidEntryPoint//选择城市
class SelectCityFragment : BaseFragment<FragmentSelectCityBinding>() {
    /**
     * The lazy is built from a DispatchFunction0, and the getter below casts its value, so the
     * ViewModel is created on first access.
     */
    private val viewModelLazy = lazy(DispatchFunction0(2, this))
    val viewModel: SelectCityViewModel//ViewModel
        get() = viewModelLazy.value as SelectCityViewModel
    var type = 0//类型
        private set

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().fitStatusBar()//适配状态栏
        requireActivity().fitNavBar()//适配导航栏
        binding.page = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // Falls back to 0 when the intent has no type extra.
        type = requireActivity().intent.getIntExtra("type", 0)
        val hotCityAdapter = object : BaseAdapter<String>() {
            override val layoutRes: Int
                get() = R.layout.item_hot_city
        }
        hotCityAdapter.listener = PictureConfigHolder(4, this)
        hotCityAdapter.submitList(viewModel.hotCities)
        binding.rvHotCity.adapter = hotCityAdapter
        val letterAdapter = object : BaseAdapter<String>() {
            override val layoutRes: Int
                get() = R.layout.item_hot_city
        }
        letterAdapter.listener = AppInitializer(4, this)
        letterAdapter.submitList(viewModel.letters)
        binding.rvLetter.adapter = letterAdapter
        viewModel.run {//协程操作
            viewModelScope.launch(Dispatchers.Main) {
                // The table check, file parsing and insert all run on the IO dispatcher, away from
                // the main thread, inside viewModelScope, which is tied to the ViewModel rather
                // than the view.
                withContext(Dispatchers.IO) {
                    // A row for 北京 is the marker that the table is already filled; only when it is
                    // missing is the whole file parsed and inserted.
                    if (cityDao.exist("北京") <= 0) {
                        var temp = 0
                        with(ArrayList<City>()) {
                            val inputStream = appContext.resources.openRawResource(R.raw.city)
                            // Expected shape: a top-level city array of groups, each with an
                            // initial and a list of entries holding code, name, pinyin and label.
                            val temps = JSONObject(InputStreamReader(inputStream).use { it.readText() })
                                .getJSONArray("city")
                            for (i in 0 until temps.length()) {
                                // temp indexes entries inside the current group, so it goes back
                                // to 0 for each group.
                                temp = 0
                                val data = temps.getJSONObject(i)
                                val initial = data.getString("initial")
                                val list = data.getJSONArray("list")
                                while (temp < list.length()) {
                                    val city = list.getJSONObject(temp)
                                    val code = city.getString("code")
                                    val name = city.getString("name")
                                    val pinyin = city.getString("pinyin")
                                    val now = city.getString("label")
                                    // Each entry becomes one City tagged with its group's initial.
                                    add(City(0, initial, code, name, pinyin, now))
                                    temp++
                                }
                            }
                            // Everything goes in one insert after parsing ends, so a parse error
                            // stops it before any row is written, and the 北京 check fails again
                            // next time.
                            cityDao.insert(this@with)
                        }
                    }
                }
            }
        }
        val adapter = object : BaseAdapter<City>() {
            override val layoutRes: Int
                get() = R.layout.item_city
        }
        adapter.listener = ResultListener(4, this)
        binding.rvCity.adapter = adapter
        // Observed with the view's lifecycle, so the observer goes with the view it fills.
        viewModel.cities.observe(viewLifecycleOwner, CityListObserver(this, 0))
        binding.etCity.addTextChangedListener(SearchTextWatcher(this, 3))
    }
}
