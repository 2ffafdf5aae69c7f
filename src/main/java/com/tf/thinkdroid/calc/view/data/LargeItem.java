package com.tf.thinkdroid.calc.view.data;

/**
 * {@link LargePool}에서 재사용하는 정수 값 항목.
 * @see LargePool
 *
 */
public final class LargeItem extends PoolItem {
    /** 실제 저장할 값. */
    public int value;

    /** The row or column index the value belongs to. */
    public int index;

    /* (non-Javadoc)
     * @see com.tf.thinkdroid.calc.view.data.PoolItem#clear()
     */
    @Override
    protected final void clear() {
        // All fields go back to zero so an item handed out again by the pool carries nothing from
        // its previous use.
        this.count = 0;
        this.value = 0;
        this.index = 0;
    }
}
