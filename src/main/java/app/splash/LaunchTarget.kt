/*
 * Carries six nullable string fields that Gson fills from the JSON keys named in @SerializedName;
 * the image field reads the key "img". There are getters for the company name, app name, image and
 * version. The adMark and logo fields are read only by equals, hashCode and toString.
 */
package app.splash

import com.google.gson.annotations.SerializedName

class LaunchTarget {

    @SerializedName("companyName")
    private var companyName: String? = null

    @SerializedName("appName")
    private var appName: String? = null

    @SerializedName("adMark")
    private var adMark: String? = null

    @SerializedName("logo")
    private var logo: String? = null

    @SerializedName("img")
    private var image: String? = null

    @SerializedName("version")
    private var version: String? = null

    fun getCompanyName(): String? = companyName

    fun getAppName(): String? = appName

    fun getImage(): String? = image

    fun getVersion(): String? = version

    /**
     * Compares all six fields in declaration order and returns false at the first mismatch; a null
     * field equals only a null field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LaunchTarget) {
            return false
        }
        if (companyName != other.companyName) {
            return false
        }
        if (appName != other.appName) {
            return false
        }
        if (adMark != other.adMark) {
            return false
        }
        if (logo != other.logo) {
            return false
        }
        if (image != other.image) {
            return false
        }
        if (version != other.version) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in the same order as equals, with null counting as 0; for example, if
        // only version is set and hashes to h, the result is h, because the earlier zeros stay
        // zero through each multiply.
        var result = companyName?.hashCode() ?: 0
        result = result * 31 + (appName?.hashCode() ?: 0)
        result = result * 31 + (adMark?.hashCode() ?: 0)
        result = result * 31 + (logo?.hashCode() ?: 0)
        result = result * 31 + (image?.hashCode() ?: 0)
        result = result * 31 + (version?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + companyName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + appName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adMark +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + logo +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + image +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + version + ")"
    }

}
