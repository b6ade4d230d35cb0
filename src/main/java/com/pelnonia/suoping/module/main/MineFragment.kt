/*
 * The Mine tab's page: after BaseMineFragment sets up its view, it hands itself to the layout's
 * binding as page.
 */
package com.pelnonia.suoping.module.main

import android.os.Bundle
import android.view.View
import com.garvevia.base.base.BaseMineFragment
import com.pelnonia.suoping.databinding.FragmentMineBinding

class MineFragment : BaseMineFragment<FragmentMineBinding>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.page = this
    }
}
