/*
 * Four log levels, each taking a tag and a message.
 */
package app.lifecycle2

interface Logger {
    fun d(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun w(tag: String, msg: String)
    fun e(tag: String, msg: String)
}
