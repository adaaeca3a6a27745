package app.ids;

// Resource id constants.
public final class ResIdGroupB {
  /**
   * Field names repeat across groups, so refer to this one as ResIdGroupB.resId1.
   */
  public static final int resId1 = 0x7f0702ed;
}
