package com.pelnonia.suoping.util

import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken keeps List<Any> visible to Gson at runtime despite erasure.
 */
class FromJsonToListTypeToken : TypeToken<List<Any>>()
