/*
 * Pairs a ColorScheme with a ColorMap as a value object. Equality and the hash code use both
 * parts, and copy and clone build a new instance from copies of each part.
 */
package com.tf.drawing;

import java.io.Serializable;

public class ExtraColorScheme
  implements Serializable, Cloneable
{
  private static final long serialVersionUID = -4676100858213268789L;
  private ColorScheme colorScheme = null;
  private ColorMap colorMap = null;

  public ExtraColorScheme(ColorScheme colorScheme, ColorMap colorMap)
  {
    this.colorScheme = colorScheme;
    this.colorMap = colorMap;
  }

  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if ((obj instanceof ExtraColorScheme)) {
      ExtraColorScheme ecs = (ExtraColorScheme)obj;
      // Both fields of this instance must be non-null here. The other instance's fields are passed
      // to equals as arguments.
      if ((this.colorScheme.equals(ecs.colorScheme)) && (this.colorMap.equals(ecs.colorMap)))
      {
        result = true;
      }
    }
    return result;
  }

  @Override
  public int hashCode()
  {
    int result = 1;
    // A null part hashes as 0. The parts are combined with the usual 31-multiplier scheme,
    // colorMap first and then colorScheme.
    result = 31 * result + (this.colorMap == null ? 0 : this.colorMap.hashCode());

    result = 31 * result + (this.colorScheme == null ? 0 : this.colorScheme.hashCode());

    return result;
  }

  public final ExtraColorScheme copy() {
    // Requires both parts to be non-null, and clone delegates here, so both methods return an
    // independent pair.
    return new ExtraColorScheme(this.colorScheme.copy(), this.colorMap.copy());
  }

  @Override
  public Object clone()
  {
    return copy();
  }
}
