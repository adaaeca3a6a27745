/*
 * Gives all code one process-wide Context, read through context or requireContext.
 */
package core

import android.content.Context

/**
 * Holds the application context; set when the plug-ins start.
 */
object AppContext {

    lateinit var context: Context

    /**
     * The JVM name requireContext keeps it apart from the property's own getContext getter.
     */
    @JvmName("requireContext")
    fun getContext(): Context = context
}
