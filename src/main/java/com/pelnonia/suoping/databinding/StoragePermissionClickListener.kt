/*
 * Guards an image feature of the code fragment behind three media-read permissions. If they are
 * already granted, the granted callback runs at once. Otherwise a non-cancellable explanation
 * dialog is shown at the top of the screen, and XXPermissions requests the permissions. The dialog
 * and both callbacks are handed to e as the request callback.
 */
package com.pelnonia.suoping.databinding

import android.view.View
import com.google.gson.internal.e
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.pelnonia.suoping.module.code.CodeFragment
import com.pelnonia.suoping.module.code.PermissionCallback
import com.pelnonia.suoping.module.home.LockPermissionDialogHandler

class StoragePermissionClickListener : View.OnClickListener {
    lateinit var fragment: CodeFragment

    override fun onClick(v: View) {
        fragment.apply {
            val context = requireContext()
            // The same list feeds the granted check, the denied handler and the request, so any
            // change here affects all three.
            val permissions = listOf(
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO"
            )
            val onGranted = PermissionCallback(this)
            val onDenied = LockPermissionDialogHandler(1, permissions, context)
            val message = "存储权限说明：\n添加图片需要申请存储权限，访问您的手机图片并保存至app中，拒绝后将无法使用此功能"
            if (XXPermissions.isGranted(context, permissions)) {
                // The callback gets a mutable copy of the list together with true, and no dialog
                // is created on this path.
                onGranted.invoke(permissions.toMutableList(), true)
            } else {
                // Explanation dialog shown at the top while the permission request is pending
                val permissionDialog = QMUIDialog.MessageDialogBuilder(context)
                    .setMessage(message)
                    .create(R.style.QMUI_Dialog)
                // Back and outside touches cannot dismiss the dialog.
                permissionDialog.setCancelable(false)
                permissionDialog.setCanceledOnTouchOutside(false)
                // The dialog is shown before its gravity is set, and the safe call on window skips
                // the gravity change when there is no window.
                permissionDialog.show()
                // 49 = Gravity.TOP | Gravity.CENTER_HORIZONTAL
                permissionDialog.window?.setGravity(49)
                // The user cannot dismiss the explanation dialog, so it stays on screen while the
                // request is pending and is passed to e along with both callbacks.
                XXPermissions.with(context)
                    .permission(permissions)
                    .request(e(3, permissionDialog, onGranted, onDenied))
            }
        }
    }
}
