// Stand-in for the GroMore ads plug-in's full-screen draw-video page (flutter_gromore_ads, not to
// be had here): a plain activity that shows what it was started with, as the splash page does.
package com.zero.flutter_gromore_ads.page

class DrawVideoFullScreenActivity : AdSplashActivity()
