package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.CalcViewerActivity;

import java.util.AbstractList;
import java.util.ArrayList;

/**
 * 현재 문서의 시트 목록을 보여주는 view 클래스.
 *
 */
public class TabWidget extends View implements
        GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener,
        TabListener {

    /**
     * 시트 이름에 사용할 수 없는 문자 목록.
     */
    protected static final char[] illegalChars = {'\\', ':', '/', '?', '*', '[', ']'};
    /**
     * Holds only the single-quote character.
     */
    protected static final char[] quoteChars = {'\''};

    /**
     * 탭 목록을 다루는 callback 객체.
     */
    protected TabCallback tabManager;

    /**
     * 선택된 {@link TabItem}을 알려주는 callback 객체.
     */
    protected TabObserver selectionListener;

    /** 현재 문서에 대한 시트 정보를 담은 {@link TabItem} 목록 */
    protected AbstractList allSheets;

    /** 현재 문서에 대한 보이는 시트 정보를 담은 {@link TabItem} 목록 */
    protected AbstractList visibleSheets;

    /** 현재 보일 {@link TabItem} 목록 */
    protected AbstractList currentSheets;

    /** 선택된 탭 객체 */
    protected TabItem selectedTab;

    /** 보이는 첫번째 index */
    protected int firstIndex;

    /** x 방향 스크롤 값 */
    protected int scrollOffset;

    /** 디바이스에 보이는 갯수 */
    protected int visibleCount;

    /** 캐시된 firstIndex 최대값. 음수이면 다시 계산한다. */
    protected int cachedCount;

    /** 스크롤 중 상태를 나타내는 플래그 값 */
    protected boolean scrolling;

    /** 터치 시작 시점에 스크롤이 진행 중이었는지 나타내는 플래그 값 */
    protected boolean wasScrolling;

    /** 감지용 gesture 객체 */
    protected GestureDetector gestureDetector;

    /** 설정되어 있는 탭 스타일 관련 객체 */
    protected TabStyle config;

    /** 스크롤관련 runnable 객체 */
    protected TabScroller scroller;

    /** {@link TabClearTask} 작업 객체 */
    protected TabClearTask pageScroller;

    /** long click 이벤트 시 가장자리 스크롤을 위한 runnable 객체 */
    protected TabRefreshTask edgeScroller;

    /** 탭의 폭 */
    protected int tabWidth;

    /** 탭의 높이 */
    protected int tabHeight;

    /** long click 이벤트에 대한 edge 사이즈 */
    int touchSlop;

    /** 숨김 시트 보기 여부 */
    protected boolean showHidden;

    /** 최대 스크롤 값 */
    protected int maxScroll;

    /** 시트 목록 변경 가능 여부 */
    protected boolean editable;

    /** 탭 상단 여백 높이 */
    protected int extraHeight;

    /**
     * Context 값으로 인스턴스를 생성하는 생성자.
     *
     * @param context 컨텍스트 클래스
     */
    public TabWidget(final Context context) {
        super(context);
        init(context);
    }

    /**
     * Context 값과 attribute set 값으로 인스턴스를 생성하는 생성자.
     *
     * @param context 컨텍스트 클래스
     * @param attrs attribute set
     */
    public TabWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Context 값,attribute set 값, default style로 인스턴스를 생성하는 생성자.
     *
     * @param context 컨텍스트 클래스
     * @param attrs attribute set
     * @param defStyle default style
     */
    public TabWidget(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 생성자 초기화등 기본 값에 대한 초기화를 담당하는 메소드.
     *
     * @param context 대상 context 값
     */
    private void init(final Context context) {
        config = new TabStyle(getContext());
        final TabStyle conf = config;

        setFocusable(true);
        setFocusableInTouchMode(true);

        gestureDetector = new GestureDetector(context, this);
        allSheets = new ArrayList();
        visibleSheets = new ArrayList();
        showHidden = CalcPreferences.isShowHiddenSheets(context);
        currentSheets = (showHidden ? allSheets : visibleSheets);

        scroller = new TabScroller(this, this, context);
        edgeScroller = new TabRefreshTask(this, this);
        pageScroller = new TabClearTask(this, this);

        // Twice the system touch slop; onLongPress uses it as the edge zone width.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() << 1;

        final Resources res = getResources();
        tabWidth = conf.fixedWidth;
        tabHeight = conf.tabHeight;

        if (tabWidth <= 0) {
            final float density = res.getDisplayMetrics().density;
            // With no fixed width configured, tabs are 120dp wide, rounded to the nearest pixel.
            tabWidth = (int) (120 * density + 0.5f);
        }

        extraHeight = conf.topPadding;
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (getVisibility() == View.VISIBLE) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, tabHeight + extraHeight);
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        final int width = getWidth();
        final int tw = tabWidth - config.overlapWidth;
        int contentWidth = 0;
        // Rounds the width up to a whole number of tab steps; maxScroll is how far that rounded
        // width plus one overlap goes past the view. Example: width 500, step 110, overlap 10
        // gives 550 + 10 - 500 = 60.
        while (contentWidth < width) {
            contentWidth += tw;
        }
        contentWidth += config.overlapWidth - width;
        maxScroll = contentWidth;
        updateVisibleCount();
        clampScroll(false);
    }

    /* device width 에 따라 visibleCount 를 업데이트한다. */
    private void updateVisibleCount() {
        final int size = currentSheets.size();
        int sum = 0;
        int i = 0;
        final int tw = tabWidth - config.overlapWidth;
        final int w = getWidth();
        // Counts the tab steps needed to cover the width, including a partly visible last tab. If
        // the step is 0 or less and the width is positive, this loop never ends.
        while (sum < w) {
            sum += tw;
            i++;
        }
        if (size > i) {
            visibleCount = i;
        } else {
            visibleCount = size;
        }
    }

    /* 해당 index 의 TabItem 이 첫번째로 보이도록 스크롤한다. */
    protected final boolean scrollToIndex(final int index) {
        scroller.stopScroll();
        // index equal to size is allowed through and scrolls one step past the last tab.
        if (index < 0 || index > currentSheets.size()) {
            return false;
        }

        final int tw = tabWidth - config.overlapWidth;
        int delta = -scrollOffset;
        // The distance in pixels from the current position to the target tab's left edge.
        delta += tw * (index - firstIndex);
        if (delta == 0) {
            return false;
        }
        scroller.scrollBy(delta, 300);

        return true;
    }

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // on purpose, call isScrolling() before calling stopScroll()
                wasScrolling = isScrolling();
                // Stops a fling so a tap ends it; wasScrolling records the state before the stop
                // so that tap does not also select a tab.
                scroller.stopScroll();
                scrolling = false;
                break;
        }

        final CalcViewerActivity activity = (CalcViewerActivity) this.getContext();
        // Assumes the view's context is a CalcViewerActivity; any other context throws
        // ClassCastException.
        activity.getBookView().zoomDirty = false;

        return gestureDetector.onTouchEvent(ev);
    }

    final boolean isScrolling() {
        return !scroller.scroller.isFinished();
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override
    public boolean onDown(final MotionEvent e) {
        return true;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
     */
    @Override
    public void onShowPress(final MotionEvent e) {
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
     */
    @Override
    public void onLongPress(final MotionEvent e) {
        onSingleTapUp(e);
        if (editable) {
            // A cancel event is fed to the detector so the long press does not go on into scroll
            // or fling handling.
            final MotionEvent ne = MotionEvent.obtain(e);
            ne.setAction(MotionEvent.ACTION_CANCEL);
            gestureDetector.onTouchEvent(ne);
            ne.recycle();

            final int x = (int) e.getX();
            int direction = 0;
            // A long press within touchSlop of either edge schedules an edge scroll in that
            // direction.
            if (x < edgeScroller.target.touchSlop) {
                direction = -1;
            } else if (x > edgeScroller.target.getWidth() - edgeScroller.target.touchSlop) {
                direction = 1;
            }

            if (direction != 0) {
                final TabRefreshTask tr = edgeScroller;
                if (tr.pending) {
                    // A pending edge scroll is removed first, so at most one is queued at a time.
                    tr.target.getHandler().removeCallbacks(tr);
                    tr.pending = false;
                    tr.scrollOffset = 0;
                }
                if (direction == -1) {
                    tr.scrollOffset = -1;
                } else if (direction == 1) {
                    tr.scrollOffset = 1;
                } else {
                    return;
                }
                tr.target.postDelayed(tr, 500);
                tr.pending = true;
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener
     *          #onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2,
            final float velocityX, final float velocityY) {
        final TabScroller scroller = this.scroller;
        scroller.scrollX = 0;
        // A fling starts from 0 with unbounded x; the scroller posts itself and feeds the deltas
        // into scrollBy.
        scroller.scroller.fling(0, 0, (int) (-velocityX), 0, Integer.MIN_VALUE,
                Integer.MAX_VALUE, 0, 0);
        scroller.tabWidget.post(scroller);
        return true;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener
     *          #onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
            final float distanceY) {
        if (!scrolling) {
            scrolling = true;
        }
        scrollBy((int) distanceX, false);
        return true;
    }

    private int getPageCount() {
        if (cachedCount < 0) {
            final int size = currentSheets.size();
            // Tabs that do not fit on screen give the highest firstIndex. This stays cached until
            // it is reset to -1.
            cachedCount = (size == 0 ? 0 : size - visibleCount);
        }
        return cachedCount;
    }

    private int getContentWidth() {
        return currentSheets.size() * (tabWidth - config.overlapWidth) + config.overlapWidth;
    }

    /**
     * scroller 에 의해 현재 '스크롤되어야 하는 만큼' scrollOffset 을 변경한다.
     *
     * @param amount 스크롤되어야 하는 만큼의 양
     * @param animate 에니메이션 여부
     */
    protected final void scrollBy(final int amount, final boolean animate) {
        if (amount == 0) {
            return;
        }

        final int width = getWidth();
        final int tw = tabWidth - config.overlapWidth;

        // Position is kept as firstIndex whole tabs plus a pixel scrollOffset within the first
        // tab, which the loops below bring back toward 0..tw.
        scrollOffset += amount;

        if (scrollOffset < 0) { // to the left
            do {
                if (firstIndex <= 0) {
                    /* 좌측 끝에 도달하여 더이상 왼쪽으로 스크롤할 수 없다. */
                    if (animate) {
                        scroller.stopScroll();
                    }

                    if (scrollOffset != 0) {
                        scrollOffset = 0;
                    } else {
                        return;
                    }
                    break;
                }
                // Each step left borrows one whole tab width and moves firstIndex back one, until
                // the offset is non-negative or the first tab is reached.
                scrollOffset += tw;
                firstIndex--;
            } while (scrollOffset < 0);
        } else { // to the right
            final int pageCount = getPageCount();
            if (firstIndex < pageCount) {
                while (scrollOffset >= tw) {
                    if (firstIndex < pageCount) {
                        /* 아직 스크롤할 여백이 남아있다. */
                        scrollOffset -= tw;
                        firstIndex++;
                        continue;
                    }

                    if (getContentWidth() < width) {
                        // we can't scroll to the right, since all the pages fit the width
                        scrollOffset = 0;
                        return;
                    }

                    if (scrollOffset >= maxScroll) {
                        scrollOffset = maxScroll;

                        if (animate) {
                            invalidate();
                            scroller.stopScroll();
                            return;
                        }
                    }
                    break;
                }
            } else { // (firstIndex >= pageCount)
                if (getContentWidth() < width) {
                    // we can't scroll to the right, since all the pages fit the width
                    scrollOffset = 0;
                    return;
                }
                int maxScroll = this.maxScroll;
                // When every tab fits in the width, one tab step is taken off the allowed
                // overscroll.
                if (currentSheets.size() * tw - width < 0) {
                    maxScroll -= tw;
                }
                if (scrollOffset >= maxScroll) {
                    scrollOffset = maxScroll;
                    if (animate) {
                        invalidate();
                        scroller.stopScroll();
                        return;
                    }
                }
            }
        } // else (scrollOffset >= 0)
        invalidate();
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        if (!wasScrolling) {
            final int ex = (int) e.getX();
            int x = ex;
            int y = x;
            int w = getWidth();

            final CalcViewerActivity activity = (CalcViewerActivity) this.getContext();
            final boolean rightToLeft = activity.getDocument().getActiveSheet2().isRightToLeft();

            // In RTL books the x coordinate is mirrored so the tab index is counted from the right
            // edge.
            if (rightToLeft) {
                // RTL 모드에서는 x 좌표를 좌우로 뒤집는다.
                y = w - (x + 0);
            }

            x = y + scrollOffset;
            // Divides by the tab step without overlap, so a tap in the shared strip counts toward
            // the later tab.
            int iSelectedTab = x / (tabWidth - config.overlapWidth);
            int index = firstIndex + iSelectedTab;
            int size = currentSheets.size();
            boolean enabled = true;

            if (index >= size) {
                enabled = false;
            } else {
                final TabItem tabItem = (TabItem) (currentSheets.get(index));
                // 비활성화된 시트는 선택할 수 없다.
                if (!tabItem.enabled) {
                    enabled = false;
                }
            }

            if (enabled) {
                selectTab(index);
            }
        }
        return true;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnDoubleTapListener#onSingleTapConfirmed(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        return true;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTap(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        return true;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTapEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTapEvent(final MotionEvent e) {
        return false;
    }

    /* @see android.view.View#onDraw(android.graphics.Canvas) */
    @Override
    protected void onDraw(final Canvas canvas) {
        final int tabWidth = this.tabWidth;
        final int tabHeight = this.tabHeight;

        int x = -scrollOffset + config.firstHPadding;

        final int width = getWidth();
        final CalcViewerActivity activity = (CalcViewerActivity) this.getContext();

        if (activity.getDocument() == null || 0 == activity.getDocument().getSheetCount()) {
            return;
        }

        int i;
        final int limit = firstIndex + visibleCount;
        final int sheetsSize = currentSheets.size();
        // A negative x means a tab is partly cut on the left, so one more tab is drawn to fill the
        // right edge.
        final int maxIndex = Math.min((x < 0 ? limit + 1 : limit), sheetsSize);

        final int overlapWidth = config.overlapWidth;
        for (i = firstIndex; i < maxIndex; ++i) {
            // Moves x to the right edge of the last drawn tab, because drawing goes from right to
            // left.
            x += tabWidth - overlapWidth;
        }
        x -= tabWidth - overlapWidth;

        int y = 0;
        int w = x + tabWidth;
        int h = tabHeight;
        int selectedTabIndex = -1;

        final boolean rightToLeft = activity.getDocument().getActiveSheet2().isRightToLeft();

        // Drawing right to left puts each earlier tab on top of its right neighbour in the overlap
        // area.
        for (i = maxIndex - 1; i >= firstIndex; i--) {
            final TabItem tabItem = (TabItem) (currentSheets.get(i));

            if (rightToLeft) {
                final int left = (w + y);
                final int right = (x + y);
                tabItem.updateBoundsPath(width - left, extraHeight,
                        width - right, extraHeight + h);
            } else {
                tabItem.updateBoundsPath(x, extraHeight, w, extraHeight + h);
            }

            if (tabItem.selected) {
                selectedTabIndex = i;
            } else {
                tabItem.draw(canvas);
            }
            x -= tabWidth - overlapWidth;
            w = x + tabWidth;
        }

        // 현재 선택된 항목은 맨 윗쪽에 그려질 수 있도록 한다.
        if (selectedTabIndex >= firstIndex && selectedTabIndex < maxIndex) {
            final TabItem t = (TabItem) (currentSheets.get(selectedTabIndex));
            t.draw(canvas);
        }
    }

    /* firstIndex 가 스크롤 가능한 최대 index 를 넘어서면
     * 최대 index 로 맞추고 scrollOffset 을 0 으로 한다. */
    private void clampScroll(final boolean fromTouchEvent) {
        // Clears the cache first so the page count reflects any change in sheets or width.
        cachedCount = -1;
        boolean redraw = true;

        int pageCount = getPageCount();

        // firstIndex below the limit needs no change; at the limit, only a positive offset is
        // cleared.
        if (firstIndex < pageCount) {
            redraw = false;
        } else if (firstIndex == pageCount) {
            if (scrollOffset <= 0) {
                redraw = false;
            }
        }

        if (redraw) {
            firstIndex = pageCount;
            scrollOffset = 0;
            invalidate();
        }
    }

    /**
     * {@link TabItem}에 해당되는 탭 설정을 담당하는 {@link TabCallback} 등록을 위한 메소드.
     *
     * @param tabManager 설정할 {@link TabCallback}
     */
    final void setTabManager(final TabCallback tabManager) {
        this.tabManager = tabManager;
    }

    /**
     * 선택된 {@link TabItem}을 알려주기 위한 callback 객체를 설정하는 메소드.
     *
     * @param listener 설정할 {@link TabObserver}
     */
    final void setSelectionListener(final TabObserver listener) {
        selectionListener = listener;
    }

    /**
     * 해당되는 index에 알맞는 {@link TabItem}을 선택하고, 선택된 {@link TabItem}이
     * 화면에 보이도록 스크롤하는 메소드.
     *
     * @param index 선택할 index
     */
    private void selectTab(final int index) {
        // based on the selected tab, initialize the status of tabs
        if ((index >= 0) && (index < currentSheets.size())) {
            final TabItem tabItem = (TabItem) (currentSheets.get(index));
            final CalcViewerActivity activity = (CalcViewerActivity) this.getContext();

            // The auto filter UI is hidden on any tap on a valid index, even when the tab is
            // already selected.
            activity.showFilterPopup(false);

            // Selecting the tab that is already selected does nothing further, so no scroll
            // happens.
            if (tabItem == null || tabItem == selectedTab) {
                return;
            }

            final TabItem prevTab = selectedTab;
            selectedTab = tabItem;

            if (prevTab != null) {
                prevTab.setSelected(false);

                if (selectionListener != null) {
                    allSheets.indexOf(prevTab);
                }
            }

            tabItem.setSelected(true);

            if (selectionListener != null) {
                allSheets.indexOf(tabItem);
            }

            scroller.stopScroll();

            int deltaToScroll = 0;
            int indexOfCurrentFirstPage = firstIndex;

            final int index2 = currentSheets.indexOf(tabItem);
            final int width = getWidth();

            if (index2 >= 0) {
                final int tw = tabWidth - config.overlapWidth;

                if (index2 <= indexOfCurrentFirstPage) {
                    deltaToScroll = -scrollOffset;
                    if (index2 < indexOfCurrentFirstPage) {
                        deltaToScroll -= (indexOfCurrentFirstPage - index2) * tw;
                    }
                } else {
                    int i = -scrollOffset;
                    int visibleTabs = 0;

                    while (i < width) {
                        visibleTabs++;
                        i += tw;
                    }

                    if (0 == visibleTabs) {
                        visibleTabs = currentSheets.size();
                    }

                    if (indexOfCurrentFirstPage + visibleTabs > index2) {
                        // A right bound of 0 means the tab has not been drawn yet, so the scroll
                        // is worked out from tab counts rather than bounds.
                        if (width != 0 && tabItem.bounds.right == 0) {
                            if (currentSheets.size() < visibleTabs) {
                                deltaToScroll = -scrollOffset + currentSheets.size() * tw - width;
                            } else {
                                deltaToScroll = -scrollOffset + visibleTabs * tw - width;
                            }
                        } else if (width - tabItem.bounds.right < 0) {
                            deltaToScroll = tw - (width - tabItem.bounds.left);
                        }
                    } else if (indexOfCurrentFirstPage + visibleTabs <= index2) {
                        // The target is beyond the visible tabs: scroll past the visible width
                        // plus the extra tabs needed to bring it fully on screen.
                        deltaToScroll = -scrollOffset + visibleTabs * tw - width
                                + (index2 - (visibleTabs + indexOfCurrentFirstPage) + 1) * tw;
                    }
                }
            }

            if (deltaToScroll != 0) {
                scroller.scrollBy(deltaToScroll, 300);
            }

            invalidate();
        }
    }

    /**
     * 숨김 시트 보기 여부를 설정하는 메소드.
     *
     * @param showHiddenSheets 숨김 시트 보기 여부 값
     */
    public void setShowHiddenSheets(final boolean showHiddenSheets) {
        showHidden = showHiddenSheets;

        currentSheets = showHiddenSheets ? allSheets : visibleSheets;

        if (!showHiddenSheets) {
            final TabItem tabItem = selectedTab;
            // 선택되어 있던 항목이 숨김 속성이면 다른 항목을 선택하도록 한다.
            if (tabItem != null && tabItem.highlighted) {
                final int index = allSheets.indexOf(tabItem);
                int iSelectedTab = -1;

                // 현재위치를 기준으로 "뒤로" 가면서 선택할 수 있는 항목을 찾는다.
                for (int i = index; i >= 0; --i) {
                    final TabItem tabAt = (TabItem) (allSheets.get(i));
                    if (!tabAt.highlighted) {
                        iSelectedTab = visibleSheets.indexOf(tabAt);
                        break;
                    }
                }

                if (iSelectedTab < 0) {
                    // 실패하면 현재위치를 기준으로 "앞으로" 가면서 선택할 수 있는 항목을 찾는다.
                    for (int i = index + 1; i < allSheets.size(); ++i) {
                        final TabItem tabAt = (TabItem) (allSheets.get(i));

                        if (!tabAt.highlighted) {
                            iSelectedTab = visibleSheets.indexOf(tabAt);
                            break;
                        }
                    }
                }
                // If every tab is highlighted the index stays -1 and selectTab ignores it, leaving
                // the hidden tab selected.
                selectTab(iSelectedTab);
            }
        }

        cachedCount = -1;
        final int w = getWidth();
        updateVisibleCount();
        clampScroll(false);
        invalidate();
    }

    /**
     * 해당되는 index에 있는 {@link TabItem}의 활성화 상태를 설정해주는 메소드.
     *
     * @param index 해당되는 index
     * @param enable 활성화 여부
     */
    public void setEnabled(final int index, final boolean enable) {
        // The size check protects against an index past the end but not against a negative index.
        if (allSheets != null && allSheets.size() <= index) {
            return;
        }
        final TabItem tabItem = (TabItem) (allSheets.get(index));
        // Only enabling is applied; a false value leaves the tab as it is.
        if (tabItem != null && enable) {
            tabItem.enabled = enable;
            tabItem.applyStyle(tabItem.selected);

            // Only invalidates when the index is within the first visible index plus the visible
            // count.
            if (index <= firstIndex + visibleCount) {
                // 보이는 화면에 있다면 다시 그린다.
                invalidate();
            }
        }
    }

    /**
     * 해당 문서는 시트 변경이 가능한지 알려주기 위한 전달하는 메소드.<br>
     * 설정 후 다시 그리도록 요청한다.
     *
     * @param enableEdit 시트 변경 가능 여부
     */
    public void setEnableEdit(final boolean enableEdit) {
        final boolean b = enableEdit;
        editable = b;

        final Handler handler = getHandler();
        if (handler != null) {
            // The redraw is posted to run on the UI thread; before the view is attached there is
            // no handler and nothing is posted.
            handler.post(new TabWidgetRedrawRunnable(this));
        }
    }
}
