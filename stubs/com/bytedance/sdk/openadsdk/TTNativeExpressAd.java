// Stand-in for the CSJ/Pangle ad SDK's express (banner) ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class TTNativeExpressAd extends TTViewAd {
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) { super(context, slot, Color.rgb(0x42, 0x85, 0xF4)); }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) { this.listener = listener; }

    public View getExpressAdView() { return view(); }

    @Override void rendered(View view, float width, float height) {
        if (listener != null) listener.onRenderSuccess(view, width, height);
    }

    @Override void shown(View view) {
        // The type passed is always 0 here, whereas the SDK passes the ad's interaction type.
        if (listener != null) listener.onAdShow(view, 0);
    }
}
