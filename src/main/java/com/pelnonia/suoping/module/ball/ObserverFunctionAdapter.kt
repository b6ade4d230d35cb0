/*
 * Wraps one of three function types as a LiveData Observer. Each constructor records a kind tag,
 * and onChanged casts back by that tag before calling the function. equals and hashCode go by the
 * wrapped function exposed through FunctionAdapter, so two adapters wrapping the same function
 * compare equal and share a hash.
 */
package com.pelnonia.suoping.module.ball

import androidx.lifecycle.Observer
import com.garvevia.base.base.SwitchFunction1
import com.pelnonia.suoping.module.code.CodeListAndAdAction
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter : Observer<Any>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function
    private val kind: Int
    private val function: Function<*>

    constructor(function: Function1<@ParameterName(name = "it") Any, Unit>) {
        this.kind = 0
        this.function = function
    }

    /**
     * Kind tags: 0 is a plain Function1, 1 is CodeListAndAdAction and 2 is SwitchFunction1;
     * onChanged and equals branch on them.
     */
    constructor(function: SwitchFunction1) {
        this.kind = 2
        this.function = function
    }

    constructor(function: CodeListAndAdAction) {
        this.kind = 1
        this.function = function
    }

    override fun onChanged(p1: Any) {
        when (kind) {
            0 -> (function as Function1<Any, Unit>).invoke(p1)
            1 -> (function as CodeListAndAdAction).invoke(p1)
            else -> (function as SwitchFunction1).invoke(p1)
        }
    }

    override fun equals(obj: Any?): Boolean {
        return when (kind) {
            // The other side may be any Observer that is also a FunctionAdapter, so a different
            // adapter class wrapping the same function still counts as equal.
            0 -> obj is Observer<*> && obj is FunctionAdapter && function == obj.functionDelegate
            1 -> obj is Observer<*> && obj is FunctionAdapter && (function as CodeListAndAdAction) == obj.functionDelegate
            else -> obj is Observer<*> && obj is FunctionAdapter && (function as SwitchFunction1) == obj.functionDelegate
        }
    }

    override fun hashCode(): Int {
        return when (kind) {
            // The wrapped function's hash is used in every branch, which matches equals comparing
            // that same function.
            0 -> function.hashCode()
            1 -> function.hashCode()
            else -> function.hashCode()
        }
    }
}
