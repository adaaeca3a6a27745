/*
 * Keeps a volatile test-mode switch that setTestMode writes from any thread.
 */
package app.ads

object AdSettings2 {
    @Volatile private var testMode = false

    fun setTestMode(enabled: Boolean) {
        testMode = enabled
    }
}
