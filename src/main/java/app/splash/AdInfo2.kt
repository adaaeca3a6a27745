/*
 * Carries one ad's video, image and jump data as read by Gson.
 */
package app.splash

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so an absent JSON key leaves it null.
 */
data class AdInfo2(
    @field:SerializedName("videoUrl") val videoUrl: String?,
    @field:SerializedName("jumpType") val jumpType: String?,
    @field:SerializedName("jumpUrl") val jumpUrl: String?,
    @field:SerializedName("imgUrl") val imgUrl: String?
)
