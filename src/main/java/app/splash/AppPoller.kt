/*
 * Persists two flags as strings in KvStore; each reads true only when the stored value is exactly
 * "1", so an unset key reads false.
 */
package app.splash

import util.KvStore

/** Keeps the user flags of the fetched config: the ascribe-user flag and the black flag. */
object AppPoller {
    private const val TAG = "AppPoller"

    /**
     * The argument is ignored; every call returns the same tag.
     */
    fun getLogTag(poller: AppPoller): String = TAG

    fun setAscribeUser(ascribeUser: String) = KvStore.put("ascribeUser", ascribeUser)

    fun setBlack(black: String) = KvStore.put("black", black)

    fun isAscribeUser(): Boolean = KvStore.getValue("ascribeUser", "") == "1"

    fun isBlack(): Boolean = KvStore.getValue("black", "") == "1"
}
