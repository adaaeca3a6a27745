package app.splash

import serialization.KeyName

/** 广告请求上报返回的数据。 */
data class PkgKeyHolder(
    @KeyName("value") val value: String? = null
)
