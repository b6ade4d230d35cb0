/*
 * Finishes the activity hosting BallFragment; nothing happens if the fragment is detached.
 */
package com.pelnonia.suoping.databinding

import android.view.View
import com.pelnonia.suoping.module.ball.BallFragment

class CloseBallClickListener : View.OnClickListener {
    lateinit var ballFragment: BallFragment

    override fun onClick(view: View) {
        ballFragment.activity?.finish()
    }
}
