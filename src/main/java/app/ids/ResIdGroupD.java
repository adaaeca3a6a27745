/*
 * Holds five int resource id constants that Java inlines into callers at compile time.
 */
package app.ids;

// Resource id constants.
public final class ResIdGroupD {
  public static final int resId1 = 0x7f0b2711;
  public static final int resId2 = 0x7f0b274d;
  public static final int resId3 = 0x7f0b274e;
  public static final int resId4 = 0x7f0b274f;
  public static final int resId5 = 0x7f0b2751;
}
