/*
 * Keeps ad settings in the key-value store: the server config as one Gson JSON text, the base
 * address under its own key, and the counts under letter keys. Every getter reads and parses the
 * stored config afresh, so the next read after saveConfig already sees the new values.
 */
package app.splash

import com.google.gson.Gson
import util.KvStore
import util.Logger

/** The one ad settings store: AdConfig is its other name. */
typealias AdConfig = SettingsAccessor

/**
 * Ad settings with letter-named values. The strings and the pool sizes come from the server's
 * config (its [AdParam], saved by [saveConfig]); the counts are set one by one from the same
 * AdParam. Code ids read through [AssetConfig], which falls back to the asset config when the
 * server gave none. The config server's base address is one setting here as well.
 */
object SettingsAccessor {
    private const val CONFIG_KEY = "config"
    private const val BASE_URL_KEY = "baseUrl"

    /**
     * Replaces the whole stored config; nothing is merged.
     */
    fun saveConfig(config: ConfigResponse) = KvStore.put(CONFIG_KEY, Gson().toJson(config))

    /**
     * Parsed again on every call; param and every getter below go through it.
     */
    fun getConfig(): ConfigResponse? =
        Gson().fromJson(KvStore.getValue(CONFIG_KEY, "") as String, ConfigResponse::class.java)

    /**
     * Null when no config is stored or it carries no adParam; the getters then give empty text or
     * 0.
     */
    private val param: AdParam? get() = getConfig()?.adParam

    fun getBaseUrl(): String = KvStore.getValue(BASE_URL_KEY, "") as String

    fun setBaseUrl(url: String) = KvStore.put(BASE_URL_KEY, url)

    fun getStringA(): String = param?.txActionSetId ?: ""
    fun getStringB(): String = param?.txAppSecretKey ?: ""
    fun getStringC(): String = param?.aggregationPlatform?.toString() ?: ""
    fun getStringD(): String = param?.adSplashId ?: ""
    fun getStringE(): String = param?.fastUninstallTextFirst ?: ""
    fun getStringF(): String = param?.adInsertId ?: ""
    fun getStringG(): String = param?.fastUninstallTextSecond ?: ""
    fun getStringH(): String = param?.appStoreShareWord ?: ""
    /**
     * Numeric config values turn into text, e.g. a preloadTime of 3 gives "3".
     */
    fun getStringI(): String = param?.preloadTime?.toString() ?: ""
    fun getStringJ(): String = param?.adFullInsertId ?: ""
    fun getStringK(): String = param?.oceanAppId ?: ""
    fun getStringL(): String = param?.pangleAppId ?: ""
    fun getStringM(): String = param?.adVideoId ?: ""
    fun getStringN(): String = param?.adFeedId ?: ""
    fun getStringO(): String = param?.adBannerId ?: ""
    fun getStringP(): String = param?.sigmobAppId ?: ""
    fun getStringQ(): String = param?.hotSplashTime?.toString() ?: ""

    fun getFeedPoolMax(): Int = param?.feedPoolMax ?: 0
    fun getFullInsertPoolMax(): Int = param?.fullInsertPoolMax ?: 0
    fun getFullInsertReqMax(): Int = param?.fullInsertReqMax ?: 0
    /**
     * Splash.showSplash ends a splash once failCount exceeds this; with 0, a single failure
     * already ends it.
     */
    val intD: Int get() = param?.insertCount ?: 0
    val preloadLimit: Int get() = param?.insertPoolMax ?: 0
    val rewardCacheSize: Int get() = param?.videoPoolMax ?: 0
    val maxRewardLoads: Int get() = param?.videoReqMax ?: 0
    val splashId: String get() = getSplashCodeId()
    /**
     * hotSplashTime is in seconds: 5 gives 5000 ms, and no value gives 0.
     */
    val splashIntervalMs: Long get() = (param?.hotSplashTime ?: 0L) * 1000L

    /**
     * Code ids come from AssetConfig, not from the server config.
     */
    fun getSplashCodeId(): String = AssetConfig.getTag()
    fun getDefaultCodeId(): String = AssetConfig.getDomain()
    fun getPortraitCodeId(): String = AssetConfig.getNote()
    fun getInterstitialCodeId(): String = AssetConfig.getDescription()
    fun getExpressCodeId(): String = AssetConfig.getHint()
    fun getBannerCodeId(): String = AssetConfig.getHeader()

    /**
     * Counts are written under letter keys; only intM and boolA are read back here.
     */
    fun setColdSplashCount(value: Int) = KvStore.put("intC", value)
    fun setHotSplashCount(value: Int) = KvStore.put("intH", value)
    fun setInsertMaxTotal(value: Int) = KvStore.put("intI", value)
    fun setTeleUserEnterCount(value: Int) = KvStore.put("intM", value)
    fun setTeleSwitch(value: Boolean) = KvStore.put("boolA", value)
    /**
     * 0 when never set; the cast expects the stored value to be an Int.
     */
    fun getTeleUserEnterCount(): Int = KvStore.getValue("intM", 0) as Int
    fun getTeleSwitch(): Boolean = KvStore.getValue("boolA", false) as Boolean

    /** Logs the ids the SDKs cannot start or load without. */
    fun reportInvalidSettings() {
        // getStringL is the pangleAppId from the server config.
        if (getStringL().isEmpty()) Logger.error("ad settings: no app id")
        if (getSplashCodeId().isEmpty()) Logger.error("ad settings: no splash code id")
    }
}
