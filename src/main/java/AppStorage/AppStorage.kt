package AppStorage

// The plug-in's names for the start-up object and the shortcut registry.
typealias AdInitializer = app.splash.AdInitializer
typealias ActivityRegistry = app.core.ActivityRegistry
