package app.splash

/** Today's ad values the plug-in answers: the day's running total and the day's saved count. */
object ConfigKeys {
    fun getSdkVersion(): Int = AdReporter.getShowCount()

    fun getAppVersion(): Int = AdReporter.getSavedCount()
}
