/*
 * Inflates the feed container layout when the view is constructed. If the plugin, its activity and
 * its ad manager are all present, it asks the ad manager to show a banner of the given width and
 * height inside the fl_ad container. The listener passed with that request reports back on the
 * shared method channel: onRenderSuccess carries the adUUID and the rendered height, and onCancel
 * carries the adUUID when the user dislikes the ad. getView hands Flutter the inflated root to
 * embed, and dispose empties only the ad container.
 */
package app.ad.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ads.flutter.plugin.DefaultValues
import ads.flutter.plugin.FlutterAdPlugin
import ads.flutter.plugin.R
import listener.AdInteractionListener
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

/**
 * Hosts one banner ad. Every view shares one channel, so each event carries adUUID to mark which
 * view it belongs to.
 */
class BannerAdView(
    context: Context,
    adUUID: String,
    width: Float,
    height: Float,
    val channel: MethodChannel,
    binaryMessenger: BinaryMessenger,
    viewId: Int,
    creationParams: Map<String?, Any?>?,
    plugin: FlutterAdPlugin?,
) : PlatformView {
    /**
     * Inflated with a null parent, so the layout's root is not attached here and its own layout
     * params are not applied; Flutter attaches it when embedding.
     */
    private val view: View = LayoutInflater.from(context).inflate(DefaultValues.containerFeedLayout, null)

    private val adContainer: LinearLayout = view.findViewById<LinearLayout>(R.id.fl_ad)

    override fun getView(): View = view

    override fun dispose() {
        // Removes the ad views on disposal; the inflated root view is kept.
        adContainer.removeAllViews()
    }

    /**
     * Runs after view and adContainer are set, because Kotlin runs property initializers and init
     * blocks in declaration order; placed above them, adContainer would not be set yet when the
     * banner request uses it.
     */
    init {
        // If plugin, its activity or adManager is null, nothing loads, and the view stays empty
        // with no event sent.
        plugin?.getActivity()?.let { activity ->
            plugin.getAdManager()?.showBanner(activity, adContainer, width, height, object : AdInteractionListener {
                override fun onRenderSuccess(adView: View, renderWidth: Float, renderHeight: Float) {
                    super.onRenderSuccess(adView, renderWidth, renderHeight)

                    // Sends the rendered height back to Flutter, not the height that was
                    // requested.
                    channel.invokeMethod(
                        "onRenderSuccess",
                        hashMapOf("adUUID" to adUUID, "height" to renderHeight)
                    )
                }

                override fun onDislike() {
                    super.onDislike()
                    // 用户点击不感兴趣，通知 Flutter 端取消
                    channel.invokeMethod(
                        "onCancel",
                        hashMapOf("adUUID" to adUUID)
                    )
                }
            }, true)
        }
    }
}
