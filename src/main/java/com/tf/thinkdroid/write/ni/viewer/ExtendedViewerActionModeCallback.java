/*
 * Runs the contextual action bar shown while text or a shape is selected in the viewer. Creating
 * the mode marks the activity as in action mode and stops full-screen auto-hide. It also shows
 * copy, share and comment items according to the native selection type and comment data.
 * Destroying the mode reverses those settings and collapses the native selection to an empty
 * range. Item clicks copy or share through the WriteInterface and action manager and then finish
 * the mode, or open the memo dialog.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.action.WriteViewerActionID;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.dialog.ViewMemoDialog;
import com.tf.thinkdroid.write.ni.ui.CommentInfo;

final class ExtendedViewerActionModeCallback implements ActionMode.Callback {

	private final WriteViewerActivity writeViewerActivity;

	/**
	 * Ctor
	 *
	 * @param writeViewerActivity
	 */
	public ExtendedViewerActionModeCallback(final WriteViewerActivity writeViewerActivity) {
		this.writeViewerActivity = writeViewerActivity;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.ActionMode.Callback#onPrepareActionMode(android.view.ActionMode, android.view.Menu)
	 */
	@Override
	public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
		// Returning false tells the framework the menu was not changed; item visibility is set
		// only in onCreateActionMode.
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.ActionMode.Callback#onDestroyActionMode(android.view.ActionMode)
	 */
	@Override
	public final void onDestroyActionMode(final ActionMode mode) {
		this.writeViewerActivity.setActionMode(0);
		writeViewerActivity.fullScreener.setAutoHideEnabled(true);
		final WriteInterface nativeInterface = writeViewerActivity.getWriteInterface();
		// The activity's actionMode field is cleared here; the copy and share handlers call finish
		// through it, so it must hold the current mode while the menu is shown.
		writeViewerActivity.actionMode = null;
		writeViewerActivity.setActiveActionMenu(null);
		this.writeViewerActivity.getWriteView().getShapeSelectionHandler().setEnabled(false);
		// A zero-length range at 0 removes the native selection when the bar closes.
		nativeInterface.setRange(this.writeViewerActivity.getDocId(), 0, 0);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.ActionMode.Callback#onCreateActionMode(android.view.ActionMode, android.view.Menu)
	 */
	@Override
	public final boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
		this.writeViewerActivity.setActionMode(1);
		writeViewerActivity.fullScreener.setAutoHideEnabled(false);

		final MenuInflater inflater = mode.getMenuInflater();

		inflater.inflate(R.menu.menu_actionmode, menu);
		
		int selectionType = writeViewerActivity.getWriteInterface().getSelectionType(writeViewerActivity.getDocId());
		// Selection type 1 is handled as a shape, the same value that routes sharing to the shape
		// action below; copy is hidden for it and shown again for other selections, since the menu
		// may be reused.
		if (selectionType == 1) { // disable if applicable.
			menu.findItem(R.id.write_actionmode_copy).setVisible(false);
		} else { // re-enable if it was disabled for other shape.
			menu.findItem(R.id.write_actionmode_copy).setVisible(true);
		}
		
		this.writeViewerActivity.setActiveActionMenu(menu);
		this.writeViewerActivity.getWriteView().getShapeSelectionHandler().setEnabled(true);
		menu.findItem(R.id.write_actionmode_view_comment).setVisible(hasComment());
		menu.findItem(R.id.write_actionmode_share).setVisible(true);
		
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.ActionMode.Callback#onActionItemClicked(android.view.ActionMode, android.view.MenuItem)
	 */
	@Override
	public final boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
		// Handles item selection
		boolean handled = true;
		if (item.getItemId() == R.id.write_actionmode_copy) {
			this.writeViewerActivity.getWriteInterface().copyContents(this.writeViewerActivity.getDocType(), this.writeViewerActivity.getDocId());
			this.writeViewerActivity.actionMode.finish();
		} else if(item.getItemId() == R.id.write_actionmode_share) {
			
			int selectionType = writeViewerActivity.getWriteInterface().getSelectionType(writeViewerActivity.getDocId());
			if(selectionType == 1){
				// Share shape contents
				writeViewerActivity.getWriteActionManager().performAction(WriteViewerActionID.write_action_share_shape); 
			} else {
				// Share text contents
				writeViewerActivity.getWriteActionManager().performAction(WriteViewerActionID.write_action_share_text); 
			}
			this.writeViewerActivity.actionMode.finish();
		} else if (item.getItemId() == R.id.write_actionmode_view_comment){
			showMemoDialog();
			// The mode is not finished here, so the selection and bar stay while the memo dialog
			// is shown.
			handled = false;
		}
		else {
			handled = false;
		}

		return handled;
	}

	private boolean hasComment(){
		CommentInfo commentInfo = new CommentInfo();
		boolean hasComment = false;
		
		WriteInterface nativeInterface = writeViewerActivity.getWriteInterface();
		// Comment info at index 0 counts first; otherwise any comment author name from the native
		// side counts.
		if( nativeInterface.getCommentInfo(this.writeViewerActivity.getDocId(), 0, commentInfo)){
			hasComment = true;
		}else{
			String[] mCommentAuthors = nativeInterface.getCommentNames(writeViewerActivity.getDocId());
			if (mCommentAuthors != null && mCommentAuthors.length != 0) {
				hasComment = true;
			}
		}
		
		return hasComment;
	}
	
	private void showMemoDialog() {

		if (this.hasComment()) {
		// A stored dialog that is hidden is shown again; if none is stored or it is already
		// showing, a new one is built and replaces the stored reference.
		if (this.writeViewerActivity.mMemoDialog != null && !this.writeViewerActivity.mMemoDialog.isShowing()) {
			this.writeViewerActivity.mMemoDialog.show();
		} else {
			ViewMemoDialog dialog = new ViewMemoDialog(writeViewerActivity, writeViewerActivity.getWriteInterface(), writeViewerActivity);
			dialog.show();
			this.writeViewerActivity.mMemoDialog = dialog;
		}
		}

	}
}
