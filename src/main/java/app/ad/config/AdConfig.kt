/*
 * Keeps ad display settings in KvStore. Each property reads its key with a default, and the
 * mutable ones write straight back, so nothing is cached here.
 */
package app.ad.config

import util.KvStore

/**
 * Every getter uses a safe cast, so a missing key or a value of another type yields false or an
 * empty string. isAppOaid has no setter, and the bottom margin is kept as text rather than a
 * number.
 */
object AdConfig {
    /// 是否开启 App Oaid
    val isAppOaid: Boolean
        get() = KvStore.getValue("appOaid", false) as? Boolean ?: false

    /// 背景资源
    var backgroundResource: String
        get() = KvStore.getValue("backgroundResource", "") as? String ?: ""
        set(value) { KvStore.put("backgroundResource", value) }

    /// 进度条内容
    var progressText: String
        get() = KvStore.getValue("progressText", "") as? String ?: ""
        set(value) { KvStore.put("progressText", value) }

    /// 进度条背景颜色
    var progressBackgroundColor: String
        get() = KvStore.getValue("progressBackgroundColor", "") as? String ?: ""
        set(value) { KvStore.put("progressBackgroundColor", value) }

    /// 进度条前景颜色
    var progressColor: String
        get() = KvStore.getValue("progressColor", "") as? String ?: ""
        set(value) { KvStore.put("progressColor", value) }

    /// 进度条内容颜色
    var progressTextColor: String
        get() = KvStore.getValue("progressTextColor", "") as? String ?: ""
        set(value) { KvStore.put("progressTextColor", value) }

    /// 进度条底部距离
    var progressMarginBottom: String
        get() = KvStore.getValue("progressMarginBottom", "") as? String ?: ""
        set(value) { KvStore.put("progressMarginBottom", value) }
}
