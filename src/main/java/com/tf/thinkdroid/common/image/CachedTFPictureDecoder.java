/*
 * Decodes TFPicture binaries into Drawables and keeps them in an LruCache that is sized in bytes
 * and keyed by the TFPicture. getDrawable is the only public entry. Holding the cache lock, it
 * returns a hit or picks a path by picture type: a native RoBinaryDrawable, a metafile rendered by
 * renderMetaFile into a small bitmap, no image for some types, or decodeBitmap2 for the rest. It
 * then stores any non-null result. Both bitmap paths size their output from targetWidth and
 * targetHeight, which start at defaultSize.
 */
package com.tf.thinkdroid.common.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.LruCache;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.imageutil.BmpHeaderInputStream;
import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.common.imageutil.ImageCheck;
import com.tf.common.imageutil.TFPicture;
import com.tf.thinkdroid.common.imageutil.direct.RoBinaryDrawable;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * Adapt Bitmap cache to the image rendering.
 */
public final class CachedTFPictureDecoder {

    /**
     * One timer wraps every decode and the other wraps only the raster decode. Each use is
     * null-checked before start and stop.
     */
    private static TimeMeasure decodeTimer = TimeMeasure.create("CachedTFPictureDecoder.measureDecode");
    private static TimeMeasure decodeBitmapTimer = TimeMeasure.create("CachedTFPictureDecoder.measureDecodeBitmap");

    /**
     * Default target dimension for the image rendering. This value depends on
     * max heap memory of Android environment.
     */
    private static final long maxMemory = Runtime.getRuntime().maxMemory();
    /**
     * A heap limit above 128 MiB gives a 2048-pixel target side, otherwise 1024. For example, a
     * 256 MiB heap gives 2048 and a 96 MiB heap gives 1024.
     */
    private static final int defaultSize = maxMemory > 128 * 1024 * 1024 ? 2 * 1024 : 1024;

    /** the LRU cache of decoded drawables, sized in bytes */
    private LruCache cache;

    /**
     * The shown code only reads these, so raster decodes are scaled to about defaultSize per side
     * and metafile renders are capped at it.
     */
    private int targetWidth = defaultSize;
    private int targetHeight = defaultSize;

    /**
     * Numbers the debug log lines of getDrawable. It is incremented only when debug logging is on.
     */
    private int logCounter = 0;

    /**
     * maxSize is the byte budget that the sizeOf values are summed against. ImageCache passes
     * one-eighth of the heap limit.
     */
    public CachedTFPictureDecoder(int maxSize) {
        if (Build.VERSION.SDK_INT < 12) {
            // LruCache is reachable in API 12 or higher.
            throw new IllegalStateException("CachedTFPictureDecoder needs API12+");
        }

        cache = new LruCache(maxSize) {
            @Override
            protected void entryRemoved(boolean evicted, Object key, Object oldValue,
                                        Object newValue) {
                // The removal is only logged. The drawable is not recycled here.
                TFPicture tfPicture = (TFPicture) key;

                if (DebugLog.isDebugEnabled()) {
                    Log.d("CachedTFPictureDecoder", "entryRemoved : " + tfPicture);
                }
            }

            @Override
            protected int sizeOf(Object key, Object value) {
                int size = 0;

                Drawable drawable = (Drawable) value;
                // Only BitmapDrawable values are weighed, by pixel bytes; a 1024 x 768 ARGB_8888
                // bitmap weighs 1024*768*4 = 3,145,728. Any other drawable, such as a
                // RoBinaryDrawable, adds 0 to the total.
                if (drawable instanceof BitmapDrawable) {
                    size = ((BitmapDrawable) drawable).getBitmap().getByteCount();
                }

                if (DebugLog.isDebugEnabled()) {
                    Log.d("CachedTFPictureDecoder", "sizeOf : " + size);
                }
                return size;
            }
        };
    }

    /**
     * MSO Image를 그린다.
     * 
     * @param tfPic {@link TFPicture}
     * @return {@link Drawable}
     */
    private Drawable renderMetaFile(TFPicture tfPic) {
        Drawable result = null;

        // Returns null when the picture has no binary, when the metafile reports no positive size,
        // or when drawing throws.
        RoBinary rb = tfPic.binary;
        if(rb != null) {
            // The drawable renders lazily on its first draw, and the limits set here cap the size
            // it renders at.
            CustomBitmapDrawable tfImage = new CustomBitmapDrawable(rb);
            tfImage.maxWidth = targetWidth;
            tfImage.maxHeight = targetHeight;

            // Before any draw, these sizes come from the metafile board. They are -1 when the
            // board could not be created, which skips drawing.
            int width = tfImage.getIntrinsicWidth(); // 그림제한
            int height = tfImage.getIntrinsicHeight(); // 그림제한

            Bitmap bitmap = null;
            if (width > 0 && height > 0) {
                // Each side is capped at 400 on its own, so a 1000 x 300 metafile gives a 400 x
                // 300 bitmap.
                width = Math.min(width, 400);
                height = Math.min(height, 400);

                try {
                    // ARGB_4444 takes 2 bytes a pixel, so the largest bitmap here is 400*400*2 =
                    // 320,000 bytes.
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(bitmap);
                    tfImage.setBounds(0, 0, width, height);
                    tfImage.draw(canvas);
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            }

            if (bitmap != null) {
                result = new BitmapDrawable(Resources.getSystem(), bitmap);
            }
        }

        return result;
    }

    /**
     * Decodes a raster image, scaled down to the target size.
     * 
     * @param tfPic the image which is received from media repository.
     * @param checker cancel check, may be null
     * @return the decoded image, or null
     */
    private Drawable decodeBitmap2(TFPicture tfPic, ImageCheck checker) {
        Drawable result = null;
        Bitmap bitmap = null;

        RoBinary source = tfPic.binary;
        if (source == null) {
            return result;
        }
        // First pass: with inJustDecodeBounds set, only the size is read and no pixels are
        // allocated.
        InputStream is = source.openStream();

        // 일부 BMP에 특화된 Decoder를 여기서 사용 
        if(tfPic.type == 6) {
            is = new BmpHeaderInputStream(is);
        }
        
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(is, null, opt);
        } finally {
            // The stream is closed even if the bounds pass throws. The second pass opens a fresh
            // stream.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        boolean cancelRequested = false;

        int width = opt.outWidth;
        int height = opt.outHeight;

        // A non-null checker that reports valid before decoding counts as a cancel request.
        // getDrawable passes null, so calls from there never take this branch.
        if (checker != null && checker.isValid()) {
            cancelRequested = true;
        } else {
            // If the bounds pass found no size, bitmap stays null and null is returned without
            // throwing.
            if (width > 0 && height > 0) {
                int viewWidth = targetWidth;
                int viewHeight = targetHeight;

                if (viewWidth != 0 && viewHeight != 0) {
                    int factorX = 1;
                    int factorY = 1;
                    if (viewWidth > 0) {
                        // The sample size is the larger of the two per-axis ratios, each rounded
                        // up. For a 5000 x 3000 image with 1024 targets, factorX = ceil(4.88) = 5
                        // and factorY = ceil(2.93) = 3, so inSampleSize is 5.
                        factorX = (int) Math.ceil((double) width / viewWidth);
                    }
                    if (viewHeight > 0) {
                        factorY = (int) Math.ceil((double) height / viewHeight);
                    }
                    opt.inSampleSize = Math.max(factorX, factorY);
                    opt.inJustDecodeBounds = false;
                    is = source.openStream();

                    if(tfPic.type == 6) {
                        is = new BmpHeaderInputStream(is);
                    }
                    try {
                        // When the binary has no MD4 yet, the decode reads through a
                        // DigestInputStream. The digest of the bytes read is then stored in
                        // source.md4 in the same pass.
                        if(source.getMd4(false) != null) {
                            // already have md4 hash!!
                            bitmap = BitmapFactory.decodeStream(is, null, opt);
                        } else {
                            MessageDigest digest = MessageDigest.getInstance("MD4");
                            
                            DigestInputStream dis = new DigestInputStream(is, digest);
                            bitmap = BitmapFactory.decodeStream(dis, null, opt);
                            source.md4 = dis.getMessageDigest().digest();
                        }
                    } catch (Exception e) {
                        // Exceptions from the decode or from MessageDigest.getInstance are only
                        // printed. They leave bitmap null, so null is returned.
                        e.printStackTrace();
                    } finally {
                        try {
                            is.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        
                        // A cancel seen after decoding recycles the new bitmap and throws, so no
                        // bitmap leaves a cancelled request.
                        if (checker != null && checker.isValid()) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                            throw new DrawingRenderingCanceledException();
                        }
                    }
                }
            }
        }

        if (cancelRequested) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            throw new DrawingRenderingCanceledException();
        } else if (bitmap != null) {
            // The drawable is built against the system Resources, so its density comes from the
            // system configuration.
            result = new BitmapDrawable(Resources.getSystem(), bitmap);
        }

        return result;
    }

    /**
     * Get a rendered drawable with a image in cache or render the image and
     * store it in cache.
     * 
     * @param tfPic the image which is received from media repository.
     * @return Image
     */
    public Drawable getDrawable(TFPicture tfPic) {
        Drawable value = null;
        // A null picture returns null without touching the cache.
        if (tfPic == null) {
            return value;
        }
        // The lock on the cache makes lookup, decode and put one step, so concurrent requests for
        // an equal key decode it once. It also means one long decode blocks every other caller.
        synchronized (cache) {
            boolean isDebugEnabled = DebugLog.isDebugEnabled();
            if (isDebugEnabled) {
                Log.d("CachedTFPictureDecoder", ++logCounter + ": get(" + tfPic + ")");
            }
            value = (Drawable)cache.get(tfPic);
            if (value == null) {
                if (decodeTimer != null) { decodeTimer.start(); }
                
                // Types 2, 7, 11 and 12 go native or metafile, 8, 9 and 10 give no image, and any
                // other type goes to the raster decoder.
                switch(tfPic.type) {
                case 2:
                case 7:
                case 11:
                case 12:
                    // The native path wraps the binary in a RoBinaryDrawable without rendering it
                    // now. The first isNativeReady call may load the native libraries.
                    if (ImageCache.isNativeAvailable() && ImageCache.isNativeReady()) {
                        Log.i("JNI", " used native renderer !!");
                        RoBinary rb = tfPic.binary;
                        value = rb != null ? new RoBinaryDrawable(rb, tfPic.type) : null;
                    } else {
                       value = renderMetaFile(tfPic);
                    }
                    break;
                case 8:
                case 9:
                case 10:
                    value = null;
                    break;
                default:
                    if (decodeBitmapTimer != null) {
                    	Log.d("CachedTFPictureDecoder", "decodeBitmap(" + tfPic.binary);
                    	decodeBitmapTimer.start(); }
                    value = decodeBitmap2(tfPic, null);
                    if (decodeBitmapTimer != null) { decodeBitmapTimer.stop(); }
                    break;
                }

                if (decodeTimer != null) { decodeTimer.stop(); }
                if (isDebugEnabled) {
                    Log.d("CachedTFPictureDecoder", "value : " + value);
                    Log.d("CachedTFPictureDecoder", cache.toString());
                }

                if (value == null) {
                    // Null results are removed rather than stored, so a failed or skipped decode
                    // is tried again on the next call.
                    cache.remove(tfPic);
                } else {
                    // put may evict least recently used entries, through entryRemoved, until the
                    // summed sizeOf fits maxSize.
                    cache.put(tfPic, value);
                }
            }
        }
        return value;
    }
}
