/*
 * After a three-second suspend, passes the stored listener to the held consumer's f, drops the
 * consumer reference and cancels SwipeHelper.job if one is set.
 */
package com.pelnonia.suoping.util

import kotlinx.coroutines.delay

suspend fun delayedCacheCleanup() {
    // delay can be cancelled, so cancelling the calling coroutine during these three seconds skips
    // all the cleanup below.
    delay(3000) // 3000毫秒 = 3秒

    // 解除滑动组件上的监听并释放引用
    val holder = SwipeHelper.consumerHolder
    holder.consumer?.let { consumer ->
        consumer.f(holder.listener)
        // Once this is cleared, a second run finds no consumer and skips the f call.
        holder.consumer = null
    }
    // 取消可能仍在运行的任务协程
    SwipeHelper.job?.cancel()
}
