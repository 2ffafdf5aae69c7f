package com.tf.thinkdroid.pdf.pdf;

/**
 * <p>Describes a cross reference entry.</p>
 */
public final class XrefEntry{
    /**
     * Constructor that gives the entry default values.
     */
    XrefEntry(){
        // -1 marks an entry with no offset, matching the fill value XrefEntryArray uses for new
        // slots.
        this.offset=-1;
        this.generation=0;
        this.type=0;
    }//end constructor
    
    /**
     * The offset into the PDF file where this object occurs.
     */
    int offset;
    
    /**
     * The generation number of the object.
     */
    short generation;
    
    /**
     * The cross reference type.
     */
    byte type;
}//end class XrefEntry
