/*
 * Turns pictures from a shape's picture table into Drawables and Bitmaps, applies image
 * adjustments, pattern colouring and native effects to them, and keeps the results in a shared
 * LruCache. Lookups go through getBlipStore and ImageCache. A drawable that is not a
 * BitmapDrawable is first drawn by getMetaFileBitmap into an ARGB_8888 bitmap whose longer side is
 * capped at EFFECT_THRESHOLD. filter then runs a brightness and contrast lookup table and
 * per-pixel steps over it. Results are stored under DrawingCacheKey, PatternCacheKey,
 * EffectCacheKey or ReflectionEffect keys in the cache from getCache. When an ImageCheck reports
 * isValid() true, work stops with DrawingRenderingCanceledException and any partial bitmap is
 * recycled.
 */
package com.tf.thinkdroid.drawing.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.LruCache;

import com.lordedor.TestImageEffects.ImageEffects;
import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.common.imageutil.ImageCheck;
import com.tf.common.imageutil.ImageProperties;
import com.tf.common.imageutil.ImagePropertiesChecker;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.PictureTable;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.util.ShapeUtil2;
import com.tf.drawing.util.UnitConverter;
import com.tf.thinkdroid.common.image.CustomBitmapDrawable;
import com.tf.thinkdroid.common.image.ImageCache;

import java.awt.Color;

/**
 * A util to get drawing image.
 */
public final class DrawingImageManager {

    /**
     * Clears only the ImageCache returned by getEmptyInstance, which is the one the isUnlimited
     * path of getDrawable reads; the default instance is left as it is, unlike clear().
     */
    public static synchronized void clearUnlimitedCache() {
        ImageCache.getEmptyInstance().clear2();
    }
    
    /**
     * Width and height in pixels that createScaledBitmap gives a colour pattern when pattern
     * scaling is switched on.
     */
    private static final int PATTERN_SCALE_SIZE = 56;
    /**
     * Largest side in pixels that createRatioBitmap allows for a rasterised drawable; a larger
     * side is brought down to this value and the other side keeps the aspect ratio.
     */
    private static final int EFFECT_THRESHOLD = 800;
    private static final String TAG = "DrawingImageManager";
    
    /**
     * Main bitmap cache, created lazily by getCache; adjusted images, patterns, effects and
     * reflections all share it and are told apart by their key types.
     */
    private static volatile LruCache lruCache = null;
    /**
     * Secondary byte-weighted cache created lazily by getAdditionalCache, with half the budget of
     * the main cache.
     */
    private static volatile LruCache additionalLruCache = null;
    /**
     * Tells getPatternBitmap whether to scale newly built patterns to PATTERN_SCALE_SIZE; it is
     * set through setPatternScale.
     */
    private static boolean isPatternScale = false;
    /**
     * Shared native effects module, created by getImageEffectsInstance only after the native
     * library has loaded.
     */
    private static volatile ImageEffects imageEffectsInstance = null;
    
    private DrawingImageManager() {
    }
    
    /**
     * Returns null whenever ImageEffects.loadNativeLibrary() reports failure, so each caller must
     * handle a missing module; otherwise it creates the instance on first use and returns that
     * same instance after.
     */
    private static ImageEffects getImageEffectsInstance() {
        if (ImageEffects.loadNativeLibrary()) {
            if (imageEffectsInstance == null) {
                synchronized (DrawingImageManager.class) {
                    imageEffectsInstance = new ImageEffects();
                }
            }
            return imageEffectsInstance;
        } else {
            return null;
        }
    }
    
    public static LruCache getCache() {
        if (lruCache == null) {
            synchronized (DrawingImageManager.class) {
                // The budget is an eighth of the maximum heap in bytes: a 256 MB heap gives 32 MB.
                // Because sizeOf reports byte counts, entries are evicted once their total bytes
                // pass this budget.
                lruCache = new LruCache((int)(Runtime.getRuntime().maxMemory() >> 3)) {
                    // Nothing extra happens on eviction: removed bitmaps are not recycled here, so
                    // they stay drawable for any code still holding them.
                    protected final void entryRemoved(boolean evicted, Object key,
                        Object oldValue, Object newValue) {
                    }

                    // Weights each entry by its pixel bytes, so the limit counts memory rather
                    // than entries; every value stored must be a Bitmap or this cast fails.
                    protected final int sizeOf(Object key, Object value) {
                        return ((Bitmap)value).getByteCount();
                    }
                };
            }
        }
        return lruCache;
    }
    
    public static LruCache getAdditionalCache() {
        if (additionalLruCache == null) {
            synchronized (DrawingImageManager.class) {
                // Uses the same byte-weighted scheme as getCache with a sixteenth of the maximum
                // heap: 16 MB for a 256 MB heap.
                additionalLruCache = new LruCache((int) (Runtime.getRuntime().maxMemory() >> 4)) {
                    protected final void entryRemoved(boolean evicted, Object key,
                        Object oldValue, Object newValue) {
                    }

                    protected final int sizeOf(Object key, Object value) {
                        return ((Bitmap)value).getByteCount();
                    }
                };
            }
        }
        return additionalLruCache;
    }
    
    /**
     * <p>
     * Utility method for getting a {@link Drawable} object of an image with a
     * shape.
     * <p>
     * If the shape has image adjustments, the adjusted bitmap is looked up in
     * the cache. If not found, the adjustments are applied and the result is
     * put to the cache.
     * 
     * @param pictureIndex
     *            Picture index.
     * @param shape
     *            The shape of the {@link Drawable} object.
     * @param cancelable
     *            An interface to check cancel. If it is null, it will not be
     *            cancelled
     * @return image drawable
     */
    public static synchronized Drawable getDrawable(int pictureIndex, IShape shape,
        ImageCheck cancelable) {
        // Reads the source picture through the limited default ImageCache.
        return getDrawable(pictureIndex, shape, false, cancelable);
    }

    /**
     * <p>
     * Utility method for getting a {@link Drawable} object of an image with a
     * shape.
     * <p>
     * If the shape has image adjustments, the adjusted bitmap is looked up in
     * the cache. If not found, the adjustments are applied and the result is
     * put to the cache.
     * 
     * @param pictureIndex
     *            Picture index.
     * @param shape
     *            The shape of the {@link Drawable} object.
     * @param cancelable
     *            An interface to check cancel. If it is null, it will not be
     *            cancelled
     * @param isUnlimited
     *            use unlimited cache
     * @return image drawable
     */
    public static synchronized Drawable getDrawable(int pictureIndex, IShape shape,
        boolean isUnlimited, ImageCheck cancelable) {
        // Fetches the unadjusted source drawable from the shape's picture table; when the shape
        // has no table, the lookup goes ahead with a null picture.
        Drawable drawable = getDrawable(pictureIndex, getBlipStore(shape), isUnlimited, cancelable);
        
        ImageProperties imageProperties = ShapeUtil2.buildImageAdjustments(shape);
        
        // Apply the image adjustments only when the shape has any
        boolean isDefaultProperty = ImagePropertiesChecker.isDefault(imageProperties);
        if (!isDefaultProperty) {
            try {
                // The key combines the picture index with the adjustment values, so the same
                // picture with different adjustments gets a separate cache entry.
                DrawingCacheKey k = new DrawingCacheKey(pictureIndex, imageProperties);
                LruCache cache = DrawingImageManager.getCache();
                Bitmap cacheBitmap = (Bitmap)cache.get(k);

                if (cacheBitmap == null) {
                    // A BitmapDrawable is filtered directly; its bitmap is left alone because the
                    // image cache still serves it.
                    if (drawable instanceof BitmapDrawable) {
                        cacheBitmap = DrawingImageManager.filter(((BitmapDrawable)drawable).getBitmap(), imageProperties, cancelable);
                    } else {
                        // Any other drawable is first drawn into a temporary bitmap capped at
                        // EFFECT_THRESHOLD per side. filter copies the pixels into a new bitmap,
                        // so the temporary can be recycled straight after.
                        Bitmap bitmapDrawable = getMetaFileBitmap(drawable, cancelable); 
                        cacheBitmap = DrawingImageManager.filter(bitmapDrawable, imageProperties, cancelable);
                        if (bitmapDrawable != null) {
                            bitmapDrawable.recycle();
                        }
                    }
                    // The check comes after filtering, so a cancel that arrives while rasterising
                    // also discards the result instead of caching it.
                    if (cancelable != null && cancelable.isValid()) {
                        if (cacheBitmap != null) {
                            cacheBitmap.recycle();
                        }
                        throw new DrawingRenderingCanceledException();
                    }
                    cache.put(k, cacheBitmap);
                }
                
                // On success the caller gets a new BitmapDrawable over the cached bitmap. On any
                // Throwable, cancellation included, the unadjusted drawable from the picture table
                // is returned instead.
                drawable = new BitmapDrawable(Resources.getSystem(), cacheBitmap);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        
        return drawable;
    }

    /**
     * <p>
     * Utility method for getting a {@link Drawable} object of an image
     * <p>
     * The drawable is taken from the limited image cache.
     * 
     * @param pictureIndex
     *            Picture index.
     * @param pictureTable
     * @param cancelable
     * @return image drawable
     */
    public static Drawable getDrawable(int pictureIndex, PictureTable pictureTable, ImageCheck cancelable) {
        return getDrawable(pictureIndex, pictureTable, false, cancelable);
    }
    
    /**
     * <p>
     * Utility method for getting a {@link Drawable} object of an image
     * <p>
     * The drawable is taken from the limited or the unlimited image cache.
     * 
     * @param pictureIndex
     *            Picture index.
     * @param pictureTable
     * @param isUnlimited
     *            use unlimited cache
     * @param cancelable
     * @return image drawable
     */
    public static Drawable getDrawable(int pictureIndex, PictureTable pictureTable, boolean isUnlimited, ImageCheck cancelable) {
        // With no table, picture stays null and is still passed to ImageCache.
        TFPicture picture = null;
        
        if (pictureTable != null) {
            picture = pictureTable.getPicture(pictureIndex);
        }
        // The empty instance is the one cleared by clearUnlimitedCache; the default instance is
        // cleared only by clear().
        if (isUnlimited) {
            return ImageCache.getEmptyInstance().getDrawable(picture);
        } else {
            return ImageCache.getDefaultInstance().getDrawable(picture);
        }
    }
    
    /**
     * Utility method for getting a {@link Bitmap} object of a drawable.
     * 
     * @param drawable
     *            Drawable for creating bitmap.
     * @param cancelable
     *            An interface to check cancel. If it is null, it will not be
     *            cancelled
     * @return bitmap bitmap
     */
    private static Bitmap getMetaFileBitmap(Drawable drawable, ImageCheck cancelable) {
        // A ratio of 1.0 matters only for square drawables that are zero-size, negative or too
        // large; see createRatioBitmap.
        return getMetaFileBitmap(drawable, cancelable, 1.0f);
    }
    
    private static Bitmap getMetaFileBitmap(Drawable drawable, ImageCheck cancelable, float ratio) {
        // Uses the drawable's intrinsic size. A drawable reporting -1 for both sides falls into
        // the equal-size branch of createRatioBitmap and, with ratio 1, gets an 800x800 bitmap.
        return getMetaFileBitmap(drawable, cancelable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), ratio);
    }
    
    /**
     * Utility method for getting a {@link Bitmap} object of a drawable.
     * 
     * @param drawable
     *            Drawable for creating bitmap.
     * @param cancelable
     *            An interface to check cancel. If it is null, it will not be
     *            cancelled
     * @param intrinW 
     * @param intrinH
     * @return bitmap bitmap
     */
    private static Bitmap getMetaFileBitmap(Drawable drawable, ImageCheck cancelable, int intrinW, int intrinH) {
        // Lets a caller supply the size, such as the stored picture size used by getPatternBitmap.
        return getMetaFileBitmap(drawable, cancelable, intrinW, intrinH, 1.0f);
    }
    
    private static Bitmap getMetaFileBitmap(Drawable drawable, ImageCheck cancelable, int intrinW, int intrinH, float ratio) {
        Bitmap metaFile = null;
        try {
            // The bitmap can be smaller than intrinW x intrinH: 1600x1200 becomes 800x600.
            // setBounds then stretches the drawable to fill the smaller bitmap.
            metaFile = createRatioBitmap(intrinW, intrinH, Bitmap.Config.ARGB_8888, cancelable, ratio);
            Canvas canvas = new Canvas(metaFile);
            drawable.setBounds(0, 0, metaFile.getWidth(), metaFile.getHeight());
            drawable.draw(canvas);
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (metaFile != null) {
                metaFile.recycle();
                metaFile = null;
            }
        }

        return metaFile;
    }
    
    /**
     * <p>
     * Utility method for getting a pattern image with specific colors applied on
     * it.
     * <p>
     * The method will look up a Bitmap in cache. If not found, create (
     * {@link #createColorPatternBitmap}) a color pattern image.
     * 
     * @param pictureIndex
     *            Picture index.
     * @param shape
     *            The shape of the {@link Drawable} object.
     * @param foreColor
     *            The foreground color of the pattern (the color of the pattern
     *            itself).
     * @param backColor
     *            The background color of the pattern.
     * @param cancelable
     *            An interface to check cancel. If it is null, it will not be
     *            cancelled.
     * @return The pattern bitmap of the shape fill.
     */
    public static Bitmap getPatternBitmap(int pictureIndex, IShape shape, Color foreColor, Color backColor, ImageCheck cancelable) {
        // The key holds only the index and both colours, not isPatternScale, so after switching
        // scaling a cached pattern built under the old setting is still returned.
        PatternCacheKey k = new PatternCacheKey(pictureIndex, foreColor, backColor);
        LruCache cache = DrawingImageManager.getCache();
        Bitmap cacheBitmap = (Bitmap) cache.get(k);
        if (cacheBitmap == null) {
            Bitmap bitmap = null;
            PictureTable pictureTable = getBlipStore(shape);
            // Reads the source through the limited default image cache.
            Drawable drawable = getDrawable(pictureIndex, pictureTable, cancelable);
            if(drawable != null) {
                boolean isBitmapDrawable = drawable instanceof BitmapDrawable;
                if (isBitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    TFPicture picture = pictureTable != null ? pictureTable.getPicture(pictureIndex) : null;
                    boolean hasPicture = picture != null;
                    // A non-bitmap drawable is rasterised at the picture's stored width and
                    // height. When no picture is found it uses 0x0, which createRatioBitmap turns
                    // into 800x800.
                    bitmap = getMetaFileBitmap(drawable, cancelable, hasPicture ? picture.getWidth() : 0, hasPicture ? picture.getHeight() : 0);
                }
                
                // If either colour is missing or no bitmap could be made, nothing is built or
                // cached and the method returns null.
                if(bitmap != null && foreColor != null && backColor != null) {
                    cacheBitmap = createColorPatternBitmap(bitmap, foreColor.getRGB(), backColor.getRGB(), isPatternScale, cancelable);
                    cache.put(k, cacheBitmap);
                }
                
                // Only the temporary raster is recycled; a BitmapDrawable's bitmap still belongs
                // to the image cache.
                if(!isBitmapDrawable && bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        
        return cacheBitmap;
    }
    
    /**
     * Change pixel's color according to foreColor, and backColor
     * 
     * @param bitmap : original image
     * @param foreColor : changed 1 color
     * @param backColor : changed 0 color
     * @param isScaled
     * @param cancelable
     * @return
     */
    public static Bitmap createColorPatternBitmap(Bitmap bitmap, int foreColor, int backColor,
        boolean isScaled, ImageCheck cancelable) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The output takes the source's config; a null config becomes ARGB_4444 in createBitmap.
        Bitmap cacheBitmap = DrawingImageManager.createBitmap(width, height, bitmap.getConfig(), cancelable);

        // Two-colour mapping: only a pixel exactly equal to opaque white, alpha included, becomes
        // backColor. Every other pixel becomes foreColor, including transparent and nearly white
        // ones.
        for (int j = 0; j < width; j++) {
            for (int i = 0; i < height; i++) {
                if(bitmap.getPixel(j, i) == Color.white.getRGB()) {
                    cacheBitmap.setPixel(j, i, backColor);
                } else {
                    cacheBitmap.setPixel(j, i, foreColor);
                }
            }
        }
        
        // Scaling stretches the pattern to 56x56. If scaling fails, the result is null and the
        // unscaled bitmap has already been recycled.
        if (isScaled) {
            Bitmap scaledCacheBitmap = createScaledBitmap(cacheBitmap);
            if (cacheBitmap != null) {
                cacheBitmap.recycle();
            }
            cacheBitmap = scaledCacheBitmap;
        }

        return cacheBitmap;        
    }
    
    /**
     * <p>
     * Utility method for getting a {@link Bitmap} object of a picture with the
     * given image adjustments applied.
     * 
     * @param tfPicture
     * @param imageProperties
     * @param cancelable
     *            An interface to check cancel. If it is null, it will not be
     *            cancelled
     * @return image bitmap
     */
    public static Bitmap getBitmap(TFPicture tfPicture, ImageProperties imageProperties,
        ImageCheck cancelable) {
        // Always reads through the default limited image cache, and this overload stores nothing
        // in the LruCache.
        Drawable drawable = ImageCache.getDefaultInstance().getDrawable(tfPicture);
        Bitmap bitmap = null;
        Bitmap sourceBitmap = null;
        try {
            if (drawable instanceof BitmapDrawable) {
                sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                sourceBitmap = getMetaFileBitmap(drawable, cancelable);
            }

            // With default adjustments the source is returned as it is; for a non-bitmap drawable
            // that is a fresh raster made for this call.
            if (ImagePropertiesChecker.isDefault(imageProperties)) {
                return sourceBitmap;
            }

            bitmap = filter(sourceBitmap, imageProperties, cancelable);

            // After filtering, only a source taken from a CustomBitmapDrawable is recycled; other
            // sources are left untouched.
            if (null != sourceBitmap && drawable instanceof CustomBitmapDrawable) {
                sourceBitmap.recycle();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            // Fall back to the unfiltered bitmap when filtering failed
            if (bitmap == null) {
                bitmap = sourceBitmap;
            }
        }
        return bitmap;
    }
    
    /**
     * <p>
     * Utility method for getting a {@link Bitmap} object of an image with a
     * shape.
     * <p>
     * The method will look up a Bitmap in cache. If not found, the image
     * adjustments are applied and the resulting Bitmap is put to the cache.
     * 
     * @param pictureIndex
     *            Picture index.
     * @param shape
     *            The shape of the {@link Bitmap} object.
     * @param cancelable
     *            An interface to check cancel. If it is null, it will not be
     *            cancelled.
     * @return The bitmap of the shape fill.
     */
    public static Bitmap getBitmap(int pictureIndex, IShape shape, ImageCheck cancelable) {
        // Uses a ratio of 1.0, which only affects square drawables that are zero-size or too
        // large.
        return getBitmap(pictureIndex, shape, cancelable, 1.0f);
    }
    
    /**
     * <p>
     * Utility method for getting a {@link Bitmap} object of an image with a
     * shape.
     * <p>
     * The method will look up a Bitmap in cache. If not found, the image
     * adjustments are applied and the resulting Bitmap is put to the cache.
     * 
     * @param pictureIndex
     *            Picture index.
     * @param shape
     *            The shape of the {@link Bitmap} object.
     * @param cancelable
     *            An interface to check cancel. If it is null, it will not be
     *            cancelled.
     * @param ratio
     * @return bitmap
     */
    public static Bitmap getBitmap(int pictureIndex, IShape shape, ImageCheck cancelable, float ratio) {
        // The key is built even for default adjustments, so plain and adjusted results of the same
        // picture share one cache under different keys.
        ImageProperties imageProperties = ShapeUtil2.buildImageAdjustments(shape);
        DrawingCacheKey k = new DrawingCacheKey(pictureIndex, imageProperties);
        LruCache cache = DrawingImageManager.getCache();
        Bitmap cacheBitmap = (Bitmap) cache.get(k);
        if (cacheBitmap == null) {
            PictureTable pictureTable = getBlipStore(shape);
            Drawable drawable = getDrawable(pictureIndex, pictureTable, cancelable);
            if (drawable != null) {
                if (drawable instanceof BitmapDrawable) {
                    cacheBitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    // The ratio sets the shape of an oversized or zero-size square drawable:
                    // 1000x1000 with ratio 2 becomes 800x400.
                    cacheBitmap = getMetaFileBitmap(drawable, cancelable, ratio);
                }
            }
            
            boolean isDefaultProperty = ImagePropertiesChecker.isDefault(imageProperties);
            if (!isDefaultProperty) {
                if (cacheBitmap != null) {
                    try {
                        // The filtered bitmap is cached and returned. The source is recycled only
                        // when it came from a CustomBitmapDrawable, whose bitmap is not kept
                        // elsewhere here.
                        Bitmap effectedBitmap = filter(cacheBitmap, imageProperties, cancelable);
                        Bitmap sourceBitmap = cacheBitmap;
                        cacheBitmap = effectedBitmap;
                        cache.put(k, effectedBitmap);
                        if (drawable instanceof CustomBitmapDrawable) {
                            sourceBitmap.recycle();
                        }
                        return effectedBitmap;
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            } else {
                // With default adjustments, only a CustomBitmapDrawable result is cached. Other
                // results are returned uncached, so a rasterised metafile is redrawn on every
                // call.
                if (drawable instanceof CustomBitmapDrawable) {
                    // Bitmaps rendered from custom drawables are kept in the cache
                	cache.put(k, cacheBitmap);
                }
            }
        }
        
        return cacheBitmap;
    }
    
    /**
     * Clear the cached images.
     */
    public static void clear() {
        // Clears both ImageCache instances; the LruCache bitmap caches of this class keep their
        // entries.
        TFLog.debug(Category.DRAWING, "DrawingImageManager.clear()");
        ImageCache.getDefaultInstance().clear2();
        ImageCache.getEmptyInstance().clear2();
    }
    
    /**
     * Follows shape, then drawing context, then drawing container, then picture table. A null at
     * either step returns null, which the lookup methods accept. The shape itself must not be
     * null.
     */
    public static PictureTable getBlipStore(IShape shape) {
        DrawingContext container = shape.getContainer();
        if (container != null) {
            DrawingContainer dc = container.getDrawingContainer();
            if (dc != null) {
                return dc.getPictureTable();
            }
        }

        return null;
    }
    
    /**
     * Applies the image adjustments (contrast, brightness, to grayscale, to black and white, duotone, chroma key)
     * 
     * @param image
     * @param imageProperty
     * @param cancelable
     * @return
     */
    public static Bitmap filter(Bitmap image, ImageProperties imageProperty,
        ImageCheck cancelable) {
        // Reads every pixel into one int array, so width times height must fit in an int: 800x600
        // needs 480000 entries.
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int[] pixels = new int[(imageWidth * imageHeight)];
        image.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

        // The adjustment switches come in ImageProperties fields: patternColor is the chroma key,
        // transparent selects black-and-white, mirrorX greyscale and mirrorY duotone. spacingX is
        // brightness, spacingY contrast, and opacity the black-and-white threshold.
        Color chromakey = imageProperty.patternColor;
        boolean isToBlackAndWhite = imageProperty.transparent;
        boolean isGreyScale = imageProperty.mirrorX;
        boolean isDuotone = imageProperty.mirrorY;

        int[] reds = new int[256];
        int[] greens = new int[256];
        int[] blues = new int[256];
        int r2 = 0x0;
        int g2 = 0x0;
        int b2 = 0x0;
        int r1 = 0x0;
        int g1 = 0x0;
        int b1 = 0x0;
        
        // Duotone moves dark pixels toward fillColor (r1, g1, b1) and light ones toward lineColor
        // (r2, g2, b2); both colours must be set whenever mirrorY is on.
        if (isDuotone) {
            Color duotoneColor1 = imageProperty.lineColor;
            Color duotoneColor2 = imageProperty.fillColor;
            r2 = duotoneColor1.getRed();
            g2 = duotoneColor1.getGreen();
            b2 = duotoneColor1.getBlue();
            r1 = duotoneColor2.getRed();
            g1 = duotoneColor2.getGreen();
            b1 = duotoneColor2.getBlue();
        }
        
        int red2 = 0;
        int green2 = 0;
        int blue2 = 0;
        if (chromakey != null) {
            red2 = chromakey.getRed();
            green2 = chromakey.getGreen();
            blue2 = chromakey.getBlue();
        }

        // The first cancel check runs before any table or pixel work.
        if (cancelable != null && cancelable.isValid()) {
            throw new DrawingRenderingCanceledException();
        }

        /**
         * Brightness and contrast lookup table data
         */
        int contrast = imageProperty.spacingY;
        int bright = 0;
        int bright_ = imageProperty.spacingX; // [0; 100] : Normal value is 50
        // Contrast and brightness are percentages where 50 means unchanged. Contrast 100 is
        // lowered to 99 so that the divisor 100 - (contrast - 50) * 2 below never reaches zero.
        if (contrast == 100) {
            contrast = 99;
        }
        if (bright_ == 100) {
            bright_ = 100;
        } else if (bright_ == 0) {
            bright_ = 0;
        } else {
            // Brightness other than 0 or 100 is pulled toward 50 as contrast moves away from 50:
            // contrast 70 with brightness 60 gives (10 - 2) * 1 + 50 = 58.
            bright_ = (int) ((10.0 - Math.abs(50 - contrast) / 10.0) * ((bright_ - 50.0) / 10.0) + 50.0);
        }
        // Turns the percentage into an offset on the 0..255 scale: 58 gives (int) 41.3 = 41, 50
        // gives 0, 100 gives 255, and 0 gives (int) -254.5 = -254.
        bright = (int) ((bright_ - 50) * 5.1 + 0.5);
        double div = 0.0;
        int zeroLin_ = 0;
        // Contrast above 50 stretches: contrast 75 gives div 2.0 and zeroLin_ 63. Contrast below
        // 50 compresses: contrast 25 gives div 0.5 and zeroLin_ 63, which maps 0..255 into
        // 63..192.
        if (contrast > 50) {
            div = 100.0 / (100.0 - (contrast - 50.0) * 2.0);
            zeroLin_ = (int) ((contrast - 50.0) * 2.55);
        } else {
            div = (100.0 - (50 - contrast) * 2.0) / 100.0;
            zeroLin_ = (int) ((50 - contrast) * 2.55);
        }
        // Builds one 256-entry table shared by all three channels. With contrast of 50 or more,
        // brightness is added before the contrast curve; below 50 it is added after.
        for (int i = 0; i < 256; i++) {
            int brightValue = i;
            if (contrast >= 50) {
                if (bright_ != 50) {
                    brightValue = brightValue + bright;
                }
                if (brightValue > 255) {
                    brightValue = 255;
                }
                if (brightValue < 0) {
                    brightValue = 0;
                }
                if (contrast != 50) {
                    if (contrast > 50) {
                        if (brightValue < zeroLin_) {
                            brightValue = 0;
                        } else if ((zeroLin_ <= brightValue) && (brightValue <= (255 - zeroLin_))) {
                            // Stretch between the clip points: with contrast 75, the value 128
                            // becomes 256 - 126 = 130.
                            brightValue = (int) ((brightValue * div) - (zeroLin_ * div));
                        } else {
                            brightValue = 255;
                        }
                    } else {
                        if (brightValue == 0) {
                            brightValue = zeroLin_;
                        } else if ((brightValue > 0) && (brightValue < 255)) {
                            // Compression: with contrast 25, the value 128 becomes 64 + 63 = 127.
                            brightValue = ((int) (brightValue * div)) + zeroLin_;
                        } else {
                            brightValue = 255 - zeroLin_;
                        }
                    }
                }
            } else {
                // Applies the same contrast mapping to the raw index, then adds brightness.
                // Contrast is always below 50 on this branch, so only the compressing arm runs.
                brightValue = (contrast != 50) ? (contrast > 50) ?
                                (brightValue < zeroLin_) ? 0 : ((zeroLin_ <= brightValue) && (brightValue <= (255 - zeroLin_))) ? 
                                (int) ((brightValue * div) - (zeroLin_ * div)) : 255 :
                                (brightValue == 0) ? zeroLin_ : ((brightValue > 0) && (brightValue < 255)) ? ((int) (brightValue * div)) + zeroLin_ : 255 - zeroLin_ :
                                brightValue;
                /**
                 * To compute value which was brightened
                 */
                brightValue = brightValue + bright;
            }
            // The final clamp keeps every table entry within 0..255, so the per-pixel lookups need
            // no further checks on the result.
            if (brightValue > 255) {
                brightValue = 255;
            }
            if (brightValue < 0) {
                brightValue = 0;
            }
            reds[i] = brightValue;
            greens[i] = brightValue;
            blues[i] = brightValue;
        }

        int pos = 0;
        // Cancellation is checked once per row, so a cancel takes effect within one row of work.
        for (int y = 0; y < imageHeight; y++) {
            if (cancelable != null && cancelable.isValid()) {
                throw new DrawingRenderingCanceledException();
            }
            for (int x = 0; x < imageWidth; x++) {
                int pixel = pixels[pos];
                int red = (pixel >> 16) & 0xff;
                int green = (pixel >> 8) & 0xff;
                int blue = pixel & 0xff;
                int alpha = (pixel >> 24) & 0xff;

                // The chroma key makes a pixel fully transparent when red is within 29 of the key
                // and green and blue are within 9; the colour channels are kept.
                if (chromakey != null) {
                    if (red < red2 + 30 && red > red2 - 30 && green < green2 + 10 && green > green2 - 10 && blue < blue2 + 10 && blue > blue2 - 10) {
                        alpha = 0x00;
                    }
                }

                if (isGreyScale) {
                    int gray = 0;
                    // Rounded weighted luminance: (200, 100, 50) gives 60 + 59 + 5.5 + 0.5 = 125.
                    gray = (int) (0.30 * red + 0.59 * green + 0.11 * blue + 0.5);
                    red = gray;
                    green = gray;
                    blue = gray;
                }
                
                // The masks already keep the channels within 0..255; these clamps guard the table
                // indexes below.
                if (red > 255) {
                    red = 255;
                }
                if (green > 255) {
                    green = 255;
                }
                if (blue > 255) {
                    blue = 255;
                }
                if (red < 0) {
                    red = 0;
                }
                if (green < 0) {
                    green = 0;
                }
                if (blue < 0) {
                    blue = 0;
                }
                // The brightness and contrast table runs after greyscale and before
                // black-and-white and duotone.
                red = reds[red];
                green = greens[green];
                blue = blues[blue];
                // The threshold is opacity scaled to 0..255: opacity 0.5 gives 127.5, so luminance
                // 127 turns black and 128 turns white.
                if (isToBlackAndWhite) {
                    int lum = (int) ((red) * 0.30 + (green) * 0.59 + (blue) * 0.11 + 0.5);
                    double isTrans = imageProperty.opacity * 255.0;

                    if (lum < isTrans) {
                        red = green = blue = 0x00;
                    } else {
                        red = green = blue = 0xff;
                    }
                }
                
                // Luminance 255 gives exactly lineColor and 0 gives fillColor; 128 gives a ratio
                // of about 0.502, close to an even mix.
                if (isDuotone) {
                    int lum = (int) ((red) * 0.30 + (green) * 0.59 + (blue) * 0.11 + 0.5);
                    if (lum < 0) lum = 0;
                    if (lum > 255) lum = 255;
                    
                    double ratio = lum / 255.0;
                    red = (int) (r2 * ratio + (1.0 - ratio) * r1);
                    green = (int) (g2 * ratio + (1.0 - ratio) * g1);
                    blue = (int) ((1.0 - ratio) * b1 + b2 * ratio);
                }
                
                // Repacks the pixel with the alpha the chroma key may have cleared; the source
                // bitmap itself is never written.
                pixels[pos] = (alpha & 0xff) << 24 | (red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff) << 0;

                pos++;
            }
        }
        // The result is a new bitmap with the source's config, or ARGB_4444 if that is null. An
        // allocation failure returns null, and a cancellation throws.
        return DrawingImageManager.createBitmap(pixels, imageWidth, imageHeight, image.getConfig(), cancelable);
    }
    
    /**
     * Affects only patterns built after the call; patterns already cached are kept as they are.
     */
    public static void setPatternScale(boolean b) {
        isPatternScale = b;
    }
    
    public static boolean isPatternScale() {
        return isPatternScale;
    }
    
    /**
     * Create bitmap of the image with the given width, height and config.
     * 
     * @param width
     * @param height
     * @param config
     * @param cancelable
     * @return The created bitmap.
     */
    private static Bitmap createBitmap(int width, int height, Bitmap.Config config, ImageCheck cancelable) {
        return createBitmap(null, width, height, config, cancelable);
    }
    
    /**
     * Cancellation is checked in the finally block, so even a successfully created bitmap is
     * recycled and the exception thrown when a cancel is pending. An allocation failure is logged
     * and null returned unless cancelled.
     */
    private static Bitmap createBitmap(int[] pixels, int width, int height, Bitmap.Config config, ImageCheck cancelable) {
        Bitmap bitmap = null;
        try {
            if (config == null) {
                config = Bitmap.Config.ARGB_4444;
            }
            
            if (pixels == null) {
                bitmap = Bitmap.createBitmap(width, height, config);
            } else {
                bitmap = Bitmap.createBitmap(pixels, width, height, config);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cancelable != null && cancelable.isValid()) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                throw new DrawingRenderingCanceledException();
            }
        }
        
        return bitmap;
    }
    
    private static Bitmap createScaledBitmap(Bitmap bitmap) {
        Bitmap scaledBitmap = null;
        try {
            // Passing false turns off filtering when scaling the pattern.
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, PATTERN_SCALE_SIZE, PATTERN_SCALE_SIZE, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        return scaledBitmap;
    }
    
    public static Bitmap createRatioBitmap(int width, int height, Bitmap.Config config, ImageCheck cancelable) {
        return createRatioBitmap(width, height, config, cancelable, 1.0f);
    }
    
    /**
     * Caps the longer side at EFFECT_THRESHOLD and keeps the aspect ratio: 1600x400 gives 800x200,
     * and 2000x1 gives 800x0, which is raised to 800x1. A zero short side gives 800x800.
     */
    public static Bitmap createRatioBitmap(int width, int height, Bitmap.Config config, ImageCheck cancelable, float ratio) {
        int tmpWidth = width;
        int tmpHeight = height;
        if ( width > height ) {
            if( width > EFFECT_THRESHOLD ) {
                if(height!=0) {
                    tmpWidth = EFFECT_THRESHOLD;
                    int calHeight = tmpWidth * height /width;
                    tmpHeight= calHeight!=0?calHeight:1;
               }else {
                    tmpWidth = EFFECT_THRESHOLD;
                    tmpHeight = EFFECT_THRESHOLD;
                }
            } 
        } else if ( width < height ) {
            if( height > EFFECT_THRESHOLD) {
                if(width!=0) {
                    tmpHeight = EFFECT_THRESHOLD;
                    int calWidth = tmpHeight * width /height;
                    tmpWidth= calWidth!=0?calWidth:1;
                }else {
                    tmpWidth = EFFECT_THRESHOLD;
                    tmpHeight = EFFECT_THRESHOLD;
                }
            }
        } else {
            // Equal sides up to 800 are kept as they are. Zero, negative or over-800 squares take
            // their shape from ratio: ratio 0.5 gives 400x800, and ratio 2 gives 800x400.
            if ( width > 0 && height <= EFFECT_THRESHOLD) {
                tmpWidth = width;
                tmpHeight = height;
            } else {
                if (ratio >= 1) {
                    tmpHeight = (int)(EFFECT_THRESHOLD / ratio);
                    tmpWidth = EFFECT_THRESHOLD;
                } else {
                    tmpWidth = (int)(EFFECT_THRESHOLD * ratio);
                    tmpHeight = EFFECT_THRESHOLD;
                }
            }
        }
        return createBitmap(tmpWidth, tmpHeight, config, cancelable);
    }
    
    /**
     * Returns true only when the main cache holds a non-null entry for the key.
     */
    public static boolean existBitmapCache(ImageCacheKey cacheKey) {
        LruCache lruCache = DrawingImageManager.getCache();
        return (lruCache.get(cacheKey) != null)?true:false;
    }
    
    /**
     * Effects run in a fixed order: inner shadow, or else 3D bevel, then soft edges, glow and
     * outer shadow. Each intermediate is recycled once the next stage has been built, and this
     * method never recycles the input bitmap.
     */
    public static Bitmap getEffectedBitmap(Bitmap bitmap, EffectCacheKey k, ImageCheck cancelable, boolean hasProcessedWithAntialias) {
        LruCache lruCache = DrawingImageManager.getCache();
        Bitmap effectedBitmap = (Bitmap) lruCache.get(k);
        if (effectedBitmap == null) {
            try {
                ImageEffects imageEffects = getImageEffectsInstance();
                // if can not create effects module, just return original image.
                if (imageEffects == null) {
                    if (DebugLog.isDebugEnabled()) {
                        Log.d(TAG, "can not create effected image. using original image instead");
                    }
                    return bitmap;
                }

                if (k.innerShadowEnabled) {
                    effectedBitmap = imageEffects.applyInnerShadow(bitmap, k.innerShadowBlur, k.innerShadowDistance, k.innerShadowDirection, k.innerShadowColor);
                } else if (k.shape3DEnabled) {
                    // The bevel gets 3.0 for both of its first two numeric arguments, whatever the
                    // shape's own settings are.
                    effectedBitmap = imageEffects.applyBevel(bitmap, 3.0f, 3.0f, k.shape3DPreset);
                }
                
                if (k.softEdgesEnabled) {
                    if (effectedBitmap == null) {
                        effectedBitmap = imageEffects.applySoftEdge(bitmap, k);
                    } else {
                        Bitmap old = effectedBitmap;
                        effectedBitmap = imageEffects.applySoftEdge(old, k);
                        old.recycle();
                    }
                }
                
                // The outer shadow is passed the glow size when glow ran, and 0 otherwise.
                int extendSize = 0;
                if (k.glowEnabled) {
                    if (effectedBitmap == null) {
                        effectedBitmap = imageEffects.applyGlow(bitmap, k, hasProcessedWithAntialias);
                    } else {
                        Bitmap old = effectedBitmap;
                        effectedBitmap = imageEffects.applyGlow(old, k, hasProcessedWithAntialias);
                        old.recycle();
                    }
                    extendSize = k.glowSize;
                }
                
                if (k.outerShadowEnabled) {
                    if (effectedBitmap == null) {
                        effectedBitmap = imageEffects.applyOuterShadow(bitmap, k, extendSize);
                    } else {
                        Bitmap old = effectedBitmap;
                        effectedBitmap = imageEffects.applyOuterShadow(old, k, extendSize);
                        old.recycle();
                    }
                }
                
                // If no effect flag is set, effectedBitmap is still null here. Failures, including
                // one from this put, are logged and the method returns whatever was built so far,
                // which may be null.
                lruCache.put(k, effectedBitmap);
            } catch (Throwable th) { 
                th.printStackTrace();
            }
        }
        return effectedBitmap;
    }
    
    /**
     * Unlike getEffectedBitmap, this checks cancellation after the native call and discards the
     * result instead of caching it; on cancel or any failure it returns null.
     */
    public static Bitmap getReflectionBitmap(Bitmap bitmap, ReflectionEffect k, ImageCheck checker) {
        LruCache lruCache = DrawingImageManager.getCache();
        Bitmap cacheBitmap = (Bitmap) lruCache.get(k);
        if (cacheBitmap == null) {
            try {
                ImageEffects imageEffects = getImageEffectsInstance();
                // if can not create effects module, just return original image.
                if (imageEffects == null) {
                    Log.d(TAG, "can not create effected image. using original image instead");
                    return bitmap;
                }
                cacheBitmap = imageEffects.applyReflection(bitmap, k.distance, k.direction, k.blurRadius, k.alignment, k.startPosition, k.endPosition, k.startAlpha, k.endAlpha, k.fadeDirection, k.skewX, k.skewY);
                if (checker != null && checker.isValid()) {
                    if (cacheBitmap != null) {
                        cacheBitmap.recycle();
                        cacheBitmap = null;
                    }
                    throw new DrawingRenderingCanceledException();
                }
                lruCache.put(k, cacheBitmap);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return cacheBitmap;
    }
    
    /**
     * Converts the format values and calls the effects module directly, with no caching. Angles
     * are divided by 60000 and fractions by 100000, so a direction of 5400000 becomes 90.
     */
    public static Bitmap getReflectionBitmap(Bitmap bitmap, ReflectionFormat rf) {
        Bitmap effectedBitmap = null;
        try {
            int alignment = ShapeUtil2.parseAlignment(rf.getLabel());
            float direction = rf.getIntProperty(ReflectionFormat.DIRECTION) / 60000f;
            float blurRadius = UnitConverter.emuToPoints(rf.getLongProperty(ReflectionFormat.BLUR_RADIUS));
            float startAlpha = rf.getIntProperty(ReflectionFormat.START_ALPHA) / 100000f;
            float endAlpha = rf.getIntProperty(ReflectionFormat.END_ALPHA) / 100000f;
            float startPosition = rf.getIntProperty(ReflectionFormat.START_POSITION) / 100000f;
            float endPosition = rf.getIntProperty(ReflectionFormat.END_POSITION) / 100000f;
            float fadeDirection = rf.getIntProperty(ReflectionFormat.FADE_DIRECTION) / 60000f;
            float distance = UnitConverter.emuToPoints(rf.getLongProperty(ReflectionFormat.DISTANCE));
            rf.getIntProperty(ReflectionFormat.SCALE_X);
            float skewX = rf.getIntProperty(ReflectionFormat.SKEW_X) / 60000f;
            rf.getIntProperty(ReflectionFormat.SCALE_Y);
            float skewY = rf.getIntProperty(ReflectionFormat.SKEW_Y) / 60000f;

            ImageEffects imageEffects = getImageEffectsInstance();
            effectedBitmap = imageEffects.applyReflection(bitmap, distance, direction, blurRadius, alignment, startPosition,
                    endPosition, startAlpha, endAlpha, fadeDirection, skewX, skewY);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        
        return effectedBitmap;
    } 
    
    /**
     * Gathers soft edge, inner shadow and glow settings along with the shape's adjustments, then
     * copies them into a second object that also gets the reflection settings. That object serves
     * as the cache key, so a reflection is cached per picture and per full effect set, but only
     * the reflection values drive the rendering.
     */
    public static synchronized Bitmap getReflectionImage(int pictureIndex, Drawable drawable, IShape shape, ImageCheck cancelable) {
        ImageProperties emptyProperty = new ImageProperties();
        
        ImageProperties imageProperties = ShapeUtil2.buildImageAdjustments(shape);
        SoftEdgesFormat edge  = shape.getSoftEdgesFormat();
        if (edge.getBooleanProperty(SoftEdgesFormat.ENABLED)) {
            imageProperties.softEdgesEnabled = true;
            imageProperties.softEdgesRadius = UnitConverter.emuToPoints(edge.getLongProperty(SoftEdgesFormat.RADIUS));
        }
        
        InnerShadowFormat inner = shape.getInnerShadowFormat();
        if (inner.getBooleanProperty(InnerShadowFormat.ENABLED)) {
            imageProperties.innerShadowEnabled = true;
            // Integer division truncates: 5430000 / 60000 gives 90, the same as 5400000.
            imageProperties.innerShadowDirection = inner.getIntProperty(InnerShadowFormat.DIRECTION) / 60000;
            imageProperties.innerShadowBlurRadius = UnitConverter.emuToPoints(inner.getLongProperty(InnerShadowFormat.BLUR_RADIUS));
            imageProperties.innerShadowDistance = UnitConverter.emuToPoints(inner.getLongProperty(InnerShadowFormat.DISTANCE));
            imageProperties.innerShadowColor = inner.getColor().resolveColorWithAlpha(shape, (int)(inner.getDoubleProperty(InnerShadowFormat.ALPHA) * 255));
        }
        
        GlowFormat gf = shape.getGlowFormat();
        if (gf.getBooleanProperty(GlowFormat.ENABLED)) {
            imageProperties.glowEnabled = true;
            imageProperties.glowColor = gf.getGlowColor().resolveColorWithAlpha(shape, (int)(gf.getDoubleProperty(GlowFormat.ALPHA) * 255));
            imageProperties.glowRadius = UnitConverter.emuToPoints(gf.getLongProperty(GlowFormat.RADIUS));
        }
        
        ReflectionFormat rf = shape.getReflectionFormat();
        // The reflection settings go on a copy of the shape's image properties
        emptyProperty.copyFrom(imageProperties);
        if (rf.getBooleanProperty(ReflectionFormat.ENABLED)) {
            emptyProperty.reflectionEnabled = true;
            emptyProperty.reflectionAlignment = ShapeUtil2.parseAlignment(rf.getLabel());
            emptyProperty.reflectionDirection = rf.getIntProperty(ReflectionFormat.DIRECTION) / 60000;
            
            emptyProperty.reflectionBlurRadius = Math.round(UnitConverter.emuToPoints(rf.getLongProperty(ReflectionFormat.BLUR_RADIUS)));
            emptyProperty.reflectionStartAlpha = (float) rf.getIntProperty(ReflectionFormat.START_ALPHA) / 100000;
            emptyProperty.reflectionEndAlpha = (float) rf.getIntProperty(ReflectionFormat.END_ALPHA) / 100000;
            emptyProperty.reflectionStartPosition = (float) rf.getIntProperty(ReflectionFormat.START_POSITION) / 100000;
            emptyProperty.reflectionEndPosition = (float) rf.getIntProperty(ReflectionFormat.END_POSITION) / 100000;
            emptyProperty.reflectionFadeDirection = rf.getIntProperty(ReflectionFormat.FADE_DIRECTION) / 60000;
            emptyProperty.reflectionScaleX = (float) rf.getIntProperty(ReflectionFormat.SCALE_X) / 100000;
            emptyProperty.reflectionSkewX = rf.getIntProperty(ReflectionFormat.SKEW_X) / 60000;
            emptyProperty.reflectionDistance = UnitConverter.emuToPoints(rf.getLongProperty(ReflectionFormat.DISTANCE));
            emptyProperty.reflectionScaleY = (float) rf.getIntProperty(ReflectionFormat.SCALE_Y) / 100000;
            emptyProperty.reflectionSkewY = rf.getIntProperty(ReflectionFormat.SKEW_Y) / 60000;
        }
        
        DrawingCacheKey k = new DrawingCacheKey(pictureIndex, emptyProperty);
        LruCache cache = DrawingImageManager.getCache();
        Bitmap cacheBitmap = (Bitmap) cache.get(k);

        // The source bitmap is produced before the cache result is used, so a non-bitmap drawable
        // is rasterised on every call, even on a hit.
        Bitmap bitmapDrawable = null;
        
        if (drawable instanceof BitmapDrawable) {
            bitmapDrawable = ((BitmapDrawable)drawable).getBitmap();
        } else {
            bitmapDrawable = getMetaFileBitmap(drawable, cancelable);
        }
        
        // A null source skips rendering and returns the cached entry, which may be null.
        if (bitmapDrawable != null) {
            if (cacheBitmap == null) {
                try {
                    ImageEffects imageEffects = getImageEffectsInstance();
                    cacheBitmap = imageEffects.applyReflection(bitmapDrawable, emptyProperty.reflectionDistance, emptyProperty.reflectionDirection, emptyProperty.reflectionBlurRadius, emptyProperty.reflectionAlignment, emptyProperty.reflectionStartPosition, emptyProperty.reflectionEndPosition, emptyProperty.reflectionStartAlpha, emptyProperty.reflectionEndAlpha, emptyProperty.reflectionFadeDirection, emptyProperty.reflectionSkewX, emptyProperty.reflectionSkewY);
                    // A cancel after the native call discards the result instead of caching it;
                    // the exception is caught and logged below.
                    if (cancelable != null && cancelable.isValid()) {
                        if (cacheBitmap != null) {
                            cacheBitmap.recycle();
                        }
                        throw new DrawingRenderingCanceledException();
                    }
                    cache.put(k, cacheBitmap);
                } catch (Throwable th) { 
                    th.printStackTrace();
                }
            }
        }
        
        return cacheBitmap;
    }
}
