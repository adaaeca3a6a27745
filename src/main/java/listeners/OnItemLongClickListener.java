/*
 * Declares a callback taking the adapter, the long-clicked item view and position, returning a
 * boolean.
 */
package listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemLongClickListener {
  boolean onItemLongClick(
      @NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
