/*
 * Lets express-ad callers override only the events they need, since every event defaults to doing
 * nothing.
 */
package listener

import android.view.View

/** Events of an express (banner) ad; every method has an empty default body. */
interface AdInteractionListener {
    fun onAdClick() {}
    fun onAdShow() {}
    fun onAdClose() {}
    fun onDislike() {}
    fun onAdViewShown(adView: View?) {}
    fun onAdViewHidden(adView: View?) {}
    fun onRenderSuccess(adView: View, renderWidth: Float, renderHeight: Float) {}
}
