/*
 * Polls network connectivity on a timer. On the first connected check it stops both this task and
 * the requester's timer, then launches the remote config fetch in the process-wide lifecycle
 * scope.
 */
package app.splash

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads.InitCallback
import com.didichuxing.doraemonkit.util.NetworkUtils
import java.util.TimerTask
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class NetworkPollTask(
    private val connected: Ref.BooleanRef,
    private val requester: LoginRequester,
    private val application: Application,
    private val initCallback: InitCallback
) : TimerTask() {
    override fun run() {
        // Written on every run, so the shared flag holds the latest check even while still
        // offline.
        connected.element = NetworkUtils.isConnected()
        if (connected.element) {
            // 如果已连接网络,取消定时器
            this.cancel()
            
            // 取消外部定时器
            requester.timer?.cancel()
            
            // 启动协程获取远端配置
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                requester.fetchConfig(application, initCallback)
            }
        }
    }
}
