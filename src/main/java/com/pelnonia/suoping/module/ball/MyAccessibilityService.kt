/*
 * Accessibility service that only publishes its running instance; it ignores events and
 * interrupts.
 */
package com.pelnonia.suoping.module.ball

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

class MyAccessibilityService : AccessibilityService() {

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so null means the service is not running.
         */
        var instance: MyAccessibilityService? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {

    }

    override fun onInterrupt() {

    }

}
