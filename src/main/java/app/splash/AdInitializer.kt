/*
 * Sets up the app's ad and attribution SDKs once per process and holds small pieces of shared
 * state for the splash and reporting code. `setup` must run first to store the Application and
 * AdConfig. `init` then checks that it is in the main process and has not already run, logs the
 * settings and device details, and calls `initSdk`. `initSdk` starts TTAdSdk with mediation and
 * then runs `initAnalytics` and `initGdt`. `startAds` is a separate entry point that records a
 * platform and starts the reporting components, while helpers keep a stored device id, a per-day
 * counter in KvStore and a one-shot splash flag.
 */
package app.splash

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.baidu.mobads.sdk.api.BDAdConfig
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.didichuxing.doraemonkit.util.ProcessUtils
import com.qq.gdt.action.GDTAction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ads.config.AdConfig
import util.DeviceInfo
import util.Logger
import util.KvStore
import app.audience.AdManager
import app.audience.AdRequestBuilder
import app.factory.AdFactory

object AdInitializer {

    private val auxText = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
    private val TAG = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
    private val auxLabel = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
    private val auxValue = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
    private val deviceIdKey = StringCipher.decrypt(byteArrayOf(), byteArrayOf())

    /**
     * Lazy, so the value is the uptime at the first `getUptime` call, not the current one; for
     * example, a first read at 8000 ms uptime means later reads still return 8000.
     */
    private val uptimeMillis by lazy { SystemClock.uptimeMillis() }  
    private var started = false                                         
    private var mediationEnabled = false                                  
    /**
     * Assigned only by `setup` and returned by `getUserInfo`; reading it before `setup` throws
     * UninitializedPropertyAccessException, as reading `application` does.
     */
    @Volatile private lateinit var userInfo: AdConfig                                           
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }             
    private lateinit var application: Application                                        
    private var member = false                                         
    private var sdkInitialized = false                                     
    /**
     * Keeps the start report in `initSdk` to at most one per process, even if `initSdk` is called
     * again directly.
     */
    private var segmentSent = false                                 

    private var reported = false                          

    fun init() {
        getDeviceId()
        // Needs `setup` to have run, because `application` is read here; only the device id above
        // is created before this point.
        val pkg = application.packageName
        val proc = ProcessUtils.getCurrentProcessName()
        // Compares the package name with the process name while ignoring case, so any secondary
        // process logs its name and returns without starting anything.
        if (!pkg.equals(proc, ignoreCase = true)) {
            Logger.warnWithTag(TAG, StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + proc)
            return
        }
        // Makes repeated calls in the main process no-ops once the flag below has been set.
        if (sdkInitialized) {
            Logger.warnWithTag(TAG, StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            return
        }
        if (AppSdk.shouldSkipInit()) {
            BDAdConfig.Builder().putExtraParam(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
            )
            if (!started) {
                return
            }
        }
        // Set before any SDK work, so a later call returns at the check above even if a step below
        // threw.
        sdkInitialized = true
        Logger.debugWithTag(TAG, StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + getUptime() + ")")
        Logger.error(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        val appId = SettingsAccessor.getStringL()
        val channel = SettingsAccessor.getStringK()
        val channelProcessId = SettingsAccessor.getStringA()
        val channelProcessKey = SettingsAccessor.getStringB()
        val channelCallback = SettingsAccessor.getStringQ()
        val appUpdateAction = SettingsAccessor.getStringC()
        val appUpdateRatio = SettingsAccessor.getStringI()
        val launchAction = SettingsAccessor.getStringG()
        val loginAction = SettingsAccessor.getStringE()
        val paymentAction = SettingsAccessor.getStringH()
        // The GDT secret key is masked so it never reaches the log
        val maskedProcessKey = if (channelProcessKey.isEmpty()) "" else "***"
        Logger.error(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + appId
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + channel
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + channelProcessId
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + maskedProcessKey
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + channelCallback
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + appUpdateAction
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + appUpdateRatio
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + launchAction
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + loginAction
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + paymentAction
        )
        val channelName = DeviceInfo.getChannelName()
        val manufacturer = DeviceInfo.getManufacturer()
        val brand = DeviceInfo.getBrand()
        val screenSize = DeviceInfo.getScreenSize()
        val sdkVersion = DeviceInfo.getSdkVersion()
        val osName = DeviceInfo.getOsName()
        val osVersion = DeviceInfo.getOsVersion()
        val deviceModel = DeviceInfo.getDeviceModel()
        val buildTime = DeviceInfo.getBuildTime()
        val buildType = DeviceInfo.getBuildType()
        Logger.error(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + channelName
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + manufacturer
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + brand
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + screenSize
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + sdkVersion
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + osName
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + osVersion
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + deviceModel
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + buildTime
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + buildType
        )
        SettingsAccessor.reportInvalidSettings()
        val applicationContext = getApplication()
        // This local shadows the field of the same name; it is simply the AdConfig stored by
        // `setup`.
        val userInfo = getUserInfo()
        initSdk(applicationContext, userInfo)
        // While `mediationEnabled` is false, the splash controller's lifecycle observer is
        // registered after the SDK start has been requested.
        if (!mediationEnabled) {
            SplashController.registerLifecycleObserver()
        }
        Logger.infoWithTag(TAG, StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        // Device details are submitted only when the app's ApplicationInfo carries
        // FLAG_DEBUGGABLE.
        if (isDebuggable()) {
            reportDeviceInfo()
        }
    }

    fun initSdk(
        application: Application,
        userInfo: AdConfig
    ) {
        val userInfoForSegment = MediationConfigUserInfoForSegment()
        userInfoForSegment.userId = userInfo.provider.getUserId(application)
        val storedChannel = AppSdk.getStoredPlatform()
        // `takeIf` turns a stored platform of length 0 into null, so the elvis operator falls back
        // to `AppSdk.getChannel()`; a stored "x" is used as is.
        userInfoForSegment.channel = storedChannel.takeIf { it.length != 0 }
            ?: AppSdk.getChannel()
        val channel = userInfoForSegment.channel
        Logger.debugWithTag(
            TAG,
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + channel
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + userInfo.channel
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + storedChannel
                + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + AppSdk.getChannel()
        )
        if (!segmentSent) {
            segmentSent = true
            // Reads the channel again from the segment object, which by now holds the stored
            // platform or the fallback chosen above.
            val channel2 = userInfoForSegment.channel
            AppSdk.reportStart(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + channel2
                    + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + userInfo.channel
                    + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + storedChannel
                    + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + AppSdk.getChannel()
            )
        }
        val isDebug = false
        val useMediation = true
        val isPaid = false
        val titleBarTheme = 1
        val allowShowNotify = true
        // The app id comes from the same setting that `init` logged, and the mediation config
        // carries the segment info built above plus `AdSlotFactory.sessionId`.
        val adConfig = TTAdConfig.Builder()
            .appId(SettingsAccessor.getStringL())
            .appName(DeviceInfo.getAppName())
            .debug(isDebug)
            .useMediation(useMediation)
            .directDownloadNetworkType(2, 3, 5, 4, 1, 6)
            .paid(isPaid)
            .titleBarTheme(titleBarTheme)
            .allowShowNotify(allowShowNotify)
            .setMediationConfig(
                MediationConfig.Builder()
                    .setMediationConfigUserInfoForSegment(userInfoForSegment)
                    .setOpenAdnTest(false)
                    .setPublisherDid(AdSlotFactory.sessionId)
                    .setHttps(true)
                    .build()
            )
            .build()
        // `init` must come before `start`; start reports its outcome only through the callback
        // passed below.
        TTAdSdk.init(application, adConfig)
        TTAdSdk.start(object : TTAdSdk.Callback {
            private var failures = 0

            // A failed start is tried again after 3 s, twice at most; the set-up around it has run once already
            override fun fail(code: Int, msg: String) {
                Logger.error(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + msg)
                if (++failures > 2) return
                getMainHandler().postDelayed({
                    // `this` is the same callback object, so `failures` keeps counting across
                    // retries: the first failure sets it to 1 and retries, the second sets it to 2
                    // and retries, and the third sets it to 3 and stops.
                    TTAdSdk.start(this)
                }, 3000L)
            }

            override fun success() {
                Logger.error(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            }
        })
        // Runs as soon as start has been requested, without waiting for `success`, so analytics
        // and GDT set-up proceed even if the ad SDK start later fails.
        AppSdk.recordAndroidId(getApplication())
        initAnalytics(application, userInfo)
        initGdt(application, userInfo)
    }

    fun initGdt(
        application: Application,
        userInfo: AdConfig
    ) {
        val userId = SettingsAccessor.getStringA()
        val secret = SettingsAccessor.getStringB()
        // GDTAction is initialized and started only when settings A and B are both non-empty;
        // otherwise nothing happens and nothing is logged.
        if (secret.length > 0 && userId.length > 0) {
            GDTAction.init(
                application,
                SettingsAccessor.getStringA(),
                SettingsAccessor.getStringB(),
                userInfo.channel
            )
            GDTAction.start()
        }
    }

    fun initAnalytics(
        application: Application,
        userInfo: AdConfig
    ) {
        // The channel and click id are saved even when the branch below is skipped.
        AppSdk.saveChannel(getApplication())
        AppSdk.saveClickId(getApplication())
        // Setting K gates the whole manager set-up; when it is empty, only the error line in the
        // else branch runs.
        if (SettingsAccessor.getStringK().length > 0) {
            val config = AdRequestBuilder(SettingsAccessor.getStringK(), userInfo.channel).apply {
                setMaxRetry(0)
                setCacheEnabled(false)
                // The provider calls `getChannel` below, which returns `AppSdk.getStoredImei()`.
                setChannelProvider { getChannel() }
                setLogEnabled(false)
                setPreloadEnabled(false)
                setSkipIfLoaded(true)
                setAutoReport(true)
                // The listener's arguments are passed to `logError` in the opposite order to match
                // its (throwable, msg) signature.
                setErrorListener { t, s -> logError(s, t) }
            }
            AdManager.setEnabled(true)
            // The factory is initialized with the manager's config before the request builder is
            // registered and loaded into that same config.
            AdFactory.getInstance().init(application, AdManager.getConfig())
            AdManager.register(application, config)
            AdManager.getConfig().load(getApplication(), config)
        } else {
            Logger.error(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        }
    }

    fun getUserInfo(): AdConfig = userInfo

    /**
     * Only the message is logged; the throwable argument is not used.
     */
    private fun logError(throwable: Throwable?, msg: String) {
        Logger.debugWithTag(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), msg)
    }


    private fun getChannel(): String = AppSdk.getStoredImei()

    fun reportDeviceInfo() {
        // Each value is read at call time, so `getUserInfo()` here needs `setup` to have run.
        val params: HashMap<String, String> = hashMapOf(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to DeviceInfo.getAppId(),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to getUserInfo().channel,
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to getUserInfo().realChannel,
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to DeviceInfo.getAppVersion(),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to DeviceInfo.getChannelName(),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to DeviceInfo.getSdkVersion(),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to DeviceInfo.getOsName(),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to DeviceInfo.getOsVersion(),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to DeviceInfo.getDeviceModel(),
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to DeviceInfo.getBuildType()
        )
        // Submission runs on the main dispatcher in the process lifecycle scope, and `runCatching`
        // swallows any exception from the reporter so the caller is never affected.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            runCatching {
                AdEventReporter.getReporter().submit(params)
            }
        }
    }

    /**
     * Returns 0 when today's key is absent; because the key is built from the formatted current
     * date, the count starts again whenever that formatted string changes.
     */
    fun getTodayCount(): Int {
        val pref = KvStore
        val simpleDateFormat = SimpleDateFormat(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        val time = Date().time
        val dateStr = simpleDateFormat.format(java.lang.Long.valueOf(time))
        return pref.getValue(dateStr + StringCipher.decrypt(byteArrayOf(), byteArrayOf()), 0) as Int
    }


    // The counter is stored under a key derived from the current date
    fun incrementDailyCount() {
        val pref = KvStore
        val simpleDateFormat = SimpleDateFormat(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        val time = Date().time
        val dateStr = simpleDateFormat.format(java.lang.Long.valueOf(time))
        val key = dateStr + StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        // Reuses `getTodayCount`, which builds the same key, so a stored 2 becomes 3.
        val count = getTodayCount()
        pref.put(key, count + 1)
    }

    fun setup(
        application: Application,
        userInfo: AdConfig
    ) {
        // Must run before `init`, `getApplication` or `getUserInfo`, which all read these lateinit
        // fields.
        this.application = application
        this.userInfo = userInfo
    }

    fun setMember(member: Boolean) {
        this.member = member
    }

    fun setReported(value: Boolean) {
        reported = value
    }

    fun startAds(platform: String?) {
        // When `reported` is already true, the method returns at once and none of the start steps
        // below run.
        if (reported) {
            reported = true
            return
        }
        // The platform is stored only when non-null, but the report below still concatenates it,
        // so a null shows up as the text "null".
        platform?.let {
            KvStore.put(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), it)
        }
        Logger.debugWithTag(TAG, StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        AppSdk.reportStart(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + platform)
        AppSdk.recordAndroidId(getApplication())
        AdManager.initialize()
        AppSdk.saveChannel(getApplication())
        AppSdk.saveClickId(getApplication())
        AdEventReporter.launchBackgroundJob(true)
        // Called after the manager and the background job have been started, with the application
        // stored by `setup`.
        AppLauncher.initSdkIfReady(getApplication())
        val startedPackages = AppSdk.getPackageNames()
        // The batch report is sent only when AppSdk returns at least one package name.
        if (startedPackages.isNotEmpty()) {
            AdEventReporter.reportBatch(startedPackages)
        }
    }

    @JvmName("mainHandler")
    fun getMainHandler(): Handler = mainHandler

    fun getApplication(): Application = application

    /**
     * Returns the stored id, creating it on first use from the current epoch milliseconds as a
     * decimal string, for example 1234567890123 becomes "1234567890123"; later calls return that
     * same stored value.
     */
    fun getDeviceId(): String {
        val pref = KvStore
        val value = pref.getValue(deviceIdKey, "") as String
        return if (value == "") {
            val id = System.currentTimeMillis().toString()
            pref.put(deviceIdKey, id)
            id
        } else {
            value
        }
    }

    fun getUptime(): Long = uptimeMillis

    fun isMember(): Boolean = member

    /**
     * Read-and-clear: returns the current splash-enabled value and then disables it, so a second
     * call returns false until something enables it again.
     */
    fun consumeFlag(): Boolean {
        val current = SplashController.isSplashEnabled
        SplashController.setSplashEnabled(false)
        Logger.debug(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + current)
        return current
    }

    fun isStoredFlagSet(): Boolean {
        val pref = KvStore
        // The safe cast means a missing key, any other number, or a stored value that is not an
        // Int all count as unset; only an Int equal to 1 returns true.
        val first = pref.getValue(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), 0) as? Int
        return (first ?: 0) == 1
    }

    /**
     * Any exception, including reading `application` before `setup`, makes this return false.
     */
    fun isDebuggable(): Boolean = try {
        (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    } catch (e: Exception) {
        false
    }

    fun isTestMode(): Boolean = false

    /**
     * Uses the same check as `init`, where a true result leads to an early return unless `started`
     * is set.
     */
    fun isBlackListed(): Boolean = AppSdk.shouldSkipInit()

    fun isOverseas(): Boolean = false

    fun isStarted(): Boolean = started

    /** An app event from Dart, reported to the server. */
    fun reportEvent(event: String) = AdReporter.reportEvent(event)

}
