package com.tf.thinkdroid.pdf.pdf;

import java.util.Comparator;

/**
 * <p>Compares the byte offset for 2 PDF objects.</p>
 */
final class OffsetComparator implements Comparator{
    /**
     * Creates a comparator belonging to the specified writer.
     *
     * @param writer the writer that owns this comparator
     */
    private OffsetComparator(AnnotObjWriter writer){
        this.writer=writer;
    }//end constructor

    /**
     * The byte argument is ignored and only selects this package-visible constructor.
     */
    OffsetComparator(AnnotObjWriter writer, byte ignored){
        this(writer);
    }//end constructor

    /**
     * <p>Returns an integer indicating which of 2 objects have a larger byte offset.</p>
     *
     * @param o1 the first object, of type ObjectOffset, to compare
     * @param o2 the second object, of type ObjectOffset, to compare
     * @return the difference in offsets for o1 and o2
     */
    @Override
    public final int compare(Object o1, Object o2){
        // Subtraction gives ascending offset order, but it can overflow when the offsets differ by
        // more than Integer.MAX_VALUE.
        return ((ObjectOffset)o1).width-((ObjectOffset)o2).width;
    }//end compare(Object, Object)

    /**
     * The writer that owns this comparator.
     */
    final AnnotObjWriter writer;
}// end class OffsetComparator
