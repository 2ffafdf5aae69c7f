/*
 * Stores scene-level 3D settings as int, long and object properties under fixed keys, with one
 * bitmask per kind recording which keys are set on this instance. Setters pass the value to the
 * base Format and then mark the key's bit. The remove methods only clear the bit, and a null
 * object value clears it too. copyFormat and getKeySet iterate the three key arrays and act only
 * on marked keys; no boolean storage is allocated here.
 */
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

public class Scene3DFormat
  extends Format
{
  private static final long serialVersionUID = 1L;
  /**
   * Each key takes a power-of-two flag used as its mask bit, a kind code (2 int, 3 long, 0 object)
   * and its index in its kind's array.
   */
  public static final IShape.Key sceneIntKeyA = new IShape.Key(1L, 2, 0);
  public static final IShape.Key sceneIntKeyB = new IShape.Key(2L, 2, 1);
  public static final IShape.Key sceneIntKeyC = new IShape.Key(4L, 2, 2);
  public static final IShape.Key sceneIntKeyD = new IShape.Key(8L, 2, 3);
  public static final IShape.Key sceneIntKeyE = new IShape.Key(16L, 2, 4);
  public static final IShape.Key sceneIntKeyF = new IShape.Key(32L, 2, 5);
  public static final IShape.Key sceneIntKeyG = new IShape.Key(64L, 2, 6);
  public static final IShape.Key sceneIntKeyH = new IShape.Key(128L, 2, 7);
  public static final IShape.Key[] sceneIntKeys = { sceneIntKeyA, sceneIntKeyB, sceneIntKeyC, sceneIntKeyD, sceneIntKeyE, sceneIntKeyF, sceneIntKeyG, sceneIntKeyH };
  /** The camera rotation keys, in 60000ths of a degree, as the renderers read them. */
  public static final IShape.Key ROTATION_X = sceneIntKeyB;
  public static final IShape.Key ROTATION_Y = sceneIntKeyC;
  public static final IShape.Key ROTATION_Z = sceneIntKeyD;
  /**
   * Nine long keys run up to flag 256, one bit past a byte, so the long mask is held in a short.
   */
  public static final IShape.Key sceneLongKeyA = new IShape.Key(1L, 3, 0);
  public static final IShape.Key sceneLongKeyB = new IShape.Key(2L, 3, 1);
  public static final IShape.Key sceneLongKeyC = new IShape.Key(4L, 3, 2);
  public static final IShape.Key sceneLongKeyD = new IShape.Key(8L, 3, 3);
  public static final IShape.Key sceneLongKeyE = new IShape.Key(16L, 3, 4);
  public static final IShape.Key sceneLongKeyF = new IShape.Key(32L, 3, 5);
  public static final IShape.Key sceneLongKeyG = new IShape.Key(64L, 3, 6);
  public static final IShape.Key sceneLongKeyH = new IShape.Key(128L, 3, 7);
  public static final IShape.Key sceneLongKeyI = new IShape.Key(256L, 3, 8);
  public static final IShape.Key[] sceneLongKeys = { sceneLongKeyA, sceneLongKeyB, sceneLongKeyC, sceneLongKeyD, sceneLongKeyE, sceneLongKeyF, sceneLongKeyG, sceneLongKeyH, sceneLongKeyI };
  /**
   * Object indices start at 2 because sceneObjectKeys places RESOLVE_PARENT and STYLE_REFERENCE at
   * 0 and 1.
   */
  public static final IShape.Key sceneObjectKeyA = new IShape.Key(4L, 0, 2);
  public static final IShape.Key sceneObjectKeyB = new IShape.Key(8L, 0, 3);
  public static final IShape.Key sceneObjectKeyC = new IShape.Key(16L, 0, 4);
  public static final IShape.Key sceneObjectKeyD = new IShape.Key(32L, 0, 5);
  public static final IShape.Key sceneObjectKeyE = new IShape.Key(64L, 0, 6);
  /** The camera preset (DrawingML scene3d camera prst, e.g. "orthographicFront"), as the importers set it. */
  public static final IShape.Key CAMERA_PRESET = sceneObjectKeyA;
  public static final IShape.Key[] sceneObjectKeys = {
    RESOLVE_PARENT, STYLE_REFERENCE, sceneObjectKeyA, sceneObjectKeyB, sceneObjectKeyC, sceneObjectKeyD, sceneObjectKeyE };
  /**
   * Each mask starts at zero. A set bit means the key of that kind with that flag has been set and
   * not removed.
   */
  private short scene3d_int_StateMask = 0;
  private short scene3d_long_StateMask = 0;
  private byte scene3d_object_StateMask = 0;
  
  public Scene3DFormat()
  {
    this(false);
  }
  
  /**
   * The value arrays are sized from the key arrays, so each key's third argument indexes a valid
   * slot.
   */
  public Scene3DFormat(boolean flag)
  {
    super(flag);
    intProps = new int[sceneIntKeys.length];
    longProps = new long[sceneLongKeys.length];
    objectProps = new Object[sceneObjectKeys.length];
  }
  
  @Override
  public void setIntProperty(IShape.Key shapePropKey, int intValue)
  {
    super.setIntProperty(shapePropKey, intValue);
    // The short keeps all eight int flags. For example, after setSceneIntKeyB and setSceneIntKeyD
    // the mask is 2 | 8 = 10.
    scene3d_int_StateMask = ((short)(int)(scene3d_int_StateMask | shapePropKey.flag));
  }
  
  @Override
  public boolean isDefined_IntProperty(IShape.Key shapePropKey)
  {
    return (scene3d_int_StateMask & shapePropKey.flag) != 0L;
  }
  
  @Override
  public void removeIntProperty(IShape.Key shapePropKey)
  {
    scene3d_int_StateMask = ((short)(int)(scene3d_int_StateMask & ~shapePropKey.flag));
  }
  
  @Override
  public void setLongProperty(IShape.Key shapePropKey, long longValue)
  {
    super.setLongProperty(shapePropKey, longValue);
    scene3d_long_StateMask = ((short)(int)(scene3d_long_StateMask | shapePropKey.flag));
  }
  
  @Override
  public boolean isDefined_LongProperty(IShape.Key shapePropKey)
  {
    return (scene3d_long_StateMask & shapePropKey.flag) != 0L;
  }
  
  @Override
  public void removeLongProperty(IShape.Key shapePropKey)
  {
    // Only the bit is cleared and the base Format is not called, but the key then drops out of
    // copyFormat and getKeySet.
    scene3d_long_StateMask = ((short)(int)(scene3d_long_StateMask & ~shapePropKey.flag));
  }
  
  @Override
  public void setObjectProperty(IShape.Key shapePropKey, Object objValue)
  {
    super.setObjectProperty(shapePropKey, objValue);
    // Null clears the bit, so setting a null preset leaves CAMERA_PRESET undefined rather than
    // defined as null.
    if (objValue != null) {
      scene3d_object_StateMask = ((byte)(int)(scene3d_object_StateMask | shapePropKey.flag));
    } else {
      scene3d_object_StateMask = ((byte)(int)(scene3d_object_StateMask & ~shapePropKey.flag));
    }
  }
  
  @Override
  public boolean isDefined_ObjectProperty(IShape.Key shapePropKey)
  {
    return (scene3d_object_StateMask & shapePropKey.flag) != 0L;
  }
  
  @Override
  public void removeObjectProperty(IShape.Key shapePropKey)
  {
    scene3d_object_StateMask = ((byte)(int)(scene3d_object_StateMask & ~shapePropKey.flag));
  }
  
  /**
   * Only some keys have typed setters; the rest are reached through setIntProperty,
   * setLongProperty and setObjectProperty directly.
   */
  public final void setSceneIntKeyB(int value)
  {
    setIntProperty(sceneIntKeyB, value);
  }
  
  public final void setSceneIntKeyC(int value)
  {
    setIntProperty(sceneIntKeyC, value);
  }
  
  public final void setSceneIntKeyD(int value)
  {
    setIntProperty(sceneIntKeyD, value);
  }
  
  public final void setSceneLongKeyG(long value)
  {
    setLongProperty(sceneLongKeyG, value);
  }
  
  public final void setSceneObjectKeyA(String value)
  {
    setObjectProperty(sceneObjectKeyA, value);
  }
  
  public final void setSceneObjectKeyB(String value)
  {
    setObjectProperty(sceneObjectKeyB, value);
  }
  
  public final void setSceneObjectKeyC(String value)
  {
    setObjectProperty(sceneObjectKeyC, value);
  }
  
  @Override
  protected Format copyFormat(Format format)
  {
    // Format creates and fills the copy first. Each key defined here is then copied with its own
    // value, which also sets the matching bit on sf.
    Scene3DFormat sf = (Scene3DFormat)super.copyFormat(format);
    int i = 0;
    for (i = 0; i < sceneIntKeys.length; i++) {
      if (isDefined_IntProperty(sceneIntKeys[i])) {
        sf.setIntProperty(sceneIntKeys[i], getOwnIntProperty(sceneIntKeys[i]));
      }
    }
    for (i = 0; i < sceneLongKeys.length; i++) {
      if (isDefined_LongProperty(sceneLongKeys[i])) {
        sf.setLongProperty(sceneLongKeys[i], getOwnLongProperty(sceneLongKeys[i]));
      }
    }
    for (i = 0; i < sceneObjectKeys.length; i++) {
      if (isDefined_ObjectProperty(sceneObjectKeys[i])) {
        sf.setObjectProperty(sceneObjectKeys[i], getOwnObjectProperty(sceneObjectKeys[i]));
      }
    }
    return sf;
  }
  
  @Override
  public Set getKeySet()
  {
    // Collects the defined keys of all three kinds; an untouched format yields an empty set.
    Set s = new HashSet();
    int i = 0;
    for (i = 0; i < sceneIntKeys.length; i++) {
      if (isDefined_IntProperty(sceneIntKeys[i])) {
        s.add(sceneIntKeys[i]);
      }
    }
    for (i = 0; i < sceneLongKeys.length; i++) {
      if (isDefined_LongProperty(sceneLongKeys[i])) {
        s.add(sceneLongKeys[i]);
      }
    }
    for (i = 0; i < sceneObjectKeys.length; i++) {
      if (isDefined_ObjectProperty(sceneObjectKeys[i])) {
        s.add(sceneObjectKeys[i]);
      }
    }
    return s;
  }
  
  @Override
  public int getIntDefaultValue(IShape.Key shapePropKey)
  {
    // Every int key, including the rotations, gets -1 as its default, whatever key is passed.
    return -1;
  }
}
