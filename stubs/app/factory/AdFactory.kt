// Stand-in for the attribution SDK's factory that binds its config to the application: there is
// nothing to bind here.
package app.factory

import android.app.Application
import app.audience.AdManager

class AdFactory private constructor() {
    fun init(application: Application, config: AdManager.Config) {}

    companion object {
        private val instance = AdFactory()

        @JvmStatic
        fun getInstance(): AdFactory = instance
    }
}
