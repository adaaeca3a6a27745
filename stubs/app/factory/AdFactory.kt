// Stand-in for the attribution SDK's factory that binds its config to the application. It keeps
// the config it is given.
package app.factory

import android.app.Application
import app.audience.AdManager

class AdFactory private constructor() {
    var config: AdManager.Config? = null
        private set

    fun init(application: Application, config: AdManager.Config) {
        this.config = config
    }

    companion object {
        private val instance = AdFactory()

        @JvmStatic
        fun getInstance(): AdFactory = instance
    }
}
