/*
 * Shows a splash screen with an ad container and a simulated progress bar, then opens MainActivity
 * and finishes. Overridden hooks give the superclass the layout, ad container, ad switches and ad
 * unit ids; the switch keys and the unit ids are parallel arrays indexed by the same slot.
 */
package com.pelnonia.suoping.module.main

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.pelnonia.suoping.R
import com.garvevia.base.base.DispatchFunction0
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import helper.ContextHelper

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    companion object {
        private const val START_PROGRESS = 0
    }

    var job: Job? = null
    /**
     * Built on first access from DispatchFunction0's result, cast to ProgressBar.
     */
    val progressBar by lazy { DispatchFunction0(6, this).invoke() as ProgressBar }

    override fun getAdContainer(): ViewGroup = findViewById(R.id.ad_layout)

    override fun getLayoutId(): Int = R.layout.activity_splash


    /**
     * Finishing after the launch keeps the splash out of the back stack.
     */
    override fun navigateToMain() {
        val context = ContextHelper.getContext(this)
        startActivity(Intent(context, MainActivity::class.java), null)
        finish()
    }

    override fun isAdSwitchOn(prefKey: Int): Boolean {
        // prefKey must be 0 (splash_ad) or 1 (first_splash_ad); any other value throws
        // ArrayIndexOutOfBoundsException.
        return serviceConfig.isEnabled(arrayOf("splash_ad", "first_splash_ad")[prefKey])
    }

    override fun getAdUnitIds(): Array<String> = arrayOf("<splash_placement_id>", "<first_splash_placement_id>")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in lifecycleScope, so it is cancelled on destroy; one step per 50 ms up to 90 takes
        // about 4.5 s and never reaches 100.
        job = lifecycleScope.launch {
            var fakeProgress = START_PROGRESS
            while (fakeProgress < 90) {
                delay(50L)
                fakeProgress += 1
                progressBar.setProgress(fakeProgress)
            }
        }
    }
}
