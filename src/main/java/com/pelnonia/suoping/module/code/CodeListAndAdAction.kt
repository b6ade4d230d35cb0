/*
 * Shows the My codes record list and loads ads registered for a screen's runtime class.
 * CodeListAndAdAction observes record lists and hands each to showRecords, which fills the adapter
 * and toggles the empty text. loadRegisteredAds loads an interstitial and, when the trigger key is
 * enabled, schedules an AdLoader.
 */
package com.pelnonia.suoping.module.code

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import com.garvevia.base.ad.AdInitializer
import com.garvevia.base.ad.AdLoader
import com.garvevia.base.base.BaseApplication
import com.pelnonia.suoping.data.bean.CodeRecord
import helper.ContextHelper
import settings.SettingsService
import analytics.AnalyticsTracker

fun MyCodeListFragment.showRecords(
    adapter: ListAdapter<CodeRecord, *>,
    records: List<CodeRecord>
) {
        adapter.submitList(records)
        // GONE rather than INVISIBLE, so the hidden text takes no layout space.
        binding().tvEmpty.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
    }

fun LifecycleOwner.loadRegisteredAds(
    interKeys: Map<Class<*>, String>,
    triggerKeys: Map<Class<*>, String>
) {
        // A class missing from interKeys gets no interstitial and raises no error.
        interKeys[javaClass]?.let { AnalyticsTracker.loadInterstitial(this, it) }

        triggerKeys[javaClass]?.let { keyName ->
            val adCodeId = "your_ad_code_id"
            // Throws when the ad manager is missing
            BaseApplication.instance!!.iAdConfig as AdInitializer
            if (AdInitializer.isEnabled(keyName)) {
                val applicationContext = ContextHelper.getContext(this).applicationContext
                val settingsService = com.bumptech.glide.c.c(applicationContext, SettingsService::class.java) as SettingsService
                // The loader waits until the owner is resumed.
                lifecycleScope.launchWhenResumed(AdLoader(null, this, adCodeId, settingsService, null))
            }
        }
    }

/** The My codes list observer: shows each new list of records. */
class CodeListAndAdAction(
    private val fragment: MyCodeListFragment,
    private val adapter: ListAdapter<CodeRecord, *>
) : (Any) -> Unit {
    /**
     * A value that is not a list fails the cast with ClassCastException.
     */
    override fun invoke(records: Any) {
        @Suppress("UNCHECKED_CAST")
        fragment.showRecords(adapter, records as List<CodeRecord>)
    }
}
