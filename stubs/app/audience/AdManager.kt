// Stand-in for the attribution SDK's entry point, under the project's name: it keeps the config
// it is started with and whether it is enabled and started. No events leave the device.
package app.audience

import android.content.Context

object AdManager {
    class Config {
        var request: AdRequestBuilder? = null
            private set

        fun load(context: Context, builder: AdRequestBuilder) {
            request = builder
        }
    }

    private val config = Config()
    private var enabled = false
    var registered: AdRequestBuilder? = null
        private set
    var started = false
        private set

    fun setEnabled(value: Boolean) { enabled = value }
    fun isEnabled(): Boolean = enabled
    fun getConfig(): Config = config
    fun register(context: Context, builder: AdRequestBuilder) { registered = builder }
    fun initialize() { started = true }
}
