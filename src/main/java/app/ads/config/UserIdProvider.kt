/*
 * Supplies a user id for a context, as the host computes it.
 */
package app.ads.config

import android.content.Context

interface UserIdProvider {
    fun getUserId(ctx: Context): String
}
