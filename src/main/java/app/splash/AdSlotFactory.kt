/*
 * Builds AdSlot requests for several ad formats: default, splash, express, banner, portrait and
 * interstitial. Each takes its code id from SettingsAccessor and attaches a MediationAdSlot that
 * is unmuted at volume 1.0f with bid notification enabled. The splash slot sizes itself from the
 * activity's screen through DisplayUtils, while express and banner slots take their sizes from the
 * caller. The object also keeps one random UUID session id, created on first use and kept for as
 * long as the object lives.
 */
package app.splash

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import java.util.UUID

object AdSlotFactory {

    /**
     * The UUID is generated on the first read only, and every later read returns that same string.
     * Kotlin's default lazy mode is synchronized, so concurrent first reads still share a single
     * value.
     */
    private val sessionIdLazy: Lazy<String> = lazy(UuidSupplier)

    object UuidSupplier : () -> String {
        override fun invoke(): String = UUID.randomUUID().toString()
    }

    /**
     * Orientation 1 is passed as a raw number here and in the portrait and interstitial slots.
     */
    fun createDefaultAdSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId(
                SettingsAccessor.getDefaultCodeId()
            )
            .setOrientation(
                1
            )
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(false)
                    .setVolume(1.0f)
                    .setBidNotify(true)
                    .build()
            )
            .build()
    }

    /**
     * The express size is given in dp (screen width in dp, and the full-screen height converted
     * from px to dp). The image size reuses the raw px width and height, so both describe the same
     * full screen in different units.
     */
    fun createSplashAdSlot(activity: Activity): AdSlot {
        val screenWidthDp = DisplayUtils.getScreenWidthDp(activity)
        val screenWidthPx = DisplayUtils.getScreenWidth(activity)
        val fullScreenHeight = DisplayUtils.getFullScreenHeight(activity)
        val expressHeight =
            DisplayUtils.pxToDp(activity, fullScreenHeight.toFloat())

        return AdSlot.Builder()
            .setCodeId(SettingsAccessor.getSplashCodeId())
            .setExpressViewAcceptedSize(screenWidthDp, expressHeight)
            .setImageAcceptedSize(screenWidthPx, fullScreenHeight)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setSplashShakeButton(true)
                    .setSplashPreLoad(false)
                    .setMuted(false)
                    .setVolume(1.0f)
                    .setBidNotify(true)
                    .build()
            )
            .build()
    }

    /**
     * The activity parameter is not read here. The caller fixes the accepted size, and adCount
     * defaults to 1 request per load.
     */
    fun createExpressAdSlot(
        activity: Activity,
        expressViewWidth: Float,
        expressViewHeight: Float,
        adCount: Int = 1
    ): AdSlot {
        return AdSlot.Builder()
            .setCodeId(SettingsAccessor.getExpressCodeId())
            .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
            .setAdCount(adCount)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(false)
                    .setVolume(1.0f)
                    .setBidNotify(true)
                    .build()
            )
            .build()
    }

    fun createBannerAdSlot(
        activity: Activity,
        expressViewWidth: Float,
        adCount: Int = 1
    ): AdSlot {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + expressViewWidth
        // The accepted height is 0f, so only the width is set by the caller.
        return AdSlot.Builder()
            .setCodeId(SettingsAccessor.getBannerCodeId())
            .setExpressViewAcceptedSize(expressViewWidth, 0f)
            .setAdCount(adCount)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(false)
                    .setVolume(1.0f)
                    .setBidNotify(true)
                    .build()
            )
            .build()
    }

    fun createPortraitAdSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId(SettingsAccessor.getPortraitCodeId())
            .setOrientation(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(false)
                    .setVolume(1.0f)
                    .setBidNotify(true)
                    .build()
            )
            .build()
    }

    fun createInterstitialAdSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId(SettingsAccessor.getInterstitialCodeId())
            .setOrientation(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(false)
                    .setVolume(1.0f)
                    .setBidNotify(true)
                    .build()
            )
            .build()
    }

    /**
     * Each read goes through resolveSessionId, so every access yields the same lazily created id.
     */
    val sessionId: String
        get() = resolveSessionId()

    fun resolveSessionId(): String {
        return sessionIdLazy.value
    }
}
