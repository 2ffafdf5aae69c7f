package com.tf.thinkdroid.write.ni.ui;

import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuCallback;
import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;
import com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu;
import com.tf.thinkdroid.write.ni.WriteEventHandler;

/**
 * Context menus for the write view. The newType arguments pick which kind of menu is built.
 */
@SuppressWarnings("PMD.TooManyMethods")
public interface IWriteContextMenuHandler {
	
	
	/**
	 * HyperLink에 대한 메뉴 아이템을 제외할 것인가 결정한다.
	 * @param except true인 경우, HyperLink에 대한 메뉴 아이템을 제외한다.
	 */
	void setExceptHyperlinkMenuItem(boolean except);

	/**
	 *  HyperLink에 대한 메뉴 아이템을 제외되었는지 아닌지를 반환한다. 
	 * @return HyperLink 메뉴 아이템 제외 여부
	 */
	boolean isHyperlinkExcepted();
	
	
	/** Text를 선택하고 long click을 했을때의 context menu를 보여준다. */
	void showContextMenuOnTextSelection(WriteEventHandler.SelectionState retState);
	
	/** Text를 선택하고 long click을 했을때의 context menu를 보여준다. */
	void showContextMenuOnTextSelection(MotionEvent event, WriteEventHandler.SelectionState retState);
	
	/**
	 * Handler가 이미 보여진 상태로, Text를 선택하고 long click을 했을때의 컨텍스트 메뉴 보여준다. 
	 * @param newType 생성할 컨텍스트 메뉴 종류
	 * @param retState
	 */
	void showContextMenuOnTextSelection(int newType, WriteEventHandler.SelectionState retState);

	/**
	 * ContextMenu 좌표를 지정하여 메뉴를 보여준다. 
	 * @param newType 생성할 컨텍스트 메뉴 종류 
	 * @param view 
	 * @param x 컨텍스트 메뉴 표시 x 위치
	 * @param y 컨텍스트 메뉴 표시 y 위치
	 * @param width 컨텍트스 메뉴 표시 폭
	 */
	void showContextMenu(int newType, View view, int x, int y, int width);
	
	/**
	 * 터치 이벤트 위치에 ContextMenu를 보여준다. 
	 * @param event 
	 * @param retState 
	 */
	void showContextMenu(MotionEvent event, WriteEventHandler.SelectionState retState);
	
	/** CellView에 대한 Contextmenu를 보여준다. */
	void showContextMenuOnCell(MotionEvent event, int cellIndex);
	
	/** 문단에 대한 contextmenu를 보여준다. */
	void showContextMenuOnText(MotionEvent event, WriteEventHandler.SelectionState retState);
	
	/** 그림에 대한 contextmenu를 보여준다. */
	void showContextMenuOnShape(MotionEvent event);
	
	/** 표에 대한 contextmenu를 보여준다. */
	void showContextMenuOnTable(MotionEvent event);
	
	/**
	 * 문단에 대한 context menu를 보여준다.
	 * @param retState
	 */
	void showContextMenuOnText(WriteEventHandler.SelectionState retState);
	
	/** 기존 위치에 ContextMenu를 보여준다. */
	void showContextMenuOldPosition(int newType, View view);
	
	/** 가운데에 ContextMenu를 보여준다. */
	void showAtScreenCenter(int newType, View view, int yOffset);
	
	/** ContextMenu를 닫는다. */
	void dismissContextMenu();
	
	/**
	 * Height of the current context menu, needed when placing it on screen.
	 */
	int getContextMenuHeight();
	
	/** ContextMenu 객체를 얻는다. */
	ContextMenuContainer getContextMenu();

	/** Table Resize에 대한 contextmenu를 획득한다. */
	ContextMenuCallback getTableEditPopup();
	
	/**
	 * The name getCurrentContexMenu is used as it stands. Implementers must match this exact
	 * spelling.
	 */
	TFContextMenu getCurrentContexMenu();
	
	/**
	 * Checks whether the menu arrow at index can point at x,y, given center.
	 */
	boolean isValidArrowPosition(int index, int x, int y, int center);
	
	/**
	 * True while the current context menu is on screen.
	 */
	boolean isShowingCurrentContextMenu();
}
