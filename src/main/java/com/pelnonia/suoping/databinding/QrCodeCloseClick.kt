/*
 * Finishes the activity hosting a QrCodeFragment on click; a detached fragment makes the click a
 * no-op.
 */
package com.pelnonia.suoping.databinding

import android.view.View
import com.pelnonia.suoping.module.code.QrCodeFragment

class QrCodeCloseClick : View.OnClickListener {

    lateinit var fragment: QrCodeFragment

    override fun onClick(v: View?) {
        fragment.activity?.finish()
    }

}
