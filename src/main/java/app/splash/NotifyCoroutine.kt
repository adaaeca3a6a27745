package app.splash

import app.ads.InitCallback

private suspend fun notifyCoroutine(callback: InitCallback, message: String) {
    callback.onMessage(message)
}
