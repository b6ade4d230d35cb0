/*
 * Adapts the picture picker's result callback into onResult, passing the list of the picked items'
 * available paths.
 */
package callback

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/** Hands the picked images' paths to onResult. */
class ResultListener(private val kind: Int, private val onResult: (Any?) -> Unit) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {
        // An empty pick is dropped, just like a cancel.
        if (result.isNotEmpty()) onResult(result.map { it.availablePath })
    }

    override fun onCancel() {}
}
