/*
 * Opens a PhotoDialog for the image path stored in the view model's wifiPassword, tied to the
 * fragment's ivPicture view. A null path throws at the !! before the dialog is built.
 */
package com.pelnonia.suoping.databinding

import android.view.View
import com.pelnonia.suoping.module.code.CodeFragment
import com.pelnonia.suoping.util.PhotoDialog

class ShowCodeImageClickListener : View.OnClickListener {
    lateinit var codeFragment: CodeFragment

    override fun onClick(view: View) {
        val binder = codeFragment
        PhotoDialog(
            binder.requireContext(),
            binder.viewModel.wifiPassword.value!! as String,
            (binder.binding as FragmentCodeBinding).ivPicture
        )
            .show()
    }
}
