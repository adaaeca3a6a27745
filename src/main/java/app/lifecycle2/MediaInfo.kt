/*
 * Holds its four values read-only behind accessor functions; only the video URL must be passed,
 * and the rest default to null.
 */
package app.lifecycle2

/**
 * What the video screen plays: the video, its cover image, the link behind the cover, and in
 * [title] the kind of link, by which UrlOpener opens it.
 */
class MediaInfo(
    private val videoUrl: String?,
    private val coverUrl: String? = null,
    private val linkUrl: String? = null,
    private val title: String? = null
) {
    fun videoUrl() = videoUrl
    fun coverUrl() = coverUrl
    fun linkUrl() = linkUrl
    fun title() = title
}
