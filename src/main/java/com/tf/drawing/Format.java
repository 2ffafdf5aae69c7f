/*
 * Stores drawing format properties in five typed arrays (boolean, double, int, long, Object), each
 * slot addressed by a Key's index, and resolves reads through a fallback chain. A typed getter
 * returns its own slot when the matching isDefined_ method reports the key. Otherwise it tries the
 * format held under STYLE_REFERENCE, then the one under RESOLVE_PARENT (recursing up that chain),
 * and finally a per-type default. The generic get, put, remove, isDefined and getDefaultValue
 * methods dispatch on Key.type to the typed methods. Setters refuse writes while isConstant is
 * true, and a side map of extra properties is carried over by copyFormat.
 */
package com.tf.drawing;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.IShape.Key;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Format implements Serializable {
    private static final long serialVersionUID = 6279910466433565198L;
    /**
     * Key under which the fallback parent format is stored in the Object array; getObjectProperty
     * recognises it by its flag so that looking up the parent itself never walks the parent chain.
     */
    public static final Key RESOLVE_PARENT = new Key(1L, 0, 0);
    /**
     * Key under which the style format is stored; getObjectProperty recognises it by flag so that
     * reading the style reference does not consult the style reference again.
     */
    public static final Key STYLE_REFERENCE = new Key(2L, 0, 1);
    /**
     * Slots indexed by Key.index; none of the constructors here allocate these arrays, so they
     * must exist before any getOwn or set call on that type.
     */
    protected boolean[] booleanProps;
    protected double[] doubleProps;
    protected int[] intProps;
    protected long[] longProps;
    protected Object[] objectProps;
    /**
     * While true, every set*Property call throws IllegalStateException; equals also compares this
     * flag.
     */
    protected boolean isConstant;
    protected HashMap map;
    /**
     * Extra Key-to-value pairs kept outside the typed arrays; created by the name constructors or
     * lazily by putAdditionalProperty, copied by copyFormat and compared in equals.
     */
    protected HashMap additionalMap;
    protected String name;

    /**
     * newInstance reflectively calls the runtime class's no-argument constructor, so a subclass
     * must provide an accessible one; both maps stay null here.
     */
    protected Format() {
        isConstant = false; 
    }
    
    /**
     * The only constructor path that creates map and additionalMap up front.
     */
    protected Format(String name) {
        isConstant = false; 
        map = new HashMap();
        additionalMap = new HashMap();
        this.name = name;
    }

    protected Format(boolean isConstant) {
        this.isConstant = isConstant; 
    }
    
    protected Format(String name, boolean isConstant) {
        // Delegates first so both maps are created, then overrides the constant flag.
        this(name);
        this.isConstant = isConstant;
    }

    /**
     * Goes through isDefined_ObjectProperty, so only this format's own slot counts, not one
     * inherited from a parent or style.
     */
    public boolean isDefined_ResolveParent() { 
        return isDefined_ObjectProperty(RESOLVE_PARENT); 
    }
    public void setResolveParent(Object master){ setObjectProperty(RESOLVE_PARENT, master); }
    public Object getResolveParent(){ return getObjectProperty(RESOLVE_PARENT); }
    
    public boolean isDefined_StyleReference() { 
        return isDefined_ObjectProperty(STYLE_REFERENCE); 
    }
    public void setStyleReference(Object styleRef){ setObjectProperty(STYLE_REFERENCE, styleRef); }
    public Object getStyleReference(){ return getObjectProperty(STYLE_REFERENCE); }
    
    /** Dumps properties */
    public static final void dump(Map props) {
        dump(props, 0);
    } /* dump */
    
    /**
     * Logs each map entry at the given number of tab indents via dumpProps.
     */
    public static final void dump(Map props, int depth) {
        Format.dumpProps(props, depth);
    } /* dump */
    
    public static final void dump(Format format) {
    	dump(format, 0);
    }
    
    public static final void dump(Format format, int depth) {
    	// Prefixes one tab per depth level, so depth 2 gives two tabs before format.toString(),
    	// logged at debug level under the drawing category.
    	StringBuffer sb = new StringBuffer();
    	int i =0;
    	for(i = 0; i < depth; i++)
    		sb.append("\t");
    	sb.append(format.toString());
    	 TFLog.debug(Category.DRAWING, sb.toString());    	
    }

    /**
     * Map values must be non-null, since value.getClass() is called on each non-Format value.
     * Nested Format values, except DrawingContext, are logged through their own dump(depth) at the
     * same indent. All other values become one element line.
     */
    private static final void dumpProps(Map props, int depth) {
        Object key;
        Object value;
        for (Iterator i = props.keySet().iterator(); i.hasNext(); ) {
            key = i.next();
            value = props.get(key);
            if(value instanceof Format && !(value instanceof DrawingContext)) {
                ((Format)value).dump(depth);
            } else {            
                StringBuffer buff = new StringBuffer();
                for (int j = 0; j < depth; ++j) buff.append("\t");
                
                //  If the value is an array we check for individual values
                //  inside it so that we can display their values on the
                //  console (otherwise the console would only display the
                //  value's hashcode).
                if (value.getClass().isArray()) {
                    StringBuffer vb = new StringBuffer();
                    // Expands arrays element by element, so an int array {3, 5} is shown as "  [0]
                    // : 3  [1] : 5" instead of the array's identity string.
                    for (int j=0; j<Array.getLength(value); ++j) {
                        vb.append("  [" + j + "] : " + Array.get(value, j));
                    }
                    value = vb.toString();
                }
                
                // Produces lines such as < key = "k"  value = "v" /> after the indent.
                buff.append("< key = \""+ key +"\"  value = \""+value+"\" />");
                 TFLog.debug(Category.DRAWING, buff.toString());
                
            }
        } /* for */    
    }

    /** Dumps properties */
    public void dump() {
        dump(0);
    } /* dump */

    /** Dumps properties */
    public void dump(int depth) {
        dump(this, depth);
    } /* dump */

    @Override
    public String toString() {
        // getResolveParent goes through getObjectProperty and the parent's own toString, so the
        // text nests every ancestor on the resolve chain.
        return "<master= " + getResolveParent() + " objectID = " + super.toString() + ">";
    }
    
    public boolean isConstant() {
        return isConstant;
    }
    
    public void setConstant(boolean constant) {
        isConstant = constant;
    }

    /**
     * Copies this Format Object's properties into a newly created Format Object.
     * 
     * @return The newly created Format Object.
     */
    public final Format copyFormat() {
        // Creates an instance of the same runtime class and fills it through the overridable
        // protected copyFormat.
        Format newFormat = newInstance();
        copyFormat(newFormat);
        return newFormat;
    }
    
    /**
     * Create a new instance of this Format Object. 
     */
    public final Format newInstance() {
        
        Format newFormat = null;
        
        try {
            // Uses the runtime class, so a subclass yields a subclass instance; any reflection
            // exception is logged as a warning and null is returned.
            newFormat = (Format)getClass().newInstance();
        } catch (Exception e) {
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        
        return newFormat;
    }
    
    /**
     * Copies this Format Object's properties into the Format Object passed as an parameter.
     * 
     * @param newFormat This newFormat Object will be setted with the Property copied
     * from this Object.
     * 
     * @return Same Object passed as an parameter, but with the copied Properties added to it.
     */
    public final Format copyFormatTo(Format newFormat) {
        // Public entry to the protected copy routine, returning the same target object.
        return copyFormat(newFormat);
    }
    
    /**
     * Copies this Format Object's properties into the Format Object passed as an parameter.
     * 
     * @param newFormat This newFormat Object will be setted with the Property copied
     * from this Object.
     * 
     * @return Same Object passed as an parameter, but with the copied Properties added to it.
     */
    protected Format copyFormat(Format newFormat) {
        
        // Copies only when this format has extra properties. The target's map is replaced, not
        // merged. Keys and values are shared between the two maps because HashMap.put stores the
        // references. A null or empty source leaves the target's map as it was.
        if (additionalMap != null && !additionalMap.isEmpty()) {
            HashMap newMap = new HashMap();
            
            for (Iterator keyIt = additionalMap.keySet().iterator(); keyIt.hasNext();) {
                Key key = (Key)keyIt.next();
                newMap.put(key, additionalMap.get(key));
            }
            newFormat.additionalMap = newMap;
        }
        
        return newFormat;
    }
    
    /**
     * Put all the contents of the map into the map of this Format Object.
     * 
     * @param fromFormat The Format Object with the contents that need to be added to this Object. 
     */
    public void putAllFrom(Format fromFormat) {

    }
    
    /**
     * Returns true if this Format holds no properties.
     */
    public boolean isEmpty() {
        // The answer depends entirely on the set that getKeySet returns.
        return getKeySet().isEmpty();
    }

    /**  Gets the properties[index] of type int */
    public int getIntProperty(Key key) {
		// Resolution order: own slot, then the style reference's own slot (one level only, with no
		// further fallback there), then the resolve parent. Example: with no own value and a style
		// defining 5, the result is 5. Otherwise, with a parent defining 7, it is 7. If the parent
		// lacks it, its own getIntProperty repeats the whole chain. Without any resolve parent the
		// result is getIntDefaultValue.
		if(!isDefined_IntProperty(key)) {
            // 1. Get from style reference
            if (isDefined_ObjectProperty(Format.STYLE_REFERENCE)) {
                // The stored style reference must be a Format, otherwise this cast throws
                // ClassCastException.
                Format parent = (Format)getStyleReference();
                
                if (parent.isDefined_IntProperty(key)) {
                    return parent.getOwnIntProperty(key);
                    
                } 
            }
            
            int value;
			if(isDefined_ObjectProperty(Format.RESOLVE_PARENT)) {
				Format parent = (Format)getResolveParent();
				// Reads the parent's own slot directly when it has one; otherwise recursing lets
				// the parent apply its own style reference, parent and default.
				if(parent.isDefined_IntProperty(key))
                    value = parent.getOwnIntProperty(key);
				else
                    value = parent.getIntProperty(key);
			} else {
                value = getIntDefaultValue(key);
			}
			return value;
		} else {
			return getOwnIntProperty(key);
		}
    }
    /**
     * Raw slot read with no definedness check; it throws if the array is null or key.index is out
     * of range.
     */
    public int getOwnIntProperty(Key key) { return intProps[key.index];}
    
    /**  sets the properties[index] of type int */
    public void setIntProperty(Key key, int value) {
    	// The constant check comes before any write, so a constant format is left untouched when
    	// the exception is thrown.
    	if (isConstant) {
    		throw new IllegalStateException("This Format is constant data.");
    	}
    	// Writes straight into the slot at key.index; it throws ArrayIndexOutOfBoundsException
    	// when the index exceeds the array length.
    	intProps[key.index] = value;
    }
    /**  tests if the corresponding properties[index] is set */
    public boolean isDefined_IntProperty(Key key) { 
        // At this level every key reports undefined, so getIntProperty always takes the fallback
        // chain unless a subclass overrides this.
        return false; 
    }

    /** removes the value for properties[index] from set */
    public void removeIntProperty(Key key) { }
    /**  gets the properties[index] of type boolean */
    public boolean getBooleanProperty(Key key) {
    	// Same chain as getIntProperty: own slot, style reference's own slot, resolve parent
    	// (recursively), then getBooleanDefaultValue, which is false here.
    	if(!isDefined_BooleanProperty(key)) {
            // 1. Get from style reference
            if (isDefined_ObjectProperty(Format.STYLE_REFERENCE)) {
                Format parent = (Format)getStyleReference();
                
                if (parent.isDefined_BooleanProperty(key)) {
                    return parent.getOwnBooleanProperty(key);
                    
                } 
            }

            boolean value;            
    		if(isDefined_ObjectProperty(Format.RESOLVE_PARENT)) {
    			Format parent = (Format)getResolveParent();
                if(parent.isDefined_BooleanProperty(key))
                    value = parent.getOwnBooleanProperty(key);
                else
                    value = parent.getBooleanProperty(key);
    		} else {
                value = getBooleanDefaultValue(key);
    		}
    		return value;
    	} else {
    		return getOwnBooleanProperty(key);
    	}
    }
    /**
     * Raw boolean slot read with no definedness check.
     */
    public boolean getOwnBooleanProperty(Key key) { return booleanProps[key.index];}
    
    
    /**  sets the properties[index] of type boolean */
    public void setBooleanProperty(Key key, boolean value) {
    	if (isConstant) {
    		throw new IllegalStateException("This Format is constant data.");
    	}
    	booleanProps[key.index] = value;
    }
    /**  tests if the corresponding properties[index] is set */
    public boolean isDefined_BooleanProperty(Key key) { return false; }

    /** removes the value for properties[index] from set */
    public void removeBooleanProperty(Key key) { }
    /**  gets the properties[index] of type long */
    public long getLongProperty(Key key) {
    	// Same chain as getIntProperty, ending in getLongDefaultValue.
    	if(!isDefined_LongProperty(key)) {
            // 1. Get from style reference
            if (isDefined_ObjectProperty(Format.STYLE_REFERENCE)) {
                Format parent = (Format)getStyleReference();
                
                if (parent.isDefined_LongProperty(key)) {
                    return parent.getOwnLongProperty(key);
                    
                } 
            }
            
            long value;
            if(isDefined_ObjectProperty(Format.RESOLVE_PARENT)) {
                Format parent = (Format)getResolveParent();
                if(parent.isDefined_LongProperty(key))
                    value = parent.getOwnLongProperty(key);
                else
                    value = parent.getLongProperty(key);
            } else {
                value = getLongDefaultValue(key);
            }
            return value;
    	} else {
    		return getOwnLongProperty(key);
    	}
    }
    public long getOwnLongProperty(Key key) { return longProps[key.index];}
    
    /**  sets the properties[index] of type long */
    public void setLongProperty(Key key, long value) {
    	if (isConstant) {
    		throw new IllegalStateException("This Format is constant data.");
    	}
    	longProps[key.index] = value;
    }
    /**  tests if the corresponding properties[index] is set */
    public boolean isDefined_LongProperty(Key key) { return false; }

    /** removes the value for properties[index] from set */
    public void removeLongProperty(Key key) { }
    

    /**  gets the properties[index] of type double */
    public double getDoubleProperty(Key key) {
    	// Same chain as getIntProperty, ending in getDoubleDefaultValue.
    	if(!isDefined_DoubleProperty(key)) {
            // 1. Get from style reference
            if (isDefined_ObjectProperty(Format.STYLE_REFERENCE)) {
                Format parent = (Format)getStyleReference();
                
                if (parent.isDefined_DoubleProperty(key)) {
                    return parent.getOwnDoubleProperty(key);
                    
                } 
            }
            
            double value;
            if(isDefined_ObjectProperty(Format.RESOLVE_PARENT)) {
                Format parent = (Format)getResolveParent();
                if(parent.isDefined_DoubleProperty(key))
                    value = parent.getOwnDoubleProperty(key);
                else
                    value = parent.getDoubleProperty(key);
            } else {
                value = getDoubleDefaultValue(key);
            }
            return value;            
    	} else {
    		return getOwnDoubleProperty(key);
    	}
    }
    public double getOwnDoubleProperty(Key key) { return doubleProps[key.index];}
    
    
    /**  sets the properties[index] of type double */
    public void setDoubleProperty(Key key, double value) {
    	if (isConstant) {
    		throw new IllegalStateException("This Format is constant data.");
    	}
        doubleProps[key.index] = value;
    }
    /**  tests if the corresponding properties[index] is set */
    public boolean isDefined_DoubleProperty(Key key) { return false; }

    /** removes the value for properties[index] from set */
    public void removeDoubleProperty(Key key) { }
    

    /**  gets the properties[index] of type Object */
    public Object getObjectProperty(Key key) {
    	// Unlike the primitive getters, each fallback step is skipped when the requested key is
    	// itself the one that step reads, compared by flag. Without this, getStyleReference would
    	// call getObjectProperty(STYLE_REFERENCE), which would read the style reference again and
    	// never return. Example: an undefined style reference skips the style step, so it can
    	// still be inherited through the resolve parent.
    	if(!isDefined_ObjectProperty(key)) {
            if (key.flag != Format.STYLE_REFERENCE.flag && 
                    isDefined_ObjectProperty(Format.STYLE_REFERENCE)) {
                    
                // 1. Get from the style reference
                Format parent = (Format)getStyleReference();
                if (parent.isDefined_ObjectProperty(key)) {
                    return parent.getOwnObjectProperty(key);
                }
            }
            
            Object value;
            // A request for RESOLVE_PARENT that is not set here goes straight to
            // getObjectDefaultValue (null at this level) instead of asking a parent for its
            // parent.
            if(key.flag != Format.RESOLVE_PARENT.flag &&
                    isDefined_ObjectProperty(Format.RESOLVE_PARENT)) {
                    
                Format parent = (Format)getResolveParent();
                if(parent.isDefined_ObjectProperty(key))
                    value = parent.getOwnObjectProperty(key);
                else
                    value = parent.getObjectProperty(key);
            } else {
                value = getObjectDefaultValue(key);
            }
            return value;            
    	} else {
    		return getOwnObjectProperty(key);
    	}
    }
    
    /**
     * Raw Object slot read; it may return null or a stale value regardless of definedness.
     */
    public Object getOwnObjectProperty(Key key) { return objectProps[key.index];}
    
    
    
    /**  sets the properties[index] of type Object */
    public void setObjectProperty(Key key, Object value) {
    	if (isConstant) {
    		throw new IllegalStateException("This Format is constant data.");
    	}
        objectProps[key.index] = value;
    }
    /**  tests if the corresponding properties[index] is set */
    public boolean isDefined_ObjectProperty(Key key) { return false; }

    /** removes the value for properties[index] from set */
    public void removeObjectProperty(Key key) { }

    /**
     * Values that end each resolution chain when no resolve parent is set; being public and
     * non-final, they can be replaced per key.
     */
    public int getIntDefaultValue(Key key) { return 0; }
    public boolean getBooleanDefaultValue(Key key) { return false; }
    public long getLongDefaultValue(Key key) { return 0; }
    public double getDoubleDefaultValue(Key key) { return 0; }
    public Object getObjectDefaultValue(Key key) { return null; }
    
    
    // ************** getter methods for base value types **************
    protected int getIntValue(Key key) {
        // Goes through get, so the full resolution chain applies. The key must yield an Integer: a
        // type-2 key gives a boxed int, and a type-0 key whose value is null gives 0.
        Integer value = (Integer)get(key);
        return value == null ? 0 : value.intValue(); 
    }

    protected boolean getBooleanValue(Key key) {
        // Same as getIntValue for Boolean values; a null object value becomes false.
        Boolean value = (Boolean)get(key);
        return value == null ? false : value.booleanValue(); 
    }

    
    /** Gets the appropriate type of value over the passed Key Object */
    public Object get(Key key) {
        // Type codes: 0 Object, 1 boolean, 2 int, 3 long, 4 double. Primitive results are
        // autoboxed, and any other code throws IllegalStateException.
        switch (key.type) {
            case 0: return getObjectProperty(key);
            case 1: return getBooleanProperty(key);
            case 2: return getIntProperty(key);
            case 3: return getLongProperty(key);
            case 4: return getDoubleProperty(key);
            default: throw new IllegalStateException("Wrong Key. Please check again.");
        }
    }

    /** Gets its own properties values. */
    public Object getOwnValue(Key key) {
        // Same dispatch as get, but it returns raw slots without any fallback.
        switch (key.type) {
            case 0: return getOwnObjectProperty(key);
            case 1: return getOwnBooleanProperty(key);
            case 2: return getOwnIntProperty(key);
            case 3: return getOwnLongProperty(key);
            case 4: return getOwnDoubleProperty(key);
            default: throw new IllegalStateException("Wrong Key. Please check again.");
        }
    }
    
    /** Sets the appropriate value over the passed key Object. */
    public void put(Key key, Object obj) {
        // obj must be the wrapper matching key.type, e.g. an Integer for type 2. A different
        // wrapper throws ClassCastException, and null for a primitive type throws
        // NullPointerException. Constant formats throw from the typed setter.
        switch (key.type) {
            case 0: setObjectProperty(key, obj); break; 
            case 1: setBooleanProperty(key, ((Boolean)obj).booleanValue()); break;
            case 2: setIntProperty(key, ((Integer)obj).intValue()); break;
            case 3: setLongProperty(key, ((Long)obj).longValue()); break;
            case 4: setDoubleProperty(key, ((Double)obj).doubleValue()); break;
            default: throw new IllegalStateException("Wrong Key. Please check again.");
        }
    }
    
    /** Removes value according to the given Key Object */
    public void remove(Key key) {
        // Dispatches to the typed remove methods, which have no effect at this level.
        switch (key.type) {
            case 0: removeObjectProperty(key); break; 
            case 1: removeBooleanProperty(key); break;
            case 2: removeIntProperty(key); break;
            case 3: removeLongProperty(key); break;
            case 4: removeDoubleProperty(key); break;
            default: throw new IllegalStateException("Wrong Key. Please check again.");
        }
    }    
    
    /** Checks if there is value over the passed key Object. */
    public boolean isDefined(Key key) {
        // Reports only this format's own definedness and never consults the style reference or the
        // parent.
        boolean isDefined = false;
        switch (key.type) {
            case 0: isDefined = isDefined_ObjectProperty(key); break; 
            case 1: isDefined = isDefined_BooleanProperty(key); break;
            case 2: isDefined = isDefined_IntProperty(key); break;
            case 3: isDefined = isDefined_LongProperty(key); break;
            case 4: isDefined = isDefined_DoubleProperty(key); break;
            default: throw new IllegalStateException("Wrong Key. Please check again.");
        }
        return isDefined;
    }

    /** Gets default value according to the Key Object. */
    public Object getDefaultValue(Key key) {
        // Returns the typed default, autoboxed for primitive keys.
        switch (key.type) {
            case 0: return getObjectDefaultValue(key); 
            case 1: return getBooleanDefaultValue(key);
            case 2: return getIntDefaultValue(key);
            case 3: return getLongDefaultValue(key);
            case 4: return getDoubleDefaultValue(key);
            default: throw new IllegalStateException("Wrong Key. Please check again.");
        }
    }    

    /** Returns the keys of the defined properties; none here. */
    public Set getKeySet() {
        
        return null;
    }
    

    
    /**
     * Creates the map on first use. A stored null is kept as an entry but is reported as undefined
     * by isAdditionalPropertyDefined.
     */
    public void putAdditionalProperty(Key key, Object property){
        if(additionalMap == null){
            additionalMap = new HashMap();   
        }
        
        additionalMap.put(key, property);
        
    }

    
    public void removeAdditionalProperty(Key key){
        // Does nothing when no map was ever created.
        if(additionalMap != null){
            additionalMap.remove(key);   
        }
    }
    
    public boolean isAdditionalPropertyDefined(Key key){
        // True only for a non-null stored value, so after putAdditionalProperty(k, null) this
        // returns false.
        return (additionalMap != null) && (additionalMap.get(key) != null); 
    }
    
    public Object getAdditionalProperty(Key key){
        // Returns null both when the key is absent and when null was stored.
        return (additionalMap == null)? null : additionalMap.get(key); 
    }
    
    public boolean equals(Object obj)
    {
        // Compares isConstant, additionalMap (by HashMap.equals) and the five typed arrays element
        // by element. A null array matches only a null array. name, map and the runtime class take
        // no part. Double slots are compared with !=, so NaN never matches and 0.0 matches -0.0.
        boolean ret = false;
        if(obj instanceof Format){
            Format r = (Format)obj;
            ret = isConstant == r.isConstant &&
                    !((additionalMap == null) && (r.additionalMap!=null)) &&
                    !((additionalMap != null) && (r.additionalMap==null)) &&
                    !((additionalMap != null && r.additionalMap != null) && !additionalMap.equals(r.additionalMap)) &&
                    !((booleanProps == null) && (r.booleanProps!=null)) &&
                    !((booleanProps != null) && (r.booleanProps==null));
            // Loops over this format's array length and stops at the first differing element.
            if(ret && booleanProps != null && r.booleanProps != null){
                for(int i = 0; i< booleanProps.length; i++){
                    if( booleanProps[i] != r.booleanProps[i]){
                       ret = false;
                       break;
                    }
                }
            }
            // Each later block runs only while ret is still true. The else branch also forces
            // false when exactly one side's array is null. Example: intProps {1, 2} against {1, 3}
            // fails at index 1, and the long, double and Object checks then fall to their else
            // branches.
            if(ret && !((intProps == null) && (r.intProps != null)) && !((intProps != null ) && (r.intProps==null))){
                if(intProps != null && r.intProps != null){
                    for(int i =0; i< intProps.length; i++){
                        if( intProps[i] != r.intProps[i]){
                           ret = false;
                           break;
                        }                        
                    }
                }
            }else{
                ret = false;
            }
            
            if(ret && !((longProps == null) && (r.longProps != null)) && !((longProps!=null ) && (r.longProps==null))){
                if(longProps != null && r.longProps != null){
                    for(int i =0; i< longProps.length; i++){
                        if( longProps[i] != r.longProps[i]){
                           ret = false;
                           break;
                        }                        
                    }
                }
            }else{
                ret = false;
            }
            
            if(ret && !((doubleProps == null) && (r.doubleProps != null)) && !((doubleProps!=null ) && (r.doubleProps==null))){
                if(doubleProps != null && r.doubleProps != null){
                    for(int i =0; i< doubleProps.length; i++){
                        if( doubleProps[i] != r.doubleProps[i]){
                           ret = false;
                           break;
                        }                        
                    }
                }
            }else{
                ret = false;
            }  
            
            if(ret && !((objectProps == null) && (r.objectProps != null)) && !((objectProps!=null ) && (r.objectProps==null))){
                if(objectProps != null && r.objectProps != null){
                    for(int i =0; i< objectProps.length; i++){
                        // Two null elements match, one null against non-null does not, and
                        // otherwise Object.equals decides.
                        if( objectProps[i] == null && r.objectProps[i] != null
                                || objectProps[i] != null && r.objectProps[i] == null
                                || objectProps[i] != null && r.objectProps[i] != null
                                        && !objectProps[i].equals(r.objectProps[i])){
                           ret = false;
                           break;
                        }                        
                    }
                }            
            }else{
                ret = false;
            }          
        }
        return ret;
    }
}
