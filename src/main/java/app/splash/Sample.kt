package app.splash

/**
 * 从竞价广告中找到的一个出价：出价对象本身、数值价格、价格文本与广告样式。
 */
data class Sample(val bidId: Any, val price: Double, val rawId: String?, val format: String?) {
    /** 排序与上报用的价格。 */
    val score: Double get() = price

    /** 价格文本。 */
    val unit: String? get() = rawId
}
