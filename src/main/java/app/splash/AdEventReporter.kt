/*
 * Every member is a one-line pass-through, so behaviour, threading and failures all belong to
 * AdReporter.
 */
package app.splash

/**
 * 启动与曝光事件的上报入口，转交 [AdReporter]。
 */
internal object AdEventReporter {
    fun getReporter(): ReportService = AdReporter.getReporter()

    /**
     * isStartup reaches the verification worker launcher unchanged.
     */
    fun launchBackgroundJob(isStartup: Boolean) = AdReporter.launchVerificationWorker(isStartup)

    fun reportBatch(pageUrls: List<String>) = AdReporter.reportBatch(pageUrls)

    fun reportAdEvent(adType: String, event: String, detail: String) = AdReporter.reportAdEvent(adType, event, detail)
}
