package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tf.cvcalc.doc.filter.FilterProgressListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * 시트 탭 목록을 담아두는 컨테이너 클래스.
 * 시트에 해당하는 {@link TabItem}들을 가진 {@link TabWidget}이 자식뷰로 포함된다.
 *
 */
public class TabContainer extends ViewGroup implements FilterProgressListener,
        PropertyChangeListener {
    /**
     * 생성자.<br>
     * 탭 목록을 담는 {@link TabWidget}을 첫번째 자식 뷰로 추가한다.
     *
     * @param context 호출한 activity에 대한 context 값
     */
    public TabContainer(final Context context) {
        super(context);
        initTabWidget();
    }

    /**
     * 생성자.<br>
     * 탭 목록을 담는 {@link TabWidget}을 첫번째 자식 뷰로 추가한다.
     *
     * @param context 호출한 activity에 대한 context 값
     * @param attrs 현재 layout 파일에 연결되어 있는 값
     */
    public TabContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initTabWidget();
    }

    /**
     * 생성자.<br>
     * 탭 목록을 담는 {@link TabWidget}을 첫번째 자식 뷰로 추가한다.
     *
     * @param context 호출한 activity에 대한 context 값
     * @param attrs 현재 layout 파일에 연결되어 있는 값
     * @param defStyle 기본 스타일
     */
    public TabContainer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initTabWidget();
    }

    /** 기본 초기화 메소드. */
    private void initTabWidget() {
        final Context context = getContext();
        // The TabWidget always sits at child index 0; getTabWidget and the user-index checks
        // depend on this.
        final TabWidget tabWidget = new TabWidget(context);
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Calls super.addView directly because the overridden addView rejects index 0.
        super.addView(tabWidget, 0, lp);
        // Starts hidden; TabWidget.onMeasure then reports zero height, and the content children
        // get the full height.
        tabWidget.setVisibility(View.GONE);
    }

    /**
     * 해당되는 인덱스의 위치가 사용자가 사용할 수 있는 구간에 있는지 확인하는 메소드.<br>
     * 기본 TabWidget을 가지고 있기 때문에, 0보다 커야 사용자가 사용할 수 있다.
     *
     * @param index 대상 index
     * @return 사용자가 사용할 수 있는 구간
     */
    private static boolean isUserIndex(final int index) {
        // Index 0 is reserved for the TabWidget, so only positive indexes belong to user views.
        return index > 0;
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#addView(android.view.View, int, android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void addView(final View child, int index, final ViewGroup.LayoutParams params) {
        if (index < 0) {
            // A negative index means append, which always lands after the TabWidget.
            index = getChildCount();
        } else if (!isUserIndex(index)) {
            throw new IllegalArgumentException("index " + index + " is reserved");
        }
        super.addView(child, index, params);
        // Every added view starts GONE and is skipped by measure and layout until it is made
        // visible.
        child.setVisibility(View.GONE);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#removeView(android.view.View)
     */
    @Override
    public void removeView(final View view) {
        // TabWidget implements TabListener, so removing it by reference is silently ignored.
        if (!(view instanceof TabListener)) {
            super.removeView(view);
        }
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#removeViewAt(int)
     */
    @Override
    public void removeViewAt(final int index) {
        // removeViewAt(0) is ignored so the TabWidget cannot be removed by index.
        if (isUserIndex(index)) {
            super.removeViewAt(index);
        }
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#removeViewInLayout(android.view.View)
     */
    @Override
    public void removeViewInLayout(final View view) {
        if (!(view instanceof TabListener)) {
            super.removeViewInLayout(view);
        }
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#removeViews(int, int)
     */
    @Override
    public void removeViews(int start, final int count) {
        final int viewCount = getChildCount();
        // A start at or below 0 is moved to 1 so the TabWidget is never part of the removed range;
        // a start past the end removes nothing.
        if (start <= 0) {
            start = 1;
        } else if (start >= viewCount) {
            return;
        }
        int realCount = count;
        // The count is cut to the children that exist. Example: 5 children, start 3, count 10
        // gives realCount 2.
        if ((start + count - 1) >= viewCount) {
            realCount = viewCount - start;
        }
        super.removeViews(start, realCount);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#removeViewsInLayout(int, int)
     */
    @Override
    public void removeViewsInLayout(int start, final int count) {
        final int viewCount = getChildCount();
        // Same clamping as removeViews, keeping index 0 and the child count in range.
        if (start <= 0) {
            start = 1;
        } else if (start >= viewCount) {
            return;
        }
        int realCount = count;
        if ((start + count - 1) >= viewCount) {
            realCount = viewCount - start;
        }
        super.removeViewsInLayout(start, realCount);
    }

    /**
     * {@link TabWidget}에 있는 탭 구성을 설정하는 callback 객체를 설정하는 메소드.
     *
     * @param callback 설정할 callback 객체
     */
    public void setTabManager(final TabCallback callback) {
        final TabWidget tabWidget = getTabWidget();
        tabWidget.setTabManager(callback);
    }

    /**
     * {@link TabWidget}의 선택된 {@link TabItem}을 알려주기 위한 callback 객체를 설정하는 메소드.
     *
     * @param listener 설정할 callback 객체
     */
    public void setTabSelectionListener(final TabObserver listener) {
        final TabWidget tabWidget = getTabWidget();
        tabWidget.setSelectionListener(listener);
    }

    /**
     * {@link TabWidget}에 있는 탭의 활성화 상태를 설정하는 메소드.
     *
     * @param index 해당되는 인덱스
     * @param enable 탭의 활성화 여부
     */
    public void setEnabled(final int index, final boolean enable) {
        final TabWidget tabWidget = getTabWidget();
        tabWidget.setEnabled(index, enable);
    }

    /**
     * {@link TabWidget}를 구하는 메소드.
     *
     * @return 탭 목록을 담는 {@link TabWidget}
     */
    public final TabWidget getTabWidget() {
        // Relies on the TabWidget always being child 0, which the constructors and remove
        // overrides maintain.
        return (TabWidget) getChildAt(0);
    }

    /* @see android.view.View#onMeasure(int, int) */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final TabWidget tabs = getTabWidget();
        tabs.measure(widthMeasureSpec, heightMeasureSpec);
        final int tabHeight = tabs.getMeasuredHeight();

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        final int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Content children get the full width and the height left after the tab strip, both as
        // EXACTLY specs.
        final int h = MeasureSpec.makeMeasureSpec(height - tabHeight, MeasureSpec.EXACTLY);
        measureChildren(w, h);

        setMeasuredDimension(width, height);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#measureChildren(int, int)
     */
    @Override
    protected void measureChildren(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int size = getChildCount();
        // Starts at 1 because the TabWidget has already been measured on its own with the full
        // spec.
        for (int i = 1; i < size; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /* @see android.view.View#onLayout(boolean, int, int, int, int)  */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
            final int bottom) {
        final TabWidget tabs = getTabWidget();
        // splitY is the tab height in local coordinates, since the children are placed from 0.
        final int splitY = tabs.getMeasuredHeight();
        final int width = right - left;
        final int height = bottom - top;

        tabs.layout(0, 0, width, splitY);

        final int size = getChildCount();
        for (int i = 1; i < size; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Every visible content child gets the same area below the tab strip, stacked on
                // top of each other.
                child.layout(0, splitY, width, height);
            }
        }
    }

    /* @see android.view.View#onTouchEvent(android.view.MotionEvent) */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch on the content area takes focus away from the tab strip.
            getTabWidget().clearFocus();
        }
        return super.onTouchEvent(event);
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener
     *          #propertyChange(java.beans.PropertyChangeEvent)
     */
    /**
     * 숨김 시트 보기 여부 보정 처리.
     *
     * @param evt 보정 내용
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Uses == on strings, so this matches only when the event carries the same interned
        // literal.
        if (evt.getPropertyName() == "showHiddenSheets") { //$NON-NLS-1$
            final boolean b = ((Boolean) evt.getNewValue()).booleanValue();
            setShowHiddenSheets(b);
        }
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.doc.filter
     *          .FilterProgressListener#onBegin()
     */
    @Override
    public final void onBegin() {
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.doc.filter
     *          .FilterProgressListener#onProgress(int, int)
     */
    @Override
    public final void onProgress(final int index, final int max) {
        // Progress calls arrive from the filter and may come from another thread, so enabling is
        // posted to the view's handler.
        postEnableTab(index);
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.doc.filter
     *          .FilterProgressListener#onProgress(int)
     */
    @Override
    public final void onProgress(final int index) {
        postEnableTab(index);
    }

    /**
     * {@link TabItem}을 활성화할 runnable 객체를 handler에 등록하기 위한 메소드.
     *
     * @param index 해당되는 {@link TabItem}의 index
     */
    private void postEnableTab(final int index) {
        final Handler handler = getHandler();
        // Before the view is attached there is no handler and the progress update is dropped.
        if (handler != null) {
            handler.post(new TabContainerRunnable(this, index));
        }
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.doc.filter
     *          .FilterProgressListener#onFinish()
     */
    @Override
    public final void onFinish() {
    }

    /**
     * 시트 목록중 숨김 시트에 대한 보기 여부를 알려주는 메소드.
     *
     * @param showHiddenSheets 숨김 시트 보기 여부
     */
    public void setShowHiddenSheets(final boolean showHiddenSheets) {
        getTabWidget().setShowHiddenSheets(showHiddenSheets);
    }
}
