/*
 * Gson model bundling two AdMap values, adMap and adDetailsMap, whose validity
 * AdMapConfigs.isAllValid checks pair by pair.
 */
package app.splash

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * AdMap对类，用于表示一对adMap和adDetailsMap
 * 
 * @property adMap 广告映射数据
 * @property adDetailsMap 广告详情映射数据
 */
data class AdMapPair(
    @Expose
    @SerializedName("adMap")
    val adMap: AdMap,
    @Expose
    @SerializedName("adDetailsMap")
    val adDetailsMap: AdMap
) {
    /**
     * 检查这一对AdMap是否都有有效数据
     * @return 如果两者都有有效数据返回true，否则返回false
     */
    fun isValid(): Boolean {
        // Short-circuits, so adDetailsMap is not checked once adMap fails.
        return adMap.isValid() && adDetailsMap.isValid()
    }
}
