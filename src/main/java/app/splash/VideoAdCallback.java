/*
 * Listener for the stages of a video ad: ready and shown, start, progress and pause, skip,
 * completion or failure with a code and message, click, message text and dismissal. Every method
 * has an empty default body, so an implementer overrides only the events it cares about and the
 * rest are silently ignored; the nested adapter groups static dispatch methods that each take a
 * callback.
 */
package app.splash;

public interface VideoAdCallback {

  default void onAdShown() {}

  default void onAdClicked() {}

  default void onSkippedVideo() {}

  default void onVideoStart() {}

  default void onVideoProgress(int progress) {}

  default void onVideoComplete() {}

  default void onVideoFailed(int code, String message) {}

  default void onAdDismissed() {}

  default void onAdReady() {}

  default void onAdMessage(String message) {}

  default void onVideoPause(int pausePos) {}

  final class VideoAdCallbackAdapter {

    public static void dispatchVideoStart(VideoAdCallback callback) {
    }

    public static void dispatchSkipProgress(VideoAdCallback callback, int currentPosition) {
    }

    public static void dispatchVideoPause(VideoAdCallback callback) {
    }

    public static void dispatchVideoProgress(VideoAdCallback callback, int progress) {
    }

    public static void dispatchAdShown(VideoAdCallback callback) {
    }

    public static void dispatchAdDismissed(VideoAdCallback callback) {
    }

    public static void dispatchAdClicked(VideoAdCallback callback) {
    }
  }
}
