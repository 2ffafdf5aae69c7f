/*
 * Answers a dialog button press. It either closes the current document, saving if asked, or closes
 * it without saving and hands a waiting intent to the hosting screen.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;
import android.content.Intent;

final class RenderView$54 implements DialogInterface.OnClickListener {
    final RenderView renderView;
    final boolean clearDoc, saveToFile;
    final Intent newIntent;

	RenderView$54(RenderView renderview, boolean clearDoc, boolean saveToFile, Intent newIntent) {
		this.renderView = renderview;
		this.clearDoc = clearDoc;
		this.saveToFile = saveToFile;
		this.newIntent = newIntent;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		if (clearDoc)
			renderView.closeDoc(saveToFile);
        else if (newIntent != null) {
            // The document is closed first, so the screen handles the new intent with no document
            // open.
            renderView.closeDoc(false);
            ((RenderScreen) renderView.context).onNewIntentContinued(newIntent, true);
        }
	}
}
