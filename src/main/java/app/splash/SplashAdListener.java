/*
 * Merges the SDK's load listener and its shown-ad listener into one type, so a single object can
 * follow a splash from load and render through show, click and close.
 */
package app.splash;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

public interface SplashAdListener
    extends TTAdNative.CSJSplashAdListener, CSJSplashAd.SplashAdListener {

  @Override
  void onSplashAdClick(CSJSplashAd ad);

  @Override
  void onSplashAdClose(CSJSplashAd ad, int closeType);

  @Override
  void onSplashAdShow(CSJSplashAd ad);

  @Override
  void onSplashLoadFail(CSJAdError error);

  @Override
  void onSplashLoadSuccess(CSJSplashAd ad);

  @Override
  void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
}
