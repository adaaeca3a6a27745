/*
 * Maps a raw value to another value, both untyped.
 */
package app.splash;

public interface ValueTransformer {
  Object transform(Object raw);
}
