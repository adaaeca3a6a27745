// Stand-in for the CSJ/Pangle ad SDK's splash ad: a plain coloured full-size placeholder view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public final class CSJSplashAd extends TTBaseAd {
    private final Context context;
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context, AdSlot slot) {
        super(slot);
        this.context = context;
    }

    public void setSplashAdListener(SplashAdListener listener) { this.listener = listener; }

    /** Adds the view to the container, reports show, then (posted) close with type 1. */
    public void showSplashView(ViewGroup container) {
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(0xFB, 0xBC, 0x05));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SplashAdListener l = listener;
        if (l == null) return;
        l.onSplashAdShow(this);
        // No countdown runs: close follows in the next main-looper message, where the SDK waits
        // for a skip or the countdown's end.
        post(() -> l.onSplashAdClose(this, 1));
    }
}
