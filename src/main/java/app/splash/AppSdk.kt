/*
 * Gathers start-up values for the ad SDKs from KvStore, AdInitializer, system settings and the
 * OAID helper, and writes several of them back into KvStore under fixed keys for later reads. The
 * four event helpers at the end only write debug logs under one tag.
 */
package app.splash

import android.app.Application
import android.content.pm.PackageManager
import android.provider.Settings
import oaid.OaidHelper
import util.KvStore
import util.Logger

/** The app's start-up facts for the ad SDKs: channel, device ids, start events. */
object AppSdk {
    private const val TAG = "AppSdk"

    /** A black-listed user gets no ad SDK. */
    fun shouldSkipInit(): Boolean = AppPoller.isBlack()

    // AdInitializer.startAds stores the platform under this key
    fun getStoredPlatform(): String = KvStore.getValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "") as String

    fun getChannel(): String = AdInitializer.getUserInfo().channel

    /**
     * Stores an empty string when Settings.Secure returns null, so the key is always written.
     */
    fun recordAndroidId(application: Application) =
        KvStore.put("androidId", Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID) ?: "")

    fun getAndroidId(): String = KvStore.getValue("androidId", "") as String

    /**
     * The application argument is unused; the channel comes from AdInitializer's user info.
     */
    fun saveChannel(application: Application) = KvStore.put("channel", getChannel())

    /**
     * The click id is the user info provider's user id for this application.
     */
    fun saveClickId(application: Application) =
        KvStore.put("clickId", AdInitializer.getUserInfo().provider.getUserId(application))

    /** No IMEI is readable on current Android: the OAID stands in for it. */
    fun getStoredImei(): String = OaidHelper.getId()

    /** The config's packages (pkgPa) that are installed on this device. */
    fun getPackageNames(): List<String> {
        // A package counts as installed only if PackageManager returns its info; on Android 11 and
        // later, packages not declared in the manifest's queries are not visible and count as
        // absent.
        val pm = AdInitializer.getApplication().packageManager
        // A missing config or a null package list gives an empty result.
        return SettingsAccessor.getConfig()?.pkgPa.orEmpty().filter {
            // NameNotFoundException marks the package absent; other exceptions propagate.
            try { pm.getPackageInfo(it, 0); true } catch (e: PackageManager.NameNotFoundException) { false }
        }
    }

    /**
     * These four only log through Logger; nothing is sent anywhere.
     */
    fun reportStart(msg: String) = Logger.debugWithTag(TAG, msg)
    fun trackEvent(msg: String) = Logger.debugWithTag(TAG, msg)
    fun logEvent(msg: String) = Logger.debugWithTag(TAG, msg)
    fun recordEvent(msg: String) = Logger.debugWithTag(TAG, msg)
}
