// Stand-in for the short-drama home view factory of the host's drama plug-in (not to be had
// here): each view is a plain block of one colour.
package dramahome

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import drawvideo.ColorView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class DramaHomeViewFactory(messenger: BinaryMessenger, activity: FragmentActivity) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView = ColorView(context, Color.BLUE)
}
