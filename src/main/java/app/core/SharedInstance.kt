package app.core

/** The one shared instance InstanceSupplier hands out: Kotlin's Unit, so the supplier is a `() -> Unit`. */
typealias SharedInstance = Unit
