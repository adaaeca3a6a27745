/*
 * Caches the fetched id for isReady and getId.
 */
package oaid

import android.content.Context
import app.splash.AsyncCallback

/** Asks the device's OAID service for the advertising id and keeps the answer. */
object OaidHelper {
    /**
     * Volatile because it is written on the answer's thread and read from any thread; it stays
     * empty until an answer arrives.
     */
    @Volatile private var id = ""

    fun isReady(): Boolean = id.isNotEmpty()

    fun getId(): String = id

    fun fetch(context: Context, callback: AsyncCallback) {
        DeviceOaidService.request(context, { oaid ->
            id = oaid
            callback.onSuccess(oaid, 0)
        }, { error -> callback.onFailure(error) })
    }
}
