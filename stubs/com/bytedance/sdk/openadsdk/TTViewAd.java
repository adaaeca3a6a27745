// Stand-in part of the CSJ/Pangle ad SDK: an express/feed ad's view, a plain coloured
// placeholder sized from the slot with a small close control that opens no dialog but reports
// the dislike choice at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public abstract class TTViewAd extends TTBaseAd {
    private View view;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTViewAd(Context context, AdSlot slot, int color) {
        super(slot);
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(color);
        frame.setMinimumHeight(Math.round(slot.getExpressViewAcceptedHeight() * density));
        int width = Math.round(slot.getExpressViewAcceptedWidth() * density);
        frame.setLayoutParams(new FrameLayout.LayoutParams(width > 0 ? width : FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT));
        View close = new View(context);
        close.setBackgroundColor(0xFF424242);
        int side = Math.round(16 * density);
        frame.addView(close, new FrameLayout.LayoutParams(side, side, Gravity.TOP | Gravity.END));
        close.setOnClickListener(v -> {
            if (dislike != null) dislike.onSelected(0, "close", false);
        });
        frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { shown(v); }

            @Override public void onViewDetachedFromWindow(View v) {}
        });
        view = frame;
    }

    View view() { return view; }

    /**
     * The activity is ignored here, whereas the SDK shows its dislike dialog over it.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { dislike = callback; }

    /** Reports render success on the main looper with the slot's size (dp) and the view. */
    public void render() {
        // Render never fails here: it reports success with the slot's dp size, or nothing after
        // destroy, whereas the SDK's render can report failure.
        post(() -> {
            if (view != null) rendered(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
        });
    }

    public void destroy() { view = null; }

    abstract void rendered(View view, float width, float height);

    abstract void shown(View view);
}
