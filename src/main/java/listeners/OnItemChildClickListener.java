/*
 * Declares a callback that receives the adapter, the clicked child view and its position.
 */
package listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
  void onItemChildClick(
      @NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
