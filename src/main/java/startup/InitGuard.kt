/*
 * A process-wide flag; @Volatile makes a write visible to other threads at once.
 */
package startup

object InitGuard {
    @Volatile
    var initialized = false
}
