/*
 * Keeps a blip format's properties in four typed families (boolean, int, double, object). Each
 * family has its own key array and its own byte bitmask recording which keys this instance has
 * set. Setters store the value through the superclass and then raise the key's flag bit;
 * isDefined_* tests that bit and remove* clears it. Defaults come from the get*DefaultValue
 * methods, chosen by comparing key.flag. copyFormat and getKeySet walk the four key arrays and act
 * only on keys whose bit is set, so the masks decide what is copied and reported.
 */
package com.tf.drawing;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

public class BlipFormat extends Format {

	private static final long serialVersionUID = 2217328823032917802L;
	
    /**
     * Keys within a family need distinct flag values, because the family's mask and the default
     * lookups tell keys apart only by key.flag.
     */
    public static final IShape.Key intKeyPrimary   = new IShape.Key(1L, 2, 0);
    public static final IShape.Key intKeySecondary = new IShape.Key(2L, 2, 1);

    
    public static final IShape.Key[] intKeys = { intKeyPrimary, intKeySecondary };

    public static final IShape.Key booleanKeyPrimary = new IShape.Key(1L, 1, 0);
    public static final IShape.Key booleanKeySecondary = new IShape.Key(2L, 1, 1);

    public static final IShape.Key[] booleanKeys = {booleanKeyPrimary , booleanKeySecondary};

    public static final IShape.Key doubleKeyPrimary   = new IShape.Key(1L, 4, 0);
    public static final IShape.Key doubleKeySecondary = new IShape.Key(2L, 4, 1);
    public static final IShape.Key doubleKeyTertiary  = new IShape.Key(4L, 4, 2);

    public static final IShape.Key[] doubleKeys = {doubleKeyPrimary, doubleKeySecondary, doubleKeyTertiary};

    public static final IShape.Key ratioBoundsKey = new IShape.Key(4L, 0, 2);
    public static final IShape.Key transparentColorKey = new IShape.Key(8L, 0, 3);
    public static final IShape.Key duotoneColorsKey = new IShape.Key(16L, 0, 4);
    
    /**
     * Includes the inherited RESOLVE_PARENT and STYLE_REFERENCE keys, so objectProps gets five
     * slots and copyFormat and getKeySet cover those keys too.
     */
    public static final IShape.Key[] objectKeys = {RESOLVE_PARENT, STYLE_REFERENCE, 
    	ratioBoundsKey, transparentColorKey, 
    	duotoneColorsKey};

    /**
     * One byte per family; a set bit means the key with that flag was set on this instance and not
     * removed since. All start at zero, so a new format reports no key as defined.
     */
    private byte blip_boolean_StateMask = 0;
    private byte blip_int_StateMask = 0;
    private byte blip_double_StateMask = 0;
    private byte blip_object_StateMask = 0;

    public BlipFormat() {
        this(false);
    }

    /**
     * Sizes each property array from its key array so every key of a family has a slot;
     * noDefaultsOnly goes straight to the superclass.
     */
    public BlipFormat(boolean noDefaultsOnly) {
        super(noDefaultsOnly);
        
        this.intProps = new int[intKeys.length];
        this.booleanProps = new boolean[booleanKeys.length];
        this.doubleProps = new double[doubleKeys.length];
        this.objectProps = new Object[objectKeys.length];
    }

    /**
     * The bit is raised after the superclass stores the value; setting the same key twice leaves
     * it set.
     */
    public void setBooleanProperty(IShape.Key key, boolean value) {
        super.setBooleanProperty(key, value);
        blip_boolean_StateMask |= key.flag;
    }

    public boolean isDefined_BooleanProperty(IShape.Key key) {
        return (blip_boolean_StateMask & key.flag) != 0;
    }

    /**
     * Clears only the mask bit, so isDefined_BooleanProperty returns false and copyFormat and
     * getKeySet skip the key; the value arrays are not touched here.
     */
    public void removeBooleanProperty(IShape.Key key) {
        blip_boolean_StateMask &= ~key.flag;
    }

    public void setIntProperty(IShape.Key key, int value) {
        super.setIntProperty(key, value);
        blip_int_StateMask |= key.flag;
    }

    public boolean isDefined_IntProperty(IShape.Key key) {
        return (blip_int_StateMask & key.flag) != 0;
    }

    public void removeIntProperty(IShape.Key key) {
        blip_int_StateMask &= ~key.flag;
    }

    public void setDoubleProperty(IShape.Key key, double value) {
        super.setDoubleProperty(key, value);
        blip_double_StateMask |= key.flag;
    }

    public boolean isDefined_DoubleProperty(IShape.Key key) {
        return (blip_double_StateMask & key.flag) != 0;
    }

    public void removeDoubleProperty(IShape.Key key) {
        blip_double_StateMask &= ~key.flag;
    }

    public void setObjectProperty(IShape.Key key, Object value) {
        super.setObjectProperty(key, value);

        // A null value clears the defined state of the key.
        if (value != null) {
            blip_object_StateMask |= key.flag;
        } else {
            blip_object_StateMask &= ~key.flag;
        }
    }

    public boolean isDefined_ObjectProperty(IShape.Key key) {
        return (blip_object_StateMask & key.flag) != 0;
    }

    public void removeObjectProperty(IShape.Key key) {
        blip_object_StateMask &= ~key.flag;

    }

    /**
     * Only booleanKeySecondary defaults to true; the primary key and any other key default to
     * false.
     */
    public boolean getBooleanDefaultValue(IShape.Key key) {
        return (key.flag == booleanKeyPrimary.flag) ? false : (key.flag == booleanKeySecondary.flag) ? true : false;
    }

    /**
     * The primary key defaults to 1; secondary, tertiary and any unmatched key default to 0.
     */
    public double getDoubleDefaultValue(IShape.Key key) {
        return (key.flag == doubleKeyPrimary.flag)
                                                  ? 1 : (key.flag == doubleKeySecondary.flag)
                                                        ? 0 : (key.flag == doubleKeyTertiary.flag)
                                                              ? 0 : 0;
    }

    /**
     * Ratio bounds default to RatioBounds.UNIT; a key whose flag matches none of the three returns
     * null.
     */
    public Object getObjectDefaultValue(IShape.Key key) {
        return (key.flag == ratioBoundsKey.flag) ? RatioBounds.UNIT : (key.flag == transparentColorKey.flag) ? "Default TransparentColor" : (key.flag == duotoneColorsKey.flag) ? "Duotone Colors" : null;
    }

    public final RatioBounds getRatioBounds() {
        return (RatioBounds)this.getObjectProperty(ratioBoundsKey);
    }

    public final void setRatioBounds(RatioBounds object) {
        this.setObjectProperty(ratioBoundsKey, object);
    }

    /**
     * A null color goes through setObjectProperty and so clears the key's defined bit.
     */
    public final void setTransparentColor(Color color) {
    	this.setObjectProperty(transparentColorKey, color);
    }

    public final void setPrimaryDouble(double value) {
        this.setDoubleProperty(doubleKeyPrimary, value);
    }

    public final void setSecondaryDouble(double value) {
        this.setDoubleProperty(doubleKeySecondary, value);
    }

    public final void setTertiaryDouble(double value) {
        this.setDoubleProperty(doubleKeyTertiary, value);
    }

    public final void setPrimaryBoolean(boolean value) {
        this.setBooleanProperty(booleanKeyPrimary, value);
    }

    public final void setSecondaryBoolean(boolean value) {
        this.setBooleanProperty(booleanKeySecondary, value);
    }

    public final void setPrimaryInt(int value) {
        this.setIntProperty(intKeyPrimary, value);
    }

    public final MSOColor[] getDuotoneColors() {
        return (MSOColor[]) this.getObjectProperty(duotoneColorsKey);
    }

    public final void setDuotoneColors(MSOColor[] array) {
        this.setObjectProperty(duotoneColorsKey, array);
    }

    /**
     * The superclass supplies the copy, which must be a BlipFormat for the cast to succeed. Each
     * defined key is then copied with this instance's own value, booleans first, then ints,
     * doubles and objects. Because the copy's setters raise its own mask bits, the copy reports
     * the same defined keys.
     */
    protected Format copyFormat(Format format) {

        BlipFormat formatCopy = (BlipFormat)super.copyFormat(format);

        for (int i = 0, length = booleanKeys.length; i < length; i++) {
            if (isDefined_BooleanProperty(booleanKeys[i])) {
                formatCopy.setBooleanProperty(booleanKeys[i], getOwnBooleanProperty(booleanKeys[i]));
            }
        }
        for (int i = 0, length = intKeys.length; i < length; i++) {
            if (isDefined_IntProperty(intKeys[i])) {
                formatCopy.setIntProperty(intKeys[i], getOwnIntProperty(intKeys[i]));
            }
        }
        for (int i = 0, length = doubleKeys.length; i < length; i++) {
            if (isDefined_DoubleProperty(doubleKeys[i])) {
                formatCopy.setDoubleProperty(doubleKeys[i], getOwnDoubleProperty(doubleKeys[i]));
            }
        }
        for (int i = 0, length = objectKeys.length; i < length; i++) {
            if (isDefined_ObjectProperty(objectKeys[i])) {
                formatCopy.setObjectProperty(objectKeys[i], getOwnObjectProperty(objectKeys[i]));
            }
        }
        return formatCopy;
    }

    /**
     * Builds a fresh raw HashSet on each call from every key whose bit is set in any family. With
     * nothing defined the set is empty, and changing it does not affect the format.
     */
    public Set getKeySet() {

        Set set = new HashSet();

        for (int i = 0, length = booleanKeys.length; i < length; i++) {
            if (isDefined_BooleanProperty(booleanKeys[i])) {
                set.add(booleanKeys[i]);
            }
        }
        for (int i = 0, length = intKeys.length; i < length; i++) {
            if (isDefined_IntProperty(intKeys[i])) {
                set.add(intKeys[i]);
            }
        }
        for (int i = 0, length = doubleKeys.length; i < length; i++) {
            if (isDefined_DoubleProperty(doubleKeys[i])) {
                set.add(doubleKeys[i]);
            }
        }
        for (int i = 0, length = objectKeys.length; i < length; i++) {
            if (isDefined_ObjectProperty(objectKeys[i])) {
                set.add(objectKeys[i]);
            }
        }

        return set;
    }
}
