/*
 * Adapts three plain lambdas to the VideoAdCallback interface so the loader can drive a caller's
 * UI without the caller implementing the whole interface. Four events are mapped: a message and a
 * video failure both end in onClosed, a click runs onShown, and a dismissal runs onLoaded, with
 * logging first on the message, click and dismissal paths.
 */
package app.splash

class AdCallbackAdapter(
    private val onShown: () -> Unit,    // 广告展示
    private val onClosed: () -> Unit,        // 广告结束或加载失败
    private val onLoaded: () -> Unit        // 广告加载完成
) : VideoAdCallback {
    /**
     * loadAndShow calls this with an empty message when the fetched ad is not ready; the message
     * itself is ignored and the flow ends as a close.
     */
    override fun onAdMessage(message: String) {
        Diagnostics.Logger.infoWithTag(
            StringDecoder.decode(
                byteArrayOf(
                    16, 29, 105, 48,
                    52, 117
                ), byteArrayOf(75, 83, 5, 111, 11, 65)
            ),
            StringDecoder.decode(
                byteArrayOf(
                    85, 11, 47, 14, 83, 44, 37, 3, 10, 86, 44, 43, 9,
                    103, 117, 13, 65, 27, 13, 68, 94, 3, 106, 39, 13, 41, 120
                ),
                byteArrayOf(76, 84, 14, 19, 20, 4)
            )
        )
        Diagnostics.Logger.error(
            StringDecoder.decode(
                byteArrayOf(
                    76, 49, 40, 14, 101, 68, 28, 122, 34, 15, 107, 5, 68, 6,
                    51, 17, 46, 68
                ), byteArrayOf(68, 81, 81, 123, 1, 39, 80, 6)
            )
        )
        onClosed()
    }

    /**
     * FullScreenLoadCallback calls this for load errors only when not preloading, so a failed
     * foreground load closes while failed preloads stay silent.
     */
    override fun onVideoFailed(code: Int, message: String) {
        onClosed()
    }

    override fun onAdClicked() {
        Diagnostics.Logger.infoWithTag(
            StringDecoder.decode(
                byteArrayOf(
                    41, 70, 122, 51, 77, 82
                ), byteArrayOf(88, 6, 14, 85, 36, 53)
            ),
            StringDecoder.decode(
                byteArrayOf(
                    52, 60, 52, 5, 3, 15, 69, 51, 34, 10, 79, 61, 21, 113,
                    42, 120, 100, 67, 57, 41, 32, 91, 104, 114, 91, 27
                ),
                byteArrayOf(118, 5, 81, 107, 85, 21)
            )
        )
        onShown.invoke()
    }

    /**
     * The loader sends onAdDismissed when a load completes or when a queued ad already exists, so
     * onLoaded fires at those points.
     */
    override fun onAdDismissed() {
        Diagnostics.Logger.errorWithTag(
            StringDecoder.decode(
                byteArrayOf(
                    31, 68, 122, 106, 16, 38
                ), byteArrayOf(8, 27, 13, 25, 7, 20)
            ),
            StringDecoder.decode(
                byteArrayOf(
                    49, 11, 120, 8, 7, 100, 17, 47, 60, 6, 18, 113, 15, 70, 99, 49,
                    3, 120, 63, 99, 46, 104, 35, 75, 32
                ),
                byteArrayOf(64, 62, 17, 97, 114, 1)
            )
        )
        onLoaded.invoke()
    }
}
