/*
 * Declares a callback that receives the adapter, the clicked item view and its position.
 */
package listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
  void onItemClick(
      @NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
