/*
 * Memory policy and bitmap helpers for the show viewer. The danger checks add the managed heap use
 * reported by the parent to the native heap's allocated bytes, and compare the sum with a fraction
 * of the parent's maximum heap space. Per-process PSS figures come from the ActivityManager, which
 * is looked up once and cached. Static helpers create, re-encode and recycle bitmaps: creation
 * first asks the shared instance whether enough memory remains, and then works under
 * ShowUtils.lock so that only one thread allocates at a time.
 */
package com.tf.thinkdroid.show;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import com.tf.show.util.ShowMemoryManager;
import com.tf.thinkdroid.common.util.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

public class ShowAndroidMemoryManager extends ShowMemoryManager {
	
	private final Context context;
	
	private ActivityManager am;
	
	private static final int KB		= 1024;
	private static final boolean IS_DEBUG = false;
	private static final int INVALID_PID = -1;
	
	/**
	 * The parser threshold is the stricter of the two. If MAXIMUM_HEAP_SPACE were 100 MB, general
	 * work would be flagged above 95 MB and parsing above 90 MB, so isDangerParsableMemory turns
	 * true first.
	 */
	protected static final double MAXIMUM_HEAP_ALLOC_SPACE	= MAXIMUM_HEAP_SPACE * 0.95;
	protected static final double PARSER_MAXIMUM_HEAP_ALLOC_SPACE	= MAXIMUM_HEAP_SPACE * 0.9;
	
	public ShowAndroidMemoryManager(Context context) {
		this.context = context;
	}

	@Override
	public boolean isDangerMemory() {
		
		// A sum exactly equal to the threshold is not counted as danger; only a sum above it is.
		boolean isDangerMemory = !((this.getUsedMemory() + android.os.Debug.getNativeHeapAllocatedSize()) <= MAXIMUM_HEAP_ALLOC_SPACE);
		
		return isDangerMemory;
	}

	@Override
	public boolean isDangerParsableMemory() {
		return !((getUsedMemory() + android.os.Debug.getNativeHeapAllocatedSize()) <= PARSER_MAXIMUM_HEAP_ALLOC_SPACE);
	}
	
	private ActivityManager getActivityManager() {
		// Fetched lazily on first use and reused afterwards, so the context must be valid at that
		// first call.
		if(am == null) {
			am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		}
		
		return am;
	}
	
	private int getProcessId() {
	    return android.os.Process.myPid();
	}
	
	/**
	 * The MemoryInfo is created before the query, so a failed query still returns that object with
	 * its default fields.
	 */
	private ActivityManager.MemoryInfo getMemoryInfo() {
		ActivityManager.MemoryInfo memoryInfo = null;
		try {
		    memoryInfo = new ActivityManager.MemoryInfo();
			getActivityManager().getMemoryInfo(memoryInfo);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return memoryInfo;
	}
	
	/**
	 * Returns null if the lookup throws, because the exception is caught and only printed.
	 */
	private Debug.MemoryInfo getCurrentProcessMemoryInfo() {
		Debug.MemoryInfo meminfo = null;
		try {
			int pid = getProcessId();
			int[] pids = new int[] {pid};
			android.os.Debug.MemoryInfo[] memoryInfos = getActivityManager().getProcessMemoryInfo(pids);
			meminfo = memoryInfos[0];
		} catch (Throwable e) {
			e.printStackTrace();
		}
		 
		return meminfo;
	}
	
	public void printMemoryInfo() {
	}
	
	/**
	 * Reuses the caller's array when it has at least four slots, otherwise allocates one; slots 0
	 * to 3 hold total, Dalvik, native and other PSS in KB.
	 */
	public int[] getPssKB(int[] arr) {
	    if(arr == null || arr.length < 4) {
	        arr = new int[4];
	    }
        Debug.MemoryInfo memoryInfo = getCurrentProcessMemoryInfo();
        // Total-Pss
        arr[0] = memoryInfo.getTotalPss();
        // Dalvik-Pss
        arr[1] = memoryInfo.dalvikPss;
        // Native-Pss
        arr[2] = memoryInfo.nativePss;
        // Other-Pss
        arr[3] = memoryInfo.otherPss;
        
        return arr;
	}
	
	public void printCurrentProcessMemoryInfo() {
		try {
			Debug.MemoryInfo memoryInfo = getCurrentProcessMemoryInfo();
			StringBuilder sb = new StringBuilder();
			// Total-Pss
			sb.append("Total-Pss: ");
			sb.append(memoryInfo.getTotalPss()/KB);// KB to MB
			sb.append("MB");
			sb.append(", ");
			// Dalvik-Pss
            sb.append("Dalvik-Pss: ");
            sb.append(memoryInfo.dalvikPss/KB);// KB to MB
            sb.append("MB");
            sb.append(", ");
            // Native-Pss
            sb.append("Native-Pss: ");
            sb.append(memoryInfo.nativePss/KB);// KB to MB
            sb.append("MB");
            sb.append(", ");
            // Other-Pss
            sb.append("Other-Pss: ");
            sb.append(memoryInfo.otherPss/KB);// KB to MB
            sb.append("MB");
			
			System.out.println(sb.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private int getLargeMemoryClass(ActivityManager activityManager) {
		
		int size = 0;
		Method method;
		try {
			method = activityManager.getClass().getMethod("getLargeMemoryClass");
			if(method != null) {
				size = (Integer) method.invoke(activityManager);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return size;
	}
	
	// ====================================================================================
	// Bitmap Utility
	// ====================================================================================

	private static double bitmapTotalSize 	= 0;
	/**
	 * Per-thread 16 KB scratch buffer handed to every decode on that thread as inTempStorage, so
	 * repeated decodes reuse one buffer.
	 */
	private static ThreadLocal TEMP_buf1 = new ThreadLocal();
	
	/**
	 * Re-encodes the bitmap as JPEG at bmp_quality (0 to 100) and decodes it with inSampleSize, so
	 * a sample of 2 turns an 800x600 source into 400x300. Returns null when the memory check
	 * fails; the source bitmap is left as it is.
	 */
	public static Bitmap createBitmap(Bitmap bitmap, int bmp_quality, int sample) {
		
		Bitmap result = null;
		
		if(getInstance().isEnoughMemory()) {
			
			synchronized (ShowUtils.lock) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, bmp_quality, baos);
				byte[] data = baos.toByteArray();
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sample;
				
				byte[] tempStorage = (byte[]) TEMP_buf1.get();
				if (tempStorage == null) {
					TEMP_buf1.set(new byte[16*1024]);
					tempStorage = (byte[]) TEMP_buf1.get();
				}
				tempStorage[0] = 0;
				options.inTempStorage = tempStorage;
				
				result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			}
		}
		
		return result ;
	}
	
	/**
	 * Returns null instead of allocating when the shared instance reports too little memory.
	 */
	public static Bitmap createBitmap(int w, int h, Bitmap.Config c) {
		
		Bitmap result = null;
		
		if(getInstance().isEnoughMemory()) {
			
			synchronized (ShowUtils.lock) {
				result = Bitmap.createBitmap(w, h, c);
			}
		}
		
		return result;
	}
	
	/**
	 * The type argument is not read; only a BitmapDrawable's bitmap is recycled, and any other
	 * drawable or null is ignored.
	 */
	public static void recycleBitmapFromDrawable(int type, Drawable drawable) {
		if((drawable != null) && (drawable instanceof BitmapDrawable)) {
			synchronized (ShowUtils.lock) {
				((BitmapDrawable)drawable).getBitmap().recycle();
			}
		}
	}

	/**
	 * The type argument is not read; a null bitmap is skipped.
	 */
	public static void recycleBitmap(int type, Bitmap bitmap) {
		
		if((bitmap != null)){
			bitmap.recycle();
		}
	}

	public static void printDalvikMemoryStatus(String label) {
		// Used heap is the total heap minus its free part, in bytes, before dividing by KB.
		long currentTotalHeapSize = RUNTIME.totalMemory() - RUNTIME.freeMemory();
		StringBuilder sb = new StringBuilder();
		sb.append(label);
		sb.append(", ");
		sb.append("Used Heap Size: ");
		sb.append(currentTotalHeapSize/KB); // Convert to KB.
		sb.append("KB");
		System.out.println(sb.toString());
	}
	
	public static void printNativeMemoryStatus(String label) {
		StringBuilder sb = new StringBuilder();
		sb.append(label);
		sb.append(", ");
		sb.append("Native Heap Size: ");
		sb.append(android.os.Debug.getNativeHeapAllocatedSize()/KB); // Convert to KB.
		sb.append("KB");
		sb.append(", ");
		sb.append("Native Alloc Size: ");
		sb.append(android.os.Debug.getNativeHeapAllocatedSize()/KB); // Convert to KB.
		sb.append("KB");
		sb.append(", ");
		sb.append("Native Free Size: ");
		sb.append(Debug.getNativeHeapFreeSize()/KB); // Convert to KB.
		sb.append("KB");
		System.out.println(sb.toString());
	}
}
