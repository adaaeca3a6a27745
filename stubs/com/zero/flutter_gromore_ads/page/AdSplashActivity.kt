// Stand-in for the GroMore ads plug-in's splash page (flutter_gromore_ads, not to be had here): a
// plain activity that shows the extras it was started with.
package com.zero.flutter_gromore_ads.page

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

open class AdSplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        setContentView(TextView(this).apply {
            // No ad loads here, unlike the plug-in's splash page; with no extras the text is the
            // class's simple name.
            text = extras?.keySet()?.sorted()?.joinToString("\n") { "$it = ${extras.get(it)}" } ?: javaClass.simpleName
        })
    }
}
