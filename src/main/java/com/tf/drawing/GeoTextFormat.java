/*
 * Holds a set of text format properties in four typed groups: boolean, int, double and object. The
 * base Format stores the values, and a separate long bit mask per group records which keys this
 * instance has set. Each setter stores through the base first and then sets the key's flag bit,
 * while the remove methods clear only the bit. copyFormat and getKeySet walk the static key arrays
 * and act only on keys whose bit is set. The constructor sizes the base storage from those same
 * arrays, so the arrays, the flags and the last key argument must stay aligned.
 */
package com.tf.drawing;

import com.tf.drawing.util.ShapeUtil;

import java.util.HashSet;
import java.util.Set;

public class GeoTextFormat extends Format {
    public void setBooleanProperty(IShape.Key key, boolean value) {
        super.setBooleanProperty(key, value);
        // The base stores the value first, and the bit then marks the key as defined on this
        // instance, so isDefined_BooleanProperty, copyFormat and getKeySet see it.
        this.geoText_boolean_StateMask|= key.flag;
    }

    /**
     * Reads only the mask, not any stored value; for example, a mask of 5 tested with
     * textAutofitFlag (flag 2) gives false.
     */
    public boolean isDefined_BooleanProperty(IShape.Key key) {
        return ((this.geoText_boolean_StateMask & key.flag) != 0L);
    }

    public void removeBooleanProperty(IShape.Key key) {
        // XOR with all ones inverts the flag, so the AND clears just that bit; for example, a mask
        // of 0b10110 minus textRotateFlag (4) leaves 0b10010. The base class is not called here.
        this.geoText_boolean_StateMask &= key.flag ^ 0xFFFFFFFFFFFFFFFFL;
    }

    public int getIntDefaultValue(IShape.Key key) {
        // Keys are matched by flag alone, so any int key with flag 1 defaults to 1 and every other
        // int key defaults to 0.
        if (key.flag == textRotation.flag)
            return 1;
        return 0;
    }

    public void setIntProperty(IShape.Key key, int value) {
        super.setIntProperty(key, value);
        // Follows the same pattern as the boolean group but uses the int group's own mask.
        // textRotation and textWrapFlag can both use flag 1 because the masks are separate.
        this.geoText_int_StateMask|= key.flag;
    }

    public boolean isDefined_IntProperty(IShape.Key key) {
        return ((this.geoText_int_StateMask & key.flag) != 0L);
    }

    public void removeIntProperty(IShape.Key key) {
        this.geoText_int_StateMask &= key.flag ^ 0xFFFFFFFFFFFFFFFFL;
    }

    public void setDoubleProperty(IShape.Key key, double value) {
        super.setDoubleProperty(key, value);
        this.geoText_double_StateMask|= key.flag;
    }

    public boolean isDefined_DoubleProperty(IShape.Key key) {
        return ((this.geoText_double_StateMask & key.flag) != 0L);
    }

    public void removeDoubleProperty(IShape.Key key) {
        this.geoText_double_StateMask &= key.flag ^ 0xFFFFFFFFFFFFFFFFL;
    }

    public void setObjectProperty(IShape.Key key, Object value) {
        super.setObjectProperty(key, value);
        // A null value clears the bit, so copyFormat and getKeySet skip that key afterwards.
        if (value != null) {
            this.geoText_object_StateMask|= key.flag;
        } else {
            this.geoText_object_StateMask &= key.flag ^ 0xFFFFFFFFFFFFFFFFL;
        }
    }

    public boolean isDefined_ObjectProperty(IShape.Key key) {
        return ((this.geoText_object_StateMask & key.flag) != 0L);
    }

    public void removeObjectProperty(IShape.Key key) {
        this.geoText_object_StateMask &= key.flag ^ 0xFFFFFFFFFFFFFFFFL;
    }

    /**
     * The last constructor argument equals the key's position in textRotationKeys.
     */
    public static final IShape.Key textRotation = new IShape.Key(1L, 2, 0);

    public static final IShape.Key[] textRotationKeys = { textRotation };

    /**
     * The flags are distinct powers of two so that each gets its own mask bit, and the last
     * argument counts up with the key's position in textBooleanKeys.
     */
    public static final IShape.Key textWrapFlag = new IShape.Key(1L, 1, 0);

    public static final IShape.Key textAutofitFlag = new IShape.Key(2L, 1, 1);

    public static final IShape.Key textRotateFlag = new IShape.Key(4L, 1, 2);

    public static final IShape.Key textVerticalFlag = new IShape.Key(8L, 1, 3);

    public static final IShape.Key textOverflowFlag = new IShape.Key(16L, 1, 4);

    public static final IShape.Key[] textBooleanKeys = new IShape.Key[] { textWrapFlag, textAutofitFlag,
            textRotateFlag, textVerticalFlag, textOverflowFlag };

    public static final IShape.Key textScaleKey = new IShape.Key(1L, 4, 0);

    public static final IShape.Key textSpacingKey = new IShape.Key(2L, 4,
            1);

    public static final IShape.Key[] textDoubleKeys = { textScaleKey, textSpacingKey };

    /**
     * Last arguments 2 and 3 place these keys after RESOLVE_PARENT and STYLE_REFERENCE, which take
     * positions 0 and 1 in textObjectKeys.
     */
    public static final IShape.Key textLinkKey = new IShape.Key(4L, 0, 2);

    public static final IShape.Key textFormulaKey = new IShape.Key(8L, 0, 3);

    public static final IShape.Key[] textObjectKeys = new IShape.Key[] { RESOLVE_PARENT,
            STYLE_REFERENCE, textLinkKey, textFormulaKey };

    /**
     * The base storage arrays get one slot per key in each key array, so adding a key to an array
     * also grows its storage.
     */
    public GeoTextFormat(boolean enableBound) {
        super(enableBound);
        this.booleanProps = new boolean[textBooleanKeys.length];
        this.intProps = new int[textRotationKeys.length];
        this.doubleProps = new double[textDoubleKeys.length];
        this.objectProps = new Object[textObjectKeys.length];
    }

    public GeoTextFormat() {
        this(false);
    }

    // Bit masks of the keys that are defined on this format, one per property type
    private long geoText_boolean_StateMask = 0L;

    private long geoText_int_StateMask = 0L;

    private long geoText_double_StateMask = 0L;

    private long geoText_object_StateMask = 0L;

    public double getDoubleDefaultValue(IShape.Key key) {
        // Keys are matched by flag only: a double key with flag 1 gets the scale default and flag
        // 2 gets the spacing default, both converted by ShapeUtil.fixed16ToFloat; any other key
        // gets 0.0.
        if (key.flag == textScaleKey.flag)
            return ShapeUtil.fixed16ToFloat(2359296);
        if (key.flag == textSpacingKey.flag)
            return ShapeUtil.fixed16ToFloat(65536);
        return 0.0D;
    }

    public final void setTextLink(String text) {
        // Passing null removes the link through the null branch of setObjectProperty.
        setObjectProperty(textLinkKey, text);
    }

    public final void setTextRotation(int angle) {
        setIntProperty(textRotation, angle);
    }

    public final void setTextScale(double scale) {
        setDoubleProperty(textScaleKey, scale);
    }

    public final void setTextFormula(String formula) {
        setObjectProperty(textFormulaKey, formula);
    }

    public final void setTextRotateFlag(boolean flag) {
        setBooleanProperty(textRotateFlag, flag);
    }

    public final void setTextWrapFlag(boolean flag) {
        setBooleanProperty(textWrapFlag, flag);
    }

    public final void setTextAutofitFlag(boolean flag) {
        setBooleanProperty(textAutofitFlag, flag);
    }

    public final void setTextVerticalFlag(boolean flag) {
        setBooleanProperty(textVerticalFlag, flag);
    }

    public final void setTextOverflowFlag(boolean flag) {
        setBooleanProperty(textOverflowFlag, flag);
    }

    protected Format copyFormat(Format orgFormat) {
        // The cast requires the base copy to return a GeoTextFormat.
        GeoTextFormat copyFormat = (GeoTextFormat)super.copyFormat(orgFormat);
        int i;
        // Only keys defined on this instance are copied, each with this instance's own value. The
        // copy's setters then set the matching bits, so the copy reports the same defined keys.
        for (i = 0; i < textBooleanKeys.length; i++) {
            if (isDefined_BooleanProperty(textBooleanKeys[i]))
                copyFormat.setBooleanProperty(textBooleanKeys[i], getOwnBooleanProperty(textBooleanKeys[i]));
        }
        for (i = 0; i < textRotationKeys.length; i++) {
            if (isDefined_IntProperty(textRotationKeys[i]))
                copyFormat.setIntProperty(textRotationKeys[i], getOwnIntProperty(textRotationKeys[i]));
        }
        for (i = 0; i < textDoubleKeys.length; i++) {
            if (isDefined_DoubleProperty(textDoubleKeys[i]))
                copyFormat.setDoubleProperty(textDoubleKeys[i], getOwnDoubleProperty(textDoubleKeys[i]));
        }
        for (i = 0; i < textObjectKeys.length; i++) {
            if (isDefined_ObjectProperty(textObjectKeys[i]))
                copyFormat.setObjectProperty(textObjectKeys[i], getOwnObjectProperty(textObjectKeys[i]));
        }
        return copyFormat;
    }

    public Set getKeySet() {
        // Collects every key whose bit is set, one group at a time; a format with nothing set
        // returns an empty set.
        Set keys = new HashSet();
        int i;
        for (i = 0; i < textBooleanKeys.length; i++) {
            if (isDefined_BooleanProperty(textBooleanKeys[i]))
                keys.add(textBooleanKeys[i]);
        }
        for (i = 0; i < textRotationKeys.length; i++) {
            if (isDefined_IntProperty(textRotationKeys[i]))
                keys.add(textRotationKeys[i]);
        }
        for (i = 0; i < textDoubleKeys.length; i++) {
            if (isDefined_DoubleProperty(textDoubleKeys[i]))
                keys.add(textDoubleKeys[i]);
        }
        for (i = 0; i < textObjectKeys.length; i++) {
            if (isDefined_ObjectProperty(textObjectKeys[i]))
                keys.add(textObjectKeys[i]);
        }
        return keys;
    }
}
