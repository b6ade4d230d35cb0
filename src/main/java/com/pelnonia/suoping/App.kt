package com.pelnonia.suoping

import com.garvevia.base.ad.AdConfig
import com.garvevia.base.ad.AdInitializer
import com.garvevia.base.base.BaseApplication

class App : BaseApplication() {
    override fun onCreate() {
        iAdConfig = AppAdConfig
        super.onCreate()
    }
}

/** The app's ads: ATSDK is set up by initSdks; no unit is preloaded, each loads where its switch is on. */
object AppAdConfig : AdConfig, AdInitializer {
    override fun initAds() {}
}
