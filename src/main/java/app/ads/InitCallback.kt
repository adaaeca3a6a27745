/*
 * The ad start-up's replies; AdStartup.initWithConfig itself calls onAgreementNeeded when there is
 * no agreement.
 */
package app.ads

/** Answers of the ad start-up to the plug-in. */
interface InitCallback {
    fun onSuccess()
    fun onFailure()
    fun onShown()
    /** The agreement is still to be accepted. */
    fun onAgreementNeeded()
    /** The channel the config assigns. */
    fun onMessage(channel: String)
}
