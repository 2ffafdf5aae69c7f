package com.tf.spreadsheet.doc;

/**
 * This class defines a range of rows that can be collapsed in the outline tree.
 * 
 */
public final class OutlineRange extends RowFormat implements SheetDataView, Comparable {

    // --------- Fields ---------//

    /** The first index in the outline range (inclusive) */
    protected short startIndex;

    /** The last index in the outline range (inclusive) */
    protected short endIndex;

    /**
     * Whether anything in the outline range is visible. Initialized to true.
     */
    public transient boolean visible = true;

    /** Whether the range takes the list's default size (LineSizeList.setDefaultHeight). */
    public boolean usesDefaultSize;

    /** The index of the cell format of the range's empty cells. */
    protected short formatIndex;

    // -------- Constructors ---------//

    /**
     * Creates a new, blank outline range.
     * 
     * @param start
     *            the index of the row the outline range starts on
     * @param end
     *            the index of the row the outline range ends on
     * @param height
     *            the height of the outline range
     * @param outlineLevel
     *            the level of the outline range in the outline tree
     */
    public OutlineRange(int start, int end, short height, short outlineLevel) {
        super(height, outlineLevel);
        // The indices are narrowed to short, so rows above 32767 wrap to negative values.
        this.startIndex = (short) start;
        this.endIndex = (short) end;
    }

    /**
     * Create an OutlineRange as a copy of another OutlineRange.
     * 
     * @param other
     *            the OutlineRange to copy
     */
    private OutlineRange(OutlineRange other) {
        super(other);
        this.startIndex = other.startIndex;
        this.endIndex = other.endIndex;
        // The visible flag is copied along with the other fields even though it is transient.
        this.visible = other.visible;
        this.usesDefaultSize = other.usesDefaultSize;
        this.formatIndex = other.formatIndex;
    }

    public final Object clone() {
        return new OutlineRange(this);
    }

    // -------- Methods ---------//

    final public short getFormatIndex() {
        return formatIndex;
    }

    final public void setFormatIndex(short formatIndex) {
        this.formatIndex = formatIndex;
    }

    /** Return a string representation of this OutlineRange. */
    public final String toString() {
        return "[outline : " + getOutlineFlags() + "]" + startIndex + ":" + endIndex;
    }

    /**
     * Set the state of the outline range to "collapsed". If this range is collapsed but the caller knows it shouldn't be visible, set visible to false.
     */
    final public void setCollapsedState(boolean collapse, boolean isVis) {

        // if the outline range is collapsed
        if (collapse) {

            // set the collapse flag
            this.flags |= 0x400;
        } else {

            // otherwise, clear the collapse flag
            this.flags &= ~0x400;
        }

        // Visibility is only ever set to false here; this method never sets it back to true.
        if (collapse && !isVis) {
            this.visible = isVis;
        }
    }

    /** Set the second collapsed flag of this range. */
    final public void setCollapsed2(boolean collapse) {

        // if the outline range is collapsed
        if (collapse) {

            // set the collapse flag
            this.flags |= 0x800;
        } else {

            // otherwise, clear the collapse flag
            this.flags &= ~0x800;
        }
    }

    /**
     * Marks the width as set by the user (custom, COLINFO fUserSet) and whether it was forced
     * over the width the range had.
     */
    final public void setCustomWidth(boolean custom, boolean forced) {
        this.flags = (short) (custom ? this.flags | 0x1000 : this.flags & ~0x1000);
        this.flags = (short) (forced ? this.flags | 0x2000 : this.flags & ~0x2000);
    }

    /** Marks the width as fitted to the content (COLINFO fBestFit). */
    final public void setBestFit(boolean bestFit) {
        this.flags = (short) (bestFit ? this.flags | 0x4000 : this.flags & ~0x4000);
    }

    /** Whether the width was fitted to the content (COLINFO fBestFit). */
    final public boolean isFitted() {
        return (this.flags & 0x4000) != 0;
    }

    /**
     * Return the index of the first row of the outline range. {@inheritDoc}
     */
    final public int getStartIndex() {

        // return the index of the start of this outline range
        return this.startIndex;
    }

    /** Return the index of the last row of the outline range. */
    final public int getEndIndex() {

        // return the index of the end of this outline range
        return this.endIndex;
    }

    /** Set the index of the first row of the outline range. */
    final public void setStartIndex(int index) {

        this.startIndex = (short) index;
    }

    /** Set the index of the last row of the outline range. */
    final public void setEndIndex(int index) {

        this.endIndex = (short) index;
    }

    /**
     * Return the number of rows in this outline range. {@inheritDoc}
     */
    final public int getLength() {

        // return the size of the indexed range
        return this.endIndex - this.startIndex + 1;
    }

    /**
     * Return true if one or more rows in this outline range are in the given range of rows. {@inheritDoc}
     */
    final public boolean overlaps(int start, int end) {

        // return if this outline range overlaps the specified range
        return this.startIndex <= end && this.endIndex >= start;
    }

    /**
     * Orders outline ranges by descending start index; any other object compares as -1.
     */
    final public int compareTo(Object o) {

        if (o instanceof OutlineRange) {
            OutlineRange oor = (OutlineRange) o;
            // Reverse order: a range starting at 3 sorts before one starting at 8. The end index
            // is ignored, which does not match equals.
            return oor.startIndex > startIndex ? 1 : (oor.startIndex < startIndex ? -1 : 0);
        }

        return -1;
    }

    final public boolean equals(Object o) {

        if (o instanceof OutlineRange) {
            OutlineRange op = (OutlineRange) o;
            // Only the start and end indices are compared, so ranges with different heights or
            // flags still count as equal. hashCode is not overridden to match.
            if (op.startIndex == this.startIndex && op.endIndex == this.endIndex)
                return true;
        }
        return false;
    }

    public final void setScaledHeight(short h, boolean collapse) {
        // A collapsed range gets half the given height, truncated toward zero, for example 15
        // becomes 7.
        super.setHeight(collapse ? (short) ((float) h / 2f) : h);
    }

}
