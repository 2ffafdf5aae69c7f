/*
 * Listener for an export task started by a ShareAction. It drives the owner's progressDialog and,
 * on success, sends the exported output through a send intent whose request code is the owner's
 * action ID. onPreExecute and onPostExecute post their UI work to the activity's handler instead
 * of touching the dialog directly. type chooses how the result is read: 16 means the result is a
 * list of image URIs, and any other value means filePath names one exported file.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.base.StateFlags;
import com.tf.thinkdroid.common.concurrent.TaskListenerAdapter;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The {@link TaskListenerAdapter} for export operation. It dismisses the progress dialog
 * and shows the share dialog when this task is finished.
 */
public final class SaveTask extends TaskListenerAdapter {
	final ShareAction owner;
	int type;
	String filePath, displayName;

	private SaveTask(ShareAction owner, int type, String filePath, String displayName) {
		super();
		this.owner = owner;
		this.type = type;
		this.filePath = filePath;
		this.displayName = displayName;
	}

	@Override
	public final void onProgressUpdate(final Object[] updatedProgress) {
		// The first value is zero-based, hence the +1: after item 0 the bar reads 1 of its
		// maximum.
		Integer[] progress = (Integer[]) updatedProgress;
		owner.progressDialog.setProgress(progress[0].intValue() + 1);
	}

	@Override
	public final void onCancelled() {
	}

	@Override
	public final void onPreExecute() {
		final ShowActivity activity = owner.getShowActivity();
		activity.getHandler().post(new Runnable() {
			@Override
			public void run() {
				String saveMsg;
				// Without a display name the general saving message is used; otherwise the name is
				// formatted into msg_saving.
				if (displayName == null) {
					saveMsg = activity.getString(R.string.msg_saving_general);
				} else {
					saveMsg = String.format(activity.getString(R.string.msg_saving), displayName);
				}
				owner.progressDialog.setMessage(saveMsg);
				Integer[] exportOptions = owner.getExportOptions();
				// The maximum is the number of export options, or the document's slide count when
				// getExportOptions returns null; three selected slides in a twenty-slide deck give
				// a maximum of 3.
				int maxProgress = exportOptions == null ? activity.getShowState().getDocument().holder.getSlideCount() : exportOptions.length;
				owner.progressDialog.setMax(maxProgress);
				owner.progressDialog.setProgress(0);
				owner.progressDialog.show();
			}
		});
	}

	@Override
	public final void onPostExecute(final Object result) {
		final ShowActivity activity = owner.getShowActivity();
		activity.getHandler().post(new Runnable() {
			@Override
			public void run() {
				// hide progress
				owner.progressDialog.setProgress(0);
				owner.progressDialog.dismiss();
				// handle exception
				if (result instanceof OutOfMemoryError) {
					final String message = activity.getString(R.string.msg_not_enough_memory);
					activity.showToast(message, false);
				} else if (result instanceof Throwable) {
					final String message = activity.getString(R.string.msg_failed_to_save);
					activity.showToast(message, false);
				} else {
					// 16: slides were exported as a list of image files
					if (type == 16) {
						ArrayList<Uri> uriList = (ArrayList<Uri>) result;
						// Under isStateTwo each file URI is turned back into a File and rewrapped
						// as a TFFileProvider content URI for the files authority, with read
						// permission granted; otherwise the file URIs are sent unchanged along
						// with displayName.
						if (StateFlags.isStateTwo()) {
							ArrayList<Uri> contentUriList = new ArrayList<Uri>();
							for (int i = 0; i < uriList.size(); i++) {
								Uri uri = uriList.get(i);
								File file = new File(uri.getPath());
								uri = TFFileProvider.getUriForFile(activity, UriPathUtils.getFilesAuthority(activity), file);
								contentUriList.add(uri);
							}
							Intent intent = IntentUtils.createSendMultipleIntent(activity, contentUriList, null, "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							try {
								IntentUtils.tryStartActivityForResult(activity, intent, owner.getActionID());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Intent intent = IntentUtils.createSendMultipleIntent(activity, uriList, displayName, "image/*");
							IntentUtils.tryStartActivityForResult(activity, intent, owner.getActionID());
						}
					} else {
						// A single file is sent under its own file name, as a plain file URI or,
						// under isStateTwo, as a content URI with read permission.
						File file = new File(filePath);
						Uri uri = Uri.fromFile(file);
						String mimeType = null;
						String extension = FileUtils.getExtension(filePath);
						if ((mimeType = MimeTypes.getMimeType(extension)) != null && !mimeType.isEmpty());
						String name = file.getName();

						if (StateFlags.isStateTwo()) {
							File exportedFile = new File(filePath);
							Uri contentUri = TFFileProvider.getUriForFile(activity, UriPathUtils.getFilesAuthority(activity), exportedFile);
							Intent intent = IntentUtils.createSendIntent(activity, contentUri, name);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							try {
								IntentUtils.tryStartActivityForResult(activity, intent, owner.getActionID());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Intent intent = IntentUtils.createSendIntent(activity, uri, name);
							IntentUtils.tryStartActivityForResult(activity, intent, owner.getActionID());
						}
					}
				}
			}
		});
	}
}
