/*
 * Holds nine int resource id constants as static final fields.
 */
package app.ids;

// Resource id constants.
public final class ResIdGroupA {
  /**
   * Java copies these compile-time constants into the code that uses them, so changing a value
   * takes effect there only after that code is recompiled.
   */
  public static final int resId1 = 0x7f03001d;
  public static final int resId2 = 0x7f03001e;
  public static final int resId3 = 0x7f03001f;
  public static final int resId4 = 0x7f030020;
  public static final int resId5 = 0x7f030022;
  public static final int resId6 = 0x7f030023;
  public static final int resId7 = 0x7f030025;
  public static final int resId8 = 0x7f030026;
  public static final int resId9 = 0x7f030027;
}
