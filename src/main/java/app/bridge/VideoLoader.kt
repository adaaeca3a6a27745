/*
 * Loads the current PlayerHolder media into a VideoPlayerActivity. On the main dispatcher it sets
 * up the video view with ExoPlayer, the URL, looping and mute, and starts playback. A second later
 * it shows the cover via Glide and makes poster clicks open the media link. Exceptions go to
 * ProviderHolder's listener.
 */
package app.bridge

import android.view.View
import app.lifecycle2.MediaInfo
import app.lifecycle2.PlayerHolder
import app.bridge.SqlText as StringDecoder
import app.videoplayer.VideoPlayerActivity
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory

class VideoLoader {
    suspend fun VideoPlayerActivity.load(){
        try {
            val info = PlayerHolder.current?.mediaInfo()
            withContext(Dispatchers.Main) {
               // Missing media info throws here so the catch reports it as an error.
               info?: throw Exception(StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ))
                val videoUrl = info.videoUrl()
                // No URL or no video view ends loading silently, without the error callback.
                if (videoUrl.isNullOrEmpty()) return@withContext
                val player = videoView ?: return@withContext

                // 配置 ExoPlayer 播放引擎
                player.setPlayerFactory(ExoMediaPlayerFactory.create())
                player.setUrl(videoUrl)

                // 设置播放属性
                player.setLooping(looping) // 是否循环播放
                videoView?.setMute(muted) // 是否静音

                // 开始播放
                player.start()

                // 加载封面图
                val coverView = coverImage ?: return@withContext
                // Suspends without blocking the main thread; the click listener is attached only
                // after it.
                delay(1000)
                val coverUrl = info.coverUrl()
                Glide.with(coverView)
                    .load(coverUrl ?: "")  // 使用 Glide 加载封面
                    .into(coverView)
                // 添加点击事件
                coverView.setOnClickListener {
                    onPosterClick(info, it)
                }
            }
        } catch (e:Exception) {
            ProviderHolder.listener?.onError()
        }
    }
    /**
     * 海报图片点击事件处理
     */
    private fun VideoPlayerActivity.onPosterClick(info: MediaInfo, poster: View) {
        // A null link or title becomes an empty string.
        val linkUrl = info.linkUrl()?:""
        val title = info.title()?:""
        UrlOpener.openUrl(this, title, linkUrl)
    }
}
