package com.lxj.xpopup.impl

/** Applies the popup's style and title once it is laid out. */
class a_2(private val popup: LoadingPopupView) : Runnable {
    override fun run() {
        popup.o()
    }
}
