/*
 * Stores shape-level 3D settings as long and object properties, with a bitmask per kind recording
 * which keys this instance has set. Setters hand the value to the base Format before marking the
 * bit. Removals just clear it, and a null object value clears it as well. An int mask is kept by
 * its own set, test and remove methods, while the constructor, copyFormat and getKeySet deal only
 * with the long and object keys.
 */
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

public class Shape3DFormat
  extends Format
{
  private static final long serialVersionUID = 1L;
  /**
   * Flags are powers of two that act as mask bits; the third argument is the key's index in
   * shapeLongKeys or shapeObjectKeys.
   */
  public static final IShape.Key shapeLongKeyA = new IShape.Key(1L, 3, 0);
  public static final IShape.Key shapeLongKeyB = new IShape.Key(2L, 3, 1);
  public static final IShape.Key shapeLongKeyC = new IShape.Key(4L, 3, 2);
  public static final IShape.Key shapeLongKeyD = new IShape.Key(8L, 3, 3);
  public static final IShape.Key shapeLongKeyE = new IShape.Key(16L, 3, 4);
  public static final IShape.Key shapeLongKeyF = new IShape.Key(32L, 3, 5);
  public static final IShape.Key shapeLongKeyG = new IShape.Key(64L, 3, 6);
  public static final IShape.Key shapeLongKeyH = new IShape.Key(128L, 3, 7);
  public static final IShape.Key[] shapeLongKeys = { shapeLongKeyA, shapeLongKeyB, shapeLongKeyC, shapeLongKeyD, shapeLongKeyE, shapeLongKeyF, shapeLongKeyG, shapeLongKeyH };
  /**
   * Object indices start at 2 because shapeObjectKeys holds RESOLVE_PARENT and STYLE_REFERENCE in
   * its first two slots. shapeObjectKeyF's flag 128 is the top bit of the byte mask.
   */
  public static final IShape.Key shapeObjectKeyA = new IShape.Key(4L, 0, 2);
  public static final IShape.Key shapeObjectKeyB = new IShape.Key(8L, 0, 3);
  public static final IShape.Key shapeObjectKeyC = new IShape.Key(16L, 0, 4);
  public static final IShape.Key shapeObjectKeyD = new IShape.Key(32L, 0, 5);
  public static final IShape.Key shapeObjectKeyE = new IShape.Key(64L, 0, 6);
  public static final IShape.Key shapeObjectKeyF = new IShape.Key(128L, 0, 7);
  /** The extrusion colour (setColor) and contour colour keys, as the renderers read them. */
  public static final IShape.Key EXTRUSION_COLOR = shapeObjectKeyF;
  public static final IShape.Key CONTOUR_COLOR = shapeObjectKeyE;
  public static final IShape.Key[] shapeObjectKeys = {
    RESOLVE_PARENT, STYLE_REFERENCE, shapeObjectKeyA, shapeObjectKeyB, shapeObjectKeyC, shapeObjectKeyD, shapeObjectKeyE, shapeObjectKeyF };
  /**
   * Each mask bit marks one key of its kind as set on this instance; all bits start clear.
   */
  private byte shape3d_int_StateMask = 0;
  private short shape3d_long_StateMask = 0;
  private byte shape3d_object_StateMask = 0;
  
  public Shape3DFormat()
  {
    this(false);
  }
  
  /**
   * Sizes the long and object arrays from the key arrays; no int or boolean array is created here.
   */
  public Shape3DFormat(boolean flag)
  {
    super(flag);
    longProps = new long[shapeLongKeys.length];
    objectProps = new Object[shapeObjectKeys.length];
  }
  
  @Override
  public void setIntProperty(IShape.Key shapePropKey, int intValue)
  {
    super.setIntProperty(shapePropKey, intValue);
    shape3d_int_StateMask = ((byte)(int)(shape3d_int_StateMask | shapePropKey.flag));
  }
  
  @Override
  public boolean isDefined_IntProperty(IShape.Key shapePropKey)
  {
    return (shape3d_int_StateMask & shapePropKey.flag) != 0L;
  }
  
  @Override
  public void removeIntProperty(IShape.Key shapePropKey)
  {
    shape3d_int_StateMask = ((byte)(int)(shape3d_int_StateMask & ~shapePropKey.flag));
  }
  
  @Override
  public void setLongProperty(IShape.Key shapePropKey, long longValue)
  {
    super.setLongProperty(shapePropKey, longValue);
    shape3d_long_StateMask = ((short)(int)(shape3d_long_StateMask | shapePropKey.flag));
  }
  
  @Override
  public boolean isDefined_LongProperty(IShape.Key shapePropKey)
  {
    return (shape3d_long_StateMask & shapePropKey.flag) != 0L;
  }
  
  @Override
  public void removeLongProperty(IShape.Key shapePropKey)
  {
    // Only the bit is cleared, so the key leaves copyFormat and getKeySet while the base Format
    // keeps whatever it stored.
    shape3d_long_StateMask = ((short)(int)(shape3d_long_StateMask & ~shapePropKey.flag));
  }
  
  @Override
  public void setObjectProperty(IShape.Key shapePropKey, Object objValue)
  {
    super.setObjectProperty(shapePropKey, objValue);
    // A null value, for instance from setColor(null), clears the bit, so the key reads as
    // undefined.
    if (objValue != null) {
      shape3d_object_StateMask = ((byte)(int)(shape3d_object_StateMask | shapePropKey.flag));
    } else {
      shape3d_object_StateMask = ((byte)(int)(shape3d_object_StateMask & ~shapePropKey.flag));
    }
  }
  
  @Override
  public boolean isDefined_ObjectProperty(IShape.Key shapePropKey)
  {
    // Flag 128 wraps to -128 when stored in the byte, yet this test still works: -128 widens with
    // bit 7 set, and -128 & 128 gives 128, not zero.
    return (shape3d_object_StateMask & shapePropKey.flag) != 0L;
  }
  
  @Override
  public void removeObjectProperty(IShape.Key shapePropKey)
  {
    shape3d_object_StateMask = ((byte)(int)(shape3d_object_StateMask & ~shapePropKey.flag));
  }
  
  public final void setColor(MSOColor color)
  {
    // The extrusion colour is stored under shapeObjectKeyF, so getColor reads back through
    // getObjectProperty what this stored.
    setObjectProperty(shapeObjectKeyF, color);
  }
  
  public final MSOColor getColor()
  {
    // The cast assumes the slot holds an MSOColor; any other object stored under shapeObjectKeyF
    // through setObjectProperty would throw ClassCastException.
    return (MSOColor)getObjectProperty(shapeObjectKeyF);
  }
  
  public final void setShapeObjectKeyE(Object value)
  {
    setObjectProperty(shapeObjectKeyE, value);
  }
  
  public final void setShapeLongKeyA(long value)
  {
    setLongProperty(shapeLongKeyA, value);
  }
  
  public final void setShapeLongKeyB(long value)
  {
    setLongProperty(shapeLongKeyB, value);
  }
  
  public final void setShapeLongKeyC(long value)
  {
    setLongProperty(shapeLongKeyC, value);
  }
  
  public final void setShapeLongKeyD(long value)
  {
    setLongProperty(shapeLongKeyD, value);
  }
  
  public final void setShapeLongKeyE(long value)
  {
    setLongProperty(shapeLongKeyE, value);
  }
  
  public final void setShapeLongKeyF(long value)
  {
    setLongProperty(shapeLongKeyF, value);
  }
  
  public final void setShapeLongKeyG(long value)
  {
    setLongProperty(shapeLongKeyG, value);
  }
  
  public final void setShapeObjectKeyA(String value)
  {
    setObjectProperty(shapeObjectKeyA, value);
  }
  
  public final void setShapeObjectKeyB(String value)
  {
    setObjectProperty(shapeObjectKeyB, value);
  }
  
  public final String getShapeObjectKeyB()
  {
    return (String)getObjectProperty(shapeObjectKeyB);
  }
  
  public final void setShapeObjectKeyC(String value)
  {
    setObjectProperty(shapeObjectKeyC, value);
  }
  
  @Override
  protected Format copyFormat(Format format)
  {
    // The base copy comes first. Only the long and object keys defined here are then copied, which
    // marks the same bits on sf.
    Shape3DFormat sf = (Shape3DFormat)super.copyFormat(format);
    int i = 0;
    for (i = 0; i < shapeLongKeys.length; i++) {
      if (isDefined_LongProperty(shapeLongKeys[i])) {
        sf.setLongProperty(shapeLongKeys[i], getOwnLongProperty(shapeLongKeys[i]));
      }
    }
    for (i = 0; i < shapeObjectKeys.length; i++) {
      if (isDefined_ObjectProperty(shapeObjectKeys[i])) {
        sf.setObjectProperty(shapeObjectKeys[i], getOwnObjectProperty(shapeObjectKeys[i]));
      }
    }
    return sf;
  }
  
  @Override
  public Set getKeySet()
  {
    // Returns a new set of the defined long and object keys; int keys set through setIntProperty
    // are not included.
    Set s = new HashSet();
    int i = 0;
    for (i = 0; i < shapeLongKeys.length; i++) {
      if (isDefined_LongProperty(shapeLongKeys[i])) {
        s.add(shapeLongKeys[i]);
      }
    }
    for (i = 0; i < shapeObjectKeys.length; i++) {
      if (isDefined_ObjectProperty(shapeObjectKeys[i])) {
        s.add(shapeObjectKeys[i]);
      }
    }
    return s;
  }
}
