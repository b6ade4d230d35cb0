package com.garvevia.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import java.lang.reflect.ParameterizedType

/**
 * The one base of the app's pages: inflates the layout given here, or else the binding class named
 * by the subclass's type argument (through its static inflate).
 */
abstract class BaseFragment<B : ViewDataBinding>(private val layoutId: Int = 0) : Fragment() {

    lateinit var binding: B

    fun binding(): B = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        binding = if (layoutId != 0) DataBindingUtil.inflate(inflater, layoutId, container, false)
        else bindingClass(javaClass).getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as B
        return binding.root
    }
}

/** The first ViewDataBinding class among the type arguments up the class's hierarchy. */
fun bindingClass(start: Class<*>): Class<*> {
    var type: Class<*>? = start
    while (type != null) {
        (type.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.forEach {
            if (it is Class<*> && ViewDataBinding::class.java.isAssignableFrom(it)) return it
        }
        type = type.superclass
    }
    throw IllegalStateException("no binding type on $start")
}
