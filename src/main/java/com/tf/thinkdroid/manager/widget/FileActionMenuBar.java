/*
 * A horizontal file-menu bar that keeps its own two children, a weighted menu row and an end
 * container, and sends every child added from outside into the menu row with a long-click hint.
 * updateMenuLayout, run on attach, lays the row out one of two ways. On tablets it pushes items
 * apart with a spacer and margins. Otherwise it centres two or fewer visible items, shares the
 * width equally, or moves the surplus into a "more" popup once the count passes maxVisibleItems.
 * onClick opens that popup from the more button, and onLongClick shows the item's content
 * description as a toast placed near the item.
 */
package com.tf.thinkdroid.manager.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.manager.util.ManagerUtils;
import com.tf.thinkdroid.manager.viewer.R;

import java.util.ArrayList;

/**
 * 파일 메뉴 아이콘을 배치하는 메뉴 바입니다. 보이는 아이콘이 최대 개수를 넘으면 나머지는 more 팝업으로 옮겨집니다.<br>
 * 이 메뉴에서는 Action의 onClick()과는 다르게<br>
 * onLongClick() 이벤트를 전달함으로써 Action의 설명을 제공 할수 있습니다.<br>
 */
public class  FileActionMenuBar extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Children moved out of the menu row into the more popup, in their row order; emptied by
     * restoreOverflowItems before each new split.
     */
    private ArrayList overflowItems = new ArrayList();
    /**
     * Number of row slots when overflowing, counting the more button itself, so only
     * maxVisibleItems - 1 real items stay in the row.
     */
    protected int maxVisibleItems = 5;
    protected boolean extMenuVisible;

    private LinearLayout menuLayout;
    /**
     * Wrap-content child placed after the weighted menu row, so it keeps its own width at the end
     * of the bar; nothing is put into it here.
     */
    protected FrameLayout endContainer;

    private View moreButton;
    private PopupWindow morePopup;
    private LinearLayout morePopupContent;
    private Toast toast;
    private boolean isTablet;
    private int paddingLeft;
    private int paddingRight;
    private int itemMargin;
    private View tempSpacer;

    public FileActionMenuBar(Context context) {
        this(context, null);
    }

    public FileActionMenuBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileActionMenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The super.addView calls below are needed because the overridden addView methods route
        // into menuLayout, which is still null at that point.
        super(context, attrs, defStyleAttr);
        ViewUtils.setLayoutRtl(this);

        maxVisibleItems = 5;

        menuLayout = new LinearLayout(context);
        LinearLayout.LayoutParams menuLayoutParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        menuLayoutParam.weight = 1;
        // Width 0 with weight 1 lets the menu row take all width left over by endContainer.
        super.addView(menuLayout, -1, menuLayoutParam);

        endContainer = new FrameLayout(context);
        LinearLayout.LayoutParams endContainerParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        super.addView(endContainer, -1, endContainerParam);
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
        // The tablet spacer is only created here; updateMenuLayout inserts it into the row later,
        // after the check or exit item.
        if (isTablet) {
            tempSpacer = new View(context);
            tempSpacer.setId(R.id.file_menu_temp);
            LinearLayout.LayoutParams tempSpacerParam = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            tempSpacerParam.weight = 1;
            tempSpacer.setLayoutParams(tempSpacerParam);
            paddingLeft = ScreenUtils.dpToPx(context, 15);
            paddingRight = ScreenUtils.dpToPx(context, 15);
            itemMargin = ScreenUtils.dpToPx(context, 27);
            menuLayout.setPadding(paddingLeft, 0, paddingRight, 0);
        }

    }

    /**
     * Each addView overload sends the child into menuLayout rather than this bar and registers
     * onLongClick, so every menu item gets the description toast.
     */
    @Override
    public void addView(View child) {
        menuLayout.addView(child);
        child.setLongClickable(true);
        child.setOnLongClickListener(this);
    }

    @Override
    public void addView(View child, int index) {
        menuLayout.addView(child, index);
        child.setLongClickable(true);
        child.setOnLongClickListener(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        menuLayout.addView(child, index, params);
        child.setLongClickable(true);
        child.setOnLongClickListener(this);
    }

    @Override
    public void addView(View child, int width, int height) {
        menuLayout.addView(child, width, height);
        child.setLongClickable(true);
        child.setOnLongClickListener(this);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        menuLayout.addView(child, params);
        child.setLongClickable(true);
        child.setOnLongClickListener(this);
    }

    public void setExtMenuVisible(boolean visible) {
        extMenuVisible = visible;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the more button is handled; a second tap while the popup is showing dismisses it
        // instead of reopening it.
        if (id == R.id.file_menu_more) {
            boolean popupShow = false;
            if (morePopup != null) {
                if (morePopup.isShowing()) {
                    morePopup.dismiss();
                } else {
                    popupShow = true;
                }
            } else {
                popupShow = true;
            }
            if (popupShow) {
                // Only visible overflow items get a slot in the popup.
                int count = 0;
                for (Object obj : overflowItems) {
                    View view = (View) obj;
                    if (view.getVisibility() == View.VISIBLE) {
                        ++count;
                    }
                }
                if (0 != count) {
                    int width = v.getWidth();
                    // The popup is as wide as the more button and one button height per visible
                    // item, e.g. a 48px button with 3 visible items gives 144px.
                    int height = v.getHeight() * count;
                    morePopup.setWidth(width);
                    morePopup.setHeight(height);
                    morePopup.showAsDropDown(v);
                }
            }
        }

    }

    @Override
    public boolean onLongClick(View view) {
        // Returns false when there is no content description, so the view's normal long-click
        // handling is not blocked.
        boolean consumed = false;
        CharSequence text = view.getContentDescription();

        if (!TextUtils.isEmpty(text)) {
            int[] location = new int[2];
            Rect displayFrame = new Rect();

            view.getLocationOnScreen(location);
            view.getWindowVisibleDisplayFrame(displayFrame);

            Context context = getContext();
            int height = view.getHeight();
            // Vertical centre of the view in screen coordinates, used to pick whether the toast
            // goes above or below it.
            int viewHeightCenter = location[1] + (height / 2);

            Point screenSize = ManagerUtils.getScreenSize(context);
            // 상태바의 높이를 반환한다.
            int statusBarHeight = ManagerUtils.getStatusBarHeight(context);

            // 기존에 띄운 토스트가 있다면 제거.
            if (toast != null) {
                // Cancelling the earlier toast keeps repeated long presses from queueing toasts
                // behind each other.
                toast.cancel();
            }

            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

            int xOffset = location[0];

            // A view centred within the visible frame height gets a top-anchored toast one view
            // height above its top edge; otherwise the toast is anchored to the bottom.
            if (viewHeightCenter < displayFrame.height()) {
                int yOffset = location[1] - height;
                toast.setGravity(Gravity.TOP | Gravity.LEFT, xOffset, yOffset);

            } else {
                int statusAndTitleBarHeight = statusBarHeight + displayFrame.height();

                // The gap under the visible frame is added to the bottom offset only when the
                // status bar plus frame is shorter than the screen. E.g. a 1920px screen, 60px
                // status bar and a frame with height 1140 ending at 1200 gives 720.
                int keyboardHeight = 0;
                if (statusAndTitleBarHeight < screenSize.y) {
                    if (displayFrame.bottom < screenSize.y) {
                        keyboardHeight = screenSize.y - displayFrame.bottom;
                    }
                }

                // Lifts the toast by one view height plus that gap, so it stays above the item and
                // above whatever covers the lower screen.
                int yOffset = height + keyboardHeight;
                toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, xOffset, yOffset);
            }

            toast.show();

            consumed = true;
        }

        return consumed;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The popup and toast outlive this view otherwise, so both are closed when the bar leaves
        // the window.
        if (morePopup != null) {
            if (morePopup.isShowing()) {
                morePopup.dismiss();
            }
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Layout depends on which children are present and visible, so it is recomputed every time
        // the bar is attached.
        updateMenuLayout();
    }

    /**
     * Puts every overflowed item back into the menu row in its old order and hides the more
     * button, returning the row to its unsplit state.
     */
    private void restoreOverflowItems() {
        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
        }

        if (morePopupContent != null) {
            // The popup content must release the items first; a view that still has a parent
            // cannot be added to menuLayout.
            morePopupContent.removeAllViews();
        }

        // 해당 view를 찾지 못한 경우 -1가 넘어갈 수 있음. -1은 가장 맨 뒤에 추가됨.
        int moreIndex;
        // With the more button present, items go in just before the last child. When it has never
        // been created the overflow list is still empty, since items are only collected in the
        // branch that creates it.
        if (moreButton != null) {
            moreIndex = menuLayout.getChildCount() - 1;
            if (moreIndex < 0) {
                moreIndex = -1;
            }
        } else {
            moreIndex = -1;
        }

        // Inserting from the last item back to the first at one fixed index leaves them in their
        // original order; A and B become A, B.
        for (int i = overflowItems.size() - 1; 0 <= i; i--) {
            View view = (View) overflowItems.get(i);
            menuLayout.addView(view, moreIndex);
        }
        overflowItems.clear();
    }

    /**
     * Tablets use margins and a spacer, other devices use the visible-item count. Must be called
     * again after children are added, removed or shown and hidden, since nothing here reacts to
     * those changes.
     */
    public final void updateMenuLayout() {
        if (isTablet) {
            View fileMenuCheck = menuLayout.findViewById(R.id.file_menu_check);
            View fileMenutExit = menuLayout.findViewById(R.id.file_menu_exit);
            // Without both the check and exit items there is no anchor for the spacer, so the
            // visible items are simply wrapped and centred.
            if (null == fileMenuCheck || null == fileMenutExit) {
                ArrayList visibleChildren = getVisibleChildIndices();
                layoutWrapContent(visibleChildren);
                return;
            }
            // The spacer goes right after whichever of the two comes later in the row.
            int lastActionItemIndex = Math.max(menuLayout.indexOfChild(fileMenuCheck), menuLayout.indexOfChild(fileMenutExit));
            // The spacer is inserted only once; adding it again while it already has a parent
            // would throw.
            if (null == menuLayout.findViewById(R.id.file_menu_temp)) {
                menuLayout.addView(tempSpacer, lastActionItemIndex + 1);
            }
            boolean isRTL = LayoutDirectionUtil.isRtl(getContext());
            for (int i = 0; i < menuLayout.getChildCount(); i++) {
                View item = menuLayout.getChildAt(i);
                int id = item.getId();
                // Items on the check/exit side get their margin on the end side, the rest on the
                // start side, mirrored for right-to-left. The spacer keeps its weighted params.
                if (id == R.id.file_menu_check || id == R.id.file_menu_exit || id == R.id.file_menu_allcheck) {
                    LayoutParams temp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    if (!isRTL) {
                        temp.rightMargin = itemMargin;
                    } else {
                        temp.leftMargin = itemMargin;
                    }
                    menuLayout.updateViewLayout(item, temp);
                } else if (id != R.id.file_menu_temp) {
                    LayoutParams temp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    if (!isRTL) {
                        temp.leftMargin = itemMargin;
                    } else {
                        temp.rightMargin = itemMargin;
                    }
                    menuLayout.updateViewLayout(item, temp);
                }

            }
        } else {
            // remove plain spacer views added by a previous centered layout
            ArrayList toRemove = new ArrayList();
            // Spacers from layoutCentered are plain View instances, so matching the exact class
            // removes them without touching menu items, which are subclasses.
            for (int i = 0; i < menuLayout.getChildCount(); i++) {
                View item = menuLayout.getChildAt(i);
                if (item.getClass() == View.class) {
                    toRemove.add(item);
                }
            }
            for (Object obj : toRemove) {
                View item = (View) obj;
                menuLayout.removeView(item);
            }
            menuLayout.setPadding(0, 0, 0, 0);

            // The count includes visible overflow items but not the more button, so it does not
            // depend on how the row was split last time.
            int visibleItemCount = countVisibleItems();

            // Two or fewer visible items are centred with spacers instead of being stretched.
            if (visibleItemCount <= 2) {
                restoreOverflowItems();
                ArrayList visibleChildren = getVisibleChildIndices();
                layoutCentered(visibleChildren);
            } else if (visibleItemCount > maxVisibleItems) {
                restoreOverflowItems();

                // Counts visible children left to right. Once the count passes maxVisibleItems -
                // 1, every later child goes to the overflow list, visible or not; with max 5 and 7
                // visible, 4 stay and 3 move.
                int xCount = 0;
                int childCount = menuLayout.getChildCount();
                View child;
                for (int i = 0; i < childCount; i++) {
                    child = menuLayout.getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE) {
                        ++xCount;
                    }

                    if (xCount > maxVisibleItems - 1) {
                        if (child.getId() != R.id.file_menu_more) {
                            overflowItems.add(child);
                        }
                    }
                }

                // The more button is created once and appended at the end of the row, where
                // restoreOverflowItems expects it.
                if (moreButton == null) {
                    moreButton = LayoutInflater.from(getContext()).inflate(R.layout.actionmenu_more, null);
                    moreButton.setOnClickListener(this);
                    menuLayout.addView(moreButton);
                }
                if (morePopup == null) {
                    morePopupContent = new LinearLayout(getContext());
                    morePopupContent.setOrientation(VERTICAL);
                    // A focusable popup with outside touch dismisses itself when the user taps
                    // elsewhere.
                    morePopup = new PopupWindow(morePopupContent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                    morePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_border));
                    morePopup.setOutsideTouchable(true);
                    morePopup.setContentView(morePopupContent);

                    morePopup.setAnimationStyle(R.style.MorePopupAnimation);
                }

                moreButton.setVisibility(View.VISIBLE);

                for (Object obj : overflowItems) {
                    View item = (View) obj;
                    // Each item leaves the row before joining the popup, and weight 1 with height
                    // 0 gives each popup row an equal share of the height set in onClick.
                    menuLayout.removeView(item);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

                    params.weight = 1;
                    morePopupContent.addView(item, params);
                }

                ArrayList visibleChildren = getVisibleChildIndices();

                // Indices are taken after the move, so only the remaining row items, including the
                // more button, are weighted.
                layoutWeighted(visibleChildren);

            } else {
                // Between three and maxVisibleItems items, everything returns to the row and the
                // items share the width equally.
                restoreOverflowItems();

                ArrayList visibleChildren = getVisibleChildIndices();
                layoutWeighted(visibleChildren);
            }
        }
    }

    /**
     * 변경시에 overflow된 객체라면 more 팝업을 닫는다.
     */
    public final void dismissIfOverflowed(View item) {
        // Matches by view id, not identity, and closes the popup when the item is one of the
        // overflowed ones.
        if (overflowItems != null) {
            int id = item.getId();
            for (int i = 0; i < overflowItems.size(); i++) {
                View temp = (View) overflowItems.get(i);
                if (id == temp.getId()) {
                    morePopup.dismiss();
                    return;
                }
            }
        }
    }

    /**
     * Counts visible menu items wherever they currently live, in the row or in the popup, skipping
     * the more button.
     */
    private int countVisibleItems() {
        int count = 0;
        int childCount = menuLayout.getChildCount();
        View child;

        for (int i = 0; i < childCount; i++) {
            child = menuLayout.getChildAt(i);
            if (child.getId() == R.id.file_menu_more) {
                continue;
            }
            if (child.getVisibility() == View.VISIBLE) {
                count++;
            }
        }

        for (Object obj : overflowItems) {
            View item = (View) obj;
            if (item.getVisibility() == View.VISIBLE) {
                count++;
            }
        }

        return count;
    }

    /**
     * Returns row positions of the visible children at call time; the layout methods rely on no
     * child being added before they use them.
     */
    private ArrayList getVisibleChildIndices() {
        ArrayList indices = new ArrayList();
        int childCount = menuLayout.getChildCount();
        View child;

        for (int i = 0; i < childCount; i++) {
            child = menuLayout.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                indices.add(Integer.valueOf(i));
            }
        }

        return indices;
    }

    /**
     * Gives each visible item a base width of 28dp with weight 1, then adds weighted spacers at
     * both ends. A single item gets two spacers per side, so spacer weight 2 sits on each side of
     * item weight 1.
     */
    private void layoutCentered(ArrayList indices) {
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        int iconSize = (int) (28.0f * metric.density);

        menuLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        for (int i = 0; i < indices.size(); i++) {
            int index = ((Integer) indices.get(i)).intValue();
            View child = menuLayout.getChildAt(index);

            // Params are set before the spacers are inserted, because inserting at position 0
            // would shift the stored indices.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            menuLayout.updateViewLayout(child, params);
        }

        View left = new View(getContext());
        View right = new View(getContext());

        LinearLayout.LayoutParams gap = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        menuLayout.addView(left, 0, gap);
        menuLayout.addView(right, gap);

        if (indices.size() == 1) {
            left = new View(getContext());
            right = new View(getContext());

            menuLayout.addView(left, 0, gap);
            menuLayout.addView(right, gap);
        }
    }

    /**
     * Width 0 with weight 1 on every visible child splits the row width equally between them.
     */
    private void layoutWeighted(ArrayList indices) {
        menuLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        for (int i = 0; i < indices.size(); i++) {
            int index = ((Integer) indices.get(i)).intValue();
            View child = menuLayout.getChildAt(index);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            menuLayout.updateViewLayout(child, params);
        }
    }

    /**
     * Visible children keep their natural width with padding cleared, and the row's gravity
     * centres the group.
     */
    private void layoutWrapContent(ArrayList indices) {
        menuLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        for (int i = 0; i < indices.size(); i++) {
            int index = ((Integer) indices.get(i)).intValue();
            View child = menuLayout.getChildAt(index);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            child.setPadding(0, 0, 0, 0);
            menuLayout.updateViewLayout(child, params);
        }
    }

}
