/*
 * Builds one BannerAdView for each banner platform view Flutter creates, reading adUUID, width and
 * height from the creation args through their string form. For example {adUUID: "a1", width:
 * 320.0, height: 50} gives width "320.0" to 320f and height "50" to 50f.
 */
package app.ad.view

import android.content.Context
import ads.flutter.plugin.FlutterAdPlugin
import util.Logger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class BannerAdViewFactory(
    private val messenger: BinaryMessenger,
    private val plugin: FlutterAdPlugin?,
    private val channel: MethodChannel,
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    /**
     * Width and height must be present and numeric. A null value becomes the text "null", and
     * toFloat then throws. A missing adUUID arrives as the string "null".
     */
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Creation args that are not a map throw ClassCastException here; null args give a null
        // map, and the lookups below then see null.
        val creationParams = args as Map<String?, Any?>?
        Logger.debugWithTag("AdView","creationParams:${creationParams}")

        // 广告UUID
        val adUUID = creationParams?.get("adUUID").toString()
        // 广告宽度
        val width = creationParams?.get("width").toString().toFloat()
        // 广告高度
        val height = creationParams?.get("height").toString().toFloat()

        // The same channel goes to every view this factory creates.
        return BannerAdView(context, adUUID, width, height, channel, messenger, viewId, creationParams, plugin)
    }
}
