package com.pelnonia.suoping.module.code

import androidx.databinding.ViewDataBinding
import com.garvevia.base.base.BaseFragment

/** Plain bases in place of Hilt's generated ones: nothing is injected. */
abstract class Hilt_MyCodeListFragment<B : ViewDataBinding> : BaseFragment<B>()

abstract class Hilt_ResultFragment<B : ViewDataBinding> : BaseFragment<B>()
