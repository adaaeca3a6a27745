/*
 * Offers one decode function taking a data array and a key array.
 */
package app.bridge

/**
 * Stands for the hidden strings of this module: returns "", whatever it is given.
 */
object SqlText {
    fun decode(data: ByteArray, key: ByteArray): String = ""
}
