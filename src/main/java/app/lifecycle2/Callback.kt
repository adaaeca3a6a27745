/*
 * Receives a single value of type T, the way AppCallback.checkFlag answers.
 */
package app.lifecycle2

interface Callback<T> {
    fun onSuccess(value: T)
}
