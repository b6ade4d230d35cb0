/*
 * Fragment that fits the host activity to status and navigation bar insets and binds itself as
 * page to its ruler layout.
 */
package com.pelnonia.suoping.module.ruler

import ext.fitNavBar
import ext.fitStatusBar
import android.os.Bundle
import com.garvevia.base.base.BaseFragment
import com.pelnonia.suoping.databinding.FragmentRulerBinding

class RulerFragment : BaseFragment<FragmentRulerBinding>() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().fitStatusBar()
        requireActivity().fitNavBar()
        binding.page = this
        // The lifecycle owner lets LiveData expressions in the layout update automatically.
        binding.lifecycleOwner = this
    }
}
