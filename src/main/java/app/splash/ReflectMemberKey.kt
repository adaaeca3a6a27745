/*
 * One step of an object-graph path, printable with describe.
 */
package app.splash

/**
 * 对象图路径上的一步：字段（[KIND_FIELD]）或集合/数组中的元素（[KIND_INDEX]）。
 */
data class ReflectMemberKey(val kind: String, val memberName: String) {
    /**
     * Kind then name, e.g. "field price" or "index [2]".
     */
    fun describe(): String = "$kind $memberName"

    companion object {
        const val KIND_FIELD = "field"
        const val KIND_INDEX = "index"
    }
}
