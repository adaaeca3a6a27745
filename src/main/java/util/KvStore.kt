/*
 * Stores typed values in MMKV's default instance, fetched anew on each access through the getter.
 * Reads and writes pick the codec from the runtime type of the default or value. Int, Long,
 * Boolean and Float keep their own encodings, and every other value goes in as text.
 */
package util

import com.tencent.mmkv.MMKV

/**
 * The app's key-value store, on MMKV's default instance (the plug-in starts MMKV).
 */
object KvStore {

    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    /**
     * Returns the value under [key] in the type of [default]; a missing key, or one that holds
     * another type, answers [default].
     */
    fun getValue(key: String, default: Any): Any = when (default) {
        is Int -> mmkv.decodeInt(key, default)
        is Long -> mmkv.decodeLong(key, default)
        is Boolean -> mmkv.decodeBool(key, default)
        is Float -> mmkv.decodeFloat(key, default)
        else -> mmkv.decodeString(key, default.toString())
    }

    /** Returns the text under [key], or "" when there is none. */
    fun get(key: String): String = mmkv.decodeString(key, "")

    /**
     * A value of any other type is written as its text, so a Double 1.5 becomes "1.5", and a null
     * value passes on as a null string. Read it back with a String default.
     */
    fun put(key: String, value: Any?) {
        when (value) {
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value?.toString())
        }
    }
}
