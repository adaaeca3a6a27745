/*
 * Holds twenty-two int resource id constants as static final fields. Java copies each value into
 * the code that uses it at compile time, so editing one here changes nothing for callers until
 * they are rebuilt.
 */
package app.ids;

// Resource id constants.
public final class ResIdGroupC {
  /**
   * The zero-padded names sort in the same order as their values, which rise from resId01 to
   * resId22.
   */
  public static final int resId01 = 0x7f0800f0;
  public static final int resId02 = 0x7f08019a;
  public static final int resId03 = 0x7f0801a3;
  public static final int resId04 = 0x7f0801a7;
  public static final int resId05 = 0x7f080473;
  public static final int resId06 = 0x7f08047c;
  public static final int resId07 = 0x7f08050a;
  public static final int resId08 = 0x7f080519;
  public static final int resId09 = 0x7f0805f5;
  public static final int resId10 = 0x7f0805f6;
  public static final int resId11 = 0x7f0805f8;
  public static final int resId12 = 0x7f0805f9;
  public static final int resId13 = 0x7f0805fa;
  public static final int resId14 = 0x7f080605;
  public static final int resId15 = 0x7f080606;
  public static final int resId16 = 0x7f080607;
  public static final int resId17 = 0x7f080608;
  public static final int resId18 = 0x7f080609;
  public static final int resId19 = 0x7f080614;
  public static final int resId20 = 0x7f080619;
  public static final int resId21 = 0x7f080630;
  public static final int resId22 = 0x7f080631;
}
