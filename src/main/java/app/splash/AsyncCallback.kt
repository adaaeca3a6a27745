/*
 * Both arguments are nullable, so implementers must handle a missing id or a missing error.
 */
package app.splash

/** Answer of an asynchronous id fetch (the device's OAID): the id and a result code, or the error. */
interface AsyncCallback {
    fun onSuccess(msg: String?, res: Int)
    fun onFailure(error: Exception?)
}
