/*
 * Handles a permission result: when it is granted, a gallery picker opens for the fragment and
 * allows one image only, without a camera tile; when it is denied, a toast appears instead.
 */
package com.pelnonia.suoping.module.code

import callback.ResultListener
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import engine.ImageEngineHolder
import toast.ToastUtils

class PermissionCallback(private val f: CodeFragment) : (List<*>, Boolean) -> Unit {
    override fun invoke(p1: List<*>, p2: Boolean) {
        if (p2) {
            // 权限已授予，打开图片选择
            val onResult = ResultCallback(f, 4)
            val listener = ResultListener(9, onResult)
            PictureSelector.create(f)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageEngineHolder.instance)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .forResult(listener)
        } else {
            ToastUtils.showToast(f, "请授予权限才能使用此功能")
        }
    }
}
