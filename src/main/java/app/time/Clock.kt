/*
 * Wall-clock time in ms since the epoch; JvmStatic lets Java call Clock.now().
 */
package app.time

object Clock {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
