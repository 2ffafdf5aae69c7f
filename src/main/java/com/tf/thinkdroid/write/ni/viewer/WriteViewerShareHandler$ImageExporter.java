/*
 * Base task for page-image exports; updateProgress publishes one page index as progress.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.tf.thinkdroid.common.concurrent.ListenableTask;

abstract class WriteViewerShareHandler$ImageExporter extends ListenableTask {
	public void updateProgress(int page) {
		publishProgress(new Integer[]{page});
    }
}
