/*
 * Builds a map of a stored preference plus the ad type, slot and load method, and asks the
 * reporter for a report token with it. On a 200 reply it compares the returned value with a fixed
 * string and saves a fixed token in AppConfig when they match; any other code is only logged.
 */
package app.splash

/**
 * 发送广告上报
 */
suspend fun sendAdReport(adType: String, adSlot: String, loadMethod: String) {

    val params = HashMap<String, String>()

    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
        Diagnostics.Preferences.get(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = adType
    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = adSlot
    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = loadMethod

    // Failures of the request and of the response handling are swallowed
    runCatching {
        val reportTokenResponse: LdResponse<LdKeyHolder> = AdReporter.getReporter().fetchReportToken(params)
        if (reportTokenResponse.code == 200) {
            if (reportTokenResponse.data?.value == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                AppConfig.saveToken(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            // This runs for every 200 reply, matched or not, and string concatenation prints
            // "null" when the reply has no data.
            Diagnostics.Logger.debug(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + reportTokenResponse.data?.value)
        } else {
            Diagnostics.Logger.error(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
}
