/*
 * Declares one factory method that builds a HeaderView from a BaseQuickAdapter.
 */
package factories;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface HeaderFactory {
  HeaderView create(BaseQuickAdapter<?, ?> adapter);
}
