/*
 * Wires the lock permission dialog's buttons and shows a toast when a permission request is
 * refused. The top-level LockPermissionDialogHandler gives each button a DialogButtonClickListener
 * with its own code and action, plus the dialog. The class of the same name casts its untyped a
 * and b either into that wiring or into onPermissionDenied.
 */
package com.pelnonia.suoping.module.home

import android.app.Dialog
import android.content.Context
import androidx.databinding.ViewDataBinding
import com.garvevia.base.base.DispatchFunction0
import com.pelnonia.suoping.databinding.DialogLockPermissionBinding
import com.pelnonia.suoping.util.dialog.DialogButtonClickListener
import toast.ToastUtils

fun LockPermissionDialogHandler(
        cancelAction: DispatchFunction0,
        sureAction: DispatchFunction0,
        binding: DialogLockPermissionBinding,
        dialog: Dialog
    ) {
        // Cancel gets code 1 and sure gets code 2; both close over the same dialog.
        binding.tvCancel.setOnClickListener(DialogButtonClickListener(1, cancelAction, dialog))
        binding.tvSure.setOnClickListener(DialogButtonClickListener(2, sureAction, dialog))
    }

fun onPermissionDenied(
    requestedPermissions: List<String>,
    context: Context,
    deniedPermissions: List<String>,
    isAllGranted: Boolean
) {
        // The toast shows only when every requested permission was denied. An empty requested list
        // also passes.
        if (deniedPermissions.containsAll(requestedPermissions)) {
            ToastUtils.show(context, "您拒绝了授予权限，相关功能不可用")
        }
    }

/**
 * Kind 0 wires the lock permission dialog (a the cancel action, b the sure action); kind 1 is the
 * storage request's denied callback (a the requested permissions, b the context).
 */
class LockPermissionDialogHandler(private val kind: Int, private val a: Any, private val b: Any) {
    operator fun invoke(binding: ViewDataBinding, dialog: Dialog?) {
        // A null dialog throws NullPointerException, and a or b that are not DispatchFunction0
        // fail the cast.
        LockPermissionDialogHandler(a as DispatchFunction0, b as DispatchFunction0, binding as DialogLockPermissionBinding, dialog!!)
    }

    @Suppress("UNCHECKED_CAST")
    fun onDenied(deniedPermissions: List<String>) {
        val requested = a as List<String>
        // The fourth argument is true exactly when every requested permission appears among the
        // denied ones.
        onPermissionDenied(requested, b as Context, deniedPermissions, deniedPermissions.containsAll(requested))
    }
}
