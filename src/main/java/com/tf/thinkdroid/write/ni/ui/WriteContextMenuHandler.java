/*
 * Builds and places a context menu over the text being edited. Each show call dismisses the
 * previous container, creates a fresh ContextMenuContainer, fills it through setMenuItems and
 * shows it at an anchor. The anchor is the centre of the visible area, the last saved position, or
 * a point taken from WriteInterface.modelToScreen that is shifted into window coordinates. The
 * last arrow and anchor are kept in oldArrowPosition and oldLocation, and every coordinate
 * conversion reuses the one mNativeBounds object. The shape, table and cell handlers have empty
 * bodies, and a subclass adds behaviour by overriding them.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tf.ni.Bounds;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.widget.ContextMenuUtils;
import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuCallback;
import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;
import com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteEventHandler.SelectionState;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.awt.Point;

public class WriteContextMenuHandler implements IWriteContextMenuHandler {

    /**
     * Menu ids are passed to ContextMenuContainer.show and setMenuItems. setMenuItems gives
     * separate item lists only to TEXT_CONTEXT_MENU and AFTER_SELECT_ALL_CONTEXT_MENU, and
     * getContextMenuID in this class returns only TEXT_CONTEXT_MENU or CARET_CONTEXT_MENU.
     */
    public static final int TEXT_CONTEXT_MENU = 1;
    public static final int TEXT_CONTEXT_WITH_OUT_HYPERLINK_MENU = 2;
    public static final int CARET_CONTEXT_MENU = 4;
    public static final int AFTER_SELECT_ALL_CONTEXT_MENU = 8;
    public static final int AFTER_SELECT_ALL_CONTEXT_WITH_OUT_HYPERLINK_MENU = 22;
    public static final int SHAPE_CONTEXT_MENU = 50;
    public static final int TABLE_CONTEXT_MENU = 100;
    public static final int CHART_CONTEXT_MENU= 296;
    
    /**
     * Scratch bounds shared by every modelToScreen call in this class. Each conversion overwrites
     * its fields, so any value needed after a later conversion must be copied out first.
     */
    protected Bounds mNativeBounds = new Bounds();
    
    /**
     * UI type handed to every ContextMenuContainer this handler creates.
     */
    protected final int mUIType;
    protected AbstractWriteActivity mWriteActivity;
    protected WriteView mWriteView;
    protected WriteInterface mWriteInterface;
    
	protected ContextMenuContainer mContextMenu;
	/**
	 * Arrow and anchor of the last recorded placement, replayed by showContextMenuOldPosition. The
	 * code below uses arrow 2 when the menu sits above its anchor and 1 when it sits below. Before
	 * any placement is recorded, the state is arrow 2 at (0, 0).
	 */
	protected int oldArrowPosition = 2;
	protected Point oldLocation = new Point();
	private boolean mExceptHyperlinkMenuItem = false;
	
    /**
     * Caches the activity's WriteView and that view's WriteInterface, so the activity must already
     * return its view from getWriteView when this handler is built.
     */
    public WriteContextMenuHandler(AbstractWriteActivity activity, int uiType) {
	    mWriteActivity = activity;
	    mWriteView = mWriteActivity.getWriteView();
	    mWriteInterface = mWriteView.getWriteInterface();
	    
	    mUIType = uiType;
	}
	
    /**
     * @see IWriteContextMenuHandler#showContextMenu(int, android.view.View, int, int, int)
     */
	public void showContextMenu(int id, View parent, int arrowP, int anchorX, int anchorY) {
		// Dismissing first keeps the old container from staying on screen once mContextMenu points
		// to the new one.
		dismissContextMenu();
		
		mContextMenu = new ContextMenuContainer(mWriteActivity, mUIType);
		setMenuItems(id, mContextMenu);
		
		// The arrow, anchor and current id are stored only when show reports success, so a failed
		// show keeps the earlier position for showContextMenuOldPosition.
		if (mContextMenu.show(id, parent, arrowP, anchorX, anchorY)) {
			oldArrowPosition = arrowP;
			oldLocation.setLocation(anchorX, anchorY);
			mContextMenu.setCurrentId(id);
		}
	}
	
    /**
     * @see IWriteContextMenuHandler#showAtScreenCenter(int, android.view.View, int)
     */
	public void showAtScreenCenter(int id, View parent, int arrowP) {
		dismissContextMenu();
		
		mContextMenu = new ContextMenuContainer(mWriteActivity, mUIType);
		setMenuItems(id, mContextMenu);
		// Unlike showContextMenu, this method sets the current id before showing and records the
		// position whatever show returns.
		mContextMenu.setCurrentId(id);
		
		Rect visibleRect = WriteUtils.getVisibleBounds(mWriteActivity);
		// The anchor is the centre of the visible area. For example, visible bounds
		// (0,100)-(1080,1800) give an anchor of (0 + 540, 100 + 850) = (540, 950).
		int anchorX = visibleRect.left + visibleRect.width()/2;
		int anchorY = visibleRect.top + visibleRect.height()/2;
		
		// set anchor position x y to screen center
		
		mContextMenu.show(id, parent, arrowP, anchorX, anchorY);
		
		oldArrowPosition = arrowP;
		oldLocation.setLocation(anchorX, anchorY);
	}
	
    /**
     * @see IWriteContextMenuHandler#showContextMenuOldPosition(int, android.view.View)
     */
	public void showContextMenuOldPosition(int menuId, View parent) {
		dismissContextMenu();
		
		mContextMenu = new ContextMenuContainer(mWriteActivity, mUIType);
		setMenuItems(menuId, mContextMenu);
		
		// Reuses the stored arrow and anchor without recording them again, because they are
		// unchanged.
		if (mContextMenu.show(menuId, parent, oldArrowPosition, oldLocation.x, oldLocation.y)) {
			mContextMenu.setCurrentId(menuId);
		}
	}

	/**
	 * Returns current ContextMenu
	 * 
	 * @return TFContextMenu A ContextMenu
	 */
	public TFContextMenu getCurrentContexMenu() {
		return (mContextMenu != null) ? mContextMenu.getCurrentMenu() : null;
	}
	
	/**
     * @see IWriteContextMenuHandler#isShowingCurrentContextMenu()
     */
	public boolean isShowingCurrentContextMenu() {
		if (mContextMenu != null) {
			TFContextMenu cMenu = mContextMenu.getCurrentMenu();
			// Returns false when no container exists yet or the container has no current menu.
			return (cMenu != null) ? cMenu.isShowing() : false;
		}
		return false;
	}
	
	/**
     * @see IWriteContextMenuHandler#dismissContextMenu()
     */
	public void dismissContextMenu() {
		if (mContextMenu != null) {
			mContextMenu.dismiss();
		}
	}
	
    /**
     * Selects the given id context menu; this implementation always reports the position as invalid.
     * 
     * @param id menu id
     * @param anchorX menu x location
     * @param anchorY menu y location
     * @param arrowPosition menu arrow position
     * @return always <code>false</code>
     */
    public boolean isValidArrowPosition(int id, int anchorX, int anchorY, int arrowPosition) {
        if (mContextMenu != null) {
            // This call switches the container's current id to id even though the method's result
            // never changes.
            mContextMenu.setCurrentId(id);
            mContextMenu.getCurrentMenu();
            return false;
        }
        return false;
	}
	
    /**
     * @see IWriteContextMenuHandler#getContextMenuHeight()
     */
	public int getContextMenuHeight() {
	    return ContextMenuUtils.getContextMenuHeight(mWriteActivity);
	}
	
    /**
     * @see IWriteContextMenuHandler#showContextMenu(android.view.MotionEvent, com.tf.thinkdroid.write.ni.WriteEventHandler.SelectionState)
     */
	public void showContextMenu(MotionEvent e, SelectionState selectionState) {
	    // A caret tap goes to the text menu path and a shape tap goes to the shape hook. Every
	    // other state shows the selection menu only while the document has a selection, and
	    // otherwise nothing appears.
	    switch (selectionState) {
            case ON_CARET :
                showContextMenuOnText(e, selectionState);
                break;
            case ON_SHAPE :
                showContextMenuOnShape(e);
                break;
            default :
                if (mWriteInterface.hasSelection(mWriteActivity.getDocId())) {
                    showContextMenuOnTextSelection(e, selectionState);
                }
                break;
	    }
	}
	
	protected int getContextMenuID(SelectionState selectionState) {
	    // The selectionState argument is ignored here, and the id depends only on whether the
	    // document currently has a selection.
	    return mWriteInterface.hasSelection(mWriteActivity.getDocId()) ? TEXT_CONTEXT_MENU : CARET_CONTEXT_MENU;
	}
	
	/**
     * @see IWriteContextMenuHandler#showContextMenuOnTextSelection(android.view.MotionEvent, com.tf.thinkdroid.write.ni.WriteEventHandler.SelectionState)
     */
    public void showContextMenuOnTextSelection(MotionEvent e, SelectionState selectionState) {
        showContextMenuOnTextSelection(getContextMenuID(selectionState), selectionState);
    }
    
	/**
     * @see IWriteContextMenuHandler#showContextMenuOnTextSelection(com.tf.thinkdroid.write.ni.WriteEventHandler.SelectionState)
     */
    public void showContextMenuOnTextSelection(SelectionState selectionState) {
        showContextMenuOnTextSelection(getContextMenuID(selectionState), selectionState);
    }
    
	/**
     * @see IWriteContextMenuHandler#showContextMenuOnTextSelection(int, com.tf.thinkdroid.write.ni.WriteEventHandler.SelectionState)
     */
    public void showContextMenuOnTextSelection(int menuId, SelectionState selectionState) {
        // Chooses an anchor point and arrow from the selection's converted model bounds and the
        // visibility of the selection handles. It then shifts the anchor by any offset of the
        // window's visible frame and shows the menu on mWriteView.
        SelectionHandler selectionHandler = mWriteView.getSelectionHandler();
        
        Rect visibleRect = WriteUtils.getVisibleBounds(mWriteActivity);
        
        int popupHeight = ContextMenuUtils.getContextMenuHeight(mWriteActivity);
        
        Rect screenRect = new Rect();
        // getWindowVisibleDisplayFrame gives the part of the screen the window can use. Its top or
        // left is nonzero when system decorations such as the status bar take space on that side.
        mWriteActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(screenRect);
        int screenWidth = (int) ScreenUtils.getScreenSize(mWriteActivity)[0];
        int screenHeight = (int) ScreenUtils.getScreenSize(mWriteActivity)[1];
        int decorViewWidth = mWriteActivity.getWindow().getDecorView().getMeasuredWidth();
        int decorViewHeight = mWriteActivity.getWindow().getDecorView().getMeasuredHeight();
        
        int posX, posY, arrow;
        // States other than NONE, ON_CARET and ON_LEFT always anchor to the conversion made with
        // flag false. Those three states use the handle-visibility logic in the else branch.
        if (selectionState != SelectionState.NONE
                && selectionState != SelectionState.ON_CARET
                && selectionState != SelectionState.ON_LEFT) {
            Bounds bounds = mNativeBounds;
            
            // modelToScreen fills bounds for the document using the given flag. moveBy adds
            // visibleRect's origin so the bounds share visibleRect's frame and can be compared
            // with it.
            mWriteInterface.modelToScreen(mWriteActivity.getDocId(), false, bounds);
            bounds.moveBy(visibleRect.left, visibleRect.top);
            
            posX = bounds.left;
            // Example: with bounds.top 500, a popup height of 120 and visibleRect.top 100, 500 -
            // 120 = 380 > 100, so the menu goes above with arrow 2. With bounds.top 180, the
            // result is 60, so the menu goes below with arrow 1.
            if (bounds.top - popupHeight > visibleRect.top) { // has enough room to show popupWindow on top of caret
                posY = bounds.top;
                arrow = 2;
            } else {
                // When the menu sits below the anchor, the selection handler's height is added so
                // the menu starts under the handle.
                posY = bounds.bottom + selectionHandler.getHeight();
                arrow = 1;
            }
            
            // Example: a frame top of 50 and a screen height of 1920 against a decor height of
            // 1870 moves posY from 500 to 450. When the decor view fills the screen height, no
            // shift is made.
            if (screenRect.top > 0 && screenHeight > decorViewHeight) { // visible frame is offset from the screen top
                posY -= screenRect.top;
            }
            if (screenRect.left > 0 && screenWidth > decorViewWidth) { // visible frame is offset from the screen left
                posX -= screenRect.left;
            }
            showContextMenu(menuId, mWriteView, arrow, posX, posY);
        } else {
            posX = 0;
            posY = 0;
            // An arrow of -1 marks that no anchor was found, and the menu is then not shown at
            // all.
            arrow = -1;

            // If the left handle is visible, the anchor comes from the flag-true conversion.
            // Otherwise, if the right handle is visible, it comes from the flag-false conversion.
            if (selectionHandler.isVisibleLeft()) {
                Bounds bounds = mNativeBounds;
                
                mWriteInterface.modelToScreen(mWriteActivity.getDocId(), true, bounds);
                bounds.moveBy(visibleRect.left, visibleRect.top);
                
                posX = bounds.left;
                if (bounds.top - popupHeight > visibleRect.top) { // has enough room to show popupWindow on top of caret
                    posY = bounds.top;
                    arrow = 2;
                } else {
                    posY = bounds.bottom + selectionHandler.getHeight();
                    arrow = 1;
                }
            } else if (selectionHandler.isVisibleRight()) {
                Bounds bounds = mNativeBounds;
                
                mWriteInterface.modelToScreen(mWriteActivity.getDocId(), false, bounds);
                bounds.moveBy(visibleRect.left, visibleRect.top);
                
                posX = bounds.left;
                if (bounds.top - popupHeight > visibleRect.top) { // has enough room to show popupWindow on top of caret
                    posY = bounds.top;
                    arrow = 2;
                } else {
                    posY = bounds.bottom + selectionHandler.getHeight();
                    arrow = 1;
                }
            } else {
                // With neither handle visible, the two conversions span a box. If that box meets
                // the visible area, the menu goes at the area's centre with arrow 2, and otherwise
                // arrow stays -1.
                Bounds leftBounds = mNativeBounds;

                mWriteInterface.modelToScreen(mWriteActivity.getDocId(), true, leftBounds);
                leftBounds.moveBy(visibleRect.left, visibleRect.top);
                
                // left and top are copied into locals because rightBounds is the same
                // mNativeBounds object, and the next conversion overwrites it.
                int left = leftBounds.left;
                int top = leftBounds.top;

                Bounds rightBounds = mNativeBounds;
                mWriteInterface.modelToScreen(mWriteActivity.getDocId(), false, rightBounds);
                rightBounds.moveBy(visibleRect.left, visibleRect.top);
                
                int right = rightBounds.right;
                int bottom = rightBounds.bottom;

                // Rect.intersects(left, top, right, bottom) is true only when that box overlaps
                // visibleRect.
                if (visibleRect.intersects(left, top, right, bottom)) {
                    posX = visibleRect.left + visibleRect.width()/2;
                    posY = visibleRect.top + visibleRect.height()/2;
                    arrow = 2;
                }
            }

            // The frame-offset shifts and the show call run only when one of the three branches
            // found an anchor.
            if (arrow != -1) {
                if (screenRect.top > 0 && screenHeight > decorViewHeight) { // visible frame is offset from the screen top
                    posY -= screenRect.top;
                }
                if (screenRect.left > 0 && screenWidth > decorViewWidth) { // visible frame is offset from the screen left
                    posX -= screenRect.left;
                }
                showContextMenu(menuId, mWriteView, arrow, posX, posY);
            }
        }
    }
    
	/**
     * @see IWriteContextMenuHandler#showContextMenuOnText(android.view.MotionEvent, com.tf.thinkdroid.write.ni.WriteEventHandler.SelectionState)
     */
    public void showContextMenuOnText(MotionEvent e, final SelectionState selectionState) {
        // When the input method is not accepting text, the show is posted to the activity's
        // handler with a 300 ms delay, and otherwise it runs at once. The MotionEvent is not used,
        // and selectionState is final so the Runnable can capture it.
        InputMethodManager imm = (InputMethodManager) mWriteActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    if (imm.isAcceptingText() == false) {
	        mWriteActivity.getHandler().postDelayed(new Runnable() {
	            public void run() {
	                showContextMenuOnText(selectionState);
	            }
	        }, 300);
	    } else {
	        showContextMenuOnText(selectionState);
	    }
	}
	
    /**
     * @see IWriteContextMenuHandler#showContextMenuOnText(com.tf.thinkdroid.write.ni.WriteEventHandler.SelectionState)
     */
    public void showContextMenuOnText(SelectionState selectionState) {
		// Anchors to the flag-true conversion and shows nothing when that box lies entirely
		// outside the visible area.
		Rect visibleRect = WriteUtils.getVisibleBounds(mWriteActivity);
		int popupHeight = ContextMenuUtils.getContextMenuHeight(mWriteActivity);
		
		Bounds bounds = mNativeBounds;
		mWriteInterface.modelToScreen(mWriteActivity.getDocId(), true, bounds);
		bounds.moveBy(visibleRect.left, visibleRect.top);
		
		if (visibleRect.intersects(bounds.left, bounds.top, bounds.right, bounds.bottom)) {
			int posX = bounds.left;
			int posY = 0;
			// posArrow starts at 1, meaning below the anchor, and becomes 2 only when the popup
			// height fits above the box.
			int posArrow = 1;

			Rect screenRect = new Rect();
	        mWriteActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(screenRect);
	        int screenWidth = (int) ScreenUtils.getScreenSize(mWriteActivity)[0];
	        int screenHeight = (int) ScreenUtils.getScreenSize(mWriteActivity)[1];
	        int decorViewWidth = mWriteActivity.getWindow().getDecorView().getMeasuredWidth();
	        int decorViewHeight = mWriteActivity.getWindow().getDecorView().getMeasuredHeight();

			if (bounds.top - popupHeight > visibleRect.top) { // has enough room to show popupWindow on top of caret
				posY = bounds.top;
				posArrow = 2;
			}
			else {
				// posY starts at 0, so it becomes bounds.bottom. The caret handler's height is
				// added only when a caret exists and its handler is visible.
				posY += bounds.bottom;
				WriteView writeView = mWriteView;
				if (writeView.getCaret() != null) {
					if(writeView.isCaretHandlerVisible()){
						posY += writeView.getCaret().getHandlerHeight();
					}
				}
			}
			
			// This is the same frame-offset correction as in showContextMenuOnTextSelection. For
			// example, a frame top of 50 on a screen taller than the decor view lowers posY by 50.
			if (screenRect.top > 0 && screenHeight > decorViewHeight) { // visible frame is offset from the screen top
	            posY -= screenRect.top;
            }
            if (screenRect.left > 0 && screenWidth > decorViewWidth) { // visible frame is offset from the screen left
                posX -= screenRect.left;
            }
			
            // The id comes from getContextMenuID: TEXT_CONTEXT_MENU while a selection exists and
            // CARET_CONTEXT_MENU otherwise.
            showContextMenu(getContextMenuID(selectionState), mWriteView, posArrow, posX, posY);
		}
	}
	
	/**
    * @see IWriteContextMenuHandler#showContextMenuOnShape(android.view.MotionEvent)
     */
	public void showContextMenuOnShape(MotionEvent e) {
		// override
	}
	
	/**
    * @see IWriteContextMenuHandler#showContextMenuOnTable(android.view.MotionEvent)
     */
    public void showContextMenuOnTable(MotionEvent e) {
        // override
    }
    
	/**
    * @see IWriteContextMenuHandler#showContextMenuOnCell(android.view.MotionEvent, int)
     */
    public void showContextMenuOnCell(MotionEvent e, int cellType) {
        // override
    }
	
    /**
     * Fills the given container for a menu id. Each addItem call passes the menu id, a numeric
     * item id, a label from resources and an icon drawable, in the order the items are listed.
     */
    protected void setMenuItems(int id, ContextMenuContainer contextMenu) {
        Resources res = mWriteActivity.getResources();
        switch (id) {
        case TEXT_CONTEXT_MENU :
            contextMenu.addItem(id, 9999064, res.getString(R.string.select_all), R.drawable.contextmenu_write_select_all);
            contextMenu.addItem(id, 9999059, res.getString(R.string.share), R.drawable.contextmenu_share);
            contextMenu.addItem(id, 9999004, res.getString(R.string.dictionary), R.drawable.contextmenu_write_dictionary);
            contextMenu.addItem(id, 9999029, res.getString(R.string.texttospeech), R.drawable.contextmenu_write_text_to_speech);
            break;
        // After select all, the list is the text menu's list without its select all item.
        case AFTER_SELECT_ALL_CONTEXT_MENU :
            contextMenu.addItem(id, 9999059, res.getString(R.string.share), R.drawable.contextmenu_share);
            contextMenu.addItem(id, 9999004, res.getString(R.string.dictionary), R.drawable.contextmenu_write_dictionary);
            contextMenu.addItem(id, 9999029, res.getString(R.string.texttospeech), R.drawable.contextmenu_write_text_to_speech);
            break;
        // Any other id, CARET_CONTEXT_MENU included, gets the same four items as
        // TEXT_CONTEXT_MENU, and an error entry naming the id is written to the log.
        default :
            contextMenu.addItem(id, 9999064, res.getString(R.string.select_all), R.drawable.contextmenu_write_select_all);
            contextMenu.addItem(id, 9999059, res.getString(R.string.share), R.drawable.contextmenu_share);
            contextMenu.addItem(id, 9999004, res.getString(R.string.dictionary), R.drawable.contextmenu_write_dictionary);
            contextMenu.addItem(id, 9999029, res.getString(R.string.texttospeech), R.drawable.contextmenu_write_text_to_speech);
            Log.e("WriteContextMenuHandler", "Unknown category : " + id);
            break;
        } 
    }
    
    /**
     * @see IWriteContextMenuHandler#setExceptHyperlinkMenuItem(boolean)
     */
    public void setExceptHyperlinkMenuItem(boolean except) {
        mExceptHyperlinkMenuItem = except;
    }
    
    /**
     * @see IWriteContextMenuHandler#isHyperlinkExcepted()
     */
    public boolean isHyperlinkExcepted() {
        return mExceptHyperlinkMenuItem;
    }
    
	/**
	 * @return always <code>null</code>; this handler has no table edit popup
	 */
	public ContextMenuCallback getTableEditPopup() {
		return null;
	}
	
	/**
     * @see IWriteContextMenuHandler#getContextMenu()
     */
    public ContextMenuContainer getContextMenu() {
        // Returns null before the first show. After dismissContextMenu it still returns the
        // dismissed container, because dismissing does not clear the field.
        return mContextMenu;
    }
}
