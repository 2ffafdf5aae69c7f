/*
 * Drives an Android print job: doIt builds a PrintDocumentAdapter and hands it to the system
 * PrintManager, with starting attributes taken from subclass hooks or the default locale. The
 * print framework calls onLayout first, which turns the media to match isPortrait and stores the
 * result in currentPrintAttribute. It then calls onWrite, which reads that field to produce the
 * PDF. onWrite either copies a PDF that the subclass writes to a temporary file through
 * exportPdfFile, or draws each requested page onto a PdfDocument page through draw. Subclasses
 * supply the page count, orientation, drawing and the optional export.
 */
package com.lordedor.office;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.PageInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintAttributes.Margins;
import android.print.PrintAttributes.MediaSize;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Log;

import com.tf.base.DebugLog;
import com.seltatec.io.DocumentSession;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.TreeSet;

public abstract class AbstractPrintAction {

	private static final String TAG = "AbstractPrintAction";
	
	protected Context context;
	/**
	 * Bundle keys read by doIt: the document name must be stored as a String and the session as a
	 * DocumentSession, which onWrite uses to create its temporary export file.
	 */
	public static String KEY_DOCUMENT_NAME = "document_name";
	public static String KEY_DOCUMENT_SESSION = "document_session";
	
	/**
	 * Attributes accepted by the last finished onLayout; onWrite reads its media size, so a layout
	 * must complete before any write.
	 */
	protected PrintAttributes currentPrintAttribute;
	public AbstractPrintAction(Context context) {
		this.context = context;
	}
	
	/**
	 * Captures the name and session for the anonymous adapter, prepares starting attributes and
	 * starts the job; the framework then calls back into the adapter, not the caller.
	 */
	public void doIt(Bundle bundle) {
		final String docName = (String) bundle.get(KEY_DOCUMENT_NAME);
		final DocumentSession documentSession = (DocumentSession) bundle.get(KEY_DOCUMENT_SESSION);
		
		PrintDocumentAdapter adapter = new PrintDocumentAdapter() {

			@Override
			public void onStart() {
				if (DebugLog.isDebugEnabled()) {
					Log.d(TAG, "Start print adapter");
				}
				super.onStart();
			}

			@Override
			public void onFinish() {
				if (DebugLog.isDebugEnabled()) {
					Log.d(TAG, "Finish print adapter");
				}
				super.onFinish();
				
			}

			@Override
			public void onWrite(PageRange[] pages, ParcelFileDescriptor fileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback callback) { 
				if (DebugLog.isDebugEnabled()) {
					Log.d(AbstractPrintAction.class.getName(), "start print write");
				}
				
				PdfDocument pdf = new PdfDocument();
				FileOutputStream fos = null;
				BufferedOutputStream bos = null;
				
				boolean pageStarted = false;
				boolean isSuccess = false;
				try{
					// A TreeSet keeps page indexes ascending and drops duplicates, so ranges 0-2
					// and 1-3 yield 0, 1, 2, 3, each drawn once.
					TreeSet<Integer> pageIndexes = new TreeSet<Integer>();
					for (int i = 0; i < pages.length ; i++) {
						PageRange p = pages[i];
						// An ALL_PAGES range expands to 0 up to getTotalPage minus one for the
						// current media size, and the loop stops because no other range can add
						// more pages.
						if (!PageRange.ALL_PAGES.equals(p)) {
							int start = p.getStart();
							int end = p.getEnd();
							for(int j = start ; j <= end ; j++){
								pageIndexes.add(j);
							}
						}else {
							int totalPage = getTotalPage(currentPrintAttribute.getMediaSize());
							// all pages
							for(int j = 0 ; j < totalPage ; j++){
								pageIndexes.add(j);
							}
							break;
						}
					}
					
					MediaSize mediaSize = currentPrintAttribute.getMediaSize();
					
					// Export path: the subclass writes a complete PDF for the chosen pages to a
					// session temp file, which is then copied into the print descriptor in 100 KB
					// chunks; setting fos here also skips the in-memory write below.
					if(canExportPdf()){
						File tempFile = documentSession.createTempFile("TFM_PDF_", ".pdf");
						exportPdfFile(pageIndexes, tempFile.getAbsolutePath());
						fos = new FileOutputStream(fileDescriptor.getFileDescriptor());
                        bos = new BufferedOutputStream(fos);
                        
                        FileInputStream fis = new FileInputStream(tempFile.getAbsolutePath());
                        BufferedInputStream bis = new BufferedInputStream(fis);
                        
                        byte[] buff = new byte[1024*100];
                        int len = -1;
                        
                        while((len = bis.read(buff)) != -1){
                        	bos.write(buff, 0, len);
                        }
                        
					}else{
						// Draw path: pages are drawn in ascending order, each on a PDF page sized
						// by createPageInfo, with cancellation checked before every page.
						for (int i : pageIndexes) {
							if (cancellationSignal.isCanceled()) {
								if (DebugLog.isDebugEnabled()) {
									Log.d(AbstractPrintAction.class.getName(), "cancel at page : " + i);
								}
								// On cancellation the document is closed and the method returns at
								// once, so nothing reaches the descriptor.
								callback.onWriteCancelled();
								pdf.close();
								callback.onWriteFailed("print failed");
								return;
							}
							PageInfo pageInfo = createPageInfo(i, mediaSize);
							PdfDocument.Page page = pdf.startPage(pageInfo);
							// pageStarted is true only between startPage and finishPage; the catch
							// blocks read it and leave the document unclosed while a page is still
							// open.
							pageStarted = true;
							Canvas canvas = page.getCanvas();
							if (DebugLog.isDebugEnabled()) {
								Log.d(AbstractPrintAction.class.getName(), "start draw at : " + i);
							}
							
							draw(i, canvas, currentPrintAttribute);
							
							if (DebugLog.isDebugEnabled()) {
								Log.d(AbstractPrintAction.class.getName(), "end draw at : " + i);
							}
							pdf.finishPage(page);
							pageStarted = false;
						}
					}
					
					// Without an export copy, the streams are opened on the descriptor and the
					// in-memory document is written to it.
					if (fos == null) {
						fos = new FileOutputStream(fileDescriptor.getFileDescriptor());
                        bos = new BufferedOutputStream(fos);
                        
						pdf.writeTo(bos);
					}
					// isSuccess is set only once the output has been written; the catch blocks and
					// the closing block below use it to choose between onWriteFinished and
					// onWriteFailed.
					isSuccess = true;
					
					// With debug logging on, a second copy of the in-memory document goes to a
					// fixed path; its errors are caught here so they cannot change the print
					// result.
					if (DebugLog.isDebugEnabled()) {
						try{
							Log.d(AbstractPrintAction.class.getName(), "create pdf file for debug at /mnt/sdcard/out.pdf");
							FileOutputStream debugFos = new FileOutputStream("/mnt/sdcard/out.pdf");
	                        BufferedOutputStream debugBos = new BufferedOutputStream(debugFos);
	                        pdf.writeTo(debugBos);
	                        debugBos.close();
	                        debugFos.close();
	                        Log.d(AbstractPrintAction.class.getName(), "pdf file : OK");
						}catch(Throwable t){
							t.printStackTrace();
						}
					}
				}catch(FileNotFoundException e){
					// Each catch block closes the document when no page is open, closes both
					// streams while ignoring their own errors, then reports finished if isSuccess
					// was already set, otherwise failure with the exception message.
					if (!pageStarted) {
						pdf.close();
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (Throwable e1) {
							e1.printStackTrace();
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (Throwable e1) {
							e1.printStackTrace();
						}
					}
					if (isSuccess) {
						callback.onWriteFinished(pages);
					}else {
						if (DebugLog.isDebugEnabled()) {
							Log.d(AbstractPrintAction.class.getName(), e.getMessage(), e);
						}
						callback.onWriteFailed(e.getMessage());
					}
				}catch(IOException e){
					if (!pageStarted) {
						pdf.close();
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (Throwable e1) {
							e1.printStackTrace();
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (Throwable e1) {
							e1.printStackTrace();
						}
					}
					if (isSuccess) {
						callback.onWriteFinished(pages);
					}else {
						if (DebugLog.isDebugEnabled()) {
							Log.d(AbstractPrintAction.class.getName(), e.getMessage(), e);
						}
						callback.onWriteFailed(e.getMessage());
					}
				}catch(Throwable t){
					if (!pageStarted) {
						pdf.close();
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (Throwable e1) {
							e1.printStackTrace();
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (Throwable e1) {
							e1.printStackTrace();
						}
					}
					if (isSuccess) {
						callback.onWriteFinished(pages);
					}else {
						if (DebugLog.isDebugEnabled()) {
							Log.d(AbstractPrintAction.class.getName(), t.getMessage(), t);
						}
						callback.onWriteFailed(t.getMessage());
					}
				}
				// Normal completion: the document and both streams are closed before the requested
				// page ranges are reported as written.
				if (isSuccess) {
					pdf.close();
					try {
						bos.close();
					} catch (Throwable e1) {
						e1.printStackTrace();
					}
					try {
						fos.close();
					} catch (Throwable e1) {
						e1.printStackTrace();
					}
					callback.onWriteFinished(pages);
				}
				if (DebugLog.isDebugEnabled()) {
					Log.d(AbstractPrintAction.class.getName(), "end print write");
				}
			}

			@Override
			public void onLayout(PrintAttributes oldAttributes, final PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
				if (DebugLog.isDebugEnabled()) {
					Log.d(AbstractPrintAction.class.getName(), "start print layout");
				}
				
				PrintAttributes printAttr = newAttributes;
				MediaSize currentMediaSize = printAttr.getMediaSize();
				PrintAttributes.Builder builder = new PrintAttributes.Builder();
				if (currentMediaSize.isPortrait() != isPortrait()) {
					if (isPortrait()) {
						currentMediaSize = currentMediaSize.asPortrait();
						builder.setMediaSize(currentMediaSize);
					}else {
						currentMediaSize = currentMediaSize.asLandscape();
						builder.setMediaSize(currentMediaSize);
					}
					builder.setColorMode(printAttr.getColorMode());
					builder.setMinMargins(printAttr.getMinMargins());
					builder.setResolution(printAttr.getResolution());
					printAttr = builder.build();
				}
				try{
					// The page count is computed for the possibly turned media, since page breaks
					// depend on it; passing true to onLayoutFinished reports that the content
					// changed.
					int totalPage = getTotalPage(printAttr.getMediaSize());
					if (cancellationSignal.isCanceled()) {
						if (DebugLog.isDebugEnabled()) {
							Log.d(AbstractPrintAction.class.getName(), "cancel print layout");
						}
						callback.onLayoutCancelled();
					}else {
						PrintDocumentInfo.Builder pageInfo = new PrintDocumentInfo.Builder(docName);
						pageInfo.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);
						pageInfo.setPageCount(totalPage);
						PrintDocumentInfo printInfo = pageInfo.build();	
						// Stored only on a successful layout, so onWrite always draws with the
						// orientation-corrected attributes.
						currentPrintAttribute = printAttr;
						callback.onLayoutFinished(printInfo, true);
						if (DebugLog.isDebugEnabled()) {
							Log.d(AbstractPrintAction.class.getName(), "end print layout");
						}
					}
				}catch(Throwable t){
					if (DebugLog.isDebugEnabled()) {
						Log.d(AbstractPrintAction.class.getName(), t.getMessage(), t);
					}
					callback.onLayoutFailed(t.getMessage());
				}
			}
		};
        String jobName = "TFM - " + docName;
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        PrintAttributes.Builder printAttributeBuilder = new PrintAttributes.Builder();
        // A subclass media size wins; otherwise the media is picked by an exact match on the
        // default locale, turned landscape when the content is not portrait. Locale.equals
        // compares the full locale, so a default of en_US does not equal Locale.ENGLISH and, like
        // any unlisted locale, sets no media size, leaving the choice to the print dialog.
        MediaSize mediaSize = getPreparedMediaSize();
        if (mediaSize != null) {
        	printAttributeBuilder.setMediaSize(mediaSize);
		}else if (isPortrait()) {
			if (Locale.getDefault().equals(Locale.ENGLISH)) {
				printAttributeBuilder.setMediaSize(MediaSize.NA_LETTER);
			}else if (Locale.getDefault().equals(Locale.KOREA)) {
				printAttributeBuilder.setMediaSize(MediaSize.ISO_A4);
			}else if (Locale.getDefault().equals(Locale.JAPANESE)) {
				printAttributeBuilder.setMediaSize(MediaSize.JIS_B5);
			}else if (Locale.getDefault().equals(Locale.JAPAN)){
				printAttributeBuilder.setMediaSize(MediaSize.JIS_B5);
			}
		}else {
			if (Locale.getDefault().equals(Locale.ENGLISH)) {
				printAttributeBuilder.setMediaSize(MediaSize.NA_LETTER.asLandscape());
			}else if (Locale.getDefault().equals(Locale.KOREA)) {
				printAttributeBuilder.setMediaSize(MediaSize.ISO_A4.asLandscape());
			}else if (Locale.getDefault().equals(Locale.JAPANESE)) {
				printAttributeBuilder.setMediaSize(MediaSize.JIS_B5.asLandscape());
			}else if (Locale.getDefault().equals(Locale.JAPAN)){
				printAttributeBuilder.setMediaSize(MediaSize.JIS_B5.asLandscape());
			}
		}
        
        // -1 and a null margin are the no-preference values that the default hooks return, so
        // those attributes stay unset.
        int colorMode = getPreparedColorModel();
        if (colorMode != -1) {
        	printAttributeBuilder.setColorMode(colorMode);
		}
        if (getPreparedMinMargins() != null) {
        	printAttributeBuilder.setMinMargins(getPreparedMinMargins());
		}
        
        printManager.print(jobName, adapter, printAttributeBuilder.build());
	}

	/**
	 * Overridable hooks for starting print attributes; -1 here means no color mode is set.
	 */
	protected int getPreparedColorModel(){
		return -1;
	}
	
	protected Margins getPreparedMinMargins(){
		return null;
	}
	
	protected abstract MediaSize getPreparedMediaSize();

	/**
	 * Returning false makes createPageInfo swap width and height for that page, so one document
	 * can mix page directions.
	 */
	protected abstract boolean isSameDirectionWithMedia(int pageIndex, boolean isPortrait);
	
	/**
	 * Media sizes come in mils, thousandths of an inch, and are converted to 72-per-inch points
	 * and truncated; for example, 8500 by 11000 mils gives 612 by 792 points.
	 */
	final PageInfo createPageInfo(int pageIndex, MediaSize mediaSize){
		PageInfo.Builder pageInfo;
		int width = (int) (mediaSize.getWidthMils() * 72f /1000f);
		int height = (int) (mediaSize.getHeightMils() * 72f /1000f); 
		if (!isSameDirectionWithMedia(pageIndex, mediaSize.isPortrait())) {
			pageInfo = new PageInfo.Builder(height,width,pageIndex);
		}else {
			pageInfo = new PageInfo.Builder(width,height,pageIndex);
		}
		return pageInfo.create();
	}
	
	/**
	 * Selects the export path in onWrite; when true, exportPdfFile must write a full PDF of the
	 * given indexes to the path.
	 */
	protected abstract boolean canExportPdf();
	
	protected abstract void exportPdfFile(TreeSet<Integer> pageIndexes, String absolutePath);

	/**
	 * Also used by onWrite to expand an all-pages request, so it must return the same count for
	 * the same media size.
	 */
	protected abstract int getTotalPage(MediaSize mediaSize);
	
	protected abstract void draw(int pageIndex, Canvas canvas, PrintAttributes printAttributes);
	
	protected abstract boolean isPortrait();
	
}
