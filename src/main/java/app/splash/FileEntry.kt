/*
 * Holds one entry that Gson reads from JSON, with a type, a name and a path. Each value is
 * nullable and stays null until deserialized. Only the type and path have getters; the name is
 * used only by equals, hashCode and toString.
 */
package app.splash

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FileEntry {

    @Expose
    @SerializedName("type")
    private var type: String? = null

    @Expose
    @SerializedName("name")
    private var name: String? = null

    @Expose
    @SerializedName("path")
    private var path: String? = null

    fun getType(): String? = type

    fun getPath(): String? = path

    /**
     * Two entries are equal when type, name and path all match; two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FileEntry) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (path != other.path) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Folds the three fields with factor 31, with null counting as 0, so equal entries hash
        // alike; for example, if type hashes to 1 and the rest are null, the result is
        // (1*31+0)*31+0 = 961.
        return ((type?.hashCode() ?: 0) * 31 + (name?.hashCode() ?: 0)) * 31 + (path?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + name +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + path + ")"
    }

    companion object {
        @JvmField
        val LABEL_ONE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val LABEL_TWO: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val LABEL_THREE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
