package app.splash

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ads.config.AdConfig
import app.ads.config.AdNameProvider
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

/** Starts the ad code as the plug-in does: the store, the app context, then AdInitializer.setup. */
fun startAdCode(activity: FragmentActivity) {
    MMKV.initialize(activity.application, MMKVLogLevel.LevelNone)
    core.AppContext.context = activity.application
    AdInitializer.setup(activity.application, AdConfig("channel", "channel", "1", object : AdNameProvider {
        override fun getUserId(ctx: Context) = "user"
    }, null, null))
}
