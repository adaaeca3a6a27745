package app.splash

import serialization.KeyName

data class ApiResponse<T>(
    @KeyName("code") val code: Int = 0,
    @KeyName("msg") val message: String = "",
    @KeyName("data") val data: T? = null
) {
    fun extractData(): T? = if (code == 200) data else null
}
