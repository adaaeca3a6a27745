/*
 * Answers device, app and project questions on demand. Nothing is cached: each call reads Build,
 * the package manager or AssetConfig afresh. The app facts go through AppContext.context, so it
 * must be set first.
 */
package util

import android.os.Build
import app.splash.AdInitializer
import app.splash.AssetConfig
import core.AppContext

/**
 * Facts about the device (from [Build]), the app (its package info) and the project (the app's
 * asset config, whose keys are the names the plug-in hands to Dart).
 */
object DeviceInfo {

    private val context get() = AppContext.context

    /**
     * The same id as AdInitializer's, so reports and config requests carry one device id.
     */
    fun getDeviceId(): String = AdInitializer.getDeviceId()

    /**
     * The channel as written in the asset config.
     */
    fun getChannelName(): String = AssetConfig.getString("channel")

    fun getManufacturer(): String = Build.MANUFACTURER

    fun getBrand(): String = Build.BRAND

    /**
     * Width then height in pixels for the current display, e.g. "1080x2340".
     */
    fun getScreenSize(): String =
        context.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }

    fun getSdkVersion(): String = Build.VERSION.SDK_INT.toString()

    fun getOsName(): String = "Android"

    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun getDeviceModel(): String = Build.MODEL

    /**
     * Build.TIME is the build's time in ms since the epoch, sent as text.
     */
    fun getBuildTime(): String = Build.TIME.toString()

    fun getBuildType(): String = Build.TYPE

    fun getAppName(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getAppId(): String = context.packageName

    /**
     * versionName may be null, and it is sent as empty text then.
     */
    fun getAppVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * Project values are read from the asset config by these exact keys.
     */
    fun getProjectId(): String = AssetConfig.getString("projectId")
    fun getAppClient(): String = AssetConfig.getString("appClient")
    fun getAliMobileOneClickLoginKey(): String = AssetConfig.getString("aliMobileOneClickLoginKey")
    fun getAppIcpRecordNumber(): String = AssetConfig.getString("appIcpRecordNumber")
    fun getGdMobileOneClickLoginKey(): String = AssetConfig.getString("gdMobileOneClickLoginKey")
    fun getWxAppId(): String = AssetConfig.getString("wxAppId")
    fun getPangleAppId(): String = AssetConfig.getString("pangleAppId")

    // The links carry the names of ProtocolList's fields.
    fun getPolicyLink(): String = AssetConfig.getString("policy")
    fun getServiceLink(): String = AssetConfig.getString("service")
    fun getMemberLink(): String = AssetConfig.getString("member")
    fun getWithdrawalLink(): String = AssetConfig.getString("withdraw")
    fun getDisclaimerLink(): String = AssetConfig.getString("disclaimer")
    fun getPersonalInfoLink(): String = AssetConfig.getString("persDataLis")
    fun getSdkInfoLink(): String = AssetConfig.getString("sharingSDKList")
}
