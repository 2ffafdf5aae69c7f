/*
 * Holds a shape's fill settings: whether it is filled, two int values, two opacities, two colours,
 * and stretch, tile and gradient objects. Each value type has its own byte mask that records which
 * keys carry a value of their own. Every setter, including the typed convenience setters, goes
 * through the overridden set methods, so storing a value always marks its key defined. The remove
 * methods only clear bits, and a null object value also clears its bit. The default methods supply
 * fallbacks: filled is true, both opacities are 1.0, both colours are white, and everything else
 * is 0 or null. copyFormat and getKeySet act only on defined keys.
 */
package com.tf.drawing;

import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;

import java.util.HashSet;
import java.util.Set;

public class FillFormat extends Format implements ShapeRenderer {
    public static final IShape.Key FILLED = new IShape.Key((long)1, (short)1, (short)0);
    public static final IShape.Key[] FILL_BOOLEAN_KEYS = {FILLED};

    /**
     * The int keys follow the same pattern as the other key arrays: the same second argument, the
     * third argument equal to the array position, and first arguments doubling (1, 2, 4).
     */
    public static final IShape.Key FILL_INT_0 = new IShape.Key((long)1, (short)2, (short)0);
    public static final IShape.Key FILL_INT_1 = new IShape.Key((long)2, (short)2, (short)1);
    /** Non-zero when the fill is printed in white pigment (the PDF canvas paints it white). */
    public static final IShape.Key WHITE_PIGMENT = new IShape.Key((long)4, (short)2, (short)2);
    public static final IShape.Key[] FILL_INT_KEYS = {FILL_INT_0, FILL_INT_1, WHITE_PIGMENT};

    public static final IShape.Key FILL_DOUBLE_0 = new IShape.Key((long)1, (short)4, (short)0);
    public static final IShape.Key FILL_DOUBLE_1 = new IShape.Key((long)2, (short)4, (short)1);
    public static final IShape.Key[] FILL_DOUBLE_KEYS = {FILL_DOUBLE_0, FILL_DOUBLE_1};

    /**
     * The inherited RESOLVE_PARENT and STYLE_REFERENCE fill object positions 0 and 1. The five
     * fill objects therefore take positions 2 to 6, with first arguments running from 4 to 64.
     */
    public static final IShape.Key FILL_COLOR_1   = new IShape.Key((long)4, (short)0, (short)2);
    public static final IShape.Key FILL_COLOR_2   = new IShape.Key((long)8, (short)0, (short)3);
    public static final IShape.Key FILL_STRETCH   = new IShape.Key((long)16, (short)0, (short)4);
    public static final IShape.Key FILL_TILE      = new IShape.Key((long)32, (short)0, (short)5);
    public static final IShape.Key FILL_GRADIENT  = new IShape.Key((long)64, (short)0, (short)6);
    /**
     * The keys by their meaning (as FillFormatContext.applyTo fills them): the fill type, the
     * picture index, and the opacities of the first and second colour.
     */
    public static final IShape.Key FILL_TYPE = FILL_INT_1;
    public static final IShape.Key FILL_BLIP = FILL_INT_0;
    public static final IShape.Key OPACITY = FILL_DOUBLE_0;
    public static final IShape.Key BACK_OPACITY = FILL_DOUBLE_1;
    public static final IShape.Key[] FILL_OBJECT_KEYS = {RESOLVE_PARENT, STYLE_REFERENCE,
            FILL_COLOR_1, FILL_COLOR_2, FILL_STRETCH, FILL_TILE, FILL_GRADIENT};

    // Bit masks of the key flags whose values are defined on this format
    private byte fill_boolean_StateMask = 0;
    /**
     * Separate masks per value type let int, double and boolean keys reuse the same flags without
     * one marking another as defined.
     */
    private byte fill_int_StateMask = 0;
    private byte fill_double_StateMask = 0;
    private byte fill_object_StateMask = 0;

    public FillFormat(boolean booleanDefVal)
    {
        super(booleanDefVal);
        // The arrays are sized to their key arrays: one boolean, three ints, two doubles and seven
        // objects.
        booleanProps = new boolean[FILL_BOOLEAN_KEYS.length];
        intProps = new int[FILL_INT_KEYS.length];
        doubleProps = new double[FILL_DOUBLE_KEYS.length];
        objectProps = new Object[FILL_OBJECT_KEYS.length];
    }


    public FillFormat()
    {
        this(false);
    }


    /**
     * Sets the boolean value of the <code>FillFormat</code> property.
     *
     * @param key
     * @param value  boolean value.
     */
    @Override
    public void setBooleanProperty(IShape.Key key, boolean value) {
        super.setBooleanProperty(key, value);
        // The superclass stores the value, then the flag bit is set, so a value equal to the
        // default still counts as defined.
        fill_boolean_StateMask |= key.flag;
    }


    @Override
    public boolean isDefined_BooleanProperty(IShape.Key key) {
        return (fill_boolean_StateMask & key.flag) != 0;
    }

    /**
     * Removes the boolean property from the <code>FillFormat</code>.
     * @param key
     */
    @Override
    public void removeBooleanProperty(IShape.Key key) {
        // Only the mask changes here. The old value stays in its slot but is no longer reported as
        // defined or copied.
        fill_boolean_StateMask &= ~key.flag;
    }


    /**
     * Sets the int value of the <code>FillFormat</code> property.
     *
     * @param key
     * @param value  int value.
     */
    @Override
    public void setIntProperty(IShape.Key key, int value) {
        super.setIntProperty(key, value);
        fill_int_StateMask |= key.flag;
    }


    @Override
    public boolean isDefined_IntProperty(IShape.Key key) {
        return (fill_int_StateMask & key.flag) != 0;
    }


    /**
     * Removes the integer property from the <code>FillFormat</code>.
     * @param key
     */
    @Override
    public void removeIntProperty(IShape.Key key) {
        fill_int_StateMask &= ~key.flag;
    }



    /**
     * Sets the double value of the <code>FillFormat</code> property.
     *
     * @param key
     * @param value  double value.
     */
    @Override
    public void setDoubleProperty(IShape.Key key, double value) {
        super.setDoubleProperty(key, value);
        // Setting an opacity marks it defined even if the value is the default 1.0.
        fill_double_StateMask |= key.flag;
    }


    @Override
    public boolean isDefined_DoubleProperty(IShape.Key key) {
        return (fill_double_StateMask & key.flag) != 0;
    }

    /**
     * Removes the double property from the <code>FillFormat</code>.
     * @param key
     */
    @Override
    public void removeDoubleProperty(IShape.Key key) {
        fill_double_StateMask &= ~key.flag;
    }

    /**
     * Sets the object value of the <code>FillFormat</code> property.
     *
     * @param key
     * @param value  Object value.
     */
    @Override
    public void setObjectProperty(IShape.Key key, Object value) {
        super.setObjectProperty(key, value);
        // A null value clears the bit instead of setting it. For example, setGradient(null) leaves
        // FILL_GRADIENT undefined.
        if (value != null) {
            fill_object_StateMask |= key.flag;
        } else {
            fill_object_StateMask &= ~key.flag;
        }
    }


    @Override
    public boolean isDefined_ObjectProperty(IShape.Key key) {
        return (fill_object_StateMask & key.flag) != 0;
    }



    /**
     * Removes the object property from the <code>FillFormat</code>.
     * @param key
     */
    @Override
    public void removeObjectProperty(IShape.Key key) {
        fill_object_StateMask &= ~key.flag;
    }


    @Override
    public boolean getBooleanDefaultValue(IShape.Key key) {

        // FILLED is the only boolean key and it defaults to true. Any other flag gives false.
        if (key.flag == FILLED.flag) {
            return true;
        }
        return false;
    }


    @Override
    public int getIntDefaultValue(IShape.Key key) {

        // Both paths return 0, so every int key, including FILL_TYPE, defaults to 0.
        if (key.flag == FILL_INT_1.flag) {
            return 0;
        }

        return 0;
    }


    @Override
    public double getDoubleDefaultValue(IShape.Key key) {

        // Both opacities default to 1.0. Any other flag, matched by flag alone, gives 0.0.
        if ((key.flag == FILL_DOUBLE_0.flag) ||
                (key.flag == FILL_DOUBLE_1.flag)) {
            return 1.0;
        }

        return 0.0;
    }


    @Override
    public Object getObjectDefaultValue(IShape.Key key) {

        // Only the two colours have a non-null default. Stretch, tile, gradient and the inherited
        // keys all default to null.
        if ((key.flag == FILL_COLOR_1.flag) || (key.flag == FILL_COLOR_2.flag)) {
            return MSOColor.white;
        }

        return null;
    }


    /**
     * The typed setters below only forward to the generic setters with a fixed key, so they set
     * the same mask bits.
     */
    public final void setFilled(boolean value){
        setBooleanProperty(FILLED, value);
    }

    public final void setFillInt1(int value){
        setIntProperty(FILL_INT_1, value);
    }

    public final MSOColor getColor1(){
        // The stored object is cast to MSOColor, so a value of another type under FILL_COLOR_1
        // throws ClassCastException here.
        return (MSOColor)getObjectProperty(FILL_COLOR_1);
    }

    /**
     * Passing null clears FILL_COLOR_1's defined bit instead of storing a colour.
     */
    public final void setColor1(MSOColor value){
        setObjectProperty(FILL_COLOR_1, value);
    }

    public final void setFillDouble0(double value){
        setDoubleProperty(FILL_DOUBLE_0, value);
    }

    public final MSOColor getColor2(){
        return (MSOColor)getObjectProperty(FILL_COLOR_2);
    }

    public final void setColor2(MSOColor value){
        setObjectProperty(FILL_COLOR_2, value);
    }

    public final void setFillDouble1(double value){
        setDoubleProperty(FILL_DOUBLE_1, value);
    }

    public final void setFillInt0(int value){
        setIntProperty(FILL_INT_0, value);
    }

    public final void setStretch(DrawingMLCTStretchInfoProperties sProp){
        setObjectProperty(FILL_STRETCH, sProp);
    }

    public final void setTile(DrawingMLCTTileInfoProperties tProp){
        setObjectProperty(FILL_TILE, tProp);
    }

    public final GradientProperty getGradient(){
        // As with the colours, the cast throws ClassCastException if FILL_GRADIENT holds an object
        // that is not a GradientProperty.
        return (GradientProperty)getObjectProperty(FILL_GRADIENT);
    }

    public final void setGradient(GradientProperty gProp){
        setObjectProperty(FILL_GRADIENT, gProp);
    }

    @Override
    protected Format copyFormat(final Format format) {
        // The superclass creates the copy, cast to FillFormat. Each defined key is then written
        // into it through its setters, so the copy carries the same defined bits and only these
        // keys' values.
        final FillFormat format1 = (FillFormat)super.copyFormat(format);
        int index;

        for (index = 0; index < FILL_BOOLEAN_KEYS.length; ++index) {
            if (isDefined_BooleanProperty(FILL_BOOLEAN_KEYS[index])) {
               format1.setBooleanProperty(FILL_BOOLEAN_KEYS[index], getOwnBooleanProperty(FILL_BOOLEAN_KEYS[index]));
            }
        }

        for (index = 0; index < FILL_INT_KEYS.length; ++index) {
            if (isDefined_IntProperty(FILL_INT_KEYS[index])){
                format1.setIntProperty(FILL_INT_KEYS[index], getOwnIntProperty(FILL_INT_KEYS[index]));
            }
        }

        for (index = 0; index < FILL_DOUBLE_KEYS.length; ++index) {
            if (isDefined_DoubleProperty(FILL_DOUBLE_KEYS[index])){
                format1.setDoubleProperty(FILL_DOUBLE_KEYS[index], getOwnDoubleProperty(FILL_DOUBLE_KEYS[index]));
            }
        }

        // The inherited RESOLVE_PARENT and STYLE_REFERENCE are copied too, since they sit at the
        // front of FILL_OBJECT_KEYS.
        for (index = 0; index < FILL_OBJECT_KEYS.length; ++index) {
            if (isDefined_ObjectProperty(FILL_OBJECT_KEYS[index])){
                format1.setObjectProperty(FILL_OBJECT_KEYS[index], getOwnObjectProperty(FILL_OBJECT_KEYS[index]));
            }
        }

        return format1;
    }

    @Override
    public Set getKeySet() {

        // A new set is built on every call. If only FILLED and OPACITY were set, it would hold
        // exactly those two keys, and it is empty when nothing is defined.
        Set retSet = new HashSet();

        for (int index = 0; index < FILL_BOOLEAN_KEYS.length; index++) {
            if (isDefined_BooleanProperty(FILL_BOOLEAN_KEYS[index])) {
                retSet.add(FILL_BOOLEAN_KEYS[index]);
            }
        }

        for (int index = 0; index < FILL_INT_KEYS.length; index++) {
            if (isDefined_IntProperty(FILL_INT_KEYS[index])) {
                retSet.add(FILL_INT_KEYS[index]);
            }
        }

        for (int index = 0; index < FILL_DOUBLE_KEYS.length; index++) {
            if (isDefined_DoubleProperty(FILL_DOUBLE_KEYS[index])) {
                retSet.add(FILL_DOUBLE_KEYS[index]);
            }
        }

        // A key whose object was set to null is absent here, because its bit was cleared when it
        // was set.
        for (int index = 0; index < FILL_OBJECT_KEYS.length; index++) {
            if (isDefined_ObjectProperty(FILL_OBJECT_KEYS[index])) {
                retSet.add(FILL_OBJECT_KEYS[index]);
            }
        }

        return retSet;
    }



}
