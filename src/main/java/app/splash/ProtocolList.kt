package app.splash

import app.splash.FieldAlias

data class ProtocolList(
    @FieldAlias("service") val service: String? = null,
    @FieldAlias("policy") val policy: String? = null,
    @FieldAlias("member") val member: String? = null,
    @FieldAlias("withdraw") val withdraw: String? = null,
    @FieldAlias("disclaimer") val disclaimer: String? = null,
    @FieldAlias("persDataLis") val persDataList: String? = null,
    @FieldAlias("sharingSDKList") val sharingSDKList: String? = null,
    @FieldAlias("permissions") val permissions: String? = null,
) {
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + service +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + policy +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + member +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + withdraw +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + disclaimer +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + persDataList +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sharingSDKList +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + permissions + ")"
    }
}
