/*
 * Builds launcher shortcuts through ShortcutManagerCompat and keeps two plain, unsynchronized
 * flags: isSetupDone follows the adds and removes, and isPending is only set here, through
 * setFromShortCut.
 */
package app.core

import android.app.Activity
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

/**
 * The app's launcher shortcuts to its activities (pinned, or dynamic when `dynamic` is set), and
 * whether the app was opened from one: after such an open the splash on resume is skipped once.
 */
object ActivityRegistry {
    /** A shortcut was added and not removed since. */
    var isSetupDone = false

    /** The app was opened from a shortcut and no splash was skipped for it yet. */
    var isPending = false

    fun addShortCut(activity: Activity, dynamic: Boolean) = addShortCutForClass(activity, activity.javaClass.name, dynamic)

    /** A shortcut, with the app's name and icon, that opens the activity named [className]. */
    fun addShortCutForClass(activity: Activity, className: String, dynamic: Boolean) {
        // A blank class name adds nothing and leaves isSetupDone as it was.
        if (className.isBlank()) return
        val app = activity.applicationInfo
        // The class name also serves as the shortcut id, so adding the same class again reuses one
        // id instead of adding a second shortcut.
        val shortcut = ShortcutInfoCompat.Builder(activity, className)
            .setShortLabel(app.loadLabel(activity.packageManager))
            .setIntent(Intent(Intent.ACTION_MAIN).setClassName(activity, className))
        // An app with no icon resource (0) gets a shortcut without an icon.
        if (app.icon != 0) shortcut.setIcon(IconCompat.createWithResource(activity, app.icon))
        val added = if (dynamic) ShortcutManagerCompat.pushDynamicShortcut(activity, shortcut.build())
            else ShortcutManagerCompat.requestPinShortcut(activity, shortcut.build(), null)
        // A refused request leaves the flag as it was, so the flag turns true on the first success
        // and stays true until removeShortCut.
        isSetupDone = isSetupDone || added
    }

    /** Pinned shortcuts can only be disabled; dynamic ones are removed. */
    fun removeShortCut(activity: Activity, dynamic: Boolean) {
        if (dynamic) ShortcutManagerCompat.removeAllDynamicShortcuts(activity)
        else ShortcutManagerCompat.disableShortcuts(activity,
            ShortcutManagerCompat.getShortcuts(activity, ShortcutManagerCompat.FLAG_MATCH_PINNED).map { it.id }, null)
        // Cleared even when there was no shortcut to remove.
        isSetupDone = false
    }

    fun setFromShortCut(fromShortCut: Boolean) {
        isPending = fromShortCut
    }
}
