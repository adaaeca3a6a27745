/*
 * Adds a 16 dp magenta square to the top end corner of the activity's content view, at most once
 * per activity, and uses a view tag to find an existing marker.
 */
package app.splash

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A small marker over the activity's content, shown only when its flag is set.
 */
class DebugOverlay private constructor() {

    fun showDebugOverlay(activity: Activity, show: Boolean) {
        if (!show) return
        // runOnUiThread lets callers use this from any thread.
        activity.runOnUiThread {
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return@runOnUiThread
            // The tag check stops repeated calls from stacking markers.
            if (content.findViewWithTag<View>(TAG) != null) return@runOnUiThread
            // 16 dp in pixels: at density 2.75 this is 44.
            val size = (16 * activity.resources.displayMetrics.density).toInt()
            val marker = View(activity).apply {
                tag = TAG
                setBackgroundColor(Color.MAGENTA)
            }
            // Top and end gravity put the marker at the top right in left-to-right layouts.
            content.addView(marker, FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.END))
        }
    }

    companion object {
        private const val TAG = "debugOverlay"
        val instance = DebugOverlay()
    }
}
