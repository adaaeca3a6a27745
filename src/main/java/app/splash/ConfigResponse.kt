package app.splash

import com.google.gson.annotations.SerializedName

// 配置返回类
data class ConfigResponse(
    @SerializedName("isBlack")
    val isBlack: String? = null,
    @SerializedName("isCompliant")
    val isCompliant: String? = null,
    @SerializedName("compliantAdInit")
    val compliantAdInit: String? = null,
    @SerializedName("isOpenPay")
    val isOpenPay: String? = null,
    @SerializedName("businessId")
    val businessId: String? = null,
    @SerializedName("blackType")
    val blackType: String? = null,
    @SerializedName("isAscribeUser")
    val isAscribeUser: String? = null,
    @SerializedName("ascribeChannel")
    val ascribeChannel: String? = null,
    @SerializedName("iChannel")
    val iChannel: String? = null,
    @SerializedName("isShowFastUninstall")
    val isShowFastUninstall: String? = null,
    @SerializedName("isGetOaid")
    val isGetOaid: String? = null,
    @SerializedName("isShowAdGuide")
    val isShowAdGuide: String? = null,
    @SerializedName("showAdGuideInsertNum")
    val showAdGuideInsertNum: String? = null,
    @SerializedName("appIcpNumber")
    val appIcpNumber: String? = null,
    @SerializedName("isShowShortcut")
    val isShowShortcut: String? = null,
    @SerializedName("clientLogSwitch")
    val clientLogSwitch: String? = null,
    @SerializedName("isRefreshBlack")
    val isRefreshBlack: String? = null,
    @SerializedName("adParam")
    val adParam: AdParam? = null,
    @SerializedName("protocolList")
    val protocolList: ProtocolList? = null,
    @SerializedName("pkgPa")
    val pkgPa: List<String>? = null,
    @SerializedName("pkgPb")
    val pkgPb: List<String>? = null
)
