/*
 * Attaches the ad plug-in in two steps that must come in order. onAttachedToEngine only keeps the
 * binding and opens the method and event channels. onAttachedToActivity then builds a
 * FlutterAdPlugin for that activity, makes it the handler of both channels and registers its
 * platform views; run before an engine attach, it returns without doing anything. Detaching from
 * the activity clears both handlers but keeps the channels, so a reattach after a config change
 * builds a fresh handler on the same channels, while detaching from the engine also drops the
 * binding and the channels.
 */
package ads.flutter.plugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

/**
 * The ad plug-in's start: once the host attaches it to an activity, a [FlutterAdPlugin] answers
 * the method channel, feeds the event channel and registers its platform views.
 */
class FlutterAdsPlugin : FlutterPlugin, ActivityAware {
    companion object {
        const val METHOD_CHANNEL = "plugins.com.sq.flutter/ads"
        const val EVENT_CHANNEL = "plugins.com.sq.flutter/ads_event"
    }

    private var engine: FlutterPlugin.FlutterPluginBinding? = null
    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        engine = binding
        methodChannel = MethodChannel(binding.binaryMessenger, METHOD_CHANNEL)
        eventChannel = EventChannel(binding.binaryMessenger, EVENT_CHANNEL)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        onDetachedFromActivity()
        engine = null
        methodChannel = null
        eventChannel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        val channel = methodChannel ?: return
        val plugin = FlutterAdPlugin(binding.activity, engine ?: return, channel)
        channel.setMethodCallHandler(plugin)
        eventChannel?.setStreamHandler(plugin)
        plugin.registerPlatformViews()
    }

    override fun onDetachedFromActivity() {
        methodChannel?.setMethodCallHandler(null)
        eventChannel?.setStreamHandler(null)
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)
}
