package com.pelnonia.suoping.module.ball

/** The ball window's show callback (kind 0): the ball shows as laid out, nothing more to do. */
class LazyFactory1(private val kind: Int) : (Any) -> Unit {
    override fun invoke(view: Any) {}
}
