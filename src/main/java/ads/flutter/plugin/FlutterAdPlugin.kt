/*
 * Connects a Flutter app to native ad and startup services. One instance is built per Activity and
 * serves three roles: it answers calls on the main method channel, streams ad lifecycle events
 * back over an event channel, and registers platform view factories. onMethodCall dispatches by
 * method name. Status queries return values read from AdStartup, ConfigFlags, ConfigKeys or
 * DeviceInfo. Show and preload calls go through an AdHelper, which exists only when the host
 * Activity is a FragmentActivity. Ad callbacks reach Dart through sendEvent, which delivers only
 * after onListen has stored a sink, and initAd updates the shared variableChannel that
 * getVariableChannel reports.
 */
package ads.flutter.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import core.AppContext
import com.zero.flutter_gromore_ads.page.AdSplashActivity
import com.zero.flutter_gromore_ads.page.DrawVideoFullScreenActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale
import app.ads.AdHelper
import app.ads.AdStartup
import app.ads.ConfigFlags
import app.ads.InitCallback
import app.ads.config.AdConfig
import app.ads.config.UserIdProvider
import app.ad.payload.AdParams
import app.ad.view.BannerAdViewFactory
import app.ad.view.NativeAdViewFactory
import listener.AdStateListener
import sdkinit.UtilsInitializer
import oaid.OaidHelper
import drawvideo.DrawFullViewFactory
import dramahome.DramaHomeViewFactory
import dramaplay.DramaPlayViewFactory
import app.splash.AppStorage.AdInitializer
import app.splash.AppStorage.ActivityRegistry
import app.splash.AppStorage.ConfigKeys
import app.splash.AppStorage.DeviceInfo
import app.splash.AppStorage.Logger

/**
 * Flutter广告插件主类
 */
class FlutterAdPlugin(
    private val activity: Activity,
    private val pluginBinding: FlutterPlugin.FlutterPluginBinding,
    private val methodChannel: MethodChannel
) : MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    
    companion object {
        /**
         * Held weakly so the static companion does not keep the Activity-bound plugin alive. Each
         * new construction overwrites it, so getInstance returns the most recently built plugin,
         * or a cleared reference once that plugin is collected.
         */
        private var instanceRef: WeakReference<FlutterAdPlugin>? = null
        
        /**
         * 获取插件实例引用
         */
        fun getInstance(): WeakReference<FlutterAdPlugin>? = instanceRef
    }
    
    private val TAG = FlutterAdPlugin::class.java.simpleName
    /**
     * Starts empty and is set by initAd from its channel argument. Any InitCallback.onMessage from
     * initAd or acceptedAgreementForSplash may then replace it, and getVariableChannel returns
     * whichever value was written last.
     */
    private var variableChannel: String = ""
    /**
     * Caches MethodChannels created at runtime, keyed by name, so repeated registration requests
     * for one name share a single channel instance.
     */
    private val channelMap = mutableMapOf<String, MethodChannel>()
    /**
     * Non-null only between onListen and onCancel; while it is null, sendEvent drops events
     * instead of queueing them.
     */
    private var eventSink: EventChannel.EventSink? = null
    /**
     * Stays null unless the host is a FragmentActivity. In that case every show and preload path
     * below does nothing but still replies true.
     */
    private var adManager: AdHelper? = null
    
    init {
        // 初始化广告管理器
        if (activity is FragmentActivity) {
            // Only a FragmentActivity host gets a helper, and the helper is constructed with that
            // Activity itself.
            adManager = AdHelper(activity)
        }
        
        // 保存实例引用
        instanceRef = WeakReference(this)
        
        // 初始化MMKV存储
        MMKV.initialize(activity, MMKVLogLevel.LevelError)
        // The global context receives the Application rather than the Activity, so it is not tied
        // to this Activity's lifecycle; library setup on the next step also uses the Application.
        AppContext.context = activity.application
        
        // 初始化相关库
        UtilsInitializer.init(activity.application)
    }
    
    // EventChannel.StreamHandler 实现
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        // A null sink is ignored, so any earlier sink stays in place instead of being cleared.
        events?.let {
            eventSink = it
        }
    }
    
    override fun onCancel(arguments: Any?) {
        // Clearing the sink turns later sendEvent calls into no-ops until the next onListen.
        eventSink = null
    }
    
    // MethodCallHandler 实现
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Most branches reply synchronously. initAd and acceptedAgreementForSplash reply later
        // from their callbacks. Names not listed fall to notImplemented, which Flutter surfaces on
        // the Dart side as a MissingPluginException.
        when (call.method) {
            "initAd" -> {
                // Missing arguments fall back to defaults: empty strings in general, and '000' for
                // realChannel, the same code ChannelVendor.DEFAULT carries.
                variableChannel = call.argument<String>("channel") ?: ""
                val realChannel = call.argument<String>("realChannel") ?: "000"
                val appVersion = call.argument<String>("version") ?: ""
                // The Boolean is round-tripped through its string form. True becomes 'true' and
                // parses back to true, while a missing argument yields null and falls to false, so
                // agreement is never null.
                val agreement = call.argument<Boolean>("isAgreement")?.toString()?.toBooleanStrictOrNull() ?: false
                val userId = call.argument<String>("userId") ?: ""
                AdStartup.load(activity.application)

                // Both trailing class arguments name AdSplashActivity. The user id provider
                // ignores its Context and returns the userId captured from this call, so a changed
                // id on the Dart side needs another initAd call to take effect.
                val config = AdConfig(
                    variableChannel,
                    realChannel,
                    appVersion,
                    object : UserIdProvider {
                        override fun getUserId(ctx: Context): String = userId
                    },
                    AdSplashActivity::class.java,
                    AdSplashActivity::class.java
                )

                // The pending reply is sent from onSuccess (null), onFailure ("startover") or
                // onAgreementNeeded ("showYinSi"). onShown sends nothing.
                AdStartup.initWithConfig(activity.application, agreement, config, object : InitCallback {
                    override fun onSuccess() {
                        result.success(null)
                    }

                    override fun onFailure() {
                        result.success("startover")
                    }

                    override fun onShown() {}

                    override fun onAgreementNeeded() {
                        result.success("showYinSi")
                    }

                    // The startup flow can replace the channel at any point, including after the
                    // reply has been sent, so later getVariableChannel results may differ from the
                    // channel argument sent with initAd.
                    override fun onMessage(channel: String) {
                        variableChannel = channel
                    }
                })
            }
            
            "isShowAd" -> {
                result.success(true)
            }
            
            "isOAIDReady" -> {
                result.success(OaidHelper.isReady())
            }
            
            "acceptedAgreementForSplash" -> {
                // Uses the same callback shape as initAd but passes no agreement flag or config.
                // onAgreementNeeded sends nothing here, so only onSuccess or onFailure completes
                // this call.
                AdStartup.init(activity.application, object : InitCallback {
                    override fun onSuccess() {
                        result.success(null)
                    }
                    override fun onFailure() {
                        result.success("startover")
                    }
                    override fun onShown() {}
                    override fun onAgreementNeeded() {}
                    override fun onMessage(channel: String) {
                        variableChannel = channel
                    }
                })
            }
            
            "getOAID" -> {
                result.success(AdStartup.getOaid())
            }
            
            "getTeleSwitch" -> {
                result.success(AdStartup.getTeleSwitch())
            }
            
            "isH5Pay" -> {
                result.success(AdStartup.isH5Pay())
            }
            
            "isShowFastUninstall" -> {
                result.success(AdStartup.isShowFastUninstall())
            }
            
            "isOpenPay" -> {
                result.success(AdStartup.isOpenPay())
            }
            
            "accountCorrectionSwitch" -> {
                result.success(AdStartup.getAccountCorrectionSwitch())
            }
            
            "getAndroidId" -> {
                result.success(AdStartup.getAndroidId())
            }
            
            "getTeleUserEnterCount" -> {
                result.success(AdStartup.getTeleUserEnterCount())
            }
            
            "getRealChannel" -> {
                // Reports a code derived from the device manufacturer through getChannelVendor,
                // not the realChannel argument given to initAd.
                result.success(getChannelVendor().getCode())
            }
            
            "isAscribeUser" -> {
                result.success(AdStartup.isAscribeUser())
            }
            
            "getVariableChannel" -> {
                result.success(variableChannel)
            }
            
            "getBlackType" -> {
                result.success(AdStartup.getBlackType())
            }
            
            "getModel" -> {
                result.success(AdStartup.getModel())
            }
            
            "getBusinessId" -> {
                result.success(AdStartup.getBusinessId())
            }
            
            "getUA" -> {
                result.success(AdStartup.getUserAgent())
            }
            
            "isNormAd" -> {
                result.success(AdStartup.isNormAd())
            }
            
            "isBlack" -> {
                result.success(AdStartup.isBlack())
            }
            
            "isBackground" -> {
                // This reads ConfigFlags, not AdStartup, unlike most of the status queries
                // above.
                result.success(ConfigFlags.isCompliant())
            }
            
            "isOnlySplashAd" -> {
                result.success(ConfigFlags.isCompliantAdInit())
            }
            
            "prepareVideo" -> {
                prepareVideo(call, result)
            }
            
            "prepareInterstitial" -> {
                prepareInterstitial(call, result)
            }
            
            "requestPermissionIfNecessary" -> {
                handlePermissionRequest(call, result)
            }
            
            "showRewardVideoAd" -> {
                showRewardVideoAd(call, result)
            }
            
            "showCustomCountInterstitialAd" -> {
                showCustomCountInterstitialAd(call, result)
            }
            
            "showInterstitialAd" -> {
                showInterstitialAd(call, result)
            }
            
            "showInterstitialFullAd" -> {
                showInterstitialFullAd(call, result)
            }
            
            "showSplashAd" -> {
                showSplashAd(call, result)
            }
            
            "showCustomSplashAd" -> {
                showCustomSplashAd(call, result)
            }
            
            "showOtherSplashAd" -> {
                // Shares its handler with showCustomSplashAd, so both method names launch the
                // splash screen with type 2 and the same set of extras.
                showCustomSplashAd(call, result)
            }
            
            "startNativeVideo" -> {
                // Replies true even when no FragmentActivity is available and no screen is
                // started.
                startNativeVideo()
                result.success(true)
            }
            
            "addShortCut" -> {
                // Shortcut calls act only when the host is a FragmentActivity, yet every one of
                // them replies true.
                getActivity()?.let { ActivityRegistry.addShortCut(it, false) }
                result.success(true)
            }
            
            "addShortCut2" -> {
                val className = call.argument<String>("className") ?: ""
                // A missing className is passed on as an empty string rather than rejected.
                getActivity()?.let { ActivityRegistry.addShortCutForClass(it, className, false) }
                result.success(true)
            }
            
            "removeShortCut" -> {
                getActivity()?.let { ActivityRegistry.removeShortCut(it, false) }
                result.success(true)
            }
            
            "isFromShortCut" -> {
                val isFromShortCut = call.argument<Boolean>("isFromShortCut")?.toString()?.toBooleanStrictOrNull() ?: false
                ActivityRegistry.setFromShortCut(isFromShortCut)
                result.success(true)
            }
            
            "setIsMember" -> {
                val isMemberStr = call.argument<String>("isMember") ?: ""
                // Only strings that parse to the integer 1 mean member: '1' and '01' give true,
                // while '0', 'true' or a missing argument give false.
                val isMember = when(isMemberStr.toIntOrNull()) {
                    1 -> true
                    else -> false
                }
                ConfigFlags.setMember(isMember)
                result.success(true)
            }
            
            "setAdLaunchListener" -> {
                // Replaces the listener with one that forwards two callbacks as events with fixed
                // names and a literal 'adUUID' tag. onAdLoaded becomes onRefreshRole, and
                // onMuteChanged becomes buyH5Result with its isMute value dropped.
                AdStartup.setCallback(object : AdStateListener {
                    override fun onAdLoaded() {
                        sendEvent(AdParams("navitiveToFlutter", "onRefreshRole", "adUUID", HashMap()))
                    }
                    override fun onMuteChanged(isMute: Boolean) {
                        sendEvent(AdParams("navitiveToFlutter", "buyH5Result", "adUUID", HashMap()))
                    }
                })
                result.success(true)
            }
            
            "setFastUninstall" -> {
                // Reads the key 'setFastUninstall', the same as the method name, using the same
                // string round-trip parsing as isAgreement.
                val isFastUninstall = call.argument<Boolean>("setFastUninstall")?.toString()?.toBooleanStrictOrNull() ?: false
                AdStartup.setFastUninstall(isFastUninstall)
                result.success(true)
            }
            
            "initVideo" -> {
            }
            
            "requestAllDrama" -> {
            }
            
            "requestDrama" -> {
            }
            
            "requestDramaByCategory" -> {
            }
            
            "searchDrama" -> {
            }
            
            "createChannelAndRegisterPlatformView" -> {
                // A repeated name reuses the cached channel. Flutter's registry returns false when
                // a view type is already registered; that result is ignored here, so the reply is
                // true either way.
                val channelName = call.argument<String>("channelName") ?: ""
                val methodChannel = getOrCreateChannel(channelName, pluginBinding.binaryMessenger)
                pluginBinding.platformViewRegistry.registerViewFactory(
                    channelName, NativeAdViewFactory(pluginBinding.binaryMessenger, this, methodChannel)
                )
                result.success(true)
            }
            
            "createChannelAndRegisterPlatformBannerView" -> {
                // Follows the native view branch, but the factory builds banner views bound to the
                // per-name channel instead of the plugin's main channel.
                val channelName = call.argument<String>("channelName") ?: ""
                val methodChannel = getOrCreateChannel(channelName, pluginBinding.binaryMessenger)
                pluginBinding.platformViewRegistry.registerViewFactory(
                    channelName, BannerAdViewFactory(pluginBinding.binaryMessenger, this, methodChannel)
                )
                result.success(true)
            }
            
            "getTodayCpm" -> {
                result.success(ConfigKeys.getTodayCpm())
            }
            
            "getTodayLastRewardVideoCpm" -> {
                result.success(ConfigKeys.getTodayLastRewardVideoCpm())
            }
            
            "onEvent" -> {
                // A missing action is reported as an empty string rather than skipped.
                val action = call.argument<String>("action") ?: ""
                AdInitializer.reportEvent(action)
                result.success(true)
            }
            
            "getProjectConfig" -> {
                // Builds a new map with fifteen keys on every call, reading each value from
                // DeviceInfo at that moment, so the values are never cached between calls.
                val config = hashMapOf(
                    "projectId" to DeviceInfo.getProjectId(),
                    "appClient" to DeviceInfo.getAppClient(),
                    "appId" to DeviceInfo.getAppId(),
                    "aliMobileOneClickLoginKey" to DeviceInfo.getAliMobileOneClickLoginKey(),
                    "appIcpRecordNumber" to DeviceInfo.getAppIcpRecordNumber(),
                    "gdMobileOneClickLoginKey" to DeviceInfo.getGdMobileOneClickLoginKey(),
                    "policyLink" to DeviceInfo.getPolicyLink(),
                    "serviceLink" to DeviceInfo.getServiceLink(),
                    "memberLink" to DeviceInfo.getMemberLink(),
                    "withdrawalLink" to DeviceInfo.getWithdrawalLink(),
                    "disclaimerLink" to DeviceInfo.getDisclaimerLink(),
                    "personalInfoLink" to DeviceInfo.getPersonalInfoLink(),
                    "sdkInfoLink" to DeviceInfo.getSdkInfoLink(),
                    "wxAppId" to DeviceInfo.getWxAppId(),
                    "pangleAppId" to DeviceInfo.getPangleAppId()
                )
                result.success(config)
            }
            
            else -> {
                result.notImplemented()
            }
        }
    }
    
    /**
     * Preloading needs both a FragmentActivity and a helper. Otherwise nothing is preloaded but
     * the caller still receives true, so the reply does not confirm that a preload happened.
     */
    private fun prepareInterstitial(call: MethodCall, result: MethodChannel.Result) {
        getActivity()?.let {
            adManager?.preloadInterstitial(it)
        }
        result.success(true)
    }
    
    private fun showCustomSplashAd(call: MethodCall, result: MethodChannel.Result) {
        // Extras are the caller's strings passed through unchanged, with empty strings for missing
        // keys. Type 2 marks this as the custom splash, compared with type 1 in showSplashAd.
        if (adManager != null && activity is FragmentActivity) {
            val adUUID = call.argument<String>("adUUID") ?: ""
            val type = 2
            // count arrives as a string: '3' gives 3, while a non-numeric or missing value gives
            // 1.
            val count = call.argument<String>("count")?.toIntOrNull() ?: 1
            val adScene = call.argument<String>("adScene") ?: ""
            val backgroundRes = call.argument<String>("backgroundResource") ?: ""
            val marginBottom = call.argument<String>("progressMarginBottom") ?: ""
            val customHint = call.argument<String>("progressText") ?: ""
            val hintTextColor = call.argument<String>("progressTextColor") ?: ""
            val progressBgColor = call.argument<String>("progressBackgroundColor") ?: ""
            val progressColor = call.argument<String>("progressColor") ?: ""
            
            val intent = Intent(activity, AdSplashActivity::class.java).apply {
                putExtra("type", type)
                putExtra("count", count)
                putExtra("adScene", adScene)
                putExtra("adUUID", adUUID)
                putExtra("backgroundResource", backgroundRes)
                putExtra("progressMarginBottom", marginBottom)
                putExtra("progressText", customHint)
                putExtra("progressTextColor", hintTextColor)
                putExtra("progressBackgroundColor", progressBgColor)
                putExtra("progressColor", progressColor)
            }
            
            activity.startActivity(intent)
            // Replaces the default transition with a fade, applied to the launch that was just
            // started.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        result.success(true)
    }
    
    /**
     * Lifecycle callbacks become interstitialType events tagged with the caller's adUUID, so Dart
     * can match them to its request. The method reply is sent at once and does not wait for the
     * ad.
     */
    private fun showInterstitialAd(call: MethodCall, result: MethodChannel.Result) {
        if (adManager != null && activity is FragmentActivity) {
            val adUUID = call.argument<String>("adUUID") ?: ""
            
            // The activity check above smart-casts activity to FragmentActivity for this call.
            // Each override calls super first, then emits its event.
            adManager?.showInterstitial(activity, object : AdHelper.ShowCallback {
                override fun onShow() {
                    super.onShow()
                    sendEvent(AdParams("interstitialType", "onShow", adUUID, HashMap()))
                }
                
                override fun onLoaded() {
                    super.onLoaded()
                    sendEvent(AdParams("interstitialType", "onLoaded", adUUID, HashMap()))
                }
                
                override fun onClose() {
                    super.onClose()
                    sendEvent(AdParams("interstitialType", "onClose", adUUID, HashMap()))
                }
            })
        }
        result.success(true)
    }
    
    /**
     * Follows showInterstitialAd but uses the full-screen video call and tags its events fullType.
     */
    private fun showInterstitialFullAd(call: MethodCall, result: MethodChannel.Result) {
        if (adManager != null && activity is FragmentActivity) {
            val adUUID = call.argument<String>("adUUID") ?: ""
            
            adManager?.showFullScreenVideo(activity, object : AdHelper.FullScreenVideoCallback {
                override fun onShow() {
                    super.onShow()
                    sendEvent(AdParams("fullType", "onShow", adUUID, HashMap()))
                }
                
                override fun onLoaded() {
                    super.onLoaded()
                    sendEvent(AdParams("fullType", "onLoaded", adUUID, HashMap()))
                }
                
                override fun onClose() {
                    super.onClose()
                    sendEvent(AdParams("fullType", "onClose", adUUID, HashMap()))
                }
            })
        }
        result.success(true)
    }
    
    private fun showCustomCountInterstitialAd(call: MethodCall, result: MethodChannel.Result) {
        if (adManager != null && activity is FragmentActivity) {
            val adUUID = call.argument<String>("adUUID") ?: ""
            // Unlike showCustomSplashAd, count is read here as an Int, defaulting to 1. Events
            // carry the same interstitialType tag that showInterstitialAd uses.
            val count = call.argument<Int>("count") ?: 1
            
            adManager?.showFullAd(activity, count, false, 0L, object : AdHelper.FullAdCallback {
                override fun onShow() {
                    super.onShow()
                    sendEvent(AdParams("interstitialType", "onShow", adUUID, HashMap()))
                }
                
                override fun onLoaded() {
                    super.onLoaded()
                    sendEvent(AdParams("interstitialType", "onLoaded", adUUID, HashMap()))
                }
                
                override fun onClose() {
                    super.onClose()
                    sendEvent(AdParams("interstitialType", "onClose", adUUID, HashMap()))
                }
            })
        }
        result.success(true)
    }
    
    /**
     * The three optional flags have different defaults. forceShowBlackAd and isShowBusinessId
     * default to false, and isShowErrorToast defaults to true. They are passed to showRewardAd
     * after the callback, in that order.
     */
    private fun showRewardVideoAd(call: MethodCall, result: MethodChannel.Result) {
        if (adManager != null && activity is FragmentActivity) {
            val adUUID = call.argument<String>("adUUID") ?: ""
            val isBlackMode = call.argument<Boolean>("forceShowBlackAd") ?: false
            val showErrorToast = call.argument<Boolean>("isShowErrorToast") ?: true
            val showBusinessId = call.argument<Boolean>("isShowBusinessId") ?: false
            
            adManager?.showRewardAd(activity, object : AdHelper.RewardCallback {
                override fun onShow() {
                    super.onShow()
                    sendEvent(AdParams("rewardType", "onShow", adUUID, HashMap()))
                }
                
                override fun onClose() {
                    super.onClose()
                    sendEvent(AdParams("rewardType", "onClose", adUUID, HashMap()))
                }
                
                override fun onRewarded() {
                    super.onRewarded()
                    sendEvent(AdParams("rewardType", "onReward", adUUID, HashMap()))
                }
                
                // A failure reaches Dart as onInValid and a reward as onReward, alongside onShow
                // and onClose. This path sends no onLoaded event.
                override fun onFailed() {
                    super.onFailed()
                    sendEvent(AdParams("rewardType", "onInValid", adUUID, HashMap()))
                }
            }, isBlackMode, showErrorToast, showBusinessId)
        }
        result.success(true)
    }
    
    /**
     * Uses the same gating and the same unconditional true reply as prepareInterstitial, applied
     * to reward video.
     */
    private fun prepareVideo(call: MethodCall, result: MethodChannel.Result) {
        getActivity()?.let {
            adManager?.preloadRewardVideo(it)
        }
        result.success(true)
    }
    
    private fun showSplashAd(call: MethodCall, result: MethodChannel.Result) {
        if (adManager != null && activity is FragmentActivity) {
            val adUUID = call.argument<String>("adUUID") ?: ""
            // Type 1 marks the standard splash. Unlike the custom splash, this path sends no count
            // or adScene extras.
            val type = 1
            val backgroundRes = call.argument<String>("backgroundResource") ?: ""
            val marginBottom = call.argument<String>("progressMarginBottom") ?: ""
            val customHint = call.argument<String>("progressText") ?: ""
            val hintTextColor = call.argument<String>("progressTextColor") ?: ""
            val progressBgColor = call.argument<String>("progressBackgroundColor") ?: ""
            val progressColor = call.argument<String>("progressColor") ?: ""
            
            val intent = Intent(activity, AdSplashActivity::class.java).apply {
                putExtra("type", type)
                putExtra("adUUID", adUUID)
                putExtra("backgroundResource", backgroundRes)
                putExtra("progressMarginBottom", marginBottom)
                putExtra("progressText", customHint)
                putExtra("progressTextColor", hintTextColor)
                putExtra("progressBackgroundColor", progressBgColor)
                putExtra("progressColor", progressColor)
            }
            
            activity.startActivity(intent)
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        result.success(true)
    }
    
    /**
     * Starts the full-screen draw video screen only when a FragmentActivity is available, and
     * applies no transition override.
     */
    private fun startNativeVideo() {
        getActivity()?.let {
            val intent = Intent(it, DrawVideoFullScreenActivity::class.java)
            it.startActivity(intent)
        }
    }
    
    /**
     * 发送事件到Flutter
     */
    fun sendEvent(params: Any) {
        // Only AdParams payloads are forwarded, converted with toMap; any other type is dropped.
        // The post goes to the UI thread because Flutter requires event sink calls on the platform
        // thread. The sink is read again inside the block because onCancel may clear it before the
        // posted block runs.
        if (eventSink != null && params is AdParams) {
            activity.runOnUiThread {
                eventSink?.success(params.toMap())
            }
        }
    }
    
    /**
     * 创建或获取MethodChannel
     */
    fun getOrCreateChannel(channelName: String, binaryMessenger: BinaryMessenger): MethodChannel {
        // getOrPut creates the channel on the first request for a name and returns the cached one
        // afterwards, so the binaryMessenger argument matters only on first creation.
        return channelMap.getOrPut(channelName) {
            MethodChannel(binaryMessenger, channelName)
        }
    }
    
    /**
     * 获取渠道代码
     */
    fun getChannelVendor(): ChannelVendor {
        // Lowercases the manufacturer with the device's default locale, then checks the four
        // vendor substrings in order; the first one contained wins. Example: 'Acme' becomes
        // 'acme', matches none, and maps to DEFAULT with code '000'.
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
        // An empty manufacturer returns DEFAULT before anything is logged.
        if (TextUtils.isEmpty(manufacturer)) {
            return ChannelVendor.DEFAULT
        }
        
        Logger.debugWithTag("当前手机厂商", manufacturer)
        
        return when {
            manufacturer.contains("HUEWAI".lowercase(Locale.getDefault())) -> ChannelVendor.HUEWAI
            manufacturer.contains("VIVO".lowercase(Locale.getDefault())) -> ChannelVendor.VIVO
            manufacturer.contains("XIAOMI".lowercase(Locale.getDefault())) -> ChannelVendor.XIAOMI
            manufacturer.contains("OPPO".lowercase(Locale.getDefault())) -> ChannelVendor.OPPO
            else -> ChannelVendor.DEFAULT
        }
    }
    
    /**
     * 注册平台视图
     */
    fun registerPlatformViews() {
        // 信息流广告视图
        pluginBinding.platformViewRegistry.registerViewFactory(
            "plugins.com.sq.flutter/feed_view",
            NativeAdViewFactory(pluginBinding.binaryMessenger, this, methodChannel)
        )
        
        // Banner广告视图
        pluginBinding.platformViewRegistry.registerViewFactory(
            "plugins.com.sq.flutter/banner_view",
            BannerAdViewFactory(pluginBinding.binaryMessenger, this, methodChannel)
        )
        
        // 短剧相关视图需要FragmentActivity
        val fragmentActivity = getActivity() ?: return
        
        // 全屏视频视图
        pluginBinding.platformViewRegistry.registerViewFactory(
            "plugins.com.sq.flutter/draw_full_view",
            DrawFullViewFactory(pluginBinding.binaryMessenger, fragmentActivity)
        )
        
        // 短剧首页视图
        pluginBinding.platformViewRegistry.registerViewFactory(
            "plugins.com.sq.flutter/drama_home_view",
            DramaHomeViewFactory(pluginBinding.binaryMessenger, fragmentActivity)
        )
        
        // 短剧播放视图
        pluginBinding.platformViewRegistry.registerViewFactory(
            "plugins.com.sq.flutter/drama_play_view",
            DramaPlayViewFactory(pluginBinding.binaryMessenger, fragmentActivity)
        )
    }
    
    /**
     * 处理权限请求，直接返回成功
     */
    private fun handlePermissionRequest(call: MethodCall, result: MethodChannel.Result) {
        result.success(true)
    }
    
    /**
     * 获取当前Activity
     */
    fun getActivity(): FragmentActivity? {
        // A host that is not a FragmentActivity yields null, which turns every getActivity()?.let
        // block in this class into a no-op.
        return if (activity is FragmentActivity) {
            activity
        } else {
            null
        }
    }
    
    /**
     * 获取广告管理器
     */
    fun getAdManager(): AdHelper? {
        // Returns the helper created in init, or null when the host is not a FragmentActivity.
        return adManager
    }
    
    /**
     * 渠道类型枚举
     */
    enum class ChannelVendor(private val code: String) {
        /**
         * Each constant carries a three-character code that getCode returns. getRealChannel sends
         * that code to Dart, and DEFAULT's '000' matches the fallback realChannel used by initAd.
         */
        OPPO("001"),
        VIVO("002"),
        XIAOMI("003"),
        HUEWAI("004"),
        HUAWAI("004"),
        DEFAULT("000");
        
        fun getCode(): String = code
    }
}
