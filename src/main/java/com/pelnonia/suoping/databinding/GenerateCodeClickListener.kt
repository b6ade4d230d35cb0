/*
 * Handles the generate button of CodeFragment by branching on viewModel.type. Types 0 and 2 build
 * text for generateQrCode, each with its own ResultCallback. Type 0 builds a WIFI: payload from
 * content and wifiTitle, and type 2 passes message as it is. Type 1 treats wifiPassword as an
 * image file path, shows the loading popup and launches an UploadImageTask in the view model's
 * scope. Each branch shows a toast instead when its input is missing. The keyboard is hidden
 * before any check, and any other type value does nothing.
 */
package com.pelnonia.suoping.databinding

import android.view.View
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.m_2
import com.lxj.xpopup.enums.PopupStatus
import com.pelnonia.suoping.module.code.CodeFragment
import com.pelnonia.suoping.module.code.ResultCallback
import com.pelnonia.suoping.module.code.UploadImageTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import toast.ToastUtils

class GenerateCodeClickListener : View.OnClickListener {
    lateinit var codeFragment: CodeFragment

    override fun onClick(view: View) {
        val binder = codeFragment
        binder.hideKeyboard(view)

        when (binder.viewModel.type) {
            0 -> {
                if (binder.viewModel.content.value.isNullOrEmpty()) {
                    ToastUtils.showToast(binder, "请输入WiFi名称")
                } else if (binder.viewModel.wifiTitle.value.isNullOrEmpty()) {
                    ToastUtils.showToast(binder, "请输入WiFi密码")
                } else {
                    binder.viewModel.generateQrCode(
                        "WIFI:T:WPA;P:${wifiEscaped(binder.viewModel.wifiTitle.value)};S:${wifiEscaped(binder.viewModel.content.value)};H:false;Q:true;",
                        ResultCallback(binder, 1)
                    )
                }
            }
            1 -> {
                if (binder.viewModel.wifiPassword.value.isNullOrEmpty()) {
                    ToastUtils.showToast(binder, "请选择图片")
                } else if (File(binder.viewModel.wifiPassword.value!!).length() > 10 * 1024 * 1024) {
                    ToastUtils.showToast(binder, "仅限上传10MB以内图片")
                    // Clearing the path makes the next click ask for an image again.
                    binder.viewModel.wifiPassword.value = ""
                } else {
                    // show the loading popup
                    val loadingView = binder.loadingPopup
                    val activity = loadingView.activity
                    // The popup is shown only while the activity is alive and not finishing. The
                    // upload below starts either way.
                    if (activity != null && !activity.isFinishing) {
                        if (loadingView.popupInfo == null) {
                            // Thrown when the popup object has no popupInfo.
                            throw IllegalArgumentException("popupInfo is null, if your popup object is reused, do not set isDestroyOnDismiss(true) !")
                        }
                        val status = loadingView.popupStatus
                        // A popup already Showing or Dismissing is left alone, so repeated clicks
                        // do not show it twice. Its status is set to Showing before the show is
                        // posted.
                        if (status != PopupStatus.Showing && status != PopupStatus.Dismissing) {
                            loadingView.popupStatus = PopupStatus.Showing
                            val dialog = loadingView.dialog
                            if (dialog == null || !dialog.isShowing) {
                                // Posting to the content view queues the show on the main thread
                                // to run after this click returns.
                                activity.window.decorView.findViewById<View>(android.R.id.content)
                                    .post(m_2(6, loadingView))
                            }
                        }
                    }
                    val model = binder.viewModel
                    val callback = ResultCallback(binder, 2)
                    val uploadTask = UploadImageTask(model, callback)
                    // The task runs on the main dispatcher and is cancelled with viewModelScope
                    // when the view model is cleared.
                    model.viewModelScope.launch(Dispatchers.Main) { uploadTask() }
                }
            }
            2 -> {
                if (binder.viewModel.message.value.isNullOrEmpty()) {
                    ToastUtils.showToast(binder, "请输入文字")
                } else {
                    binder.viewModel.generateQrCode(
                        binder.viewModel.message.value!!,
                        ResultCallback(binder, 0)
                    )
                }
            }
        }
    }
}

/** Puts a backslash before \ ; , : and ", which would otherwise end or split a WIFI: field. */
private fun wifiEscaped(value: String?) = value.orEmpty().replace(Regex("""([\\;,:"])"""), """\\$1""")
