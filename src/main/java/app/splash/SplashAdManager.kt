package app.splash

import android.os.Handler
import android.os.Looper
import kotlin.jvm.functions.Function0

object StateFactory : Function0<SplashRepository> {
    override fun invoke(): SplashRepository {
        return SplashRepository()
    }
}
object SplashQueueFactory : Function0<FullScreenAdLoader> {
    override fun invoke(): FullScreenAdLoader {
        return FullScreenAdLoader()
    }
}
object MainHandlerFactory : Function0<Handler> {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
object HolderFactory : Function0<RewardVideoLoader> {
    override fun invoke(): RewardVideoLoader {
        return RewardVideoLoader()
    }
}
