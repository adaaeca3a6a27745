/*
 * Declares one factory method that builds a FooterView from a BaseQuickAdapter.
 */
package factories;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface FooterFactory {
  FooterView create(BaseQuickAdapter<?, ?> adapter);
}
