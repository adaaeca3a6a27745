/*
 * Decoding helpers that take either byte arrays or hex strings; none of them reads its arguments.
 */
package app.splash

// The helpers that stand for the code's hidden strings: each returns "", whatever it is given.

object StringCipher {
    fun decrypt(data: ByteArray, key: ByteArray): String = ""
    fun decode(data: ByteArray, key: ByteArray): String = ""
}

object StringCodec {
    fun decode(data: ByteArray, key: ByteArray): String = ""
}

fun S(data: ByteArray, key: ByteArray): String = ""

/**
 * Callers pass both the data and the key as hex text.
 */
fun d(hexData: String, hexKey: String): String = ""
