/*
 * Suspends on baseApi.fetchData(45) and returns only its data field.
 */
package com.garvevia.base.base

import toast.ToastUtils

class FetchDataLambda(private val activity: BaseSplashActivity) { suspend fun run(): Any? { val api = activity.baseApi; ToastUtils.getInstance(); return api.fetchData(45).data } }
