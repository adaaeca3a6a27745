package app.util

// The shared logger and the key-value store's read under this package's names.
typealias Logger = util.Logger

fun getValue(key: String, default: Any): Any = util.KvStore.getValue(key, default)
