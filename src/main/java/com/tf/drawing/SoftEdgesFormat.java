/*
 * Format for soft-edge settings: one boolean key (ENABLED), one long key (RADIUS) and the two
 * shared object keys. The superclass stores the values, and three byte masks record which keys
 * this format defines itself, one bit per key flag. Setters set the bit, removers only clear it,
 * and the isDefined methods read it. copyFormat copies the defined boolean and long keys;
 * getKeySet reports the defined keys of all three kinds.
 */
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

public class SoftEdgesFormat extends com.tf.drawing.Format
    implements com.tf.drawing.DrawingDefaults {
    
    /**
     * Defined bits for boolean keys; the compound assignments narrow the result to a byte, so only
     * the low eight bits of a flag are kept.
     */
    private byte softedges_boolean_StateMask;
    private byte softedges_long_StateMask;
    private byte softedges_object_StateMask;

    public SoftEdgesFormat() {
        this(false);
    }
    
    
    /**
     * dontInitialize is passed on to Format, but in either case the value arrays are sized here
     * from this class's key lists.
     */
    public SoftEdgesFormat(boolean dontInitialize) {
        super(dontInitialize);
        softedges_boolean_StateMask = 0;
        softedges_long_StateMask = 0;
        softedges_object_StateMask = 0;
        
        booleanProps = new boolean[BOOLEAN_KEYS.length];        
        longProps = new long[LONG_KEYS.length];        
        objectProps = new Object[OBJECT_KEYS.length];        
    }
    
    public static final com.tf.drawing.IShape.Key ENABLED =
        new com.tf.drawing.IShape.Key(1L, 1, 0);

    public final static com.tf.drawing.IShape.Key[] BOOLEAN_KEYS= { ENABLED };

    public final static com.tf.drawing.IShape.Key RADIUS =
        new com.tf.drawing.IShape.Key(1L, 3, 0);

    public final static com.tf.drawing.IShape.Key[] LONG_KEYS= { RADIUS };

    public final static com.tf.drawing.IShape.Key[] OBJECT_KEYS=
        { RESOLVE_PARENT, STYLE_REFERENCE };

    /**
     * Stores the value through Format, then marks the key as defined here.
     */
    public void setBooleanProperty(com.tf.drawing.IShape.Key key, boolean value) {
        super.setBooleanProperty(key, value);
        softedges_boolean_StateMask |= key.flag; 
    }

    public boolean isDefined_BooleanProperty(com.tf.drawing.IShape.Key key) {
        boolean trueFalse = ((softedges_boolean_StateMask & key.flag) != 0L);
        return trueFalse;
    }
    
    public void removeBooleanProperty(com.tf.drawing.IShape.Key key) {
        // Only the defined bit is cleared; Format's removal is not called.
        softedges_boolean_StateMask &= ~key.flag; 
    }

    public void setLongProperty(com.tf.drawing.IShape.Key key, long value) {
        super.setLongProperty(key, value);
        softedges_long_StateMask |= key.flag; 
    }

    public boolean isDefined_LongProperty(com.tf.drawing.IShape.Key key) {
        boolean trueFalse = ((softedges_long_StateMask & key.flag) != 0L);
        return trueFalse;
    }
    
    public void removeLongProperty(com.tf.drawing.IShape.Key key) {
        softedges_long_StateMask &= ~key.flag; 
    }

    /**
     * A null value counts as undefined, so setting null clears the bit just as remove does.
     */
    public void setObjectProperty(com.tf.drawing.IShape.Key key, Object value) {
        super.setObjectProperty(key, value);
        if (value != null) {
            softedges_object_StateMask |= key.flag; 
        } else {
            softedges_object_StateMask &= ~key.flag; 
        }
    }

    public boolean isDefined_ObjectProperty(com.tf.drawing.IShape.Key key) {
        boolean trueFalse = ((softedges_object_StateMask & key.flag) != 0L);
        return trueFalse;
    }
    
    public void removeObjectProperty(com.tf.drawing.IShape.Key key) {
        softedges_object_StateMask &= ~key.flag; 
    }

    /**
     * RADIUS and any other key both default to 0.
     */
    public long getLongDefaultValue(com.tf.drawing.IShape.Key key) {
        if (key.flag == RADIUS.flag) {
            return 0L;
        }
        return 0;
    }
    
    /** @FormatMethod
     */
    public final void setRadius(long value) {
        setLongProperty(RADIUS, value);
    }
    
    /** @FormatMethod
     */
    public final void setEnabled(boolean value) {
        setBooleanProperty(ENABLED, value);
    }

    /**
     * Starts from Format's copy, then sets each defined boolean and long key on the duplicate,
     * which also sets its mask bits; object keys are not set here.
     */
    protected Format copyFormat(Format format){
        SoftEdgesFormat duplicate = (SoftEdgesFormat)super.copyFormat(format);
        
        for(int i = 0, n = BOOLEAN_KEYS.length; i < n; ++i)
            if(isDefined_BooleanProperty(BOOLEAN_KEYS[i]))
                duplicate.setBooleanProperty(BOOLEAN_KEYS[i], getOwnBooleanProperty(BOOLEAN_KEYS[i]));
        for(int i = 0, n = LONG_KEYS.length; i < n; ++i)
            if(isDefined_LongProperty(LONG_KEYS[i]))
                duplicate.setLongProperty(LONG_KEYS[i], getOwnLongProperty(LONG_KEYS[i]));
        return duplicate;
    }

    /**
     * Builds a new set from the keys whose defined bit is set; a format with nothing set gives an
     * empty set.
     */
    public Set getKeySet(){
        Set ownKeys = new HashSet();
        
        for(int i = 0, n = BOOLEAN_KEYS.length; i < n; ++i)
            if(isDefined_BooleanProperty(BOOLEAN_KEYS[i]))
                ownKeys.add(BOOLEAN_KEYS[i]);
        for(int i = 0, n = LONG_KEYS.length; i < n; ++i)
            if(isDefined_LongProperty(LONG_KEYS[i]))
                ownKeys.add(LONG_KEYS[i]);
        for(int i = 0, n = OBJECT_KEYS.length; i < n; ++i)
            if(isDefined_ObjectProperty(OBJECT_KEYS[i]))
                ownKeys.add(OBJECT_KEYS[i]);
        
        return ownKeys;
    }
}
