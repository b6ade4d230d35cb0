/*
 * Puts a fixed feedback address on the system clipboard as a plain-text clip labelled "email",
 * then confirms with a success toast shown through the mine fragment.
 */
package com.pelnonia.suoping.databinding

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.pelnonia.suoping.module.main.MineFragment
import toast.ToastUtils

class MineEmailCopyClickListener : View.OnClickListener {
    lateinit var fragment: MineFragment

    override fun onClick(v: View) {
        fragment.apply {
            val manager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText(
                "email",
                "feedback@mail.example"
            )
            // setPrimaryClip replaces whatever clip the clipboard held before, and the toast is
            // shown after that call returns.
            manager.setPrimaryClip(clipData)
            ToastUtils.showSuccess(this, "邮箱已复制到剪贴板，您可以将邮件发送到此地址与我们取得联系")
        }
    }
}
