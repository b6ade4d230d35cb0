/*
 * Copies edited text into state chosen by branch. Branches 0 to 2 cast the owner to CodeFragment
 * and set content, wifiTitle or message on its view model. Any other branch treats the owner as a
 * SelectCityFragment, so an owner of the wrong type throws ClassCastException. Only
 * afterTextChanged does any work.
 */
package com.pelnonia.suoping.module.code

import android.text.Editable
import android.text.TextWatcher
import com.garvevia.base.base.BaseFragment
import com.pelnonia.suoping.module.city.SelectCityFragment

/**
 * 根据 branch 把输入内容写入对应的字段
 */
class SearchTextWatcher(private val owner: BaseFragment<*>, private val branch: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(p0: Editable?) {
        when (branch) {
            0 -> {
                (owner as CodeFragment).viewModel.content.setValue(p0.toString())
            }
            1 -> {
                (owner as CodeFragment).viewModel.wifiTitle.setValue(p0.toString())
            }
            2 -> {
                (owner as CodeFragment).viewModel.message.setValue(p0.toString())
            }
            else -> {
                val selectCityFragment = owner as SelectCityFragment
                // The button label changes only while a search is active: an empty box offers 取消,
                // and any typed text offers 搜索.
                if (selectCityFragment.viewModel.isSearching.value==true){
                    if (p0.toString().isEmpty()){
                        selectCityFragment.binding.tvSearch.text="取消"
                    }else{
                        selectCityFragment.binding.tvSearch.text="搜索"
                    }
                }
            }
        }
    }
}
