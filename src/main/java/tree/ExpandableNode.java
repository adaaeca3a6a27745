/*
 * Adds a mutable expanded flag to a TreeNode.
 */
package tree;

public abstract class ExpandableNode extends TreeNode {
  /**
   * Starts as true, so a new node reports expanded until setExpanded(false).
   */
  private boolean expanded = true;

  public final boolean getExpanded() {
    return expanded;
  }

  public final void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }
}
