package app.splash

/**
 * 广告映射数据：键到值的映射，服务端以 JSON 对象下发。
 */
class AdMap : HashMap<String, String>() {
    /** 有映射数据时有效。 */
    fun isValid(): Boolean = isNotEmpty()
}
