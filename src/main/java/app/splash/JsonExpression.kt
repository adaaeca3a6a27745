/*
 * Base of the readers that pull a bid out of an ad object; its static helpers fetch a named member
 * of any object by reflection, and getJsonObject also accepts JSON text.
 */
package app.splash

import org.json.JSONObject
import java.net.URI

/**
 * 广告内容读取器的基类：[key] 为读取器（广告网络）名，[kind] 为找到的出价，[raw] 为出价对象。
 */
abstract class JsonExpression(val key: String, val kind: Sample, protected val raw: Any?) : JsonSource {

    /**
     * A second name for key, fixed at construction; adViewRef below holds raw the same way.
     */
    val currentProvider: String = key

    val adViewRef: Any? = raw

    companion object {
        /** 读取 [target] 名为 [name] 的字段或 getter；JSONObject 原样返回，文本按 JSON 解析。 */
        @JvmStatic
        fun getJsonObject(target: Any?, name: String): JSONObject? =
            when (val value = readMember(target, name)) {
                is JSONObject -> value
                is String -> runCatching { JSONObject(value) }.getOrNull()
                else -> null
            }

        /** 读取 [target] 名为 [name] 的字段或 getter，类型不符时为 null。 */
        @JvmStatic
        fun <T> getAs(target: Any?, name: String, type: Class<T>): T? =
            readMember(target, name)?.takeIf { type.isInstance(it) }?.let { type.cast(it) }

        /** 链接的主机名，无法解析时为空串。 */
        @JvmStatic
        fun extractHost(url: String?): String = runCatching { URI(url).host }.getOrNull() ?: ""

        /**
         * Searches the class and then each superclass for a declared field of exactly that name,
         * so a subclass field hides an inherited one. Only when no class declares it does it call
         * the public getter, so "price" becomes getPrice. A field that exists but cannot be read
         * gives null without trying the getter. A null target or an empty name gives null at once.
         */
        private fun readMember(target: Any?, name: String): Any? {
            if (target == null || name.isEmpty()) return null
            var cls: Class<*>? = target.javaClass
            while (cls != null) {
                cls.declaredFields.firstOrNull { it.name == name }?.let { f ->
                    return runCatching { f.isAccessible = true; f.get(target) }.getOrNull()
                }
                cls = cls.superclass
            }
            val getter = "get" + name.replaceFirstChar { it.uppercaseChar() }
            return runCatching { target.javaClass.getMethod(getter).invoke(target) }.getOrNull()
        }
    }
}
