/*
 * Declares one callback that turns a given View into an array of Animator objects.
 */
package animation;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {
  Animator[] animators(View view);
}
