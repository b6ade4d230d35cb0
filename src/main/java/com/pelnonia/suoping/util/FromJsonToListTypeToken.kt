package com.pelnonia.suoping.util

import com.google.gson.reflect.TypeToken
import com.pelnonia.suoping.data.bean.WeatherCity

/**
 * Subclassing TypeToken keeps List<WeatherCity> visible to Gson at runtime despite erasure.
 */
class FromJsonToListTypeToken : TypeToken<List<WeatherCity>>()
