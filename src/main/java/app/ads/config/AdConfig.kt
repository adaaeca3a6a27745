package app.ads.config

/**
 * What the host gives the ad code at start: [name] is the channel, [description] the real
 * channel, [image] and [companyName] the splash activities.
 */
class AdConfig(
    val name: String,
    val description: String,
    val version: String,
    val provider: UserIdProvider,
    val image: Class<*>?,
    val companyName: Class<*>?
) {
    fun summary(): String = "$name/$description/$version"
}
