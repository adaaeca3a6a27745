/*
 * Keeps one ConfigServer for the whole test process. serve swaps its reply for an example file,
 * clears the recorded forms and points SettingsAccessor at its URL, so every test starts with a
 * fresh reply and an empty record.
 */
package app.server

import app.splash.SettingsAccessor
import java.io.File

/** One config server for the whole run: the ad code keeps the client it made with the first address. */
object SharedServer {
    /**
     * Made at the first serve call.
     */
    private val server by lazy { ConfigServer("") }

    /** Serves the example config file, with no forms kept yet, at the address the ad code uses. */
    fun serve(configFile: String): ConfigServer = server.apply {
        body = File("example/$configFile").readText()
        forms.clear()
        SettingsAccessor.setBaseUrl(url)
    }
}
