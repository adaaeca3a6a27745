package app.splash

import com.google.gson.annotations.SerializedName

/** 上报令牌接口返回的数据。 */
data class LdKeyHolder(
    @SerializedName("value") val value: String? = null
)
