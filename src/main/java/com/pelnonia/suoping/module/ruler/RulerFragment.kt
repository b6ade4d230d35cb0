package com.pelnonia.suoping.module.ruler

import prefs.PrefsHelper
import android.os.Bundle
import com.garvevia.base.base.BaseVmFragment
import com.pelnonia.suoping.databinding.FragmentRulerBinding

class RulerFragment : BaseVmFragment<FragmentRulerBinding>() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Preferences are loaded before the binding is given this page.
        PrefsHelper.initPrefs(activity)
        PrefsHelper.loadPrefs(activity)
        binding.page = this
        // Needed for LiveData in the layout to refresh.
        binding.lifecycleOwner = this
    }
}
