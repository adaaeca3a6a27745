package app.splash

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 按日计数所用的日期（本地时区，yyyyMMdd）。
 */
internal object DateProvider {
    /**
     * A new SimpleDateFormat is made per call, so no non-thread-safe formatter is shared;
     * Locale.US keeps the digits ASCII.
     */
    fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
