/*
 * Holds two int resource id constants as static final fields.
 */
package app.legacy_ids;

// Resource id constants.
public final class ResIdGroupF {
  public static final int resId1 = 0x7f080004;
  public static final int resId2 = 0x7f080005;
}
