/*
 * Opens presentation files and renders their slides into Android bitmaps for the office service.
 * openDocument checks the size limit, opens the file through a DocumentHolder on a cache session,
 * and keeps the ShowDoc and its slide list in fields. getPageExtract, getTotalPageNum,
 * getSlideNoteString and getThumbnail read those fields, and closeDocument releases them.
 * Rendering goes through createSlidePageShotAsBitmap, which fits a slide into the requested box
 * while keeping its aspect ratio. The constructor sets static state (class loader, AWT toolkit
 * value, font managers) before any document is opened.
 */
package com.lordedor.office.service.hshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.tf.base.TFLog;
import com.tf.common.ClassLoaderHolder;
import com.tf.common.awt.AwtToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.framework.context.DocumentContext;
import com.tf.io.XFile;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.ShowFilterException;
import com.tf.thinkdroid.common.app.CachePathHelper;
import com.tf.thinkdroid.common.dex.DexInstaller;
import com.tf.thinkdroid.common.service.DocumentConverter;
import com.tf.thinkdroid.common.service.PageExtractResult;
import com.tf.thinkdroid.common.system.DisplayUtils;
import com.tf.thinkdroid.common.util.ResolutionHolder;
import com.tf.thinkdroid.common.util.ThinkDroidFontInfoUtils;
import com.tf.thinkdroid.show.SlideBitmapStorage;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.graphics.SlideRenderer;
import com.seltatec.io.DocumentSession;

import java.awt.Dimension;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Presentation document core.
 */
public class HslCore implements DocumentConverter {	
	
	private static final String TAG = "HslCore";
	
	/**
	 * 10485760 is 10 * 1024 * 1024, so getThumbnail refuses files larger than 10 MiB with -10.
	 */
	public static final long LIMITS_LARGE_FILE_SIZE = 10485760;	

    private Context mContext;

    /**
     * Set by a successful openDocument and cleared by closeDocument; slide-reading methods check
     * mSlideList for null before indexing it.
     */
    private ShowDoc mShowDoc;
    private ArrayList  mSlideList;
    
    /**
     * Box used by getThumbnail; with a square box the slide's longer side becomes 400 pixels, e.g.
     * a wide slide renders 400 pixels wide.
     */
    private static final int DEFAULT_THUMBNAIL_WIDTH = 400;
    private static final int DEFAULT_THUMBNAIL_HEIGHT = 400;
    
	public HslCore(Context context) {
		Log.e(TAG, "HslCore()");
		
		this.mContext = context;
		
        // Libraries and class loader are set up first, then the resolution and font managers that
        // later rendering reads; all four calls change static state rather than fields of this
        // object.
        initializeExternalLibraries(mContext);
        initScreenResolution(mContext);
        com.tf.common.font.FontManager.setFontManager(new AndroidFontManager());
        com.tf.common.font.FontInfoUtils.setFontInfoUtils(new ThinkDroidFontInfoUtils());
   
	}
	
    /**
     * Converts a path to an ASCII URI string through URL and URI; if either conversion throws, the
     * trace is printed and null is returned.
     */
    private String getFileUri(final String path) {
        XFile file = new XFile(path);
        
        String fileUri = null;
        
        try {
            fileUri = file.toURL().toURI().toASCIIString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return fileUri;
    }    
    
    /**
     * Builds the cache-path session that DocumentHolder needs to open the file, keyed by the file
     * URI, which is null if getFileUri failed.
     */
    private CachePathHelper createSession(String path) {
        
        String fileUri = getFileUri(path);

        // External storage is switched off globally on CachePathHelper, not just for this session.
        CachePathHelper.disableExternalStorage(true);
        return new CachePathHelper(mContext, fileUri);
    }
	
    /**
     * Loads the external libraries.
     */
    private static void initializeExternalLibraries(Context context) {
        // If installing or loading the extra dex throws, nothing is rethrown and ClassLoaderHolder
        // is not replaced by this call.
        try {
            DexInstaller.install(context);
  
            ClassLoader dexClassLoader = DexInstaller.getDexClassLoader(context);
            ClassLoaderHolder.setInstance(new ClassLoaderHolder(dexClassLoader));

        } 
        catch (Exception e) {
            // fallback to main class loader
            TFLog.info(TFLog.Category.COMMON, "Failed to load second.jar. falling back to main class loader");
        }            
    }   
    
    /**
     * Sets the ResolutionHolder.
     */
    private static void initScreenResolution(Context context) { 
        // Installs a ResolutionHolder as the global AwtToolkit, then stores the display width in
        // dp rounded to the nearest integer: 411.4 becomes 411 and 411.5 becomes 412.
        ResolutionHolder screenResolution = new ResolutionHolder();
        AwtToolkit.instance = screenResolution;     
            
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();                             
        int dpi = (int) (DisplayUtils.getDisplayWidthDp(defaultDisplay) + 0.5f);

        AwtToolkit.setValue(dpi);
    }	
	
	@Override
	public boolean initialize(boolean isLargetype) {
		Log.e(TAG, "initialize()");
		return true;
	}

	@Override
	public void unInitialize() {
		Log.e(TAG, "unInitialize()");
	}

	@Override
	public int openDocument(String filePath, float ratio, int  maxWidth, int maxHeight, String password, long maxFileSize) {
		
		Log.e(TAG, "openDocument()");
		
        File file = new File(filePath);
        
        // A maxFileSize of 0 disables the check. File.length() returns 0 for a missing file, so a
        // missing file passes here and is left to the open below.
        if (maxFileSize != 0 && file.length() > maxFileSize) {
            return -10;
        }
        
        CachePathHelper session = createSession(filePath);
        DocumentHolder dh = new DocumentHolder(session, filePath, false, false, null, null);
        Object ds = null;
        // Exceptions are stored in ds so one type check sorts every outcome: a ShowDoc gives 0, a
        // ShowFilterException gives -12, and any other Throwable, null or other object gives -10.
        try {
            ds = dh.open(password);
        } catch(Exception e){
            ds = e;
        }
    
        if (ds != null) {
            if (ds instanceof ShowDoc) {
                mShowDoc = (ShowDoc)ds;
                if (mShowDoc != null)
                {
                	mSlideList = mShowDoc.getSlides();
                }
                return 0;
            }            
            else if(ds instanceof ShowFilterException) {
                return -12;
            }
            else if (ds instanceof Throwable) {
            	return -10;
            }           
        }
        
        mShowDoc = null;
		return -10;
	}

	@Override
	public void closeDocument() {
		Log.e(TAG, "closeDocument()");
		
		if (mShowDoc != null) {
		    // Detaches the document session from the document's context before removing that
		    // context, then drops the reference.
		    DocumentContext.get(mShowDoc).setDocumentSession((DocumentSession) null);
		    DocumentContext.remove(mShowDoc);
		    mShowDoc = null;
		}
		
		// Clearing the list makes getTotalPageNum return 0 after closing, although mSlideList
		// itself stays non-null.
		if (mSlideList != null && mSlideList.size() > 0) {
		    mSlideList.clear();
		}		
	}

	@Override
	public int saveDocument(String filePath) {
		Log.e(TAG, "saveDocument()");
		return 0;
	}

	@Override
	public boolean newDocument(int format, int confidential) {
		Log.e(TAG, "newDocument()");
		return false;
	}

	@Override
	public int cancel() {
		Log.e(TAG, "cancel()");
		return 0;
	}
	
	@Override
	public PageExtractResult getPageExtract(int pageNum, int width, int height, String serverUrl, int type, boolean screenShotExtraction) {
		PageExtractResult result = null;
		Log.e(TAG, "getPageExtract() : width = " + width + " height = " + height);
		Bitmap bitmap = null;
		// pageNum is a zero-based index that must lie in 0..getTotalPageNum()-1, since
		// ArrayList.get throws outside that range. Each call loads the slide, builds a new
		// SlideRenderer and returns null if no document is open or no bitmap could be made.
		if (mSlideList != null) {
		    Slide slide = (Slide)mSlideList.get(pageNum);
		    slide.load();
		    bitmap = createSlidePageShotAsBitmap(mContext, createSlideRenderer(), slide, width, height, SlideBitmapStorage.bitmapConfig);
		}
		
		if (bitmap != null) {
			Log.e(TAG, "getPageExtract() : bitmap.getWidth() = " + bitmap.getWidth() + " bitmap.getHeight() = " + bitmap.getHeight());
			result = new PageExtractResult(bitmap, null);
		}
		return result;
	}
	
	public SlideRenderer createSlideRenderer() {
        SlideRenderer slideRenderer = new SlideRenderer(mContext);
        return slideRenderer;
    }	
	
    /**
     * Fits the slide's device-scaled paper size inside width x height using the smaller of the two
     * ratios. Example: a 960 x 540 slide in a 400 x 400 box gives sx 0.4167 and sy 0.7407, so
     * scale 0.4167 and a 400 x 225 bitmap. Returns null for a null slide, a non-positive box, or
     * when allocation runs out of memory.
     */
    public final static Bitmap createSlidePageShotAsBitmap(
            Context act, SlideRenderer renderer, Slide slide, int width, int height, Bitmap.Config config) {

        Bitmap bitmap = null;
        float sx, sy;
        float scale = 1.0f;
        int bitmapWidth = 0;
        int bitmapHeight = 0;
        float slideWidth = 0;
        float slideHeight = 0;
        
        if (slide != null && width > 0 && height > 0) {
            
            Dimension paperSize = slide.getPaperSize();
            
            slideWidth = ShowUtils.scaleToDevice(paperSize.width);
            slideHeight = ShowUtils.scaleToDevice(paperSize.height);
            
            sx = (width / slideWidth);
            sy = (height / slideHeight);

            scale = sx < sy ? sx : sy;
            
            bitmapWidth = Math.round(slideWidth * scale);
            bitmapHeight = Math.round(slideHeight * scale);
            
            Log.e(TAG, "bitmapWidth = " + bitmapWidth + " bitmapHeight = " + bitmapHeight 
            		+ " slideWidth = " + slideWidth + " slideHeight = " + slideHeight );
            
            try {
                bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        if (bitmap != null) {
            // Recomputed from the rounded bitmap size only for the log line; drawing uses scale.
            sx = bitmapWidth / slideWidth;
            sy = bitmapHeight / slideHeight;

            Log.e(TAG, "sx = " + sx + " sy = " + sy);
            
            Canvas canvas = new Canvas(bitmap);
            // Scaling the canvas lets the renderer draw in slide coordinates; save and restore
            // bracket the scale. If drawSlide throws, the partly drawn bitmap is still returned.
            canvas.save();
            canvas.scale(scale, scale);
            
            try {
                renderer.drawSlide(canvas, slide, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            canvas.restore();
        }

        return bitmap;
    }	
	/**
	 * Slide count of the open document, or 0 when none is open.
	 */
	public int getTotalPageNum() {
		int totalSlideNum = 0;
		if (mSlideList != null) {
			totalSlideNum = mSlideList.size();
		}
		return totalSlideNum;
	}

	@Override
	public Bitmap getThumbnail(String filePath) {
		Bitmap bitmap = null;
		Log.e(TAG, "getThumbnail()");
		
		// Opens with the 10 MiB limit and no password, then renders the first slide into the 400 x
		// 400 box and closes the document. It returns null if the open fails or the file has no
		// slides.
		int error = openDocument(filePath, 1.0f, DEFAULT_THUMBNAIL_WIDTH, DEFAULT_THUMBNAIL_HEIGHT, null, LIMITS_LARGE_FILE_SIZE);
		if (error == 0 && getTotalPageNum() > 0) {
			
			if (mSlideList != null) {
				
			    Slide slide = (Slide)mSlideList.get(0);
			    slide.load();
			    
			    bitmap = createSlidePageShotAsBitmap(mContext, createSlideRenderer(), slide, DEFAULT_THUMBNAIL_WIDTH, DEFAULT_THUMBNAIL_HEIGHT, SlideBitmapStorage.bitmapConfig);
			}
			
			closeDocument();
		}		
		return bitmap;
	}

	@Override
	public int getSheetCount() {
		Log.e(TAG, "getSheetCount()");
		return -1;
	}

	@Override
	public int getSheetPageOfPage(int currentPageNum) {
		Log.e(TAG, "getSheetPageOfPage()");
		return -1;
	}

	@Override
	public String getSheetName(int sheetNum) {
		Log.e(TAG, "getSheetName()");
		return null;
	}

	@Override
	public int getSheetNumOfPage(int currentPageNum) {
		Log.e(TAG, "getSheetNumOfPage()");
		return -1;
	}

	@Override
	public int insertImage(int currentPageNum, String filePath, Bitmap bitmap) {
		Log.e(TAG, "insertImage()");
		return 0;
	}

	@Override
	public int insertPageAfter(int currentPageNum) {
		Log.e(TAG, "insertPageAfter()");
		return 0;
	}
	
	@Override
	public String getSlideNoteString(int idx) {

		String strNotes = null;
		// Returns the notes summary of slide idx, or null when no document is open or the slide
		// entry is null.
		if (mShowDoc != null && mSlideList != null) {
            Slide slide = (Slide)mSlideList.get(idx);
            if (slide != null) {
                strNotes = slide.getNotesSummary(); 
            }
		}
		return strNotes;
	}

	@Override
	public String getSheetNameWithIndex(int index) {
		Log.e(TAG, "getSheetNameWithIndex()");
		return null;
	}

	@Override
	public int getDocumentType() {
		return 2;
	}
}
