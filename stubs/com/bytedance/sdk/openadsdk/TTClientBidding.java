// Stand-in for the CSJ/Pangle ad SDK's client-bidding side of an ad.
package com.bytedance.sdk.openadsdk;

public interface TTClientBidding {
    void win(Double price);
}
