/*
 * Gathers the ad start-up calls and the read-outs of stored config and device values that the ad
 * plug-in needs. Start-up goes in order: load initializes the asset config, then initWithConfig
 * sets up the initializer with the host's AdConfig and either starts the login request or, without
 * agreement, asks the callback for it. init alone starts the login request once agreement comes
 * later. Most getters read the stored config through SettingsAccessor, falling back to 0 or an
 * empty string when none is stored yet.
 */
package app.ads

import android.app.Application
import android.os.Build
import android.webkit.WebSettings
import app.ads.config.AdConfig
import app.splash.AdInitializer
import app.splash.AppPoller
import app.splash.AppSdk
import app.splash.AssetConfig
import app.splash.LoginRequester
import app.splash.SettingsAccessor
import app.splash.StringDecoder
import listener.AdStateListener
import oaid.OaidHelper
import util.KvStore

/** The plug-in's face on the ad start-up and on the stored config. */
object AdStartup {
    /**
     * Written only through setCallback; code outside this object can read it but not replace it.
     */
    var listener: AdStateListener? = null
        private set

    // The config stores these flags under this key (UploadCoroutine)
    private val flagKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    fun load(application: Application) = AssetConfig.initialize(application)

    fun initWithConfig(application: Application, agreement: Boolean, config: AdConfig, callback: InitCallback) {
        AdInitializer.setup(application, config)
        if (agreement) init(application, callback) else callback.onAgreementNeeded()
    }

    fun init(application: Application, callback: InitCallback) = LoginRequester.start(application, callback)

    fun setCallback(callback: AdStateListener) {
        listener = callback
    }

    /**
     * Stores "1" for true and "0" for false under flagKey; flag() is true only for "1", so an
     * absent value reads as false in the three getters that call it.
     */
    fun setFastUninstall(fastUninstall: Boolean) = KvStore.put(flagKey, if (fastUninstall) "1" else "0")

    private fun flag(): Boolean = KvStore.getValue(flagKey, "") == "1"

    fun getOaid(): String = OaidHelper.getId()
    fun getTeleSwitch(): Boolean = SettingsAccessor.getTeleSwitch()
    fun isH5Pay(): Boolean = flag()
    fun isShowFastUninstall(): Boolean = flag()
    fun isOpenPay(): Boolean = flag()
    fun getAccountCorrectionSwitch(): Int = SettingsAccessor.getConfig()?.adParam?.accountCorrectionSwitch ?: 0
    fun getAndroidId(): String = AppSdk.getAndroidId()
    fun getTeleUserEnterCount(): Int = SettingsAccessor.getTeleUserEnterCount()
    fun isAscribeUser(): Boolean = AppPoller.isAscribeUser()
    fun getBlackType(): String = SettingsAccessor.getConfig()?.blackType ?: ""
    fun getModel(): String = Build.MODEL
    fun getBusinessId(): String = SettingsAccessor.getConfig()?.businessId ?: ""
    fun getUserAgent(): String = WebSettings.getDefaultUserAgent(AdInitializer.getApplication())
    fun isNormAd(): Boolean = !AppPoller.isBlack()
    fun isBlack(): Boolean = AppPoller.isBlack()
}
