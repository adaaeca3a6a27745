// Stand-in for the CSJ/Pangle mediation layer's eCPM record: network name and eCPM text.
package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * Only name and eCPM are held here, whereas the SDK's record carries more fields.
 */
public final class MediationAdEcpmInfo {
    private final String sdkName;
    private final String ecpm;

    public MediationAdEcpmInfo(String sdkName, String ecpm) {
        this.sdkName = sdkName;
        this.ecpm = ecpm;
    }

    public String getSdkName() { return sdkName; }
    public String getEcpm() { return ecpm; }

    @Override public String toString() { return sdkName + ":" + ecpm; }
}
