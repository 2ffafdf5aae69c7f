/*
 * Builds display strings for file entries, starts a caching service for files, reads screen and
 * window metrics, and limits repeated taps. describeFile and describeFileItem share one format of
 * size, a comma, then the modified date. startCacheService skips directories, sends one batch
 * request, then one request per file. The tap limiter keeps static state shared by every caller:
 * enableTapPrevention lengthens the next blocking window, shouldPreventMultiTap reads and updates
 * it, and resetTapPrevention clears it.
 */
package com.tf.thinkdroid.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.bridge.wrapper.BridgeConfig;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.UpDirectoryFile;
import com.tf.thinkdroid.manager.file.VirtualLocalRootFile;

import java.util.ArrayList;
import java.util.Date;

public final class ManagerUtils{

	private static String logTag = "ManagerUtils";

    /**
     * return description string for the given fileEntry.
     */
    public static String describeFile(Context context, FileEntry file) {
        String result;
        if (file == null) {
            result = context.getString(R.string.directory);
        } else {
            String size;
            if (file.isDirectory()) {
                size = context.getString(R.string.directory);
            } else {
                // A size of -1 marks an unknown size, so the size text and its comma are dropped
                // and only the formatted modified time is returned.
                if (file.getSize() == -1) {
                    size = "";
                } else {
                    size = Formatter.formatFileSize(context, file.getSize());
                }
            }

            if (TextUtils.isEmpty(size)) {
                result = ScreenUtils.formatDateTime(context,new Date(file.getModifiedTime()));
            } else {
                result = size + ", "+ ScreenUtils.formatDateTime(context,new Date(file.getModifiedTime()));
            }
        }
        return result;
    }

    /**
     * return description string for the given fileItem.
     */
    public static String describeFileItem(final Context context, final FileItem fileItem) {
        String result;
        if (fileItem == null) {
            result = context.getString(R.string.directory);
        } else if (fileItem.file instanceof VirtualLocalRootFile) {
            result = "";
        } else {
            String size;
            if (fileItem.file.isDirectory()) {
                // An up-directory entry returns its own fixed text before any size or date is
                // built.
                if (fileItem instanceof UpDirectoryFile) {
                    return context.getString(R.string.up_directory_des);
                }

                size = context.getString(R.string.directory);
            } else {
                if (fileItem.file.getSize() == -1) {
                    size = "";
                } else {
                    size = Formatter.formatFileSize(context,fileItem.file.getSize());
                }
            }

            if (TextUtils.isEmpty(size)) {
                result = ScreenUtils.formatDateTime(context,new Date(fileItem.file.getModifiedTime()));
            } else {
                result = size + ", "+ ScreenUtils.formatDateTime(context,new Date(fileItem.file.getModifiedTime()));
            }
        }
        return result;
    }

    /**
     * send message to service to start file caching.
     */
    public static final void startCacheService(Context context, ArrayList fileLists) {
        if ((context != null) && (fileLists != null)) {
            ArrayList<String> fileList = new ArrayList<String>();
			// Each element is cast to FileEntry, so the raw list must hold only FileEntry objects;
			// directories are skipped and only file paths are kept.
			for (Object obj : fileLists) {
				final FileEntry filePair = (FileEntry) obj;
				if (!filePair.isDirectory()) {
					fileList.add(filePair.getPath());
				}
			}

			String[] files = new String[fileList.size()];
			fileList.toArray(files);

			// The first request (TYPE 1) carries every collected path as one array, and each later
			// request (TYPE 2) carries a single path, so n files lead to n+1 service starts; with
			// no files the TYPE 1 request still goes out with an empty array.
			Intent intent = new Intent("com.tf.intent.action.TF_CACHE_SERVICE");
			intent.putExtra("PATH", files);
			intent.putExtra("TYPE", (byte) 1);
			// Outside debug mode the intent is limited to this app's own package.
			if (!DebugLog.isDebugEnabled()) {
				intent.setPackage(context.getPackageName());
			}
			// Any failure to start the service is swallowed, so callers never see it and the
			// remaining requests are still sent.
			try {
				context.startService(intent);
			} catch (Exception ex) {
			}

			for (String cachingFile : fileList) {
				intent = new Intent("com.tf.intent.action.TF_CACHE_SERVICE");
				intent.putExtra("PATH", cachingFile);
				intent.putExtra("TYPE", (byte) 2);
				if (!DebugLog.isDebugEnabled()) {
					intent.setPackage(context.getPackageName());
				}
				try {
					context.startService(intent);
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * get the size of icon
	 * 
	 * @param context
	 * @param dps
	 *            not used; the icon is always 33dp
	 * @return the size of icon in px
	 */
	public static int getIconSize(Context context, int dps) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 33 × 1.5 =
		// 49.5, plus 0.5 gives 50.
		return (int) ((33 * scale) + 0.5);
	}
	
	public static Point getScreenSize(Context context) {
        Resources res = context.getResources();      
        
        int x = res.getDisplayMetrics().widthPixels;
        int y = res.getDisplayMetrics().heightPixels;
        
        return new Point(x, y);
	}
    
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();     
        
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, and the height then stays
        // 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        
        return result;
    }

	/**
	 * Whether the visible window frame (including the status bar) is
	 * smaller than the screen.
	 * 
	 * @return boolean
	 */
	public static boolean isWindowSmallerThanScreen(Activity activity) {
		try {
			Point point = ManagerUtils.getScreenSize(activity);
			
			Rect rect = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = ManagerUtils.getStatusBarHeight(activity);
            int cx = rect.width();
            // The visible frame leaves out the status bar, so its height is added back before
            // comparing; on a 1080×1920 screen with a 63 px bar, a frame of 1080×1857 sums to 1920
            // and counts as not smaller.
            int cy = statusBarHeight + rect.height();
			return (cx < point.x || cy < point.y) ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
    
    /**
     * Whether the visible window frame does not start at the left edge
     * right below the status bar.
     * @return boolean 
     */
    public static boolean isWindowOffset(Activity activity) {
    	View decorView = activity.getWindow().getDecorView();
		Rect rect = new Rect();
		decorView.getWindowVisibleDisplayFrame(rect);
        
        int statusBarHeight = ManagerUtils.getStatusBarHeight(activity);
        return (rect.left != 0 || rect.top != statusBarHeight) ? true : false;
    }
    
    /**
     * Time of the last accepted tap, or of the last blocked tap while tapPending is set, in
     * elapsedRealtime milliseconds; 0 lets the first check pass.
     */
    private static long lastTapTime = 0;
    private static boolean tapPending = false;
    
    public static boolean shouldPreventMultiTap() {
    	boolean result = false;
    	
    	// Blocking window is 300 ms normally and 1000 ms after enableTapPrevention.
    	int duration = 300;

    	if(tapPending){
    		duration = 1000;
    	}
    	
    	long current = SystemClock.elapsedRealtime();
    	
    	// Example: accepted tap at 5000, next at 5200 gives 4900, not above 5000, so it is
    	// blocked; a tap at 5400 gives 5100 and is accepted.
    	if(current - duration > lastTapTime) {
        	lastTapTime = current;
    		tapPending = false;
    	}else{
    		result = true;
        	
        	// While pending, each blocked tap restarts the 1000 ms window, so taps stay blocked
        	// until a full second passes with none; the next accepted tap clears the pending flag.
        	if(tapPending) {
        		lastTapTime = current;
        	}
        	
        	if(BridgeConfig.isEnabled()) {
        		Log.d(logTag, "checkPreventingMultiTap...");
        	}
    	}
    	
    	return result;
	}
    
    public static void enableTapPrevention() {
    	tapPending = true;
    }
    
    public static void resetTapPrevention() {
    	lastTapTime = 0;
    	tapPending = false;
    }
}
