package com.garvevia.base.base

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.garvevia.base.ad.ServiceConfig
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener
import com.pelnonia.suoping.data.net.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.PrefsHelper
import retrofit2.http.GET
import retrofit2.http.Query
import settings.SettingsService

/** Main screen base: back twice within 2 s exits. */
abstract class BaseMainActivity : AppCompatActivity() {
    var lastBackPressTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                SwitchFunction1(0, this@BaseMainActivity).invoke(null)
            }
        })
    }
}

/** Shows the fragment class named by the "fragmentClass" extra, with the extras as its arguments. */
class FragmentAttachActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val name = intent.getSerializableExtra("fragmentClass") as String
            val fragment: Fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, name).commitNow()
        }
    }
}

data class BaseResp<T>(val code: Int, val msg: String?, val data: T?)

/** The app's own server: the launch config (ad switches). */
interface BaseApi {
    @GET("app/config")
    suspend fun fetchData(@Query("appId") appId: Int): BaseResp<Map<String, Boolean>>
}

/**
 * Launch screen: the privacy dialog on the first launch, then the config call, the splash ad when its
 * switch is on, and the main screen.
 */
abstract class BaseSplashActivity : AppCompatActivity() {
    val serviceConfig = ServiceConfig
    val baseApi: BaseApi by lazy {
        RetrofitClient.createService(BaseApi::class.java, SettingsService.address("config", "http://127.0.0.1:8787/api/"))
    }

    abstract fun getAdContainer(): ViewGroup
    abstract fun getLayoutId(): Int
    abstract fun navigateToMain()
    abstract fun isAdSwitchOn(prefKey: Int): Boolean
    abstract fun getAdUnitIds(): Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        lifecycleScope.launch {
            if (PrefsHelper.sp(this@BaseSplashActivity).getBoolean("READ_AND_AGREE", false)) {
                AgreedLaunchLambda(this@BaseSplashActivity, 0).run()
            } else {
                callbackFlow { PrivacyDialogLambda(this@BaseSplashActivity).run(this) }.first()
            }
        }
    }
}

/**
 * After consent: config call, then the splash ad (adIndex picks its switch and unit) or the main screen.
 * A failed config call goes on without it; a cancelled one (the splash destroyed) ends the launch.
 */
class AgreedLaunchLambda(private val activity: BaseSplashActivity, private val adIndex: Int = 1) {
    suspend fun run() {
        val config = try {
            withContext(Dispatchers.IO) { FetchDataLambda(activity).run() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        (config as? Map<*, *>)?.let { activity.serviceConfig.update(it) }
        if (!activity.isAdSwitchOn(adIndex)) {
            activity.navigateToMain()
            return
        }
        var ad: ATSplashAd? = null
        ad = ATSplashAd(activity, activity.getAdUnitIds()[adIndex], object : ATSplashAdListener {
            override fun onAdLoaded() { ad?.show(activity, activity.getAdContainer()) }
            override fun onNoAdError(error: String) { activity.navigateToMain() }
            override fun onAdShow() {}
            override fun onAdDismiss() { activity.navigateToMain() }
        })
        ad.loadAd()
    }
}
