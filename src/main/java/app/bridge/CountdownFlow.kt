/*
 * Emits a countdown from the given value down to 0, pausing one second after each value.
 */
package app.bridge

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Int>.emitCountdown(from: Int) {
    repeat(from + 1) { i ->
        emit(from - i)
        delay(1000)
    }
}
