package com.google.gson.internal

import android.app.Dialog
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermissionCallback
import com.pelnonia.suoping.module.home.LockAdminReceiver
import com.pelnonia.suoping.module.home.LockPermissionDialogHandler

/**
 * Three holders under one name: made from an activity, the lock-screen helper (o the activity,
 * p the device-admin component, q the DevicePolicyManager); made from 2, the loading popup's
 * options (o, p, q); made from 3 with a dialog and two callbacks, the permission request's answer.
 */
class e : OnPermissionCallback {
    var o: Any? = null
    var p: Any? = null
    var q: Any? = null

    constructor(activity: FragmentActivity) {
        o = activity
        p = ComponentName(activity, LockAdminReceiver::class.java)
        q = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    }

    constructor(kind: Int)

    constructor(kind: Int, dialog: Dialog, onGranted: (List<*>, Boolean) -> Unit, onDenied: LockPermissionDialogHandler) {
        o = dialog
        p = onGranted
        q = onDenied
    }

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        (o as Dialog).dismiss()
        @Suppress("UNCHECKED_CAST")
        (p as (List<*>, Boolean) -> Unit).invoke(permissions, allGranted)
    }

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        (o as Dialog).dismiss()
        (q as LockPermissionDialogHandler).onDenied(permissions)
    }
}
