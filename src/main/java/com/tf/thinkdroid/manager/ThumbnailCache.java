/*
 * Keeps two static LRU caches of thumbnails keyed by file path. Each entry is stamped with the
 * older of the file's and the thumbnail file's modification times. loadThumbnail shows a
 * memory-cached bitmap at once and starts a ThumbnailTask to fill or refresh that cache, tracking
 * the task in runningTasks so it can be capped or cancelled. loadDiskThumbnail decodes on the
 * calling thread into the second cache. Tasks take themselves out of the task lists when they
 * finish or are cancelled.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ThumbnailUtils;
import com.tf.thinkdroid.manager.content.RecentPreviewFragment;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.viewer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class ThumbnailCache
{
	private static int thumbnailSize = 0;
	/**
	 * Without a sizeOf override, LruCache counts entries, so at most 30 thumbnails stay here.
	 */
	private static LruCache memoryCache = new LruCache(30);
	private static ArrayList runningTasks = new ArrayList(10);

	// Pending task related
	private static final int pendingCapacity = RecentPreviewFragment.maxCount;
	private static ArrayList pendingTasks = new ArrayList(pendingCapacity);

	// Disk cache, LRU memory cache
	private static final int diskCacheSize = RecentPreviewFragment.maxCount;
	private static LruCache diskCache = new LruCache(diskCacheSize + 1);

	private static long min(long a, long b) {
		return a < b ? a : b;
	}

	public static void putMemoryCache(String path, Bitmap bitmap, long fileTime, long thumbnailTime) {
		// For fileTime 150 and thumbnailTime 200 the entry is stamped 150; needsReload flags it
		// only once both times are past 150.
		final long smaller = min(fileTime, thumbnailTime);
		CacheEntry newEntry = new CacheEntry(bitmap, smaller);
		memoryCache.put(path, newEntry);
	}

	public static void removeTask(ThumbnailTask task) {
		runningTasks.remove(task);
	}

	public static void cancelAll() {
		Iterator it = runningTasks.iterator();
		while (it.hasNext()) {
			((ThumbnailTask)it.next()).cancel(true);
		}
		runningTasks.clear();
	}

	// Check whether thumbnail in memory-cache is outdated.
	// This approach compares file/thumbnail times and then decide.
	public static boolean needsReload(Context context, FileItem fileItem, boolean deeper) {
		// Only local files have thumbnail files, so other entries never need a reload.
		if (!(fileItem.file instanceof LocalFile)) {
			return false;
		}
		String path = fileItem.file.getPath();

		CacheEntry entry = (CacheEntry)memoryCache.get(path);
		File thumbnail = ThumbnailUtils.getThumbnailFile(context, Uri.fromFile((File)fileItem.file));
		boolean hasThumbnail = thumbnail.exists();
		if (entry != null) {
			long fileTime = fileItem.file.getModifiedTime();
			long thumbnailTime = thumbnail.lastModified();

			long smaller = min(fileTime, thumbnailTime);
			// With a stamp of 150, a file time of 300 and a thumbnail time of 400 give 300 and
			// trigger a reload, while a thumbnail time of 100 does not.
			if (!hasThumbnail || smaller > entry.timestamp) {
				return true;
			}
			else if (!hasThumbnail && deeper) {
				return true;
			}
		}
		else {
			// Nothing is cached yet but a thumbnail file exists, so a load is needed.
			if (hasThumbnail){
				return true;
			}
		}
		return false;
	}

	public static void loadThumbnail(Context context, final FileItem fileItem, int tag, ImageView imageView, final int resid) {
		// The pixel size is read once from resources and used as both width and height for every
		// task.
		if (ThumbnailCache.thumbnailSize == 0) {
			ThumbnailCache.thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.filelist_item_thumbnail_size);
		}
		String path = fileItem.file.getPath();
		CacheEntry entry = (CacheEntry)memoryCache.get(path);
		File thumbnail;
		if (fileItem.file instanceof LocalFile) {
			thumbnail = ThumbnailUtils.getThumbnailFile(context, Uri.fromFile((File)fileItem.file));
		}
		else{
			thumbnail = null;
		}

		boolean outdated = false;
		if (entry != null) {
			if (needsReload(context, fileItem, true)) {
				if (entry != null) {
					outdated = true;
				}
			}
		}
		else {
			outdated = false;
		}

		// An outdated bitmap stays visible until the task replaces it; with no entry, a positive
		// resid serves as placeholder and zero leaves the image as is.
		if (entry != null) {
			imageView.setBackgroundResource(R.drawable.bg_border);
			imageView.setImageBitmap(entry.bitmap);
		}
		else {
			imageView.setBackgroundDrawable(null);
			if (resid > 0) {
				imageView.setImageResource(resid);
			}
		}

		// Regardless we have previous image or not, since we should regenerate thumbnail, let's do it
		if (entry == null || outdated) {
			// Only local files have a thumbnail file
			if (thumbnail != null && thumbnail.exists()) {
				// Drop finished tasks and keep at most ten running ones
				int i = ThumbnailCache.runningTasks.size() - 1;
				// Walking backwards keeps indices valid while finished tasks are removed.
				for (; i >= 0; i--) {
					ThumbnailTask runningTask = (ThumbnailTask)ThumbnailCache.runningTasks.get(i);
					if (runningTask.getStatus() == AsyncTask.Status.FINISHED) {
						ThumbnailCache.runningTasks.remove(runningTask);
					}
				}
				// Tasks are appended in start order, so index 0 is the oldest; it is cancelled
				// only while still running and is dropped either way.
				if (ThumbnailCache.runningTasks.size() > 10) {
					ThumbnailTask oldestTask = (ThumbnailTask)ThumbnailCache.runningTasks.get(0);
					if (oldestTask.getStatus() == AsyncTask.Status.RUNNING) {
						oldestTask.cancel(true);
					}
					ThumbnailCache.runningTasks.remove(0);
				}

				ThumbnailTask task = new ThumbnailTask(context, tag, imageView, thumbnailSize, thumbnailSize, R.drawable.bg_border);
				task.mode = ThumbnailTask.MODE_PRIMARY;
				// The thread-pool executor lets several thumbnails decode in parallel instead of
				// queuing on AsyncTask's serial default.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new FileItem[] { fileItem });
				ThumbnailCache.runningTasks.add(task);
			}
		}
	}

	// Called in loadDiskThumbnail
	public static void putDiskCache(String path, Bitmap bitmap, long fileTime, long thumbnailTime) {
		final long smaller = min(fileTime, thumbnailTime);
		diskCache.put(path, new CacheEntry(bitmap, smaller));
	}

	/** Check whether thumbnail in disk-cache is outdated.
	 * No file extension checking */
	public static boolean isDiskCacheStale(FileItem fileItem) {
		String path = fileItem.file.getPath();
		CacheEntry entry = (CacheEntry)diskCache.get(path);
		if (entry != null) {
			long fileTime = fileItem.file.getModifiedTime();
			// Only the file time is compared, so an entry stamped 150 is stale once the file's
			// time passes 150, whatever the thumbnail's time; an absent entry is never stale.
			return fileTime > entry.timestamp;
		}
		else {
			return false;
		}
	}

	public static boolean isDiskCached (FileItem fileItem) {
		// LruCache.get also marks the entry as most recently used, so this check affects eviction
		// order.
		return diskCache != null && diskCache.get(fileItem.file.getPath()) != null;
	}

	// Called in ThumbnailTask
	public static void removePendingTask(ThumbnailTask task) {
		pendingTasks.remove(task);
	}

	public static void cancelPending() {
		Iterator it = pendingTasks.iterator();
		while (it.hasNext()) {
			((ThumbnailTask)it.next()).cancel(true);
		}
		runningTasks.clear();
	}

	public static void loadDiskThumbnail(Context context, FileItem fileItem, ImageView imageView, 
			int thumbnailSize, final int resId) {
		String path = fileItem.file.getPath();

		Uri uri = Uri.fromFile((File)fileItem.file);
		context.getContentResolver();

		CacheEntry disk = (CacheEntry)diskCache.get(path);
		File thumbnail = ThumbnailUtils.getThumbnailFile(context, uri);

		long fileTime = fileItem.file.getModifiedTime();
		long thumbnailTime = thumbnail.lastModified();
		long smaller = min(fileTime, thumbnailTime);

		boolean outdated = false;
		// A cached entry is dropped when its thumbnail file is gone or when both the file and
		// thumbnail times are now later than its stamp.
		if (disk != null) {
			if (!thumbnail.exists()) {
				outdated = true;
			}
			else {
				if (smaller > disk.timestamp) {
					outdated = true;
				}
			}
		}
		if (outdated) {
			diskCache.remove(path);
			disk = null;
		}

		if (disk == null) {
			// The bitmap is cached only if the thumbnail file exists, because that file's time is
			// part of the stamp.
			Bitmap bitmap = ThumbnailUtils.loadThumbnail(context, uri, thumbnailSize);
			if (bitmap != null && thumbnail.exists()) {
				putDiskCache(fileItem.file.getPath(), bitmap, fileTime, thumbnailTime);
				disk = (CacheEntry)diskCache.get(path);
			}
		}
		if (disk != null) {
			imageView.setBackgroundResource(R.drawable.bg_double_border);
			imageView.setImageBitmap(disk.bitmap);
		}
		else if (!thumbnail.exists()) {
			// set default thumbnail for the document type
			String name = FileUtils.getExtension(fileItem.name);
			int type = ActivityUtil.getDocumentType(name);
			// With neither a bitmap nor a thumbnail file, a per-type icon is shown for document
			// types 1, 2, 4, 8 and 16; any other type leaves the view unchanged.
			switch (type) {
				case 1:
					imageView.setImageResource(R.drawable.thumbnail_write);
					break;
				case 2:
					imageView.setImageResource(R.drawable.thumbnail_calc);
					break;
				case 4:
					imageView.setImageResource(R.drawable.thumbnail_show);
					break;
				case 8:
					imageView.setImageResource(R.drawable.thumbnail_pdf);
					break;
				case 16:
					imageView.setImageResource(R.drawable.thumbnail_hwp);
					break;
			}
		}
	}
}
