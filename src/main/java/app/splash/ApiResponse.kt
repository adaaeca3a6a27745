/*
 * Wraps a server reply; extractData returns the payload only for code 200, otherwise null.
 */
package app.splash

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val message: String = "",
    @SerializedName("data") val data: T? = null
) {
    fun extractData(): T? = if (code == 200) data else null
}
