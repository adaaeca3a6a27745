/*
 * Extends Typed without adding members, so implementers only need getItemType.
 */
package multitype;

public interface TypedNode extends Typed {
}
