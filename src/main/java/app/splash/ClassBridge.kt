/*
 * Turns one raw object into an AdInfo record by asking the PayloadExtractor for its key, name,
 * JSON value, summary and string lists, and reading three fields out of the parsed JSON. The four
 * overrides share one pipeline: fetch rawObject(), pull identity fields, parse the JSON, pick the
 * summary, gather lists, and build the result. Any step that lacks input or fails to parse ends
 * with null instead of a partial record. Only getFallbackJson adds a type check before extraction.
 */
package app.splash

import org.json.JSONObject

/**
 * The key, sample and raw arguments go straight to JsonExpression; only objectInfoProvider is kept
 * here as a property.
 */
class ClassBridge(
    key: String,
    sample: Sample,
    val objectInfoProvider: PayloadExtractor,
    raw: Any?
) :
    JsonExpression(key, sample, raw) {

    /**
     * Returns null when there is no raw object or when its JSON value cannot be parsed; otherwise
     * always returns a populated AdInfo.
     */
    override fun getPrimaryJson(): AdInfo? {
        val aliases = mutableListOf<String>()
        val tags = mutableListOf<String>()
        val labels = mutableListOf<String>()
        // A score of 4.5 becomes the rating text "4.5"; this is computed before the null check on
        // raw, so kind is read even when null is returned.
        val ratingStr: String = this@ClassBridge.kind.score.toString()
        // A null unit leaves the caption as an empty string rather than null.
        val price = this@ClassBridge.kind.unit ?: ""
        // The run block evaluates the decode call and then yields null, so the method returns null
        // when there is nothing to convert.
        val raw = rawObject() ?: return run {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            null
        }
        val entityId = objectInfoProvider.getKey(raw)
        val entityName = objectInfoProvider.getName(raw)
        // Only this value is parsed as JSON; the key and name are taken from the provider as they
        // are.
        val json = objectInfoProvider.getValue(raw)
        // Any parse exception is swallowed and turned into a null result, so malformed JSON never
        // escapes to the caller.
        val rawObject = try {
            JSONObject(json)
        } catch (e: Exception) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return null
        }
        // optString yields an empty string for a missing field, so title, label and the summary
        // candidate are never null.
        val name = rawObject.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        val id = rawObject.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val icon = rawObject.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // The provider's summary is used only when the third JSON field is missing or empty; a
        // non-empty field wins.
        val summary = icon.ifEmpty {
            objectInfoProvider.getSummary(raw)
        }
        // A null list from the provider is skipped, leaving that output list empty instead of
        // failing.
        objectInfoProvider.getTags(raw)?.forEach {
            tags += it
        }
        objectInfoProvider.getAliases(raw)?.forEach {
            aliases += it
        }

        objectInfoProvider.getLabels(raw)?.forEach {
            labels += it
        }
        // Tags, labels and aliases are placed into keys, descriptionHtml and summaryHtml
        // respectively, and mainImageUrl is always empty.
        return AdInfo(
            category = key,
            name = StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            title = name,
            mainImageUrl = "",
            rating = ratingStr,
            caption = price,
            label = id,
            content = summary,
            keys = tags,
            descriptionHtml = labels,
            summaryHtml = aliases,
            uid = entityId,
            tag = entityName,
        )

    }

    /**
     * Follows the same steps and field mapping as getPrimaryJson, so both return equal records for
     * the same raw object and provider.
     */
    override fun getSecondaryJson(): AdInfo? {
        val aliases = mutableListOf<String>()
        val tags = mutableListOf<String>()
        val labels = mutableListOf<String>()
        val ratingStr: String = this@ClassBridge.kind.score.toString()
        val price = this@ClassBridge.kind.unit ?: ""
        val raw = rawObject() ?: return run {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            null
        }
        val entityId = objectInfoProvider.getKey(raw)
        val entityName = objectInfoProvider.getName(raw)
        val json = objectInfoProvider.getValue(raw)
        val rawObject = try {
            JSONObject(json)
        } catch (e: Exception) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return null
        }
        val name = rawObject.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        val id = rawObject.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val icon = rawObject.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val summary = icon.ifEmpty {
            objectInfoProvider.getSummary(raw)
        }
        objectInfoProvider.getTags(raw)?.forEach {
            tags += it
        }
        objectInfoProvider.getAliases(raw)?.forEach {
            aliases += it
        }

        objectInfoProvider.getLabels(raw)?.forEach {
            labels += it
        }
        return AdInfo(
            category = key,
            name = StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            title = name,
            mainImageUrl = "",
            rating = ratingStr,
            caption = price,
            label = id,
            content = summary,
            keys = tags,
            descriptionHtml = labels,
            summaryHtml = aliases,
            uid = entityId,
            tag = entityName,
        )

    }

    /**
     * Collects aliases, then labels, then tags. Each goes into its own list, so the order change
     * does not alter the built record, apart from the order of calls the provider sees.
     */
    override fun getTertiaryJson(): AdInfo? {
        val aliases = mutableListOf<String>()
        val tags = mutableListOf<String>()
        val labels = mutableListOf<String>()
        val ratingStr: String = this@ClassBridge.kind.score.toString()
        val price = this@ClassBridge.kind.unit ?: ""
        val raw = rawObject() ?: return run {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            null
        }
        val entityId = objectInfoProvider.getKey(raw)
        val entityName = objectInfoProvider.getName(raw)
        val json = objectInfoProvider.getValue(raw)
        val rawObject = try {
            JSONObject(json)
        } catch (e: Exception) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return null
        }
        val name = rawObject.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        val id = rawObject.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val icon = rawObject.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val summary = icon.ifEmpty {
            objectInfoProvider.getSummary(raw)
        }
        // Calling getAliases before getTags only matters if the provider's calls depend on one
        // another.
        objectInfoProvider.getAliases(raw)?.forEach {
            aliases += it
        }
        objectInfoProvider.getLabels(raw)?.forEach {
            labels += it
        }

        objectInfoProvider.getTags(raw)?.forEach {
            tags += it
        }
        return AdInfo(
            category = key,
            name = StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            title = name,
            mainImageUrl = "",
            rating = ratingStr,
            caption = price,
            label = id,
            content = summary,
            keys = tags,
            descriptionHtml = labels,
            summaryHtml = aliases,
            uid = entityId,
            tag = entityName,
        )

    }

    /**
     * Runs the shared pipeline only after confirming raw is an instance of the provider's target
     * type. Any mismatch returns null before key, name or value are requested.
     */
    override fun getFallbackJson(): AdInfo? {
        val aliases = mutableListOf<String>()
        val tags = mutableListOf<String>()
        val labels = mutableListOf<String>()
        val ratingStr: String = this@ClassBridge.kind.score.toString()
        val price = this@ClassBridge.kind.unit ?: ""
        val raw = rawObject() ?: return run {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            null
        }
        // The non-null assertion throws NullPointerException when the provider reports no target
        // type, rather than returning null.
        val type = objectInfoProvider.getTargetType()!!
        // isInstance also accepts subclasses of the target type, so a derived object passes this
        // check.
        if (!type.isInstance(raw)) {
            // Mismatch description; the result is not used further
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + raw::class.java.name + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + objectInfoProvider.getTargetType()?.name
            return null
        }
        val entityId = objectInfoProvider.getKey(raw)
        val entityName = objectInfoProvider.getName(raw)
        val json = objectInfoProvider.getValue(raw)
        val rawObject = try {
            JSONObject(json)
        } catch (e: Exception) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return null
        }
        val name = rawObject.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        val id = rawObject.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val icon = rawObject.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val summary = icon.ifEmpty {
            objectInfoProvider.getSummary(raw)
        }
        objectInfoProvider.getTags(raw)?.forEach {
            tags += it
        }
        objectInfoProvider.getAliases(raw)?.forEach {
            aliases += it
        }

        objectInfoProvider.getLabels(raw)?.forEach {
            labels += it
        }
        return AdInfo(
            category = key,
            name = StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            title = name,
            mainImageUrl = "",
            rating = ratingStr,
            caption = price,
            label = id,
            content = summary,
            keys = tags,
            descriptionHtml = labels,
            summaryHtml = aliases,
            uid = entityId,
            tag = entityName,
        )

    }

    /**
     * Returns raw unchanged, and each builder starts from it. A null here makes every builder
     * return null.
     */
    fun rawObject(): Any? {
        return raw
    }

    companion object {
        /**
         * JvmField exposes decodedValue to Java as a static field, computed once when the class is
         * initialised.
         */
        @JvmField
        val decodedValue = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
