package app.splash;

public interface VideoAdCallback {

  void onAdShown();

  void onAdClicked();

  void onSkippedVideo();

  void onVideoStart();

  void onVideoProgress(int progress);

  void onVideoComplete();

  void onVideoFailed(int code, String message);

  void onAdDismissed();

  void onAdReady();

  void onAdMessage(String message);

  void onVideoPause(int pausePos);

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
