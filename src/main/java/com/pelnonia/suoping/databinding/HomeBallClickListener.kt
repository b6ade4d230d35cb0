/*
 * Starts the host activity with a "fragmentClass" extra that names the ball fragment's class as a
 * string, using the home fragment as both the context source and the launcher.
 */
package com.pelnonia.suoping.databinding

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garvevia.base.base.FragmentAttachActivity
import com.pelnonia.suoping.module.home.HomeFragment
import helper.ContextHelper

class HomeBallClickListener : View.OnClickListener {
    /**
     * Must be assigned before the first click, because reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragment: HomeFragment

    override fun onClick(v: View) {
        fragment.apply {
            val context = ContextHelper.contextOf(this)
            val intent = Intent(context, FragmentAttachActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("fragmentClass", "com.pelnonia.suoping.module.ball.BallFragment")
            intent.putExtras(bundle)
            startActivity(intent, null)
        }
    }
}
