package com.pelnonia.suoping.util.dialog

import android.app.Dialog
import android.view.View
import com.garvevia.base.base.DispatchFunction0

/** A dialog button: runs its action (kind 1 cancel, 2 sure), then closes the dialog. */
class DialogButtonClickListener(private val kind: Int, private val action: DispatchFunction0, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        action.invoke()
        dialog.dismiss()
    }
}
