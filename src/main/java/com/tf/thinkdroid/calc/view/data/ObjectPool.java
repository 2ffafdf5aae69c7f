package com.tf.thinkdroid.calc.view.data;

/**
 * {@link PoolItem}을 보관하는 객체 풀에 대한 최상위 추상 클래스.
 *
 */
public abstract class ObjectPool {
    /** 담겨있는 객체 */
    public PoolItem[] items;

    /** 배열이 늘어날 때 증가하는 단위 */
    private int growBy;

    /** 현재 위치 */
    public int top;

    /**
     * 특정 객체 풀을 생성하고, 증가 단위를 설정하는 생성자.
     *
     * @param capacity 초기 용량
     * @param growBy 증가 단위
     */
    protected ObjectPool(int capacity, int growBy) {
        this.growBy = growBy;
        // Calls the subclass's createArray from the constructor, so that override must not depend
        // on fields the subclass has not yet set.
        items = createArray(capacity);
    }

    /**
     * @return 현재 객체 값
     */
    public final PoolItem peek() {
        // With top at 0 this returns slot 0, which is null until get(0) has been called.
        return top > 0 ? items[top - 1] : items[0];
    }

    /**
     * 해당되는 index에 위치하는 객체를 가져오는 메소드.
     *
     * @param index 가져오고자 하는 객체의 index
     * @return 해당 index에 위치하는 초기화된 객체 값, 아무것도 없을 경우 새로 생성된 객체 값
     */
    public final PoolItem get(int index) {
        int amount = index + 1;
        int len = items.length;
        if (amount > len) {
            final int step = growBy;
            final int total = amount - len;
            // Grows by whole multiples of growBy and always by at least one step. Example: growBy
            // 8, length 8, index 20 gives amount 21, total 13, amountAdd (13/8+1)*8 = 16, new
            // length 24.
            final int amountAdd = (total / step + 1) * step;

            PoolItem[] array = createArray(len + amountAdd);
            System.arraycopy(items, 0, array, 0, len);
            items = array;
        }
        // Every get clears or creates the item at that index, so a caller always receives a reset
        // item and loses any earlier value stored there.
        items[index] = reuse(items[index]);
        return items[index];
    }

    /**
     * 내부 항목을 재사용하기 위한 메소드.<br>
     * null 인 경우 새 항목을 생성하고, 아닌 경우 {@link PoolItem#clear()}
     * 메소드를 호출한다.<br>
     * 재사용할 객체를 생성하기 때문에, 하위 클래스에서 구현하도록 한다.
     *
     * @param item 대상 객체
     * @return 사용할 객체
     */
    protected abstract PoolItem reuse(final PoolItem item);

    /**
     * 해당 객체를 저장할 {@link PoolItem} 배열을 새로 생성하기 위한 메소드.<br>
     * 해당되는 객체를 생성하기 위한 메소드이기 때문에, 하위 클래스에서 구현하도록 한다.
     *
     * @param capacity 배열 크기
     * @return 생성된 배열
     */
    protected abstract PoolItem[] createArray(final int capacity);
}
