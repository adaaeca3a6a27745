/*
 * Wraps an ApiService: every call not defined here goes straight to api. Each report below runs
 * through attempt, which logs any Exception and yields null instead of throwing. Reports keyed by
 * device build their map with device.
 */
package app.splash

import android.os.Build
import com.bytedance.sdk.openadsdk.TTClientBidding
import util.DeviceInfo

/**
 * 上报服务：[AdReporter] 的各项上报经 [ApiService] 发往服务端，其余接口原样转交。
 * 上报尽力而为：请求失败只记日志。
 */
internal class ReportService(private val api: ApiService) : ApiService by api {

    /** 上报一次广告请求并发送广告上报，返回服务端给出的值。 */
    suspend fun requestAd(params: HashMap<String, String>, adType: String, adSlot: String, showCount: Int): String? =
        attempt {
            // Request and report share one attempt: if sendAdReport throws, the value already read
            // is dropped and null is returned.
            val value = api.sendAdRequest(params).data?.value
            sendAdReport(adType, adSlot, showCount.toString())
            value
        }

    suspend fun reportAdShow(params: HashMap<String, String>) {
        attempt { api.sendAdShow(params) }
    }

    /** 上报竞价：带上读取器从竞价广告中找到的各家出价。 */
    suspend fun reportBidding(bidding: TTClientBidding, slotId: String, price: String) {
        attempt { sendBiddingReport(bidding, slotId, price) }
    }

    suspend fun reportEvent(event: String) {
        // Not wrapped in attempt, so a failure here reaches the caller.
        AdReporter.sendReport(event)
    }

    suspend fun reportAdEvent(adType: String, event: String, detail: String) {
        attempt { api.sendAdEvent(device("adType" to adType, "event" to event, "detail" to detail)) }
    }

    suspend fun reportBatch(pageUrls: List<String>) {
        // Joined with commas, e.g. ["a", "b"] becomes "a,b".
        attempt { api.sendPackageList(device("pkgList" to pageUrls.joinToString(","))) }
    }

    suspend fun uploadStats() {
        attempt {
            api.sendStats(device("showCount" to AdReporter.getShowCount(), "savedCount" to AdReporter.getSavedCount()))
        }
    }

    suspend fun reportEnvironment(isStartup: Boolean) {
        attempt {
            // The build fields come from the platform; the flag travels as "true" or "false".
            api.sendEnvironment(hashMapOf("deviceId" to DeviceInfo.getDeviceId(), "model" to Build.MODEL,
                "os" to Build.VERSION.RELEASE, "startup" to isStartup.toString()))
        }
    }

    /** 服务端自投放的视频广告（视频、封面、跳转链接与跳转方式），无应答时为 null。 */
    suspend fun fetchVideoAd(): AdInfo2? = attempt { api.fetchVideoAdInfo(hashMapOf("deviceId" to DeviceInfo.getDeviceId())).extractData() }

    /** 上报设备信息。 */
    suspend fun submit(params: HashMap<String, String>) {
        attempt { api.sendDeviceInfo(params) }
    }

    /**
     * deviceId is put first, so a "deviceId" pair in values replaces it.
     */
    private fun device(vararg values: Pair<String, Any>): HashMap<String, Any> =
        hashMapOf<String, Any>("deviceId" to DeviceInfo.getDeviceId()).apply { putAll(values) }

    /**
     * Returns block's result, or null after logging when it throws any Exception.
     */
    private suspend fun <T> attempt(block: suspend () -> T): T? = try {
        block()
    } catch (e: Exception) {
        Diagnostics.Logger.error("report failed: $e")
        null
    }

    companion object {
        /**
         * Reports through AdReporter's reporter service.
         */
        fun create(): ReportService = ReportService(AdReporter.reporter)
    }
}

/** [AdReporter] 的上报服务（其 `reporter` 属性已占用 getReporter 这一 JVM 名）。 */
internal fun AdReporter.getReporter(): ReportService = reportService
