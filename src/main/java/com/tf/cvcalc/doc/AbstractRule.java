package com.tf.cvcalc.doc;

/**
 * Rules count as fixed, and copying also carries their index.
 */
public abstract class AbstractRule extends SortableItem {

    public int index;

    public AbstractRule(int priority) {
        super(priority);
    }

    @Override
    public final boolean isFixed() {
        return true;
    }
    
    /**
     * Copies contents into the item.
     * @param item copy destination.
     */
    @Override
    protected void copyTo(SortableItem item) {
        super.copyTo(item);
        ((AbstractRule)item).index = index;
    }
}
