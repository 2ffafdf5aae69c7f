package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

/**
 * Specialized storage container for use by the cross reference table that keeps track of byte
 * offsets, generation numbers, and reference types for all the objects that make up the document.
 */
final class XrefEntryArray{
    /**
     * <p>Changes the size of the internal arrays that track object information.  Data is carried
     * over if possible and new entries get offset -1, generation number 0 and type 0.</p>
     *
     * @param  newSize  the intended number of entries to hold
     */
    final void resize(int newSize){
        // Shrinking is not handled: newSize smaller than size throws from arraycopy. Growing
        // copies the existing entries and fills the rest with offset -1, generation 0 and type 0.
        int[] newOffsets=new int[newSize];
        short[] newGenerations=new short[newSize];
        byte[] newTypes=new byte[newSize];
        // On the first resize the arrays are still null, so the copy is skipped.
        if(this.size>0){
            System.arraycopy(this.offsets, 0, newOffsets, 0, this.size);
            System.arraycopy(this.generations, 0, newGenerations, 0, this.size);
            System.arraycopy(this.types, 0, newTypes, 0, this.size);
        }//end if()
        Arrays.fill(newOffsets, this.size, newSize, -1);
        Arrays.fill(newGenerations, this.size, newSize, (short)0);
        Arrays.fill(newTypes, this.size, newSize, (byte)0);
        this.offsets=newOffsets;
        this.generations=newGenerations;
        this.types=newTypes;
        this.size=newSize;
    }//end resize(int)
    
    /**
     * The byte offsets for cross references.
     */
    public int[] offsets;
    
    /**
     * The generation numbers for cross references.
     */
    public short[] generations;
    
    /**
     * The cross reference types.
     */
    public byte[] types;
    
    /**
     * The number of cross reference entries contained in the array.
     */
    public int size=0;
}//end class XrefEntryArray
