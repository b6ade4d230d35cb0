package com.pelnonia.suoping.util

import kotlinx.coroutines.Job

/** A swipe consumer with its listener, kept until the delayed cleanup lets both go. */
object SwipeHelper {
    val consumerHolder = ConsumerHolder()
    var job: Job? = null
}

class ConsumerHolder {
    var consumer: SwipeConsumer? = null
    var listener: Any? = null
}

class SwipeConsumer {
    val listeners = ArrayList<Any>()

    /** Removes listener. */
    fun f(listener: Any?) {
        listeners.remove(listener)
    }
}
