/*
 * Opens a PhotoDialog for the current record's picture, tied to the fragment's ivPicture view.
 */
package com.pelnonia.suoping.databinding

import android.view.View
import com.pelnonia.suoping.module.code.ResultFragment
import com.pelnonia.suoping.util.PhotoDialog

class ResultPreviewClick : View.OnClickListener {

    lateinit var fragment: ResultFragment

    override fun onClick(v: View?) {
        // Throws if the record or its picturePath is null, or if the fragment is detached.
        PhotoDialog(
            fragment.requireContext(),
            fragment.viewModel.record.value?.picturePath!!,
            fragment.binding().ivPicture
        ).show()
    }

}
