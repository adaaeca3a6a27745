package app.ads.config

import android.content.Context

interface AdNameProvider {
    fun getUserId(ctx: Context): String
}
