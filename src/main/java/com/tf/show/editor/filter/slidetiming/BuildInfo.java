package com.tf.show.editor.filter.slidetiming;

import com.tf.show.editor.filter.slidetiming.type.AnimationInfoBuildType;

import java.util.Hashtable;
import java.util.Map;

/**
 * This class holds the build options of each shape's(or group of shapes')
 * Animation.
 * 
 */
public final class BuildInfo implements Cloneable {
    /** Values of the build options */
    private Map options = new Hashtable();
    
    /** The type of the Build Effect */
    private AnimationInfoBuildType buildType;
    
    /**
     * Constructor
     * 
     * @param buildType
     *            Animation type.
     */
    public BuildInfo(AnimationInfoBuildType buildType) {
        // buildType is stored as given; clone passes the same value on unchanged.
        this.buildType = buildType;
        
        // options
        setOption(Key.animateAttachedShapeOption, Boolean.TRUE);
        // Auto advance defaults to 0, and attached shapes animate along with the group by default.
        setOption(Key.autoAdvanceTime, Long.valueOf(0L));
    }
    
    /**
     * Sets an option. A null value removes the option.
     * @param key
     * @param value
     */
    public final void setOption(Key key, Object value) {
        // As in AnimationInfo.setProperty, removing first lets a null value clear the option,
        // since Hashtable rejects nulls.
        if(options.containsKey(key)){
            options.remove(key);
        }
        
        if(value != null){
            options.put(key, value);
        }        
    }
    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public final Object clone(){
        // The copy starts with the constructor defaults, and each stored option then overwrites
        // its default; option values are shared, not copied.
        BuildInfo builder = new BuildInfo(this.buildType);
        
        for(Key key : Key.values()){
            // Hashtable.get returns null for a missing key anyway, so missing and null-valued
            // options are both skipped.
            final Object object = (this.options.containsKey(key) ? this.options.get(key) : null);
            if(object != null){
                builder.setOption(key, object);
            }
        }
        
        return builder;
    }
    
    /**
     * This is the set of keys used in the Hashtable of BuildInfo.
     * 
     */
    enum Key {
        /**
         * Shape ID
         */
        shapeID,
        
        /**
         * Group ID for Build info.
         */
        groupID,
        
        /**
         * Build level
         */
        buildLevel,
        
        /**
         * Paragraph build type
         */
        paraBuildType,
        
        /**
         * Possibility to Animation with Group. Value<Boolean>
         */
        animateAttachedShapeOption,
        
        /**
         * Auto advance time. Value<Long>
         */
        autoAdvanceTime,
        
        /**
         * Animation Background Option
         */
        animateBackground,
        
        /**
         * autoUpdateAnimationBackground
         */
        autoUpdateAnimationBackground
    }
}
