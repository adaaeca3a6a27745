/*
 * Adapts a PlayerHost into a no-argument function that calls onDestroy.
 */
package app.bridge

import app.lifecycle2.PlayerHost

class OnDestroyRef(
    private val receiver: PlayerHost
) : () -> Unit {
    override fun invoke()=receiver.onDestroy()
}
