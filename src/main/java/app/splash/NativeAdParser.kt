/*
 * Turns an ad object held by the JsonExpression base class into an AdInfo record, using one of
 * four layouts of keys. Each method returns null when adViewRef is null. Otherwise it pulls a
 * JSONObject from adViewRef with getJsonObject, copies string fields into single values and into
 * title, description and URL collections, and then adds further strings read straight from
 * adViewRef through getAs. The first three methods read from the first entry of an array inside
 * that object, while getFallbackJson reads the object's own keys and removes duplicate strings.
 * The class keeps no state of its own and each call builds fresh collections, so the methods may
 * be called in any order.
 */
package app.splash

import com.baidu.mobads.sdk.api.ExpressResponse
import org.json.JSONObject

/**
 * Passes its three constructor arguments unchanged to JsonExpression, which supplies the
 * adViewRef, kind and currentProvider values that every method below reads.
 */
class NativeAdParser(str: String, sample: Sample, raw: Any?) :
    JsonExpression(str, sample, raw) {

    /**
     * Returns null only when adViewRef is null; a missing object or an empty array still yields an
     * AdInfo, with empty strings and only what getAs adds.
     */
    override fun getPrimaryJson(): AdInfo? {
        // 定义三个列表
        val titles = mutableListOf<CharSequence>()
        val descriptions = mutableListOf<CharSequence>()
        // Nothing is ever added to this list in this method, so AdInfo always receives it empty.
        val invisibleUrls = mutableListOf<CharSequence>()

        // 获取其他参数
        val actTypeStr = kind.score.toString()
        val scrStr = kind.unit

        // A null unit becomes an empty string, so AdInfo never receives null in this position.
        val logoBitmapRef = scrStr ?: ""

        if (adViewRef == null) {
            StringCodec.decode(byteArrayOf(), byteArrayOf())
            return null
        }
        val adJSONObject = JsonExpression.getJsonObject(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()))
        // optJSONArray gives null when the key is missing or holds a non-array, and the safe call
        // also covers a null object, so all three cases end with previewImageURLs null.
        val previewImageURLs = adJSONObject?.optJSONArray(StringCodec.decode(byteArrayOf(), byteArrayOf()))

        // 只取第一个预览项
        val previewImageURL = if (previewImageURLs != null && previewImageURLs.length() > 0) {
            // get returns a plain Object; any entries after index 0 are ignored.
            previewImageURLs.get(0)
        } else {
            null
        }

        val host: String
        val imageUrl: String
        val categoty: String
        val height: String
        if (adJSONObject != null && previewImageURL != null) {
            // The cast needs the first array entry to be a JSON object; any other type throws
            // ClassCastException here.
            val item = previewImageURL as JSONObject
            // optString returns an empty string for a missing key, so these values are never null,
            // though they may be empty.
            imageUrl = item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            categoty = item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            height = item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            // Only non-empty strings are added, so a missing key leaves titles unchanged rather
            // than adding an empty entry.
            item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))?.takeIf { it.length > 0 }?.let { titles.add(it) }
            item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))?.takeIf { it.length > 0 }?.let { descriptions.add(it) }
            // The host is taken from the top-level object, not from the array entry.
            host = JsonExpression.extractHost(adJSONObject.optString(StringCodec.decode(byteArrayOf(), byteArrayOf())))
        } else {
            // Without a usable entry every single value falls back to the empty string, and the
            // lists hold only what the getAs lookup below adds.
            host = ""
            height = ""
            imageUrl = ""
            categoty = ""
        }

        (JsonExpression.getAs(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()), String::class.java))?.takeIf { it.length > 0 }?.let { titles.add(it) }

        // Arguments are positional: height sits in the seventh slot and categoty in the last,
        // unlike the other methods, so moving a value here changes which AdInfo field it fills.
        return AdInfo(
            currentProvider,
            StringCodec.decode(byteArrayOf(), byteArrayOf()),
            "",
            host,
            actTypeStr,
            logoBitmapRef,
            height,
            "",
            titles,
            invisibleUrls,
            descriptions,
            imageUrl,
            categoty
        )
    }

    /**
     * Same flow as getPrimaryJson, but it also reads targetUrl from the entry and pulls four more
     * strings from adViewRef, three for titles and one for descriptions.
     */
    override fun getSecondaryJson(): AdInfo? {
        // 定义三个列表
        val titles = mutableListOf<CharSequence>()
        val descriptions = mutableListOf<CharSequence>()
        val invisibleUrls = mutableListOf<CharSequence>()

        // 获取其他参数
        val actTypeStr = kind.score.toString()
        val scrStr = kind.unit

        val logoBitmapRef = scrStr ?: ""

        if (adViewRef == null) {
            StringCodec.decode(byteArrayOf(), byteArrayOf())
            return null
        }
        val adJSONObject = JsonExpression.getJsonObject(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()))
        val previewImageURLs = adJSONObject?.optJSONArray(StringCodec.decode(byteArrayOf(), byteArrayOf()))

        // 只取第一个预览项
        val previewImageURL = if (previewImageURLs != null && previewImageURLs.length() > 0) {
            previewImageURLs.get(0)
        } else {
            null
        }

        val host: String
        val imageUrl: String
        val height: String
        val categoty: String
        val targetUrl: String
        if (adJSONObject != null && previewImageURL != null) {
            val item = previewImageURL as JSONObject
            imageUrl = item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            height = item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            categoty = item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            targetUrl = item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))?.takeIf { it.length > 0 }?.let { descriptions.add(it) }
            // Lists keep insertion order and allow duplicates, so a title taken from the entry
            // comes before, and may repeat, the titles added from adViewRef below.
            item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))?.takeIf { it.length > 0 }?.let { titles.add(it) }
            host = JsonExpression.extractHost(adJSONObject.optString(StringCodec.decode(byteArrayOf(), byteArrayOf())))
        } else {
            host = ""
            targetUrl = ""
            categoty = ""
            imageUrl = ""
            height = ""
        }

        (JsonExpression.getAs(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()), String::class.java))?.takeIf { it.length > 0 }?.let { titles.add(it) }
        (JsonExpression.getAs(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()), String::class.java))?.takeIf { it.length > 0 }?.let { titles.add(it) }
        (JsonExpression.getAs(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()), String::class.java))?.takeIf { it.length > 0 }?.let { titles.add(it) }
        (JsonExpression.getAs(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()), String::class.java))?.takeIf { it.length > 0 }?.let { descriptions.add(it) }

        // Here targetUrl and categoty fill the seventh and eighth slots and height the last, an
        // order that differs from getPrimaryJson.
        return AdInfo(
            currentProvider,
            StringCodec.decode(byteArrayOf(), byteArrayOf()),
            "",
            host,
            actTypeStr,
            logoBitmapRef,
            targetUrl,
            categoty,
            titles,
            invisibleUrls,
            descriptions,
            imageUrl,
            height
        )
    }


    /**
     * Like the two methods above, but this is the only list-based method that can fill
     * invisibleUrls, taking it from the first array entry.
     */
    override fun getTertiaryJson(): AdInfo? {
        // 定义三个列表
        val titles = mutableListOf<CharSequence>()
        val descriptions = mutableListOf<CharSequence>()
        val invisibleUrls = mutableListOf<CharSequence>()

        // 获取其他参数
        val actTypeStr = kind.score.toString()
        val scrStr = kind.unit
        val logoBitmapRef = scrStr ?: ""

        if (adViewRef == null) {
            StringCodec.decode(byteArrayOf(), byteArrayOf())
            return null
        }
        val adJSONObject = JsonExpression.getJsonObject(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()))

        val previewImageURLs = adJSONObject?.optJSONArray(StringCodec.decode(byteArrayOf(), byteArrayOf()))
        // 只取第一个预览项
        val previewImageURL = if (previewImageURLs != null && previewImageURLs.length() > 0) {
            previewImageURLs.get(0)
        } else {
            null
        }

        val host: String
        val imageUrl: String
        val creativeTitle: String
        val creativeDesc: String
        val logoUrl: String
        if (adJSONObject != null && previewImageURL != null) {
            val item = previewImageURL as JSONObject
            imageUrl = item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            creativeTitle = item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            creativeDesc = item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            logoUrl = item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))?.takeIf { it.length > 0 }?.let { titles.add(it) }
            item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))?.takeIf { it.length > 0 }?.let { descriptions.add(it) }
            // Like titles and descriptions, the URL is kept only when it is non-empty.
            item.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))?.takeIf { it.length > 0 }?.let { invisibleUrls.add(it) }
            host = JsonExpression.extractHost(adJSONObject.optString(StringCodec.decode(byteArrayOf(), byteArrayOf())))
        } else {
            host = ""
            logoUrl = ""
            creativeDesc = ""
            imageUrl = ""
            creativeTitle = ""
        }

        (JsonExpression.getAs(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()), String::class.java))?.takeIf { it.length > 0 }?.let { titles.add(it) }
        (JsonExpression.getAs(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()), String::class.java))?.takeIf { it.length > 0 }?.let { descriptions.add(it) }

        // logoUrl and creativeDesc fill the seventh and eighth slots and creativeTitle the last;
        // the two creative values do not go into the title or description lists.
        return AdInfo(
            currentProvider,
            StringCodec.decode(byteArrayOf(), byteArrayOf()),
            "",
            host,
            actTypeStr,
            logoBitmapRef,
            logoUrl,
            creativeDesc,
            titles,
            invisibleUrls,
            descriptions,
            imageUrl,
            creativeTitle
        )
    }

    /**
     * Reads every field straight from the top-level JSON object instead of an array entry, and
     * gathers strings in sets so that repeats collapse.
     */
    override fun getFallbackJson(): AdInfo? {
        // 定义三个集合
        val titles = mutableSetOf<CharSequence>()
        val descriptions = mutableSetOf<CharSequence>()
        val invisibleUrls = mutableSetOf<CharSequence>()

        // 获取其他参数
        val actTypeStr = kind.score.toString()
        val scrStr = kind.unit
        val logoBitmapRef = scrStr ?: ""

        if (adViewRef == null) {
            StringBuilder().append(StringCodec.decode(byteArrayOf(), byteArrayOf())).append(currentProvider)
            return null
        }

        // 从 adViewRef 中获取数据
        val expressResponse = when (adViewRef) {
            is ExpressResponse -> JsonExpression.getJsonObject(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()))
            else -> JsonExpression.getJsonObject(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()))
        }

        // A null from getJsonObject also ends in null, through the run branch below, in addition
        // to the null adViewRef case above.
        return expressResponse?.let { rawResponse ->
            rawResponse.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))?.takeIf { it.length > 0 }?.let { titles.add(it) }
            rawResponse.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))?.takeIf { it.length > 0 }?.let { invisibleUrls.add(it) }
            val subtitle = rawResponse.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            val headline = rawResponse.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            // As in the other methods, the host is derived by extractHost from a single string of
            // the object.
            val host = JsonExpression.extractHost(rawResponse.optString(StringCodec.decode(byteArrayOf(), byteArrayOf())))
            rawResponse.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))?.takeIf { it.length > 0 }?.let { descriptions.add(it) }
            val primaryUrl = rawResponse.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))
            val secondaryUrl = rawResponse.optString(StringCodec.decode(byteArrayOf(), byteArrayOf()))

            (JsonExpression.getAs(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()), String::class.java))?.takeIf { it.length > 0 }?.let { titles.add(it) }
            (JsonExpression.getAs(adViewRef, StringCodec.decode(byteArrayOf(), byteArrayOf()), String::class.java))?.takeIf { it.length > 0 }?.let { titles.add(it) }
            // The sets are copied into lists with toList before they reach AdInfo, whose list
            // slots the other methods fill with mutable lists.
            AdInfo(currentProvider, StringCodec.decode(byteArrayOf(), byteArrayOf()), "", host, actTypeStr,
                    logoBitmapRef, headline, subtitle, titles.toList(), invisibleUrls.toList(), descriptions.toList(), primaryUrl, secondaryUrl
                )

        } ?: run {
            // 仅拼接信息，不做输出
            StringBuilder().append(StringCodec.decode(byteArrayOf(), byteArrayOf())).append(adViewRef?.javaClass)
                .append(StringCodec.decode(byteArrayOf(), byteArrayOf())).append(currentProvider)
            // This null, the last expression of run, becomes the method's result.
            null
        }
    }

    companion object {
        @JvmField
        val TAG: String = StringCodec.decode(byteArrayOf(), byteArrayOf())
    }
}
