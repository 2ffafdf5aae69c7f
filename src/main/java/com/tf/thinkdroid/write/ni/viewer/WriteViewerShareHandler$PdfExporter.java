/*
 * Task that saves the whole document as PDF through the write interface and then passes the file
 * to the share handler's sendResultFile. While saving it listens to filter callbacks and turns
 * each page report into progress. cancel asks the engine to stop filtering, so no share follows.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.tf.thinkdroid.common.concurrent.ListenableTask;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteFilterListener;
import com.tf.thinkdroid.write.ni.WriteInterface;

class WriteViewerShareHandler$PdfExporter extends ListenableTask implements
		WriteFilterListener {
	final WriteViewerShareHandler parent;
	private boolean canceled = false;
	AbstractWriteActivity activity;

	public WriteViewerShareHandler$PdfExporter(WriteViewerShareHandler parent, AbstractWriteActivity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Expected order: activity, destination PDF path.
		if (params.length != 2) {
			return null;
		}

		activity.setFilterListener(WriteViewerShareHandler$PdfExporter.this);

		do {
			try {
				activity = (AbstractWriteActivity) params[0];
				int docType = activity.getDocType();
				int docId = activity.getDocId();
				WriteInterface writeInterface = activity.getWriteInterface();
				String pdfFile = (String) params[1];

				// Synchronous export mode is on only for the save call.
				activity.setSyncExportMode(true);
				int err = writeInterface.saveAsPDF(docType, docId, pdfFile, 0,
						activity.getTotalPageCount(), false);
				activity.setSyncExportMode(false);

				// not enough memory
				if (err == 12) {
					// The toast must be shown on the UI thread; the share is skipped.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							activity.getWriteUIManager().showToastMessage(activity.getString(R.string.msg_not_enough_memory));
						}

					});

					break;
				}

				// Set by cancel, this keeps the file from a cancelled save from being shared.
				if (!canceled) {
					parent.sendResultFile(activity.getFileName(), pdfFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			} finally {
				// The listener is removed even when the save throws.
				activity.setFilterListener(null);
			}

			break;
		} while (true);

		return null;
	}
	
	public void cancel() {
		// Only a cancel that succeeded stops the engine's filtering and marks the task cancelled.
		if (super.cancel(true)) {
			int docType = activity.getDocType();
			int docId = activity.getDocId();
			WriteInterface writeInterface = activity.getWriteInterface();
			writeInterface.requestStopFiltering(docType, docId);
			canceled = true;
		}
	}

	@Override
	public void onFilterStarted(int filterType, int maxProgress) {
	}

	@Override
	public void onFiltering(int progress, int page) {
		publishProgress(new Integer[]{page});
	}

	@Override
	public void onFilterEnded(int filterId) {
	}
}
