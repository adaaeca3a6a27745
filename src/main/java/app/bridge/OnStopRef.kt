/*
 * Adapts a PlayerHost into a no-argument function that calls onStop.
 */
package app.bridge

import app.lifecycle2.PlayerHost

class OnStopRef(
    private val receiver: PlayerHost
) : () -> Unit {
    override fun invoke()=receiver.onStop()
}
