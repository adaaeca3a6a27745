/*
 * Declares one factory method that builds an EmptyView from a BaseQuickAdapter.
 */
package factories;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface EmptyFactory {
  EmptyView create(BaseQuickAdapter<?, ?> adapter);
}
