package app.ads

import app.splash.AdInitializer
import app.splash.SettingsAccessor

/** The consent flags of the stored config, and the member flag the ad code reads. */
object ConfigResponse {
    fun isConsentGiven(): Boolean = SettingsAccessor.getConfig()?.isCompliant == "1"

    fun isConsentRequired(): Boolean = SettingsAccessor.getConfig()?.compliantAdInit == "1"

    fun setUnderAge(member: Boolean) = AdInitializer.setUserAgreed(member)
}
