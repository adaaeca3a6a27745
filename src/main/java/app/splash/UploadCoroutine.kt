/*
 * Fetches a remote configuration, logs it, saves its fields into settings and preferences, and
 * tells the callback on the main thread. It then resumes the continuation with true, or with false
 * if any exception was thrown along the way. The continuation is checked before anything is saved
 * and again before each resume, so a cancelled caller stops further work. A response without data
 * returns without resuming at all. Missing string fields fall back to defaults, and missing counts
 * fall back to zero.
 */
package app.splash

import app.ads.InitCallback
import com.google.gson.Gson
import java.util.HashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The caller owns cont and must cope with it staying unresumed when extractData yields null.
 */
suspend fun uploadCoroutine(params: HashMap<String, Any>, poller: AppPoller, cont: CancellableContinuation<Boolean?>, callback: InitCallback) {
    try {
        val response = AdReporter.reporter.fetchConfig(params)
        // No data: leave the continuation untouched
        val config = response.extractData() ?: return

        AppSdk.recordEvent(
            StringDecoder.decode(byteArrayOf(),byteArrayOf()) +
                config.isBlack +
            StringDecoder.decode(byteArrayOf(),byteArrayOf()) +
                config.isAscribeUser
        )
        Diagnostics.Logger.debugWithTag(AppPoller.getLogTag(poller), StringDecoder.decode(byteArrayOf(),byteArrayOf()) + Gson().toJson(config))

        // This check runs after logging but before any writes, so a cancelled caller leaves stored
        // settings unchanged.
        if (!cont.isActive) {
            Diagnostics.Logger.debugWithTag(AppPoller.getLogTag(poller), StringDecoder.decode(byteArrayOf(),byteArrayOf()))
            return
        }

        SettingsAccessor.saveConfig(config)
        val ascribeUser = config.isAscribeUser
        // Null fields are stored as empty strings rather than skipped, so they overwrite earlier
        // values.
        poller.setAscribeUser(ascribeUser ?: "")
        poller.setBlack(config.isBlack ?: "")

        val adParam = config.adParam
        // When adParam is absent, the splash, tele and insert settings keep whatever they held
        // before.
        if (adParam != null) {
            Diagnostics.Logger.debugWithTag(AppPoller.getLogTag(poller), StringDecoder.decode(byteArrayOf(),byteArrayOf()))
            SettingsAccessor.setColdSplashCount(adParam.coldSplashCount ?: 0)
            SettingsAccessor.setHotSplashCount(adParam.hotSplashCount ?: 0)
            // Only the exact value 1 enables the switch, so null, 0 or 2 all store false.
            SettingsAccessor.setTeleSwitch(adParam.teleSwitch == 1)
            SettingsAccessor.setTeleUserEnterCount(adParam.teleUserEnterCount ?: 0)
            SettingsAccessor.setInsertMaxTotal(adParam.insertMaxTotal ?: 0)
            Diagnostics.Preferences.put(StringDecoder.decode(byteArrayOf(),byteArrayOf()), adParam.appStoreShareWord ?: "")
        } else {
            Diagnostics.Logger.debugWithTag(AppPoller.getLogTag(poller), StringDecoder.decode(byteArrayOf(),byteArrayOf()))
        }

        Diagnostics.Preferences.put(StringDecoder.decode(byteArrayOf(),byteArrayOf()), config.isBlack ?: "")
        Diagnostics.Preferences.put(StringDecoder.decode(byteArrayOf(),byteArrayOf()), config.isAscribeUser ?: StringDecoder.decode(byteArrayOf(),byteArrayOf()))
        Diagnostics.Preferences.put(StringDecoder.decode(byteArrayOf(),byteArrayOf()), config.isShowFastUninstall ?: StringDecoder.decode(byteArrayOf(),byteArrayOf()))
        Diagnostics.Preferences.put(StringDecoder.decode(byteArrayOf(),byteArrayOf()), config.isShowAdGuide ?: StringDecoder.decode(byteArrayOf(),byteArrayOf()))
        Diagnostics.Preferences.put(StringDecoder.decode(byteArrayOf(),byteArrayOf()), config.isShowShortcut ?: StringDecoder.decode(byteArrayOf(),byteArrayOf()))
        Diagnostics.Preferences.put(StringDecoder.decode(byteArrayOf(),byteArrayOf()), config.showAdGuideInsertNum ?: StringDecoder.decode(byteArrayOf(),byteArrayOf()))
        val openPay = config.isOpenPay
        // Nothing is written when the field is null, so a previously saved value survives.
        if (openPay != null) {
            Diagnostics.Preferences.put(StringDecoder.decode(byteArrayOf(),byteArrayOf()), openPay)
        }
        val ascribeChannel = config.ascribeChannel ?: ""
        Diagnostics.Preferences.put(StringDecoder.decode(byteArrayOf(),byteArrayOf()), ascribeChannel)

        // The callback is notified on the main dispatcher, and this call suspends until it
        // finishes, so the resume below happens only after notification.
        withContext(Dispatchers.Main, NotifyCoroutine(callback, ascribeChannel))

        // Cancellation can arrive during the main-thread switch, so activity is checked again
        // before resuming.
        if (!cont.isActive) {
            Diagnostics.Logger.debugWithTag(AppPoller.getLogTag(poller), StringDecoder.decode(byteArrayOf(),byteArrayOf()))
            return
        }

        cont.resume(true)
    } catch (e: Exception) {
        Diagnostics.Logger.debugWithTag(AppPoller.getLogTag(poller), StringDecoder.decode(byteArrayOf(),byteArrayOf()) + e.javaClass.name + StringDecoder.decode(byteArrayOf(),byteArrayOf()) + e.message)
        AppSdk.recordEvent(StringDecoder.decode(byteArrayOf(),byteArrayOf()))

        if (!cont.isActive) {
            Diagnostics.Logger.debugWithTag(AppPoller.getLogTag(poller), StringDecoder.decode(byteArrayOf(),byteArrayOf()))
            return
        }

        // The awaiting caller receives false only on this failure path and true only on full
        // success.
        cont.resume(false)
    }
}
