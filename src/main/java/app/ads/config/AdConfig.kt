/*
 * Holds the host's values, read-only, for AdInitializer.setup; summary joins both channels and the
 * version with slashes, such as "a/b/1.0".
 */
package app.ads.config

/**
 * What the host gives the ad code at start: the channels, the app version, the user id and the
 * splash activities.
 */
class AdConfig(
    val channel: String,
    val realChannel: String,
    val version: String,
    val provider: UserIdProvider,
    val splashActivity: Class<*>?,
    val otherSplashActivity: Class<*>?
) {
    fun summary(): String = "$channel/$realChannel/$version"
}
