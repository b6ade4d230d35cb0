/*
 * Handles both privacy buttons. Kind 0 dismisses the dialog and finishes the activity. Any other
 * kind saves READ_AND_AGREE, runs initSdks and launches AgreedLaunchLambda. Both send 1 to the
 * producer's channel.
 */
package com.garvevia.base.base

import android.content.DialogInterface
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.launch
import prefs.PrefsHelper

class PrivacyClickListener(val activity: BaseSplashActivity, val scope: ProducerScope<Int>, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) { when (kind) { 0 -> { dialog.dismiss(); activity.finish(); scope.trySendBlocking(1) }; else -> { dialog.dismiss(); PrefsHelper.sp(activity).edit { putBoolean("READ_AND_AGREE", true) }; (activity.application as HaveAgreedPrivacy).initSdks(); activity.lifecycleScope.launch { AgreedLaunchLambda(activity).run() }; scope.trySendBlocking(1) } } }
}
