/*
 * Declares the Retrofit endpoints the app calls: three GET weather queries that each send the city
 * as a query parameter, and a multipart image upload. All are suspend functions, so they must be
 * called from a coroutine, and each returns the Gson-decoded body.
 */
package com.pelnonia.suoping.data.net

import com.pelnonia.suoping.data.bean.CommonResp
import com.pelnonia.suoping.data.bean.DayWeatherResp
import com.pelnonia.suoping.data.bean.HomeWeatherWrap
import com.pelnonia.suoping.data.bean.WeatherResponse
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {
    @GET("weather/api.php")
    suspend fun getWeather(
        @Query("city") city: String
    ): WeatherResponse

    @GET("fifteen_days_weather/api.php")
    suspend fun getDayWeather(
        @Query("city") city: String
    ): DayWeatherResp

    @GET("query")
    suspend fun getHomeWeather(
        @Query("city") city: String,
        @Query("key") key: String = "YOUR_API_KEY"
    ): HomeWeatherWrap

    @Multipart
    @POST("upload/image")
    suspend fun uploadImg(@Part file: MultipartBody.Part): CommonResp
}
