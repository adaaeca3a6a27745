/*
 * Decorates the SDK interaction listener that the loader builds for a fetched ad, forwarding every
 * event unchanged. Only onAdShow adds work: when mediation reports a shown eCPM, it sends reports
 * keyed by the request id assigned at load, then passes the event on.
 */
package app.splash

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

class FullScreenListenerWrapper(
    private val listener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener,
    private val ad: TTFullScreenVideoAd,
    private val request: AdRequestHolder,
    private val activity: FragmentActivity,
) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    override fun onAdClose() {
        listener.onAdClose()
    }

    override fun onAdShow() {
        // 上报广告展示
        ad.mediationManager.showEcpm?.let { info ->
            Diagnostics.Logger.error(
                StringDecoder.decode(
                    byteArrayOf(
                        86, 100, 117, 90, 110, 98, 30, 112, 88,
                        91, 42, 87, 69, 32
                    ),
                    byteArrayOf(43, 9, 29, 60, 31, 11, 11, 120)
                ) + info
            )
            // The eCPM arrives as text and is truncated to whole units, with a missing value
            // counting as 0; for example "12.8" gives 12.
            val price = (info.ecpm?.let { NumberParser.parseFloat(it) } ?: 0f).toInt()
            // The stored value is read with a default of 0 and cast to Int, so the value under
            // this key must be an Int.
            val oldValue = Diagnostics.Preferences.getValue(
                StringDecoder.decode(
                    byteArrayOf(
                        91, 70, 28, 18, 25,
                        24, 100, 88, 48, 3, 119, 29, 6, 2
                    ),
                    byteArrayOf(62, 35, 68, 119, 73, 118, 78, 35)
                ), 0
            ) as Int
            // Running total that includes this show's price; for example, a stored 40 plus a price
            // of 12 gives 52.
            val allValue = oldValue + price
            AdReporter.requestAdWithCallback(
                request.requestId,
                info.sdkName.toString(),
                StringDecoder.decode(
                    byteArrayOf(
                        59, 94, 91, 82, 64,
                        40, 54, 105, 59, 126
                    ),
                    byteArrayOf(76, 55, 62, 63, 41, 89, 88, 35)
                ),
                price,
                allValue,
                null,
                activity
            )
            // Show report with status 2, sharing its request id with the status 1 load report sent
            // by FullScreenLoadCallback.
            AdReporter.reportAdShow(
                requestId = request.requestId, status = 2,
                adType = StringDecoder.decode(
                    byteArrayOf(
                        58, 22, 118, 6, 122,
                        29, 58, 121, 99, 47
                    ),
                    byteArrayOf(120, 87, 49, 66, 6, 104, 87, 18)
                ),
                adSource = info.sdkName.toString(),
                adDataId = StringDecoder.decode(
                    byteArrayOf(
                        53, 7, 116, 20, 13,
                        10, 35, 64, 24, 85, 117, 32, 30, 20,
                        41, 126, 93, 30, 117, 42, 75, 80, 13, 83
                    ),
                    byteArrayOf(91, 71, 31, 60, 79, 111, 112, 45)
                ),
                ecpm = price
            )

        }
        // Forwarded after the reports are sent, and also when no eCPM was available.
        listener.onAdShow()
    }

    override fun onAdVideoBarClick() {
        listener.onAdVideoBarClick()
    }

    override fun onSkippedVideo() {
        listener.onSkippedVideo()
    }

    override fun onVideoComplete() {
        listener.onVideoComplete()
    }

}
