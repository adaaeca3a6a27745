// Stand-in for the CSJ/Pangle mediation layer's per-ad manager: ready once loaded; the winning
// network and eCPM are what the tester set for the ad's code id (unset: "" and "0").
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MediationBaseManager {
    private static final Map<String, MediationAdEcpmInfo> ECPM = new ConcurrentHashMap<>();
    private final String codeId;

    public MediationBaseManager(String codeId) { this.codeId = codeId == null ? "" : codeId; }

    /** Sets the network name and eCPM that ads of this code id report. */
    public static void setEcpm(String codeId, String sdkName, String ecpm) { ECPM.put(codeId, new MediationAdEcpmInfo(sdkName, ecpm)); }

    /**
     * This is always true here, whereas the SDK's is true only once an ad has loaded.
     */
    public boolean isReady() { return true; }

    public MediationAdEcpmInfo getBestEcpm() { return ecpm(); }

    public MediationAdEcpmInfo getShowEcpm() { return ecpm(); }

    private MediationAdEcpmInfo ecpm() {
        MediationAdEcpmInfo set = ECPM.get(codeId);
        return set != null ? set : new MediationAdEcpmInfo("", "0");
    }
}
