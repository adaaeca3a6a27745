package app.core

// The shared logger under this package's name.
typealias Logger = util.Logger
