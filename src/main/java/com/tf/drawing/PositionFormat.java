package com.tf.drawing;

import com.tf.drawing.IShape.Key;

import java.util.HashSet;
import java.util.Set;

/**
 * Position properties, with two boolean keys, four int keys and the two shared object keys, each
 * kind tracked by its own state mask.
 */
public class PositionFormat extends Format {

    public PositionFormat(boolean useDefaults) {
        super(useDefaults);
        // No long or double arrays are allocated, so only boolean, int and object keys may be used
        // with this format.
        this.booleanProps = new boolean[PositionFormat.BOOL_KEYS.length];
        this.intProps = new int[PositionFormat.INT_KEYS.length];
        this.objectProps = new Object[PositionFormat.OBJECT_KEYS.length];
    }

    public static final Key BOOL_KEY_A = new Key(1L, 1, 0);
    public static final Key BOOL_KEY_B = new Key(2L, 1, 1);

    public static final Key[] BOOL_KEYS = new Key[] {
            PositionFormat.BOOL_KEY_A, PositionFormat.BOOL_KEY_B
    };

    public static final Key INT_KEY_A = new Key(1L, 2, 0);
    public static final Key INT_KEY_B = new Key(2L, 2, 1);
    public static final Key INT_KEY_C = new Key(4L, 2, 2);
    public static final Key INT_KEY_D = new Key(8L, 2, 3);

    public static final Key[] INT_KEYS = new Key[] {
            PositionFormat.INT_KEY_A,
            PositionFormat.INT_KEY_B,
            PositionFormat.INT_KEY_C,
            PositionFormat.INT_KEY_D
    };

    public static final Key[] OBJECT_KEYS = new Key[] {
            PositionFormat.RESOLVE_PARENT,
            PositionFormat.STYLE_REFERENCE,
    };

    /**
     * Each mask has a byte of room, so each property kind is limited to 8 keys.
     */
    private byte booleanStateMask = 0x0;
    private byte intStateMask = 0x0;
    private byte objectStateMask = 0x0;

    /**
     * Default constructor.
     */
    public PositionFormat() {
        this(false);
    }

    /**
     * Override so we can record state.
     */
    @Override
    public void setBooleanProperty(Key key, boolean b) {
        // Call super
        super.setBooleanProperty(key, b);

        // Set state
        this.booleanStateMask |= key.flag;
    }

    /**
     * Test to see if the given property has been set on this
     * format.
     *
     * @param key key for boolean property to test
     * @return true if the specified property has been set on this
     * format (property's bit mask is in our local state mask)
     */
    @Override
    public boolean isDefined_BooleanProperty(Key key) {
        return (this.booleanStateMask & key.flag) != 0x0L;
    }

    /**
     * Allows removal of property and state bit mask.
     *
     * @param key indicator of prop to remove
     */
    @Override
    public void removeBooleanProperty(Key key) {
        // Remove state bit.
        this.booleanStateMask &= ~key.flag;
    }

    /**
     * Override so we can record state.
     */
    @Override
    public void setIntProperty(Key key, int n) {
        // Call super
        super.setIntProperty(key, n);

        // Set state
        this.intStateMask |= key.flag;
    }

    @Override
    public boolean isDefined_IntProperty(Key key) {
        return (this.intStateMask & key.flag) != 0x0L;
    }

    @Override
    public void removeIntProperty(Key key) {
        this.intStateMask &= ~key.flag;
    }

    @Override
    public void setObjectProperty(Key key, Object obj) {
        // Call super
        super.setObjectProperty(key, obj);

        // Set state
        if(obj != null)
            this.objectStateMask |= key.flag;
        else
            this.objectStateMask &= ~key.flag;
    }

    @Override
    public boolean isDefined_ObjectProperty(Key key) {
        return (this.objectStateMask & key.flag) != 0x0L;
    }

    @Override
    public void removeObjectProperty(Key key) {
        this.objectStateMask &= ~key.flag;
    }

    @Override
    public boolean getBooleanDefaultValue(Key key) {
        boolean bool = false;

        // Both boolean keys default to true; any other flag defaults to false.
        if(key.flag ==  PositionFormat.BOOL_KEY_B.flag) {
            bool = true;

        } else if(key.flag == PositionFormat.BOOL_KEY_B.flag) {
            bool = true;

        } else if(key.flag == PositionFormat.BOOL_KEY_A.flag) {
            bool = true;
        }

        return bool;
    }

    @Override
    public int getIntDefaultValue(Key key) {
        int n = 0;

        // Keys that are not listed here default to 0.
        if(key.flag == PositionFormat.INT_KEY_A.flag) {
            n = 0;
        } else if(key.flag == PositionFormat.INT_KEY_B.flag) {
            n = 2;

        } else if(key.flag == PositionFormat.INT_KEY_C.flag) {
            n = 0;

        } else if(key.flag == PositionFormat.INT_KEY_D.flag) {
            n = 2;

        }

        return n;
    }

    /**
     * make a copy of this format with its defined boolean and int properties.
     */
    @Override
    protected Format copyFormat(Format f) {
        // Object properties are not copied here beyond what the superclass copies.
        PositionFormat newFormat = (PositionFormat) super.copyFormat(f);

        // Backup boolean values.
        int length = PositionFormat.BOOL_KEYS.length;
        for(int i = 0; i < length; i++) {
            if(isDefined_BooleanProperty(PositionFormat.BOOL_KEYS[i])) {
                newFormat.setBooleanProperty(PositionFormat.BOOL_KEYS[i],
                        getOwnBooleanProperty(PositionFormat.BOOL_KEYS[i]));
            }
        }

        // Backup int values.
        length = PositionFormat.INT_KEYS.length;
        for(int i = 0; i < length; i++) {
            if(isDefined_IntProperty(PositionFormat.INT_KEYS[i])) {
                newFormat.setIntProperty(PositionFormat.INT_KEYS[i],
                        getOwnIntProperty(PositionFormat.INT_KEYS[i]));
            }
        }

        return newFormat;
    }

    /**
     * Returns a set of the boolean and int keys that are defined in this format.
     */
    @Override
    public Set getKeySet() {
        // Object keys are left out of the returned set even when they are defined.
        int length;
        Set tmpKeys = new HashSet();

        // Collect defined boolean property keys.
        length = PositionFormat.BOOL_KEYS.length;
        for(int i = 0; i < length; i++) {
            if(isDefined_BooleanProperty(PositionFormat.BOOL_KEYS[i])) {
                tmpKeys.add(PositionFormat.BOOL_KEYS[i]);
            }
        }

        // Collect defined int property keys.
        length = PositionFormat.INT_KEYS.length;
        for(int i = 0; i < length; i++) {
            if(isDefined_IntProperty(PositionFormat.INT_KEYS[i])) {
                tmpKeys.add(PositionFormat.INT_KEYS[i]);
            }
        }

        return tmpKeys;
    }
}
