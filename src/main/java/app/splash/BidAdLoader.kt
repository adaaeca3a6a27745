package app.splash

import com.bytedance.sdk.openadsdk.TTClientBidding
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 读出竞价广告中各家的出价：每个读取器（[ValueReader]）在广告的对象图中找出其出价对象
 * （[BidFetcher]），再由内容读取器（有 [PayloadExtractor] 时用 [ClassBridge]，否则 [NativeAdParser]）读出广告内容。
 */
class BidAdLoader {
    /**
     * CopyOnWriteArrayList lets register run while fetchAds iterates; each fetch sees a snapshot.
     */
    private val readers = CopyOnWriteArrayList<Pair<ValueReader, PayloadExtractor?>>()

    fun register(reader: ValueReader, extractor: PayloadExtractor?) {
        // Duplicates are not filtered: a reader registered twice is read twice.
        readers += reader to extractor
    }

    /** 找到的广告内容，按价格从高到低；一个也没有时为 null。 */
    fun fetchAds(bidding: TTClientBidding): List<AdInfo>? {
        // Each reader's value-type simple name labels both the fetcher and the parser. A sample's
        // content comes from the first of the four JSON sources that is not null, and samples with
        // none are dropped.
        val ads = readers.flatMap { (reader, extractor) ->
            val name = reader.getValueType().simpleName
            BidFetcher(name, bidding, reader).getItems().orEmpty().mapNotNull { sample ->
                val source = if (extractor != null) ClassBridge(name, sample, extractor, sample.bidId)
                else NativeAdParser(name, sample, sample.bidId)
                source.getPrimaryJson() ?: source.getSecondaryJson() ?: source.getTertiaryJson() ?: source.getFallbackJson()
            }
        }
        // Returns null, not an empty list, when nothing was found.
        return ads.ifEmpty { null }
    }

    companion object {
        @JvmStatic
        val instance = BidAdLoader()
    }
}
