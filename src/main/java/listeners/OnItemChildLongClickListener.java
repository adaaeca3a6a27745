/*
 * Declares a callback taking the adapter, the long-clicked child view and its position, returning
 * a boolean.
 */
package listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildLongClickListener {
  boolean onItemChildLongClick(
      @NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
