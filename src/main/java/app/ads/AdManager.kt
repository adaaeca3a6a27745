/*
 * Works out, on each call, the suffix the ad code ids take, from UserRegion and AssetConfig.
 */
package app.ads

import app.splash.AssetConfig
import app.splash.UserRegion

object AdManager {
    /** Suffix of the code ids: none for a domestic user, else the asset config's region. */
    fun getRegion(): String = if (UserRegion.isDomesticUser()) "" else AssetConfig.getRegion()
}
