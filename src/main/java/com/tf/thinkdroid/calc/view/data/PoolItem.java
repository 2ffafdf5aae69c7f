package com.tf.thinkdroid.calc.view.data;

/**
 * {@link ObjectPool}에 보관되는 항목의 최상위 추상 클래스.
 */
public abstract class PoolItem {
    /** 카운트 값. {@link #clear()} 시 0으로 초기화된다. */
    public int count;

    /**
     * 내부에 포함하고 있는 값을 초기화 시키는 메소드.
     */
    protected abstract void clear();
}
