package app.splash

import serialization.Expose
import serialization.KeyName

/**
 * 广告竞价结果数据
 */
data class ProviderResult(
    /**
     * 广告样式类型
     */
    @Expose
    @KeyName("adType")
    val adType: String = StringDecoder.decode(
        byteArrayOf(), byteArrayOf(),
    ),
    /**
     * 广告网络类型
     */
    @Expose
    @KeyName("adnType")
    val adnType: String = StringDecoder.decode(
        byteArrayOf(), byteArrayOf(),
    ),
    /**
     * ICP备案号
     */
    @Expose
    @KeyName("icpNo")
    val icpNo: String = "",
    /**
     * 域名
     */
    @Expose
    @KeyName("domain")
    val domain: String = "",
    /**
     * eCPM 价格
     */
    @Expose
    @KeyName("ecpm")
    val ecpm: String = "",
    /**
     * 广告位 ID
     */
    @Expose
    @KeyName("adSlot")
    val adSlot: String = "",
    /**
     * 广告主名称
     */
    @Expose
    @KeyName("adverstiserName")
    val advertiserName: String = "",
    /**
     * 应用名称
     */
    @Expose
    @KeyName("appName")
    val appName: String = "",
    /**
     * 图片地址列表
     */
    @Expose
    @KeyName("imgUrls")
    val imgUrls: List<String> = emptyList(),
    /**
     * 视频地址列表
     */
    @Expose
    @KeyName("videoUrl")
    val videoUrls: List<String> = emptyList(),
    /**
     * 网页地址列表
     */
    @Expose
    @KeyName("webUrls")
    val webUrls: List<String> = emptyList(),
    /**
     * 标题
     */
    @Expose
    @KeyName("title")
    val title: String = "",
    /**
     * 描述
     */
    @Expose
    @KeyName("desc")
    val desc: String = "",
    /**
     * 是否中标
     */
    @Expose
    @KeyName("isWin")
    var isWin: Boolean = false,
    /**
     * 额外数据
     */
    @KeyName("extra")
    val extra: Map<String, Any> = emptyMap(),
)
