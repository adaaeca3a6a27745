// Stand-in for the CSJ/Pangle ad SDK's ad manager: hands out TTAdNative loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    public TTAdNative createAdNative(Context context) { return new TTAdNative(context); }
}
