/*
 * Starts FragmentAttachActivity to show MyCodeListFragment, passing the fragment class name in the
 * intent extras; fragment must be set before the first click.
 */
package com.pelnonia.suoping.databinding

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garvevia.base.base.FragmentAttachActivity
import com.pelnonia.suoping.module.main.MineFragment
import helper.ContextHelper

class OpenMyCodeListClick : View.OnClickListener {

    lateinit var fragment: MineFragment

    override fun onClick(v: View?) {
        val intent = Intent(ContextHelper.contextOf(fragment), FragmentAttachActivity::class.java)
        val bundle = Bundle()
        // The target is named by a string under "fragmentClass", so renaming MyCodeListFragment
        // needs this literal changed too.
        bundle.putSerializable("fragmentClass", "com.pelnonia.suoping.module.code.MyCodeListFragment")
        intent.putExtras(bundle)
        fragment.startActivity(intent, null)
    }

}
