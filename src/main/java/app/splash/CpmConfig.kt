package app.splash

import fieldalias.KeyName

/**
 * CPM配置信息类
 * 用于解析CPM配置数据
 */
data class CpmConfig(
    @KeyName("cpmComplete")
    val cpmComplete: Int = 0,       // CPM完成状态
    
    @KeyName("activatePlan")
    val activatePlan: Int = 1,      // 激活计划
    
    @KeyName("delayActivateCpm")
    val delayActivateCpm: Int = 0,  // 延迟激活CPM
    
    @KeyName("lowSplashCpmFilter")
    val lowSplashCpmFilter: Int = 0, // 低开屏CPM过滤
    
    @KeyName("topAdCount")
    val topAdCount: Int = 0,        // 顶部广告数量
    
    @KeyName("adValueCount")
    val adValueCount: Int = 0,      // 广告价值计数
    
    @KeyName("splashCpmValue")
    val splashCpmValue: Int = 0,    // 开屏广告CPM值
    
    @KeyName("videoCpmValue")
    val videoCpmValue: Int = 0,     // 视频广告CPM值
    
    @KeyName("insertCpmValue")
    val insertCpmValue: Int = 0,    // 插屏广告CPM值
    
    @KeyName("feedCpmValue")
    val feedCpmValue: Int = 0,      // 信息流广告CPM值
    
    @KeyName("isVipMode")
    val isVipMode: Int = 0,         // VIP模式
    
    @KeyName("vipModeHotSplashSeconds")
    val vipModeHotSplashSeconds: Long = 0 // VIP模式下热启动开屏的秒数
)
