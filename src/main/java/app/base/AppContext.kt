package app.base

// The application context holder under this package's name.
typealias appContext = core.AppContext
