package ads.flutter.plugin

/** The layouts the plug-in's views inflate. */
object DefaultValues {
    /** A feed or banner view: the ad goes into its `fl_ad` container. */
    val containerFeedLayout = R.layout.container_feed
}
