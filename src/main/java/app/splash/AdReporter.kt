/*
 * Keeps local ad counters and sends ad-related reports to a server without blocking the caller.
 * Per-day and running counts live in Preferences, and server-provided CPM settings are written to
 * KvStore. Most public methods fill a HashMap with device and app fields, then launch a coroutine
 * on ProcessLifecycleOwner's lifecycleScope with Dispatchers.IO, so they return at once and
 * outlive any single screen. requestAdWithCallback ties these together: it updates counters
 * through incrementCounter and saveClickCount, sends the ad request through reportService, then
 * raises the total and daily counts and calls uploadStats. Three service handles (adReporter,
 * reporter and reportService) are created lazily on first use and then shared.
 */
package app.splash

import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTClientBidding
import util.DeviceInfo
import util.KvStore
import util.Logger
import common.Preferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 上报获取逻辑
 *
 * 广告数据上报模块。
 *
 * 负责广告相关的本地计数（按日期存储在 [Preferences] 中）以及通过 [ReportService]
 * 在后台协程中向服务端上报数据。
 */
internal object AdReporter {

    /**
     * Built on first access, so the Retrofit adapter is only created once deviceReportTask
     * actually runs; every later call reuses the same instance.
     */
    private val adReporter by lazy {
        RetrofitBuilder.buildServiceAdapter(AdServiceApi::class.java)
    }

    /**
     * Suspends, so it must be called from a coroutine; the network call switches to Dispatchers.IO
     * itself, so the caller may be on the main dispatcher. The enabled flag is only forwarded to
     * launchVerificationWorker.
     */
    private suspend fun deviceReportTask(enabled: Boolean) {
        // The stored value must be a String; this read sits before the try block, so a value of
        // another type throws to the caller instead of being logged.
        val licenseEntry = KvStore.getValue(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            ""
        ) as String
        // With no stored entry nothing is sent and no KvStore value changes, so previously saved
        // CPM settings stay in effect.
        if (licenseEntry.isEmpty()) return

        // Every parameter value is a String; the numeric AppConfig fields below are converted with
        // toString.
        val reportDeviceParam = HashMap<String, String>()
        reportDeviceParam[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            DeviceInfo.getDeviceId()
        reportDeviceParam[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            licenseEntry
        // Uses a decoded default when the key has no stored value; the same String cast rule
        // applies.
        reportDeviceParam[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            KvStore.getValue(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ) as String
        reportDeviceParam[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            Build.MODEL
        reportDeviceParam[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            AppConfig.sdkTimestamp.toString()
        reportDeviceParam[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            AppConfig.sdkFlag.toString()

        // Any Exception from the request, the response handling or the KvStore writes lands in the
        // catch below; settings already written before the failure stay written.
        try {
            // Only the request runs on IO; after withContext returns, the rest continues on the
            // caller's dispatcher.
            val dataConfigResp = withContext(Dispatchers.IO) {
                adReporter.fetchCpmConfig(reportDeviceParam)
            }

            // A null data field ends the method with no writes, no log line and no environment
            // report.
            val cpmConfig = dataConfigResp.data
            if (cpmConfig != null) {
                // Each property is read once into a local, so the same values go to storage, to
                // the log line and to the filter check.
                val cpmComplete = cpmConfig.cpmComplete
                val activatePlan = cpmConfig.activatePlan
                val delayActivateCpm = cpmConfig.delayActivateCpm
                val lowSplashCpmFilter = cpmConfig.lowSplashCpmFilter
                val topAdCount = cpmConfig.topAdCount
                val adValueCount = cpmConfig.adValueCount
                val splashCpmValue = cpmConfig.splashCpmValue
                val insertCpmValue = cpmConfig.insertCpmValue
                val videoCpmValue = cpmConfig.videoCpmValue
                val feedCpmValue = cpmConfig.feedCpmValue
                val vipMode = cpmConfig.isVipMode
                val vipModeHotSplashSeconds = cpmConfig.vipModeHotSplashSeconds

                // 存储CPM相关标志位
                KvStore.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    cpmComplete
                )
                KvStore.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    activatePlan
                )
                KvStore.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    delayActivateCpm
                )
                KvStore.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    lowSplashCpmFilter
                )
                KvStore.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    topAdCount
                )
                KvStore.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    adValueCount
                )
                KvStore.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    splashCpmValue
                )
                KvStore.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    insertCpmValue
                )
                KvStore.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    videoCpmValue
                )
                KvStore.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    feedCpmValue
                )
                KvStore.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    vipMode
                )

                // Builds one log line that alternates decoded labels and values, in the same order
                // as the KvStore writes above.
                val stringBuilder = StringBuilder()
                stringBuilder.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                stringBuilder.append(cpmComplete)
                stringBuilder.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                stringBuilder.append(activatePlan)
                stringBuilder.append(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                stringBuilder.append(delayActivateCpm)
                stringBuilder.append(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                stringBuilder.append(lowSplashCpmFilter)
                stringBuilder.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                stringBuilder.append(topAdCount)
                stringBuilder.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                stringBuilder.append(adValueCount)
                stringBuilder.append(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                stringBuilder.append(splashCpmValue)
                stringBuilder.append(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                stringBuilder.append(insertCpmValue)
                stringBuilder.append(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                stringBuilder.append(videoCpmValue)
                stringBuilder.append(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                stringBuilder.append(feedCpmValue)
                stringBuilder.append(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                stringBuilder.append(vipMode)

                Logger.error(stringBuilder.toString())

                // Only a filter value of exactly 0 starts the environment report. For example, 0
                // launches it, while 1 or -1 skips it.
                if (lowSplashCpmFilter == 0) {
                    // The returned Job is not awaited, so deviceReportTask can finish before the
                    // environment report does.
                    launchVerificationWorker(enabled)
                }
            }

        } catch (exception: Exception) {
            // Only a fixed decoded message is logged; the exception and its stack trace are
            // dropped.
            Logger.error(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }


    /**
     * Serves as the initializer function handed to lazy for reporter. As an object it is one
     * shared instance, and invoke builds the service from a decoded string and the ApiService
     * interface.
     */
    object ReportServiceHolder : () -> ApiService {
        override fun invoke(): ApiService {
            val decoded = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return ApiClient.getInstance().createService(decoded, ApiService::class.java)
        }
    }

    /**
     * lazy runs ReportServiceHolder.invoke once on first access, synchronized by default, and
     * caches the ApiService it returns.
     */
    val reporter: ApiService by lazy(ReportServiceHolder)

    /**
     * Suspends on the caller's dispatcher, because it does not switch context itself. The map is
     * HashMap<String, Any> because it mixes the KvStore value with strings.
     */
    suspend fun sendReport(eventName: String) {
        val data = HashMap<String, Any>()
        data[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            DeviceInfo.getDeviceId()
        data[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            KvStore.get(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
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
            // Throwable is caught here, so a cancellation raised inside sendEvent also ends the
            // call normally instead of propagating to the caller.
            reporter.sendEvent(data)
        } catch (ex: Throwable) {
        }
    }


    @JvmField
    val AD_TYPE_FIRST = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val AD_TYPE_SECOND = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val AD_TYPE_THIRD = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val AD_TYPE_FOURTH = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val AD_TYPE_FIFTH = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val AD_TYPE_SIXTH = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val AD_TYPE_SEVENTH = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * 懒加载的上报服务实例，首次使用时才创建。
     */
    val reportService: ReportService by lazy {
        // Every use in this object is inside an IO coroutine, so creation happens off the main
        // thread, and lazy makes sure only one instance is built.
        ReportService.create()
    }

    /**
     * 事件名称映射表。
     */
    @JvmField
    val EVENT_NAMES: HashMap<String, String> = hashMapOf(
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf())
    )

    /**
     * 广告请求并上报的核心方法。
     *
     * 1. 更新本地计数
     * 2. 在后台协程中上报设备与广告信息，并通过回调返回结果
     * 3. 更新总量 / 当日统计数据，最后触发统计上传
     *
     * @param onResult 结果回调，默认为空实现
     */
    fun requestAdWithCallback(
        adType: String,
        platform: String,
        adSlot: String,
        showCount: Int,
        clickCount: Int,
        userId: String?,
        activity: FragmentActivity,
        onResult: (String?) -> Unit = {}
    ) {
        // ====== 第一步：更新本地计数 ======
        incrementCounter(showCount)
        // Stores showCount under a key made of the day and the slot, and only when adSlot equals
        // AD_TYPE_THIRD.
        saveClickCount(adSlot, showCount)
        // clickCount goes under a single fixed key with no date in it, so each call overwrites the
        // previous value.
        Preferences.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), clickCount)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val eventNames = EVENT_NAMES
        if (eventNames.containsKey(adSlot)) {
            eventNames[adSlot].toString()
        }

        // ====== 第二步：构建上报参数并在后台协程中发送 ======
        val fingerprint = AppProfile.getStoredFingerprint()
        // Logged before the request is sent; a null userId prints as the text null through string
        // concatenation.
        Logger.info(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + fingerprint
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + showCount
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + clickCount
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userId
        )
        // Every value is a non-null String: nullable launch values become empty strings, and
        // numbers are converted with toString.
        val params = HashMap<String, String>()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = DeviceInfo.getDeviceId()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            Preferences.get(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = AppProfile.getAppVersion()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = showCount.toString()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = platform
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = adSlot
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = Build.MODEL
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = fingerprint
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = AppProfile.getSystemVersion()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = AppProfile.getBrand()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = AppProfile.getChannel()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = AppProfile.getNetworkType()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = AppLauncher.getLaunchSession() ?: ""
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = AppLauncher.getLaunchToken() ?: ""
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = AppLauncher.getLaunchSource() ?: ""
        // When userId is null the entry is left out entirely rather than sent empty.
        if (userId != null) {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = userId
        }
        // The process-wide scope is used rather than the activity's, so the request keeps running
        // after the activity is destroyed; that is why the isFinishing check below exists.
        val owner: LifecycleOwner = ProcessLifecycleOwner.get()
        owner.lifecycleScope.launch(Dispatchers.IO) {
            // Runs on an IO worker; whatever requestAd returns, null included, is what onResult
            // receives.
            val result = reportService.requestAd(params, adType, adSlot, showCount)
            // onResult runs on the IO thread, not the main thread, and is skipped once the
            // activity is finishing; callers that touch views must switch threads themselves.
            if (!activity.isFinishing) {
                onResult(result)
            }
        }

        // ====== 第三步：更新总量 / 当日统计数据 ======
        Logger.info(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Preferences.getValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0) as Int
        // When the stored marker equals the decoded constant, the method returns early. The ad
        // request has already been launched, but the counters and uploadStats are skipped.
        val storedMarker = Preferences.getValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "") as String
        if (storedMarker == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            return
        }
        // Counters that were never stored read as 0.
        val totalCount = Preferences.getValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0) as Int
        var dailyCount = Preferences.getValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0) as Int
        // The total grows by exactly one for every call that gets past the marker check, whatever
        // the adSlot.
        val newTotal = totalCount + 1
        val firstTypeCount = Preferences.getValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0) as Int
        val fourthTypeCount = Preferences.getValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0) as Int
        val thirdTypeCount = Preferences.getValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0) as Int
        val fifthTypeCount = Preferences.getValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0) as Int

        // 对应类型的计数落在 1..showCount 范围内时，当日计数加一
        when (adSlot) {
            // Example: with showCount = 3 and a stored type count of 2, 2 is in 1..3, so
            // dailyCount rises by one; a stored 0 or 4 leaves it unchanged. If showCount is below
            // 1 the range is empty and no slot adds anything.
            AD_TYPE_FIRST -> {
                if (firstTypeCount in 1..showCount) {
                    dailyCount++
                }
            }

            AD_TYPE_THIRD -> {
                if (thirdTypeCount in 1..showCount) {
                    dailyCount++
                }
            }

            AD_TYPE_FOURTH -> {
                if (fourthTypeCount in 1..showCount) {
                    dailyCount++
                }
            }

            // AD_TYPE_SECOND, AD_TYPE_SIXTH, AD_TYPE_SEVENTH and any other slot fall to the empty
            // else branch, so for them only the total changes.
            AD_TYPE_FIFTH -> {
                if (fifthTypeCount in 1..showCount) {
                    dailyCount++
                }
            }

            else -> {
            }
        }
        // Both counters are written after the branch, even when dailyCount is unchanged.
        Preferences.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), newTotal)
        Preferences.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dailyCount)
        // The returned Job is discarded, so the upload is not awaited and its failure never
        // reaches this method.
        uploadStats(false)
    }

    /**
     * 读取当日的展示计数。
     */
    fun getShowCount(): Int {
        // The key is a decoded prefix plus DateProvider's day string, the same key
        // incrementCounter writes, so the count starts again from 0 on each new day.
        val day = DateProvider.today()
        return Preferences.getValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + day, 0) as Int
    }

    /**
     * 读取当日保存的计数，不存在时返回 -1。
     */
    fun getSavedCount(): Int {
        // The key is the day prefix plus a decoded suffix; the default of -1 separates "nothing
        // saved today" from a stored 0.
        val day = DateProvider.today()
        return Preferences.getValue(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + day
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            -1
        ) as Int
    }

    /**
     * 向服务端上报广告展示数据。
     */
    fun reportAdShow(
        requestId: String?,
        status: Int,
        adType: String,
        adSource: String,
        adDataId: String,
        ecpm: Int
    ) {
        // The parameters are built on the calling thread; only the send moves to IO.
        val fingerprint = AppProfile.getStoredFingerprint()
        Logger.info(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + requestId
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adType
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + status
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adSource
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adDataId
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + fingerprint
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ecpm
        )
        val params = HashMap<String, String>()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = DeviceInfo.getDeviceId()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            Preferences.get(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = AppProfile.getAppVersion()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = ecpm.toString()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = adSource
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = adDataId
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = status.toString()
        // A null requestId is sent as an empty string, so the key is always present.
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = requestId ?: ""
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = adType
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = Build.MODEL
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = fingerprint
        val owner: LifecycleOwner = ProcessLifecycleOwner.get()
        // Fire-and-forget: the caller gets neither the response nor any failure.
        owner.lifecycleScope.launch(Dispatchers.IO) {
            reportService.reportAdShow(params)
        }
    }

    /**
     * 累加当日计数并返回累加后的值。
     */
    fun incrementCounter(count: Int): Int {
        // Example: a stored 5 for today and count = 2 give 7, which is both saved and returned. On
        // a new day the read falls back to 0, so the result equals count; a negative count lowers
        // the stored value.
        val day = DateProvider.today()
        val total = (Preferences.getValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + day, 0) as Int) + count
        Logger.info(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + day
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + total
        )
        Preferences.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + day, total)
        return total
    }

    /**
     * 仅当广告位为 [AD_TYPE_THIRD] 时，覆盖保存当日计数。
     */
    fun saveClickCount(adSlot: String, clickCount: Int) {
        val day = DateProvider.today()
        val key = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + day +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adSlot
        // Any slot other than AD_TYPE_THIRD leaves storage untouched.
        if (AD_TYPE_THIRD == adSlot) {
            Preferences.put(key, clickCount)
        }
    }

    /**
     * 上报客户端竞价结果。
     */
    fun reportBidding(bidding: TTClientBidding, slotId: String, price: String) {
        // The two calls run in order inside one coroutine: bidding.win is reached only after
        // reportService.reportBidding returns without throwing.
        val owner: LifecycleOwner = ProcessLifecycleOwner.get()
        owner.lifecycleScope.launch(Dispatchers.IO) {
            reportService.reportBidding(bidding, slotId, price)
            // A price that does not parse as a number is passed to win as null.
            bidding.win(price.toDoubleOrNull())
        }
    }

    /**
     * 上报单个事件。
     */
    fun reportEvent(event: String) {
        // Runs on the process scope with the IO dispatcher, so the event is sent even if the
        // calling screen closes, and the caller sees no result.
        val owner: LifecycleOwner = ProcessLifecycleOwner.get()
        owner.lifecycleScope.launch(Dispatchers.IO) {
            reportService.reportEvent(event)
        }
    }

    /**
     * 上报广告事件详情。
     */
    fun reportAdEvent(adType: String, event: String, detail: String) {
        // The three arguments go to reportService unchanged; nothing is checked or defaulted here.
        val owner: LifecycleOwner = ProcessLifecycleOwner.get()
        owner.lifecycleScope.launch(Dispatchers.IO) {
            reportService.reportAdEvent(adType, event, detail)
        }
    }

    /**
     * 批量上报。
     */
    fun reportBatch(pageUrls: List<String>) {
        // The whole list goes out in one reportBatch call, on one background coroutine.
        val owner: LifecycleOwner = ProcessLifecycleOwner.get()
        owner.lifecycleScope.launch(Dispatchers.IO) {
            reportService.reportBatch(pageUrls)
        }
    }

    /**
     * 在后台协程中上传统计数据（参数当前未使用）。
     */
    fun uploadStats(force: Boolean): Job {
        // Returns the Job so a caller can await or cancel the upload; requestAdWithCallback does
        // neither.
        val owner: LifecycleOwner = ProcessLifecycleOwner.get()
        return owner.lifecycleScope.launch(Dispatchers.IO) {
            reportService.uploadStats()
        }
    }

    /**
     * 上报运行环境信息。
     *
     * @param isStartup 是否在应用启动时上报
     */
    fun launchVerificationWorker(isStartup: Boolean): Job {
        // isStartup is passed through unchanged. deviceReportTask calls this with its enabled flag
        // when lowSplashCpmFilter is 0.
        val owner: LifecycleOwner = ProcessLifecycleOwner.get()
        return owner.lifecycleScope.launch(Dispatchers.IO) {
            reportService.reportEnvironment(isStartup)
        }
    }
}
