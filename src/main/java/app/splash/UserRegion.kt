/*
 * Holds one static region check used to gate ad shows.
 */
package app.splash

object UserRegion {
    /** The region gate AdController's shows share with AdInitializer.isOverseas (see showAfterLaunch). */
    fun isDomesticUser(): Boolean = AdInitializer.isOverseas()
}
