/*
 * Static helpers that read a Context's display metrics to report screen size in pixels or
 * density-independent units, add a status bar height found by resource identifier, and detach a
 * view from its parent. The pixel queries go through the application context's resources, while
 * the density conversions use the given context's own resources.
 */
package app.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class AdViewHelper {

  public static int getScreenWidth(Context context) {
    return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
  }

  public static float getScreenWidthDp(Context context) {
    float scale = context.getResources().getDisplayMetrics().density;
    // A density of zero or below is replaced by 1 so the division cannot yield infinity or NaN.
    float realScale = scale <= 0.0f ? 1.0f : scale;
    // The 0.5 is added to a float that is never truncated, so the result is shifted rather than
    // rounded, e.g. 1080 px at density 3.0 gives 360.5.
    return context.getResources().getDisplayMetrics().widthPixels / realScale + 0.5f;
  }

  public static int getFullScreenHeight(Context context) {
    // Display height plus status bar height, truncated to int; when the status bar lookup fails
    // this equals getScreenHeight.
    return (int) (getScreenHeight(context) + getStatusBarHeight(context));
  }

  public static int pxToDp(Context context, float pxValue) {
    float scale = context.getResources().getDisplayMetrics().density;
    float realScale = scale <= 0.0f ? 1.0f : scale;
    // Adding 0.5 before the int cast rounds to the nearest whole dp, e.g. 101 px at density 2.0
    // gives 50.5 + 0.5 = 51.
    return (int) (pxValue / realScale + 0.5f);
  }

  public static float getStatusBarHeight(Context context) {
    String name = StringDecoder.decode(new byte[] {}, new byte[] {});
    String defType = StringDecoder.decode(new byte[] {}, new byte[] {});
    String defPackage = StringDecoder.decode(new byte[] {}, new byte[] {});
    // getIdentifier returns 0 when no resource matches, and the check below turns that into a
    // height of 0.
    int id = context.getApplicationContext().getResources().getIdentifier(name, defType, defPackage);
    if (id > 0) {
      return context.getApplicationContext().getResources().getDimensionPixelSize(id);
    }
    return 0.0f;
  }

  public static void removeFromParent(View view) {
    if (view != null) {
      ViewParent parent = view.getParent();
      // Only a ViewGroup parent can remove a child; a null or other parent leaves the view where
      // it is.
      if (parent instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) parent;
        group.removeView(view);
      }
    }
  }
}
