package app.util

// The key-value store's read under this package's name.
fun getValue(key: String, default: Any): Any = util.KvStore.getValue(key, default)
