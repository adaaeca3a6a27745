/*
 * Reports whether the device has a connected active network, using a ConnectivityManager that is
 * fetched from the application context once, on first use. isNetworkConnected builds on
 * getActiveNetworkInfo, and both need the ACCESS_NETWORK_STATE permission.
 */
package app.splash

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.annotation.RequiresPermission
import core.AppContext

/**
 * 网络类
 */
object NetworkUtils2 {
    val connectivityManager: ConnectivityManager by lazy {
        AppContext.context.getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                as ConnectivityManager
    }

    // 获取活动网络的信息
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun getActiveNetworkInfo(): NetworkInfo? {
        return connectivityManager.activeNetworkInfo
    }

    // 判断是否有网络连接
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun isNetworkConnected(): Boolean {
        val networkInfo = getActiveNetworkInfo()
        // A null result, meaning no active network, counts as not connected.
        return networkInfo != null && networkInfo.isConnected
    }
}
