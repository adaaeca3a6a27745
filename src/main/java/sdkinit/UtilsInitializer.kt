/*
 * Passes the Application to the utilities library's Utils.init and does nothing else.
 */
package sdkinit

import android.app.Application
import com.didichuxing.doraemonkit.util.Utils

/** Starts the libraries the ad code uses before any ad call (the device utilities). */
object UtilsInitializer {
    fun init(application: Application) = Utils.init(application)
}
