/*
 * Holds two integer resource identifiers as compile-time constants for lookup elsewhere.
 */
package app.resources;

public final class ResourceIds {

  public static final int resourceIdA = 0x7f01000c;
  public static final int resourceIdB = 0x7f01000d;

}
