/*
 * Feed-ad callbacks: onFeedAdLoaded hands over the loaded ad itself, while onAdLoaded carries
 * nothing.
 */
package listener

import com.bytedance.sdk.openadsdk.TTFeedAd

/** Events of a feed ad: those of an express ad, plus the load's end. */
interface FeedAdListener : AdInteractionListener {
    fun onAdLoaded() {}
    fun onFeedAdLoaded(ad: TTFeedAd) {}
}
