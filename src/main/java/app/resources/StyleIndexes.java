/*
 * Defines eight style attribute positions, 0 through 7, as constants, next to an attribute array
 * that is declared with no elements.
 */
package app.resources;

public final class StyleIndexes {

  public static final int styleIndex0 = 0;
  public static final int styleIndex1 = 1;
  public static final int styleIndex2 = 2;
  public static final int styleIndex3 = 3;
  public static final int styleIndex4 = 4;
  public static final int styleIndex5 = 5;
  public static final int styleIndex6 = 6;
  public static final int styleIndex7 = 7;

  public static final int[] styleIndices = {
  };

}
