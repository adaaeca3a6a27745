package app.splash

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 广告竞价结果数据
 */
data class ProviderResult(
    /**
     * 广告样式类型
     */
    @Expose
    @SerializedName("adType")
    val adType: String = StringDecoder.decode(
        byteArrayOf(), byteArrayOf(),
    ),
    /**
     * 广告网络类型
     */
    @Expose
    @SerializedName("adnType")
    val adnType: String = StringDecoder.decode(
        byteArrayOf(), byteArrayOf(),
    ),
    /**
     * ICP备案号
     */
    @Expose
    @SerializedName("icpNo")
    val icpNo: String = "",
    /**
     * 域名
     */
    @Expose
    @SerializedName("domain")
    val domain: String = "",
    /**
     * eCPM 价格
     */
    @Expose
    @SerializedName("ecpm")
    val ecpm: String = "",
    /**
     * 广告位 ID
     */
    @Expose
    @SerializedName("adSlot")
    val adSlot: String = "",
    /**
     * 广告主名称
     */
    @Expose
    @SerializedName("adverstiserName")
    val advertiserName: String = "",
    /**
     * 应用名称
     */
    @Expose
    @SerializedName("appName")
    val appName: String = "",
    /**
     * 图片地址列表
     */
    @Expose
    @SerializedName("imgUrls")
    val imgUrls: List<String> = emptyList(),
    /**
     * 视频地址列表
     */
    @Expose
    @SerializedName("videoUrl")
    val videoUrls: List<String> = emptyList(),
    /**
     * 网页地址列表
     */
    @Expose
    @SerializedName("webUrls")
    val webUrls: List<String> = emptyList(),
    /**
     * 标题
     */
    @Expose
    @SerializedName("title")
    val title: String = "",
    /**
     * 描述
     */
    @Expose
    @SerializedName("desc")
    val desc: String = "",
    /**
     * 是否中标
     */
    @Expose
    @SerializedName("isWin")
    var isWin: Boolean = false,
    /**
     * 额外数据
     */
    @SerializedName("extra")
    val extra: Map<String, Any> = emptyMap(),
)
