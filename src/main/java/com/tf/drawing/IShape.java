/*
 * Declares the property-key vocabulary and the accessor contract for drawing shapes. Every
 * property is addressed by a Key carrying a bit flag, a kind code and a slot index. The BOOL_,
 * INT_, LONG_, DOUBLE_ and OBJECT_ constants give slot i the flag 1L << i, and the matching arrays
 * list them in slot order so code can loop over a whole kind. The named constants further down are
 * aliases that point at those same Key objects, and several names share one slot. The abstract
 * methods read, write, remove and test properties by Key, with typed accessors for individual
 * formats, listeners and the container link.
 */
package com.tf.drawing;

import com.tf.drawing.vml.TextBoxRect;

import java.awt.Insets;
import java.io.Serializable;
import java.awt.Point;
import java.util.Set;

public abstract interface IShape
{
  /**
   * Built with the two-argument constructor, so its index is 0 and it carries the int kind code 2.
   * Its flag of -1L has all 64 bits set, so ANDing it with any state mask keeps every bit. By
   * Key.equals it differs from INT_PROP_0 (flag 1, kind 2, index 0) only in its flag.
   */
  public static final Key ALL_PROPS_KEY = new Key(-1L, 2);
  /**
   * Each boolean key has kind 1, index i and flag 1L << i; for example BOOL_PROP_5 has flag 32 =
   * 2^5. Because equals compares only flag, kind and index, a key built elsewhere with the same
   * three values, such as InnerShadowFormat.BOOL_KEY, is equal to BOOL_PROP_0 and hashes the same.
   */
  public static final Key BOOL_PROP_0 = new Key(1L, 1, 0);
  public static final Key BOOL_PROP_1 = new Key(2L, 1, 1);
  public static final Key BOOL_PROP_2 = new Key(4L, 1, 2);
  public static final Key BOOL_PROP_3 = new Key(8L, 1, 3);
  public static final Key BOOL_PROP_4 = new Key(16L, 1, 4);
  public static final Key BOOL_PROP_5 = new Key(32L, 1, 5);
  public static final Key BOOL_PROP_6 = new Key(64L, 1, 6);
  public static final Key BOOL_PROP_7 = new Key(128L, 1, 7);
  public static final Key BOOL_PROP_8 = new Key(256L, 1, 8);
  public static final Key BOOL_PROP_9 = new Key(512L, 1, 9);
  public static final Key BOOL_PROP_10 = new Key(1024L, 1, 10);
  public static final Key BOOL_PROP_11 = new Key(2048L, 1, 11);
  public static final Key BOOL_PROP_12 = new Key(4096L, 1, 12);
  public static final Key BOOL_PROP_13 = new Key(8192L, 1, 13);
  public static final Key BOOL_PROP_14 = new Key(16384L, 1, 14);
  public static final Key BOOL_PROP_15 = new Key(32768L, 1, 15);
  public static final Key BOOL_PROP_16 = new Key(65536L, 1, 16);
  public static final Key BOOL_PROP_17 = new Key(131072L, 1, 17);
  public static final Key BOOL_PROP_18 = new Key(262144L, 1, 18);
  public static final Key BOOL_PROP_19 = new Key(524288L, 1, 19);
  public static final Key BOOL_PROP_20 = new Key(1048576L, 1, 20);
  public static final Key BOOL_PROP_21 = new Key(2097152L, 1, 21);
  public static final Key BOOL_PROP_22 = new Key(4194304L, 1, 22);
  public static final Key BOOL_PROP_23 = new Key(8388608L, 1, 23);
  public static final Key BOOL_PROP_24 = new Key(16777216L, 1, 24);
  public static final Key BOOL_PROP_25 = new Key(33554432L, 1, 25);
  public static final Key BOOL_PROP_26 = new Key(67108864L, 1, 26);
  public static final Key BOOL_PROP_27 = new Key(134217728L, 1, 27);
  /**
   * Array position j holds BOOL_PROP_j, so BOOL_PROPS[k].index == k for all 28 entries (0 to 27),
   * and a loop can go from slot index to key.
   */
  public static final Key[] BOOL_PROPS = { BOOL_PROP_0, BOOL_PROP_1, BOOL_PROP_2, BOOL_PROP_3, BOOL_PROP_4, BOOL_PROP_5, BOOL_PROP_6, BOOL_PROP_7, BOOL_PROP_8, BOOL_PROP_9, BOOL_PROP_10, BOOL_PROP_11, BOOL_PROP_12, BOOL_PROP_13, BOOL_PROP_14, BOOL_PROP_15, BOOL_PROP_16, BOOL_PROP_17, BOOL_PROP_18, BOOL_PROP_19, BOOL_PROP_20, BOOL_PROP_21, BOOL_PROP_22, BOOL_PROP_23, BOOL_PROP_24, BOOL_PROP_25, BOOL_PROP_26, BOOL_PROP_27 };
  /**
   * Int keys follow the same flag scheme with kind 2.
   */
  public static final Key INT_PROP_0 = new Key(1L, 2, 0);
  public static final Key INT_PROP_1 = new Key(2L, 2, 1);
  public static final Key INT_PROP_2 = new Key(4L, 2, 2);
  public static final Key INT_PROP_3 = new Key(8L, 2, 3);
  public static final Key INT_PROP_4 = new Key(16L, 2, 4);
  public static final Key INT_PROP_5 = new Key(32L, 2, 5);
  public static final Key INT_PROP_6 = new Key(64L, 2, 6);
  public static final Key INT_PROP_7 = new Key(128L, 2, 7);
  /**
   * Holds only indexes 0 through 7, so SHAPE_TYPE (INT_PROP_8) and the other higher int slots are
   * not in it; INT_PROPS_ALL below lists indexes 0 through 14 in slot order.
   */
  public static final Key[] INT_PROPS = { INT_PROP_0, INT_PROP_1, INT_PROP_2, INT_PROP_3, INT_PROP_4, INT_PROP_5, INT_PROP_6, INT_PROP_7 };
  public static final Key INT_PROP_8 = new Key(256L, 2, 8);
  public static final Key INT_PROP_9 = new Key(512L, 2, 9);
  public static final Key INT_PROP_10 = new Key(1024L, 2, 10);
  public static final Key INT_PROP_11 = new Key(2048L, 2, 11);
  public static final Key INT_PROP_12 = new Key(4096L, 2, 12);
  public static final Key INT_PROP_13 = new Key(8192L, 2, 13);
  public static final Key INT_PROP_14 = new Key(16384L, 2, 14);
  public static final Key[] INT_PROPS_ALL = { INT_PROP_0, INT_PROP_1, INT_PROP_2, INT_PROP_3, INT_PROP_4, INT_PROP_5, INT_PROP_6, INT_PROP_7, INT_PROP_8, INT_PROP_9, INT_PROP_10, INT_PROP_11, INT_PROP_12, INT_PROP_13, INT_PROP_14 };
  /**
   * Long keys use kind 3; SHAPE_ID below names slot 0.
   */
  public static final Key LONG_PROP_0 = new Key(1L, 3, 0);
  public static final Key LONG_PROP_1 = new Key(2L, 3, 1);
  public static final Key LONG_PROP_2 = new Key(4L, 3, 2);
  public static final Key LONG_PROP_3 = new Key(8L, 3, 3);
  public static final Key[] LONG_PROPS = { LONG_PROP_0, LONG_PROP_1, LONG_PROP_2, LONG_PROP_3 };
  public static final Key DOUBLE_PROP_0 = new Key(1L, 4, 0);
  public static final Key[] DOUBLE_PROPS = { DOUBLE_PROP_0 };
  /**
   * Object keys have kind 0 and, from slot 2 up, flag 1L << index, reaching 2^45 for
   * OBJECT_PROP_45, so these flags need the full long.
   */
  public static final Key OBJECT_PROP_2 = new Key(4L, 0, 2);
  public static final Key OBJECT_PROP_3 = new Key(8L, 0, 3);
  public static final Key OBJECT_PROP_4 = new Key(16L, 0, 4);
  public static final Key OBJECT_PROP_5 = new Key(32L, 0, 5);
  public static final Key OBJECT_PROP_6 = new Key(64L, 0, 6);
  public static final Key OBJECT_PROP_7 = new Key(128L, 0, 7);
  public static final Key OBJECT_PROP_8 = new Key(256L, 0, 8);
  public static final Key OBJECT_PROP_9 = new Key(512L, 0, 9);
  public static final Key OBJECT_PROP_10 = new Key(1024L, 0, 10);
  public static final Key OBJECT_PROP_11 = new Key(2048L, 0, 11);
  public static final Key OBJECT_PROP_12 = new Key(4096L, 0, 12);
  public static final Key OBJECT_PROP_13 = new Key(8192L, 0, 13);
  public static final Key OBJECT_PROP_14 = new Key(16384L, 0, 14);
  public static final Key OBJECT_PROP_15 = new Key(32768L, 0, 15);
  public static final Key OBJECT_PROP_16 = new Key(65536L, 0, 16);
  public static final Key OBJECT_PROP_17 = new Key(131072L, 0, 17);
  public static final Key OBJECT_PROP_18 = new Key(262144L, 0, 18);
  public static final Key OBJECT_PROP_19 = new Key(524288L, 0, 19);
  public static final Key OBJECT_PROP_20 = new Key(1048576L, 0, 20);
  public static final Key OBJECT_PROP_21 = new Key(2097152L, 0, 21);
  public static final Key OBJECT_PROP_22 = new Key(4194304L, 0, 22);
  public static final Key OBJECT_PROP_23 = new Key(8388608L, 0, 23);
  public static final Key OBJECT_PROP_24 = new Key(16777216L, 0, 24);
  public static final Key OBJECT_PROP_25 = new Key(33554432L, 0, 25);
  public static final Key OBJECT_PROP_26 = new Key(67108864L, 0, 26);
  public static final Key OBJECT_PROP_27 = new Key(134217728L, 0, 27);
  public static final Key OBJECT_PROP_28 = new Key(268435456L, 0, 28);
  public static final Key OBJECT_PROP_29 = new Key(536870912L, 0, 29);
  public static final Key OBJECT_PROP_30 = new Key(1073741824L, 0, 30);
  /**
   * From here on the flag exceeds Integer.MAX_VALUE, which matters for hashCode: its int cast
   * keeps only the low 32 bits, so OBJECT_PROP_31 contributes Integer.MIN_VALUE and OBJECT_PROP_32
   * contributes 0.
   */
  public static final Key OBJECT_PROP_31 = new Key(2147483648L, 0, 31);
  public static final Key OBJECT_PROP_32 = new Key(4294967296L, 0, 32);
  public static final Key OBJECT_PROP_33 = new Key(8589934592L, 0, 33);
  public static final Key OBJECT_PROP_34 = new Key(17179869184L, 0, 34);
  public static final Key OBJECT_PROP_35 = new Key(34359738368L, 0, 35);
  public static final Key OBJECT_PROP_36 = new Key(68719476736L, 0, 36);
  public static final Key OBJECT_PROP_37 = new Key(137438953472L, 0, 37);
  public static final Key OBJECT_PROP_38 = new Key(274877906944L, 0, 38);
  public static final Key OBJECT_PROP_39 = new Key(549755813888L, 0, 39);
  public static final Key OBJECT_PROP_40 = new Key(1099511627776L, 0, 40);
  public static final Key OBJECT_PROP_41 = new Key(2199023255552L, 0, 41);
  public static final Key OBJECT_PROP_42 = new Key(4398046511104L, 0, 42);
  public static final Key OBJECT_PROP_43 = new Key(8796093022208L, 0, 43);
  public static final Key OBJECT_PROP_44 = new Key(17592186044416L, 0, 44);
  public static final Key OBJECT_PROP_45 = new Key(35184372088832L, 0, 45);
  /**
   * The first two positions hold Format.RESOLVE_PARENT and Format.STYLE_REFERENCE; from position 2
   * on, each entry's index equals its position, so OBJECT_PROPS[45] is OBJECT_PROP_45.
   */
  public static final Key[] OBJECT_PROPS = { Format.RESOLVE_PARENT, Format.STYLE_REFERENCE, OBJECT_PROP_2, OBJECT_PROP_3, OBJECT_PROP_4, OBJECT_PROP_5, OBJECT_PROP_6, OBJECT_PROP_7, OBJECT_PROP_8, OBJECT_PROP_9, OBJECT_PROP_10, OBJECT_PROP_11, OBJECT_PROP_12, OBJECT_PROP_13, OBJECT_PROP_14, OBJECT_PROP_15, OBJECT_PROP_16, OBJECT_PROP_17, OBJECT_PROP_18, OBJECT_PROP_19, OBJECT_PROP_20, OBJECT_PROP_21, OBJECT_PROP_22, OBJECT_PROP_23, OBJECT_PROP_24, OBJECT_PROP_25, OBJECT_PROP_26, OBJECT_PROP_27, OBJECT_PROP_28, OBJECT_PROP_29, OBJECT_PROP_30, OBJECT_PROP_31, OBJECT_PROP_32, OBJECT_PROP_33, OBJECT_PROP_34, OBJECT_PROP_35, OBJECT_PROP_36, OBJECT_PROP_37, OBJECT_PROP_38, OBJECT_PROP_39, OBJECT_PROP_40, OBJECT_PROP_41, OBJECT_PROP_42, OBJECT_PROP_43, OBJECT_PROP_44, OBJECT_PROP_45 };
  /**
   * These keys use kind code 6 and the two-argument constructor, so each has index 0 and a flag
   * that is a running number 1 to 18 rather than a single bit: SHAPE_KEY_3 has flag 3, which
   * shares bits with flags 1 and 2. Two of them are equal only when their numbers match.
   */
  public static final Key SHAPE_KEY_1 = new Key(1L, 6);
  public static final Key SHAPE_KEY_2 = new Key(2L, 6);
  public static final Key SHAPE_KEY_3 = new Key(3L, 6);
  public static final Key SHAPE_KEY_4 = new Key(4L, 6);
  public static final Key SHAPE_KEY_5 = new Key(5L, 6);
  public static final Key SHAPE_KEY_6 = new Key(6L, 6);
  public static final Key SHAPE_KEY_7 = new Key(7L, 6);
  public static final Key SHAPE_KEY_8 = new Key(8L, 6);
  public static final Key SHAPE_KEY_9 = new Key(9L, 6);
  public static final Key SHAPE_KEY_10 = new Key(10L, 6);
  public static final Key SHAPE_KEY_11 = new Key(11L, 6);
  public static final Key SHAPE_KEY_12 = new Key(12L, 6);
  public static final Key SHAPE_KEY_13 = new Key(13L, 6);
  public static final Key SHAPE_KEY_14 = new Key(14L, 6);
  public static final Key SHAPE_KEY_15 = new Key(15L, 6);
  public static final Key SHAPE_KEY_16 = new Key(16L, 6);
  public static final Key SHAPE_KEY_17 = new Key(17L, 6);
  public static final Key SHAPE_KEY_18 = new Key(18L, 6);

  /**
   * The names the importers and viewers use for the keys above (the slot each getter in
   * DefaultShape and AutoShape reads).
   */
  public static final Key USER_DRAWN = BOOL_PROP_0;
  /**
   * FLIP_V and LINE_VISIBLE are the same object (BOOL_PROP_1), so writing under either name
   * changes what the other reads; likewise FLIP_H and VISIBLE share BOOL_PROP_2.
   */
  public static final Key FLIP_V = BOOL_PROP_1;
  public static final Key FLIP_H = BOOL_PROP_2;
  public static final Key FLAGGED = BOOL_PROP_3;
  public static final Key HIDDEN = BOOL_PROP_4;
  public static final Key BEHIND_DOCUMENT = BOOL_PROP_5;
  public static final Key LOCK_AGAINST_GROUPING = BOOL_PROP_12;
  public static final Key VISIBLE = BOOL_PROP_2;
  public static final Key LINE_VISIBLE = BOOL_PROP_1;
  public static final Key PROTECTION = BOOL_PROP_17;
  public static final Key RENDER_FLAG = BOOL_PROP_18;
  public static final Key IS_OLE_SHAPE = BOOL_PROP_20;
  public static final Key LOCK_ROTATION = BOOL_PROP_21;
  public static final Key SHADE_TO_TITLE = BOOL_PROP_27;
  /**
   * SHAPE_TYPE and SHAPE_KIND are one key, INT_PROP_8, which is outside INT_PROPS but inside
   * INT_PROPS_ALL.
   */
  public static final Key SHAPE_TYPE = INT_PROP_8;
  public static final Key SHAPE_KIND = INT_PROP_8;
  public static final Key VML_VALUES = INT_PROP_11;
  public static final Key LEGACY_SHAPE_ID = INT_PROP_12;
  public static final Key INT_PROP_ANCHOR = INT_PROP_13;
  public static final Key SHAPE_ID = LONG_PROP_0;
  public static final Key ROTATION = DOUBLE_PROP_0;
  public static final Key EXTRA_PROPERTIES = OBJECT_PROP_3;
  public static final Key COORDINATE_SPACE = OBJECT_PROP_4;
  /**
   * BOUNDS and SHAPE_OBJECT both resolve to OBJECT_PROP_5, so a value stored under one is the
   * value read under the other.
   */
  public static final Key BOUNDS = OBJECT_PROP_5;
  public static final Key SHAPE_OBJECT = OBJECT_PROP_5;
  public static final Key CLIENT_DATA = OBJECT_PROP_6;
  public static final Key CLIENT_TEXTBOX = OBJECT_PROP_7;
  public static final Key ARGUMENT_POINTS = OBJECT_PROP_8;
  /**
   * TEXTBOX_RECT and TEXT_BOX_RECT are one key, as are the pairs WRAP_VERTICES/POINTS,
   * FORMULAS/GUIDES and HANDLES/ADJUST_HANDLES below.
   */
  public static final Key TEXTBOX_RECT = OBJECT_PROP_9;
  public static final Key TEXT_BOX_RECT = OBJECT_PROP_9;
  public static final Key WRAP_VERTICES = OBJECT_PROP_10;
  public static final Key POINTS = OBJECT_PROP_10;
  public static final Key SCENE_3D = OBJECT_PROP_11;
  public static final Key SHAPE_3D = OBJECT_PROP_12;
  public static final Key FILL_FORMAT = OBJECT_PROP_13;
  public static final Key LINE_FORMAT = OBJECT_PROP_14;
  public static final Key BLIP_FORMAT = OBJECT_PROP_15;
  public static final Key TEXT_FORMAT = OBJECT_PROP_16;
  public static final Key GEOTEXT_FORMAT = OBJECT_PROP_17;
  public static final Key SHADOW_FORMAT = OBJECT_PROP_18;
  public static final Key WRAP_DISTANCE = OBJECT_PROP_25;
  public static final Key SHAPE_3D_FORMAT = OBJECT_PROP_27;
  public static final Key SHAPE_PATH = OBJECT_PROP_30;
  public static final Key FORMULAS = OBJECT_PROP_31;
  public static final Key GUIDES = OBJECT_PROP_31;
  public static final Key HANDLES = OBJECT_PROP_32;
  public static final Key ADJUST_HANDLES = OBJECT_PROP_32;
  public static final Key PATH_INDICES = OBJECT_PROP_33;
  public static final Key EXTRUSION_FORE_COLOR = OBJECT_PROP_34;
  public static final Key CLIENT_ANCHOR_FLAGS = OBJECT_PROP_35;
  public static final Key SHAPE_PROP_COMMENT_INFO = OBJECT_PROP_36;
  public static final Key MACRO_FORMULA = OBJECT_PROP_37;
  /**
   * OBJECT_ID is an int key, not an object key: it aliases LEGACY_SHAPE_ID, which is INT_PROP_12,
   * so it pairs with the int accessors.
   */
  public static final Key OBJECT_ID = LEGACY_SHAPE_ID;
  public static final Key OBJECT_HEADER = OBJECT_PROP_43;
  public static final Key EFFECT_FORMAT = OBJECT_PROP_40;
  public static final Key BACKGROUND_FORMAT = OBJECT_PROP_41;
  /**
   * AIT_TYPE and GROUP_FILL use kind-6 keys whose flags 3 and 4 are sequence numbers. GROUP_FILL
   * has flag 4 like OBJECT_PROP_2 (4, 0, 2) but is not equal to it, because its kind is 6 and its
   * index 0.
   */
  public static final Key AIT_TYPE = SHAPE_KEY_3;
  public static final Key GROUP_FILL = SHAPE_KEY_4;

  public abstract void setSpIdKey(long spId);

  /**
   * ROTATION is the only double key declared above (kind 4); the BOOL_, INT_, LONG_ and OBJECT_
   * constants carry kinds 1, 2, 3 and 0 for the other typed accessor pairs.
   */
  public abstract void setDoubleProperty(Key key, double value);

  public abstract double getDoubleProperty(Key key);

  public abstract void setBooleanProperty(Key key, boolean value);

  public abstract boolean getBooleanProperty(Key key);

  public abstract boolean getOwnBooleanProperty(Key key);

  public abstract void put(Key key, Object value);

  public abstract Object get(Key key);

  public abstract void setIntProperty(Key key, int value);

  public abstract void setLongProperty(Key key, long value);

  public abstract void removeBooleanProperty(Key key);

  public abstract void removeIntProperty(Key key);

  public abstract void removeLongProperty(Key key);

  public abstract void removeDoubleProperty(Key key);

  public abstract void removeModelListener(Key key, DrawingModelListener listener);

  public abstract void removeObjectProperty(Key key);

  public abstract void setObjectProperty(Key key, Object value);

  public abstract CoordinateSpace getCoordinateSpace();

  public abstract void setCoordinateSpace(CoordinateSpace coordinateSpace);

  public abstract long getShapeID();

  public abstract void setShapeID(long shapeId);

  public abstract int getIntProperty(Key key);

  public abstract long getLongProperty(Key key);

  public abstract int getAdjustValue(int index);

  public abstract boolean isFillOK();

  public abstract boolean isStrokeOK();

  public abstract void setLockAspectRatio(boolean lockAspectRatio);

  public abstract Object getObjectProperty(Key key);

  public abstract void setInkType(boolean inkType);

  public abstract boolean isInkType();

  public abstract double getRotation();

  public abstract void setRotation(double rotation);

  public abstract void setIdKey(long id);

  public abstract void setSelected(boolean selected);

  public abstract boolean isSelected();

  public abstract void setFlipH(boolean flipH);

  public abstract void setFlipV(boolean flipV);

  public abstract boolean isFlipH();

  public abstract boolean isFlipV();

  public abstract Object getOwnObjectProperty(Key key);

  public abstract void setHidden(boolean hidden);

  public abstract Insets getWrapDistance();

  public abstract void setAdjustValue(int index, int value);

  public abstract int getShapeType();

  public abstract void setShapeType(int shapeType);

  public abstract void setResolveParent(Object parent);

  public abstract boolean isUserDrawn();

  public abstract void removeModelListener(DrawingModelListener listener);

  public abstract void removeAllModelListener();

  public abstract IShape copy();

  public abstract DrawingContext getContainer();

  public abstract void setContainer(DrawingContext container);

  public abstract boolean isChild();

  public abstract void setReflectionFormat(ReflectionFormat format);

  public abstract boolean isRotateOK();

  public abstract void setRotateOK(boolean rotateOK);

  public abstract void addModelListener(DrawingModelListener listener);

  public abstract ShapeCopyable getBounds();

  public abstract void setBounds(ShapeCopyable bounds);

  public abstract boolean isDefined(Key key);

  public abstract void remove(Key key);

  /**
   * Returns a raw Set; for Key elements, membership uses Key.equals and hashCode, so a key rebuilt
   * with the same flag, kind and index is found.
   */
  public abstract Set getKeySet();

  public abstract void addModelListener(Key key, DrawingModelListener listener);

  public abstract FillFormat getFillFormat();

  public abstract void setFillFormat(FillFormat format);

  public abstract LineFormat getLineFormat();

  public abstract void setLineFormat(LineFormat format);

  public abstract void setWrapPolygonVertices(Point[] vertices);

  public abstract void putAllFrom(Format format);

  public abstract TextFormat getTextFormat();

  public abstract void setTextFormat(TextFormat format);

  public abstract DeepCopyable getClientData();

  public abstract void setClientData(DeepCopyable clientData);

  public abstract TextBoxRect getTextboxRect();

  public abstract ValueCopyable getClientTextbox();

  public abstract void setClientTextbox(ValueCopyable clientTextbox);

  public abstract BlipFormat getBlipFormat();

  public abstract void setBlipFormat(BlipFormat format);

  public abstract Shape3DFormat getShape3DFormat();

  public abstract void setShape3DFormat(Shape3DFormat format);

  public abstract Scene3DFormat getScene3DFormat();

  public abstract void setScene3DFormat(Scene3DFormat format);

  public abstract GlowFormat getGlowFormat();

  public abstract void setGlowFormat(GlowFormat format);

  public abstract OuterShadowFormat getOuterShadowFormat();

  public abstract void setOuterShadowFormat(OuterShadowFormat format);

  public abstract InnerShadowFormat getInnerShadowFormat();

  public abstract void setInnerShadowFormat(InnerShadowFormat format);

  public abstract GeoTextFormat getGeoTextFormat();

  public abstract void setGeoTextFormat(GeoTextFormat format);

  public abstract boolean isShadowOK();

  public abstract boolean isArrowOK();

  public abstract boolean isHidden();

  public abstract SoftEdgesFormat getSoftEdgesFormat();

  public abstract void setSoftEdgesFormat(SoftEdgesFormat format);

  public abstract ReflectionFormat getReflectionFormat();

  public abstract Object getResolveParent();

  public abstract void putAdditionalProperty(Key key, Object value);

  public abstract Object getAdditionalProperty(Key key);

  public abstract void removeAdditionalProperty(Key key);

  public abstract boolean isAdditionalPropertyDefined(Key key);

  /**
   * A key's identity is its three public fields: bit flag, kind code and slot index. Because it is
   * Serializable and compared by value, a key read back from a stream equals the constant it was
   * written from, even though it is a different object.
   */
  public static class Key implements Serializable
  {
    private static final long serialVersionUID = 2114701554279788827L;
    /**
     * Bit mask for the slot, 1L << index for the per-kind slot keys; the kind-6 keys hold a plain
     * sequence number here, and ALL_PROPS_KEY holds -1L.
     */
    public long flag;
    // property kind: 0 object, 1 boolean, 2 int, 3 long, 4 double
    public int type;
    /**
     * Position of the slot within its kind's array (BOOL_PROPS, OBJECT_PROPS and so on); left at 0
     * by the two-argument constructor.
     */
    public int index;
    private boolean format;
    private String name;
    private Object defaultValue;
    private boolean undoable;
    private String groupName;

    /**
     * Leaves index at 0, so keys built here compare equal whenever flag and type match;
     * SHAPE_KEY_1 through SHAPE_KEY_18 stay distinct only through their differing flags.
     */
    public Key(long flag, int type)
    {
      this.flag = flag;
      this.type = type;
    }

    /**
     * Used for every slot key; these three values are the whole identity checked by equals.
     */
    public Key(long flag, int type, int index)
    {
      this.flag = flag;
      this.type = type;
      this.index = index;
    }

    @Override
    public boolean equals(Object other)
    {
      // Two keys are equal when flag, type and index all match; the private fields are not
      // compared. Example: InnerShadowFormat.LONG_KEY_1 (2, 3, 1) equals LONG_PROP_1 (2, 3, 1) but
      // not INT_PROP_1 (2, 2, 1).
      boolean result;
      if (other == this)
        result = true;
      else
      {
        if (other instanceof Key)
        {
          Key key = (Key)other;
          if ((key.flag == this.flag) && (key.type == this.type) && (key.index == this.index))
            return true;
        }
        // Reached only when other is not this and is not a key with the same triple. Object.equals
        // tests identity, which was already ruled out, so this yields false, also for null.
        result = super.equals(other);
      }
      return result;
    }

    @Override
    public int hashCode()
    {
      // Built from the same three fields as equals, so equal keys hash alike. The flag is narrowed
      // to its low 32 bits: OBJECT_PROP_32 hashes to 0 ^ 32 ^ 0 = 32, and BOOL_PROP_3 to 1 ^ 3 ^ 8
      // = 10.
      return this.type ^ this.index ^ (int)this.flag;
    }
  }
}
