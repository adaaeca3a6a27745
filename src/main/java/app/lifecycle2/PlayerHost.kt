/*
 * Lifecycle callbacks with empty defaults, so implementers override only the events they need.
 */
package app.lifecycle2

/** Runs with a lifecycle owner's start, stop and destroy (see AppSetup.registerObserver). */
interface PlayerHost {
    fun onStart() {}
    fun onStop() {}
    fun onDestroy() {}
}
