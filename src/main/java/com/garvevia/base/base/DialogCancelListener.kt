/*
 * Cancel handler: kind 0 cancels the target Job, and any other kind finishes the target
 * ActivityHolder's activity.
 */
package com.garvevia.base.base

import android.content.DialogInterface
import holder.ActivityHolder
import kotlinx.coroutines.Job

class DialogCancelListener(val kind: Int, val target: Any) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) { when (kind) { 0 -> { val job: Job = target as Job; job.cancel() }; else -> { (target as ActivityHolder).activity.finish() } } }
}
