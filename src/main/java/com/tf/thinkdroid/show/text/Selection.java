/*
 * Holds a text selection: a primary range, plus a stack of per-line ranges derived from it.
 * addRange replaces the primary range and calls each listener while still holding this object's
 * lock. RootView rebuilds the per-line ranges and hands them to setRanges, which sorts them by
 * start offset, ascending or descending with the range direction. Every notification also clears
 * the pending range. The active flag and the attribute set are stored here for RootView's
 * input-attribute refresh.
 */
package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Stack;

@SuppressWarnings("unchecked")
public final class Selection {
    
    /**
     * Raw stack of per-line ranges, replaced as a whole by setRanges. It is separate from primary.
     */
    private Stack ranges = new Stack();
    private TextRange primary = null;
    private TextRange pending = null;
    private TextRange lastRange = null;
    private int anchorStart = 0;
    private int anchorEnd = 0;
    /**
     * Starts true, so the first input-attribute refresh in RootView runs. That refresh sets it to
     * false.
     */
    private boolean active = true;
    private ArrayList listeners = null;
    private SimpleAttributeSet attributes = null;
    
    public final synchronized TextRange[] getRanges() {
        // Returns null rather than an empty array when there are no ranges; otherwise the ranges
        // come in stack order.
        if (this.ranges.isEmpty()) {
            return null;
        } else {
            TextRange[] result = new TextRange[ranges.size()];
            result = (TextRange[]) this.ranges.toArray(result);
            return result;
        }
    }
    
    public final synchronized boolean hasRanges() {
    	if(this.ranges.isEmpty()) {
    		return false;
    	} else {
    		return true;
    	}
    }
    
    public final synchronized void setRanges(Stack ranges) {
        // Requires a primary range, since its direction picks the sort order. The incoming stack
        // is not kept; its elements are copied into the internal stack in sorted order.
        if (!this.ranges.isEmpty()) {
            this.ranges.clear();
        }
        // Example: starts 10, 0, 5 with mark 0 and dot 20 are stored as 0, 5, 10. With mark 20 and
        // dot 0 they are stored as 10, 5, 0.
        boolean descending = primary.mark < primary.dot;
        TextRange[] array = new TextRange[ranges.size()];
        array = (TextRange[]) ranges.toArray(array);
        sortRanges(array, descending);
    }
    
    /**
     * @param last - last extended range.
     * @param latest - current user gesture/moved caret position.
     * @param extend - extend the previous selection or not.
     */
    public final void extendSelection(TextRange last, TextRange latest, boolean extend) {
        TextRange curRange = latest;
        TextRange lastRange = last;
        // Nothing happens for a null latest range, or for one equal to the last range.
        if (curRange == null || (lastRange != null && lastRange.equals(curRange))) {
            return;
        }
        // A non-empty latest range that overlaps the last range is also ignored. Overlap here
        // means last.mark <= latest.dot and last.dot >= latest.mark.
        if (lastRange != null
            && curRange.dot != curRange.mark
            && lastRange.mark <= curRange.dot && lastRange.dot >= curRange.mark) {
            return;
        }

        if (extend) {
            if (lastRange == null) {
                // Without a last range, extension starts from offset 0 with forward bias and
                // states 0.
                lastRange = new TextRange(0, TextDirection.FORWARD, 0, TextDirection.FORWARD, 0, 0);
            }

            int start = lastRange.mark;
            TextDirection startBias = lastRange.markBias;
            TextDirection endBias = curRange.dotBias;
            // When the new range would be empty, both ends take the latest dot's bias.
            if (start == curRange.dot) {
                startBias = endBias;
            }
            
            // Example: last mark 3, latest caret 9 and extend true give a range 3..9 that keeps
            // the last range's mark and dot states.
            TextRange newRange = new TextRange(start, startBias, curRange.dot, endBias, lastRange.markState, lastRange.dotState);
            this.addRange(newRange);
        } else {
            addRange(curRange);
        }
    }

    
    /**
     * Sets the primary range of the selection.
     * @param range
     */
    public final synchronized void addRange(TextRange range) {
    	if(range == null) {
    		// The exception is unchecked and wraps a NullPointerException. The primary range and
    		// the listeners are left untouched.
    		throw new Selection.SelectionException("null is not addable to the selected ranges.", new NullPointerException());
	    }
    	
    	this.primary = range;
		// Listeners run while this object's lock is held. They can call back into the synchronized
		// methods, such as setRanges, on the same thread.
		notifyListeners();
    }
      
    
    /**
     * Sorts the given ranges and pushes them onto the range stack.
     */
    private final synchronized void sortRanges(TextRange[] array, boolean descending) {
    	// startOrder sorts by ascending start() and endOrder by descending start(). The sorted
    	// array is then pushed onto the stack in array order.
    	if(descending) {
    		Arrays.sort(array, startOrder);
    	} else {
    		Arrays.sort(array, endOrder);
    	}
    	for(int i = 0; i<array.length; i++) {
    		this.ranges.add(array[i]);
    	}
    }
    
    /**
     * Notify Selection state to related changes.
     *
     */
    public final void notifyListeners() {
    	// Every notification clears the pending range before listeners run, so listeners always
    	// see it as null.
    	this.setPendingRange(null);
    	if(listeners != null) {
    		for(Iterator iter = listeners.iterator(); iter.hasNext();) {
    			SelectionListener selectionListener = (SelectionListener) iter.next();
    			selectionListener.onSelectionChanged(this);
    		}
    	}
    }
    
    /**
     * Get the primary range.
     * 
     * @return TextRange
     */
    public final synchronized TextRange getPrimaryRange() {
        return this.primary;
    }
    
    public final synchronized void addListener(SelectionListener listener) {
    	if(listeners == null)
    		listeners = new ArrayList();
    	listeners.add(listener);
    }
    
    public final synchronized void setPendingRange(TextRange range) {
        this.pending = range;
    }

    public final synchronized TextRange getPendingRange() {
        return pending;
    }

    public final synchronized void setLastRange(TextRange last) {
        this.lastRange = last;
    }

    public final synchronized void setAnchorStart(int position) {
        this.anchorStart = position;
    }

    public final synchronized void setAnchorEnd(int position) {
        this.anchorEnd = position;
    }

    public final synchronized void setActive(boolean active) {
        this.active = active;
    }
    public final synchronized boolean isActive() {
        return active;
    }

    public final synchronized void setAttributes(SimpleAttributeSet attrSet) {
        // Passing null hands the previous set back to AttributeSetCache before dropping it. A
        // non-null set replaces the old one without recycling it.
        if (attrSet == null) {
            AttributeSetCache.recycle(this.attributes);
        }
        this.attributes = attrSet;
    }
    public final synchronized SimpleAttributeSet getAttributes() {
        return attributes;
    }
    
    private Comparator startOrder = new Comparator() {

		public final int compare(Object o1, Object o2) {
			TextRange range1 = (TextRange) o1;
			TextRange range2 = (TextRange) o2;
			
			// Orders ranges by ascending start(). Ranges with equal starts compare as 0.
			return (range1.start() > range2.start() ? 1 : (range1.start() < range2.start() ? -1 : 0));
		}
    	
    };
    
    private Comparator endOrder = new Comparator() {

		public final int compare(Object o1, Object o2) {
			TextRange range1 = (TextRange) o1;
			TextRange range2 = (TextRange) o2;
			
			// Orders ranges by descending start(), the reverse of startOrder.
			return (range1.start() < range2.start() ? 1 : (range1.start() > range2.start() ? -1 : 0));
		}
    	
    };
    
    public final String toString() {
    	StringBuilder description = new StringBuilder();
    	// Lists only the stacked per-line ranges, one per line; the primary range is not included.
    	for(int i = 0; i < ranges.size(); i++) {
    		TextRange inspectedRange = (TextRange) ranges.get(i);
    		description.append(""+inspectedRange.toString()+"\n");
    	}
    	return description.toString();
    }
    
	private boolean changed = false;

	/**
	 * Unchecked, so callers of addRange are not forced to catch it.
	 */
	public static class SelectionException extends RuntimeException {
		public SelectionException(){}
    	public SelectionException(String message, Throwable th) {
	    	super(message, th);
 		}
	}
	
}
