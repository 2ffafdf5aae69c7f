/*
 * Show-specific layer over the common framework SaveAction. action() prepares save-as or
 * sesame-save extras from the action ID before handing off to the framework. finishActivity
 * discards undo history and then finishes the activity through its handler. createThumbnail
 * refreshes the snapshot only for an ordinary saved local file.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.base.StateFlags;
import com.tf.common.api.ApplicationApi;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.util.FileFormatDetector;
import com.tf.io.XFile;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.SlideController;
import com.tf.thinkdroid.show.SnapshotManager;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.undo.ShowUndoController;

import java.io.File;

/**
 * The action which saves the presentation, including the save-as and sesame-save variants.
 */
public final class SaveAction extends com.tf.common.framework.commonaction.SaveAction {
	/**
	 * Reset to false at the start of every action() call and set to true only for a sesame save
	 * whose extras do not carry a true action.save.interval.
	 */
	protected static boolean skipNextSave = false;

    @Override
    public final void finishActivity(final ApplicationApi application) {
        final ShowActivity showActivity = (ShowActivity) application;
        
		ShowUndoController undoManager = ShowActivity.getUndoManager2();
		// Both the controller and its inner undoManager can be null, and the history is discarded
		// only when both exist.
		if (undoManager != null && undoManager.undoManager != null) {
			undoManager.undoManager.discardAllEdits();
		}
        showActivity.postToHandler(new Runnable() {
            @Override
            public void run() {
                showActivity.finish();
            }
        });
    }

    @Override
    public final void createThumbnail(final ApplicationApi application) {
        DocumentContext context = DocumentContext.get(application.getStateHolder());
        // A thumbnail is made only for a file that is not online, DRM, new or a template, has no
        // password, and only when StateFlags.isStateTwo() is false; failing any one check skips
        // the whole refresh.
        if (!context.isOnlineFile() && !context.isDrmFile() && !context.isNewFile()
                && !context.isTemplateFile() && context.getPassword() == null && !StateFlags.isStateTwo()) {

            final ShowActivity ea = (ShowActivity) application;

            // A file opened with the is_cache_file extra set to true also gets no thumbnail.
            if (!ea.getIntent().getBooleanExtra("is_cache_file", false)) {

                // A copy of the launching intent is edited and installed with setIntent, leaving
                // the original intent object unchanged.
                Intent intent = new Intent(ea.getIntent());

				final SlideController showCt = ea.getShowState();
				if (showCt != null) {
					DocumentHolder docHolder = showCt.getDocument().holder;
					if (docHolder != null) {
						DocumentContext docContext = DocumentContext.get(docHolder.document);

						if (docContext != null) {
							final String filePath = docContext.getFilePath();
							// Only a non-null local path replaces the data with a file URI of its
							// absolute path; otherwise the copy keeps the old data.
							if (filePath != null && FileFormatDetector.isLocalPath(filePath)) {
								String fileName = new XFile(filePath).getAbsolutePath();
								intent.setData(Uri.fromFile(new File(fileName)));
							}
						}
					}
				}
                // The intent is swapped before invalidating and regenerating, so regeneration runs
                // with the updated intent already in place.
                ea.setIntent(intent);
                ShowActivity.invalidateThumbnail();
				SnapshotManager.getInstance().regenerate(ea);
            }
        }
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void action(final ActionExtras extras) {
		final ShowActivity showActivity = (ShowActivity) getActivity();

		if (showActivity.getModeManager().getEditingText()) {
			showActivity.getModeManager().endEditing();
		}

		showActivity.getCommentManager();
		skipNextSave = false;
		ActionExtras actionExtras = extras;
    	// Null extras are replaced with a new ActionExtras(2), so the save-as and sesame flags
    	// below always have a target.
    	if (actionExtras == null) {
    		actionExtras = new ActionExtras(2);
    	}

    	boolean perform = false;
    	// Action IDs other than save-as and sesame-save set no flags, and the extras go to
    	// super.action as they are.
    	if (getActionID() == R.id.show_action_save_as) {
    		perform = true;
    		setSaveAs(actionExtras, perform);
			// The "1drive" save-as is the Branonia drive's: in Branonia mode save-as is told so through an extra.
			if (ActivityUtil.isBranoniaMode(getActivity())) {
				actionExtras.putExtra("action.save.saveas.1drive", Boolean.valueOf(true));
			}
    	} else if (getActionID() == R.id.show_action_sesame_save) {
    		perform = true;
    		setSesameSave(actionExtras, perform);
			boolean interval = false;
			// A missing interval extra counts as false: extras without it set skipNextSave, while
			// {action.save.interval: true} leaves it false.
			if (actionExtras != null && actionExtras.hasExtra("action.save.interval")) {
				interval = (Boolean) actionExtras.getExtra("action.save.interval");
			}
			if (!interval) {
				skipNextSave = true;
			}
		}
		super.action(actionExtras);
	}
}
