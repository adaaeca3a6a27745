/*
 * Pairs a key with an optional list of member entries and builds, once at construction, an item
 * count and two strings from that list. Both strings walk the list in order and append an extra
 * piece before each entry of one particular kind. A null list gives a count of 0 and two empty
 * strings.
 */
package app.splash

class ItemSection(
    val key: Any,
    private val items: List<ReflectMemberKey>?
) {
    private val itemCount: Int = items?.size ?: 0
    /**
     * Initializers run in declaration order, so items is already set when both builders run;
     * calling a builder later returns a new string but does not change these stored values.
     */
    val displayText: String = buildDisplayText()
    private val summary: String = buildSummary()

    fun getItemCount(): Int = itemCount

    fun getSummary(): String = summary

    /**
     * Joins member names with no separator of its own; the marker goes in only before items whose
     * kind equals the decoded value.
     */
    fun buildDisplayText(): String {
        val sb = StringBuilder()
        items?.forEach { item ->
            if (item.kind == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                sb.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            sb.append(item.memberName)
        }
        return sb.toString()
    }

    fun buildSummary(): String {
        val sb = StringBuilder()
        items?.forEach { item ->
            if (item.kind == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                sb.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            // Matches buildDisplayText step for step, except that it appends each item's
            // describe() result instead of its member name.
            sb.append(item.describe())
        }
        return sb.toString()
    }

    /**
     * Only key and items are compared, because the count and both strings are derived from items.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ItemSection) {
            return false
        }
        if (key != other.key) {
            return false
        }
        if (items != other.items) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return key.hashCode() * 31 + (items?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + items + ")"
    }
}
