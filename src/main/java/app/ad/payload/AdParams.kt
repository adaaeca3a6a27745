/*
 * Bundles an ad's type, action, ID and arguments into one map.
 */
package app.ad.payload

open class AdParams(private val adType: String, private val action: String, private val adUUID: String, private val argument: Map<String, Any>) {

    /**
     * Builds a new map on each call and stores the argument map as one nested value.
     */
    open fun toMap(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["adType"] = adType
        params["action"] = action
        params["adUUID"] = adUUID
        params["argument"] = argument
        return params
    }
}
