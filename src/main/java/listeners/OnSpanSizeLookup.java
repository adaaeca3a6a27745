/*
 * Declares a callback that returns an item's span size from the grid manager, view type and
 * position.
 */
package listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

public interface OnSpanSizeLookup {
  int getSpanSize(
      @NonNull GridLayoutManager gridLayoutManager, int viewType, int position);
}
