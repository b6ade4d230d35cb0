/*
 * Hosts a bottom radio group that swaps tab fragments in one container, and turns event-bus
 * messages into back, recents or home actions. Checking a radio button stores its id in checkedId,
 * hides every added fragment, caps inactive ones at STARTED, and shows or adds the chosen one at
 * RESUMED. The activity registers with the default EventBus in onCreate and unregisters in
 * onDestroy, so its subscribers run on the main thread only while it lives. Back and recents go
 * through the accessibility service when it is both listed as enabled and connected; otherwise a
 * toast is shown, plus the accessibility settings screen if it is not enabled.
 */
package com.pelnonia.suoping.module.main

import android.accessibilityservice.AccessibilityService
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.widget.RadioGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import com.pelnonia.suoping.R
import com.pelnonia.suoping.databinding.ActivityMainBinding
import com.pelnonia.suoping.module.ball.LazyFactory
import com.pelnonia.suoping.module.ball.MyAccessibilityService
import dagger.hilt.android.AndroidEntryPoint
import ext.fitNavBar
import ext.fitStatusBar
import analytics.AnalyticsTracker
import events.BackEvent
import events.HomeEvent
import events.TaskEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<ActivityMainBinding>(),
    RadioGroup.OnCheckedChangeListener {

    /**
     * Selected tab id, starting at radio_1, held as LiveData and reachable from the layout through
     * binding.page.
     */
    val checkedId = MutableLiveData(R.id.radio_1)

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        this.checkedId.value = checkedId

        // Only radio_1 and radio_3 map to a fragment; any other id still updates checkedId but
        // switches nothing and logs no event.
        val pair = when (checkedId) {
            R.id.radio_1 -> "HomeFragment" to LazyFactory(1)
            R.id.radio_3 -> "MineFragment" to LazyFactory(2)
            else -> null
        }
        pair?.let { (tag, factory) ->
            val lazyFragment = supportFragmentManager.findFragmentByTag(tag) ?: factory.invoke() as Fragment
            val containerViewId = R.id.attach_layout
            val fm = this.supportFragmentManager
            val trans = fm.beginTransaction()
            // If the target is already added it is hidden here too and shown again below in the
            // same transaction; all other fragments are capped at STARTED so only the visible tab
            // reaches RESUMED.
            for (element in fm.fragments) {
                trans.hide(element)
                if (element != lazyFragment) trans.setMaxLifecycle(element, Lifecycle.State.STARTED)
            }
            if (lazyFragment.isAdded) trans.show(lazyFragment)
            else trans.add(containerViewId, lazyFragment, tag)

            trans.setMaxLifecycle(lazyFragment, Lifecycle.State.RESUMED)
            // Allowing state loss lets a tab switch go through even after state is saved, at the
            // cost of the change being dropped on restore.
            trans.commitAllowingStateLoss()

            AnalyticsTracker.logEvent(this, "tab_inter")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.page = this
        binding.radioGroup.setOnCheckedChangeListener(this)
        // Checking radio1 only after the listener is set lets onCheckedChanged attach the first
        // tab's fragment.
        binding.radio1.isChecked = true

        fitStatusBar()
        fitNavBar()

        // Pairs with the unregister in onDestroy; the @Subscribe methods receive events only
        // between the two calls.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Performs the recents or back global action through the accessibility service,
     * or asks the user to enable the service first.
     */
    fun performAccessibilityAction(
        context: MainActivity,
        performRecentApps: Boolean
    ) {
        // The setting is one colon-separated string of flattened component names and can be null,
        // which falls through to the enable prompt below.
        val originalEnabledServices: String? = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        )
        originalEnabledServices?.let { services ->
            val splitter = TextUtils.SimpleStringSplitter(':').apply {
                setString(services)
            }
            val targetServiceName =
                ComponentName(context, MyAccessibilityService::class.java).flattenToString()
            // The sequence drains the splitter lazily and any stops at the first case-insensitive
            // match.
            val isTargetServiceEnabled = generateSequence {
                if (splitter.hasNext()) splitter.next() else null
            }.any { it.equals(targetServiceName, ignoreCase = true) }
            if (isTargetServiceEnabled) {
                // instance can be null while the service is enabled in settings, which gives the
                // not-connected toast instead of opening settings.
                MyAccessibilityService.instance?.let { floatWindowService ->
                    if (performRecentApps) {
                        floatWindowService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS)
                    } else {
                        floatWindowService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
                    }
                    // Returns so the enable prompt and settings launch below are skipped after a
                    // successful action.
                    return
                } ?: Handler(Looper.getMainLooper())
                    .post {
                        Toast.makeText(
                            this,
                            "悬浮球无障碍辅助功能服务未连接",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                return
            }
        }
        // Reached when the setting is null or the service is not listed: a toast is posted to the
        // main looper, then system accessibility settings open in a new task.
        Handler(Looper.getMainLooper())
            .post {
                Toast.makeText(
                    this,
                    "请先开启应用的悬浮球无障碍辅助功能服务",
                    Toast.LENGTH_LONG
                ).show()
            }
        Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
            .run {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(this)
            }
    }

    /**
     * BackEvent maps to the back action and TaskEvent below to recents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackEvent(event: BackEvent) {
        performAccessibilityAction(this, false)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskEvent(event: TaskEvent) {
        performAccessibilityAction(this, true)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeEvent) {
        // HomeEvent sends the user to the launcher with an ACTION_MAIN / CATEGORY_HOME intent.
        Intent(Intent.ACTION_MAIN)
            .apply {
                addCategory(Intent.CATEGORY_HOME)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            .run {
                startActivity(this)
            }
    }
}
