/*
 * Holds the agreement and policy texts that Gson fills from JSON, with each field bound to the key
 * in its @SerializedName; a missing key leaves that field null.
 */
package app.splash

import com.google.gson.annotations.SerializedName

/**
 * The property persDataList reads the JSON key persDataLis, so renaming the annotation changes
 * which key is read.
 */
data class ProtocolList(
    @SerializedName("service") val service: String? = null,
    @SerializedName("policy") val policy: String? = null,
    @SerializedName("member") val member: String? = null,
    @SerializedName("withdraw") val withdraw: String? = null,
    @SerializedName("disclaimer") val disclaimer: String? = null,
    @SerializedName("persDataLis") val persDataList: String? = null,
    @SerializedName("sharingSDKList") val sharingSDKList: String? = null,
    @SerializedName("permissions") val permissions: String? = null,
) {
    /**
     * Each field is preceded by its own decoded label, and a closing parenthesis ends the text; a
     * null field is written as "null" by string concatenation.
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + service +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + policy +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + member +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + withdraw +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + disclaimer +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + persDataList +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sharingSDKList +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + permissions + ")"
    }
}
