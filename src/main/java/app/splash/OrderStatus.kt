/*
 * Order state parsed from JSON; both fields stay null when missing.
 */
package app.splash

import com.google.gson.annotations.SerializedName

data class OrderStatus(
    @SerializedName("state") val state: String? = null,
    @SerializedName("orderStatus") val orderStatus: Int? = null
)
