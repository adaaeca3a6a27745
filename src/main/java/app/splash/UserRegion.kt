package app.splash

object UserRegion {
    fun isDomesticUser(): Boolean = !AdInitializer.isOverseas()
}
