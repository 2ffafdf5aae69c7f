/*
 * Loads one file's thumbnail in the background. doInBackground decodes it and stores it in
 * ThumbnailCache's memory or disk cache according to mode. The UI-thread callbacks show the bitmap
 * and take the task out of ThumbnailCache's task lists.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.tf.thinkdroid.common.util.ThumbnailUtils;
import com.tf.thinkdroid.manager.file.FileItem;

import java.io.File;

public final class ThumbnailTask extends AsyncTask
{
	public static int MODE_PRIMARY = 0;
	public static int MODE_SECONDARY = 1;
	
	private Context context;
	private int tag;
	private ImageView imageView;
	private int width;
	private int height;
	
	private int placeholderResource = 0;

	public int mode = MODE_PRIMARY;

	public ThumbnailTask(Context context, int tag, ImageView imageView, final int width, final int height, int resid) {
		this.context = context;
		this.tag = tag;
		this.imageView = imageView;
		this.width = width;
		this.height = height;
		this.placeholderResource = resid;

		// Tagging the view lets onPostExecute detect that a later task has since claimed the same,
		// possibly reused, view.
		imageView.setTag(tag);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		final FileItem fileItem = ((FileItem[])params)[0];

		Uri uri = Uri.fromFile((File)fileItem.file);
		context.getContentResolver();

        Bitmap bitmap = ThumbnailUtils.loadThumbnail(context, uri, width);

        File thumbnail = ThumbnailUtils.getThumbnailFile(context, uri);
		// The result is cached only when the thumbnail file exists, since its time goes into the
		// stamp.
		if (bitmap != null && thumbnail.exists()) {
			long fileTime = fileItem.file.getModifiedTime();
			long thumbnailTime = thumbnail.lastModified();
			
			if (mode == MODE_PRIMARY) {
				ThumbnailCache.putMemoryCache(fileItem.file.getPath(), bitmap, fileTime, thumbnailTime);
			}
			else {
				ThumbnailCache.putDiskCache(fileItem.file.getPath(), bitmap, fileTime, thumbnailTime);
			}
		}
		return bitmap;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap)result;
		// A result whose tag no longer matches is dropped, and a null bitmap leaves the view as
		// is.
		if (((Integer)imageView.getTag()) == tag && bitmap != null) {
			if (placeholderResource != 0) {
				imageView.setBackgroundResource(placeholderResource);
			}
			imageView.setImageBitmap(bitmap);
		}

		// ArrayList.remove does nothing for an absent element, so both lists can be tried
		// whichever one holds the task.
		ThumbnailCache.removeTask(this);
		ThumbnailCache.removePendingTask(this);
	}

	@Override
	protected final void onCancelled() {
		ThumbnailCache.removeTask(this);
		ThumbnailCache.removePendingTask(this);
	}
}
