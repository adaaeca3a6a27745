/*
 * Holds one configuration record that Gson fills from JSON. Each property takes the JSON key of
 * the same name through @SerializedName, and every property is nullable. String properties carry
 * identifiers and texts, Int properties carry counts, per-kind request and pool limits and
 * switches, and hotSplashTime is the only Long. Apart from what a data class generates, the only
 * behavior is a custom toString that joins every property in declaration order. Each value in that
 * text is preceded by a label from StringCipher.decode.
 */
package app.splash

import com.google.gson.annotations.SerializedName

data class AdParam(
      @SerializedName("aggregationPlatform")
      val aggregationPlatform: Int?,
      @SerializedName("oceanAppId")
      val oceanAppId: String?,
      @SerializedName("txActionSetId")
      val txActionSetId: String?,
      @SerializedName("txAppSecretKey")
      val txAppSecretKey: String?,
      @SerializedName("pangleAppId")
      val pangleAppId: String?,
      @SerializedName("sigmobAppId")
      val sigmobAppId: String?,
      @SerializedName("adSplashId")
      val adSplashId: String?,
      @SerializedName("adInsertId")
      val adInsertId: String?,
      @SerializedName("adFullInsertId")
      val adFullInsertId: String?,
      @SerializedName("adVideoId")
      val adVideoId: String?,
      @SerializedName("adFeedId")
      val adFeedId: String?,
      @SerializedName("adBannerId")
      val adBannerId: String?,
      @SerializedName("coldSplashCount")
      val coldSplashCount: Int?,
      @SerializedName("hotSplashTime")
      val hotSplashTime: Long?,
      @SerializedName("hotSplashCount")
      val hotSplashCount: Int?,
      @SerializedName("insertCount")
      val insertCount: Int?,
      @SerializedName("insertMaxTotal")
      val insertMaxTotal: Int?,
      @SerializedName("insertReqMax")
      val insertReqMax: Int?,
      @SerializedName("insertPoolMax")
      val insertPoolMax: Int?,
      @SerializedName("fullInsertReqMax")
      val fullInsertReqMax: Int?,
      @SerializedName("fullInsertPoolMax")
      val fullInsertPoolMax: Int?,
      @SerializedName("videoReqMax")
      val videoReqMax: Int?,
      @SerializedName("videoPoolMax")
      val videoPoolMax: Int?,
      @SerializedName("feedReqMax")
      val feedReqMax: Int?,
      @SerializedName("feedPoolMax")
      val feedPoolMax: Int?,
      @SerializedName("bannerReqMax")
      val bannerReqMax: Int?,
      @SerializedName("bannerPoolMax")
      val bannerPoolMax: Int?,
      @SerializedName("preloadTime")
      val preloadTime: Int?,
      @SerializedName("pangleCorrectionSwitch")
      val pangleCorrectionSwitch: Int?,
      @SerializedName("accountCorrectionSwitch")
      val accountCorrectionSwitch: Int?,
      @SerializedName("fastUninstallTextFirst")
      val fastUninstallTextFirst: String?,
      @SerializedName("fastUninstallTextSecond")
      val fastUninstallTextSecond: String?,
      @SerializedName("appStoreShareWord")
      val appStoreShareWord: String?,
      @SerializedName("teleSwitch")
      val teleSwitch: Int?,
      @SerializedName("teleUserEnterCount")
      val teleUserEnterCount: Int?,
){
      // Replaces the data class's generated toString, so the usual "AdParam(name=value, ...)" text
      // is not produced. A null property appears as the text "null", because string concatenation
      // turns null into "null". When a constructor property is added, a matching label and value
      // must be added here as well. Otherwise the new property is missing from this output while
      // equals and copy still include it.
      override fun toString(): String {
            // The expression alternates one StringCipher.decode label with one property value,
            // following the constructor order from aggregationPlatform to teleUserEnterCount, and
            // ends with a literal ")". Int and Long values are turned into their decimal text as
            // they are concatenated. Every label call here passes two empty byte arrays.
            return StringCipher.decode(byteArrayOf(), byteArrayOf()) + aggregationPlatform +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + oceanAppId +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + txActionSetId +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + txAppSecretKey +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + pangleAppId +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + sigmobAppId +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + adSplashId +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + adInsertId +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + adFullInsertId +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + adVideoId +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + adFeedId +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + adBannerId +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + coldSplashCount +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + hotSplashTime +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + hotSplashCount +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + insertCount +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + insertMaxTotal +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + insertReqMax +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + insertPoolMax +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + fullInsertReqMax +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + fullInsertPoolMax +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + videoReqMax +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + videoPoolMax +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + feedReqMax +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + feedPoolMax +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + bannerReqMax +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + bannerPoolMax +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + preloadTime +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + pangleCorrectionSwitch +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + accountCorrectionSwitch +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + fastUninstallTextFirst +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + fastUninstallTextSecond +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + appStoreShareWord +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + teleSwitch +
                    StringCipher.decode(byteArrayOf(), byteArrayOf()) + teleUserEnterCount + ")"
      }
}
