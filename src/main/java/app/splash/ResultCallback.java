/*
 * Bound to an Activity through attach and let go again through release.
 */
package app.splash;

import android.app.Activity;

public interface ResultCallback {

  void attach(Activity activity);

  void release();
}
