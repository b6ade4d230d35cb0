package floatwindow

import floatbuilder.FloatBuilder

/** The floating windows that are showing, by tag (null is the default one). */
object FloatManager {
    private val windows = HashMap<String?, FloatBuilder>()

    fun find(tag: String?): FloatBuilder? = windows[tag]

    fun add(tag: String?, builder: FloatBuilder) {
        windows[tag] = builder
    }

    fun dismiss(tag: String?, force: Boolean) {
        windows.remove(tag)?.removeFloat()
    }
}
