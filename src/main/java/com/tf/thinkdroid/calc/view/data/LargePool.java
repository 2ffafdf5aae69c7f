package com.tf.thinkdroid.calc.view.data;

/**
 * {@link LargeItem} 재사용을 위한 객체 풀.
 *
 */
public final class LargePool extends ObjectPool {

    /**
     * 기본 배열 크기(32)로 인스턴스를 생성하는 생성자.
     */
    public LargePool() {
        // Starts with 32 slots and grows in steps of 32 when get() asks for an index beyond the
        // array.
        super(32, 32);
    }

    /* (non-Javadoc)
     * @see com.tf.thinkdroid.calc.view.data.ObjectPool#reuse(com.tf.thinkdroid.calc.view.data.PoolItem)
     */
    @Override
    protected final PoolItem reuse(PoolItem item) {
        // The cast holds because createArray only builds LargeItem arrays, so every slot is null
        // or a LargeItem.
        LargeItem largeItem = (LargeItem) item;
        // An empty slot gets a fresh item; an occupied slot is cleared and handed back instead of
        // allocating a new one.
        if (largeItem == null) {
            largeItem = new LargeItem();
        } else {
            largeItem.clear();
        }
        return largeItem;
    }

    /* (non-Javadoc)
     * @see com.tf.thinkdroid.calc.view.data.ObjectPool#createArray(int)
     */
    @Override
    protected final PoolItem[] createArray(final int capacity) {
        return new LargeItem[capacity];
    }
}
