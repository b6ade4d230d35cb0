/*
 * Holds one shared Gson instance and an extension that turns any ArrayList into JSON with it.
 */
package com.pelnonia.suoping.util

import com.google.gson.Gson

val gson = Gson()

fun <T> ArrayList<T>.toJson(): String = gson.toJson(this)
