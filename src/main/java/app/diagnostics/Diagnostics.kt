package app.diagnostics

// The shared logger and key-value store under this package's names.
typealias Logger = util.Logger
typealias Preferences = util.KvStore
