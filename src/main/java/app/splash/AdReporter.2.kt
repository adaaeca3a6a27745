package app.splash

import android.os.Build
import util.DeviceInfo
import util.KvStore
import app.core.Logger

/**
 * 上报获取逻辑
 */
object AdReporter {

    object ReportServiceHolder : () -> ApiService {
        override fun invoke(): ApiService {
            val decoded = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return ApiClient.getInstance().createService(decoded, ApiService::class.java)
        }
    }

    private val reporter: ApiService by lazy(ReportServiceHolder)

    suspend fun sendReport(eventName: String) {
        val data = HashMap<String, Any>()
        data[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            DeviceInfo.getDeviceId()
        data[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            KvStore.get(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ) as String
        data[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            Build.MODEL
        data[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = eventName
        data[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

        Logger.debug(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        // Failures are swallowed; the report is best effort.
        try {
            reporter.report(data)
        } catch (ex: Throwable) {
        }
    }
}
