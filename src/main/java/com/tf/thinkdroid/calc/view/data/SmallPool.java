package com.tf.thinkdroid.calc.view.data;

/**
 * {@link SmallItem} 재사용을 위한 객체 풀.
 *
 */
public final class SmallPool extends ObjectPool {

    /**
     * 기본 배열 크기(8)로 인스턴스를 생성하는 생성자.
     */
    public SmallPool() {
        // Starts with 8 slots and grows in steps of 8 when get() asks for an index beyond the
        // array.
        super(8, 8);
    }

    /* (non-Javadoc)
     * @see com.tf.thinkdroid.calc.view.data.ObjectPool#reuse(com.tf.thinkdroid.calc.view.data.PoolItem)
     */
    @Override
    protected final PoolItem reuse(PoolItem item) {
        // The cast holds because createArray only builds SmallItem arrays, so every slot is null
        // or a SmallItem.
        SmallItem smallItem = (SmallItem) item;
        // An empty slot gets a fresh item; an occupied slot is cleared and handed back instead of
        // allocating a new one.
        if (smallItem == null) {
            smallItem = new SmallItem();
        } else {
            smallItem.clear();
        }
        return smallItem;
    }

    /* (non-Javadoc)
     * @see com.tf.thinkdroid.calc.view.data.ObjectPool#createArray(int)
     */
    @Override
    protected final PoolItem[] createArray(final int capacity) {
        return new SmallItem[capacity];
    }
}
