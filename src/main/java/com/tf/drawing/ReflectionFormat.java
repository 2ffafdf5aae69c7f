/*
 * Holds the settings of a reflection effect as typed property values under fixed keys, and records
 * in one bitmask per value kind which keys have been set on this instance. Each setter passes the
 * value to the base Format's setter and then ors the key's flag into the matching mask. The
 * isDefined_ checks test that bit, and the remove methods only clear it. Per-key defaults come
 * from the get...DefaultValue methods, and copyFormat and getKeySet both walk the key arrays,
 * acting only on keys whose bit is set.
 */
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

public class ReflectionFormat
  extends Format
  implements ShapeRenderer
{
  /**
   * Each key's first argument is a distinct power of two that serves as its bit in the mask for
   * its kind. The second argument is the same within a kind here (1 boolean, 2 int, 3 long, 0
   * object), and the third is the key's position in its kind's array.
   */
  public static final IShape.Key booleanKeyA = new IShape.Key(1L, 1, 0);
  public static final IShape.Key booleanKeyB = new IShape.Key(2L, 1, 1);
  /**
   * Each array's order matches the keys' third argument, and its length sizes the matching
   * property array in the constructor.
   */
  public static final IShape.Key[] booleanKeys = { booleanKeyA, booleanKeyB };
  public static final IShape.Key intKeyA = new IShape.Key(1L, 2, 0);
  public static final IShape.Key intKeyB = new IShape.Key(2L, 2, 1);
  public static final IShape.Key intKeyC = new IShape.Key(4L, 2, 2);
  public static final IShape.Key intKeyD = new IShape.Key(8L, 2, 3);
  public static final IShape.Key intKeyE = new IShape.Key(16L, 2, 4);
  public static final IShape.Key intKeyF = new IShape.Key(32L, 2, 5);
  public static final IShape.Key intKeyG = new IShape.Key(64L, 2, 6);
  public static final IShape.Key intKeyH = new IShape.Key(128L, 2, 7);
  public static final IShape.Key intKeyI = new IShape.Key(256L, 2, 8);
  public static final IShape.Key intKeyJ = new IShape.Key(512L, 2, 9);
  public static final IShape.Key intKeyK = new IShape.Key(1024L, 2, 10);
  /**
   * Eleven int keys use flags 1 through 1024, so the int mask needs more than eight bits and is
   * held in a short.
   */
  public static final IShape.Key[] intKeys = { intKeyA, intKeyB, intKeyC, intKeyD, intKeyE, intKeyF, intKeyG, intKeyH, intKeyI, intKeyJ, intKeyK };
  public static final IShape.Key longKeyA = new IShape.Key(1L, 3, 0);
  public static final IShape.Key longKeyB = new IShape.Key(2L, 3, 1);
  public static final IShape.Key[] longKeys = { longKeyA, longKeyB };
  /**
   * Index 2 puts labelKey after RESOLVE_PARENT and STYLE_REFERENCE, which objectKeys holds in its
   * first two slots.
   */
  public static final IShape.Key labelKey = new IShape.Key(4L, 0, 2);
  public static final IShape.Key[] objectKeys = { RESOLVE_PARENT, STYLE_REFERENCE, labelKey };
  /**
   * The keys by their meaning, as the renderers read them.
   */
  public static final IShape.Key ENABLED = booleanKeyA;
  public static final IShape.Key ROTATE_WITH_SHAPE = booleanKeyB;
  public static final IShape.Key BLUR_RADIUS = longKeyA;
  public static final IShape.Key DISTANCE = longKeyB;
  public static final IShape.Key DIRECTION = intKeyA;
  public static final IShape.Key END_ALPHA = intKeyB;
  public static final IShape.Key END_POSITION = intKeyC;
  public static final IShape.Key FADE_DIRECTION = intKeyD;
  public static final IShape.Key SKEW_X = intKeyE;
  public static final IShape.Key SKEW_Y = intKeyF;
  public static final IShape.Key START_ALPHA = intKeyG;
  public static final IShape.Key START_POSITION = intKeyH;
  public static final IShape.Key SCALE_X = intKeyI;
  public static final IShape.Key SCALE_Y = intKeyJ;
  /**
   * A set bit means the key of that kind with that flag has been given a value and not removed.
   * All masks start at zero, so a new format reports nothing as defined.
   */
  private byte reflection_boolean_StateMask = 0;
  private short reflection_int_StateMask = 0;
  private byte reflection_long_StateMask = 0;
  private byte reflection_object_StateMask = 0;
  
  public ReflectionFormat()
  {
    this(false);
  }
  
  /**
   * Sizes the per-kind value arrays from the key arrays, so every key's index addresses a valid
   * slot. The flag is handed to Format unchanged.
   */
  public ReflectionFormat(boolean flag)
  {
    super(flag);
    booleanProps = new boolean[booleanKeys.length];
    intProps = new int[intKeys.length];
    longProps = new long[longKeys.length];
    objectProps = new Object[objectKeys.length];
  }
  
  @Override
  public void setBooleanProperty(IShape.Key shapePropKey, boolean boolValue)
  {
    super.setBooleanProperty(shapePropKey, boolValue);
    // The key is marked as defined after the base setter runs. Setting the same key twice leaves
    // the bit set just once.
    reflection_boolean_StateMask = ((byte)(int)(reflection_boolean_StateMask | shapePropKey.flag));
  }
  
  @Override
  public boolean isDefined_BooleanProperty(IShape.Key shapePropKey)
  {
    // Only the flag is compared, so any key whose flag matches a set bit of this mask tests true.
    return (reflection_boolean_StateMask & shapePropKey.flag) != 0L;
  }
  
  @Override
  public void removeBooleanProperty(IShape.Key shapePropKey)
  {
    // Nothing is passed to the base Format, so whatever the base setter stored stays in place;
    // only isDefined_ and the key walks stop seeing the key.
    reflection_boolean_StateMask = ((byte)(int)(reflection_boolean_StateMask & ~shapePropKey.flag));
  }
  
  @Override
  public void setIntProperty(IShape.Key shapePropKey, int intValue)
  {
    super.setIntProperty(shapePropKey, intValue);
    // The short keeps all eleven flags; a byte would drop the flags 256, 512 and 1024 of intKeyI
    // to intKeyK.
    reflection_int_StateMask = ((short)(int)(reflection_int_StateMask | shapePropKey.flag));
  }
  
  @Override
  public boolean isDefined_IntProperty(IShape.Key shapePropKey)
  {
    return (reflection_int_StateMask & shapePropKey.flag) != 0L;
  }
  
  @Override
  public void removeIntProperty(IShape.Key shapePropKey)
  {
    reflection_int_StateMask = ((short)(int)(reflection_int_StateMask & ~shapePropKey.flag));
  }
  
  @Override
  public void setLongProperty(IShape.Key shapePropKey, long longValue)
  {
    super.setLongProperty(shapePropKey, longValue);
    reflection_long_StateMask = ((byte)(int)(reflection_long_StateMask | shapePropKey.flag));
  }
  
  @Override
  public boolean isDefined_LongProperty(IShape.Key shapePropKey)
  {
    return (reflection_long_StateMask & shapePropKey.flag) != 0L;
  }
  
  @Override
  public void removeLongProperty(IShape.Key shapePropKey)
  {
    reflection_long_StateMask = ((byte)(int)(reflection_long_StateMask & ~shapePropKey.flag));
  }
  
  @Override
  public void setObjectProperty(IShape.Key shapePropKey, Object objValue)
  {
    super.setObjectProperty(shapePropKey, objValue);
    // A null value counts as undefined: the bit is cleared instead of set, so setLabel(null) has
    // the same effect on isDefined_ObjectProperty and getKeySet as removeObjectProperty.
    if (objValue != null) {
      reflection_object_StateMask = ((byte)(int)(reflection_object_StateMask | shapePropKey.flag));
    } else {
      reflection_object_StateMask = ((byte)(int)(reflection_object_StateMask & ~shapePropKey.flag));
    }
  }
  
  @Override
  public boolean isDefined_ObjectProperty(IShape.Key shapePropKey)
  {
    return (reflection_object_StateMask & shapePropKey.flag) != 0L;
  }
  
  @Override
  public void removeObjectProperty(IShape.Key shapePropKey)
  {
    reflection_object_StateMask = ((byte)(int)(reflection_object_StateMask & ~shapePropKey.flag));
  }
  
  @Override
  public boolean getBooleanDefaultValue(IShape.Key shapePropKey)
  {
    // Starts false, so any key other than the two listed also yields false; only booleanKeyB
    // (ROTATE_WITH_SHAPE) defaults to true.
    boolean bool = false;
    if (shapePropKey.flag == booleanKeyA.flag)
    {
      bool = false;
    }
    else if (shapePropKey.flag == booleanKeyB.flag)
    {
      bool = true;
    }
    return bool;
  }
  
  @Override
  public int getIntDefaultValue(IShape.Key shapePropKey)
  {
    // Keys are matched by flag alone. END_POSITION (intKeyC) and START_ALPHA (intKeyG) default to
    // 100000, and FADE_DIRECTION (intKeyD) defaults to 5400000; all other keys, including intKeyK
    // and unknown ones, give 0.
    int i = 0;
    if (shapePropKey.flag == intKeyA.flag)
    {
      i = 0;
    }
    else if (shapePropKey.flag == intKeyB.flag)
    {
      i = 0;
    }
    else if (shapePropKey.flag == intKeyC.flag)
    {
      i = 100000;
    }
    else if (shapePropKey.flag == intKeyD.flag)
    {
      i = 5400000;
    }
    else if (shapePropKey.flag == intKeyE.flag)
    {
      i = 0;
    }
    else if (shapePropKey.flag == intKeyF.flag)
    {
      i = 0;
    }
    else if (shapePropKey.flag == intKeyG.flag)
    {
      i = 100000;
    }
    else if (shapePropKey.flag == intKeyH.flag)
    {
      i = 0;
    }
    else if (shapePropKey.flag == intKeyI.flag)
    {
      i = 0;
    }
    else if (shapePropKey.flag == intKeyJ.flag)
    {
      i = 0;
    }
    else if (shapePropKey.flag == intKeyK.flag)
    {
      i = 0;
    }
    return i;
  }
  
  @Override
  public long getLongDefaultValue(IShape.Key shapePropKey)
  {
    // Both long keys, BLUR_RADIUS and DISTANCE, default to 0, as does any other key.
    long l = 0L;
    if (shapePropKey.flag == longKeyA.flag)
    {
      l = 0L;
    }
    else if (shapePropKey.flag == longKeyB.flag)
    {
      l = 0L;
    }
    return l;
  }
  
  @Override
  public Object getObjectDefaultValue(IShape.Key shapePropKey)
  {
    Object defaultValue = null;
    // Only the label key has a non-null default, a one-letter string; RESOLVE_PARENT,
    // STYLE_REFERENCE and unknown keys yield null.
    if (shapePropKey.flag == labelKey.flag) {
      defaultValue = "b";
    }
    return defaultValue;
  }
  
  public final String getLabel()
  {
    // Returns whatever getObjectProperty yields for labelKey, cast to String. A non-String object
    // stored under that key through setObjectProperty would throw ClassCastException here.
    return (String)getObjectProperty(labelKey);
  }
  
  public final void setLabel(String value)
  {
    setObjectProperty(labelKey, value);
  }
  
  /**
   * Each typed setter below forwards to the matching set...Property override, so it also marks the
   * key's bit as defined.
   */
  public final void setLongKeyA(long value)
  {
    setLongProperty(longKeyA, value);
  }
  
  public final void setIntKeyA(int value)
  {
    setIntProperty(intKeyA, value);
  }
  
  public final void setLongKeyB(long value)
  {
    setLongProperty(longKeyB, value);
  }
  
  public final void setIntKeyB(int value)
  {
    setIntProperty(intKeyB, value);
  }
  
  public final void setIntKeyC(int value)
  {
    setIntProperty(intKeyC, value);
  }
  
  public final void setIntKeyD(int value)
  {
    setIntProperty(intKeyD, value);
  }
  
  public final void setIntKeyE(int value)
  {
    setIntProperty(intKeyE, value);
  }
  
  public final void setIntKeyF(int value)
  {
    setIntProperty(intKeyF, value);
  }
  
  public final void setBooleanKeyB(boolean value)
  {
    setBooleanProperty(booleanKeyB, value);
  }
  
  public final void setIntKeyG(int value)
  {
    setIntProperty(intKeyG, value);
  }
  
  public final void setIntKeyH(int value)
  {
    setIntProperty(intKeyH, value);
  }
  
  public final void setIntKeyI(int value)
  {
    setIntProperty(intKeyI, value);
  }
  
  public final void setIntKeyJ(int value)
  {
    setIntProperty(intKeyJ, value);
  }
  
  public final void setBooleanKeyA(boolean value)
  {
    setBooleanProperty(booleanKeyA, value);
  }
  
  @Override
  protected Format copyFormat(Format format)
  {
    // Lets Format create and fill the copy first, then copies each key defined here, using its own
    // value, kind by kind. Setting on rf marks the same bits there, so the copy reports these keys
    // as defined. Keys undefined here are not touched on rf.
    ReflectionFormat rf = (ReflectionFormat)super.copyFormat(format);
    int i = 0;
    for (i = 0; i < booleanKeys.length; i++) {
      if (isDefined_BooleanProperty(booleanKeys[i])) {
        rf.setBooleanProperty(booleanKeys[i], getOwnBooleanProperty(booleanKeys[i]));
      }
    }
    for (i = 0; i < intKeys.length; i++) {
      if (isDefined_IntProperty(intKeys[i])) {
        rf.setIntProperty(intKeys[i], getOwnIntProperty(intKeys[i]));
      }
    }
    for (i = 0; i < longKeys.length; i++) {
      if (isDefined_LongProperty(longKeys[i])) {
        rf.setLongProperty(longKeys[i], getOwnLongProperty(longKeys[i]));
      }
    }
    for (i = 0; i < objectKeys.length; i++) {
      if (isDefined_ObjectProperty(objectKeys[i])) {
        rf.setObjectProperty(objectKeys[i], getOwnObjectProperty(objectKeys[i]));
      }
    }
    return rf;
  }
  
  @Override
  public Set getKeySet()
  {
    // Builds a new set of the defined keys of every kind; with nothing set, it is empty. The four
    // masks are separate, so keys of different kinds that share a flag value, such as booleanKeyA
    // and intKeyA, are each checked against their own mask.
    Set s = new HashSet();
    int i = 0;
    for (i = 0; i < booleanKeys.length; i++) {
      if (isDefined_BooleanProperty(booleanKeys[i])) {
        s.add(booleanKeys[i]);
      }
    }
    for (i = 0; i < intKeys.length; i++) {
      if (isDefined_IntProperty(intKeys[i])) {
        s.add(intKeys[i]);
      }
    }
    for (i = 0; i < longKeys.length; i++) {
      if (isDefined_LongProperty(longKeys[i])) {
        s.add(longKeys[i]);
      }
    }
    for (i = 0; i < objectKeys.length; i++) {
      if (isDefined_ObjectProperty(objectKeys[i])) {
        s.add(objectKeys[i]);
      }
    }
    return s;
  }
}
