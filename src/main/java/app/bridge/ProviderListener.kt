/*
 * Each report reads the provider when it arrives, so a provider set later still receives it. With
 * no provider set the report is dropped, and onCountdownFinish never reaches the provider.
 */
package app.bridge

import app.lifecycle2.PlayerListener

/**
 * Hands the video screen's reports on to [ProviderHolder.provider], ending the ad as a reward
 * video's close does: closed after the countdown, rewarded and closed (the provider's onAdError);
 * skipped or failed, failed and closed (its onAdTimeout).
 */
object ProviderListener : PlayerListener {
    override fun onShow() { ProviderHolder.provider?.onShow() }
    override fun onCountdownFinish() {}
    override fun onError() { ProviderHolder.provider?.onAdTimeout() }
    override fun onSkip() { ProviderHolder.provider?.onAdTimeout() }
    override fun onClose() { ProviderHolder.provider?.onAdError() }
}
