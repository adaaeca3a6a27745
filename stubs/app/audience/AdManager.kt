// Stand-in for the attribution SDK's entry point, under the project's name: it keeps the config
// it is loaded with. No events leave the device.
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

    fun setEnabled(value: Boolean) {}
    fun getConfig(): Config = config
    fun register(context: Context, builder: AdRequestBuilder) {}
    fun initialize() {}
}
