/*
 * Keeps a small set of boolean, int and object values for a shape format and records, in one byte
 * mask per value type, which keys have a value of their own. Each setter stores the value through
 * the superclass and then sets the key's flag bit. Each remove method clears that bit. Each
 * isDefined method tests it. copyFormat and getKeySet walk the three key arrays and act only on
 * keys whose bit is set, so defined values are what gets copied or reported. The default methods
 * give the value a key falls back to when it has none of its own.
 */
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

public class ExtraFormat extends Format {
    /**
     * Within each key array, every key has the same second argument, its third argument equals its
     * position in the array, and its first arguments double from one position to the next (1, 2,
     * 4, 8).
     */
    public static final IShape.Key EXTRA_BOOLEAN_0 = new IShape.Key((long)1, (short)1, (short)0);
    public static final IShape.Key EXTRA_BOOLEAN_1 = new IShape.Key((long)2, (short)1, (short)1);
    public static final IShape.Key EXTRA_BOOLEAN_2 = new IShape.Key((long)4, (short)1, (short)2);
    public static final IShape.Key EXTRA_BOOLEAN_3 = new IShape.Key((long)8, (short)1, (short)3);
    public static final IShape.Key[] EXTRA_BOOLEAN_KEYS = {EXTRA_BOOLEAN_0, EXTRA_BOOLEAN_1, EXTRA_BOOLEAN_2, EXTRA_BOOLEAN_3};

    public static final IShape.Key EXTRA_INT_0 = new IShape.Key((long)1, (short)2, (short)0);
    public static final IShape.Key EXTRA_INT_1 = new IShape.Key((long)2, (short)2, (short)1);
    public static final IShape.Key EXTRA_INT_2 = new IShape.Key((long)4, (short)2, (short)2);
    public static final IShape.Key[] EXTRA_INT_KEYS = {EXTRA_INT_0, EXTRA_INT_1, EXTRA_INT_2};

    public static final IShape.Key EXTRA_OBJECT_0 = new IShape.Key((long)4, (short)0, (short)2);
    /**
     * The inherited RESOLVE_PARENT and STYLE_REFERENCE fill positions 0 and 1, so EXTRA_OBJECT_0
     * is third and its third argument is 2.
     */
    public static final IShape.Key[] EXTRA_OBJECT_KEYS = {RESOLVE_PARENT, STYLE_REFERENCE, EXTRA_OBJECT_0};

    // Bit masks of the key flags whose values are defined on this format
    private byte extra_boolean_StateMask = 0;
    /**
     * Each value type has its own mask, so a boolean key and an int key with the same flag never
     * mark each other as defined.
     */
    private byte extra_int_StateMask = 0;
    private byte extra_object_StateMask = 0;

    public ExtraFormat(boolean booleanDefVal)
    {
        super(booleanDefVal);
        // Each value array gets one slot per key in its matching key array: four booleans, three
        // ints and three objects.
        booleanProps = new boolean[EXTRA_BOOLEAN_KEYS.length];
        intProps = new int[EXTRA_INT_KEYS.length];
        objectProps = new Object[EXTRA_OBJECT_KEYS.length];
    }

    public ExtraFormat()
    {
        this(false);
    }

    /**
     * Sets the boolean value of the <code>ExtraFormat</code> property.
     *
     * @param key
     * @param value  boolean value.
     */
    @Override
    public void setBooleanProperty(IShape.Key key, boolean value) {
        // The value is stored before the bit is set, so even a value equal to the default counts
        // as defined afterwards.
        super.setBooleanProperty(key, value);
        extra_boolean_StateMask |= key.flag;
    }


    @Override
    public boolean isDefined_BooleanProperty(IShape.Key key) {
        return (extra_boolean_StateMask & key.flag) != 0;
    }

    /**
     * Removes the boolean property from the <code>ExtraFormat</code>.
     * @param key
     */
    @Override
    public void removeBooleanProperty(IShape.Key key) {
        // Only the bit is cleared and the stored slot is left as it was, so isDefined returns
        // false and copyFormat and getKeySet skip the key.
        extra_boolean_StateMask &= ~key.flag;
    }

    /**
     * Sets the integer value of the <code>ExtraFormat</code> property.
     *
     * @param key
     * @param value  int value.
     */
    @Override
    public void setIntProperty(IShape.Key key, int value) {
        super.setIntProperty(key, value);
        extra_int_StateMask |= key.flag;
    }


    @Override
    public boolean isDefined_IntProperty(IShape.Key key) {
        return (extra_int_StateMask & key.flag) != 0;
    }


    /**
     * Removes the integer property from the <code>ExtraFormat</code>.
     * @param key
     */
    @Override
    public void removeIntProperty(IShape.Key key) {
        extra_int_StateMask &= ~key.flag;
    }

    /**
     * Sets the object value of the <code>ExtraFormat</code> property.
     *
     * @param key
     * @param value  object value.
     */
    @Override
    public void setObjectProperty(IShape.Key key, Object value) {
        super.setObjectProperty(key, value);
        // Storing null counts as removal. After setObjectProperty(key, null),
        // isDefined_ObjectProperty(key) is false.
        if (value != null) {
            extra_object_StateMask |= key.flag;
        } else {
            extra_object_StateMask &= ~key.flag;
        }
    }


    @Override
    public boolean isDefined_ObjectProperty(IShape.Key key) {
        return (extra_object_StateMask & key.flag) != 0;
    }


    /**
     * Removes the object property from the <code>ExtraFormat</code>.
     * @param key
     */
    @Override
    public void removeObjectProperty(IShape.Key key) {
        extra_object_StateMask &= ~key.flag;
    }


    @Override
    public boolean getBooleanDefaultValue(IShape.Key key) {

        // Every branch returns false, so any key, including one this format does not list,
        // defaults to false.
        if (key.flag == EXTRA_BOOLEAN_0.flag) {
            return false;
        } else if (key.flag == EXTRA_BOOLEAN_1.flag) {
            return false;
        } else if (key.flag == EXTRA_BOOLEAN_2.flag) {
            return false;
        } else if (key.flag == EXTRA_BOOLEAN_3.flag) {
            return false;
        }

        return false;
    }


    @Override
    public int getIntDefaultValue(IShape.Key key) {

        // Keys are matched by flag alone, not by value type. The flag of EXTRA_INT_0 gives 1, and
        // every other flag gives 0.
        if (key.flag == EXTRA_INT_0.flag) {
            return 1;
        } else if (key.flag == EXTRA_INT_1.flag) {
            return 0;
        } else if (key.flag == EXTRA_INT_2.flag) {
            return 0;
        }

        return 0;
    }

    @Override
    protected Format copyFormat(final Format format) {
        // The superclass builds the copy, which is cast to ExtraFormat. Only keys defined here are
        // then written into it, and because this goes through its setters, the copy's masks get
        // the same bits set.
        final ExtraFormat format1 = (ExtraFormat)super.copyFormat(format);
        int index;

        for (index = 0; index < EXTRA_BOOLEAN_KEYS.length; ++index) {
            if (isDefined_BooleanProperty(EXTRA_BOOLEAN_KEYS[index])) {
                format1.setBooleanProperty(EXTRA_BOOLEAN_KEYS[index], getOwnBooleanProperty(EXTRA_BOOLEAN_KEYS[index]));
            }
        }

        for (index = 0; index < EXTRA_INT_KEYS.length; ++index) {
            if (isDefined_IntProperty(EXTRA_INT_KEYS[index])){
                format1.setIntProperty(EXTRA_INT_KEYS[index], getOwnIntProperty(EXTRA_INT_KEYS[index]));
            }
        }

        for (index = 0; index < EXTRA_OBJECT_KEYS.length; ++index) {
            if (isDefined_ObjectProperty(EXTRA_OBJECT_KEYS[index])){
                format1.setObjectProperty(EXTRA_OBJECT_KEYS[index], getOwnObjectProperty(EXTRA_OBJECT_KEYS[index]));
            }
        }

        return format1;
    }

    @Override
    public Set getKeySet() {

        // A new set is built on every call. It is empty when nothing is defined, and changing it
        // does not alter this format.
        Set retSet = new HashSet();

        for (int index = 0; index < EXTRA_BOOLEAN_KEYS.length; index++) {
            if (isDefined_BooleanProperty(EXTRA_BOOLEAN_KEYS[index])) {
                retSet.add(EXTRA_BOOLEAN_KEYS[index]);
            }
        }

        for (int index = 0; index < EXTRA_INT_KEYS.length; index++) {
            if (isDefined_IntProperty(EXTRA_INT_KEYS[index])) {
                retSet.add(EXTRA_INT_KEYS[index]);
            }
        }

        for (int index = 0; index < EXTRA_OBJECT_KEYS.length; index++) {
            if (isDefined_ObjectProperty(EXTRA_OBJECT_KEYS[index])) {
                retSet.add(EXTRA_OBJECT_KEYS[index]);
            }
        }

        return retSet;
    }

}
