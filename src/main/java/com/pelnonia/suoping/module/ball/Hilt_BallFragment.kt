package com.pelnonia.suoping.module.ball

import androidx.databinding.ViewDataBinding
import com.garvevia.base.base.BaseFragment

/** A plain base in place of Hilt's generated one: nothing is injected. */
abstract class Hilt_BallFragment<B : ViewDataBinding> : BaseFragment<B>()
