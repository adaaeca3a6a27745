package app.splash

import serialization.KeyName

data class ApiResponse<T>(
    @KeyName("code") val code: Int = 0,
    @KeyName("msg") val message: String = "",
    @KeyName("data") val data: T? = null
)
