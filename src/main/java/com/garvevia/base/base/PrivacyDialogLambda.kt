/*
 * Shows a privacy dialog that cannot be cancelled, with clickable agreement titles. It waits in
 * awaitClose until the producer channel closes.
 */
package com.garvevia.base.base

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class PrivacyDialogLambda(private val activity: BaseSplashActivity) {
    /**
     * Span ends add the title lengths, brackets included: 8 for 《用户服务协议》 and 6 for 《隐私声明》.
     * LinkMovementMethod lets those spans receive clicks.
     */
    suspend fun run(scope: ProducerScope<Int>) { AlertDialog.Builder(activity).setMessage(SpannableString.valueOf("为更好保障您的个人权益，请您在使用本应用前，仔细阅读《用户服务协议》和《隐私声明》，帮助您了解本应用如何收集、使用、传输、存储、保护您的个人信息。").apply { val i = indexOf("《用户服务协议》"); setSpan(PrivacySpan(activity, 0), i, i + 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); val j = indexOf("《隐私声明》"); setSpan(PrivacySpan(activity, 1), j, j + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }).setCancelable(false).setNegativeButton("不同意", PrivacyClickListener(activity, scope, 0)).setPositiveButton("同意", PrivacyClickListener(activity, scope, 1)).show().apply { findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance(); setCanceledOnTouchOutside(false) }; scope.awaitClose() }
}
