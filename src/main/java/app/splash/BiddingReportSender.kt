/*
 * Collects the device id, a stored preference, the device model, the bids fetched for the given
 * bidding object as JSON, the ad type and load method, and app, SDK and plugin version fields into
 * one map. It then logs the map as JSON and sends it through the reporter. When the bid fetch
 * returns null, the function logs and returns before anything is sent.
 */
package app.splash

import android.os.Build
import com.bytedance.sdk.openadsdk.TTClientBidding
import com.google.gson.GsonBuilder

/**
 * 发送上报
 */
suspend fun sendBiddingReport(bidding: TTClientBidding, adType: String, loadMethod: String) {

    val params = HashMap<String, Any>()
    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = Diagnostics.DeviceInfo.getDeviceId()
    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
        Diagnostics.Preferences.get(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    val redactBrand = Build.MODEL
    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = redactBrand

    val bidAdResponses = BidAdLoader.instance.fetchAds(bidding)
    if (bidAdResponses == null) {
        Diagnostics.Logger.debug(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        return
    }

    val gson = GsonBuilder().disableHtmlEscaping().create()
    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = gson.toJson(bidAdResponses)
    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = adType
    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = loadMethod

    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = SdkInfo.encodedAppName

    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
        ObjectGraphScanner.getPluginVersion().toString()
    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = SdkInfo.baiduSdkVersion
    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = SdkInfo.integrationVersion
    params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = SdkInfo.encodedSdkName

    // The same Gson instance serializes the whole map, so the bid JSON already stored in it
    // appears as a nested, quote-escaped string.
    Diagnostics.Logger.debug(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + gson.toJson(params))

    // Request failures are swallowed
    runCatching {
        AdReporter.getReporter().sendBidding(params)
    }
}
