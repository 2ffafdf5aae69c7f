/*
 * Provides the viewer's action provider. It reports no save, save-as or PDF export ID (each 0) and
 * no copy-paste, read-only-hidden or share item lists (each null).
 */
package com.lordedor.office;

import com.tf.thinkdroid.common.app.ActionProvider;
import com.tf.thinkdroid.common.widget.ActionBarManager;

public class LordedorViewerActionController extends ActionProvider {

	public LordedorViewerActionController(ActionBarManager manager) {
		super(manager);
	}

    @Override
    public int getSaveID() {
        return 0;
    }

    @Override
    public int getSaveAsID() {
        return 0;
    }

    @Override
    public int getPdfExportID() {
        return 0;
    }

    @Override
    public int[] getCopyPastList() {
        return null;
    }

    @Override
    public int[] getReadOnlyInvisibleList() {
        return null;
    }

    @Override
    public int[] getShareList() {
        return null;
    }
}
