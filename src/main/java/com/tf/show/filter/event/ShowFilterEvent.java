package com.tf.show.filter.event;

import java.util.EventObject;

/**
 * <code>ShowFilterEvent</code> is a class which is used to notify events to application
 * when document is converted.
 *
 */
public class ShowFilterEvent extends EventObject {

    /** occurred error */
    private Throwable error;
    
    /** element being processed when event occurred */
    private final ShowFilterElement element = null;
    
    /** index of the element */
    private final int elementIndex;
    
    /** total count of the elements */
    private final int totalCount;
    
    /**
     * Constructs a new <CODE>ShowFilterEvent</CODE> when error occurred during filter process. 
     * 
     * @param error occurred error
     */
    public ShowFilterEvent(Throwable error) {
        // The error also serves as the event source. A null error makes EventObject throw
        // IllegalArgumentException.
        this(error, null, 0, 0);
        // The private constructor does not set error, so it is assigned here.
        this.error = error;
    }

    private ShowFilterEvent(Object source,
            ShowFilterElement element, int elementIndex, int totalCount) {
        super(source);
        this.elementIndex = 0;
        this.totalCount = 0;
    }

}
