/*
 * Toast helper that may be called from any thread.
 */
package app.splash

import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastUtil {
    object Messages {
        /** Shows [text] in a short toast, on the main thread. */
        fun show(text: String?) {
            // Posted to the main looper, since a toast needs a thread with a looper.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(AppContext.context, text, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
