package com.lordedor.show.animation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.common.util.StoragePaths;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

/**
 * Bitmap cache object used for Slide Show animation.
 */
public final class AnimationBitmapCache {
	/**
	 * Static cache shared by every slide show, keyed by shape id; all access goes through
	 * synchronized methods.
	 */
	private static final HashMap bitmaps = new HashMap();
	private static Vector markedIds = new Vector();
	private static int currentIndex;
	private static Point screenSize;
	
	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		if (bitmaps!=null) 
			bitmaps.clear();
	}

	/**
	 * Returns the AnimationBitmap object associated with the given shape id.
	 * @param id the shape id
	 * @return the AnimationBitmap, or null if the cache contains no image
	 */
	public static synchronized AnimationBitmap getEntry(Long id)  {
		AnimationBitmap a = (AnimationBitmap) bitmaps.get(id);
		return a;
	}

	/**
	 * Returns the Bitmap object associated with the given shape id.
	 * @param id the shape id
	 * @return the Bitmap, or null if the cache contains no image
	 */
	public static synchronized Bitmap getBitmap2(Long id)  {
		AnimationBitmap a = (AnimationBitmap) bitmaps.get(id);
		if (a==null)
			return null;
		
		Drawable dr = a.drawable;
		if (dr instanceof BitmapDrawable) {
			return ((BitmapDrawable)dr).getBitmap();
		}
		
		return null;
	}

	/**
	 * Returns the boundaries of the shape.
	 * @param id the shape id
	 * @return the bounding rectangle, or null if not found
	 */
	public static synchronized RectF getBounds(Long id)  {
		AnimationBitmap a = (AnimationBitmap) bitmaps.get(id);
		if (a == null) {
			return null;
		}
		return a.bounds;
	}

	public static synchronized Matrix getMatrix(Long id)  {
		AnimationBitmap a = (AnimationBitmap) bitmaps.get(id);
		if (a == null) {
			return null;
		}
		return a.getOrCreateMatrix();
	}

	public static synchronized void remove(Long id)  {
		AnimationBitmap a = (AnimationBitmap) bitmaps.get(id);
		if (a != null) {
			a.reset();
			bitmaps.remove(id);
		}
	}

	public static synchronized void clearAll()  {
		markedIds.clear();
		// -1 means no marked shape is current.
		currentIndex = -1;
		releaseBitmaps();
	}

	private static void releaseBitmaps() {
		if (!bitmaps.isEmpty()) {
			Collection<AnimationBitmap> ac = bitmaps.values();
			for (AnimationBitmap a : ac) {
				a.reset();
			}
			bitmaps.clear();
		}
		// Requests garbage collection after the bitmaps are reset, so their memory can be taken
		// back before new bitmaps are made.
		System.gc();
	}

	private static boolean hasMemoryFor(long bipsize) {
		// Keeps a reserve of either 4 MB or 10% of the maximum heap, whichever is larger; a 256 MB
		// heap keeps about 25.6 MB.
		long memLimit = (long) Math.max(1024 * 1024 * 4, Runtime.getRuntime().maxMemory() * 0.1);
		return StoragePaths.getUsedMemory() + bipsize + memLimit < Runtime.getRuntime().maxMemory();
	}

	/**
	 * Creates an Bitmap Drawable that will be attached to a specific object.
	 * @param id object id
	 * @param width the width of the bitmap
	 * @param height the height of the bitmap
	 * @param config If this bitmap has a hasAlpha flag use Bitmap.Config.ARGB_8888.
	 * @return the newly created BitmapDrawable, or null if the system ran out of memory
	 */
	public static synchronized BitmapDrawable createDrawable(Long id, int width, int height, Bitmap.Config config) {
		Bitmap bitMap = allocateBitmap(width, height, config);
		if (bitMap!=null)
		{
			AnimationBitmap a = (AnimationBitmap) bitmaps.get(id);
			if (a == null) {
				a = new AnimationBitmap();
				bitmaps.put(id, a);
			}
			
			BitmapDrawable dr = new BitmapDrawable(Resources.getSystem(), bitMap);
			a.drawable = dr;
			return dr;
		}
		
		return null;
	}

	public static synchronized void setScreenSize(Point size)  {
		screenSize = size;
	}

	public static synchronized void setBounds(Long id, RectF rect)  {
		AnimationBitmap a = (AnimationBitmap) bitmaps.get(id);
		if (a == null) {
			a = new AnimationBitmap();
			bitmaps.put(id, a);
		}
		
		if (a.bounds == null)
			a.bounds = new RectF();
		
		a.bounds.left = rect.left;
		a.bounds.top = rect.top;
		a.bounds.right = rect.right;
		a.bounds.bottom = rect.bottom;
	}

	private static Bitmap allocateBitmap(int width, int height, Bitmap.Config config) {
		Bitmap b=null;
		// The size estimate uses 4 bytes per pixel whatever the config, so smaller configs are
		// overestimated.
		if (hasMemoryFor((long)width*height*4)) {
			try {
				if (config==null)
					config = Bitmap.Config.ARGB_4444;
				
				b = Bitmap.createBitmap(width, height, config);
			} catch (OutOfMemoryError e) {
				// After an OutOfMemoryError all cached bitmaps are released and the bitmap is made
				// once more; a second failure leaves the result null.
				releaseBitmaps();
				try {
					b = Bitmap.createBitmap(width, height, config);
				} catch (OutOfMemoryError e2) {
					b = null;
				}
			} catch (Throwable te) {
				te.printStackTrace();
			}
		}
		return b;
	}
	
	public static synchronized Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		Bitmap b=null;
		if (hasMemoryFor((long)width*height*4)) {
			try {
				// config nullable
				if (config == null)
					config = Bitmap.Config.ARGB_4444;
				
				b = Bitmap.createBitmap(width, height, config);
			} catch (OutOfMemoryError e) {
				// Unlike allocateBitmap, this frees the cache on OutOfMemoryError but does not try
				// again, so it returns null.
				releaseBitmaps();
			} catch (Throwable te) {
				te.printStackTrace();
			}
		}
		return b;
	}

	public static synchronized void addId(long id) {
		markedIds.add(Long.valueOf(id));
	}

	public static synchronized boolean isMarked(long id) {
		// The long is boxed to Long, so it matches the ids that addId stores.
		return markedIds.contains(id);
	}

	public static synchronized void setCurrentIndex(int idx)  {
		currentIndex = idx;
	}

	public static synchronized int getCurrentIndex()  {
		return currentIndex;
	}
}
