// Stand-in for the draw-video view factory of the host's video plug-in (not to be had here): each
// view is a plain block of one colour.
package drawvideo

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/** A placeholder platform view: a view filled with [color]. */
class ColorView(context: Context, color: Int) : PlatformView {
    private val view = View(context).apply { setBackgroundColor(color) }
    override fun getView(): View = view
    override fun dispose() {}
}

class DrawFullViewFactory(messenger: BinaryMessenger, activity: FragmentActivity) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView = ColorView(context, Color.DKGRAY)
}
