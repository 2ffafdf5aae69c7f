package com.tf.common.i18n;

public abstract class CharsetProber {

    /**
     * Package-private, so only classes in this package can extend it.
     */
    CharsetProber(){
    }
    
    /**
     * Returns null unless overridden.
     */
    public String filterAndCount(){
        return null;
    }
    public abstract String detect();

    /**
     * The charset's name, as Java accepts it.
     */
    public String getName() {
        return detect();
    }
    /**
     * The detector keeps only the low 8 bits of this value and ignores a result of 0.
     */
    abstract int getConfidence(EncodingDetector encodingDetector);
    
    
}
