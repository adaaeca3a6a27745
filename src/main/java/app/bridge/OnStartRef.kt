/*
 * Adapts a PlayerHost into a no-argument function that calls onStart.
 */
package app.bridge

import app.lifecycle2.PlayerHost

class OnStartRef(
    private val receiver: PlayerHost
) : () -> Unit {
    override fun invoke()=receiver.onStart()
}
