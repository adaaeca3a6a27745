package common

// The shared key-value store under this package's name.
typealias Preferences = util.KvStore
