package com.tf.thinkdroid.manager.content;

import android.app.Fragment;
import android.net.Uri;
import android.widget.Toast;

import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.local.task.FileOperationTask;

/**
 * A worker AsyncTask that deletes entries stored in a content provider.
 * Subclasses implement {@link #buildSelection(FileItem)}, a method that returns the selection
 * statement that specifies the key of entry to delete.
 *
 */
public abstract class ContentDeleteTask extends FileOperationTask {
	/** URI where delete operation is performed. **/
	protected Uri contentUri;
	
	/** Whether or not want to delete every file in one shot **/
	private boolean deleteAll = false;

	protected Integer doInBackground(FileItem... files) {
		return doOperation(files);
	}

	protected void onPostExecute(Integer result) {
		onFinished(result);
	}

	protected void onProgressUpdate(Integer... values) {
		onProgress(values);
	}
	
	/**
	 * @param fragment used to access current UI state of its container
	 * @param contentUri where delete operation is performed
	 * @param all whether or not want to delete every file in one shot
	 */
	public ContentDeleteTask(Fragment fragment, Uri contentUri, boolean all) {
		setFragment(fragment);
		this.contentUri = contentUri;
		this.deleteAll = all;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		showProgressDialog(R.string.delete, R.string.msg_processing);
	}
	
	@Override
	/**
	 * Notifies the operation listener of the item at the published index.
	 * 
	 * @param fileIndex index of the item currently being processed
	 */
	protected final void onProgress(Integer... fileIndex) {
		super.onProgress(fileIndex);
		if (listener != null) {
			int index = fileIndex[0];
			FileItem item = files[index];
			listener.onFileChanged(item);
		}
	}

	/**
	 * Deletes every entry in the content provider when deleteAll is set, otherwise the entries
	 * selected by {@link #buildSelection(FileItem) buildSelection} for each file item.
	 */
	@Override
	protected final Integer doOperation(FileItem... files) {
		super.doOperation(files);

		if(deleteAll) {
			context.getContentResolver().delete(contentUri, null, null);
			context.getContentResolver().notifyChange(contentUri, null);
		} else {
			// Notifies and publishes after each file, so the list drops items one at a time.
			int i = 0;
			for (FileItem curItem : files) {
				// delete all entries that points to object represented by curItem
				String selection = buildSelection(curItem);
				context.getContentResolver().delete(contentUri, selection, null);
				context.getContentResolver().notifyChange(contentUri, null);
				publishProgress(new Integer[] {i});
				i++;
			}
		}
		return 0;
	}
	
	@Override
	/**
	 * Finishes task, invokes the operation listener if not null and shows a result message.
	 * 
	 * @param result result of the operation
	 */
	protected final void onFinished(Integer result) {
		super.onFinished(result);
		if (listener != null) {
			listener.onFinished();
		}
		// The listener is called even when detached. The toast appears only while attached.
		if (fragment.isAdded()) {
			if(deleteAll) {
				Toast.makeText(fragment.getActivity(), R.string.msg_remove_all_success, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(fragment.getActivity(), R.string.msg_remove_success, Toast.LENGTH_SHORT).show();
			}
		}
	}

    /** 
	 * Notifies the operation listener and displays a cancelled message.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			listener.onCancelled();
		}
		if (fragment.isAdded()) {
			Toast.makeText(fragment.getActivity(), R.string.msg_delete_cancelled, Toast.LENGTH_SHORT).show();
		}			
	}

	/**
	 * Returns the selection statement that specifies the key of entry to delete.
	 * @param file the file to delete
	 * @return a String used to select the entry to delete
	 */
	protected abstract String buildSelection(FileItem file);
}
