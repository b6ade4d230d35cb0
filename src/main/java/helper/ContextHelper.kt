package helper

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

/** The context of a fragment, view or context. */
object ContextHelper {
    fun getContext(owner: Any): Context = when (owner) {
        is Fragment -> owner.requireContext()
        is View -> owner.context
        else -> owner as Context
    }

    fun contextOf(owner: Any): Context = getContext(owner)
}
