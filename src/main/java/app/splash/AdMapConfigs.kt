/*
 * Gson model mapping string keys to AdMapPair entries, valid as a whole only when every pair is
 * valid.
 */
package app.splash

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 广告映射配置类，包含键到AdMap对的映射关系
 *
 * @property adMapConfigs 以字符串为键，AdMapPair为值的映射
 */
data class AdMapConfigs(
    @Expose
    @SerializedName("adMapConfigs")
    val adMapConfigs: Map<String, AdMapPair>
) {
    /**
     * 检查所有AdMap对数据是否有效
     * 
     * @return 如果所有AdMap对数据都有效返回true，否则返回false
     */
    fun isAllValid(): Boolean {
        // 空映射视为无效
        if (adMapConfigs.isEmpty()) {
            // This guard is needed because all() returns true for an empty collection, which would
            // otherwise let an empty map pass.
            return false
        }
        
        // 检查所有AdMap对数据是否都有效，只要有一个无效，整体配置就无效
        return adMapConfigs.values.all { it.isValid() }
    }
}
