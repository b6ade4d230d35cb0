/*
 * Shows one code record. It copies the "record" parcelable and the "isFromMine" flag from the host
 * activity's intent into ResultViewModel for the layout.
 */
package com.pelnonia.suoping.module.code

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.pelnonia.suoping.data.bean.CodeRecord
import com.pelnonia.suoping.databinding.FragmentResultBinding
import ext.fitNavBar
import ext.fitStatusBar

class ResultFragment : Hilt_ResultFragment<FragmentResultBinding>() {

    val viewModel by viewModels<ResultViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().fitStatusBar()
        requireActivity().fitNavBar()
        binding.viewModel = viewModel
        binding.page = this
        binding.lifecycleOwner = viewLifecycleOwner
        // Reads the extras from the activity's intent, not from fragment arguments; a missing
        // extra yields null.
        viewModel.record.value = requireActivity().intent?.getParcelableExtra<CodeRecord>("record")
        // If the intent is null, this stores null and overwrites the default of false.
        viewModel.isFromMine.value = requireActivity().intent?.getBooleanExtra("isFromMine", false)
    }
}
