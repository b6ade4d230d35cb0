/*
 * Sets up the home screen. Once the activity exists, it fits the system bars, builds helper from
 * the activity and starts loading the home interstitial. Once the view exists, it binds the
 * fragment and its view model into the layout.
 */
package com.pelnonia.suoping.module.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.garvevia.base.base.BaseFragment
import com.google.gson.internal.e
import com.pelnonia.suoping.databinding.FragmentHomeBinding
import dagger.hilt.android.AndroidEntryPoint
import analytics.AnalyticsTracker
import ext.fitNavBar
import ext.fitStatusBar

@AndroidEntryPoint
class HomeFragment : BaseFragment<FragmentHomeBinding>() {

    private val viewModel : HomeViewModel by viewModels()

    lateinit var helper : e

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().fitStatusBar()
        requireActivity().fitNavBar()

        // helper is lateinit, so reading it before onActivityCreated throws.
        helper = e(requireActivity())
        AnalyticsTracker.loadInterstitial(this, "homepage_inter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding the fragment itself lets the layout call its methods.
        binding().setPage(this)
        binding().viewModel = viewModel
    }

}
