/*
 * Shows short toasts from a fragment, view or context, which ContextHelper turns into a context.
 * Every other show method routes to show.
 */
package toast

import android.app.Activity
import android.content.Context
import android.widget.Toast
import helper.ContextHelper
import java.lang.ref.WeakReference

/** Toasts from any page or context; also keeps the top activity. */
object ToastUtils {
    /**
     * Weak, so keeping the top activity here does not stop it from being collected.
     */
    var topActivityRef: WeakReference<Activity>? = null

    fun getInstance(): ToastUtils = this

    fun show(owner: Any, message: CharSequence) {
        Toast.makeText(ContextHelper.getContext(owner), message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(owner: Any, message: CharSequence) = show(owner, message)

    fun showSuccess(owner: Any, message: CharSequence) = show(owner, message)

    fun showContextToast(context: Context, message: CharSequence) = show(context, message)
}
