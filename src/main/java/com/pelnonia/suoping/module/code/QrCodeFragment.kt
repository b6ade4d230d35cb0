/*
 * Screen bound to its layout through page. startCodeFragment opens CodeFragment inside
 * FragmentAttachActivity and passes the chosen type along as an intent extra.
 */
package com.pelnonia.suoping.module.code

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.garvevia.base.base.BaseFragment
import com.garvevia.base.base.FragmentAttachActivity
import com.pelnonia.suoping.databinding.FragmentQrCodeBinding
import ext.fitNavBar
import ext.fitStatusBar
import helper.ContextHelper

class QrCodeFragment : BaseFragment<FragmentQrCodeBinding>() {

    fun startCodeFragment(type: Int) {
        val intent = Intent(ContextHelper.getContext(this), FragmentAttachActivity::class.java)
        // The type and the fragment class name travel together in one bundle as the new activity's
        // extras.
        val bundle = bundleOf("type" to type)
        // FragmentAttachActivity shows the fragment named under this key
        bundle.putSerializable("fragmentClass", CodeFragment::class.java.canonicalName)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().fitStatusBar()
        requireActivity().fitNavBar()
        binding.page = this
        // Here the owner is the fragment itself rather than its view lifecycle.
        binding.lifecycleOwner = this
    }
}
