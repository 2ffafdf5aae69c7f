/*
 * Opens word-processor documents through an engine object and renders pages into RGB_565 bitmaps.
 * The constructor derives the engine's two resolution values from the screen size. initialize runs
 * initHwpApp, which installs engine data files when needed, starts the engine and sets its
 * options. openDocument maps engine results to the service's codes and stores them in the static
 * mLastError, which getTotalPageNum uses to decide whether pages can be counted. getPageExtract
 * and getThumbnail both draw through getPageShotImpl, and finalize shuts the engine down.
 */
package com.lordedor.office.service.hwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.lordedor.office.LordedorOfficeEngine;
import com.lordedor.office.service.common.HyperLinkCallback;
import com.lordedor.office.service.common.HyperLinkInfo;
import com.tf.thinkdroid.common.service.DocumentConverter;
import com.tf.thinkdroid.common.service.OfficeBaseService;
import com.tf.thinkdroid.common.service.PageExtractResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import kr.co.lordedor.hancomviewer.viewer.R;

/**
 * Word processor document core.
 */

public class HwpCore implements DocumentConverter {
	static final private String TAG = "HwpCore";
	private LordedorOfficeEngine mEngine = null;
	private boolean mLimits = false; 
	private Context mContext;
	/**
	 * Static, so the last open result is shared by all HwpCore instances; 0 means that open
	 * succeeded.
	 */
	private static int mLastError = 0;	
	
	private boolean mIsRTL = false;
	private int mBitmapWidth;
	private int mBitmapHeight;
	/**
	 * 3 * 1024 * 1024 = 3145728 bytes, the file-size limit getThumbnail passes to openDocument.
	 */
	private static final int LARGESIZE = 3 * 1024 * 1024; // 3M.
	
	/**
	 * Resolution pair passed to each engine open, fixed in the constructor.
	 */
	private int mDpiX;
	private int mDpiY;

	
	public HwpCore(Context context)
	{		
			
		mContext = context;
		mEngine = new LordedorOfficeEngine();

		int [] wh = getDevicePixelCountXY(context);
		// Screen pixel count on each axis divided by 5 with integer division; a 1080 x 1920 screen
		// gives 216 and 384.
		mDpiX = wh[0] / 5;
		mDpiY = wh[1] / 5;
		
	}
	
	@Override
	protected void finalize() throws Throwable {
		Log.e(TAG," finalize() ");
		LordedorOfficeEngine.finish();
		if (mEngine != null)
		{
			mEngine.destroy();
			mEngine = null;
		} 
		super.finalize();
	}

	@Override
	public boolean initialize(boolean isLargeType) {
		Log.e(TAG," finalize() ");
		// Keeps the caller's large-type flag in mLimits.
		mLimits = isLargeType;	 
		
		initHwpApp();
		
		return true;
	}

	@Override
	public void unInitialize() {
		Log.e(TAG," unInitialize() ");
		// LordedorOfficeEngine.finish() is called in finalize().
	}
	
	/**
	 * openDocument(String filePath, float scalingRate, int width, int height)
	 * @param filePath document file path to open
	 * @param scalingRate scale factor
	 * @param width page width
	 * @param height page height
	 */
	@Deprecated
	private int openDocument(String filePath, float scalingRate, int width,
			int height) {
		
		return mLastError;
	}
	
	/**
	 * 
	 * @param filePath 문서 파일 경로
	 * @param scalingRate 확대 비율
	 * @param width 페이지 폭
	 * @param height 페이지 높이
	 * @param password 암호
	 */
	@Deprecated
	private int openDocument(String filePath, float scalingRate, int width, 
			int height, String password) {
		
		return mLastError;
	}
	
	@Override
	public int openDocument(String filePath, float scalingRate, int maxWidth, int maxHeight, String password, long maxFileSize) {

		Log.e(TAG," openDocument() ");
        File file = new File(filePath);

        // 0 disables the size check; an oversized file gives -10 without calling the engine.
        if (maxFileSize != 0 && file.length() > maxFileSize) {
            mLastError = -10;
            return mLastError;
        }
        
        // Engine results are mapped so 0 stays 0, the two codes below become -12, and any other
        // nonzero value becomes -10.
        mLastError = mEngine.open(filePath, password, mDpiX, mDpiY);
        // 6 and 11 are the engine's encrypted-document results
        if(mLastError == 6 ||
           mLastError == 11){
            mLastError = -12;
        }else if(mLastError != 0){
            mLastError = -10;
        }
        
        return mLastError;
	}
	
	@Override
	public void closeDocument() {
		Log.e(TAG," closeDocument() ");
		
		// Closes the engine's document but keeps the engine object; it is destroyed only in
		// finalize.
		if (mEngine != null)
		{
			mEngine.close();
		}
	}

	@Override
	public int saveDocument(String path) {
		Log.e(TAG," saveDocument() ");
		return mLastError;
	}

	@Override
	public boolean newDocument(int format, int confidential) {
		Log.e(TAG," newDocument() ");
		return true;
	}

	@Override
	public int cancel() {
		Log.e(TAG," cancel() ");
		return 0;
	}

	@Override
	public int getTotalPageNum() {
		Log.e(TAG," getTotalPageNum() ");
		// Returns -1 unless the last open succeeded, otherwise the engine's page count.
		int nr = -1;
		if (mLastError == 0 && mEngine != null)
		{
			nr = mEngine.getNumberOfPages();
		}
		return nr;
	}
	
	/**
	 * getPageBitmap(int width, int height, int currentPageNum, HyperLinkCallback callback)
	 * @param width Page width
	 * @param height Page height
	 * @param currentPageNum Page number
	 * @param callback HyperLink Callback
	 */
	@Deprecated
	private Bitmap getPageBitmap(int width, int height, int currentPageNum, HyperLinkCallback callback)
	{
		mBitmapWidth = width;
		mBitmapHeight = height;
		return getPageBitmapImpl(width, height, currentPageNum, callback, true, null, false);		
	}	
	
	/**
	 * for OLE Embedding
	 * @param width Page width
	 * @param height Page height
	 * @param currentPageNum Page number
	 * @param callback HyperLink Callback
	 * @param rootPath Root Path to save OLE 
	 */
	@Deprecated
	private Bitmap getPageBitmapIncOleLink(int width, int height, int currentPageNum, String rootPath, HyperLinkCallback callback)
	{
		mBitmapWidth = width;
		mBitmapHeight = height;
		return getPageBitmapImpl(width, height, currentPageNum, callback, true, rootPath, true);		
	}	
	
	/**
	 * Returns the page bitmap filled with the given background color.
	 */
	@Deprecated
	private Bitmap getPageBitmap(int width, int height, int currentPageNum, HyperLinkCallback callback, int backgroundColor)
	{
		Bitmap bitmap = getPageBitmapImpl(width, height, currentPageNum, callback, false, null, false);
		return OfficeBaseService.getBitmapWithColor(bitmap, width, height, backgroundColor);
	}	
	
	@Override
	public PageExtractResult getPageExtract(int currentPageNum, int width, int height, String filePathToSave, int positionSavedType, boolean isStoreExtractionImages) {
		Log.e(TAG," getPageExtract() ");
		// positionSavedType == 0 is passed as isReturnBitmap; the result wraps the page drawn by
		// getPageShotImpl for the requested box, with null as the second value.
		PageExtractResult extractResult = getPageBitmapImpl(width, height, currentPageNum, positionSavedType == 0, filePathToSave, isStoreExtractionImages, positionSavedType);
		return extractResult;
	}

	@Override
	public int insertImage(int currentPageNum, String filePath, Bitmap bitmap) {
		Log.e(TAG," insertImage() ");
		return mLastError;
	}
	
	/**
	 * @param currentPageNum Current Page number
	 * @param x X offset
	 * @param y Y offset
	 * @param hyperlink
	 * @param rect
	 */
	@Deprecated
	private int insertHyperLinkInfo(int currentPageNum, int x, int y, String hyperlink, Rect rect) {
		return mLastError;
	}
	
	@Override
	public int insertPageAfter(int currentPageNum) {
		Log.e(TAG," insertPageAfter() ");
		return mLastError;
	}

	@Override
	public int getSheetCount() {
		Log.e(TAG," getSheetCount() ");
		return -1;
	}

	@Override
	public String getSheetName(int sheetNum) {
		Log.e(TAG," getSheetName() ");
		return null;
	}
	
	@Deprecated
	private HyperLinkInfo[] getHyperLinkInfo(int currentPageNum) {
		return getHyperLinkInfoImpl(currentPageNum, null, 0, 0);
	}	
	
	@Override
	public int getSheetNumOfPage(int currentPageNum) {
		Log.e(TAG," getSheetNumOfPage() ");
		return -1;
	}

	@Override
	public int getSheetPageOfPage(int currentPageNum) {
		Log.e(TAG," getSheetPageOfPage() ");
		return -1;
	}
	
	@Override
	public String getSlideNoteString(int idx) {
		Log.e(TAG," getSlideNoteString() ");
		return null;
	}	
	
	public PageExtractResult getPageBitmapImpl(int width, int height, int currentPageNum,
			boolean isReturnBitmap, String tempPath, boolean isStoreExtractionImages, int savedPosition) {
		Log.e(TAG," getPageBitmapImpl() ");
		
		return new PageExtractResult(getPageShotImpl(currentPageNum, width, height), null);
	}
	
	private Bitmap getPageShotImpl(int currentPageNum, int width, int height)
	{
		Log.e(TAG," getPageShotImpl() ");
		Bitmap shotBitmap = null;
		if (mEngine == null)
			return null;

		// Fits the page into width x height with the smaller of the two ratios and truncates to
		// whole pixels. Example: a 600 x 800 page in a 400 x 300 box gives ratio min(0.667, 0.375)
		// = 0.375 and a 225 x 300 bitmap.
		int originalWidth = mEngine.getPageWidth(currentPageNum);
		int originalHeight = mEngine.getPageHeight(currentPageNum);
	    
	    float ratio = Math.min((float)width/originalWidth, (float)height/originalHeight);
	    int resultWidth = (int)(originalWidth * ratio);
	    int resultHeight = (int)(originalHeight * ratio);

		shotBitmap = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(shotBitmap);
		// The white fill comes before the engine draws, so any area it leaves untouched is white;
		// RGB_565 has no alpha channel.
		canvas.drawColor(Color.WHITE);
		mEngine.drawPreviewPageBitmap(shotBitmap, currentPageNum, 0, 0, resultWidth, resultHeight);	
		
		return shotBitmap;
	}	

	
	public Bitmap getPageBitmapImpl(int width, int height, int currentPageNum, 
		HyperLinkCallback callback, boolean doLock, String rootPath, boolean isOleOnly) {
		
		Log.e(TAG," getPageBitmapImpl() ");
		
		return null;
	}
	
	public HyperLinkInfo[] getHyperLinkInfoImpl(int page, Point offset, 
			int width, int height) {
		Log.e(TAG," getHyperLinkInfoImpl() ");
		return null;
	}	
	
	public HyperLinkInfo[] getOleInfoImpl(int page, Point offset, String rootPath, int width, int height) {
		return null;
	}		

	/**
	 * The timestamp resource is opened for needAppDataUpdate and opened again for installAppData,
	 * so the install reads it from the start. Install errors are only printed, and the engine is
	 * started from the files directory either way.
	 */
	private void initHwpApp()
	{

		Log.e(TAG," initHwpApp() ");
		File libHomeFolder = mContext.getFilesDir();
		
		InputStream timestampInputStream = mContext.getResources().openRawResource(R.raw.hancomviewer_timestamp);
		if (LordedorOfficeEngine.needAppDataUpdate(timestampInputStream, libHomeFolder)) {
			try {
				timestampInputStream.close();
				timestampInputStream = mContext.getResources().openRawResource(R.raw.hancomviewer_timestamp);
				LordedorOfficeEngine.installAppData(mContext, null, timestampInputStream, libHomeFolder);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		

		try
		{
			timestampInputStream.close();
			LordedorOfficeEngine.start(libHomeFolder);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if(mEngine != null)
		{
			// Options 0 to 4 are each set to 1 on this instance's engine after the shared engine
			// has started.
			mEngine.setOption(0, 1);
			mEngine.setOption(1, 1);
			mEngine.setOption(2, 1);
			mEngine.setOption(3, 1);	
			mEngine.setOption(4, 1);
		}
	}

	private void registerFonts()
	{
	}

    @Override
    public Bitmap getThumbnail(String srcPath) {
    	Log.e(TAG," getThumbnail() ");
        Bitmap bm = null;
        int thumbnailWidth = 400; 
        int thumbnailHeight = 300; 
        
        // Opens with scalingRate 0, no password and the 3 MiB limit, then renders page 0 into a
        // 400 x 300 box. The document is closed whether or not the open succeeded, and null is
        // returned on failure.
        int err = openDocument(srcPath, 0, thumbnailWidth, thumbnailHeight, null, HwpCore.LARGESIZE);
    
        if (err == 0) {
            bm = getPageShotImpl(0, thumbnailWidth, thumbnailHeight);
        }
        
        closeDocument();
        return bm;
    }

    private Bitmap saveThumbnail(int width, int height) {
        return null;
    }

    private Bitmap savePasswordThumbnail(int width, int height) {
        return null;
    }

	@Override
	public int getDocumentType() {
		return 5;
	}

	@Override
	public String getSheetNameWithIndex(int index) {
		return null;
	}
	
    /**
     * Returns {widthPixels, heightPixels} of the default display; DisplayMetrics reports them for
     * the current orientation.
     */
    private int [] getDevicePixelCountXY(Context context) {
        DisplayMetrics dm = new DisplayMetrics(); 
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        int [] nReturn = {0, 0};
        nReturn[0] = dm.widthPixels;
        nReturn[1] = dm.heightPixels;
        return nReturn;
    }
}
