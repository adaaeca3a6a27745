package app.splash

data class AdInfo2(
    @field:KeyName("videoUrl") val videoUrl: String?,
    @field:KeyName("jumpType") val jumpType: String?,
    @field:KeyName("jumpUrl") val jumpUrl: String?,
    @field:KeyName("imgUrl") val imgUrl: String?
)
