/*
 * Bottom-sheet dialog that gets its content by inflating layoutRes with data binding. The binding
 * is used only to get the root view and is not kept.
 */
package com.pelnonia.suoping.util.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * A generic BottomSheet dialog that inflates its layout through data binding.
 */
class CommonBottomDialog<T : ViewDataBinding> : BaseBottomSheetDialog() {
    /**
     * Must hold a data-binding layout id before the view is created, because onCreateView inflates
     * it unconditionally.
     */
    var layoutRes: Int = 0

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<T>(
            inflater, layoutRes, container, false
        )
        return binding.root
    }

    /**
     * It only delegates to the superclass and is final, so subclasses cannot hook in here.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
