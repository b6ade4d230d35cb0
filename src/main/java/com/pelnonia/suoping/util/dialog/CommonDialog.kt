/*
 * BaseDialog subclass with no layout of its own; its view is whatever the inherited onCreateView
 * returns.
 */
package com.pelnonia.suoping.util.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class CommonDialog : BaseDialog() {
    /**
     * If this returns null, the Fragment skips onViewCreated, and BaseDialog's back-key, corner
     * and cancel setup does not run.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
