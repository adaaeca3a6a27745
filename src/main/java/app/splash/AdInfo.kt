package app.splash

/** 读取器读出的广告内容，即竞价上报的 [ProviderResult]。 */
typealias AdInfo = ProviderResult

/** 按读取器的参数名与顺序构造 [ProviderResult] 的前 13 个字段。 */
fun AdInfo(
    category: String, name: String, title: String, mainImageUrl: String, rating: String, caption: String,
    label: String, content: String, keys: List<CharSequence>, descriptionHtml: List<CharSequence>,
    summaryHtml: List<CharSequence>, uid: String, tag: String
): AdInfo = ProviderResult(
    category, name, title, mainImageUrl, rating, caption, label, content,
    keys.map { it.toString() }, descriptionHtml.map { it.toString() }, summaryHtml.map { it.toString() }, uid, tag
)
