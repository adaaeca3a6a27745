/*
 * Shows a feed ad in a Flutter platform view. A container layout is inflated, and the plugin's ad
 * manager renders the ad into it at the given width. Render and dislike callbacks go back over the
 * channel. If the plugin or its activity is null, no ad is requested and the view stays empty.
 */
package app.ad.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ads.flutter.plugin.DefaultValues
import ads.flutter.plugin.FlutterAdPlugin
import ads.flutter.plugin.R
import listener.FeedAdListener
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

/**
 * Like BannerAdView, but only a width is given. The height is known only once the ad renders, and it
 * is reported in onRenderSuccess. Events carry adUUID because all views share the channel.
 */
class NativeAdView(
    context: Context,
    adUUID: String,
    width: Float,
    val channel: MethodChannel,
    binaryMessenger: BinaryMessenger,
    viewId: Int,
    creationParams: Map<String?, Any?>?,
    plugin: FlutterAdPlugin?,
) : PlatformView {
    /**
     * Inflated with no parent, because the Flutter host attaches this root view itself.
     */
    private val view: View = LayoutInflater.from(context).inflate(DefaultValues.containerFeedLayout, null)

    /**
     * The ad manager renders into this container, and dispose empties it.
     */
    private val adContainer: LinearLayout = view.findViewById<LinearLayout>(R.id.fl_ad)

    override fun getView(): View = view

    override fun dispose() {
        adContainer.removeAllViews()
    }

    init {
        // This block must stay below view and adContainer. Kotlin runs initializers in declaration
        // order, so the container would not be set yet if the block came first.
        plugin?.getActivity()?.let { activity ->
            plugin.getAdManager()?.showFeedAd(activity, adContainer, object : FeedAdListener {
                override fun onRenderSuccess(adView: View, renderWidth: Float, renderHeight: Float) {
                    super.onRenderSuccess(adView, renderWidth, renderHeight)

                    // Only the rendered height is sent, so Flutter can size the slot; the width
                    // stays what the caller passed in.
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
            }, width)
        }
    }
}
