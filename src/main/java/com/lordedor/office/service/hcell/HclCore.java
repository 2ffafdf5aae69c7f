/*
 * Loads an xls or xlsx workbook, chosen by the path's format id, and draws its print pages as
 * bitmaps for the document service. openDocument fills book and then has createPage split each
 * sheet's print area into cell ranges kept per sheet in pages. A global page number counts those
 * ranges sheet by sheet, and getBitmap and the getSheet…OfPage methods all walk that same order.
 * The size given at open becomes oldWidth and oldHeight, which getCanvasScale fits each drawn page
 * into. The page queries need a successful open first, since pages stays null until then.
 */
package com.lordedor.office.service.hcell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.tf.base.TFLog;
import com.tf.common.ClassLoaderHolder;
import com.tf.common.awt.AwtToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.DrawingHelper;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.BookObserver;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.exception.CVPasswordCheckException;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.filter.xls.CVXlsLoader;
import com.tf.cvcalc.filter.xlsx.CVXlsxLoader;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.filter.FilterContext;
import com.tf.spreadsheet.filter.FilterUtils;
import com.tf.thinkdroid.calc.CharWidthMeasurer;
import com.tf.thinkdroid.calc.action.SheetPrintTask;
import com.tf.thinkdroid.calc.view.SheetLayout;
import com.tf.thinkdroid.calc.view.SheetDrawer;
import com.tf.thinkdroid.calc.view.SheetRenderState;
import com.tf.thinkdroid.calc.view.CalcPrintView;
import com.tf.thinkdroid.calc.view.data.LargeItem;
import com.tf.thinkdroid.calc.view.data.SmallItem;
import com.tf.thinkdroid.calcchart.view.data.CellOffset;
import com.tf.thinkdroid.calcchart.view.data.CellPosition;
import com.tf.thinkdroid.common.app.CachePathHelper;
import com.tf.thinkdroid.common.dex.DexInstaller;
import com.tf.thinkdroid.common.service.DocumentConverter;
import com.tf.thinkdroid.common.service.PageExtractResult;
import com.tf.thinkdroid.common.system.DisplayUtils;
import com.tf.thinkdroid.common.util.ThinkDroidFontInfoUtils;
import com.tf.thinkdroid.common.util.ResolutionHolder;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Vector;

public class HclCore implements DocumentConverter
{
    private static final String TAG = "HslCore";

    /**
     * Cap in bytes that getThumbnail passes to openDocument: 10 * 1024 * 1024 = 10,485,760.
     */
    public static final long LIMITS_LARGE_FILE_SIZE = 10 * 1024 * 1024;
    
    private static final int DEFAULT_THUMBNAIL_WIDTH  = 400;
    private static final int DEFAULT_THUMBNAIL_HEIGHT = 400;
    
    private Context mContext;
    /**
     * One list of CellRange per sheet, indexed by sheet. With 2 pages on sheet 0 and 3 on sheet 1,
     * the global pages are 0–4, and page 3 is the second range of sheet 1.
     */
    private Vector[] pages = null;
	/**
	 * The size last paginated for. createPage repaginates when it changes, and getCanvasScale fits
	 * pages into it.
	 */
	private int oldWidth = 0, oldHeight = 0;
	/**
	 * Created in createPage. paintCommonContent reads its per-sheet zoomLevels, so pagination must
	 * run before any page is drawn.
	 */
	private SheetPrintTask painter = null;
	private CalcBook book;
    
    public HclCore(Context context)
    {
    	Log.e(TAG,"HslCore()");
    	mContext = context;

        // Routes class lookups through the installed dex loader; on any exception the main class
        // loader stays in use and construction goes on.
        try {
            DexInstaller.install(mContext);
            ClassLoader cl = DexInstaller.getDexClassLoader(mContext);
            ClassLoaderHolder.setInstance(new ClassLoaderHolder(cl));
        } catch(Exception e) {
            TFLog.info(TFLog.Category.COMMON, "Failed to load second.jar. falling back to main class loader");
        }
        
        // These calls set process-wide static state (toolkit resolution, font manager and font
        // info) that loading and drawing read later.
        HclCore.initScreenResolution(mContext);
        FontManager.setFontManager(new AndroidFontManager());
        FontInfoUtils.setFontInfoUtils(new ThinkDroidFontInfoUtils());

    }
    
    /**
     * Stores the default display's width in dp, rounded by adding 0.5 before truncating (411.4
     * gives 411, 411.6 gives 412), as the toolkit value.
     */
    private static void initScreenResolution(final Context context) {
        AwtToolkit.instance = new ResolutionHolder();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        float displayWidth = DisplayUtils.getDisplayWidthDp(display);
        AwtToolkit.setValue((int) (displayWidth + 0.5f));
    }

	@Override
	public int cancel()
	{
		return 0;
	}

	@Override
	public void closeDocument() {
		Log.e(TAG,"closeDocument()");

		// Clears the session and removes the book's document context. With book null,
		// getSheetCount returns 0 and getSheetNameWithIndex returns null.
		if(book != null)
		{
			DocumentContext context = DocumentContext.get(book);
			context.setDocumentSession((DocumentSession) null);
			
			DocumentContext.remove(book);
			book = null;
		}
		// The lists are emptied but the array is kept, so getTotalPageNum gives 0 and getBitmap
		// returns null until another open repaginates.
		if(pages != null && pages.length > 0)
		{
			for(int indexSheet = 0;indexSheet < pages.length;indexSheet++)
			{
				pages[indexSheet].clear();
			}
		}
	}

	@Override
	public int getDocumentType() {
		return 3;
	}

	@Override
	public PageExtractResult getPageExtract(int pageIndex, int width, int height, String pathFile, int typeThumbnail, boolean isFullSize)
	{
		// The path, thumbnail type and full-size flag are ignored. The bitmap is null when nothing
		// is paginated, and left undrawn when pageIndex matches no page.
		Bitmap bitmap = getBitmap(pageIndex, width, height);
		return (new PageExtractResult(bitmap, null));
	}

	@Override
	public int getSheetCount() {
		if(book != null)
		{
			return book.getSheetCount();
		}
		return 0;
	}

	@Override
	public String getSheetName(int index)
	{
		// Maps a global page number to the name of its sheet, or null when the number is past the
		// last page.
		int currentPage = 0;

		for(int indexSheet = 0; indexSheet < pages.length; indexSheet++)
		{
			for(int subPage = 0; subPage < pages[indexSheet].size(); subPage++)
			{
				if(currentPage == index)
					return getSheetNameWithIndex(indexSheet);
					
				currentPage++;
			}
		}
		return null;
	}

	@Override
	public String getSheetNameWithIndex(int index)
	{
		// The argument here is a sheet index, not a page number.
		return book != null ? book.getSheetNames()[index] : null;
	}

	@Override
	public int getSheetNumOfPage(int index)
	{
		// Returns the sheet holding a global page. A number past the last page also gives 0, the
		// same as the first sheet.
		int numPages = 0;

		for(int indexSheet = 0; indexSheet < pages.length; indexSheet++)
		{
			for(int subPage = 0; subPage < pages[indexSheet].size(); subPage++)
			{
				if(numPages == index)
					return indexSheet;

				numPages++;
			}
		}
		return 0;
	}

	@Override
	public int getSheetPageOfPage(int index)
	{
		// Returns the page's position within its sheet. With two pages on sheet 0, global page 2
		// gives 0, the first page of sheet 1. Out-of-range numbers give 0.
		int currentPage = 0;

		for(int indexSheet = 0; indexSheet < pages.length; indexSheet++)
		{
			for(int subPage = 0; subPage < pages[indexSheet].size(); subPage++)
			{
				if(currentPage == index)
					return subPage;

				currentPage++;
			}
		}
		return 0;
	}

	@Override
	public String getSlideNoteString(int index) {
		return null;
	}

	@Override
	public Bitmap getThumbnail(String pathFile)
	{
        Log.e(TAG,"getThumbnail()");
        // The thumbnail service hands only the path: the book is opened at the thumbnail size
        // (refusing files over LIMITS_LARGE_FILE_SIZE) and closed again once its first page is drawn.
        if (openDocument(pathFile, 1.0f, DEFAULT_THUMBNAIL_WIDTH, DEFAULT_THUMBNAIL_HEIGHT, null, LIMITS_LARGE_FILE_SIZE) != 0)
            return null;
        // Page 0 is the first range of the first sheet. The close that follows leaves this
        // converter without a book.
        Bitmap bitmap = getBitmap(0, DEFAULT_THUMBNAIL_WIDTH, DEFAULT_THUMBNAIL_HEIGHT);
        closeDocument();
        return bitmap;
	}

	private Bitmap getBitmap(int pageIndex, int width, int height)
	{
		Bitmap bitmap = null;

		// getTotalPageNum reads pages.length, so the null check has to come first.
		if (this.pages != null && this.getTotalPageNum() > 0)
		{
			// Locks on the Bitmap class object, so drawing by every HclCore instance in the
			// process runs one at a time.
			synchronized(Bitmap.class)
			{
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);

				// The inner break only leaves the sheet loop; this flag stops the outer loop once
				// the page is drawn.
				int isFindPage = 0;
				int currentPage = 0;

				for(int indexSheet = 0; indexSheet < pages.length && 0 == isFindPage; indexSheet++)
				{
					for(int subPage = 0; subPage < pages[indexSheet].size(); subPage++)
					{
						if(currentPage == pageIndex)
						{
							paintCommonContent(canvas, (CellRange)pages[indexSheet].get(subPage), book.getSheetByIndex(indexSheet));
							isFindPage = 1;
							break;
						}
						currentPage++;
					}
				}
			}
		}
		return (bitmap);
	}

	@Override
	public int getTotalPageNum() {
		int pageCount = 0;
		
		// Sum of the per-sheet page counts. It needs pages to be set.
		for(int indexSheet = 0;indexSheet < pages.length;indexSheet++)
			pageCount = pageCount + pages[indexSheet].size();
		
		return pageCount;
	}

	@Override
	public boolean initialize(boolean notUse) {
		return true;
	}

	private void initCreatePage()
	{
		// One empty list per sheet; createPage then replaces each entry with that sheet's ranges.
		pages = new Vector[book.getSheetCount()];

		for(int indexSheet = 0;indexSheet < book.getSheetCount(); indexSheet++)
			pages[indexSheet] = new Vector<CellRange>();
	}

	private Vector[] createPage(int scaleWidth, int scaleHeight)
	{
		// When the size is unchanged and pages exist, the cached array is returned without
		// repaginating.
		if (scaleWidth != oldWidth || scaleHeight != oldHeight || pages == null)
		{
			oldWidth = scaleWidth;
			oldHeight = scaleHeight;

			if (book != null)
			{
				// A new print task for each pagination; its zoom levels are the ones
				// paintCommonContent uses.
				painter = new SheetPrintTask(book);
				if(pages == null)
					initCreatePage();

				for (int index=0; index < book.getSheetCount(); index++)
				{
					CVSheet curSheet = book.getSheetByIndex(index);
					// Resets the drawing helper, which paintCommonContent points at each drawn
					// page, before the print area is split into ranges.
					curSheet.drawingHelper.reset();
					pages[index] = painter.getPageRanges(index, book.getSheetByIndex(index).getPrintArea(), false);
				}
			}
		}

		return (pages);
	}

    /**
     * Draws one page range of a sheet onto the canvas: it sets up the view, layout and render
     * state for the range, then scales the page with its margins into oldWidth by oldHeight.
     */
    public void paintCommonContent(Canvas canvas, CellRange range, CVSheet sheet)
    {
        // Points the helper at the page range, so that after update() its view size and margins
        // describe this page.
        DrawingHelper dh = sheet.drawingHelper;
        dh.startRow = range.firstRow;
        dh.startCol = range.firstCol;
        dh.setRange(range.lastRow, range.lastCol);
        dh.update();

        int leftMargin = sheet.drawingHelper.marginLeft;
        int topMargin = sheet.drawingHelper.marginTop;
        int rightMargin = sheet.drawingHelper.marginRight;
        int bottomMargin = sheet.drawingHelper.marginBottom;
        // The save and restore surround only the white fill, so the canvas transform is left
        // unchanged.
        int layer = canvas.save();
        canvas.drawColor(Color.WHITE);
        canvas.restoreToCount(layer);

        SheetDrawer drawer = new SheetDrawer(3);
        CalcPrintView view = new CalcPrintView(null );
        view.density = 2.0F;
        view.cacheEnabled = false;
        drawer.rtl = true;

        int contentWidth = sheet.drawingHelper.viewWidth;
        int contentHeight = sheet.drawingHelper.viewHeight;
        view.setViewSize(contentWidth, contentHeight);
        drawer.setViewSize(contentWidth, contentHeight);

        // Uses this sheet's zoom from the print task built in createPage.
        SheetLayout layout = new SheetLayout(sheet, (float)painter.zoomLevels[sheet.getSheetIndex()]);

        layout.jumpToCell(range.firstRow, range.firstCol);

        SheetRenderState state = new SheetRenderState();
        state.bindSheet(sheet);
        drawer.setViewState(layout);
        state.setViewport(layout);

        CellOffset offset = new CellOffset();
        CellPosition position = new CellPosition();

        offset.x = range.firstRow;
        position.row = range.firstCol;
        state.resetIndex(-1);

        state.showGrid = sheet.sheetInfo.isPrintGridlines();

        state.rowSpans = layout.fillRowSpans(3, range.lastRow, offset);
        state.colSpans = layout.loadColSpansAt(3, sheet.drawingHelper.viewWidth, position);
        ((LargeItem) state.rowSpans.peek()).index = range.lastRow;
        // The span lists are cut to end at the range's last row and column, with top holding the
        // counts. Rows 10–49 give a row top of 40.
        state.rowSpans.top = range.lastRow - range.firstRow + 1;
        state.leftCol = range.firstCol;
        ((SmallItem) state.colSpans.peek()).index = range.lastCol;
        state.colSpans.top = range.lastCol - range.firstCol + 1;
        state.setTopRow(offset.x);
        state.leftCol = position.row;

        // Size of the page with its margins. A 600×800 content area with 50 on each side gives
        // 700×900; fitted into 400×400 that is min(0.571, 0.444) = 0.444.
        float scale = getCanvasScale(contentWidth + rightMargin + leftMargin, contentHeight + bottomMargin + topMargin);

        canvas.scale(scale, scale);
        // The translate comes after the scale, so the margin offset is scaled along with the
        // content.
        canvas.translate(leftMargin, topMargin);

        layer = canvas.save();
        // keep drawing inside the content area
        canvas.clipRect(0, 0, contentWidth, contentHeight);

        // Cells are drawn first, then shapes over them, both inside the clip.
        view.draw(canvas, state);
        drawer.drawShapes(canvas, state, true);
        canvas.restoreToCount(layer);

        drawer.rtl = false;
        view.cacheEnabled = true;
    }

    private float getCanvasScale(int contentWidth, int contentHeight) {
        // Taking the smaller ratio keeps the aspect ratio and fits the whole page inside the
        // render size.
        float widthScale = oldWidth / (float)contentWidth;
        float heightScale = oldHeight / (float)contentHeight;
        return Math.min(widthScale, heightScale);
    }


	@Override
	public int insertImage(int pageIndex, String pathImage, Bitmap thumbnail)
	{
		return 0;
	}

	@Override
	public int insertPageAfter(int pageIndex) {
		return 0;
	}

	@Override
	public boolean newDocument(int width, int height) {
		return false;
	}

	// returns 0 on success, -12 on password errors, -10 otherwise (including files larger than lFileSize)
	@Override
	public int openDocument(String pathFile, float s1, int s2, int s3, String password, long lFileSize)
	{
		Log.e(TAG,"openDocument()");

		XFile f = new XFile(pathFile);
		FilterUtils.getFileFormatId(pathFile);

		// A limit of 0 turns the size check off.
		if(lFileSize != 0 && f.getLength()>lFileSize)
		{
			return -10;
		}

		try {
			book = loadBook(f, pathFile, password);
		}catch (IllegalPasswordException pe){
			return -12;
		}catch(CVPasswordCheckException cpe){
			return -12;
		}catch (OutOfMemoryError e) {
			return -10;
		}catch (IOException e){
			return -10;
		}
		
		// The open size also becomes the render size that later page bitmaps are fitted into; the
		// pages of a book opened before are dropped, so the new book is paginated even at that size.
		pages = null;
		// Only after a successful load; on every error return, pages from an earlier book are left
		// in place.
		createPage(s2,s3);
		return 0;
	}


    private CalcBook loadBook(XFile f, String pathFile, String password)
            throws IOException, IllegalPasswordException, CVPasswordCheckException
    {
        // Replaces the current calculation environment before each load; makeBook then registers
        // the new book in it.
        CalcEnvironment.setInstance(new CharWidthMeasurer("CMCalc"));
        CalcEnvironment env = CalcEnvironment.getCurrent();
        BookObserver bo = makeBook(env, pathFile, password);
		book = bo.getDocument();
        return book;
    }

	private BookObserver makeBook(CalcEnvironment env, String pathFile, String password)
			throws IOException, IllegalPasswordException, CVPasswordCheckException
	{
		// Ids other than 201 and 203 run no loader, so an empty book is returned.
		int fileFormatId = FilterUtils.getFileFormatId(pathFile);

		CalcBook calcBook = new CalcBook();
		BookObserver bo = new BookObserver(calcBook);
		// Registers a document context for the new book and records its path, which closeDocument
		// later removes.
		DocumentContext.create(calcBook);
		DocumentContext.get(calcBook).setFilePath(pathFile);

		DocumentContext.get(calcBook);
		// The cache helper built from the file URI is handed to whichever loader runs.
		CachePathHelper cph = createSession(pathFile);

		XFile f = new XFile(pathFile);
		FilterContext ctx = new FilterContext(f);
        // A null password leaves the filter context's default password unchanged. The loaders read
        // the password from filePath (CalcDocumentLoader sets it there too).
        if( password != null){
			ctx.filePath = password;
		}

		// 203: xlsx, 201: xls
		if (fileFormatId == 203)
		{
			CVXlsxLoader loader = new CVXlsxLoader(calcBook, cph);
			loader.setFileFilterContext(ctx);
			loader.doFilter();
		}else if (fileFormatId == 201)
		{
			CVXlsLoader loader = new CVXlsLoader(calcBook, cph);
			loader.setFileFilterContext(ctx);
			loader.doFilter();
		}

		// Adds the loaded book to the environment set up in loadBook.
		env.addBook(new com.tf.spreadsheet.doc.DocumentContext(bo));

		return bo;
	}
	
	private CachePathHelper createSession(String uri)
	{
		// If the conversion throws, getFileUri prints the exception and returns null, which is
		// passed on to the helper.
		uri = getFileUri(uri);
		// External storage is turned off before the cache helper is created.
		CachePathHelper.disableExternalStorage(true);
		return new CachePathHelper(mContext, uri);
	}
	
    private String getFileUri(String path) {
        XFile f = new XFile(path);
        String fileUri = null;
        try {
            fileUri = f.toURL().toURI().toASCIIString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        
        return fileUri;
    }

	@Override
	public int saveDocument(String pathFile) {
		return 0;
	}

	@Override
	public void unInitialize()
	{
		// Empties the page lists the same way closeDocument does, but keeps the book open.
		if(pages != null && pages.length > 0)
		{
			for(int indexSheet = 0;indexSheet < pages.length;indexSheet++)
			{
				pages[indexSheet].clear();
			}
		}
	}
}
