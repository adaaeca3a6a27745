package app.bridge

import app.lifecycle2.PlayerListener

/** Hands the video screen's reports on to [ProviderHolder.provider]. */
object ProviderListener : PlayerListener {
    override fun onShow() { ProviderHolder.provider?.onShow() }
    override fun onCountdownFinish() { ProviderHolder.provider?.onAdTimeout() }
    override fun onError() { ProviderHolder.provider?.onAdError() }
    override fun onSkip() { ProviderHolder.provider?.onAdDismissed() }
    override fun onClose() { ProviderHolder.provider?.onAdDismissed() }
}
