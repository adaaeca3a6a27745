/*
 * Holds one process-wide map of settings parsed from a JSON asset and offers typed getters over
 * it. initialize builds the asset name from the package name and calls loadFromAsset, which reads
 * the whole file, parses it as a JSON object and copies entries into values, flattening some
 * nested sections and taking single strings out of array rows by an integer field. The getters
 * look keys up in values through getString and getInt. Several of them first ask SettingsAccessor
 * or Preferences, fall back to the asset value only when that answer is empty, and then append
 * AdManager.getRegion(). Getters called before a successful load see an empty map and return empty
 * text or their given defaults.
 */
package app.splash

import android.content.Context
import android.widget.Toast
import app.ads.AdManager
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * Configuration values read from a JSON asset.
 */
object AssetConfig {
    /**
     * Shared by every getter and filled only by loadFromAsset; a later entry with the same key
     * overwrites the earlier one in place, and LinkedHashMap keeps insertion order for the debug
     * dump at the end of loading.
     */
    val values: MutableMap<String, Any> = LinkedHashMap()

    /**
     * Plain lookup with no preference override; returns empty text when the key was not loaded.
     */
    fun getTitle(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getDescription(): String {
        // A non-empty SettingsAccessor.getStringM() result wins over the asset, and only an empty
        // one falls back to the map; the region is appended in both cases, so with an empty
        // preference and no asset key the result is just the region text.
        val value = SettingsAccessor.getStringM().ifEmpty { getString(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }
        return value + AdManager.getRegion()
    }

    fun getHint(): String {
        val base = SettingsAccessor.getStringN().ifEmpty { getString(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }
        return base + AdManager.getRegion()
    }

    /**
     * Returns 1 when the key is absent; a present value that is not an Int makes the cast in
     * getInt throw instead.
     */
    fun getRetryCount(): Int = getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),1)

    fun getSubtitle(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getFooter(): String {
        val prefValue = SettingsAccessor.getStringP()
        // Same override order as getDescription: the stored preference first, the asset value only
        // when the preference is empty.
        val value = prefValue.ifEmpty {
            getString(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
        }
        return value + AdManager.getRegion()
    }

    fun getHeader(): String {
        val base = SettingsAccessor.getStringO().ifEmpty { getString(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }
        return base + AdManager.getRegion()
    }

    fun getSuffix(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getPrefix(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getUrl(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getApiKey(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getEmail(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    /**
     * Each Int getter passes its own fallback (0, 1, 100 or 5000), so an absent key yields a
     * different value per getter.
     */
    fun getFlags(): Int = getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),0)

    fun getLimit(): Int = getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),1)

    fun getTag(): String {
        val base = SettingsAccessor.getStringD().ifEmpty { getString(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }
        return base + AdManager.getRegion()
    }

    fun getMessage(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    /**
     * Returns the integer stored under [key], or [defaultValue] when the key is absent.
     *
     * @param key The key.
     * @param defaultValue The value returned for a missing key.
     * @return The stored or default value.
     */
    fun getInt(key: String, defaultValue: Int): Int {
        if (values.containsKey(key)) {
            // The cast requires the stored value to be an Int, so a value parsed as another type,
            // such as a Double for 1.5 or a String for "3", throws ClassCastException instead of
            // returning the default.
            return values[key] as Int
        }
        return defaultValue
    }

    /**
     * Returns the value stored under [key] as text, or an empty string when the key is absent.
     * The default value is not used.
     *
     * @param key The key.
     * @param defaultValue The default Value.
     * @return The stored value as text.
     */
    fun getString(key: String, defaultValue: String = ""): String {
        if (values.containsKey(key)) {
            // Converts whatever JSON value was stored: a number 3 becomes "3", a nested object
            // becomes its JSON text, and JSONObject.NULL becomes "null".
            return values[key].toString()
        }
        return ""
    }

    /**
     * Loads the configuration asset named after the package.
     */
    fun initialize(context: Context) {
        // Load the asset file named after the package.
        loadFromAsset(context, context.packageName + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Reads the JSON asset [assetName] and stores its entries in [values].
     *
     * @param context The context.
     * @param assetName The asset Name.
     */
    fun loadFromAsset(context: Context, assetName: String) {
        val json: String?
        try {
            val `is` = context.assets.open(assetName)
            // The buffer is sized from available() and filled by a single read before the stream
            // is closed.
            val size = `is`.available()

            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()

            json = String(buffer, charset("UTF-8"))
        } catch (ex: Exception) {
            ex.printStackTrace()
            Toast.makeText(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()), Toast.LENGTH_LONG).show()
            throw Exception(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        var json_data: JSONObject? = null
        try {
            // A parse error is not rethrown here; it leaves json_data null, so a malformed file
            // shows this toast and then the one below before the throw.
            json_data = JSONObject(json)
        } catch (ex: Exception) {
            Toast.makeText(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()), Toast.LENGTH_LONG).show()
            ex.printStackTrace()
        }

        if (json_data == null) {
            Toast.makeText(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()), Toast.LENGTH_LONG).show()
            throw Exception(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        // The JSON file is a dictionary.
        val propertyKeys = json_data.keys()

        while (propertyKeys.hasNext()) {
            val key = propertyKeys.next()
            val value = json_data.get(key)

            // Each top-level key is compared with five decoded names; the first and third fetch a
            // sub-object by a decoded name and copy all its entries flat into values, so nested
            // keys share one namespace with top-level keys.
            when (key) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    val props = json_data.getJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                    val iterator = props.keys()
                    while (iterator.hasNext()) {
                        val k = iterator.next()
                        val v = props.get(k)
                        values[k] = v
                    }
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    // The value must be a JSONArray; otherwise the cast throws and loading stops,
                    // keeping the entries stored so far.
                    val configArray = value as JSONArray
                    val len = configArray.length()

                    for (l in 0 until len) {
                        val row = configArray.getJSONObject(l)
                        // getInt throws JSONException when the field is missing or not numeric,
                        // which also aborts the load.
                        val flags = row.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                        // The branches test the row against 1, 2, 7, 8, 9, 10, 11 and 12 in turn;
                        // the first match stores one string field of the row, and a row matching
                        // none, for example one holding 3, adds nothing; when rows write the same
                        // key the later row wins.
                        if (flags == 1) {
                            values[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = row.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        } else if (row.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))==2) {
                            values[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = row.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        } else if (row.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))==7) {
                            values[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = row.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        } else if (row.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))==8) {
                            values[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = row.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        } else if (row.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))==9) {
                            values[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = row.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        } else if (row.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf())) == 10) {
                            values[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = row.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        } else if (row.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))==11) {
                            values[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = row.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        } else if (row.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf())) == 12) {
                            values[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = row.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        }
                    }
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    // Works like the first nested section: every entry of the fetched sub-object
                    // overwrites any same-named key already in values.
                    val section = json_data.getJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                    val iterator = section.keys()
                    while (iterator.hasNext()) {
                        val k = iterator.next()
                        val v = section.get(k)
                        values[k] = v
                    }
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    val metadata = json_data.getJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                    // Only one field is copied from this sub-object, and only when has() finds it,
                    // so a missing field leaves any earlier value untouched.
                    if (metadata.has(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                        values[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = metadata.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    val details = json_data.getJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                    // Same single-field copy as the previous branch, guarded by has() so absence
                    // is not an error.
                    if (details.has(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                        values[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = details.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                }

                else -> {
                    // Any other key is stored with its value as is.
                    values[key] = value
                }
            }
        }

        // Runs only after a successful load and logs the whole map serialized by Gson.
        Logger.debugWithTag(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + Gson().toJson(values))
    }

    fun getAuthor(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getCopyright(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getLocale(): String {
        // The stored preference is cast to String, so a non-String value there throws; an empty
        // value falls back to the asset key.
        val value = Preferences.getValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "") as String

        if (value == "") {
            return getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        return value
    }

    fun getProtocol(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getHost(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getPath(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getRetries(): Int = getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),0)

    /**
     * Falls back to 100 when the key is absent; a present non-Int value still throws in getInt.
     */
    fun getBatchSize(): Int = getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),100)

    fun getVersion(): Int = getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),1)

    fun getDomain(): String {
        // SettingsAccessor.getStringF() overrides the asset when non-empty; the region is always
        // appended.
        val base = SettingsAccessor.getStringF().ifEmpty { getString(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }
        return base + AdManager.getRegion()
    }

    fun getRegion(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getOffset(): Int = getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),0)

    fun getPageSize(): Int = getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),100)

    fun getCategory(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getIndex(): Int = getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),0)

    fun getCount(): Int = getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),1)

    fun getToken(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    /**
     * Falls back to 5000 when the key is absent.
     */
    fun getTimeoutMs(): Int = getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),5000)

    fun getUserAgent(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    fun getMode(): Int = getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),0)

    fun getLevel(): Int = getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),1)

    fun getNote(): String {
        // SettingsAccessor.getStringJ() overrides the asset when non-empty, then the region is
        // appended as in the other overridable getters.
        val base = SettingsAccessor.getStringJ().ifEmpty { getString(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }
        return base + AdManager.getRegion()
    }

    /**
     * Plain asset lookup with no override or region suffix; empty before loading or when the key
     * is absent.
     */
    fun getLanguage(): String = getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

}
