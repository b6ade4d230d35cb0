/*
 * Dialog that inflates layoutRes through data binding and, once the view exists, hands the binding
 * and the Dialog to bindCallback. BaseDialog's window and behaviour settings still apply.
 */
package com.pelnonia.suoping.util.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.pelnonia.suoping.module.home.LockPermissionDialogHandler

class CommonBindDialog<T : ViewDataBinding> : BaseDialog() {
    var layoutRes:Int=0
    internal var bindCallback: LockPermissionDialogHandler?=null
    lateinit var binding: T
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A layoutRes of 0 returns no view. The Fragment then skips onViewCreated, so the lateinit
        // binding is never read before it is set.
        return if (layoutRes!=0) {
            binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
            binding.root
        }else {
            null
        }
    }
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after BaseDialog's setup, so the callback sees the back-key, corner and cancel
        // settings already applied.
        bindCallback?.invoke(binding,dialog)
    }

}
