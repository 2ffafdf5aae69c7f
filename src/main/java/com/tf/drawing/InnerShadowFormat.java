/*
 * Stores inner-shadow settings in the typed slot arrays inherited from Format, sized from this
 * class's own key arrays, and records in one byte bit mask per value kind which slots were
 * explicitly set. Each setter hands the value to Format and then sets the key's flag bit, each
 * remove method clears only that bit, and the isDefined_ methods test it. copyFormat and getKeySet
 * walk the key arrays in slot order and act only on keys whose bit is set, while the DefaultValue
 * overrides give per-key defaults chosen by flag.
 */
package com.tf.drawing;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

public class InnerShadowFormat extends Format
  implements DrawingFormat
{
  /**
   * These keys reuse the flag, kind and index of IShape's first slots, so by Key.equals BOOL_KEY
   * equals IShape.BOOL_PROP_0 and LONG_KEY_1 equals IShape.LONG_PROP_1.
   */
  public static final IShape.Key BOOL_KEY = new IShape.Key(1L, 1, 0);
  public static final IShape.Key[] BOOL_KEYS = { BOOL_KEY };
  public static final IShape.Key INT_KEY = new IShape.Key(1L, 2, 0);
  public static final IShape.Key[] INT_KEYS = { INT_KEY };
  public static final IShape.Key LONG_KEY_0 = new IShape.Key(1L, 3, 0);
  public static final IShape.Key LONG_KEY_1 = new IShape.Key(2L, 3, 1);
  public static final IShape.Key[] LONG_KEYS = { LONG_KEY_0, LONG_KEY_1 };
  public static final IShape.Key DOUBLE_KEY = new IShape.Key(1L, 4, 0);
  public static final IShape.Key[] DOUBLE_KEYS = { DOUBLE_KEY };
  public static final IShape.Key OBJECT_KEY = new IShape.Key(4L, 0, 2);
  /**
   * OBJECT_KEY is third here, matching its index 2 and flag 4.
   */
  public static final IShape.Key[] OBJECT_KEYS = { RESOLVE_PARENT, STYLE_REFERENCE, OBJECT_KEY };
  /**
   * The keys by their meaning, as the renderers read them.
   */
  public static final IShape.Key ENABLED = BOOL_KEY;
  public static final IShape.Key DIRECTION = INT_KEY;
  public static final IShape.Key BLUR_RADIUS = LONG_KEY_0;
  public static final IShape.Key DISTANCE = LONG_KEY_1;
  public static final IShape.Key ALPHA = DOUBLE_KEY;
  /**
   * One shared instance, returned by getObjectDefaultValue for flag 4.
   */
  private static final MSOColor DEFAULT_COLOR = new MSOColor(new Color(8421504));
  /**
   * One mask per kind, with bit 1L << index set once that key is assigned. A byte is enough
   * because the largest flag in use is 4 (OBJECT_KEY); the byte casts in the setters drop any
   * higher bits of a wider flag.
   */
  private byte innerShadow_boolean_StateMask = 0;
  private byte innerShadow_int_StateMask = 0;
  private byte innerShadow_long_StateMask = 0;
  private byte innerShadow_double_StateMask = 0;
  private byte innerShadow_object_StateMask = 0;

  public InnerShadowFormat(boolean isDefault)
  {
    super(isDefault);
    // One element per slot index: the sizes come out as 1, 1, 2, 1 and 3.
    this.booleanProps = new boolean[BOOL_KEYS.length];
    this.intProps = new int[INT_KEYS.length];
    this.longProps = new long[LONG_KEYS.length];
    this.doubleProps = new double[DOUBLE_KEYS.length];
    this.objectProps = new Object[OBJECT_KEYS.length];
  }

  public InnerShadowFormat()
  {
    this(false);
  }

  @Override
  public void setBooleanProperty(IShape.Key key, boolean value)
  {
    super.setBooleanProperty(key, value);
    // Example: with LONG_KEY_0 already set (mask 1), setting LONG_KEY_1 (flag 2) gives 1 | 2 = 3.
    this.innerShadow_boolean_StateMask = ((byte)(int)(this.innerShadow_boolean_StateMask | key.flag));
  }

  @Override
  public boolean isDefined_BooleanProperty(IShape.Key key)
  {
    // The byte mask widens to long before the AND; for OBJECT_KEY (flag 4) a mask of 5 gives 4,
    // which is non-zero, so the slot counts as defined.
    return (this.innerShadow_boolean_StateMask & key.flag) != 0L;
  }

  @Override
  public void removeBooleanProperty(IShape.Key key)
  {
    // 0xFFFFFFFF is the int -1, which widens to a long of all ones, so the XOR gives ~flag:
    // clearing flag 2 from mask 3 leaves 1. Format's remove is not called, so the stored array
    // value stays until the next set.
    this.innerShadow_boolean_StateMask = ((byte)(int)(this.innerShadow_boolean_StateMask & (key.flag ^ 0xFFFFFFFF)));
  }

  @Override
  public void setIntProperty(IShape.Key key, int value)
  {
    super.setIntProperty(key, value);
    this.innerShadow_int_StateMask = ((byte)(int)(this.innerShadow_int_StateMask | key.flag));
  }

  @Override
  public boolean isDefined_IntProperty(IShape.Key key)
  {
    return (this.innerShadow_int_StateMask & key.flag) != 0L;
  }

  @Override
  public void removeIntProperty(IShape.Key key)
  {
    this.innerShadow_int_StateMask = ((byte)(int)(this.innerShadow_int_StateMask & (key.flag ^ 0xFFFFFFFF)));
  }

  @Override
  public void setLongProperty(IShape.Key key, long value)
  {
    super.setLongProperty(key, value);
    this.innerShadow_long_StateMask = ((byte)(int)(this.innerShadow_long_StateMask | key.flag));
  }

  @Override
  public boolean isDefined_LongProperty(IShape.Key key)
  {
    return (this.innerShadow_long_StateMask & key.flag) != 0L;
  }

  @Override
  public void removeLongProperty(IShape.Key key)
  {
    this.innerShadow_long_StateMask = ((byte)(int)(this.innerShadow_long_StateMask & (key.flag ^ 0xFFFFFFFF)));
  }

  @Override
  public void setDoubleProperty(IShape.Key key, double value)
  {
    super.setDoubleProperty(key, value);
    this.innerShadow_double_StateMask = ((byte)(int)(this.innerShadow_double_StateMask | key.flag));
  }

  @Override
  public boolean isDefined_DoubleProperty(IShape.Key key)
  {
    return (this.innerShadow_double_StateMask & key.flag) != 0L;
  }

  @Override
  public void removeDoubleProperty(IShape.Key key)
  {
    this.innerShadow_double_StateMask = ((byte)(int)(this.innerShadow_double_StateMask & (key.flag ^ 0xFFFFFFFF)));
  }

  @Override
  public void setObjectProperty(IShape.Key key, Object value)
  {
    super.setObjectProperty(key, value);
    // A null value clears the bit instead, so a nulled slot counts as undefined for copyFormat and
    // getKeySet.
    if (value != null)
      this.innerShadow_object_StateMask = ((byte)(int)(this.innerShadow_object_StateMask | key.flag));
    else
      this.innerShadow_object_StateMask = ((byte)(int)(this.innerShadow_object_StateMask & (key.flag ^ 0xFFFFFFFF)));
  }

  @Override
  public boolean isDefined_ObjectProperty(IShape.Key key)
  {
    return (this.innerShadow_object_StateMask & key.flag) != 0L;
  }

  @Override
  public void removeObjectProperty(IShape.Key key)
  {
    this.innerShadow_object_StateMask = ((byte)(int)(this.innerShadow_object_StateMask & (key.flag ^ 0xFFFFFFFF)));
  }

  @Override
  public int getIntDefaultValue(IShape.Key key)
  {
    if (key.flag == INT_KEY.flag);
    return 0;
  }

  @Override
  public long getLongDefaultValue(IShape.Key key)
  {
    if ((key.flag == LONG_KEY_0.flag) || (key.flag != LONG_KEY_1.flag));
    return 0L;
  }

  @Override
  public double getDoubleDefaultValue(IShape.Key key)
  {
    // Compares the flag only: DOUBLE_KEY (ALPHA) gets 1.0, and so does any other key whose flag is
    // 1, while any other flag gives 0.0.
    return key.flag == DOUBLE_KEY.flag ? 1.0D : 0.0D;
  }

  @Override
  public Object getObjectDefaultValue(IShape.Key key)
  {
    // By flag alone as well: flag 4 returns DEFAULT_COLOR, every other flag null.
    return key.flag == OBJECT_KEY.flag ? DEFAULT_COLOR : null;
  }

  public final MSOColor getColor()
  {
    return (MSOColor)getObjectProperty(OBJECT_KEY);
  }

  public final void setColor(MSOColor color)
  {
    setObjectProperty(OBJECT_KEY, color);
  }

  /**
   * Stores into DOUBLE_KEY, the slot also named ALPHA; setSpread and setOffset write BLUR_RADIUS
   * and DISTANCE, setAngle writes DIRECTION and setVisible writes ENABLED.
   */
  public final void setDistance(double distance)
  {
    setDoubleProperty(DOUBLE_KEY, distance);
  }

  public final void setSpread(long spread)
  {
    setLongProperty(LONG_KEY_0, spread);
  }

  public final void setAngle(int angle)
  {
    setIntProperty(INT_KEY, angle);
  }

  public final void setOffset(long offset)
  {
    setLongProperty(LONG_KEY_1, offset);
  }

  public final void setVisible(boolean visible)
  {
    setBooleanProperty(BOOL_KEY, visible);
  }

  @Override
  protected Format copyFormat(Format format)
  {
    // Values come from this object; the argument reaches only Format.copyFormat. Each loop sets on
    // the result only the slots defined here, read through the Own getters, so every slot defined
    // here becomes defined on the copy with the same value.
    InnerShadowFormat result = (InnerShadowFormat)super.copyFormat(format);
    int i = BOOL_KEYS.length;
    for (int j = 0; j < i; j++)
      if (isDefined_BooleanProperty(BOOL_KEYS[j]))
        result.setBooleanProperty(BOOL_KEYS[j], getOwnBooleanProperty(BOOL_KEYS[j]));
    i = INT_KEYS.length;
    for (int j = 0; j < i; j++)
      if (isDefined_IntProperty(INT_KEYS[j]))
        result.setIntProperty(INT_KEYS[j], getOwnIntProperty(INT_KEYS[j]));
    i = LONG_KEYS.length;
    for (int j = 0; j < i; j++)
      if (isDefined_LongProperty(LONG_KEYS[j]))
        result.setLongProperty(LONG_KEYS[j], getOwnLongProperty(LONG_KEYS[j]));
    i = DOUBLE_KEYS.length;
    for (int j = 0; j < i; j++)
      if (isDefined_DoubleProperty(DOUBLE_KEYS[j]))
        result.setDoubleProperty(DOUBLE_KEYS[j], getOwnDoubleProperty(DOUBLE_KEYS[j]));
    i = OBJECT_KEYS.length;
    for (int j = 0; j < i; j++)
      if (isDefined_ObjectProperty(OBJECT_KEYS[j]))
        result.setObjectProperty(OBJECT_KEYS[j], getOwnObjectProperty(OBJECT_KEYS[j]));
    return result;
  }

  @Override
  public Set getKeySet()
  {
    // Lists only keys whose bit is set, so a new format returns an empty set. Membership uses
    // Key.equals, so these keys match equal IShape keys such as BOOL_PROP_0.
    HashSet keys = new HashSet();
    int i = BOOL_KEYS.length;
    for (int j = 0; j < i; j++)
      if (isDefined_BooleanProperty(BOOL_KEYS[j]))
        keys.add(BOOL_KEYS[j]);
    i = INT_KEYS.length;
    for (int j = 0; j < i; j++)
      if (isDefined_IntProperty(INT_KEYS[j]))
        keys.add(INT_KEYS[j]);
    i = LONG_KEYS.length;
    for (int j = 0; j < i; j++)
      if (isDefined_LongProperty(LONG_KEYS[j]))
        keys.add(LONG_KEYS[j]);
    i = DOUBLE_KEYS.length;
    for (int j = 0; j < i; j++)
      if (isDefined_DoubleProperty(DOUBLE_KEYS[j]))
        keys.add(DOUBLE_KEYS[j]);
    i = OBJECT_KEYS.length;
    for (int j = 0; j < i; j++)
      if (isDefined_ObjectProperty(OBJECT_KEYS[j]))
        keys.add(OBJECT_KEYS[j]);
    return keys;
  }
}
