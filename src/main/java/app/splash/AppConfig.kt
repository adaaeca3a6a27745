/*
 * Holds remote configuration read from JSON. Every field is nullable, so a missing key leaves its
 * field null. The companion stores a report token in KvStore together with the time it was saved.
 */
package app.splash

import com.google.gson.annotations.SerializedName
import util.KvStore

data class AppConfig(
    @SerializedName("adInsertIsShow") val adInsertIsShow: Int? = null, // 是否显示插屏广告
    @SerializedName("adInsertIsClose") val adInsertIsClose: Int? = null,
    @SerializedName("pcName") val pcName: String? = null,
    @SerializedName("pcNameList") val pcNameList: List<String>? = null,
    @SerializedName("adInsertMaterial") val adInsertMaterial: BrandConfig? = null,
    @SerializedName("isPullIap") val isPullIap: Int? = null,
    @SerializedName("isPullIapSplash") val isPullIapSplash: Int? = null,
    @SerializedName("isPullIapInsert") val isPullIapInsert: Int? = null,
    @SerializedName("teleLoginLink") val teleLoginLink: String? = null,
    @SerializedName("adPullFuncInsert") val adPullFuncInsert: String? = null // 插屏拉起网页
) {
    companion object {
        private const val TOKEN_KEY = "report_token"
        /**
         * sdkTimestamp casts the stored value to Long, so this key must only ever hold a Long.
         */
        private const val TOKEN_TIME_KEY = "report_token_time"

        /** 保存上报令牌的时间（毫秒），未保存时为 0。 */
        val sdkTimestamp: Long get() = KvStore.getValue(TOKEN_TIME_KEY, 0L) as Long

        /** 已保存上报令牌时为 1，否则为 0。 */
        val sdkFlag: Int get() = if ((KvStore.getValue(TOKEN_KEY, "") as String).isEmpty()) 0 else 1

        /**
         * Writes the token first and then the current time. After this, sdkFlag is 1 for any
         * non-empty token, and sdkTimestamp returns this time.
         */
        fun saveToken(token: String) {
            KvStore.put(TOKEN_KEY, token)
            KvStore.put(TOKEN_TIME_KEY, System.currentTimeMillis())
        }
    }
}
