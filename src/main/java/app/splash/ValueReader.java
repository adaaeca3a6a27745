/*
 * Reads display text, a number and a format out of an untyped bean of getValueType's class.
 */
package app.splash;

public interface ValueReader {

  String getTitle(Object bean);

  String getSubtitle(Object bean);

  String readText(Object bean);

  double readNumber(Object bean);

  String getFormat(Object bean);

  /** Returns the class supported by this reader. */
  Class<?> getValueType();
}
