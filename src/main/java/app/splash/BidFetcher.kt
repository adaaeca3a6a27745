/*
 * Builds a ranked list of bid samples for one slot by scanning the bidding client's object graph,
 * up to depth 6, for objects of the type that the ValueReader names. It reads each object it finds
 * through that same reader. Found sections are kept once per key object, sorted by the reader's
 * number with the highest first, and turned into Sample records in that order. No state is kept
 * between calls apart from the constructor values.
 */
package app.splash

import com.bytedance.sdk.openadsdk.TTClientBidding
import java.util.IdentityHashMap

class BidFetcher(
    private val slotId: String,
    private val biddingClient: TTClientBidding,
    private val provider: ValueReader
) : ListSource {

    override fun getItems(): List<Sample>? {
        // Debug message is built but never used
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringBuilder().apply {
            append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            append(slotId)
        }
        // The start time is taken before the scan so that the elapsed milliseconds computed at the
        // end include the graph search.
        val startMs = System.currentTimeMillis()

        // The !! throws before any scanning if the reader reports no value type.
        val paths = ObjectGraphScanner.findPathsWithFilter(
            biddingClient,
            provider.getValueType()!!,
            maxDepth = 6,
            true
        )
        // A null result, not an empty list, signals that nothing was found; past this check the
        // result always has at least one element.
        if (paths.isEmpty()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return null
        }

        // Keeps one section per key object, compared by identity
        val keyedMap = IdentityHashMap<Any, ItemSection>()

        // A later path with the same key object replaces an earlier one, so two paths that reach
        // one object give a single entry, the last one found.
        paths.forEach { path ->
            keyedMap[path.key] = path
        }

        // The comparator calls the reader on every comparison; for example, numbers 3, 7 and 5
        // come out as 7, 5, 3.
        val sorted = keyedMap.values.sortedWith(BidPriceComparator<ItemSection>(provider))
        
        val result = ArrayList<Sample>(sorted.size)
        sorted.forEachIndexed { i, path ->
            val key = path.key
            val priceText = provider.readText(path.key)
            val format = provider.getFormat(path.key)
            val bidId = provider.getSubtitle(path.key)
            val basePrice = provider.getTitle(path.key)
            val price = provider.readNumber(path.key)

            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val sb2 = StringBuilder()
            sb2.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            sb2.append(i)
            
            sb2.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            sb2.append(slotId)
            
            sb2.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            sb2.append(path.displayText)
            
            sb2.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            sb2.append(priceText)
            
            sb2.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            sb2.append(price)
            
            sb2.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            sb2.append(format)
            
            sb2.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            sb2.append(key)
            
            sb2.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            sb2.append(bidId)
            
            sb2.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            sb2.append(basePrice)
            sb2.append(' ')

            // Sample gets the key object itself as bidId and the reader's text as rawId; the
            // subtitle and title reads feed only the text built above.
            result.add(Sample(
                bidId = key,
                price = price,
                rawId = priceText,
                format = format
            ))
        }

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringBuilder().apply {
            append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // This is the elapsed time since startMs, in milliseconds, covering the scan, the sort
            // and the mapping.
            append(System.currentTimeMillis() - startMs)
            append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        return result
    }

    // Orders sections by their numeric value, highest first
    class BidPriceComparator<T>(
        private val provider: ValueReader
    ) : Comparator<ItemSection> {
        /**
         * Passing r2 before r1 reverses the natural order; if readNumber yields null,
         * compareValues ranks it below any number, so it ends up last.
         */
        override fun compare(r1: ItemSection, r2: ItemSection): Int {
            val p2 = provider.readNumber(r2.key)
            val p1 = provider.readNumber(r1.key)
            return compareValues(p2, p1)
        }
    }
}
