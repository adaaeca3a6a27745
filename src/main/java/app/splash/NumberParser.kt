/*
 * Trims before parsing, so " 1.5 " gives 1.5; NumberParsers re-exposes the same object.
 */
package app.splash

/**
 * Reads a float from text; null for text that is no number.
 */
object NumberParser {
    fun parseFloat(text: String?): Float? = text?.trim()?.toFloatOrNull()
}

object NumberParsers {
    val NumberParser = app.splash.NumberParser
}
