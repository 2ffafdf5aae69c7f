package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.WorkbookDocument;

/**
 * Base class for each cell value or range rule that
 * can be sorted by their priority.
 *
 */
public abstract class SortableItem implements Cloneable, Comparable {
    /**
     * The index range this item applies to.
     */
    public int startIndex;
    public int endIndex;

    public CopyableValue format;

    public boolean visible;

    /**
     * The value by which items are ordered (ascending).
     */
    public int priority;

    /**
     * The flag to disable this item in runtime.
     */
    protected boolean active;

    public int order;

    public boolean dirty;

    /**
     * New items start active and dirty with no order assigned, shown as -1.
     */
    public SortableItem(int priority) {
        super();
        this.priority = priority;
        this.active = true;
        this.order = -1;
        this.dirty = true;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean b) {
        this.active = b;
    }


    public abstract byte getType();
    
    /**
     * Tests whether the given cell meets this item.
     * @param doc
     * @param sheet
     * @param row
     * @param column
     * @return
     */
    public abstract boolean matches(WorkbookDocument doc, int sheet, int row, int column);

    public boolean isFixed() {
        return false;
    }

    /**
     * returns current operator number.
     * @return
     */
    public int getOperator() {
        return 0;
    }

    /**
     * returns the encoded values.
     * @return
     */
    public byte[] getValues() {
        return null;
    }

    public void setValues(byte[] expr) {
    }

    /**
     * Copies the shared fields; the format is copied rather than shared, and a null format leaves
     * the target's own format unchanged.
     */
    protected void copyTo(SortableItem item) {
        item.startIndex = startIndex;
        item.visible = visible;
        item.order = order;
        item.active = active;
        item.endIndex = endIndex;
        if(format != null) {
            item.format = format.copy();
        }
        item.dirty = this.dirty;
    }

    public abstract SortableItem copy();

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Ascending by priority only; equal priorities compare as 0 whatever the other fields hold.
     */
    @Override
    public int compareTo(Object cmp) {
        SortableItem o = (SortableItem)cmp;
        return o.priority < priority ? 1 : (o.priority > priority ? -1 : 0);
    }
}
