package com.tf.spreadsheet.doc;

/**
 * This class defines the format for one row: its height, outline level and flags.
 */
public class RowFormat implements SheetContainer {

    // --------- Fields ---------//

    /** The height of the row. */
    protected short height;

    /** The outline level of the row. */
    protected short outlineLevel;

    /**
     * A bit field of the flags for an individual row.
     * <p>
     * Specifications for the bits:
     * <ul>
     * <li><b>bits[ 0.. 3]</b> - integer value of outline level</li>
     * <li><b>bit [ 4]</b> - collapse flag</li>
     * <li><b>bit [ 5]</b> - true if this row should be hidden</li>
     * </ul>
     */
    protected short flags;

    // -------- Constructors ---------//

    /**
     * Create a RowFormat with the given height and outline level.
     * 
     * @param height
     *            The height of the row
     * @param outlineLevel
     *            The level of the row in the outline structure of the sheet it belongs to
     */
    public RowFormat(short height, short outlineLevel) {
        // Flags start at zero, so a new row is neither hidden nor collapsed and its outline bits
        // are empty.
        super();
        this.height = height;
        this.outlineLevel = outlineLevel;
        this.flags = 0;
    }

    /**
     * Copy constructor.
     * 
     * @pre other != null
     */
    public RowFormat(RowFormat other) {
        super();
        this.height = other.height;
        this.flags = other.flags;
        this.outlineLevel = other.outlineLevel;
    }

    // ---------- Methods ---------//

    /** Return the height of this row, or 0 if the row is hidden. */
    final public short getHeight() {

        // if the row is hidden
        if ((flags & 32) == 32) {

            // return that it has zero height
            return 0;
        } else {

            // otherwise, return the real height
            return height;
        }
    }

    /** Return the real height of this row, regardless of whether it is hidden or not. */
    final public short getRawHeight() {

        // return the height of this row
        return height;
    }

    /** Set the height of the row. */
    final public void setHeight(short height) {

        // Setting the height to 0 makes isHidden report true even though the hidden bit stays
        // clear.
        this.height = height;
    }

    /**
     * Return the outline level of this row.
     */
    final public short typeCode() {

        // return this row's outline level
        return outlineLevel;
    }

    /**
     * Set the level of this row in the outline structure.
     */
    final public void setOutlineLevel(short level) {

        // This updates only the outlineLevel field; the outline bits inside flags are changed
        // separately through setOutlineFlags.
        this.outlineLevel = level;
    }

    /**
     * Return true if the row (or column) is hidden or of 0 height: the last printed row is the last
     * one that is not (RowState), and an anchor at its top edge stays in it (ShapeBounds).
     */
    final public boolean isDefault() {
        return isHidden();
    }

    /** Return true if the row is currently hidden or has 0 height */
    final public boolean isHidden() {

        // if the "hidden" flag is set
        if ((flags & 32) == 32) {

            // return that this row is hidden
            return true;
        }
        // A zero raw height counts as hidden, so a row can be hidden while getHeight still returns
        // its stored height of 0.
        if (height == 0) {

            // return that this row is hidden
            return true;
        }
        // otherwise, return that this row is not hidden
        return false;
    }

    /** Sets the hidden state of this row to the given state. */
    final public void setHidden(boolean hide) {

        // if hiding the row
        if (hide) {

            // set the "hidden" flag
            flags |= 32;
        } else {

            // otherwise, clear the "hidden" flag
            flags &= ~32;
        }
    }

    /**
     * Return the packed flags for this row's outline level.
     * <p>
     * Specifications for the bit field:
     * <ul>
     * <li><b>bits[3..0]</b> - integer value of outline level</li>
     * </ul>
     */
    final public byte getOutlineFlags() {

        // return the outline bits of the flags
        return (byte) (flags & 15);
    }

    /** Set the flags for this row's outline level. */
    final public void setOutlineFlags(byte outlineFlags) {

        // clear all the current outline bits from the flags
        flags &= ~15;

        // add the given bits to the flags
        flags |= outlineFlags;
    }

    /** Sets the collapse state for this row. */
    final public void setCollapsed(boolean collapse) {

        // if the row is collapsed
        if (collapse) {

            // set the collapse flag
            flags |= 16;
        } else {

            // otherwise, clear the collapse flag
            flags &= ~16;
        }
    }

    /**
     * The copy constructor copies all three fields, so the clone does not share state with this
     * row.
     */
    public Object clone() {
        return new RowFormat(this);
    }
}
