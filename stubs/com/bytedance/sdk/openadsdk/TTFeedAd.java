// Stand-in for the CSJ/Pangle ad SDK's feed ad (rendered through the mediation layer).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public final class TTFeedAd extends TTViewAd {
    private MediationExpressRenderListener listener;

    TTFeedAd(Context context, AdSlot slot) { super(context, slot, Color.rgb(0x34, 0xA8, 0x53)); }

    public void setExpressRenderListener(MediationExpressRenderListener listener) { this.listener = listener; }

    public View getAdView() { return view(); }

    @Override void rendered(View view, float width, float height) {
        // isExpress is always true here, whereas the SDK reports whether the ad was actually
        // rendered as an express template.
        if (listener != null) listener.onRenderSuccess(view, width, height, true);
    }

    @Override void shown(View view) {
        if (listener != null) listener.onAdShow();
    }
}
