package com.pelnonia.suoping.module.ball

import com.pelnonia.suoping.module.home.HomeFragment
import com.pelnonia.suoping.module.main.MineFragment

/** Makes a main tab's page: 1 Home, 2 Mine. */
class LazyFactory(private val tab: Int) : () -> Any {
    override fun invoke(): Any = if (tab == 1) HomeFragment() else MineFragment()
}
