package app.splash

import android.os.Build
import util.DeviceInfo
import util.KvStore
import app.storage.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object AdReporter {

    private val adReporter by lazy {
        RetrofitBuilder.buildServiceAdapter(AdServiceApi::class.java)
    }

    private suspend fun deviceReportTask(enabled: Boolean) {
        val licenseEntry = KvStore.getValue(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            ""
        ) as String
        if (licenseEntry.isEmpty()) return

        val reportDeviceParam = HashMap<String, String>()
        reportDeviceParam[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            DeviceInfo.getDeviceId()
        reportDeviceParam[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            licenseEntry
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

        try {
            val dataConfigResp = withContext(Dispatchers.IO) {
                adReporter.fetchEntry06(reportDeviceParam)
            }

            val cpmConfig = dataConfigResp.data
            if (cpmConfig != null) {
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

                if (lowSplashCpmFilter == 0) {
                    launchReportScope(enabled)
                }
            }

        } catch (exception: Exception) {
            Logger.error(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
}
