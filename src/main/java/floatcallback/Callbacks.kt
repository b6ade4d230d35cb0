package floatcallback

import android.view.View

/** What a floating window runs when it is shown and hidden. */
open class CallbackBuilder {
    var show: ((View) -> Unit)? = null
    var hide: ((View) -> Unit)? = null
}

typealias FloatCallbacks = CallbackBuilder

class FloatCallbackWrapper {
    var callbacks: CallbackBuilder? = null
}
