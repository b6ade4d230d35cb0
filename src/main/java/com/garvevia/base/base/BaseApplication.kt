/*
 * Abstract Application base that stores itself as the shared instance and always pre-initialises
 * Umeng. It only runs full SDK setup in onCreate if the READ_AND_AGREE flag is already saved;
 * otherwise the privacy dialog's accept button calls initSdks later. initSdks sets up analytics,
 * the crash handler, one-time app setup and ads. Subclasses must assign iAdConfig before it runs.
 */
package com.garvevia.base.base

import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.ProcessLifecycleOwner
import com.anythink.core.api.ATSDK
import com.garvevia.base.ad.AdConfig
import com.garvevia.base.ad.AdInitializer
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.umcrash.UMCrash
import config.LogSettings
import prefs.PrefsHelper
import sdk.AppInitializer
import settings.SettingsService
import startup.InitGuard

abstract class BaseApplication: Application(), HaveAgreedPrivacy {

    /**
     * Cast to AdInitializer in initSdks, so it must implement that interface as well.
     */
    lateinit var iAdConfig: AdConfig

    /**
     * 当前渠道
     */
    val channel : String
        get() {
            //获取缓存渠道
            var channel = PrefsHelper.sp(this).getString("channel",null)
            //获取友盟渠道
            if(channel == null){
                channel = UMUtils.getChannelByXML(this)
            }
            return channel
        }

    /**
     * 渠道码
     */
    val channelId: Int
        get() = channelCodes[channel]!!

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(AppActivityCallbacks(this))

        // The app key comes from the manifest meta-data UMENG_APPKEY. It falls back to an empty
        // string if the key is absent or the package lookup fails.
        UMConfigure.preInit(this, try {
            packageManager.getApplicationInfo(packageName,PackageManager.GET_META_DATA).metaData?.getString("UMENG_APPKEY") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }, UMUtils.getChannelByXML(this))

        if(PrefsHelper.sp(this).getBoolean("READ_AND_AGREE",false)){
            initSdks()
        }
    }

    val listeners = ArrayList<Any>()
    /**
     * Lazy keeps one observer instance, so calling initSdks again re-adds the same object and
     * Lifecycle ignores it.
     */
    private val lazyObserver = lazy { BackgroundLifecycleObserver(this) }

    override fun initSdks() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(lazyObserver.value)

        val logEnabled = (com.bumptech.glide.c.c(this, SettingsService::class.java) as LogSettings).isLogEnabled()
        UMCrash.enableKillProcessAfterCrash(false)
        UMConfigure.setLogEnabled(logEnabled)
        // Device type 1 is phone, with an empty push secret. App key and channel were given to
        // preInit.
        UMConfigure.init(this,1,"")
        // 只初始化一次
        if (!InitGuard.initialized) {
            // The flag is checked again under the lock, so threads racing past the first check run
            // AppInitializer only once.
            synchronized(InitGuard::class.java) {
                if (!InitGuard.initialized) {
                    AppInitializer.initialize(this)
                    InitGuard.initialized = true
                }
            }
        }

        val adInitializer = iAdConfig as AdInitializer
        ATSDK.init(this, "YOUR_AD_APP_ID", "YOUR_AD_APP_KEY")
        adInitializer.initAds()
    }

    companion object {

        /**
         * Null until onCreate runs.
         */
        var instance: BaseApplication? = null


        /**
         * 渠道码
         */
        val channelCodes = mapOf(
            "test" to 1,
            "vivo" to 2,
            "qq" to 3,
            "oppo" to 4,
            "huawei" to 5,
            "xiaomi" to 6,
            "honor" to 8
        )
    }
}
