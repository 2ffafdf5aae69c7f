/*
 * Holds a shape's text settings as typed properties on top of Format: two booleans, fourteen ints,
 * one double and three objects, each addressed by an IShape.Key. Per-type bit masks record which
 * keys were set on this format itself, so isDefined_*, getKeySet and copyFormat see only those,
 * while the get*DefaultValue methods give a value per key. Writes must go through set*Property so
 * the stored value and its mask bit change together; remove* clears only the bit.
 */
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

/**
 * This class is used to save text properties of shapes.
 */
public class TextFormat extends Format implements DrawingDefaults {
    /**
     * Within the boolean, int and double keys each flag is a distinct power of two, the bit tested
     * in that type's mask; the key arrays fix the order used to size the property arrays and to
     * walk them.
     */
    public static final IShape.Key boolKeyA = new IShape.Key(1, 1, 0);
    public static final IShape.Key boolKeyB = new IShape.Key(2, 1, 1);
    public static final IShape.Key[] boolKeys = { boolKeyA, boolKeyB };

    public static final IShape.Key intKeyD = new IShape.Key(1, 2, 0);
    public static final IShape.Key intKeyE = new IShape.Key(2, 2, 1);
    public static final IShape.Key intKeyF = new IShape.Key(4, 2, 2);
    public static final IShape.Key intKeyG = new IShape.Key(8, 2, 3);
    public static final IShape.Key intKeyH = new IShape.Key(16, 2, 4);
    public static final IShape.Key intKeyI = new IShape.Key(32, 2, 5);
    public static final IShape.Key intKeyJ = new IShape.Key(64, 2, 6);
    public static final IShape.Key intKeyK = new IShape.Key(128, 2, 7);
    public static final IShape.Key intKeyL = new IShape.Key(256, 2, 8);
    public static final IShape.Key intKeyM = new IShape.Key(512, 2, 9);
    public static final IShape.Key intKeyN = new IShape.Key(1024, 2, 10);
    public static final IShape.Key intKeyO = new IShape.Key(2048, 2, 11);
    public static final IShape.Key intKeyP = new IShape.Key(4096, 2, 12);
    public static final IShape.Key intKeyQ = new IShape.Key(8192, 2, 13);
    /**
     * Fourteen int keys with flags 1 through 8192; the short mask keeps 16 bits, so a new key with
     * flag 65536 or more would be lost by the narrowing in |=.
     */
    public static final IShape.Key[] intKeys = { intKeyD, intKeyE, intKeyF, intKeyG, intKeyH, intKeyI, intKeyJ, intKeyK, intKeyL, intKeyM, intKeyN, intKeyO, intKeyP, intKeyQ };

    public static final IShape.Key doubleKey = new IShape.Key(1, 4, 0);
    public static final IShape.Key[] doubleKeys = { doubleKey };

    public static final IShape.Key objectKey = new IShape.Key(2, 0, 1);
    /**
     * The keys by their meaning. The insets are in twips, in java.awt.Insets order (top, left,
     * bottom, right); the rotation counts quarter turns.
     */
    public static final IShape.Key TEXT_ID = intKeyD;
    public static final IShape.Key TOP_INSET = intKeyE;
    public static final IShape.Key LEFT_INSET = intKeyF;
    public static final IShape.Key BOTTOM_INSET = intKeyG;
    public static final IShape.Key RIGHT_INSET = intKeyH;
    public static final IShape.Key WRAP_MODE = intKeyI;
    public static final IShape.Key ANCHOR = intKeyJ;
    public static final IShape.Key TEXT_FLOW = intKeyL;
    public static final IShape.Key TEXT_DIRECTION = intKeyM;
    public static final IShape.Key AUTOFIT = intKeyN;
    public static final IShape.Key NEXT_SHAPE = intKeyO;
    public static final IShape.Key TEXT_ROTATION = doubleKey;
    public static final IShape.Key AUTO_TEXT_MARGIN = boolKeyB;
    /** Defined on a format that asks the undo manager to record leaving the text edit mode. */
    public static final IShape.Key RESET_EDIT_MODE_KEY = new IShape.Key(4, 0, 2);
    /**
     * RESOLVE_PARENT is an inherited constant; it is copied and listed like the other object keys.
     */
    public static final IShape.Key[] objectKeys = {
        RESOLVE_PARENT, objectKey, RESET_EDIT_MODE_KEY
    };
    
    // bit masks of the properties defined on this format
    private byte text_boolean_StateMask = 0;

    /**
     * A set bit means the int key with that flag was set on this format; every mask starts at 0,
     * so a new TextFormat reports no key defined.
     */
    private short text_int_StateMask = 0;

    private byte text_double_StateMask = 0;

    /**
     * Object keys use this mask too, but setObjectProperty clears the bit when given null, so a
     * null value counts as undefined.
     */
    private byte text_object_StateMask = 0;

    /**
     * Constructs a TextFormat.
     */
    public TextFormat() {
        this(false);
    }

    /**
     * Property arrays are sized from the key arrays, giving 2, 14, 1 and 3 slots, and each key's
     * index picks its slot; referenceMode goes to Format unchanged.
     */
    public TextFormat(boolean referenceMode) {
        super(referenceMode);
        booleanProps = new boolean[boolKeys.length];
        intProps = new int[intKeys.length];
        doubleProps = new double[doubleKeys.length];
        objectProps = new Object[objectKeys.length];
    }

    /**
     * Reads intKeyJ, the key also named ANCHOR, and returns true only for 1 or 6 through 10;
     * getIntDefaultValue gives 0 for this key, which yields false.
     */
    public final boolean isWrapEnabled() {
        int wMode = getIntProperty(intKeyJ);
        return wMode == 1 || wMode == 6 || wMode == 7 || wMode == 8 || wMode == 9 || wMode == 10;
    }

    /**
     * True only when intKeyO, also named NEXT_SHAPE, holds 2; getIntDefaultValue gives 0 for it.
     */
    public final boolean isOptionTwo() {
        int option = getIntProperty(intKeyO);
        return option == 2;
    }

    @Override
    public void setBooleanProperty(IShape.Key key, boolean value) {
        super.setBooleanProperty(key, value);
        text_boolean_StateMask |= key.flag;
    }

    @Override
    public boolean isDefined_BooleanProperty(IShape.Key key) {
        return  (text_boolean_StateMask & key.flag) != 0;
    }

    @Override
    public void removeBooleanProperty(IShape.Key key) {
        // Clears only the mask bit; the old value stays in the array, so isDefined_BooleanProperty
        // and getKeySet stop reporting the key and copyFormat skips it.
        text_boolean_StateMask &= ~key.flag;
    }

    @Override
    public void setIntProperty(IShape.Key key, int value) {
        super.setIntProperty(key, value);
        text_int_StateMask |= key.flag;
    }

    @Override
    public boolean isDefined_IntProperty(IShape.Key key) {
        return (text_int_StateMask & key.flag) != 0;
    }

    @Override
    public void removeIntProperty(IShape.Key key) {
        text_int_StateMask &= ~key.flag;
    }

    @Override
    public void setDoubleProperty(IShape.Key key, double value) {
        super.setDoubleProperty(key, value);
        text_double_StateMask |= key.flag;
    }

    @Override
    public boolean isDefined_DoubleProperty(IShape.Key key) {
        return  (text_double_StateMask & key.flag) != 0;
    }

    @Override
    public void removeDoubleProperty(IShape.Key key) {
        text_double_StateMask &= ~key.flag;
    }

    /**
     * Unlike the other setters, a null value clears the bit, so setting null acts like
     * removeObjectProperty for isDefined_ObjectProperty, getKeySet and copyFormat.
     */
    @Override
    public void setObjectProperty(IShape.Key key, Object value) {
        super.setObjectProperty(key, value);
        if (value != null) {
            text_object_StateMask |= key.flag;
        } else {
            text_object_StateMask &= ~key.flag;
        }
    }

    @Override
    public boolean isDefined_ObjectProperty(IShape.Key key) {
        return  (text_object_StateMask & key.flag) != 0;
    }

    @Override
    public void removeObjectProperty(IShape.Key key) {
        text_object_StateMask &= ~key.flag;
    }

    /**
     * Every boolean key, known or not, defaults to false; the flag checks change nothing.
     */
    @Override
    public boolean getBooleanDefaultValue(IShape.Key key) {
        if (key.flag == boolKeyA.flag) {
        }
        else if (key.flag == boolKeyB.flag) {
        }
        return false;
    }

    /**
     * Starts at 72 and is changed per key: intKeyE and intKeyG (top and bottom inset) keep 72,
     * intKeyF and intKeyH (left and right inset) get 144, intKeyM gets 2, and every other key,
     * intKeyD and intKeyK included, falls to 0. Keys are matched by flag alone, so any key whose
     * flag is 2 returns 72 just as intKeyE does.
     */
    @Override
    public int getIntDefaultValue(IShape.Key key) {
        int result = 72;
        if (key.flag == intKeyE.flag) {
        }
        else if (key.flag == intKeyF.flag) {
            result = 144;
        }
        else if (key.flag == intKeyH.flag) {
            result = 144;
        }
        else if (key.flag == intKeyG.flag) {
        }
        else if (key.flag == intKeyI.flag) {
            result = 0;
        }
        else if (key.flag == intKeyJ.flag) {
            result = 0;
        }
        else if (key.flag == intKeyL.flag) {
            result = 0;
        }
        else if (key.flag == intKeyM.flag) {
            result = 2;
        }
        else if (key.flag == intKeyN.flag) {
            result = 0;
        }
        else if (key.flag == intKeyO.flag) {
            result = 0;
        }
        else if (key.flag == intKeyP.flag) {
            result = 0;
        }
        else if (key.flag == intKeyQ.flag) {
            result = 0;
        }
        else {
            result = 0;
        }
        return result;
    }

    /**
     * Every double key, doubleKey included, defaults to 0.
     */
    @Override
    public double getDoubleDefaultValue(IShape.Key key) {
        if (key.flag == doubleKey.flag) {
        }
        return 0;
    }

    /**
     * Tells whether the shape grows to fit its text (autofit value 2).
     */
    public final boolean isFitToShape() {
        // getIntDefaultValue gives 0 for AUTOFIT, which yields false.
        return getIntProperty(AUTOFIT) == 2;
    }

    /**
     * These setters go through the overridden set*Property methods, so each also marks its key as
     * defined; intKeyI is WRAP_MODE, intKeyJ is what isWrapEnabled reads, intKeyN what
     * isFitToShape reads, intKeyO what isOptionTwo reads, and setDoubleKeyS writes doubleKey.
     */
    public final void setBoolKeyB(boolean value) {
        setBooleanProperty(boolKeyB, value);
    }

    public final void setIntKeyI(int value) {
        setIntProperty(intKeyI, value);
    }

    public final void setIntKeyE(int value) {
        setIntProperty(intKeyE, value);
    }

    public final void setIntKeyF(int value) {
        setIntProperty(intKeyF, value);
    }

    public final void setIntKeyG(int value) {
        setIntProperty(intKeyG, value);
    }

    public final void setIntKeyH(int value) {
        setIntProperty(intKeyH, value);
    }

    public final void setIntKeyL(int value) {
        setIntProperty(intKeyL, value);
    }

    public final void setIntKeyM(int value) {
        setIntProperty(intKeyM, value);
    }

    public final void setIntKeyJ(int value) {
        setIntProperty(intKeyJ, value);
    }

    public final void setIntKeyO(int value) {
        setIntProperty(intKeyO, value);
    }

    public final void setIntKeyN(int value) {
        setIntProperty(intKeyN, value);
    }

    public final void setDoubleKeyS(double value) {
        setDoubleProperty(doubleKey, value);
    }

    /**
     * Get the TextBodyProperty of this TextFormat.
     * 
     * @return TextBodyProperties
     *             Returns the TextBodyProperties for this TextFormat
     */
    public final TextBodyProperties getBodyProperties() {
        // A value of another type stored under objectKey would make this cast throw
        // ClassCastException; a null result stays null.
        return (TextBodyProperties)getObjectProperty(objectKey);
    }

    /**
     * Set the TextBodyProperty of this TextFormat.
     * 
     * @param bodyProperties
     *            a TextBodyProperties
     */
    public final void setBodyProperties(TextBodyProperties bodyProperties) {
        // Passing null clears objectKey's defined bit.
        setObjectProperty(objectKey, bodyProperties);
    }

    /**
     * Overriding the copyFormat
     */
    @Override
    protected Format copyFormat(Format newParent) {
        // The cast needs super.copyFormat to return a TextFormat; only keys whose bit is set here
        // are copied, using own values, so undefined keys stay undefined in the copy.
        TextFormat newFormat = (TextFormat) super.copyFormat(newParent);

        // Process boolean properties.
        int bLen = TextFormat.boolKeys.length;
        for (int ii = 0; ii < bLen; ii++) {
            if (isDefined_BooleanProperty(TextFormat.boolKeys[ii])) {
                newFormat.setBooleanProperty(TextFormat.boolKeys[ii], getOwnBooleanProperty(TextFormat.boolKeys[ii]));
            }
        }

        // Process int properties.
        int iLen = TextFormat.intKeys.length;
        for (int ii = 0; ii < iLen; ii++) {
            if (isDefined_IntProperty(TextFormat.intKeys[ii])) {
                newFormat.setIntProperty(TextFormat.intKeys[ii], getOwnIntProperty(TextFormat.intKeys[ii]));
            }
        }

        // process double property.
        int dLen = TextFormat.doubleKeys.length;
        for (int ii = 0; ii < dLen; ii++) {
            if (isDefined_DoubleProperty(TextFormat.doubleKeys[ii])) {
                newFormat.setDoubleProperty(TextFormat.doubleKeys[ii], getOwnDoubleProperty(TextFormat.doubleKeys[ii]));
            }
        }

        // Process object properties.
        int oLen = TextFormat.objectKeys.length;
        for (int ii = 0; ii < oLen; ii++) {
            if (isDefined_ObjectProperty(TextFormat.objectKeys[ii])) {
                // This also copies whatever getOwnObjectProperty returns for objectKey, which the
                // step below replaces.
                newFormat.setObjectProperty(TextFormat.objectKeys[ii], getOwnObjectProperty(TextFormat.objectKeys[ii]));
            }
        }
        
        // Special process for TextBodyProperties.
        if (isDefined_ObjectProperty(objectKey)) {
            // Must run after the loop, or the loop would overwrite it; the copy gets the result of
            // the body properties' own copyFormat, read straight from objectProps.
            newFormat.setObjectProperty(objectKey, ((TextBodyProperties)objectProps[objectKey.index]).copyFormat());
        }

        return (newFormat);
    }

    /**
     * This method returns a set that contains the keys of the properties
     * defined on this format.
     * 
     * @return java.util.Set The set that contains keys
     */
    @Override
    public Set getKeySet() {
        // Builds a new set each call from the four masks; with nothing defined it is empty, and
        // removed keys are left out.
        Set set = new HashSet();

        // Process boolean properties.
        int bLen = TextFormat.boolKeys.length;
        for (int ii = 0; ii < bLen; ii++) {
            if (isDefined_BooleanProperty(TextFormat.boolKeys[ii])) {
                set.add(TextFormat.boolKeys[ii]);
            }
        }

        // Process int properties.
        int iLen = TextFormat.intKeys.length;
        for (int ii = 0; ii < iLen; ii++) {
            if (isDefined_IntProperty(TextFormat.intKeys[ii])) {
                set.add(TextFormat.intKeys[ii]);
            }
        }

        // process double property.
        int dLen = TextFormat.doubleKeys.length;
        for (int ii = 0; ii < dLen; ii++) {
            if (isDefined_DoubleProperty(TextFormat.doubleKeys[ii])) {
                set.add(TextFormat.doubleKeys[ii]);
            }
        }

        // Process object properties.
        int oLen = TextFormat.objectKeys.length;
        for (int ii = 0; ii < oLen; ii++) {
            if (isDefined_ObjectProperty(TextFormat.objectKeys[ii])) {
                set.add(TextFormat.objectKeys[ii]);
            }
        }

        return set;
    }
}
