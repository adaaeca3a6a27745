/*
 * Gson model; isPull is nullable, so a missing field stays null.
 */
package app.splash

import com.google.gson.annotations.SerializedName

data class PullFlag(
    @SerializedName(value = "isPull")
    val isPull: Int?
)
