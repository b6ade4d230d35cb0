package com.pelnonia.suoping.util

/** As a Float, for view measures and scales. */
fun Int.a(): Float = toFloat()

fun Float.a(): Float = this
