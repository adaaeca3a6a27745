/*
 * Bridges the SDK's full-screen load listener to the coroutine that FullScreenAdLoader.requestAd
 * suspends. Each outcome is reported under the request id the loader generated, and then the
 * continuation is resumed with the ad or with null. The caller's VideoAdCallback receives events
 * along the way.
 */
package app.splash

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class FullScreenLoadCallback(
    private val isPreload: Boolean,
    private val callback: VideoAdCallback?,
    private val adKey: String,
    private val continuation: Continuation<TTFullScreenVideoAd?>
) : TTAdNative.FullScreenVideoAdListener {
    /**
     * Preload failures are reported but not passed to the callback, so only foreground loads
     * trigger onVideoFailed; a null message becomes the text "null".
     */
    override fun onError(code: Int, message: String?) {
        // 加载失败回调
        if (!isPreload) callback?.onVideoFailed(code, message.toString())
        // The error code travels in the adType field, with status -1 and an eCPM of 0.
        AdReporter.reportAdShow(
            requestId = adKey,
            status = -1,
            adType = code.toString(),
            adSource = StringDecoder.decode(
                byteArrayOf(
                    25, 67, 25, 95, 95, 102, 31, 121, 66, 97, 82, 95, 89,
                    97, 7, 114, 89, 26, 24, 124, 67, 126, 58, 120, 6, 1, 116
                ),
                byteArrayOf(44, 26, 104, 55, 44, 31, 120, 46)
            ),
            adDataId = StringDecoder.decode(
                byteArrayOf(
                    11, 99, 3, 78, 81, 29, 25, 83, 113, 101, 127, 37,
                    29, 25, 44, 46, 113, 22, 88, 21, 11
                ), byteArrayOf(104, 23, 55, 86, 55, 66, 92, 121)
            ),
            ecpm = 0
        )
        // Resuming with null makes requestAd skip the enqueue and release its in-flight slot.
        continuation.resume(null)
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
        // 加载完成：上报最佳报价并恢复挂起的请求
        Diagnostics.Logger.infoWithTag(
            StringDecoder.decode(byteArrayOf(90, 92, 17, 31, 77, 101), byteArrayOf(57, 47, 97, 22, 56, 5)),
            StringDecoder.decode(
                byteArrayOf(8, 77, 48, 6, 97, 40, 82, 11, 16, 112, 90, 89, 1, 127, 50, 38, 53, 35, 36, 95, 20, 78, 58, 9, 87, 47),
                byteArrayOf(99, 36, 94, 110, 15, 86, 59, 65)
            )
        )
        // This is also sent for preloads, so a refill that completes later triggers this callback
        // as well.
        callback?.onAdDismissed()
        Diagnostics.Logger.error(
            StringBuilder().append(StringDecoder.decode(
                byteArrayOf(
                    45, 19, 5, 75, 98, 57, 102, 52, 51, 31, 34, 39, 106, 10, 33,
                    83, 29, 21
                ), byteArrayOf(85, 120, 98, 47, 11, 79, 12, 122)
            )
            ).append(
                ad?.mediationManager?.bestEcpm
            ).toString()
        )
        // Runs only when mediation has a best eCPM; a missing or null-parsed value falls back to 0
        // before truncation, so for example "7.5" reports 7.
        ad?.mediationManager?.bestEcpm?.let { info ->
            val ecpmInt = info.ecpm?.let { NumberParser.parseFloat(it) ?: 0f }?.toInt() ?: 0
            AdReporter.reportAdShow(
                adKey,
                status = 1,
                adType = StringDecoder.decode(
                    byteArrayOf(
                        38, 81, 67, 86, 66,
                        25, 42, 119, 44, 8
                    ), byteArrayOf(77, 40, 46, 41, 36, 106, 66, 5)
                ),
                adSource = info.sdkName ?: "",
                adDataId = StringDecoder.decode(
                    byteArrayOf(
                        15, 28, 110, 110, 2, 69,
                        25, 7, 36, 86, 85, 18, 83, 74, 94, 62, 3, 65,
                        13, 1, 64, 107, 100, 53, 6, 86, 86, 3, 87
                    ),
                    byteArrayOf(102, 97, 91, 108, 5, 21, 106, 97)
                ),
                ecpm = ecpmInt
            )

        }
        // Resumes at load time rather than on caching, so a queued ad may not be ready yet, which
        // is why loadAndShow checks isReady before showing. A null ad resumes the same way an
        // error does.
        continuation.resume(ad)
    }


    override fun onFullScreenVideoCached() {
        // 可留空，不需要实现
    }

    /**
     * The callback learns that a loaded ad has been cached through onAdShown.
     */
    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
        callback?.onAdShown()
    }


}
