package com.tf.ni;

/**
 * Class represents range.
 */
public class Range {
    /**
     * Valid or not
     */
    public boolean mValid;
    /**
     * Start
     */
    public int mStart;
    /**
     * End
     */
    public int mEnd;
    
    @Override
    public String toString() {
        // Formats to text like: valid='true', start='3', end='7'.
        return "valid='" + mValid + "', start='" + mStart + "', end='" + mEnd + "'";
    }
}
