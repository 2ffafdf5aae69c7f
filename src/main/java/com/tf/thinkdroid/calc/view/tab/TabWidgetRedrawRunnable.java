package com.tf.thinkdroid.calc.view.tab;

/**
 * 해당하는 {@link TabWidget}을 다시 그리도록 요청하는 Runnable 클래스.
 *
 */
final class TabWidgetRedrawRunnable implements Runnable {
    /** 적용될 {@link TabWidget} */
    final TabWidget owner;

    /** 적용될 {@link TabWidget}설정하는 생성자. */
    TabWidgetRedrawRunnable(final TabWidget widget) {
        this.owner = widget;
    }

    /** 해당하는 {@link TabWidget}을 invalidate 하는 메소드. */
    @Override
    public final void run() {
        owner.invalidate();
    }
}
