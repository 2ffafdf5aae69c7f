package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.common.app.ActionProvider;
import com.tf.thinkdroid.common.widget.ActionBarManager;

/**
 * Implement menu items specific to PDF Viewer.
 */
public final class PdfActionList extends ActionProvider {
	
	public PdfActionList(ActionBarManager manager) {
		super(manager);
	}
	
	/**
	 * Zero means the action is absent in this viewer.
	 */
	@Override
	public final int getSaveID() {
        return 0; // no save action in PDF Viewer
    }

	@Override
    public final int getSaveAsID() {
        return 0; // no save-as action in PDF Viewer
    }
    
	@Override
    public final int getPdfExportID() {
        return 0; // no export-pdf action in PDF viewer
    }

	@Override
    public final int[] getShareList() {
        return new int[0];
    }

	/**
	 * Null, unlike the empty array from getShareList; callers must allow for null.
	 */
	@Override
    public final int[] getReadOnlyInvisibleList() {
        return null; // no menu list
    }

	@Override
    public final int[] getCopyPastList() {
        return null; // no copy and paste
    }
}
