/*
 * Supplies a document to the Android print framework. onLayout stores the new print attributes and
 * reports the page count. onWrite either copies the PDF file bytes to the destination unchanged,
 * or renders the requested pages into a new PdfDocument sized to the paper. It renders for
 * encrypted documents or below KitKat, and copies otherwise. The render path reads the media size
 * saved by onLayout, so a layout must finish before a write. On any exception the streams are
 * closed and failure is reported, unless the destination had already been written.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.TestDebugLog;
import com.tf.thinkdroid.pdf.pdf.BadPageNumException;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TreeSet;

public class PdfPrintAdapter extends PrintDocumentAdapter {

	/**
	 * Gives the page count, page sizes and drawing for the render path; its page numbers are
	 * one-based.
	 */
	private PdfRenderer pageRenderer;
	/**
	 * Copied in preference to the render view's file path whenever it exists.
	 */
	private File outputFile;
	final RenderView renderView;
    public static String documentNameKey = "document_name";
    public static String documentSessionKey = "document_session";
	/**
	 * Title handed to PrintDocumentInfo.Builder in onLayout.
	 */
	String documentName;
	/**
	 * Set by onLayout; null until a layout has finished.
	 */
	protected PrintAttributes printAttributes;

	public PdfPrintAdapter(RenderView renderView, PdfRenderer pageRenderer, File outputFile) {
		super();
		this.renderView = renderView;
		this.pageRenderer = pageRenderer;
		this.outputFile = outputFile;
		
	}
	 @Override
    public void onStart() {
        if (DebugLog.isDebugEnabled()) {
            Log.d("AbstractPrintAction", "Start print adapter");
        }
        super.onStart();
    }
	 
	@Override
    public void onFinish() {
        if (DebugLog.isDebugEnabled()) {
            Log.d("AbstractPrintAction", "Finish print adapter");
        }
        super.onFinish();
    }

    @Override
    public void onWrite(final PageRange[] ranges, final ParcelFileDescriptor destination, final CancellationSignal cancellationSignal, final WriteResultCallback callback) {
    	if(DebugLog.isDebugEnabled()) Log.d(PdfPrintAdapter.class.getName(), "start print write");
        
    	PdfDocument doc = new PdfDocument();
        boolean result = false;
        boolean pageStarted = false;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        
    	RenderState renderState = renderView.getRenderState();
    	// An encrypted document's file bytes cannot be handed to the printer as they are, so its
    	// pages are rendered instead.
    	boolean isEncrypted = renderState.pdfDocument.getXrefTable().encrypted;
    	
        try {
        	// The raw-copy path sends the saved output file when it exists, otherwise the file the
        	// view was opened from.
        	if(!isEncrypted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        		fos = new FileOutputStream(destination.getFileDescriptor());
    	        bos = new BufferedOutputStream(fos);
    	        FileInputStream inStream = null;
    	        if(outputFile != null && outputFile.getAbsoluteFile().exists()) {
    	        	inStream = new FileInputStream(outputFile.getAbsoluteFile());
    	        } else {
    	        	inStream = new FileInputStream(renderView.getRenderState().filePath);
    	    	}

    	        BufferedInputStream bis = new BufferedInputStream(inStream);
    	        // Copies in 100 KB chunks; e.g. a 256000-byte file takes reads of 102400, 102400
    	        // and 51200 bytes.
    	        byte[] buffer = new byte[100*1024];
    	        int read = 0;
    	        while((read = bis.read(buffer)) != -1) {
    	        	bos.write(buffer, 0, read);
    	        }

    			// The copy path closes its own streams, leaving fos non-null so the writeTo block
    			// below is skipped.
    			bis.close();
    			inStream.close();
    			bos.close();
    			fos.close();
        		
        	} else {
           		PrintAttributes.MediaSize pageSize;
          		
	        	// pages
	        	TreeSet<Integer> pageList = new TreeSet<Integer>();
	        	
	        	for(int j=0;j<ranges.length;j++) {
	        		PageRange range = ranges[j];
	    			// ALL_PAGES replaces any other ranges. The loop stops at it and adds every
	    			// page from 0 to the renderer's page count - 1.
	    			if(PageRange.ALL_PAGES.equals(range)) {
	    				pageSize = printAttributes.getMediaSize();
	    				int pageCount = pageRenderer.getPageCount();
	    				for(int i=0;i<pageCount;i++) {
	    					pageList.add(i);
	    				}
	    				break;
	    			} else {
	    				// A PageRange end is inclusive.
	    				for(int i=range.getStart();i<=range.getEnd();i++) {
	    					pageList.add(i);
	    				}
	    			}
	    		}
	    		// write page
	        	pageSize = printAttributes.getMediaSize();
	    		for (int pageNum : pageList) {
	    			// Checked before each page; on cancel the document is closed and the method
	    			// returns without writing to the destination.
	    			if(cancellationSignal.isCanceled()) {
	    				if(DebugLog.isDebugEnabled()) Log.d(PdfPrintAdapter.class.getName(), "cancel at page : " + pageNum);
	    				callback.onWriteCancelled();
	    				doc.close();
	    				callback.onWriteFailed("print failed");
	    				return;
	    			}
	    			// Mils are thousandths of an inch and PDF points are 1/72 inch, so 8500 mils
	    			// gives 8500 * 72 / 1000 = 612 points.
	    			int printAttrWidth = (int) (pageSize.getWidthMils() * 72.0f / 1000);
	    			int printAttrHeight = (int) (pageSize.getHeightMils() * 72.0f / 1000);
	    			// When the source page's orientation differs from the paper's, width and
	    			// height swap, so a landscape page gets a landscape output page.
	    			if (false == matchesOrientation(pageNum, pageSize.isPortrait())) {
	    				printAttrWidth = (int) (pageSize.getHeightMils() * 72.0f / 1000);
	    				printAttrHeight = (int) (pageSize.getWidthMils() * 72.0f / 1000);
	    			}
	    			
	    			PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(printAttrWidth, printAttrHeight, pageNum).create();
	    			PdfDocument.Page page = doc.startPage(pageInfo);
	    			// While a page is open, the catch blocks leave the document unclosed.
	    			pageStarted = true;
	    			Canvas canvas = page.getCanvas();
	    			if(DebugLog.isDebugEnabled()) Log.d(PdfPrintAdapter.class.getName(), "start draw at : " + pageNum);
	    			
	    			// Print indexes are zero-based and the renderer's are one-based, hence pageNum
	    			// + 1; the source rectangle spans the page size returned here.
	    			XYRect sourceSize = pageRenderer.renderer.getPageRect(pageNum + 1, 7200, 7200);
    				pageRenderer.drawPage(pageNum + 1, canvas, pageInfo.getPageWidth(), pageInfo.getPageHeight(), new Rect(0, 0, sourceSize.width, sourceSize.height));
	    			if(DebugLog.isDebugEnabled()) Log.d(PdfPrintAdapter.class.getName(), "end draw at : " + pageNum);

	    			doc.finishPage(page);
	    			pageStarted = false;
	    		}//end of rendering page
	    		
        		// Null streams tell the block below to open the destination and write the rendered
        		// document.
        		fos = null;
        		bos = null;
        	}
        		
    		// With test debug logging enabled, nothing is written to the destination.
    		if(fos == null && !TestDebugLog.isTestDebugEnabled()) {
    	        fos = new FileOutputStream(destination.getFileDescriptor());
    	        bos = new BufferedOutputStream(fos);
    			doc.writeTo(bos);
    		}
    		// From here on, any later exception is reported as a finished write, not a failure.
    		result = true;
    		
    		if (DebugLog.isDebugEnabled()) {
				try {
					Log.d(PdfPrintAdapter.class.getName(), "create pdf file for debug at /mnt/sdcard/out.pdf");
			        FileOutputStream tmpFos = new FileOutputStream("/mnt/sdcard/out.pdf");
					BufferedOutputStream tmpBos = new BufferedOutputStream(tmpFos);
					doc.writeTo(tmpBos);
					tmpBos.close();
					tmpFos.close();
					Log.d(PdfPrintAdapter.class.getName(), "pdf file : OK");
				} catch(Throwable th) {
					th.printStackTrace();
				}
			}

	        doc.close();
	        if(bos != null) try { bos.close(); } catch (Throwable th2) { th2.printStackTrace(); }
	        if(fos != null) try { fos.close(); } catch (Throwable th2) { th2.printStackTrace(); }
	        // Encrypted documents report the requested ranges; others report ALL_PAGES, matching a
	        // whole-file copy.
	        callback.onWriteFinished(isEncrypted ? ranges : new PageRange[] { PageRange.ALL_PAGES });
        } catch (FileNotFoundException e) {
        	// Each catch closes whatever is open, then reports success if the destination was
        	// already written, or failure with the exception's message otherwise.
        	if (pageStarted == false) doc.close();
        	if(bos != null) try { bos.close(); } catch (Throwable th2) { th2.printStackTrace(); }
	        if(fos != null) try { fos.close(); } catch (Throwable th2) { th2.printStackTrace(); }
	        
        	if (result == true) {
        		callback.onWriteFinished(ranges);
        	} else {
        		if(DebugLog.isDebugEnabled()) Log.d(PdfPrintAdapter.class.getName(), e.getMessage(), e);
        		callback.onWriteFailed(e.getMessage());
        	}
        } catch (IOException e) {
        	if (pageStarted == false) doc.close();
        	if(bos != null) try { bos.close(); } catch (Throwable th2) { th2.printStackTrace(); }
	        if(fos != null) try { fos.close(); } catch (Throwable th2) { th2.printStackTrace(); }
	        
        	if (result == true) {
        		callback.onWriteFinished(ranges);
        	} else {
        		if (DebugLog.isDebugEnabled()) Log.d(PdfPrintAdapter.class.getName(), e.getMessage(), e);
        		callback.onWriteFailed(e.getMessage());
        	}
        } catch (Throwable th) {
        	if (pageStarted == false) doc.close();
        	if(bos != null) try { bos.close(); } catch (Throwable th2) { th2.printStackTrace(); }
	        if(fos != null) try { fos.close(); } catch (Throwable th2) { th2.printStackTrace(); }
	        
        	if (result == true) {
        		callback.onWriteFinished(ranges);
        	} else {
        		if (DebugLog.isDebugEnabled()) Log.d(PdfPrintAdapter.class.getName(), th.getMessage(), th);
        		callback.onWriteFailed(th.getMessage());
        	}
        }

        if(DebugLog.isDebugEnabled()) Log.d(PdfPrintAdapter.class.getName(), "end print write");
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if(DebugLog.isDebugEnabled()) Log.d(PdfPrintAdapter.class.getName(), "start print layout");
        try {
        	PrintAttributes.MediaSize attributes = newAttributes.getMediaSize();
        	
        	// getPageCount gives -1 on API 19 and below, which PrintDocumentInfo reads as an
        	// unknown page count.
        	int pageCount = getPageCount();
        	if(cancellationSignal.isCanceled()) {
        		if(DebugLog.isDebugEnabled()) Log.d(PdfPrintAdapter.class.getName(), "cancel print layout");
				callback.onLayoutCancelled();
				return;
			}
            PrintDocumentInfo.Builder printInfoBuilder = new PrintDocumentInfo.Builder(documentName);
            printInfoBuilder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);
            printInfoBuilder.setPageCount(pageCount);
            
        	PrintDocumentInfo suppliedInfo = printInfoBuilder.build();
        	// Stored before onLayoutFinished so the following onWrite sees the newest media size;
        	// true reports the layout as changed, asking for a fresh write.
        	this.printAttributes = newAttributes;
        	callback.onLayoutFinished(suppliedInfo, true);
        	
        	if(DebugLog.isDebugEnabled()) Log.d(PdfPrintAdapter.class.getName(), "end print layout");
        } catch(Throwable th) {
        	if(DebugLog.isDebugEnabled()) Log.d(PdfPrintAdapter.class.getName(), th.getMessage(), th);
            callback.onLayoutFailed(th.getMessage());
        }
    }
    
	/**
	 * Compares the source page's aspect with the paper's; pageNum is the zero-based print index.
	 * On a bad page number both stay 0, and the result is then !isPortrait.
	 */
	private boolean matchesOrientation(int pageNum, boolean isPortrait) {
		int pageWidth = 0;
		int pageHeight = 0;
		try {
			pageWidth = pageRenderer.getPageWidth(pageNum + 1);
			pageHeight = pageRenderer.getPageHeight(pageNum + 1);
		} catch (BadPageNumException e) {
			e.printStackTrace();
		}
		// E.g. a 612 x 792 page on portrait paper gives true == true and keeps the paper size; a
		// 792 x 612 page gives false and is swapped.
		return isPortrait == (pageWidth < pageHeight);
	}
		
	@TargetApi(19)
	private int getPageCount() {
		// Equivalent to SDK_INT > 19.
		if(Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT != 19) {
			return pageRenderer.getPageCount();
		}
		return -1;
	}
}
