package app.splash

import serialization.KeyName

/** 上报令牌接口返回的数据。 */
data class LdKeyHolder(
    @KeyName("value") val value: String? = null
)
