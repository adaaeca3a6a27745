/*
 * Type aliases and object properties give util, core and app helpers local names, so this package
 * reaches them without imports.
 */
package app.splash

// Names the files of this package use for the shared helpers.
typealias Logger = util.Logger
typealias Preferences = util.KvStore
typealias AppContext = core.AppContext
/**
 * DisplayUtils is another name for AdViewHelper, not a separate type.
 */
typealias DisplayUtils = AdViewHelper

/**
 * The logger, the key-value store and the device facts under one name.
 */
object Diagnostics {
    /**
     * Each property holds the object itself, so its members are reached through this one.
     */
    val Logger = util.Logger
    val Preferences = util.KvStore
    val DeviceInfo = util.DeviceInfo
}

/**
 * The app's shared parts under one name.
 */
object AppStorage {
    val Logger = util.Logger
    val KvStore = util.KvStore
    val DeviceInfo = util.DeviceInfo
    val ConfigKeys = app.splash.ConfigKeys
    val AdInitializer = app.splash.AdInitializer
    val ActivityRegistry = app.core.ActivityRegistry
}
