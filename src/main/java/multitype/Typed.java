/*
 * Declares one method through which an item reports its int type.
 */
package multitype;

public interface Typed {
  int getItemType();
}
