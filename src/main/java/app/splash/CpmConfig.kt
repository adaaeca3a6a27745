package app.splash

import com.google.gson.annotations.SerializedName

/**
 * CPM配置信息类
 * 用于解析CPM配置数据
 */
data class CpmConfig(
    @SerializedName("cpmComplete")
    val cpmComplete: Int = 0,       // CPM完成状态
    
    @SerializedName("activatePlan")
    val activatePlan: Int = 1,      // 激活计划
    
    @SerializedName("delayActivateCpm")
    val delayActivateCpm: Int = 0,  // 延迟激活CPM
    
    @SerializedName("lowSplashCpmFilter")
    val lowSplashCpmFilter: Int = 0, // 低开屏CPM过滤
    
    @SerializedName("topAdCount")
    val topAdCount: Int = 0,        // 顶部广告数量
    
    @SerializedName("adValueCount")
    val adValueCount: Int = 0,      // 广告价值计数
    
    @SerializedName("splashCpmValue")
    val splashCpmValue: Int = 0,    // 开屏广告CPM值
    
    @SerializedName("videoCpmValue")
    val videoCpmValue: Int = 0,     // 视频广告CPM值
    
    @SerializedName("insertCpmValue")
    val insertCpmValue: Int = 0,    // 插屏广告CPM值
    
    @SerializedName("feedCpmValue")
    val feedCpmValue: Int = 0,      // 信息流广告CPM值
    
    @SerializedName("isVipMode")
    val isVipMode: Int = 0,         // VIP模式
    
    @SerializedName("vipModeHotSplashSeconds")
    val vipModeHotSplashSeconds: Long = 0 // VIP模式下热启动开屏的秒数
)
