/*
 * Walks object references depth first and collects every instance of a type with a copy of its
 * field/index path. One path list is pushed and popped along the walk. One identity set marks
 * visited objects, so cycles end and an object reached by two routes is met once.
 */
package app.splash

import java.lang.reflect.Modifier
import java.util.IdentityHashMap

/**
 * 沿对象的实例字段（及集合、映射、数组的元素）查找某一类型的对象，并记下到达它的路径。
 */
object ObjectGraphScanner {

    /**
     * 从 [root] 出发，在 [maxDepth] 步内找出 [type] 的实例（找到后不再深入其内部）。
     * [skipPlatform] 为真时不进入 java.、javax.、android.、kotlin. 类的字段。
     */
    fun findPathsWithFilter(root: Any, type: Class<*>, maxDepth: Int, skipPlatform: Boolean): List<ItemSection> {
        val found = ArrayList<ItemSection>()
        scan(root, type, maxDepth, skipPlatform, ArrayList(), IdentityHashMap(), found)
        return found
    }

    /** 随上报一起发送的插件版本。 */
    fun getPluginVersion(): Int = SdkInfo.pluginVersion

    private fun scan(
        node: Any, type: Class<*>, depth: Int, skipPlatform: Boolean,
        path: ArrayList<ReflectMemberKey>, seen: IdentityHashMap<Any, Unit>, found: MutableList<ItemSection>
    ) {
        // Identity rather than equals, so equal but distinct objects are both visited; a repeat
        // visit returns at once.
        if (seen.put(node, Unit) != null) return
        if (type.isInstance(node)) {
            // A copy, since path keeps changing as the walk goes on.
            found += ItemSection(node, ArrayList(path))
            return
        }
        // Checked after the type test: with maxDepth 2, a match two steps below root is still
        // found, but nothing under it is opened.
        if (depth <= 0) return
        for ((step, child) in children(node, skipPlatform)) {
            if (child == null) continue
            path += step
            scan(child, type, depth - 1, skipPlatform, path, seen, found)
            path.removeAt(path.size - 1)
        }
    }

    private fun children(node: Any, skipPlatform: Boolean): List<Pair<ReflectMemberKey, Any?>> {
        val elements: Collection<Any?>? = when (node) {
            is Collection<*> -> node
            is Map<*, *> -> node.values
            is Array<*> -> node.asList()
            else -> null
        }
        // Map keys are skipped; elements take their position as "[i]" in iteration order.
        if (elements != null) {
            return elements.mapIndexed { i, e -> ReflectMemberKey(ReflectMemberKey.KIND_INDEX, "[$i]") to e }
        }
        val result = ArrayList<Pair<ReflectMemberKey, Any?>>()
        var cls: Class<*>? = node.javaClass
        // Stops climbing at the first platform class, so a subclass of a framework class yields
        // only its own fields.
        while (cls != null && !(skipPlatform && isPlatform(cls))) {
            for (field in cls.declaredFields) {
                // Primitive fields cannot hold the sought object; unreadable fields become null
                // and scan skips them.
                if (Modifier.isStatic(field.modifiers) || field.type.isPrimitive) continue
                val value = runCatching { field.isAccessible = true; field.get(node) }.getOrNull()
                result += ReflectMemberKey(ReflectMemberKey.KIND_FIELD, field.name) to value
            }
            cls = cls.superclass
        }
        return result
    }

    private fun isPlatform(cls: Class<*>): Boolean =
        listOf("java.", "javax.", "android.", "kotlin.").any { cls.name.startsWith(it) }
}
