/*
 * Declares an abstract class with generic type parameter T and no members.
 */
package holder;

public abstract class BaseHolder<T> {
}
