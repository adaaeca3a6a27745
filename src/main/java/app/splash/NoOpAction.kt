package app.splash

/** 空操作 */
val NoOpAction = { }
