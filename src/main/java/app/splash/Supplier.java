/*
 * Produces a value on demand, typed only as Object.
 */
package app.splash;

public interface Supplier {
  Object get();
}
