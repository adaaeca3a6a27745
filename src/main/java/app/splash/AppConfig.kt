package app.splash

import serialization.KeyName

data class AppConfig(
    @KeyName("adInsertIsShow") val adInsertIsShow: Int? = null, // 是否显示插屏广告
    @KeyName("adInsertIsClose") val adInsertIsClose: Int? = null,
    @KeyName("pcName") val pcName: String? = null,
    @KeyName("pcNameList") val pcNameList: List<String>? = null,
    @KeyName("adInsertMaterial") val adInsertMaterial: BrandConfig? = null,
    @KeyName("isPullIap") val isPullIap: Int? = null,
    @KeyName("isPullIapSplash") val isPullIapSplash: Int? = null,
    @KeyName("isPullIapInsert") val isPullIapInsert: Int? = null,
    @KeyName("teleLoginLink") val teleLoginLink: String? = null,
    @KeyName("adPullFuncInsert") val adPullFuncInsert: String? = null // 插屏拉起网页
)
