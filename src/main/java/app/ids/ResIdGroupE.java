package app.ids;

// Resource id constants.
public final class ResIdGroupE {
  /**
   * Reference as ResIdGroupE.resId1, since resId1 also exists in other groups.
   */
  public static final int resId1 = 0x7f1002d3;
}
