/*
 * Reads both flags from the stored config on each call; each is true only for the string "1" and
 * false when no config is stored.
 */
package app.ads

import app.splash.AdInitializer
import app.splash.SettingsAccessor

/** The compliance flags of the stored config, and the member flag the ad code reads. */
object ConfigFlags {
    fun isCompliant(): Boolean = SettingsAccessor.getConfig()?.isCompliant == "1"

    fun isCompliantAdInit(): Boolean = SettingsAccessor.getConfig()?.compliantAdInit == "1"

    fun setMember(member: Boolean) = AdInitializer.setMember(member)
}
