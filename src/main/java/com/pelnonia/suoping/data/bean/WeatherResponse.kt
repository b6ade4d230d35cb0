/*
 * Holds a response status code, a message and an optional Weather payload.
 */
package com.pelnonia.suoping.data.bean

data class WeatherResponse(
    val code: Int,
    val msg: String,
    val data: Weather?
)
