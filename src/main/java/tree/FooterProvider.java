/*
 * Declares one method that returns a TreeNode used as a footer node.
 */
package tree;

public interface FooterProvider {
  TreeNode getFooterNode();
}
