/*
 * Shows a code-generation screen whose mode comes from the hosting activity's "type" extra: 0 for
 * WiFi, 1 for an image, any other value for text. Setup binds the layout to CodeViewModel and to
 * this fragment, sets the mode and title, builds a loading popup and attaches text watchers. The
 * layout and the watchers share the view model's LiveData, so typed values reach the view model
 * without any other code copying them.
 */
package com.pelnonia.suoping.module.code

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import com.lxj.xpopup.impl.LoadingPopupView
import com.pelnonia.suoping.R
import com.garvevia.base.base.BaseFragment
import com.pelnonia.suoping.databinding.FragmentCodeBinding
import dagger.hilt.android.AndroidEntryPoint
import ext.fitNavBar
import ext.fitStatusBar

@AndroidEntryPoint
class CodeFragment : BaseFragment<FragmentCodeBinding>(R.layout.fragment_code) {

    val viewModel: CodeViewModel by viewModels()

    lateinit var loadingPopup : LoadingPopupView

    /**
     * All setup happens here, so loadingPopup can only be used after this call, because reading a
     * lateinit property earlier throws.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireActivity().fitStatusBar()
        requireActivity().fitNavBar()

        binding.viewModel = viewModel
        binding.page = this
        // Tying the binding to the view lifecycle lets bound LiveData such as title update the
        // layout, and stop doing so once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        // A missing intent or a missing extra both give 0, which is the WiFi mode.
        viewModel.type = requireActivity().intent?.getIntExtra(
            "type", 0
        ) ?: 0

        // Any type other than 0 or 1, such as 3, gets the text title.
        viewModel.title.value = when (viewModel.type) {
            0 -> {
                "WiFi生成"
            }

            1 -> {
                "图片生成"
            }

            else -> {
                "文字生成"
            }
        }

        // 1. 创建配置对象
        val style = LoadingPopupView.Style.Spinner // 设置显示的风格样式：实心圆（ Spinner）
        val config = com.google.gson.internal.e(2)
        config.q = false
        config.p = false
        config.o = false

        // The popup is built on the fragment's context and kept in loadingPopup for later use.
        val builder = LoadingPopupView(context)
        builder.E = style
        builder.I = true
        builder.o()
        builder.J = "正在上传"
        builder.post(com.lxj.xpopup.impl.a_2(builder))
        builder.E = style
        builder.post(com.lxj.xpopup.impl.a_2(builder))
        builder.popupInfo = config
        loadingPopup = builder

        // Type 1 (image) registers no watchers; the WiFi name, its password and the text are
        // mirrored into the view model.
        when (viewModel.type) {
            0 -> {
                binding.etWifiTitle.addTextChangedListener(com.pelnonia.suoping.module.code.SearchTextWatcher(this, 0))
                binding.etWifiPassword.addTextChangedListener(com.pelnonia.suoping.module.code.SearchTextWatcher(this, 1))
            }
            2 -> {
                binding.etContent.addTextChangedListener(com.pelnonia.suoping.module.code.SearchTextWatcher(this, 2))
            }
        }
    }

    /**
     * The window token is taken from binding.test, and the method does nothing if that view is
     * null; HIDE_NOT_ALWAYS leaves the keyboard up if it was forced open.
     */
    fun hideKeyboard(view: View) {
        // 使用布局中的 test View 获取 windowToken
        val rootView = binding.test ?: return
        val imm = rootView.context.applicationContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val windowToken = rootView.windowToken

        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }


    /**
     * Sends one input field to one LiveData by type: 0 goes to wifiTitle, 1 to wifiPassword, and
     * any other value to content.
     */
    inner class SearchTextWatcher(
        private val type: Int
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        /**
         * On each change the whole current text is written, not the edit, so the LiveData matches
         * the field; a null sequence becomes the string "null".
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            val content = s.toString()

            when (type) {
                0 -> viewModel.wifiTitle.value = content
                1 -> viewModel.wifiPassword.value = content
                else -> viewModel.content.value = content
            }

        }

        override fun afterTextChanged(s: Editable?) {

        }
    }
}
