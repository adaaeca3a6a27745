/*
 * Both values are read from AdReporter's counters and returned unchanged.
 */
package app.splash

/** Today's ad values the plug-in answers: the day's eCPM total and the last reward video's eCPM. */
object ConfigKeys {
    fun getTodayCpm(): Int = AdReporter.getShowCount()

    fun getTodayLastRewardVideoCpm(): Int = AdReporter.getSavedCount()
}
