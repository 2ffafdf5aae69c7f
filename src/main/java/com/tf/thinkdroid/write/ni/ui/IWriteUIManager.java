package com.tf.thinkdroid.write.ni.ui;

import android.content.res.Configuration;

import com.tf.thinkdroid.common.spopup.v2.PopupV2Marker;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.FinderView;

/**
 * Screen-level UI for the write activity: progress, toasts, options menu, SPopup and finder view.
 * initializeUI comes first, and handleAfterDocumentLoaded runs only after loading finishes.
 */
public interface IWriteUIManager {

	/**
	 * 화면을 초기화하고 사용가능 상태로 만든다. 
	 */
	void initializeUI();
	
	/*
	 * SPopup Manager 생성
	 */
	void initializeSPopupContents(int nSPopupType);
	
	/**
	 * 문서가 로딩이 끝난 후에 설정해야하는 초기 값들을 설정한다. 
	 */
	void handleAfterDocumentLoaded();
	
	/**
	 * 문서 열기/닫기등에 대한 progress bar를 설정한다. 
	 */
	void handleProgressDlg(int progressType, int execCode, String text, boolean bRightContext);
	
	/**
	 * 화면상에 toast 메시지로 메시지를 보여준다.
	 * @param text 표시할 메시지
	 */
	void showToastMessage(String text, int durationValue);
	

	/**
	 * The overloads differ only in how much of duration, gravity and offset the caller fixes.
	 */
	void showToastMessage(String text);

	void showCustomToastMessage(String text);

	void showToastMessage(String text, int duration, int gravity);

	void showToastMessage(String text, int duration, int gravity, int xValue, int yValue);
	
	/**
	 * Shows the page position, with pageIndex out of totalPage.
	 */
	void showPageToastMessage(int pageIndex, int totalPage);
	
	/**
	 * 화면 상으로 보여진 toast를 종료시킨다.
	 */
	void cancelToast();

	void showZoomToast(float zoomRate);

	void onConfigurationChanged(Configuration newConfig);
	
	/**
	 * fontlist 위젯을 초기화한다. 
	 */
	void initFontList();
	
	boolean onPrepareOptionsMenu(ActionBarManager optMenu);
	
	boolean createOptionsMenu();
	
	/**
	 * Boolean overload sets every item to bEnable. The no-argument form relies on the
	 * implementation to decide the state.
	 */
	void setAllOptionsMenuItemEnabled(Boolean bEnable);
	
	void setAllOptionsMenuItemEnabled();
	
	IWriteContextMenuHandler getContextMenuHandler();

	/**
	 * When false, context menus are not supported.
	 */
	void setSupportContextMenu(boolean support);
	
	/**
	 * View id of the SPopup depth view for the given popup type.
	 */
	int getSPopupDepthViewId(int nSPopupType);
	
	PopupV2Marker getSPopupManager();
	
	/**
	 * @return true if SPopup is being shown
	 */
	boolean isShowSPopup();
	
	FinderView getFinderView();

	boolean isFinderView();

	void updateTitle(String title);

	/** Closes the progress dialog shown while the document was saved. */
	void closeMessageDialog();

	void onFindStarted(int findingID);

	void onFindFinished(int foundCount, int findingID);

	void onReplaceFinished(int findingID, int replacedCount);
}
