/*
 * Merges the SDK's reward video load listener and its ad interaction listener into one interface,
 * adding load, ready, play error, end and progress events of its own. Empty default bodies let an
 * implementer override only the events it needs, while onAdShow, onVideoError, onAdClose, onAdEnd
 * and onRewardArrived are declared without a body and must be implemented.
 */
package app.splash;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public interface RewardVideoCallback
    extends TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

  default void onAdReady() {}

  default void onAdLoad() {}

  @Override
  void onAdShow();

  @Override
  void onVideoError();

  default void onPlayError(int stage) {}

  @Override
  void onAdClose();

  @Override
  default void onVideoComplete() {}

  void onAdEnd();

  @Override
  default void onError(int code, String message) {}

  @Override
  void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

  default void onPlayProgress(int progress) {}

  final class RewardVideoCallbackAdapter {

    public static void dispatchAdReady(RewardVideoCallback listener) {
    }

    public static void dispatchAdLoad(RewardVideoCallback listener) {
    }

    public static void dispatchError(RewardVideoCallback listener, int code, String message) {
    }

    public static void dispatchAdClose(RewardVideoCallback listener) {
    }

    public static void dispatchPlayProgress(RewardVideoCallback listener, int progress) {
    }

    public static void dispatchReward(RewardVideoCallback listener, int status) {
    }
  }
}
