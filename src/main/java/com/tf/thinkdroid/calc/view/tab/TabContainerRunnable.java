package com.tf.thinkdroid.calc.view.tab;

/**
 * 해당 index의 {@link TabItem}을 UI 스레드에서 활성화하는 runnable 클래스.
 *
 */
final class TabContainerRunnable implements Runnable {
    /** 적용할 {@link TabItem}의 index */
    final int index;

    /** 대상이 되는 {@link TabContainer} */
    final TabContainer outer;

    /**
     * runnable의 대상이 되는 {@link TabItem}의 index값과 {@link TabContainer}를 설정하는 생성자.
     *
     * @param widget 대상이 되는 {@link TabWidget}을 가진 {@link TabContainer}
     * @param index 대상이 되는 {@link TabItem}의 index
     */
    TabContainerRunnable(final TabContainer widget, final int index) {
        this.outer = widget;
        this.index = index;
    }

    /**
     * 해당하는 index에 있는 {@link TabItem}을 활성화하는 메소드.
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        final TabWidget tabWidget = outer.getTabWidget();
        // The index refers to allSheets, which includes hidden sheets.
        tabWidget.setEnabled(index, true);
    }
}
