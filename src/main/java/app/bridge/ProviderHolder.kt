/*
 * JVM fields, so Java callers reach them directly, that tie the video screen's reports to the
 * current ad provider; either slot may be null.
 */
package app.bridge

import app.lifecycle2.VideoAdProvider
import app.lifecycle2.PlayerListener

/** The provider set by AppSetup.setProvider and the listener the video screen reports to. */
object ProviderHolder {
    @JvmField
    var provider: VideoAdProvider? = null

    /** By default the screen's reports go on to [provider]; AppSetup.setListener replaces it. */
    @JvmField
    var listener: PlayerListener? = ProviderListener
}
