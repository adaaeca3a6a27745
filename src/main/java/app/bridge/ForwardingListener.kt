/*
 * Forwards each AppCallback call to a replaceable delegate. With none set, isEnabled returns true,
 * flag checks answer false and other events are dropped.
 */
package app.bridge

import android.app.Activity
import android.content.Context
import app.lifecycle2.AppCallback
import app.lifecycle2.Callback

object ForwardingListener : AppCallback {

    override fun isEnabled(): Boolean {
        // Without a delegate the callback counts as enabled.
        return if (delegate == null) true else delegate!!.isEnabled()
    }

    /**
     * Read on every call, so assigning it through AppSetup.setCallback redirects all later events.
     */
    @JvmField
    var delegate: AppCallback? = null

    override fun onEvent(name: String?, code: Int) {
        delegate?.onEvent(name, code)
    }

    override fun onWarning(message: String?, code: Int) {
        delegate?.onWarning(message, code)
    }

    override fun onActivityReady(activity: Activity?) {
        delegate?.onActivityReady(activity)
    }

    override fun onProgress(message: String?, progress: Int) {
        // Null messages stop here and never reach the delegate.
        if (message == null) return
        delegate?.onProgress(message, progress)
    }

    override fun onReset() {
        delegate?.onReset()
    }

    override fun onNotify(context: Context?, message: String?, important: Boolean?) {
        delegate?.onNotify(context, message, important)
    }

    override fun checkFlag(key: String, callback: Callback<Boolean>) {
        // Even without a delegate the callback is answered, at once, with false.
        if (delegate == null) callback.onSuccess(false)
        else delegate!!.checkFlag(key, callback)
    }
}
