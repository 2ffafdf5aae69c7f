package com.tf.show.filter.binary.image;

/**
 * 
 * This class holds the persist object information like
 * <ul>
 *   <li>type</li>
 *   <li>psrRef</li>
 *   <li>offset</li>
 *   <li>size</li>
 * </ul>
 *
 */
public final class PersistEntry {
    
    /**
     * The directory this entry was read into.
     */
    final PersistDirectory owner;
    
    /** the container type */
    public int type;
    
    /** the record number */
    public int psrRef;
    
    /** the offset on the binary stream */
    int offset;
    
    /** the size of the container */
    long size;
    
    /**
     * The offset is an int but the size is a long; PersistDirectory.readRecord rejects negative
     * values and sizes above Integer.MAX_VALUE.
     */
    public PersistEntry(PersistDirectory owner, int type, int psrRef, int offset, long size) {
        this.owner = owner;
        this.type = type;
        this.psrRef = psrRef;
        this.offset = offset;
        this.size = size;
    }
}
