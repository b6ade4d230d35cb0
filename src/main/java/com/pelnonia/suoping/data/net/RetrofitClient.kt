/*
 * Builds Retrofit service instances that share one lazily created OkHttp client with 30-second
 * timeouts and body logging. The one-argument createService overloads use a cached Retrofit whose
 * base URL is read from SettingsService on first use, so later changes to that setting are not
 * picked up. The overload that takes a base URL builds a fresh Retrofit on every call, for
 * services hosted elsewhere.
 */
package com.pelnonia.suoping.data.net

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import settings.SettingsService

object RetrofitClient {

    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().apply {
                // BODY level logs the headers and full bodies of requests and responses.
                level = HttpLoggingInterceptor.Level.BODY
            })
            .build()
    }

    /** For services without a base URL of their own: the app's server (setting suoping.upload.url). */
    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(SettingsService.address("upload", "http://203.0.113.10:3001/api/"))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
    }

    inline fun <reified T> createService(): T {
        return createService(T::class.java)
    }

    fun <T> createService(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }

    fun <T> createService(serviceClass: Class<T>, baseUrl: String): T {
        val gson = Gson()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build().create(serviceClass)
    }
}
