package com.tf.show.editor.filter.slidetiming;

import com.tf.show.editor.filter.slidetiming.type.AnimationEffectType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoNodeType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoRepeat;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoSpeed;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoSubType;
import com.tf.show.editor.filter.slidetiming.type.Emphasis;
import com.tf.show.editor.filter.slidetiming.type.Entrance;
import com.tf.show.editor.filter.slidetiming.type.Exit;
import com.tf.show.editor.filter.slidetiming.type.MediaCall;
import com.tf.show.editor.filter.slidetiming.type.MotionPaths;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/**
 * This class holds the information of each shape's(or group of shapes')
 * Animation.
 * 
 */
public class AnimationInfo implements Serializable, Cloneable {
    
    private static final long serialVersionUID = 6733629279816721374L;
    
    
    
    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        
        // The copy starts from the constructor defaults, so any default key with a null value here
        // would survive into the copy; the loop below then overwrites every key that holds a
        // value.
        AnimationInfo newInfo = new AnimationInfo(type, name);
        
        
        // Values are shared, not copied, so a mutable value such as effectProperty or SubInfo is
        // the same object in both instances.
        for(Key key : Key.values()){
            
            Object value = getProperty(key);
            
            // Hashtable rejects null values, and setProperty with null would only remove the key,
            // so absent keys are skipped.
            if(value != null){
                newInfo.setProperty(key, value);
            }
        }
        
        return newInfo;
    }
    
    
    
    /** Hashtable contains the values of properties */
    private Map map = new Hashtable();
    
    /** The type of the Animation Effect */
    private AnimationEffectType type;
    
    /** The name of the Animation class */
    private String name;
    
    /**
     * Constructor.
     * 
     * @param effectType
     *            Animation type.
     *            {@link com.tf.show.editor.filter.slidetiming.type.AnimationEffectType}
     * @param typeName
     *            The name of the Animation class.
     */
    public AnimationInfo(AnimationEffectType effectType, String typeName) {
        // The type must be set before the switch below, which reads it; a null effectType makes
        // the switch throw NullPointerException.
        this.type = effectType;
        this.name = typeName;
        
        
        

        // nodeType
        setProperty(Key.nodeType, AnimationInfoNodeType.OnClick);
        // delayTime
        setProperty(Key.delayTime, Long.valueOf(0L));
        // presetClass, presetID
        switch (this.type) {
            // Each case derives presetID by looking up the name in the matching type's table, so
            // name must be one that the type's lookup accepts.
            case Entrance:
                setProperty(Key.presetClass, AnimationEffectType.Entrance);
                setProperty(Key.presetID, Integer.valueOf(Entrance
                    .presetIdOf(Entrance.fromName(this.name))));
                break;
            case Emphasis:
                setProperty(Key.presetClass, AnimationEffectType.Emphasis);
                setProperty(Key.presetID, Integer.valueOf(Emphasis.getPresetId(Emphasis
                    .fromName(this.name))));
                break;
            case Exit:
                setProperty(Key.presetClass, AnimationEffectType.Exit);
                setProperty(Key.presetID, Integer.valueOf(Exit.getPresetID(Exit.fromName(this.name))));
                break;
            // MotionPaths resolves the name with forName, unlike the fromName used by the other
            // types.
            case MotionPaths:
                setProperty(Key.presetClass, AnimationEffectType.MotionPaths);
                setProperty(Key.presetID, Integer.valueOf(MotionPaths.getPresetID(MotionPaths
                    .forName(this.name))));
                break;
            // A type with no case here leaves presetClass and presetID unset, and getPresetID then
            // returns -1.
            case MediaCall:
                setProperty(Key.presetClass, AnimationEffectType.MediaCall);
                setProperty(Key.presetID, Integer.valueOf(MediaCall.getPresetID(MediaCall
                    .fromName(this.name))));
                break;
        }
        
        // repeat
        setProperty(Key.repeat, AnimationInfoRepeat.None);
        // rewindAfterRepeat
        setProperty(Key.rewindOption, Boolean.FALSE);
        // speed
        setProperty(Key.speed, null);
        
        // triggerShape
        setProperty(Key.triggerShape, null);
     
    }
    
    /**
     * Returns a string representation of the object.
     * 
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        return super.toString();
    }
    
    /**
     * Gets the any value corresponding to the given key in the map.
     * 
     * @param key
     *            key of the map
     * @return The any value corresponding to the given key.
     */
    Object getProperty(Key key) {
        // Hashtable.get already returns null for a missing key, so the containsKey test only makes
        // the null result explicit.
        return map.containsKey(key) ? map.get(key) : null;
    }
    
    /**
     * Associates value to a key. A null value removes the key.
     * 
     * @param key
     *            key of the map
     * @param value
     *            value which is associated to a key.
     */
    public final void setProperty(Key key, Object value) {
        // The remove comes first so that a null value leaves the key absent rather than keeping
        // its old value.
        if(map.containsKey(key)){
            map.remove(key);
        }
        
        // Hashtable throws on a null value, so null is only ever expressed by the key being
        // absent.
        if(value != null){
            map.put(key, value);
        }
    }
    
    /**
     * Gets presetClass.
     * 
     * @return The value of presetClass.
     */
    public final AnimationEffectType getPresetClass() {
        Object v = getProperty(Key.presetClass);
        // A stored value of another type throws ClassCastException here; setProperty does not
        // check value types.
        return (v == null) ? null : (AnimationEffectType) v;
    }
    
    /**
     * Gets the presetID
     * 
     * @return The value of presetID
     */
    public final int getPresetID() {
        Object v = getProperty(Key.presetID);
        // -1 stands for "no preset ID"; a stored value that is not an Integer throws
        // ClassCastException.
        return (v == null) ? -1 : ((Integer) v).intValue();
    }
    
    /**
     * Sets the presetSubtype.
     * 
     * @param animationInfoSubType
     *            presetSubtype.
     */
    public final void setPresetSubtype(AnimationInfoSubType animationInfoSubType) {
        setProperty(Key.presetSubtype, animationInfoSubType);
    }
    
    /**
     * Sets the advancedSubtype.
     * 
     * @param animationInfoSubType
     *            advancedSubtype.
     */
    public final void setAdvancedSubtype(AnimationInfoSubType animationInfoSubType) {
        setProperty(Key.advancedSubtype, animationInfoSubType);
    }
    
    /**
     * Sets the advancedValue.
     * 
     * @param value
     *            advancedValue.
     */
    public final void setAdvancedValue(int value) {
        // The int is boxed because the map holds objects only; there is no matching getter here.
        setProperty(Key.advancedValue, Integer.valueOf(value));
    }
    
    /**
     * Sets the effectProperty.
     * 
     * @param value
     *            Reference Object of effectProperty.
     */
    public final void setEffectProperty(Object value) {
        setProperty(Key.effectProperty, value);
    }
    
    /**
     * Sets the delayTime.
     * 
     * @param value
     *            delayTime.
     */
    public final void setDelayTime(long value) {
        // The constructor stores 0 as the default, so delayTime is present unless it is set to
        // null through setProperty.
        setProperty(Key.delayTime, Long.valueOf(value));
    }
    
    /**
     * returns the speed in the Animation.
     * 
     * @return speed in the Animation.
     */
    public final AnimationInfoSpeed getSpeed() {
        Object v = getProperty(Key.speed);
        return (v == null) ? null : (AnimationInfoSpeed) v;
    }
    
    /**
     * Sets speed
     * 
     * @param value
     *            speed in the Animation.
     */
    public final void setSpeed(AnimationInfoSpeed value) {
        setProperty(Key.speed, value);
    }
    
    /**
     * Returns Shape ID
     * 
     * @return the value of ShapeID. When ShapeID is not set, return -1.
     */
    public final long getShapeID() {
        Object v = getProperty(Key.shapeID);
        // -1 is returned when no shape ID is stored; the constructor never sets one.
        return (v == null) ? -1 : ((Long) v).longValue();
    }
    
    /**
     * Sets the additional information container.
     * 
     * @param subInfo
     *            additional information.
     */
    public final void setSubInfo(AnimationSubInfo subInfo) {
        // Passing null removes any SubInfo that is already attached.
        setProperty(Key.SubInfo, subInfo);        
    }
    
    /**
     * This is the set of keys used in the Hashtable of AnimationInfo.
     * 
     */
    enum Key {
        
        /**
         * Group / Type Presets
         * 
         * Value<AnimationEffectType>
         */
        presetClass,
        
        /**
         * ID Value inside EffectType Category
         * 
         * Value<Integer>
         */
        presetID,
        
        /**
         * Presets Option
         * 
         * Value<AnimationInfoSubType>
         */
        presetSubtype,
        
        /**
         * Advanced option name.
         * 
         * Value<AnimationInfoSubType>
         */
        advancedSubtype,
        
        /**
         * Advanced option value.
         * 
         * Value<Integer>
         */
        advancedValue,
        
        /**
         * Effect Property 
         */
        effectProperty,

        /**
         * Node Timing Type
         * 
         * Value<AnimationInfoNodeType>
         */
        nodeType,

        /**
         * Delay Time
         * 
         * Value<Long>
         */
        delayTime,
        
        /**
         * Animation Speed
         * 
         * Value<AnimationInfoSpeed>
         */
        speed,
        
        /**
         * Animation Repeat
         * 
         * Value<AnimationInfoRepeat>
         */
        repeat,
        
        /**
         * Rewind option
         * 
         * Value<Boolean>
         */
        rewindOption,
        
        // --------------------------------------------------------------------------------------
        /**
         * Attached Shape ID
         * 
         * Value<Long>
         */
        shapeID,

        /**
         * AnimationTriggerShape
         */
        triggerShape,
        
        // --------------------------------------------------------------------------------------
        /**
         * Additional Information Container
         * 
         * value<AnimationSubInfo>
         */
        SubInfo, 

        /**
         * Attached Group ID for Build info.
         */
        groupID,
        
        /**
         * Animate Text Technical Option
         */
        paragraphTextRange,
        
        /**
         * Animate Text Technical Option
         */
        characterRange,
        
        /**
         * Iterate Type
         */
        iterateType,
        
        /**
         * Iterate Delay
         */
        iterateDeley
    }
}
