/*
 * Declares an abstract tree node whose subclasses must supply their child list.
 */
package tree;

import java.util.List;

public abstract class TreeNode {
  public abstract List<TreeNode> getChildren();
}
