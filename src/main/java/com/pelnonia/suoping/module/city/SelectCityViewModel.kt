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
    val cities = MutableLiveData<MutableList<City>>(ArrayList())
    val keyword = MutableLiveData("")
    val isSearching = MutableLiveData(false)
}
