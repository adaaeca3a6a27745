// Stand-in part of the CSJ/Pangle ad SDK: what every loaded ad shares (client bidding, the
// mediation manager of its slot, answers posted to the main looper).
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public abstract class TTBaseAd implements TTClientBidding {
    protected final AdSlot slot;
    private final MediationBaseManager manager;

    protected TTBaseAd(AdSlot slot) {
        this.slot = slot;
        this.manager = new MediationBaseManager(slot.getCodeId());
    }

    public MediationBaseManager getMediationManager() { return manager; }

    /** The bid was won: the stand-in has no bid server to tell. */
    @Override public void win(Double price) {}

    /** Runs each step in its own message on the main looper, in order. */
    static void post(Runnable... steps) {
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) main.post(step);
    }
}
