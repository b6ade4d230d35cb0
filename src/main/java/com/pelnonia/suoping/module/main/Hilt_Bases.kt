package com.pelnonia.suoping.module.main

import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import com.garvevia.base.base.bindingClass
import com.garvevia.base.base.BaseMainActivity
import com.garvevia.base.base.BaseSplashActivity

/** Plain bases in place of Hilt's generated ones: nothing is injected. */
abstract class Hilt_MainActivity<B : ViewDataBinding> : BaseMainActivity() {
    lateinit var binding: B

    /** Binds the layout of the binding type B. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        binding = bindingClass(javaClass).getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as B
        binding.lifecycleOwner = this
        setContentView(binding.root)
    }
}

abstract class Hilt_SplashActivity : BaseSplashActivity()
