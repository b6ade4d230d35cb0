/*
 * Screen for the floating ball settings: it binds itself and BallViewModel to the layout, sends
 * size and alpha changes to BallSizeAlphaAction, and reads the float window state once it is
 * created. It rechecks the overlay permission on each resume.
 */
package com.pelnonia.suoping.module.ball

import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.pelnonia.suoping.databinding.FragmentBallBinding
import dagger.hilt.android.AndroidEntryPoint
import floatwindow.FloatManager
import ext.fitNavBar
import ext.fitStatusBar

@AndroidEntryPoint
class BallFragment : Hilt_BallFragment<FragmentBallBinding>() {

    val viewModel: BallViewModel by viewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().fitStatusBar()
        requireActivity().fitNavBar()
        binding().setPage(this)
        binding().setViewModel(viewModel)
        binding().setLifecycleOwner(this)

        // One action class observes both values, told apart only by its second argument.
        viewModel.floatSize.observe(viewLifecycleOwner, Observer(BallSizeAlphaAction(this, 0)))
        viewModel.floatAlpha.observe(viewLifecycleOwner, Observer(BallSizeAlphaAction(this, 1)))
        // With no window found by FloatManager, visible starts false.
        viewModel.floatVisible.value = FloatManager.find(null)?.config?.isShow ?: false
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume so a permission granted or revoked while away shows up.
        viewModel.overlayGranted.value = Settings.canDrawOverlays(requireContext())
    }

}
