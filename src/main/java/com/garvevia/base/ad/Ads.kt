package com.garvevia.base.ad

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import settings.SettingsService

/** The ad set-up that the application class hands to the base layer. */
interface AdConfig

interface AdInitializer {
    fun initAds()

    companion object {
        fun isEnabled(key: String): Boolean = ServiceConfig.isEnabled(key)
    }
}

/** Switches from the app's config call. */
object ServiceConfig {
    private val switches = HashMap<String, Boolean>()

    fun isEnabled(key: String): Boolean = switches[key] == true

    fun update(map: Map<*, *>) {
        map.forEach { (k, v) -> if (k is String && v is Boolean) switches[k] = v }
    }
}

/** Loads the ad unit once its owner is resumed (ads are a stand-in here: nothing is loaded). */
class AdLoader(
    private val key: String?,
    private val owner: LifecycleOwner,
    private val adCodeId: String,
    private val settingsService: SettingsService,
    private val extra: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
