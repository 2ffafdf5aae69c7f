/*
 * Opens a document file through a native rendering engine, lays out its pages and renders them to
 * bitmaps with their hyperlinks turned into pixel rectangles. The static block loads the native
 * libraries once per process, and initialize then performs one-time setup of display value,
 * storage paths and fonts before calling the engine's load. openDocument checks the file type,
 * encoding and size limits, starts a cache session, then opens and lays out the file. During open
 * and layout the engine calls back into this object, setting docId, filterResult, totalPageCount
 * and mStatus, which later rendering, cancel and close calls read. getPageExtract and getThumbnail
 * draw pages through the shared calcPageBitmapBounds fitting logic.
 */
package com.lordedor.office.service.hwrite;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.lordedor.office.service.common.HyperLinkCallback;
import com.lordedor.office.service.common.HyperLinkInfo;
import com.samsung.android.sdk.office.aidl.SofficeHyperlink;
import com.tf.common.awt.AwtToolkit;
import com.tf.thinkdroid.ni.AndroidFontExtracter;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.common.i18n.EncodingDetector;
import com.tf.common.i18n.DetectedEncoding;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.NativeLibraryLoader;
import com.tf.common.util.UnitConverter;
import com.tf.ni.Bounds;
import com.tf.ni.NativeInterface;
import com.tf.ni.PageHyperlinkInfo;
import com.tf.ni.Position;
import com.tf.thinkdroid.common.app.CachePathHelper;
import com.tf.thinkdroid.common.service.DocumentConverter;
import com.tf.thinkdroid.common.service.PageExtractResult;
import com.tf.thinkdroid.common.system.DisplayUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ResolutionHolder;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HWP Document Library Core.
 * 
 */
public class HwlCore implements DocumentConverter, WriteDocument {

    /**
     * Used for the window service, package metadata, the files directory and the cache session.
     */
    private Context context;
    /**
     * Native document id, -1 while no document is known; set by onFilterStarted, onDocumentCreated
     * and setDocId, and reset by closeDocument and by cancel during filtering.
     */
    private int docId;
    /**
     * Comes from the process-wide NativeInterface singleton, so every instance talks to the same
     * native interface object.
     */
    private WriteInterface writeInterface;
    /**
     * Cache session for the open file; a non-null value is the test that rendering, page-count and
     * close methods use to decide whether a document is open.
     */
    private CachePathHelper session;
    /**
     * Keyed by boxed page number: pageZoomInfo holds the dpi of the last render of that page, and
     * pageSizeInfo holds the frame size it was fitted into. Both are cleared on close.
     */
    private Map pageZoomInfo, pageSizeInfo;
    /**
     * Process-wide, and set only if every library in the static block loaded without throwing.
     */
    private static boolean isLoaded = false;
    /**
     * Set before setup runs, so only the first initialize call in the process performs setup.
     * Later calls return true whatever the first call's outcome was.
     */
    private static boolean init = false;
    /**
     * Process-wide guard so registerFonts runs at most once, even across instances.
     */
    private static boolean fontInit = false;
    /**
     * filterError last reported by onFilterEnded; openDocument maps it to its own return code
     * after calling open.
     */
    private int filterResult;
    /**
     * Set only by setTotalPageCount (from onLayoutEnded) and reset to 0 by closeDocument.
     */
    private int totalPageCount;
    /**
     * Enables the size checks in openDocument. Written by initialize and overwritten by every
     * openDocument call from its maxFileSize.
     */
    private boolean limits;

    // load native libraries
    static {
        // Catching Throwable also covers link errors from missing libraries; a failure leaves
        // isLoaded false, so openDocument returns -1 and the rendering methods return null or -1.
        try {
            NativeLibraryLoader.loadVersionedLibrary("skia_tf", Boolean.valueOf(true));
            NativeLibraryLoader.loadVersionedLibrary("tfbidi", Boolean.valueOf(true));
            NativeLibraryLoader.loadVersionedLibrary("tfimage", Boolean.valueOf(true));
            NativeLibraryLoader.loadVersionedLibrary("tfexternal", Boolean.valueOf(true));
            NativeLibraryLoader.loadVersionedLibrary("hncimageEffects", Boolean.valueOf(true));
            NativeLibraryLoader.loadVersionedLibrary("TfoWrite", Boolean.valueOf(true));
            // Reached only when all six loads succeed; a failure part-way leaves the earlier
            // libraries loaded but the flag false.
            isLoaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize HwlCore.
     * 
     * @param context
     *        Application Context.
     */
    public HwlCore(Context context) {
        this.context = context;
        docId = -1;

        // Reuses the process-wide interface if one exists, and the cast assumes any existing
        // instance is a WriteInterface. Otherwise a new one is created and registered for later
        // instances.
        writeInterface = (WriteInterface) NativeInterface.getInstance();
        if (writeInterface == null) {
            writeInterface = new WriteInterface();
            NativeInterface.setInstance(writeInterface);
        }

        pageZoomInfo = new HashMap();
        pageSizeInfo = new HashMap();
    }

    /**
     * check library is loaded.
     * 
     * @return true if loaded.
     */
    private boolean isLoaded() {
        return isLoaded;
    }

    /**
     * initialize the library.
     * 
     * @return true if success.
     */
    @Override
    public boolean initialize(boolean limits) {
        // Recorded even when setup is skipped below, though openDocument replaces it from its own
        // maxFileSize argument.
        this.limits = limits;

        // Returns true without setup when the libraries did not load or when setup already ran in
        // this process.
        if (!isLoaded() || init) {
            return true;
        }

        init = true;
        try {
            // Installs the resolution holder as the toolkit instance before setValue, since the
            // value is stored through it and read back by getValue for load below.
            AwtToolkit.instance = new ResolutionHolder();
            // Display width in dp, rounded to the nearest int by adding 0.5 and truncating: 411.4
            // becomes 411 and 411.5 becomes 412.
            float felicaDpi = DisplayUtils.getDisplayWidthDp(
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
            AwtToolkit.setValue((int) (felicaDpi + 0.5f));

            // check system property
            ApplicationInfo a = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // metaData is null when the application declares no meta-data entries, so the property
            // copy is skipped.
            Bundle bundle = a.metaData;
            if (bundle != null) {
                // Only a non-empty value is copied into the system property. A non-String value
                // throws ClassCastException, which the Throwable catch turns into false.
                String dirname = (String) bundle.get("tfo.io.cache.dirname");
                if (dirname != null && !dirname.equals("")) {
                    System.setProperty("tfo.io.cache.dirname", dirname);
                }
            }

            // set font directory and cache directory.
            String fontPath = getFileStoragePath();
            // The files directory (with a trailing slash) serves as both the normal and the
            // constant storage path for the engine.
            writeInterface.setFileStoragePath(fontPath);
            writeInterface.setConstantFileStoragePath(fontPath);

            // initialize fonts
            boolean fontOK = initializeFont();

            // initialize Locale
            setupLocale();

            setupHncDir();

            // initialize
            writeInterface.load((int) (AwtToolkit.getValue() + 0.5f), 0, 0,
                    LocaleUtil.getPrimaryLocale().toString(), LocaleUtil.getSecondaryLocale().toString(),
                    LocaleUtil.getTertiaryLocale().toString(), true);

            // The result reflects only font setup; failures in load or earlier steps surface as
            // exceptions and return false through the catches.
            return fontOK;
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown when the package's own ApplicationInfo cannot be looked up.
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            // Covers any other failure, including errors raised by native calls during setup.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * initialize fonts.
     * 
     * @return true if success.
     */
    private boolean initializeFont() {
        // Same directory handed to the engine in initialize, so fonts and engine files live
        // together.
        String fontPath = getFileStoragePath();

        // initialize font.
        if (AndroidFontExtracter.getInstance() == null) {
            // The extracter is created once per process and reused afterwards.
            AndroidFontExtracter.setInstance(new AndroidFontExtracter(context));
        }
        // A fresh font manager is installed on every call, before its static initialize is tried.
        FontManager.setFontManager(new AndroidFontManager());

        // First attempt reads existing font data; if it fails, the data is built and initialize is
        // retried once, and a second failure returns false.
        if (!AndroidFontManager.initialize(fontPath)) {
            AndroidFontManager.build(fontPath);

            if (!AndroidFontManager.initialize(fontPath)) {
                return false;
            }
        }

        return true;
    }

    /**
     * @return file storage path.
     */
    public String getFileStoragePath() {
        // Appends a slash so callers can concatenate file names directly.
        return FileUtils.getFilesDirPath(context) + "/";
    }

    private void setupLocale() {
    	// do nothing
    }

    private void setupHncDir() {
    	// do nothing
    }

    private void registerFonts() {
    	// do nothing
    }

    /**
     * uninitialize the library.
     */
    @Override
    public void unInitialize() {
        // closeDocument itself does nothing when no session is open.
        if (isLoaded()) {
            closeDocument();
        }
    }

    @Deprecated
    private int openDocument(String fileName, float imageDpi, int frameBitmapWidth, int frameBitmapHeight) {
        return openDocument(fileName, imageDpi, frameBitmapWidth, frameBitmapHeight, null);
    }

    @Deprecated
    private int openDocument(String fileName, float imageDpi, int frameBitmapWidth, int frameBitmapHeight, String password) {
        if (!fontInit) {
            registerFonts();
            fontInit = true;
        }

        int errcode = 0;
        if (isLoaded()) {
            closeDocument();

            File file = new File(fileName);
            int fileType = writeInterface.getFileType(this, fileName);
            String encoding = null;

            switch (fileType) {
            case 0: {
                FileRoBinary fis = FileRoBinary.fromFile(file);
                byte[] buffer = fis.copyRange(0, 200);
                EncodingDetector detector = new EncodingDetector();
                detector.setInput(buffer);
                DetectedEncoding de = detector.detect();
                if (de != null && de.confidence == 100) {
                    encoding = de.charset.getName();
                } else {
                    encoding = Charset.defaultCharset().name();
                }

                fis.close();
                break;
            }
            case 1:
            case 2:
            case 3:
                break;

            case 6:
            case 7:
                if (password == null) {
                    errcode = -12;
                }
                break;

            default:
                // Unsupported format
                errcode = -10;
            }
            
            if (errcode == 0 && limits) {
            	if (writeInterface.isLargeFile(getDocType(), fileName, fileType, 0)) {
            		errcode = -10;
            	}
            }

            if (errcode == 0) {
                // begin file caching
                Uri uri = Uri.fromFile(file);
                session = new CachePathHelper(context, uri.toString());
                session.setAttribute((Object) "rawFilePath", (Object) fileName);

                session.start();

                File dir = new File(session.getStaticDirectory());

                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Log.w("HwlCore", "Failed to make static base directory.");
                    }
                }
                writeInterface.setActiveDocument(this);
                writeInterface.open(this, fileName, password, fileType, encoding, session.getDirectory() + "/", false);

                switch (filterResult) {
                case 0:
                    if (limitPageCount == -1) {
                        writeInterface.layout(this, false, 0);
                    } else {
                        writeInterface.layout(this, false, limitPageCount);
                    }
                    break;

                case 4:
                case 5:
                    if (password == null) {
                        errcode = -12;
                    } else {
                        errcode = -12;
                    }
                    break;

                default:
                    errcode = -10;
                }
            }
        } else {
            errcode = -1; // Not initialized
        }

        return errcode;
    }
    
    @Override
    public int openDocument(String fileName, float imageDpi, int frameBitmapWidth, int frameBitmapHeight, String password, long maxFileSize) {
        // Any nonzero maxFileSize, negative included, turns the size checks on; 0 turns them off
        // for this open.
        limits = maxFileSize != 0;

        // registerFonts runs at most once per process, before the first open.
        if (!fontInit) {
            registerFonts();
            fontInit = true;
        }

        int errcode = 0;
        if (isLoaded()) {
            // Closes any previous document first, so session, docId, page maps and page count all
            // refer to the new file.
            closeDocument();

            File file = new File(fileName);
            // The native engine decides the file type; the switch below maps it to preparation or
            // an error code.
            int fileType = writeInterface.getFileType(this, fileName);
            String encoding = null;

            switch (fileType) {
            // For type 0, an encoding is chosen from the first 200 bytes. Only a detection with
            // confidence exactly 100 is used; anything else falls back to the platform default
            // charset.
            case 0: {
                FileRoBinary fis = FileRoBinary.fromFile(file);
                byte[] buffer = fis.copyRange(0, 200);
                EncodingDetector detector = new EncodingDetector();
                detector.setInput(buffer);
                DetectedEncoding de = detector.detect();
                if (de != null && de.confidence == 100) {
                    encoding = de.charset.getName();
                } else {
                    encoding = Charset.defaultCharset().name();
                }

                fis.close();
                break;
            }
            // Types 1 to 3 open with no extra preparation and a null encoding.
            case 1:
            case 2:
            case 3:
                break;

            // Types 6 and 7 fail with -12 when no password is given; with one, they continue.
            case 6:
            case 7:
                if (password == null) {
                    errcode = -12;
                }
                break;

            // Every other type returns -10 without starting a session.
            default:
                // Unsupported format
                errcode = -10;
            }
            
            // With limits on, -10 is returned when the file exceeds maxFileSize or the engine
            // flags it as large. For example, getThumbnail's cap is 10485760 bytes, so a
            // 12000000-byte file is rejected before opening.
            if (errcode == 0 && limits) {
            	if (file.length() > maxFileSize || writeInterface.isLargeFile(getDocType(), fileName, fileType, 0)) {
            		errcode = -10;
            	}
            }

            // The session is started only when no error was found above.
            if (errcode == 0) {
                // begin file caching
                Uri uri = Uri.fromFile(file);
                // The session is keyed by the file URI string, and the raw path is stored as an
                // attribute.
                session = new CachePathHelper(context, uri.toString());
                session.setAttribute((Object) "rawFilePath", (Object) fileName);

                // start must precede getStaticDirectory and getDirectory, which are used next.
                session.start();

                File dir = new File(session.getStaticDirectory());

                // A missing static directory is created; if creation fails, this is only logged
                // and the open continues.
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Log.w("HwlCore", "Failed to make static base directory.");
                    }
                }
                // Registers this object as the active document before open, so the engine's filter
                // and layout callbacks reach it.
                writeInterface.setActiveDocument(this);
                // The cache directory is passed with a trailing slash; encoding is null unless the
                // file type was 0.
                writeInterface.open(this, fileName, password, fileType, encoding, session.getDirectory() + "/", false);

                // filterResult holds whatever onFilterEnded last stored; only 0 leads to layout.
                switch (filterResult) {
                case 0:
                    // The default -1 is passed to layout as 0; any other value, such as 1 from
                    // getThumbnail, is passed as is.
                    if (limitPageCount == -1) {
                        writeInterface.layout(this, false, 0);
                    } else {
                        writeInterface.layout(this, false, limitPageCount);
                    }
                    break;

                // Filter results 4 and 5 both return -12.
                case 4:
                case 5:
                    if (password == null) {
                        errcode = -12;
                    } else {
                        errcode = -12;
                    }
                    break;

                // Any other nonzero filter result returns -10.
                default:
                    errcode = -10;
                }
            }
        } else {
            // Returned when the native libraries failed to load.
            errcode = -1; // Not initialized
        }

        return errcode;
    }

    @Override
    public int getTotalPageNum() {
        // Returns -1 when the libraries are missing or no file is open. Otherwise it returns
        // totalPageCount, which stays 0 until a layout ends with result 1.
        return isLoaded() && session != null ? totalPageCount : -1;
    }

    /**
     * Fits the page into the frame while keeping its aspect ratio. For a 400x300 frame and a
     * 12240x15840 page, the frame is not vertical but the page is, so height is 300 and width is
     * 300*12240/15840 = 231.8, truncated to 231.
     */
    private Bounds calcPageBitmapBounds(int frameBitmapWidth, int frameBitmapHeight, Bounds pageBounds) {
        // A square frame or page counts as not vertical, so it goes through the landscape
        // branches.
        boolean isViewVert = frameBitmapWidth < frameBitmapHeight;
        boolean isPageVert = pageBounds.getWidth() < pageBounds.getHeight();

        int bitmapWidth, bitmapHeight;

        if (isViewVert) {
            if (isPageVert) {
                float pageRatio = (float) pageBounds.getHeight() / pageBounds.getWidth();
                float viewRatio = (float) frameBitmapHeight / frameBitmapWidth;

                // The page is relatively taller than the frame, so height is the limit. For a
                // 1080x1920 frame and an 11906x16838 page, 1.414 < 1.778, so the else branch gives
                // width 1080 and height 1527.
                if (pageRatio > viewRatio) {
                    bitmapHeight = frameBitmapHeight;
                    bitmapWidth = (int) (bitmapHeight * ((float) pageBounds.getWidth() / pageBounds.getHeight()));
                } else {
                    bitmapWidth = frameBitmapWidth;
                    bitmapHeight = (int) (bitmapWidth * ((float) pageBounds.getHeight() / pageBounds.getWidth()));
                }
            } else {
                // A landscape page in a portrait frame is always width-bound; its scaled height is
                // below its width, which is below the frame height.
                bitmapWidth = frameBitmapWidth;
                bitmapHeight = (int) (bitmapWidth * ((float) pageBounds.getHeight() / pageBounds.getWidth()));
            }
        } else {
            if (!isPageVert) {
                float pageRatio = (float) pageBounds.getWidth() / pageBounds.getHeight();
                float viewRatio = (float) frameBitmapWidth / frameBitmapHeight;

                // Both are landscape, and a relatively wider page is width-bound. For 400x300 and
                // 16838x11906, 1.414 > 1.333, giving 400x282.
                if (pageRatio > viewRatio) {
                    bitmapWidth = frameBitmapWidth;
                    bitmapHeight = (int) (bitmapWidth * ((float) pageBounds.getHeight() / pageBounds.getWidth()));
                } else {
                    bitmapHeight = frameBitmapHeight;
                    bitmapWidth = (int) (bitmapHeight * ((float) pageBounds.getWidth() / pageBounds.getHeight()));
                }
            } else {
                // A portrait page in a landscape frame is always height-bound for the same reason
                // in the other direction.
                bitmapHeight = frameBitmapHeight;
                bitmapWidth = (int) (bitmapHeight * ((float) pageBounds.getWidth() / pageBounds.getHeight()));
            }
        }

        // Bounds start at the origin; the float-to-int casts above truncate, so sizes may be a
        // pixel smaller than exact.
        Bounds bounds = new Bounds();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = bitmapWidth;
        bounds.bottom = bitmapHeight;

        return bounds;
    }

    @Deprecated
    private Bitmap getPageBitmap(int frameBitmapWidth, int frameBitmapHeight, int pageNumber, HyperLinkCallback callback) {
        return getPageBitmapIncOleLink(frameBitmapWidth, frameBitmapHeight, pageNumber, null, callback);
    }

    @Deprecated
    private Bitmap getPageBitmapIncOleLink(int frameBitmapWidth, int frameBitmapHeight, int pageNumber, String baseUrl,
            HyperLinkCallback callback) {
        Bitmap bitmap = null;

        if (isLoaded() && session != null) {
            int width, height;
            Bounds bounds;

            int page = pageNumber;

            Bounds pageBounds = new Bounds();
            writeInterface.getPageBounds(this.docId, page, pageBounds);
            bounds = calcPageBitmapBounds(frameBitmapWidth, frameBitmapHeight, pageBounds);
            width = bounds.getWidth();
            height = bounds.getHeight();

            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                final float imageDpi = (width / UnitConverter.convertUnit(UnitConverter.TWIP, pageBounds.getWidth(), UnitConverter.INCH));

                // set the last scale, page width, page height.
                pageZoomInfo.put(pageNumber, imageDpi);
                Position position = new Position();
                position.x = frameBitmapWidth;
                position.y = frameBitmapHeight;
                pageSizeInfo.put(pageNumber, position);

                writeInterface.drawPage(this.docId, bitmap, page, width, height);

                if (callback != null) {
                    HyperLinkInfo[] links = getHyperLinkInfo(page, imageDpi, 0, 0, frameBitmapWidth, frameBitmapHeight, baseUrl);
                    if (links != null && links.length > 0) {
                        for (HyperLinkInfo link : links) {
                            link.setImageResolution(width, height);
                        }
                        callback.callback_proc(links);
                    }
                }
            }
        }

        return bitmap;
    }
    
    @Override
    public PageExtractResult getPageExtract(int pageNumber,
			int frameBitmapWidth, int frameBitmapHeight, String baseUrl,
			int backgroundColor, final boolean isIncludeLinks) {

		PageExtractResult extractResult = null;
		Bitmap bitmap = null;
		// Returns null when no document is open.
		if (isLoaded() && session != null) {
			int width, height;
			Bounds bounds;

			Bounds pageBounds = new Bounds();
			// The engine fills pageBounds in twips, as the twip-to-inch conversions below assume.
			writeInterface.getPageBounds(this.docId, pageNumber, pageBounds);
			bounds = calcPageBitmapBounds(frameBitmapWidth, frameBitmapHeight,
					pageBounds);
			width = bounds.getWidth();
			height = bounds.getHeight();
			// A degenerate size returns null before any bitmap is allocated.
			if (width <= 0 || height <= 0) {
				return extractResult;
			}
			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);

			// Pixels per inch of the fitted bitmap. For 231 px over 12240 twips (8.5 in), this
			// gives about 27.18, which later scales link rectangles.
			final float imageDpi = (width / UnitConverter.convertUnit(UnitConverter.TWIP, pageBounds.getWidth(), UnitConverter.INCH));
			// Overwritten on every render of the page, so it holds the latest scale.
			pageZoomInfo.put(pageNumber, imageDpi);
			// Stores the frame size, not the fitted bitmap size.
			Position position = new Position();
			position.x = frameBitmapWidth;
			position.y = frameBitmapHeight;
			pageSizeInfo.put(pageNumber, position);
			writeInterface.drawPage(this.docId, bitmap, pageNumber, width,
					height);

			try {
				List<SofficeHyperlink> hyperlinks = new ArrayList<SofficeHyperlink>();
				// A nonzero color pads the bitmap to the full frame, centred, and shifts the link
				// rectangles by the same offsets. For a 400x300 frame and a 231x300 bitmap, x =
				// (400-231)/2 = 84 and y = 0. A color of 0 leaves the fitted bitmap unpadded.
				if (backgroundColor != 0) {
					bitmap = getBitmapWithColor(bitmap, frameBitmapWidth,
							frameBitmapHeight, backgroundColor);
					// The baseUrl reaches the engine only when isIncludeLinks is true; otherwise
					// null is passed.
					HyperLinkInfo[] links = getHyperLinkInfo(
							pageNumber,
							imageDpi,
							(frameBitmapWidth - width) / 2,
							(frameBitmapHeight - height) / 2,
							frameBitmapWidth,
							frameBitmapHeight,
							isIncludeLinks ? baseUrl : null);
					if (links != null && links.length > 0) {
						for (int i = 0; i < links.length; i++) {
							SofficeHyperlink hyperlink = new SofficeHyperlink(
									links[i].callPageNum, links[i].pageNum,
									links[i].getLinkType(), links[i].getTarget(), links[i].getBounds());
							
							// Indexes use the final bitmap, which is the full frame in this
							// branch.
							hyperlink.setIndexes(bitmap.getWidth(), bitmap
									.getHeight());
							hyperlinks.add(hyperlink);
						}
					}
				} else {
					HyperLinkInfo[] links = getHyperLinkInfo(pageNumber, imageDpi, 0,
							0, frameBitmapWidth, frameBitmapHeight,
							isIncludeLinks ? baseUrl : null);
					if (links != null && links.length > 0) {

						for (int i = 0; i < links.length; i++) {
							SofficeHyperlink hyperlink = new SofficeHyperlink(
									links[i].callPageNum, links[i].pageNum,
									links[i].getLinkType(), links[i].getTarget(), links[i].getBounds());
							
							// Here the bitmap is still the fitted size, with no offset.
							hyperlink.setIndexes(bitmap.getWidth(), bitmap
									.getHeight());
							hyperlinks.add(hyperlink);

						}
					}
				}

				// A result is returned even without links; hyperlinks is assigned only when at
				// least one link was converted.
				extractResult = new PageExtractResult();
				extractResult.bitmap = bitmap;
				if (hyperlinks.size() > 0) {
					extractResult.hyperlinks = hyperlinks
							.toArray(new SofficeHyperlink[0]);
				}

			} catch (Exception e) {
				// An exception during padding or link conversion is logged, and null is returned.
				e.printStackTrace();
			}
		}

		return extractResult;
	}

    @Deprecated
    private Bitmap getPageBitmap(int frameBitmapWidth, int frameBitmapHeight, int pageNumber, HyperLinkCallback callback,
            int backgroundColor) {
        Bitmap retval = null;

        if (isLoaded() && session != null) {
            int width, height;
            Bounds bounds;

            int page = pageNumber;

            Bounds pageBounds = new Bounds();
            writeInterface.getPageBounds(this.docId, page, pageBounds);
            bounds = calcPageBitmapBounds(frameBitmapWidth, frameBitmapHeight, pageBounds);
            width = bounds.getWidth();
            height = bounds.getHeight();

            if (width > 0 && height > 0) {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                final float imageDpi = (width / UnitConverter.convertUnit(UnitConverter.TWIP, pageBounds.getWidth(), UnitConverter.INCH));

                // set the last scale, page width, page height.
                pageZoomInfo.put(pageNumber, imageDpi);
                Position position = new Position();
                position.x = frameBitmapWidth;
                position.y = frameBitmapHeight;
                pageSizeInfo.put(pageNumber, position);

                writeInterface.drawPage(this.docId, bitmap, page, width, height);
                retval = getBitmapWithColor(bitmap, frameBitmapWidth, frameBitmapHeight, backgroundColor);

                if (callback != null) {
                    HyperLinkInfo[] links = getHyperLinkInfo(page, imageDpi, (frameBitmapWidth - width) / 2,
                            (frameBitmapHeight - height) / 2, frameBitmapWidth, frameBitmapHeight, null);
                    if (links != null && links.length > 0) {
                        for (HyperLinkInfo link : links) {
                            link.setImageResolution(width, height);
                        }
                        callback.callback_proc(links);
                    }
                }
            }
        }

        return retval;
    }
    
    private Bitmap getBitmapWithColor(Bitmap bitmap,
			int frameBitmapWidth, int frameBitmapHeight, int backgroundColor) {
		
    	Bitmap backBitmap = bitmap;

    	int width = bitmap.getWidth();
    	int height = bitmap.getHeight();
    	
    	// Pads only when the size differs from the frame; otherwise the same bitmap object is
    	// returned unchanged.
    	if(width != frameBitmapWidth || height != frameBitmapHeight) {
        	// Copies all width*height pixels out before the source is recycled below.
        	int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);                                
            
            // Integer division centres the page, so an odd leftover puts the extra pixel on the
            // right or bottom.
            int x = (frameBitmapWidth - width) / 2;
            int y = (frameBitmapHeight - height) / 2;
            
            backBitmap = Bitmap.createBitmap(frameBitmapWidth, frameBitmapHeight, Bitmap.Config.ARGB_8888);
            // Fills the whole frame with the background first, then places the page pixels over it
            // at the centred offset.
            backBitmap.eraseColor(backgroundColor);
            backBitmap.setPixels(pixels, 0, width, x, y, width, height);
            // The input bitmap is recycled when padding happens, so callers must use only the
            // returned bitmap afterwards.
            bitmap.recycle();            
    	}
        
        return backBitmap;
	}
    
    
    @Override
    public boolean newDocument(int paperWidth, int paperHeight) {
        if (isLoaded()) {
        }
        return false;
    }

    @Override
    public int insertImage(int pageNumber, String attributeString, Bitmap bitmap) {
        int retval = -1;
        if (isLoaded()) {
        }
        return retval;
    }

    @Deprecated
    private int insertHyperLinkInfo(int pageNumber, int linkType, int hyperLinkTarget, String linkString, Rect rect) {
        int retval = -1;
        if (isLoaded()) {
        }
        return retval;
    }

    @Override
    public int insertPageAfter(int pageNum) {
        int retval = -1;
        if (isLoaded()) {
        }
        return retval;
    }

    @Override
    public int saveDocument(String filePath) {
        int retval = -1;
        if (isLoaded()) {
        }

        return retval;
    }

    @Override
    public String getSlideNoteString(int pageNum) {
        return null;
    }
    
    @Override
    public String getSheetName(int sheetNum) {
    	return null;
    }

    @Deprecated
    private HyperLinkInfo[] getHyperLinkInfo(int pageNum) {
        HyperLinkInfo[] links = null;
        if (isLoaded() && session != null) {

            Float imageDpi = (Float) pageZoomInfo.get(pageNum);
            Position position = (Position) pageSizeInfo.get(pageNum);

            links = getHyperLinkInfo(pageNum, imageDpi.floatValue(), 0, 0, (int) position.x, (int) position.y, null);
        }

        return links;
    }

    /**
     * Converts the engine's link list for one page into pixel rectangles, using the given dpi and
     * offsets; dispWidth and dispHeight are stored in each entry.
     */
    private HyperLinkInfo[] getHyperLinkInfo(int pageNum, float imageDpi, int left, int top, int dispWidth, int dispHeight, String baseUrl) {
        HyperLinkInfo[] links = null;
        ArrayList<PageHyperlinkInfo> linkList = writeInterface.makePageHyperlinkInfo(this.docId, pageNum, baseUrl);
        // Returns null when the engine gives no list.
        if (linkList == null) {
            return null;
        }
        ArrayList tmpLinks = new ArrayList();
        for (int l = 0; l < linkList.size(); l++) {
            PageHyperlinkInfo linkInfo = linkList.get(l);

            int linkType = getHyperlinkType(linkInfo);
            if (linkType < 0) {
                continue;
            }

            String linkData = linkInfo.data;

            // links of type 4 jump to a page of the document
            int calledPageNum = -1;
            if (linkType == 4) {
                calledPageNum = linkInfo.getPageIndex();
            }
            
            // Each bounds rectangle becomes its own entry sharing the same type and data, so a
            // link with three bounds yields three entries.
            ArrayList bounds = linkInfo.getBounds();

            // A link with null bounds produces no entry.
            if (bounds != null) {
                for (int i = 0; i < bounds.size(); i++) {
                    Rect r = convertHyperlinkBounds((Bounds) bounds.get(i), imageDpi, left, top);
                    tmpLinks.add(new HyperLinkInfo(pageNum, calledPageNum, linkType, linkData, r, dispWidth, dispHeight));
                }
            }

        }
        
        // Returns null rather than an empty array when nothing was converted, which is why callers
        // check both null and length.
        if (tmpLinks.size() > 0) {
            links = new HyperLinkInfo[tmpLinks.size()];
            tmpLinks.toArray(links);
        }

        return links;
    }

    private int getHyperlinkType(PageHyperlinkInfo linkInfo) {
        int linkType = 0;

        if (linkInfo.type == 1) {
            String link = linkInfo.data;
            if (link != null) {
                // The lowercased copy is used only for the prefix test; the original data is kept
                // in the link entry.
                link = link.toLowerCase();

                if (link.startsWith("mailto:")) {
                    linkType = 3; // mail
                } else if (link.startsWith("file://")) {
                    linkType = 5; // file
                } else {
                    linkType = 2; // URL
                }
            } else {
                linkType = 2;
            }
        } else if (linkInfo.type == 3) {
            linkType = 4;
        } else if (linkInfo.type == 4) {
            linkType = 6;
        } else {
            linkType = 2;
        }

        return linkType;
    }

    /**
     * Converts twips to inches, multiplies by dpi and truncates each edge, then adds the offset.
     * For b.left 1440 twips (1 inch) at 27.18 dpi with left 84, this gives 84 + 27 = 111.
     */
    private Rect convertHyperlinkBounds(Bounds b, float imageDpi, int left, int top) {
        int lft = left + (int) (UnitConverter.convertUnit(UnitConverter.TWIP, b.left, UnitConverter.INCH) * imageDpi);
        int rht = left + (int) (UnitConverter.convertUnit(UnitConverter.TWIP, b.right, UnitConverter.INCH) * imageDpi);
        int tp = top + (int) (UnitConverter.convertUnit(UnitConverter.TWIP, b.top, UnitConverter.INCH) * imageDpi);
        int btm = top + (int) (UnitConverter.convertUnit(UnitConverter.TWIP, b.bottom, UnitConverter.INCH) * imageDpi);

        return new Rect(lft, tp, rht, btm);
    }

    @Override
    public void closeDocument() {

        // All cleanup is tied to an open session; without one, only the status is reset.
        if (session != null) {

            // The engine's close runs only when a callback has moved the status away from none.
            // After cancel during filtering, the status is none, so only the session is closed
            // here.
            if (mStatus != STATE_NONE) {
                writeInterface.close(this);
            }
            session.close();
            session = null;
            pageZoomInfo.clear();
            pageSizeInfo.clear();
            // docId and totalPageCount are reset so page-count queries report nothing until the
            // next open and layout.
            docId = -1;
            totalPageCount = 0;
        }

        // Reset even when no session was open.
        mStatus = STATE_NONE;
    }

    @Override
    public int getSheetCount() {
        return -1;
    }

    @Override
    public int getSheetNumOfPage(int pageNum) {
        return -1;
    }

    @Override
    public int getSheetPageOfPage(int pageNum) {
        return -1;
    }
    
    /**
     * Status moves as follows: onFilterStarted sets filtering, onFilterEnded sets default,
     * onLayoutStarted sets layouting and onLayoutEnded sets default. closeDocument and cancel
     * during filtering set none, and cancel during layout sets default.
     */
    protected static final int	STATE_NONE			= 0;
	protected static final int	STATE_DEFAULT		= 1;
	protected static final int	STATE_FILTERING	= 2;
	protected static final int	STATE_LAYOUTING	= 3;

	protected int mStatus = STATE_NONE;

	/**
	 * Set to true when cancel stops a running layout.
	 */
	protected boolean isLayoutStopped = false;

	/**
	 * -1 means normal layout; getThumbnail sets it to 1 for its one open and restores it
	 * afterwards.
	 */
	protected int limitPageCount = -1;

	@Override
	public int getDocType() {
		// This value is passed to isLargeFile and to the engine's close by type and id.
		return 0;
	}

	@Override
	public int getDocId() {
		return docId;
	}

	@Override
	public void onFilterStarted(int docType, int pageCount, int docId,
			int expectedTime) {
		// Records the engine's id first, since drawing, link and close calls all address the
		// document by docId.
		setDocId(docId);

		mStatus = STATE_FILTERING;

		setLoadState(1);
	}

	@Override
	public void onFiltering(int docType, int pageCount, int docId, int processingTime) {

	}

	@Override
	public void onFilterEnded(int docType, int pageCount, int docId,
			int filterError) {
		// The engine's error code is stored for openDocument to map; status returns to default
		// whatever the outcome.
		mStatus = STATE_DEFAULT;

		filterResult = filterError;

		switch (docType) {
		case 0:
			switch (filterError) {
			case 0:
				setLoadState(2);
				break;
			}
			break;
		}

	}

	@Override
	public int getLoadState() {
		return 0;
	}

	@Override
	public void setLoadState(int loadState) {

	}

	@Override
	public Position getPosition() {
		return null;
	}

	@Override
	public void setPosition(Position position) {

	}

	@Override
	public void onRendered() {

	}

	@Override
	public void onMovedBy(float dx, float dy) {

	}

	@Override
	public void onMoved() {

	}

	@Override
	public void onTextSearchSucessed() {

	}

	@Override
	public void onTextSearchFailed() {

	}

	@Override
	public void onNextTextSearchItem(boolean takeIt) {

	}

	@Override
	public void onPreviousTextSearchItem(boolean takeIt) {

	}

	@Override
	public void onPositionSelected() {

	}

	@Override
	public void onActionErrorHappened(int error, int repeatCount) {

	}

	@Override
	public void onDrawingCached() {

	}

	@Override
	public void onZoomChanged() {

	}

	@Override
	public void onDocumentModified() {

	}

	@Override
	public void onChartLoading() {

	}

	@Override
	public void onChartLoaded() {

	}

	@Override
	public void onUndoRedo(boolean undoMode, int error) {

	}

	@Override
	public void onPasted() {

	}

	/**
	 * Returns the number of total pages.
	 * 
	 * @return the number of pages
	 */
	@Override
	public int getTotalPageCount() {
		return totalPageCount;
	}

	@Override
	public boolean isLayouting() {
		return false;
	}

	@Override
	public void onChartCloned(int oldPageNumber, int newPageNumber) {

	}

	@Override
	public void onChartInserted(int pageNumber, int shapeID) {

	}

	@Override
	public void onFindFinished(int cur, int total) {

	}

	@Override
	public void onReplaceStarted() {

	}

	@Override
	public void onReplaceFinished(int cur, int total) {

	}

	@Override
	public void onFindStarted(int pageNumber) {

	}

	@Override
	public void onLayoutEnded(int pageCount, int layoutResult) {
		mStatus = STATE_DEFAULT;

		if (layoutResult == 1) {
			setTotalPageCount(pageCount);
		}
	}

	@Override
	public void onLayoutStarted(int pageCount) {
		// Marks layout as running so cancel knows to stop the background job.
		mStatus = STATE_LAYOUTING;
	}

	@Override
	public void onLayouting(int layoutedPageCount, boolean changeLayout) {

	}

	@Override
	public void onPageChanged(int pageNumber) {

	}

	@Override
	public void onReadyInternalClip(int arg0, int arg1) {

	}

	@Override
	public void onShapeChanged(int pageNumber, int changedReason) {

	}

	@Override
	public void onShapeGrouped(int pageNumber, int groupedReason) {

	}

	@Override
	public void onShapeInserted(int pageNumber, int insertedReason) {

	}

	@Override
	public void onShapeSelected(int pageNumber, int selectedReason) {

	}

	@Override
	public void onShapeUngrouped(int unGroupedReason, int pageNumber) {

	}

	@Override
	public void setLayouting(boolean flag) {

	}

	@Override
	public void setTotalPageCount(int count) {
		// The value that getTotalPageCount and getTotalPageNum report.
		this.totalPageCount = count;
	}

	public void finish(){
	}

	@Override
	public void onHyperlinkRemoved() {
		
	}

	/**
	 * Cancel the filtering/layouting operations.
	 * 
	 * @return always 0.
	 */
	@Override
	public int cancel() {
		// During filtering, the engine document is closed by type and id, and docId and status are
		// reset. The session stays set, so a later closeDocument still closes it.
		if (mStatus == STATE_FILTERING) {
			writeInterface.close(getDocType(), getDocId());

			this.docId = -1;
			mStatus = STATE_NONE;

			setLoadState(0);
		} else if (mStatus == STATE_LAYOUTING) {
			writeInterface.stopBackgroundJob(this);

			isLayoutStopped = true;

			mStatus = STATE_DEFAULT;
		}

		return 0;
	}

	@Override
	public void onDocumentCreated(int docId) {
		// Lets the engine report the document id directly.
		this.docId = docId;
	}

	@Override
	public Bitmap getThumbnail(String docPath) {
		Bitmap big = null;

		// Limits layout to the first page for the thumbnail open.
		limitPageCount = 1;

		// Opens with a 10*1024*1024 = 10485760-byte cap and no password, so file types 6 and 7
		// fail with -12. The dpi and frame arguments are not used by openDocument.
		int ret = openDocument(docPath, 0f, 0, 0, null, 10 * 1024 * 1024);

		if (ret == 0) {
			// Asks the engine for the page count directly instead of using totalPageCount from the
			// layout callback.
			int pages = writeInterface.getTotalPageCount(getDocId());

			if (pages > 0) {
				big = saveThumbnail(400, 300);
			}
		}

		// The document is closed on every path; the drawn bitmap does not depend on the session.
		closeDocument();

		// Restored so later openDocument calls lay out normally.
		limitPageCount = -1;
		return big;
	}

	/**
	 * Draws page 0 fitted into the frame size; for a 16838x11906 page in 400x300, the bitmap is
	 * 400x282.
	 */
	private Bitmap saveThumbnail(int thumbWidth, int thumbHeight) {
		Bitmap bitmap = null;

		Bounds pageBounds = new Bounds();
		writeInterface.getPageBounds(docId, 0, pageBounds);
		// The page is fitted into a thumbWidth x thumbHeight frame, such as 400x300.
		Bounds bounds = calcPageBitmapBounds(thumbWidth, thumbHeight, pageBounds);
		int width = bounds.getWidth();
		int height = bounds.getHeight();

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);

		// A new ARGB bitmap starts fully transparent, so white is filled in before the page is
		// drawn.
		canvas.drawColor(Color.WHITE);

		writeInterface.drawPage(docId, bitmap, 0, width, height);

		return bitmap;
	}

	@Override
	public int getDocumentType() {
		// Differs from getDocType's 0; the two methods serve different interfaces.
		return 1;
	}

	@Override
	public String getSheetNameWithIndex(int sheetIdx) {
		return null;
	}

	@Override
	public void setDocId(int id) {
		// Called by onFilterStarted with the engine's id.
		this.docId = id;
	}

	@Override
	public void onLowNativeMemory() {

	}
}
