// Stand-in for the device's OAID service (the system service that hands out the advertising id).
// It answers the id the tester gives in the system property "oaid", or fails when none is given.
package oaid

import android.content.Context
import kotlin.concurrent.thread

object DeviceOaidService {
    fun request(context: Context, onId: (String) -> Unit, onError: (Exception) -> Unit) {
        thread {
            val id = System.getProperty("oaid")
            if (id.isNullOrEmpty()) onError(IllegalStateException("no OAID on this device")) else onId(id)
        }
    }
}
