/*
 * Holds a drawing shape's properties in five typed value arrays: boolean, int, long, double and
 * object. Each array has a bit mask, and a bit in the mask marks that key's slot as defined. The
 * public setters compare the new value with the current one, store it through the matching setOwn
 * method, and then dispatch a DrawingModelEvent carrying the old value through the
 * ListenerRegistry. The setOwn and removeOwn variants change storage silently, so the bulk paths
 * (putAll, putAllFrom, copyFormat) can gather old values and fire a single event. Effect-format
 * object keys are merged into the stored format by updateFormatProperty rather than replaced.
 */
package com.tf.drawing;

import com.tf.base.TFLog;
import com.tf.common.util.algo.SparseArray;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;

import java.awt.Insets;
import java.awt.Point;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Shape model built on Format's key tables (BOOL_PROPS, INT_PROPS_ALL, LONG_PROPS, DOUBLE_PROPS,
 * OBJECT_PROPS). Each Key carries a flag bit for its type's mask, an index into that type's array,
 * and a type code.
 */
public class DefaultShape extends Format implements IShape{
	/**
	 * Name returned by getName for every instance of this class.
	 */
	public static final String SHAPE_PROPERTY = "ShapeProperty";

	private static final long serialVersionUID = -1737361345138270340L;
	
	/**
	 * Returned by getObjectDefaultValue for OBJECT_PROP_25 (the wrap distance) when no own value
	 * is stored. The values are top 0, left 180, bottom 0, right 180.
	 */
	private static final Insets DEFAULT_INSET = new Insets(0, 180, 0, 180);

	/**
	 * Shared default format objects handed out by getObjectDefaultValue. Every shape gets the same
	 * instance, so a change made to one of them would be seen by every shape that has no own value
	 * for that key.
	 */
	private static final FillFormat DEFAULT_FILL_FORMAT = new FillFormat(true);
	private static final LineFormat DEFAULT_LINE_FORMAT = new LineFormat(true);
	private static final OuterShadowFormat DEFAULT_OUTER_SHADOW_FORMAT = new OuterShadowFormat(true);
	private static final InnerShadowFormat DEFAULT_INNER_SHADOW_FORMAT = new InnerShadowFormat(true);
	private static final GlowFormat DEFAULT_GLOW_FORMAT = new GlowFormat(true);
	private static final SoftEdgesFormat DEFAULT_SOFT_EDGES_FORMAT = new SoftEdgesFormat(true);
	private static final ReflectionFormat DEFAULT_REFLECTION_FORMAT = new ReflectionFormat(true);
	private static final Shape3DFormat DEFAULT_SHAPE_3D_FORMAT = new Shape3DFormat(true);
	private static final Scene3DFormat DEFAULT_SCENE_3D_FORMAT = new Scene3DFormat(true);
	private static final BlipFormat DEFAULT_BLIP_FORMAT = new BlipFormat(true);
	private static final TextFormat DEFAULT_TEXT_FORMAT = new TextFormat(true);
	private static final GeoTextFormat DEFAULT_GEO_TEXT_FORMAT = new GeoTextFormat(true);
	private static final ExtraFormat DEFAULT_EXTRA_FORMAT = new ExtraFormat(true);
	private static final PositionFormat DEFAULT_POSITION_FORMAT =  new PositionFormat(true);
	

    // state mask for boolean member
    protected int shape_boolean_StateMask = 0x00000000;

    // state mask for int member
    protected short shape_int_StateMask = 0X0000;

    // state mask for long member
    protected byte shape_long_StateMask = 0x00;

    // state mask for double member
    protected byte shape_double_StateMask = 0x00;

    // state mask for object member
    protected long shape_object_StateMask = 0x0000000000000000; // 64



    /** The container of the shape */
    protected transient DrawingContext parent;

    /** Change listener registry */
    protected transient ListenerRegistry changeSupport;
	
	
    /**
     * Sizes each value array from its key table, so a key's index must be below that table's
     * length. changeSupport is created here; because it and parent are transient, Java
     * serialization does not write them.
     */
    public DefaultShape() {
        this.changeSupport = new ListenerRegistry();
        booleanProps = new boolean[BOOL_PROPS.length];
        intProps = new int[INT_PROPS_ALL.length];
        longProps = new long[LONG_PROPS.length];
        doubleProps = new double[DOUBLE_PROPS.length];
        objectProps = new Object[OBJECT_PROPS.length];
    }

    
	@Override
	public DrawingContext getContainer() {
		return parent;
	}

	@Override
	public void setContainer(DrawingContext target) {
		this.parent = target;
	}
	
    /**
     * Every shape built from this class reports itself adjustable regardless of its properties.
     */
    public boolean isAdjustable() {
        return true;
    }

    @Override
    public IShape copy() {
        // The format copy comes from the no-argument copyFormat in Format. The copy then points at
        // the same container as this shape, so it is not a member of a different parent.
        IShape shape = (IShape) super.copyFormat();
        shape.setContainer(getContainer());
        return shape;
    }

    /**
     * Check whether the shape is inside a group.
     * 
     * @return true, if the container of the shape is a group
     */
	@Override
	public boolean isChild() {
        // A shape counts as a child only when its container is a GroupShape; a null container or
        // any other DrawingContext gives false.
        if (getContainer() instanceof GroupShape) {
            return true;
        }
        return false;
    }


    @Override
    public boolean equals(Object o) {
        // Identity equality: two shapes with identical properties are still different. This
        // matters where setObjectProperty and putAllProperty compare stored values with equals.
        return this == o;
    }

	@Override
	public void removeAllModelListener() {
		// Drops both plain and keyed listeners held by the registry, as far as clearAll covers
		// them.
		changeSupport.clearAll();
	}
	
	@Override
	public void addModelListener(DrawingModelListener listener) {
		changeSupport.addListener(listener);
	}
	
	@Override
	public void addModelListener(Key property, DrawingModelListener listener) {
		// The keyed form registers the listener for one property key only, through
		// addKeyedListener.
		changeSupport.addKeyedListener(property, listener);
	}
	
	@Override
	public void removeModelListener(DrawingModelListener listener) {
		changeSupport.removeListener(listener);
	}
	
	@Override
	public void removeModelListener(Key property, DrawingModelListener listener) {
		changeSupport.removeKeyedListener(property, listener);
	}
	
	
	
	public void fireModelChange(DrawingModelEvent e) {
		// Public entry for dispatching an already built event; the setters below dispatch directly
		// through changeSupport instead.
		changeSupport.dispatch(e);
	}

	@Override
	public boolean isHidden() {
		// The getters from here on read through getBooleanProperty, which comes from Format. The
		// existing default-value remarks match getBooleanDefaultValue below.
		return getBooleanProperty(BOOL_PROP_4);
	}


	@Override
	public boolean isUserDrawn() {
		//user drawn default value : true
		return getBooleanProperty(BOOL_PROP_0);
	}


	@Override
	public boolean isRotateOK() {
		//rotateok default value : true
		return getBooleanProperty(BOOL_PROP_6);
	}


	@Override
	public boolean isArrowOK() {
		//arrow ok default value : false
		return getBooleanProperty(BOOL_PROP_7);
	}


	@Override
	public boolean isFillOK() {
		// fill ok default value : true
		return getBooleanProperty(BOOL_PROP_8);
	}


	@Override
	public boolean isStrokeOK() {
		// stroke ok default value : true
		return getBooleanProperty(BOOL_PROP_9);
	}


	@Override
	public boolean isShadowOK() {
		//shadow ok default value : true
		return getBooleanProperty(BOOL_PROP_10);
	}


	@Override
	public boolean isSelected() {
		return getBooleanProperty(BOOL_PROP_3);
	}


	@Override
	public boolean isFlipV() {
		return getBooleanProperty(BOOL_PROP_1);
	}


	@Override
	public boolean isFlipH() {
		return getBooleanProperty(BOOL_PROP_2);
	}
	
	/**
	 * Aspect-ratio lock reads BOOL_PROP_11, whose default in getBooleanDefaultValue is false.
	 */
	public boolean isLockAspectRatio() {
		return getBooleanProperty(BOOL_PROP_11);
	}

	public boolean isLockAgainstGrouping() {
		return getBooleanProperty(BOOL_PROP_12);
	}

	public boolean isBehindDocument() {
		return getBooleanProperty(BOOL_PROP_5);
	}

	@Override
	public void setHidden(boolean f) {
		// Each setter below goes through setBooleanProperty, so it fires a change event unless the
		// key is already defined with the same value.
		this.setBooleanProperty(BOOL_PROP_4, f);
	}


	public void setUserDrawn(boolean user) {
		this.setBooleanProperty(BOOL_PROP_0, user);
	}


	@Override
	public void setRotateOK(boolean rok) {
		this.setBooleanProperty(BOOL_PROP_6, rok);
	}


	public void setArrowOK(boolean arrowOK) {
		this.setBooleanProperty(BOOL_PROP_7, arrowOK);
	}


	public void setFillOK(boolean fillOK) {
		this.setBooleanProperty(BOOL_PROP_8, fillOK);
	}


	public void setStrokeOK(boolean strokeOK) {
		this.setBooleanProperty(BOOL_PROP_9, strokeOK);
	}


	public void setShadowOK(boolean shadowOK) {
		this.setBooleanProperty(BOOL_PROP_10, shadowOK);
	}


	@Override
	public void setFlipH(boolean fliph) {
		this.setBooleanProperty(BOOL_PROP_2, fliph);
	}


	@Override
	public void setFlipV(boolean flipv) {
		this.setBooleanProperty(BOOL_PROP_1, flipv);
    }


	@Override
	public void setSelected(boolean select) {
		this.setBooleanProperty(BOOL_PROP_3, select);
	}


	public void setBehindDocument(boolean belowText) {
		this.setBooleanProperty(BOOL_PROP_5, belowText);
	}
	

	@Override
	public void setLockAspectRatio(boolean lockAspectRatio) {
		this.setBooleanProperty(BOOL_PROP_11, lockAspectRatio);
	}

	public void setLockAgainstGrouping(boolean lock) {
		this.setBooleanProperty(BOOL_PROP_12, lock);
	}
	

  	/**
  	 * Diagram flag lives in BOOL_PROP_13, which has no branch in getBooleanDefaultValue and so
  	 * gets false there.
  	 */
  	public boolean isDiagram() {
		return this.getBooleanProperty(BOOL_PROP_13);
	}

	public void setDiagram(boolean p) {
		this.setBooleanProperty(BOOL_PROP_13, p);
	}


    public void setOwnBooleanProperty(Key key, boolean bVal) {
        // Marks the key defined and stores the value without firing an event. The mask is an int,
        // so flags up to bit 31 fit.
        shape_boolean_StateMask |= key.flag;
        booleanProps[key.index] = bVal;
    }


    @Override
    public boolean isDefined_BooleanProperty(Key key) {
        // A key counts as defined only while its flag bit is set in the mask. The array slot can
        // still hold a stale value after removal.
        return (shape_boolean_StateMask & key.flag) != 0;
    }


    @Override
    public void setBooleanProperty(Key key, boolean bVal) {
        Boolean oldValue = null;

        // When the key is already defined, an equal value returns early with no event; otherwise
        // the previous value becomes the event's old value. An undefined key always gets stored
        // and an event fired with a null old value, even if the new value equals the default.
        if (isDefined_BooleanProperty(key)) {
        	if(getOwnBooleanProperty(key)==bVal){
        		return;
        	}
            oldValue = getOwnBooleanProperty(key);
        }

        setOwnBooleanProperty(key, bVal);

        // The event is dispatched after storage, so listeners read the new value from the shape
        // and the old one from the event.
        changeSupport.dispatch(new DrawingModelEvent(this, key, oldValue));
    }
    

    @Override
    public void removeBooleanProperty(Key key) {
        // Nothing happens for an undefined key. For a defined key, only the mask bit is cleared
        // and the event carries the removed value; the array slot keeps its old contents.
        if (isDefined_BooleanProperty(key)) {
        	Boolean target = getOwnBooleanProperty(key);
            shape_boolean_StateMask &= ~key.flag;
            changeSupport.dispatch(new DrawingModelEvent(this, key, target));
        }
    }


    public void removeOwnBooleanProperty(Key key) {
        // Silent removal: clears the defined bit without reading the value or notifying listeners.
        shape_boolean_StateMask &= ~key.flag;
    }

    
    public void setOwnIntProperty(Key key, int intVal) {
        // The mask is a short, so the compound assignment narrows the result to 16 bits. Only
        // flags in bits 0 to 15 can be recorded as defined.
        shape_int_StateMask |= key.flag;
        intProps[key.index] = intVal;
    }


    @Override
    public boolean isDefined_IntProperty(Key key) {
        return (shape_int_StateMask & key.flag) != 0;
    }


    @Override
    public void setIntProperty(Key key, int intVal) {
        Integer oldValue = null;

        if (isDefined_IntProperty(key)) {
        	// Same rule as setBooleanProperty: an equal defined value returns with no event, and a
        	// first definition reports a null old value.
        	if(getOwnIntProperty(key)==intVal){
        		return;
        	}
            oldValue = getOwnIntProperty(key);
        }
        
        setOwnIntProperty(key, intVal);
        changeSupport.dispatch(new DrawingModelEvent(this, key, oldValue));
    }


    @Override
    public void removeIntProperty(Key key) {
        // The boxed old value is captured before the bit is cleared, because afterwards the key is
        // no longer defined.
        if (isDefined_IntProperty(key)) {
            Integer target = getOwnIntProperty(key);
            // clear the defined state.
            shape_int_StateMask &= ~key.flag;
            changeSupport.dispatch(new DrawingModelEvent(this, key, target));
        }
    }


    public void removeOwnIntProperty(Key key) {
        shape_int_StateMask &= ~key.flag;
    }
    

    public void setOwnLongProperty(Key key, long longVal) {
        // The mask is a byte, so only flags in the low 8 bits can be recorded; at most 8 long keys
        // can be tracked.
        shape_long_StateMask |= key.flag;
        longProps[key.index] = longVal;
    }


    @Override
    public boolean isDefined_LongProperty(Key key) {
        return (shape_long_StateMask & key.flag) != 0;
    }


    @Override
    public void setLongProperty(Key key, long longVal) {
        Long oldValue = null;

        if (isDefined_LongProperty(key)) {
            // Compared with ==, so any differing long counts as a change and fires an event.
            if(getOwnLongProperty(key)==longVal){
                return;
            }
            oldValue = getOwnLongProperty(key);
        }
        
        setOwnLongProperty(key, longVal);
        changeSupport.dispatch(new DrawingModelEvent(this, key, oldValue));
    }


    @Override
    public void removeLongProperty(Key key) {
        if (isDefined_LongProperty(key)) {
            Long target = getOwnLongProperty(key);
            // clear the defined state. 
            shape_long_StateMask &= ~key.flag;
            changeSupport.dispatch(new DrawingModelEvent(this, key, target));
        }
    }


    public void removeOwnLongProperty(Key key) {
        shape_long_StateMask &= ~key.flag;
    }


    public void setOwnDoubleProperty(Key key, double doubleVal) {
        // The mask is a byte here too, so at most 8 double keys can be marked as defined.
        shape_double_StateMask |= key.flag;
        doubleProps[key.index] = doubleVal;
    }


    @Override
    public boolean isDefined_DoubleProperty(Key key) {
        return (shape_double_StateMask & key.flag) != 0;
    }


    @Override
    public void setDoubleProperty(Key key, double doubleVal) {
        Double oldValue = null;

        if (isDefined_DoubleProperty(key)) {
            // The double comparison uses ==, so NaN never equals itself: setting NaN over a
            // defined NaN still stores it and fires an event. 0.0 and -0.0 count as equal, so
            // switching between them does nothing.
            if(getOwnDoubleProperty(key)==doubleVal){
                return;
            }
            oldValue = getOwnDoubleProperty(key);
        }
        
        setOwnDoubleProperty(key, doubleVal);
        changeSupport.dispatch(new DrawingModelEvent(this, key, oldValue));
    }


    @Override
    public void removeDoubleProperty(Key key) {
        if (isDefined_DoubleProperty(key)) {
            Double target = getOwnDoubleProperty(key);
            // clear the defined state. 
            shape_double_StateMask &= ~key.flag;
            changeSupport.dispatch(new DrawingModelEvent(this, key, target));
        }
    }


    public void removeOwnDoubleProperty(Key key) {
        shape_double_StateMask &= ~key.flag;
    }
    

    public void setOwnObjectProperty(Key key, Object objVal) {
        // set the defined state. 
        if (objVal != null) {
            // A null value clears the defined bit instead of setting it. This keeps the rule that
            // every defined object key holds a non-null value, which the equals calls elsewhere
            // rely on. The mask is a long, so 64 object keys fit.
            shape_object_StateMask |= key.flag;
        } else {
            shape_object_StateMask &= ~key.flag;
        }
        
        objectProps[key.index] = objVal;
    }


    @Override
    public boolean isDefined_ObjectProperty(Key key) {
        return (shape_object_StateMask & key.flag) != 0;
    }

    @Override
    public void setObjectProperty(Key key, Object objVal) {
        // special case : format properties are merged into the existing format.
        DrawingModelEvent e = null;
        Object oldValue = null;

        if (isDefined_ObjectProperty(key) == true) {
            // A defined effect key given a non-null format is merged, not replaced. If
            // updateFormatProperty refuses the format (fill not allowed, stroke not allowed, or
            // text on a non-text shape type), it returns null and nothing fires.
            if (ShapeTypes.isEffectKey(key) && objVal != null) {
            	e = updateFormatProperty(key, (Format)objVal);
            	if(e==null){
            		return;
            	}
            	changeSupport.dispatch(e);
            	return;
            } else {
            	// This runs only for a defined key, whose stored value is non-null, so calling
            	// equals on it cannot throw. A null objVal never equals it, so passing null clears
            	// the key and fires an event with the removed value.
            	if(getOwnObjectProperty(key).equals(objVal)){
                    return;
            	}
                oldValue = getOwnObjectProperty(key);
            }
        }

        // An undefined key is stored whatever objVal is, including null, and an event fires with a
        // null old value. Undefined effect keys take this path too, so the given format object
        // itself is stored, not a copy.
        setOwnObjectProperty(key, objVal);
        changeSupport.dispatch(new DrawingModelEvent(this, key, oldValue));
    }


    @Override
    public void removeObjectProperty(Key key) {
        if (isDefined_ObjectProperty(key)) {
            Object target = getOwnObjectProperty(key);
            // Storing null clears the defined bit through setOwnObjectProperty and drops the
            // array's reference to the old object.
            setOwnObjectProperty(key, null);
            changeSupport.dispatch(new DrawingModelEvent(this, key, target));
        }
    }


    public void removeOwnObjectProperty(Key key) {
        setOwnObjectProperty(key, null);
    }

    
	
    @Override
    public int getIntDefaultValue(Key key) {
        // Returns 1 for INT_PROP_8 (read by getShapeType) and INT_PROP_9 (read by getConnectType),
        // and 0 for every other int key, including the adjust-value keys. Keys are matched by flag
        // only.
        return (key.flag == INT_PROP_8.flag)||(key.flag == INT_PROP_9.flag)? 1 : 0;
    }
    
    @Override
    public boolean getBooleanDefaultValue(Key key) {
        // Returns true for BOOL_PROP_0, 6, 8, 9, 10, 14, 15 and 16. Every other key gets false,
        // including BOOL_PROP_11 and BOOL_PROP_7, whose explicit branches only restate the
        // starting value.
        boolean isDefault = false;
        
        if (key.flag == BOOL_PROP_11.flag) { // ASPECT_RATIO
            isDefault = false;
        } else if (key.flag == BOOL_PROP_6.flag) { // ROTATE_OK
            isDefault = true;
        } else if (key.flag == BOOL_PROP_7.flag) { // ARROW_OK
            isDefault = false;
        } else if (key.flag == BOOL_PROP_8.flag) { // FILL_OK
            isDefault = true;
        } else if (key.flag == BOOL_PROP_9.flag) { // STROKE_OK
            isDefault = true;
        } else if (key.flag == BOOL_PROP_10.flag) { // SHADOW_OK
            isDefault = true;
        } else if (key.flag == BOOL_PROP_0.flag) { // USER_DRAWN
            isDefault = true;
        } else if (key.flag == BOOL_PROP_14.flag) { // SHND_VISIBLE 
            isDefault = true;
        } else if (key.flag == BOOL_PROP_15.flag) { // LINE_BELOW_TEXT
            isDefault = true;
        } else if (key.flag == BOOL_PROP_16.flag) { // MANUALLY 
            isDefault = true;
        }
        
        return isDefault;
    }
    
    @Override
    public Object getObjectDefaultValue(Key key) {
        Object defaultValue = null;

        // Matches by flag, one branch per known object key. Any key without a branch, such as
        // OBJECT_PROP_3 or OBJECT_PROP_5, yields null. The shared static defaults and
        // DrawingDefaults arrays are returned as is, not copied.
        if (key.flag == OBJECT_PROP_2.flag) {
            defaultValue = DrawingDefaults.defaultConnectionAngles; // CONNECTION_ANGLES
        } else if (key.flag == OBJECT_PROP_25.flag) {
                defaultValue = DEFAULT_INSET; // WRAP_DISTANCE
        } else if (key.flag == OBJECT_PROP_8.flag) {
            defaultValue = DrawingDefaults.defaultConnectionPoints; // CONNECTION_LOCATION
        } else if (key.flag == OBJECT_PROP_4.flag) {
            defaultValue = CoordinateSpace.DEFAULT; // COORDINATE_SPACE
        } else if (key.flag == OBJECT_PROP_9.flag) {
            defaultValue = TextBoxRect.defaultRect; // TEXTBOX_RECT
        } else if (key.flag == OBJECT_PROP_13.flag) {
            defaultValue = DEFAULT_FILL_FORMAT; // FILL_FORMAT
        } else if (key.flag == OBJECT_PROP_14.flag) {
            defaultValue = DEFAULT_LINE_FORMAT; // LINE_FORMAT
        } else if (key.flag == OBJECT_PROP_18.flag) {
            defaultValue = DEFAULT_OUTER_SHADOW_FORMAT; // OUTERSHADOW_FORMAT
        } else if (key.flag == OBJECT_PROP_19.flag) {
            defaultValue = DEFAULT_INNER_SHADOW_FORMAT; // INNERSHADOW_FORMAT
        } else if (key.flag == OBJECT_PROP_20.flag) {
            defaultValue = DEFAULT_GLOW_FORMAT; // GLOW_FORMAT
        } else if (key.flag == OBJECT_PROP_21.flag) {
            defaultValue = DEFAULT_SOFT_EDGES_FORMAT; // SOFTEDGES_FORMAT
        } else if (key.flag == OBJECT_PROP_22.flag) {
            defaultValue = DEFAULT_REFLECTION_FORMAT; // REFLECTION_FORMAT
        } else if (key.flag == OBJECT_PROP_27.flag) {
        	defaultValue = DEFAULT_SHAPE_3D_FORMAT; // 3D_SHAPE_FORMAT
        } else if (key.flag == OBJECT_PROP_28.flag) {
        	defaultValue = DEFAULT_SCENE_3D_FORMAT; // 3D_SCENE_FORMAT
        } else if (key.flag == OBJECT_PROP_15.flag) {
            defaultValue = DEFAULT_BLIP_FORMAT; // BLIP_FORMAT
        } else if (key.flag == OBJECT_PROP_16.flag) {
        	defaultValue = DEFAULT_TEXT_FORMAT; // TEXT_FORMAT
   		} else if (key.flag == OBJECT_PROP_17.flag) {
        	defaultValue = DEFAULT_GEO_TEXT_FORMAT; // GEO_TEXT_FORMAT
   		} else if (key.flag == OBJECT_PROP_23.flag) {
        	defaultValue = DEFAULT_EXTRA_FORMAT; // EXTRA_FORMAT
        } else if (key.flag == OBJECT_PROP_24.flag) {
        	defaultValue = DEFAULT_POSITION_FORMAT; // POSITION_FORMAT
		} else {
            defaultValue = null;
        }

        return defaultValue;
    }


   public boolean isDefined_AdjustValue(int index) {
        // Adjust values use INT_PROPS indexed by position, not INT_PROPS_ALL. An index outside
        // INT_PROPS throws ArrayIndexOutOfBoundsException.
        return (shape_int_StateMask & INT_PROPS[index].flag) != 0;
    }


    public void setOwnAdjustValue(int index, int value) {
        shape_int_StateMask |= INT_PROPS[index].flag;
        // Writes array slot index itself, while setOwnIntProperty writes slot key.index. The two
        // meet only when INT_PROPS[index] has that same index. No event is fired.
        intProps[index] = value;
    }

    public int getOwnAdjustValue(int index){
    	// Reads the raw slot without checking the defined bit, so after removeOwnAdjustValue it
    	// still returns the last stored number.
    	return intProps[index];
    }

    
    @Override
    public  int getAdjustValue(int index) {
        // Goes through getIntProperty, so an undefined adjust value yields whatever getIntProperty
        // gives for that key, rather than the raw slot.
        return getIntProperty(INT_PROPS[index]);
    }


    @Override
    public void setAdjustValue(int index, int value) {
        // Routed through setIntProperty, so the equal-value check and the change event apply,
        // unlike setOwnAdjustValue.
        setIntProperty(INT_PROPS[index], value);
    }


    public void removeAdjustValue(int index) {
        removeIntProperty(INT_PROPS[index]);
    }


    public void removeOwnAdjustValue(int index) {
        shape_int_StateMask &= ~INT_PROPS[index].flag;
    }


    public int getConnectType() {
        // The connect type lives in INT_PROP_9, whose default in getIntDefaultValue is 1.
        return getIntProperty(INT_PROP_9);
    }


    public void setConnectType(int type) {
        setIntProperty(INT_PROP_9, type);
    }


    @Override
    public void setShapeType(int shapeType) {
        // The shape type lives in INT_PROP_8, whose default is 1. Defining it changes what
        // updateFormatProperty accepts for text and line formats.
        this.setIntProperty(INT_PROP_8, shapeType);
    }


    @Override
    public int getShapeType() {
        return this.getIntProperty(INT_PROP_8);
    }


    public void setPreservedProperties(SparseArray sparse) {
        // The sparse array is stored by reference through setObjectProperty; an equal array
        // already stored leaves the key unchanged with no event.
        setObjectProperty(OBJECT_PROP_3, sparse);
    }


    public SparseArray getPreservedProperties() {
        return (SparseArray) getObjectProperty(OBJECT_PROP_3);
    }
	

    @Override
    public long getShapeID() {
        // The shape ID and the two ID keys further down use the long mask, which has room for only
        // 8 defined keys.
        return getLongProperty(LONG_PROP_0);
    }


    @Override
    public void setShapeID(long id) {
        setLongProperty(LONG_PROP_0, id);
    }


    @Override
    public double getRotation() {
        // The rotation is stored as given in DOUBLE_PROP_0; nothing here wraps or limits the
        // angle.
        return getDoubleProperty(DOUBLE_PROP_0);
    }


    @Override
    public void setRotation(double degree) {
        setDoubleProperty(DOUBLE_PROP_0, degree);
    }


    @Override
    public CoordinateSpace getCoordinateSpace() {
        return (CoordinateSpace) getObjectProperty(OBJECT_PROP_4);
    }


    @Override
    public void setCoordinateSpace(CoordinateSpace coor) {
        setObjectProperty(OBJECT_PROP_4, coor);
    }


    @Override
    public ShapeCopyable getBounds() {
        // OBJECT_PROP_5 has no default in getObjectDefaultValue, so this getter falls back to
        // whatever getObjectProperty gives for an undefined key.
        return (ShapeCopyable) getObjectProperty(OBJECT_PROP_5);
    }


    @Override
    public void setBounds(ShapeCopyable bounds) {
        setObjectProperty(OBJECT_PROP_5, bounds);
    }


    @Override
    public DeepCopyable getClientData() {
        return (DeepCopyable) getObjectProperty(OBJECT_PROP_6);
    }


    @Override
    public void setClientData(DeepCopyable data) {
        setObjectProperty(OBJECT_PROP_6, data);
    }


    @Override
    public ValueCopyable getClientTextbox() {
        return (ValueCopyable) getObjectProperty(OBJECT_PROP_7);
    }


    @Override
    public void setClientTextbox(ValueCopyable tb) {
        setObjectProperty(OBJECT_PROP_7, tb);
    }


    public ArgumentPoint[] getConnectLocation() {
        // When no own value is stored, the default is the shared
        // DrawingDefaults.defaultConnectionPoints array, so writing into the returned array would
        // change it for every such shape.
        return (ArgumentPoint[]) getObjectProperty(OBJECT_PROP_8);
    }


    public void setConnectLocation(ArgumentPoint[] location) {
        setObjectProperty(OBJECT_PROP_8, location);
    }


    public int[] getConnectAngles() {
        // Same sharing rule: the default here is DrawingDefaults.defaultConnectionAngles.
        return (int[]) getObjectProperty(OBJECT_PROP_2);
    }


    public void setConnectAngles(int[] angles) {
        setObjectProperty(OBJECT_PROP_2, angles);
    }


    @Override
    public TextBoxRect getTextboxRect() {
        return (TextBoxRect) getObjectProperty(OBJECT_PROP_9);
    }


    public void setTextBoxRect(TextBoxRect textboxRect) {
        setObjectProperty(OBJECT_PROP_9, textboxRect);
    }


    public Point[] getWrapPolygonVertices() {
        return (Point[]) getObjectProperty(OBJECT_PROP_10);
    }

    
    @Override
    public void setWrapPolygonVertices(Point[] vertices) {
        setObjectProperty(OBJECT_PROP_10, vertices);
    }
    
    @Override
    public Insets getWrapDistance() {
    	// Undefined distance falls back to DEFAULT_INSET, the one shared Insets object.
    	return (Insets) getObjectProperty(OBJECT_PROP_25);
    }

    
    public void setWrapDistance(Insets insets) {
    	setObjectProperty(OBJECT_PROP_25, insets);
    }
    
    public DrawingMLCTScene3D getScene3d() {
    	return (DrawingMLCTScene3D) getObjectProperty(OBJECT_PROP_11);
    }
    
    public void setScene3d(DrawingMLCTScene3D  scene3d) {
    	setObjectProperty(OBJECT_PROP_11, scene3d);
    }
 
    public DrawingMLCTShape3D getSp3d() {
    	return (DrawingMLCTShape3D) getObjectProperty(OBJECT_PROP_12);
    }
    
    public void setSp3d(DrawingMLCTShape3D  sp3d) {
    	setObjectProperty(OBJECT_PROP_12, sp3d);
    }

	@Override
	public FillFormat getFillFormat() {
		// Format getters return the stored format; when none is stored, they return the shared
		// default instance from getObjectDefaultValue.
		return (FillFormat) getObjectProperty(OBJECT_PROP_13);
	}
	
	@Override
	public void setFillFormat(FillFormat fillFormat) {
		// Setting a fill format on a shape that already has one merges it into the stored format.
		// When isFillOK is false, the merge is refused and nothing changes.
		setObjectProperty(OBJECT_PROP_13, fillFormat);
	}
	
	@Override
	public LineFormat getLineFormat() {
		return (LineFormat) getObjectProperty(OBJECT_PROP_14);
	}
	
	@Override
	public void setLineFormat(LineFormat lineFormat) {
		// A merged line format is dropped when stroke is not allowed, and loses its arrow, join
		// and dash entries when the shape type does not allow them; see updateFormatProperty.
		setObjectProperty(OBJECT_PROP_14, lineFormat);
	}
	

	@Override
	public BlipFormat getBlipFormat() {
		return (BlipFormat) getObjectProperty(OBJECT_PROP_15);
	}
	
	@Override
	public void setBlipFormat(BlipFormat blipFormat) {
		setObjectProperty(OBJECT_PROP_15, blipFormat);
	}
	
	@Override
	public TextFormat getTextFormat() {
		return (TextFormat) getObjectProperty(OBJECT_PROP_16);
	}
	
	@Override
	public void setTextFormat(TextFormat textFomrat) {
		// If the shape type is defined and not text capable, a merge into an existing text format
		// is refused.
		setObjectProperty(OBJECT_PROP_16, textFomrat);
	}
	
	@Override
	public GeoTextFormat getGeoTextFormat() {
		return (GeoTextFormat) getObjectProperty(OBJECT_PROP_17);
	}
	
	@Override
	public void setGeoTextFormat(GeoTextFormat textFomrat) {
		setObjectProperty(OBJECT_PROP_17, textFomrat);
	}
	
	@Override
	public boolean isInkType() {
		// The ink flag reads BOOL_PROP_19, which has no branch in getBooleanDefaultValue.
		return getBooleanProperty(BOOL_PROP_19);
	}

	@Override
	public void setInkType(boolean p) {
		this.setBooleanProperty(BOOL_PROP_19, p);
	}


	@Override
	public void setOuterShadowFormat(OuterShadowFormat shadow) {
		// Shadow, glow, soft-edge and reflection setters merge into the stored effect format when
		// one exists, via setObjectProperty.
		setObjectProperty(OBJECT_PROP_18, shadow);
	}

	@Override
	public OuterShadowFormat getOuterShadowFormat() {
		return (OuterShadowFormat) getObjectProperty(OBJECT_PROP_18);
	}


	@Override
	public void setInnerShadowFormat(InnerShadowFormat shadow) {
		setObjectProperty(OBJECT_PROP_19, shadow);		
	}

	@Override
	public InnerShadowFormat getInnerShadowFormat() {
		return (InnerShadowFormat) getObjectProperty(OBJECT_PROP_19);
	}


	@Override
	public void setGlowFormat(GlowFormat glow) {
		setObjectProperty(OBJECT_PROP_20, glow);		
	}

	@Override
	public GlowFormat getGlowFormat() {
		return (GlowFormat) getObjectProperty(OBJECT_PROP_20);
	}


	@Override
	public void setSoftEdgesFormat(SoftEdgesFormat softEdges) {
		setObjectProperty(OBJECT_PROP_21, softEdges);
	}


	@Override
	public SoftEdgesFormat getSoftEdgesFormat() {
		return (SoftEdgesFormat) getObjectProperty(OBJECT_PROP_21);
	}


	@Override
	public void setReflectionFormat(ReflectionFormat reflection) {
		setObjectProperty(OBJECT_PROP_22, reflection);
	}


	@Override
	public ReflectionFormat getReflectionFormat() {
		return (ReflectionFormat) getObjectProperty(OBJECT_PROP_22);
	}

	
	/**
	 * Extra and position formats follow the same merge-or-store rule, keyed by OBJECT_PROP_23 and
	 * OBJECT_PROP_24.
	 */
	public ExtraFormat getExtraFormat() {
		return (ExtraFormat) getObjectProperty(OBJECT_PROP_23);
	}


	public void setExtraFormat(ExtraFormat extra) {
		setObjectProperty(OBJECT_PROP_23, extra);
	}

	
	
	
	public PositionFormat getPositionFormat() {
		return (PositionFormat) getObjectProperty(OBJECT_PROP_24);
	}


	public void setPositionFormat(PositionFormat position) {
		setObjectProperty(OBJECT_PROP_24, position);
	}

	public void setFHdr(boolean p){
		// BOOL_PROP_24 has no default branch, so an unset value falls to false in
		// getBooleanDefaultValue.
		this.setBooleanProperty(BOOL_PROP_24, p);
	}
	
	
	public boolean getFHdr() {
		return this.getBooleanProperty(BOOL_PROP_24);
	}


	
	
	
	public void setZKey(int z){
		// The z key uses INT_PROP_10 and defaults to 0.
		this.setIntProperty(INT_PROP_10, z);
	}
	
	public int getZKey(){
		return this.getIntProperty(INT_PROP_10);
	}


	public long getIdKey() {
		return this.getLongProperty(LONG_PROP_1);
	}


	@Override
	public void setIdKey(long idKey) {
		// Stored in LONG_PROP_1; the change event fires only when the value differs from a defined
		// one.
		this.setLongProperty(LONG_PROP_1, idKey);		
	}


	public long getSpIdKey() {
		return this.getLongProperty(LONG_PROP_2); 
	}


	@Override
	public void setSpIdKey(long spidKey) {
		this.setLongProperty(LONG_PROP_2, spidKey);		
	}
	
	
	public Rule.ConnectorRule getAttachedRule() {
		// The connector rule is stored by reference in OBJECT_PROP_26, with no default.
		return (Rule.ConnectorRule) getObjectProperty(OBJECT_PROP_26);
	}
	
	
	public void setAttachedRule(Rule.ConnectorRule rule){
		setObjectProperty(OBJECT_PROP_26, rule);
	}


	/**
	 * Puts a single property without firing an event.
	 * Non-empty format values are merged into the existing format.
	 * Returns the change event, or null if the value did not change.
	 */
	protected DrawingModelEvent putProperty(Key key, Object value) {
    	//special case...
    	DrawingModelEvent e = null;
    	// A non-empty format for an effect key goes straight to updateFormatProperty. Its result
    	// is returned without dispatching, so the caller decides when listeners hear of it. A null
    	// or empty format falls through to plain storage.
    	if(ShapeTypes.isEffectKey(key)){
    		Format fmt = (Format) value;
    		if (fmt != null && fmt.isEmpty() == false) {
    			return updateFormatProperty(key, fmt);
        	}
    	}
    	
    	// getOwnValue and remove come from Format. A null value removes the key and returns an
    	// event even when nothing was stored, with a null old value in that case.
    	Object oldValue = getOwnValue(key);
    	if (value == null) {
    		remove(key);
    	} else if (value.equals(oldValue) == true) {
            // An equal value gives null, which putAll treats as no change and leaves out of the
            // old-value map.
            return null;
        } else {
        	put(key, value);
        }

        e = new DrawingModelEvent(this, key, oldValue);
        return e;
    }
    
	/**
	 * It puts all (key, value) Map into the DefaultShape properties.
	 * It checks properties which are equal 
	 * 
	 */
    public void putAll(Map props) {
    	// Maps each changed key to its old value and fires one event for the whole batch, and only
    	// if at least one key changed. Every map key must be a Key, or the cast throws
    	// ClassCastException.
    	HashMap oldValue = new HashMap();
    	for(Object oKey: props.keySet()){
    		Key key = (Key)oKey;
            // putProperty never dispatches, so listeners see no per-key events during the loop.
            DrawingModelEvent e = putProperty(key, props.get(oKey));
            if(e!=null){
                oldValue.put(oKey, e.oldValue);
            }
    	}
    	
    	if(!oldValue.isEmpty()){
        	DrawingModelEvent e = new DrawingModelEvent(this, oldValue);
        	changeSupport.dispatch(e);
        }
    }

    /**
     * Merges a copy of the given format into the format stored under the key.
     * 
     * @param key the format property key.
     * @param f the format to merge.
     * @return the change event carrying the old value, or null if the format was not applied.
     */
    protected DrawingModelEvent updateFormatProperty(Key key, Format f){
    	// Returns null when the format is refused, and a non-null event otherwise, so callers can
    	// tell a refused merge from an applied one.
    	DrawingModelEvent e = null;
        // special case
        if ((key.flag == OBJECT_PROP_13.flag && this.isFillOK() == false) // FILL_FORMAT
            || (key.flag == OBJECT_PROP_16.flag && this.isDefined_IntProperty(
                        INT_PROP_8) == true // TEXT_FORMAT && SHAPE_TYPE
                && ShapeTypes.isTextCapableType(this.getShapeType()) == false)) {
            // remain old value 
        } else {
            // The incoming format is copied first, so stripping line entries below and merging
            // later never change the caller's object.
            Format newValue = f.copyFormat();
            // LINE_FORMAT is checked with equals here, while the other keys are compared by flag.
            if (key.equals(OBJECT_PROP_14) == true) { // LINE_FORMAT
                // check strokeOK
                if (isStrokeOK() == false) {
                    return e;
                }
                // Shapes that do not allow arrows lose line join, miter limit, and arrow type and
                // width at both ends from the copy, so those entries never reach the stored line
                // format.
                if (ShapeTypes.isArrowAllowed(this) == false) {
                	((LineFormat) newValue).removeIntProperty(LineFormat.lineJoin);
                	((LineFormat) newValue).removeDoubleProperty(LineFormat.miterLimit);
                	((LineFormat) newValue).removeIntProperty(LineFormat.startArrowType);
                	((LineFormat) newValue).removeIntProperty(LineFormat.endArrowType);
                	((LineFormat) newValue).removeIntProperty(LineFormat.startArrowWidth);
                	((LineFormat) newValue).removeIntProperty(LineFormat.endArrowWidth);
              }
                if(ShapeTypes.supportsLineDash(getShapeType()) == false) {
                	((LineFormat) newValue).removeIntProperty(LineFormat.dashStyle);
                }
            }

            Object oldValue = null;
            Format target = (Format)getOwnObjectProperty(key);
            // A missing or constant target is replaced by the copy and the event's old value stays
            // null. Otherwise the existing target is changed in place, so anyone holding it sees
            // the merge. The old value is a copy taken before the merge.
            if(target==null || target.isConstant){
            	//set directly
            	setOwnObjectProperty(key, newValue);
            } else{
                // merge into the existing format
            	oldValue = target.copyFormat();
            	// Only keys defined in the new format are written. Keys defined only in the target
            	// keep their values, so merging a fill format that sets one colour leaves the
            	// target's other fill entries as they were.
            	Iterator iKey = newValue.getKeySet().iterator();
                while(iKey.hasNext()) {
                	Key next = (Key)iKey.next();
            		target.put(next, newValue.get(next));
                    if (newValue.isAdditionalPropertyDefined(next)) {
                    	target.putAdditionalProperty(next, newValue.getAdditionalProperty(next));
                    }
                }
            }

            e = new DrawingModelEvent(this, key, oldValue); 
        }
        
    	return e;
	}

    /**
     * Copies all defined properties of the given format into this shape
     * and fires one change event holding the replaced values.
     */
	@Override
	public void putAllFrom(Format fmt) {
		Format oldOne = null;
		try {
			// A fresh instance of the runtime class collects the replaced values, so the class
			// needs a no-argument constructor. On any failure the error is logged at debug level
			// and nothing is copied.
			oldOne = (Format) this.getClass().newInstance();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.DRAWING, e.getMessage(), e);
			return;
		}
		// getKeySet builds a new HashSet, so this is a snapshot taken before the copy.
		Set keysBefore = getKeySet();
		oldOne = this.putAllProperty(oldOne, fmt);
		
		
		// Fires if values were replaced or the defined key set changed. For example, if fmt
		// defines only BOOL_PROP_2 and this shape does not, oldOne stays empty but the key set
		// grows by one, so one event still goes out.
		if(oldOne.isEmpty()==false || keysBefore.equals(getKeySet())==false){
        	DrawingModelEvent e = new DrawingModelEvent(this, oldOne);
        	changeSupport.dispatch(e);
        }

		
	}


	/**
     * Copies the defined properties of ipt into this shape and records
     * the replaced values in opt, which is returned.
     */
	protected Format putAllProperty(Format opt, Format ipt){
		// Both formats must be DefaultShape instances or the casts throw ClassCastException. opt
		// gets old values for keys that were defined and differed; keys newly defined here stay
		// undefined in opt.
		DefaultShape oldFormat = (DefaultShape)opt;
		DefaultShape newFormat = (DefaultShape)ipt;
		{

		    int count = BOOL_PROPS.length;

		    for (int i = 0; i < count; ++i) {
		        // Only keys defined in the source are visited; keys undefined there are kept here,
		        // never removed. An equal defined value is skipped, so opt records only real
		        // replacements.
		        if (newFormat.isDefined_BooleanProperty(BOOL_PROPS[i]) == true) {
		            if (this.isDefined_BooleanProperty(BOOL_PROPS[i])) {
		        		if(this.getOwnBooleanProperty(BOOL_PROPS[i])==newFormat.getOwnBooleanProperty(BOOL_PROPS[i])){
		        			//there is nothing to do
		        		} else{
		        			// The old value is recorded into opt before this shape is overwritten;
		        			// the reverse order would record the new value.
		        			oldFormat.setOwnBooleanProperty(BOOL_PROPS[i], this.getOwnBooleanProperty(BOOL_PROPS[i]));
		        			this.setOwnBooleanProperty(BOOL_PROPS[i], newFormat.getOwnBooleanProperty(BOOL_PROPS[i]));
		        		}
		            } else {
		            	// This key was not defined here, so opt is left without it; that undefined
		            	// state marks the key as newly added.
		            	oldFormat.removeOwnBooleanProperty(BOOL_PROPS[i]);
		            	this.setOwnBooleanProperty(BOOL_PROPS[i], newFormat.getOwnBooleanProperty(BOOL_PROPS[i]));
		            }
		        }
		    }
		}
		
		{
		    // Int keys use the full INT_PROPS_ALL table, which also covers the adjust values.
		    int count = INT_PROPS_ALL.length;

		    for (int i = 0; i < count; ++i) {
		        if (newFormat.isDefined_IntProperty(INT_PROPS_ALL[i]) == true) {
		            if (this.isDefined_IntProperty(INT_PROPS_ALL[i])) {
		        		if(this.getOwnIntProperty(INT_PROPS_ALL[i])==newFormat.getOwnIntProperty(INT_PROPS_ALL[i])){
		        			//there is nothing to do
		        		} else{
		        			oldFormat.setOwnIntProperty(INT_PROPS_ALL[i], this.getOwnIntProperty(INT_PROPS_ALL[i]));
		        			this.setOwnIntProperty(INT_PROPS_ALL[i], newFormat.getOwnIntProperty(INT_PROPS_ALL[i]));
		        		}
		            } else {
		            	oldFormat.removeOwnIntProperty(INT_PROPS_ALL[i]);
		            	this.setOwnIntProperty(INT_PROPS_ALL[i], newFormat.getOwnIntProperty(INT_PROPS_ALL[i]));
		            }
		        }
		    }
		}

		{
		    int count = LONG_PROPS.length;

		    for (int i = 0; i < count; ++i) {
		        if (newFormat.isDefined_LongProperty(LONG_PROPS[i]) == true) {
		            if (this.isDefined_LongProperty(LONG_PROPS[i])) {
		        		if(this.getOwnLongProperty(LONG_PROPS[i])==newFormat.getOwnLongProperty(LONG_PROPS[i])){
		        			//there is nothing to do
		        		} else{
		        			oldFormat.setOwnLongProperty(LONG_PROPS[i], this.getOwnLongProperty(LONG_PROPS[i]));
		        			this.setOwnLongProperty(LONG_PROPS[i], newFormat.getOwnLongProperty(LONG_PROPS[i]));
		        		}
		            } else {
		            	oldFormat.removeOwnLongProperty(LONG_PROPS[i]);
		            	this.setOwnLongProperty(LONG_PROPS[i], newFormat.getOwnLongProperty(LONG_PROPS[i]));
		            }
		        }
		    }
		}
		
		
		{
		    int count = DOUBLE_PROPS.length;

		    for (int i = 0; i < count; ++i) {
		        if (newFormat.isDefined_DoubleProperty(DOUBLE_PROPS[i]) == true) {
		            if (this.isDefined_DoubleProperty(DOUBLE_PROPS[i])) {
		        		if(this.getOwnDoubleProperty(DOUBLE_PROPS[i])==newFormat.getOwnDoubleProperty(DOUBLE_PROPS[i])){
		        			//there is nothing to do
		        		} else{
		        			oldFormat.setOwnDoubleProperty(DOUBLE_PROPS[i], this.getOwnDoubleProperty(DOUBLE_PROPS[i]));
		        			this.setOwnDoubleProperty(DOUBLE_PROPS[i], newFormat.getOwnDoubleProperty(DOUBLE_PROPS[i]));
		        		}
		            } else {
		            	oldFormat.removeOwnDoubleProperty(DOUBLE_PROPS[i]);
		            	this.setOwnDoubleProperty(DOUBLE_PROPS[i], newFormat.getOwnDoubleProperty(DOUBLE_PROPS[i]));
		            }
		        }
		    }
		}

		{
		    int count = OBJECT_PROPS.length;

		    for (int i = 0; i < count; ++i) {
		        // Unlike the primitive loops, object keys are written through setObjectProperty.
		        // Each write fires its own event, and defined effect keys are merged into the
		        // existing format, with the stored format itself recorded in opt.
		        if (newFormat.isDefined_ObjectProperty(OBJECT_PROPS[i])) {
		            if (this.isDefined_ObjectProperty(OBJECT_PROPS[i])) {
		            	// Defined object values are never null, so calling equals on this side
		            	// cannot throw.
		            	if(this.getOwnObjectProperty(OBJECT_PROPS[i]).equals(
		            			newFormat.getOwnObjectProperty(OBJECT_PROPS[i]) )){
		        			//there is nothing to do

		            	} else{
		            		oldFormat.setOwnObjectProperty(OBJECT_PROPS[i], this.getOwnObjectProperty(OBJECT_PROPS[i]));
		            		Object source = newFormat.getOwnObjectProperty(OBJECT_PROPS[i]);
		        		// Formats are deep copied and Copyable values cloned, so this shape never
		        		// shares them with the source. Any other object is shared by reference.
		        		if (source instanceof Format) {
		                     this.setObjectProperty(OBJECT_PROPS[i], ((Format) source).copyFormat());
		                 } else if (source instanceof Copyable) {
		                     this.setObjectProperty(OBJECT_PROPS[i], ((Copyable) source).clone());
		                 } else {
		                     this.setObjectProperty(OBJECT_PROPS[i], source);
		                 }
		            	}
		            } else {
		            	oldFormat.removeOwnObjectProperty(OBJECT_PROPS[i]);
		            	Object source = newFormat.getOwnObjectProperty(OBJECT_PROPS[i]);
		            	
                        // For an undefined key, the copy is stored through setObjectProperty's
                        // plain path, because the key is not yet defined and no merge can occur.
                        if (source instanceof Format) {
                            this.setObjectProperty(OBJECT_PROPS[i], ((Format) source).copyFormat());
                        } else if (source instanceof Copyable) {
                            this.setObjectProperty(OBJECT_PROPS[i], ((Copyable) source).clone());
                        } else {
                            this.setObjectProperty(OBJECT_PROPS[i], source);
                        }
		            }
		        }
		    }
		}
		
		return oldFormat;
	}
	
 
	
	/**
	 * copy format all properties.
	 */
	@Override
	public Format copyFormat(Format ipt){
		// super.copyFormat builds the target. Every defined value of each type is then written
		// silently with the setOwn methods, so the copy fires no events.
		DefaultShape opt = (DefaultShape)super.copyFormat(ipt);
	    int count = BOOL_PROPS.length;

	    for (int i = 0; i < count; ++i) {
	        if (this.isDefined_BooleanProperty(BOOL_PROPS[i]) == true) {
	            opt.setOwnBooleanProperty(BOOL_PROPS[i], this.getOwnBooleanProperty(BOOL_PROPS[i]));
	        }
	    }

	    count = INT_PROPS_ALL.length;

	    for (int i = 0; i < count; ++i) {
	        if (this.isDefined_IntProperty(INT_PROPS_ALL[i]) == true) {
	            opt.setOwnIntProperty(INT_PROPS_ALL[i], this.getOwnIntProperty(INT_PROPS_ALL[i]));
	        }
	    }
	    
	    count = DOUBLE_PROPS.length;

	    for (int i = 0; i < count; ++i) {
	        if (this.isDefined_DoubleProperty(DOUBLE_PROPS[i]) == true) {
	            opt.setOwnDoubleProperty(DOUBLE_PROPS[i], this.getOwnDoubleProperty(DOUBLE_PROPS[i]));
	        }
	    }

	    count = LONG_PROPS.length;

	    for (int i = 0; i < count; ++i) {
	        if (this.isDefined_LongProperty(LONG_PROPS[i]) == true) {
	            opt.setOwnLongProperty(LONG_PROPS[i], this.getOwnLongProperty(LONG_PROPS[i]));
	        }
	    }

	    count = OBJECT_PROPS.length;

	    for (int i = 0; i < count; ++i) {
	        if (this.isDefined_ObjectProperty(OBJECT_PROPS[i]) == true) {
	        	Object source = getOwnObjectProperty(OBJECT_PROPS[i]);
	        	// Effect keys are cast to Format and deep copied, so the copy never shares a
	        	// format that a later merge would change in place.
	        	if(ShapeTypes.isEffectKey(OBJECT_PROPS[i])){
	        		opt.setOwnObjectProperty(OBJECT_PROPS[i], ((Format)source).copyFormat());
	        	} else{
		        	// Copyable values are cloned and anything else is shared by reference, so such
		        	// objects stay linked between the copy and this shape.
		        	if (source instanceof Copyable) {
		        		opt.setOwnObjectProperty(OBJECT_PROPS[i], ((Copyable)source).clone());
                    } else {
                        opt.setOwnObjectProperty(OBJECT_PROPS[i], source);
                    }
	        	}
	        }
	    }

		return opt;
	}

    @Override
    public Set getKeySet(){
    	// A new set of every defined key across the five tables, built fresh on each call, so
    	// callers can keep it as a snapshot, as putAllFrom does.
    	Set set = new HashSet();
	    int count = BOOL_PROPS.length;

	    for (int i = 0; i < count; ++i) {
	        if (this.isDefined_BooleanProperty(BOOL_PROPS[i]) == true) {
	            set.add(BOOL_PROPS[i]);
	        }
	    }

	    count = INT_PROPS_ALL.length;

	    for (int i = 0; i < count; ++i) {
	        if (this.isDefined_IntProperty(INT_PROPS_ALL[i]) == true) {
	            set.add(INT_PROPS_ALL[i]);
	        }
	    }
	    
	    count = DOUBLE_PROPS.length;

	    for (int i = 0; i < count; ++i) {
	        if (this.isDefined_DoubleProperty(DOUBLE_PROPS[i]) == true) {
	            set.add(DOUBLE_PROPS[i]);
	        }
	    }

	    count = LONG_PROPS.length;

	    for (int i = 0; i < count; ++i) {
	        if (this.isDefined_LongProperty(LONG_PROPS[i]) == true) {
	            set.add(LONG_PROPS[i]);
	        }
	    }

	    count = OBJECT_PROPS.length;

	    for (int i = 0; i < count; ++i) {
	        if (this.isDefined_ObjectProperty(OBJECT_PROPS[i]) == true) {
	            set.add(OBJECT_PROPS[i]);
	        }
	    }

    	return set;
    }
    

    // key.type : 0 object, 1 boolean, 2 int, 3 long, 4 double
    public void putOwnValue(Key key, Object value){
    	// The type codes must match the value's boxed class, or the cast throws
    	// ClassCastException. A null value for a primitive type throws NullPointerException on
    	// unboxing, while type 0 accepts null and clears the key.
    	switch(key.type){
    	case 1:
    		setOwnBooleanProperty(key, (Boolean) value);
    		break;
    	case 4:
    		setOwnDoubleProperty(key, (Double) value);
    		break;
    	case 2:
    		setOwnIntProperty(key, (Integer) value);
    		break;
    	case 3:
    		setOwnLongProperty(key, (Long) value);
    		break;
    	case 0:
    		setOwnObjectProperty(key, value);
    		break;
    	default: 
    		// Any type code outside 0 to 4 means the key belongs to no table this class stores.
    		throw new IllegalStateException("Wrong Key. Please check again.");
    	}
    }

    public void removeOwnValue(Key key){
    	// Silent removal dispatched on the same type codes as putOwnValue.
    	switch(key.type){
    	case 1:
    		removeOwnBooleanProperty(key);
    		break;
    	case 4:
    		removeOwnDoubleProperty(key);
    		break;
    	case 2:
    		removeOwnIntProperty(key);
    		break;
    	case 3:
    		removeOwnLongProperty(key);
    		break;
    	case 0:
        	removeOwnObjectProperty(key);
    		break;
    	default: 
    		throw new IllegalStateException("Wrong Key. Please check again.");
    	}
    }

    /**
     * Get the name of this format.
     */
    public String getName(){
    	// Every instance of this class returns the same name.
    	return SHAPE_PROPERTY;
    }


    // ---------------------------------------------------------------------------------------------
    // 3D Shape Format
    // ---------------------------------------------------------------------------------------------

    @Override
    public Scene3DFormat getScene3DFormat() {
    	// The scene 3D format is OBJECT_PROP_28 and the shape 3D format OBJECT_PROP_27. Both are
    	// effect-style defaults in getObjectDefaultValue, separate from the raw objects behind
    	// getScene3d and getSp3d.
    	return (Scene3DFormat) getObjectProperty(OBJECT_PROP_28);
    }
    
    @Override
    public void setScene3DFormat(Scene3DFormat format) {
    	setObjectProperty(OBJECT_PROP_28, format);
    }

    @Override
    public Shape3DFormat getShape3DFormat() {
    	return (Shape3DFormat) getObjectProperty(OBJECT_PROP_27);
    }
    
    @Override
    public void setShape3DFormat(Shape3DFormat format) {
    	setObjectProperty(OBJECT_PROP_27, format);
    }


}
