package com.tf.thinkdroid.write.ni.ui;

import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;

/**
 * This class update the status of several views. Subclass should override some methods to implement for
 * own application policies.
 */
public class WriteViewerStatusManager implements IWriteStatusManager {
	private static final String TAG = "WriteViewerStatusManager";
	private static final boolean DEBUG = false;

	/**
	 * The activity instance.
	 */
	protected AbstractWriteActivity mWriteActivity;

	/**
	 * The interface of Write Core Engine.
	 */
	protected WriteInterface mWriteInterface;

	/** The format status. */
	protected FormatStatus mFormatStatus;

	/** Whether edit mode or not. */
	protected boolean mIsEditMode = false;

	protected boolean mIsVisiblePrintPreview = false;

	/**
	 * Constructs status manager.
	 * 
	 * @param writeActivity The activity instance.
	 * @param writeInterface The write core interface.
	 */
	public WriteViewerStatusManager(AbstractWriteActivity writeActivity, WriteInterface writeInterface) {
		mWriteActivity = writeActivity;
		mWriteInterface = writeInterface;
		mFormatStatus = new FormatStatus();
	}

	/**
	 * Update UI for WriteActivity - drawing the toolbars.
	 */
	@Override
	public void updateDefaultUI() {

	}

	/**
	 * Updates all status of the widgets in UI elements and changes the UI according to the status.
	 * 
	 * @param displayMode The current Display Mode
	 */
	@Override
	public void updateUIStatus(int displayMode) {
		// Treats every call as an edit session change.
		updateUIStatus(displayMode, true);
	}

	/**
	 * Updates all status of the widgets in UI elements and changes the UI according to the status.
	 * 
	 * @param displayMode The current Display Mode
	 * @param isEditSession The edit session changing flag
	 */
	@Override
	public void updateUIStatus(int displayMode, boolean isEditSession) {
		// This base class only updates the action bar whatever the display mode or flag;
		// subclasses override it to update other widgets.
		updateActionbar();
	}

	/**
	 * Returns the format status.
	 * 
	 * @return the format status
	 */
	@Override
	public FormatStatus getFormatStatus() {
		return mFormatStatus;
	}

	/**
	 * Update format status.
	 */
	protected final void updateFormatStatus() {
		// Fills mFormatStatus in place for the current document, so callers holding the object
		// from getFormatStatus see the new values.
		mWriteInterface.updateFormatStatus(mWriteActivity.getDocId(), mFormatStatus);
	}

	/**
	 * Update enabled of all items.
	 */
	protected void updateAllEnabled() {

	}

	/**
	 * Update selection of all items.
	 */
	protected void updateAllSelected() {

	}

	/**
	 * Updates the actionbar status
	 */
	private void updateActionbar() {
		ActionBarManager actionbarManager = mWriteActivity.getActionbarManager();
		// Item 9999007 is enabled whether or not a document session exists.
		actionbarManager.setFlag(9999007, true);

		DocumentSessionManager dsManager = mWriteActivity.getDocumentSessionManager();
		if (dsManager != null) {
			// Item 9999020 is disabled for new and template files, since they are not backed by an
			// existing saved file.
			actionbarManager.setFlag(9999020, !dsManager.isNewFile() && !dsManager.isTemplateFile());
			actionbarManager.setFlag(9999003, true);
			actionbarManager.setFlag(9999057, true);
			actionbarManager.setFlag(9999035, true);
			// The action bar is refreshed only when a session exists; without one, only item
			// 9999007's enabled flag is changed and no refresh is made.
			actionbarManager.refresh();
		}
	}

}
