package com.pelnonia.suoping.module.code

import android.content.Intent
import callback.ResultListener
import com.luck.picture.lib.R
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import engine.ImageEngineHolder
import selector.SelectorHost
import selectorconfig.SelectorConfig
import selectorconfig.SelectorConfigManager
import toast.ToastUtils

/**
 * p2 tells whether the permission was granted; p1 is not read.
 */
class PermissionCallback(private val f: CodeFragment) : (List<*>, Boolean) -> Unit {
    override fun invoke(p1: List<*>, p2: Boolean) {
        if (p2) {
            // 权限已授予，打开图片选择
            val onResult = ResultCallback(f, 4)
            val selector = SelectorHost(f.activity, f)
            val config = SelectorConfig()
            // The config is added to the shared manager list before its fields are set, so the
            // writes below land on the registered object.
            SelectorConfigManager.getInstance().configs.add(config)
            config.selectMode = 1
            config.imageEngine = ImageEngineHolder.instance
            // Single selection only, with no camera entry in the grid.
            config.maxSelectNum = 1
            config.displayCamera = false
            val listener = ResultListener(9, onResult)
            // Nothing is launched when this check returns true.
            if (!com.bumptech.glide.d.g()) {
                val activity = selector.activity ?: throw NullPointerException("Activity cannot be null")
                config.resultListenerBack = true
                config.resultListener = listener
                // Mode 3 is the only mode allowed to run without an image engine.
                if (config.imageEngine == null && config.selectMode != 3) {
                    throw NullPointerException("imageEngine is null,Please implement ImageEngine")
                }
                activity.startActivity(Intent(activity, PictureSelectorSupporterActivity::class.java))
                activity.overridePendingTransition(
                    config.selectorStyle.windowAnimationStyle().enterAnimation,
                    R.anim.ps_anim_fade_in
                )
            }
        } else {
            ToastUtils.showToast(f, "请授予权限才能使用此功能")
        }
    }
}
