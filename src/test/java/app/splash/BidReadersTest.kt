package app.splash

import com.bytedance.sdk.openadsdk.TTClientBidding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bid readers' rules: what the object-graph scan finds, in which order, and what is read from each bid. */
@RunWith(RobolectricTestRunner::class)
class BidReadersTest {
    class Bid(val price: Double, val slot: String, val json: String)
    open class Base : TTClientBidding {
        @JvmField var inherited: Bid? = null
        override fun win(price: Double?) {}
    }
    class Ad : Base() {
        @JvmField var bids: List<Any?> = emptyList()
        @JvmField var self: Ad? = null
        @JvmField var deep: Any? = null
    }
    class Box(@JvmField val inner: Any?)

    object BidReader : ValueReader2, PayloadExtractor {
        override fun getTitle(bean: Any) = ""
        override fun getSubtitle(bean: Any) = ""
        override fun readText(bean: Any) = (bean as Bid).slot
        override fun readNumber(bean: Any) = (bean as Bid).price
        override fun getFormat(bean: Any) = "feed"
        override fun getValueType(): Class<*> = Bid::class.java
        override fun getName(subject: Any) = "net-" + (subject as Bid).slot
        override fun getKey(subject: Any) = "key-" + (subject as Bid).slot
        override fun getValue(subject: Any) = (subject as Bid).json
        override fun getSummary(subject: Any) = "summary"
        override fun getTags(subject: Any) = listOf("t")
        override fun getLabels(subject: Any) = listOf<String>()
        override fun getAliases(subject: Any) = listOf("a1", "a2")
        override fun getTargetType(): Class<*> = Bid::class.java
    }

    private fun loader() = BidAdLoader().apply { register(BidReader, BidReader) }

    @Test
    fun findsBidsInFieldsListsAndSuperclassesHighestFirst() {
        val ad = Ad().apply {
            inherited = Bid(12.5, "s1", "{}")
            bids = listOf(null, Bid(40.0, "s2", "{}"), Box(Bid(3.0, "s3", "{}")))
            self = this
        }
        val found = loader().fetchAds(ad)!!
        assertEquals(listOf("40.0", "12.5", "3.0"), found.map { it.ecpm })
        assertEquals(listOf("s2", "s1", "s3"), found.map { it.adSlot })
        val top = found[0]
        assertEquals("Bid", top.adType)
        assertEquals("key-s2", top.title)
        assertEquals("net-s2", top.desc)
        assertEquals(listOf("t"), top.imgUrls)
        assertEquals(listOf("a1", "a2"), top.webUrls)
    }

    @Test
    fun sameBidReachedTwiceIsOneBidAndDepthIsBounded() {
        val bid = Bid(7.0, "s", "{}")
        var deep: Any = Bid(99.0, "far", "{}")
        repeat(7) { deep = Box(deep) }
        val ad = Ad().apply { inherited = bid; bids = listOf(bid, bid); this.deep = deep }
        assertEquals(listOf("s"), loader().fetchAds(ad)!!.map { it.adSlot })
    }

    @Test
    fun noBidOrUnreadableContentGivesNoReport() {
        assertNull(loader().fetchAds(Ad()))
        assertNull(loader().fetchAds(Ad().apply { inherited = Bid(5.0, "s", "not json") }))
        assertNull(BidAdLoader().fetchAds(Ad().apply { inherited = Bid(5.0, "s", "{}") }))
    }

    @Test
    fun readsContentFromNamedMembers() {
        val holder = object {
            @Suppress("unused") val info = "{\"a\":1}"
            @Suppress("unused") fun getTitle() = "T"
        }
        assertEquals(1, JsonExpression.getJsonObject(holder, "info")!!.getInt("a"))
        assertEquals("T", JsonExpression.getAs(holder, "title", String::class.java))
        assertNull(JsonExpression.getAs(holder, "info", Int::class.javaObjectType))
        assertEquals("ads.example", JsonExpression.extractHost("https://ads.example/x?y=1"))
        assertEquals("", JsonExpression.extractHost("::"))
    }
}
