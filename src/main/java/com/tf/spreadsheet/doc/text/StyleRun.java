package com.tf.spreadsheet.doc.text;

/**
 * The class for storing the style runs.
 * It is a pair of a character index and a format,
 * with an optional extent.
 *
 */
public final class StyleRun {

  /** char index... */
  public short charIndex;

  /**
   * The extent of the run; not compared by equals.
   */
  public short extent;

  /** format index. */
  public short formatIndex;

  /**
   * Construct a new object with the given values.
   *
   * @param cindex
   * @param fIndex
   */
  public StyleRun(short cindex, short fIndex) {
    this.charIndex = cindex;
    this.formatIndex = fIndex;
  }

  /**
   * @param cindex
   * @param extent
   * @param fIndex
   */
  public StyleRun(short cindex, short extent, short fIndex) {
    this.charIndex = cindex;
    this.extent = extent;
    this.formatIndex = fIndex;
  }

  /**
   * Compares the objects based on the character index and the format index.
   *
   * @param obj
   * @return true if cindex and fIndex are equal. otherwise, false.
   */
  @Override
  public final boolean equals(Object obj) {
    // Throws ClassCastException for a non-StyleRun argument and NullPointerException for null,
    // instead of returning false.
    StyleRun r = (StyleRun) obj;
    // extent is ignored, so two runs that differ only in extent are equal. There is no matching
    // hashCode override, so these objects should not be used as hash keys.
    return ((charIndex == r.charIndex) && (formatIndex == r.formatIndex));
  }

  /**
   * Converts to the string.
   *
   * @return The string.
   */
  @Override
  public final String toString() {
    return new StringBuffer().append("Strun[c:").append(charIndex)
        .append(",f:").append(formatIndex).append("]").toString();
  }

  /**
   * Makes a clone object.
   */
  @Override
  public final Object clone() {
    // The copy uses the three-argument constructor so that extent is kept as well.
    return new StyleRun( charIndex, extent, formatIndex );
  }

}
