package app.splash

open class ClassRef(
    val className: String,
    val classLoader: ClassLoader?
) {
    val clazz: Class<*>? = run {
        var ref: Class<*>? = null
        if (classLoader != null) {
            try {
                ref = classLoader.loadClass(className)
            } catch (e: Throwable) {
                // class not available in this loader; clazz stays null
            }
        }
        ref
    }

    val isLoaded get() = clazz != null
}
