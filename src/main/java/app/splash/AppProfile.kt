/*
 * Collects report fields: most come straight from DeviceInfo, the fingerprint is pinned in
 * KvStore, and the network type is read live.
 */
package app.splash

import android.net.ConnectivityManager
import android.os.Build
import core.AppContext
import util.KvStore
import util.DeviceInfo

/**
 * 上报携带的应用与设备信息（设备信息取自 [DeviceInfo]）。
 */
internal object AppProfile {
    private const val FINGERPRINT_KEY = "report_fingerprint"

    /** 首次上报时保存的系统指纹，之后一直沿用。 */
    fun getStoredFingerprint(): String {
        // The cast assumes KvStore returns a String for this key.
        val stored = KvStore.getValue(FINGERPRINT_KEY, "") as String
        if (stored.isNotEmpty()) return stored
        // Saved on the first call, so later reports keep this value even after a system update
        // changes Build.FINGERPRINT.
        KvStore.put(FINGERPRINT_KEY, Build.FINGERPRINT)
        return Build.FINGERPRINT
    }

    fun getAppVersion(): String = DeviceInfo.getAppVersion()

    fun getSystemVersion(): String = DeviceInfo.getOsVersion()

    fun getBrand(): String = DeviceInfo.getBrand()

    fun getChannel(): String = DeviceInfo.getChannelName()

    /** 当前网络类型名（如 WIFI、MOBILE），无网络时为空串。 */
    fun getNetworkType(): String =
        AppContext.context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.typeName ?: ""
}
