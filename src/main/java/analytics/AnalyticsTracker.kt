package analytics

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.garvevia.base.ad.AdInitializer
import com.umeng.analytics.MobclickAgent

object AnalyticsTracker {
    fun logEvent(context: Context, event: String) {
        MobclickAgent.onEvent(context, event)
    }

    /** Interstitials load only where their switch is on (ads are a stand-in here). */
    fun loadInterstitial(owner: LifecycleOwner, key: String): Boolean = AdInitializer.isEnabled(key)
}
