/*
 * Format holding the object-valued settings of a text body: a string, a list, a text option, 3D
 * scene and shape formats, and the two shared object keys. Values are kept in Format's object
 * array, while a long mask records which keys are defined. Setting a key to null clears its bit.
 * The 3D getters create and store a default format the first time they find none, so calling them
 * changes state.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stores a property group of a TextBody.
 */
public class TextBodyProperties extends Format {
    /**
     * The serial version UID for serialization.
     */
    private static final long serialVersionUID = 1L; 
    /**
     * Defined bits for the object keys, one per key flag; it is a long, so flags up to bit 63 fit.
     */
    private long textbodyProps_object_StateMask;

    public TextBodyProperties() {
        this.textbodyProps_object_StateMask = 0;
        // The object array is sized from OBJECT_KEYS, the only kind of value this format keeps.
        this.objectProps = new Object[OBJECT_KEYS.length];
    }

    public static final IShape.Key STRING_VALUE =
        new IShape.Key(4L, 0, 2);

    public static final IShape.Key LIST_VALUE =
    new IShape.Key(8L, 0, 3);    
    
    public static final IShape.Key TEXT_OPTION =
    new IShape.Key(16L, 0, 4);    
    
    /**
     * Scene 3D properties */
    public static final IShape.Key SCENE_3D = 
	    new IShape.Key(32L, 0, 5);

    /**
     * Shape3D properties */
    public static final IShape.Key SHAPE_3D = 
	    new IShape.Key(64L, 0, 6);     
    
    /**
     * copyFormat and getKeySet walk this array, so a key missing from it is neither copied nor
     * reported.
     */
    public final static IShape.Key[] OBJECT_KEYS=
        { RESOLVE_PARENT, STYLE_REFERENCE,STRING_VALUE,LIST_VALUE,TEXT_OPTION,SCENE_3D,SHAPE_3D };
    
    
    /**
     * Stores the value through Format, then sets the bit for a non-null value and clears it for
     * null.
     */
    public void setObjectProperty(IShape.Key key, Object value) {
        super.setObjectProperty(key, value);
        if (value != null) {
            textbodyProps_object_StateMask |= key.flag; 
        } else {
            textbodyProps_object_StateMask &= ~key.flag; 
        }
    }

    public boolean isDefined_ObjectProperty(IShape.Key key) {
        boolean trueFalse = ((textbodyProps_object_StateMask & key.flag) != 0L);
        return trueFalse;
    }
    
    public void removeObjectProperty(IShape.Key key) {
        // Only the defined bit is cleared; Format's removal is not called.
        textbodyProps_object_StateMask &= ~key.flag; 
    }
    
    public final void setStringValue(String svalue) {
        setObjectProperty(STRING_VALUE, svalue);
    }

    public final void setListValue(ArrayList svalue) {
        setObjectProperty(LIST_VALUE, svalue);
    }
    
    /**
     * With no stored value, an empty Scene3DFormat is created and stored before being returned, so
     * later edits to it apply to this body.
     */
    public final Scene3DFormat getScene3D() {
        Scene3DFormat format = (Scene3DFormat) getObjectProperty(SCENE_3D);
        if ( format == null ) {
            format= new Scene3DFormat();
            setScene3D(format);
        }
        return format;
    }
    
    public final void setScene3D(Scene3DFormat format) {
        setObjectProperty(SCENE_3D, format);
    }
    /**
     * Same lazy creation as getScene3D, using an empty Shape3DFormat.
     */
    public final Shape3DFormat getShape3D() {
        Shape3DFormat format = (Shape3DFormat) getObjectProperty(SHAPE_3D);
        if ( format == null ) {
            format= new Shape3DFormat();
            setShape3D(format);
        }
        return format;
    }
    
    public final void setShape3D(Shape3DFormat format) {
        setObjectProperty(SHAPE_3D, format);
    }
    
    /**
     * Each call returns a new LabelCount, and createTextBodyStyleCreator a new LabelHolder.
     */
    public static LabelCount createTextBodyCreator() {
        return new LabelCount();
    }

    public static LabelHolder createTextBodyStyleCreator() {
        return new LabelHolder();
    }    

    /**
     * Sets every defined object key on Format's copy, so the duplicate's mask ends up with the
     * same bits.
     */
    protected Format copyFormat(Format format){
        TextBodyProperties duplicate = (TextBodyProperties)super.copyFormat(format);
        
        for(int i = 0, n = OBJECT_KEYS.length; i < n; ++i)
            if(isDefined_ObjectProperty(OBJECT_KEYS[i]))
                duplicate.setObjectProperty(OBJECT_KEYS[i], getOwnObjectProperty(OBJECT_KEYS[i]));
        return duplicate;
    }

    /**
     * Reports the object keys whose bit is set; a body with nothing set gives an empty set.
     */
    public Set getKeySet(){
        Set ownKeys = new HashSet();
        
        for(int i = 0, n = OBJECT_KEYS.length; i < n; ++i)
            if(isDefined_ObjectProperty(OBJECT_KEYS[i]))
                ownKeys.add(OBJECT_KEYS[i]);
        
        return ownKeys;
    }
}
