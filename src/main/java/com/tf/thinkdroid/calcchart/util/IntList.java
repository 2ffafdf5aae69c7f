/*
 * A plain int buffer with a count of used slots. Callers read and write values and size directly,
 * and only the first size entries count.
 */
package com.tf.thinkdroid.calcchart.util;

/**
 * A simple integer list.
 */
public final class IntList {

    public int[] values;
    public int size;
    
    public IntList() {
        this(16);
    }
    
    public IntList(int initialCapacity) {
        this.values = new int[initialCapacity];
    }
    
    /**
     * Lists the first size values, e.g. size 3 over {4,5,6,0…} gives "{4,5,6}"; size 0 gives "{}".
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        
        sb.append('{');
        if (size > 0) {
            sb.append(values[0]);
            
            for (int i = 1 ; i < size; i ++) {
                sb.append(',').append(values[i]);
            }
        }
        
        sb.append('}');
        return sb.toString();
    }
}
