package com.pelnonia.suoping.module.city

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.pelnonia.suoping.data.bean.City
import com.pelnonia.suoping.data.dao.MyDatabase

class SelectCityViewModel(app: Application) : AndroidViewModel(app) {
    val appContext: Context = app.applicationContext
    val cityDao = MyDatabase.getInstance(app).cityDao
    val hotCities = listOf("北京", "上海", "广州", "深圳")
    val letters = ('A'..'Z').map { it.toString() }
    /** The listed cities (a letter's or a search's); no value until one is asked for, so no empty hint at first. */
    val cities = MutableLiveData<MutableList<City>>()
    /** The search field's text (two-way bound to etCity). */
    val keyword = MutableLiveData("")
    val isSearching = MutableLiveData(false)
}
