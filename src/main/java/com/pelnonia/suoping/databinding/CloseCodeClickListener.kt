/*
 * Finishes the activity hosting CodeFragment; does nothing if the fragment has no activity.
 */
package com.pelnonia.suoping.databinding

import android.view.View
import com.pelnonia.suoping.module.code.CodeFragment

class CloseCodeClickListener : View.OnClickListener {
    lateinit var codeFragment: CodeFragment

    override fun onClick(view: View) {
        codeFragment.activity?.finish()
    }
}
