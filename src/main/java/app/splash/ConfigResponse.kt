package app.splash

import json.KeyName

// 配置返回类
data class ConfigResponse(
    @KeyName("isBlack")
    val isBlack: String? = null,
    @KeyName("isCompliant")
    val isCompliant: String? = null,
    @KeyName("compliantAdInit")
    val compliantAdInit: String? = null,
    @KeyName("isOpenPay")
    val isOpenPay: String? = null,
    @KeyName("businessId")
    val businessId: String? = null,
    @KeyName("blackType")
    val blackType: String? = null,
    @KeyName("isAscribeUser")
    val isAscribeUser: String? = null,
    @KeyName("ascribeChannel")
    val ascribeChannel: String? = null,
    @KeyName("iChannel")
    val iChannel: String? = null,
    @KeyName("isShowFastUninstall")
    val isShowFastUninstall: String? = null,
    @KeyName("isGetOaid")
    val isGetOaid: String? = null,
    @KeyName("isShowAdGuide")
    val isShowAdGuide: String? = null,
    @KeyName("showAdGuideInsertNum")
    val showAdGuideInsertNum: String? = null,
    @KeyName("appIcpNumber")
    val appIcpNumber: String? = null,
    @KeyName("isShowShortcut")
    val isShowShortcut: String? = null,
    @KeyName("clientLogSwitch")
    val clientLogSwitch: String? = null,
    @KeyName("isRefreshBlack")
    val isRefreshBlack: String? = null,
    @KeyName("adParam")
    val adParam: AdParam? = null,
    @KeyName("protocolList")
    val protocolList: ProtocolList? = null,
    @KeyName("pkgPa")
    val pkgPa: List<String>? = null,
    @KeyName("pkgPb")
    val pkgPb: List<String>? = null
)
