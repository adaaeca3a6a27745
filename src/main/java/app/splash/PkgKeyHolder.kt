package app.splash

import com.google.gson.annotations.SerializedName

/** 广告请求上报返回的数据。 */
data class PkgKeyHolder(
    @SerializedName("value") val value: String? = null
)
