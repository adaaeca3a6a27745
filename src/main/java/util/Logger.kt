/*
 * Forwards messages to android.util.Log at debug, info, warn and error level. The tagless calls
 * use "Logger", the object's simple name, as the tag. Every message goes through toString(), so a
 * null message is logged as "null".
 */
package util

import android.util.Log

/**
 * The app's logger, handing on to [android.util.Log]; the calls without a tag use [TAG].
 */
object Logger {

    private val TAG = Logger::class.java.simpleName

    fun debug(msg: String?) = d(TAG, msg)

    fun debugWithTag(tag: String?, msg: String?) = d(tag, msg)

    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg.toString())
    }

    fun info(msg: String?) = infoWithTag(TAG, msg)

    fun infoWithTag(tag: String?, msg: String?) {
        Log.i(tag, msg.toString())
    }

    fun warnWithTag(tag: String?, msg: String?) {
        Log.w(tag, msg.toString())
    }

    fun error(msg: String?) = errorWithTag(TAG, msg)

    fun errorWithTag(tag: String?, msg: String?) {
        Log.e(tag, msg.toString())
    }
}
