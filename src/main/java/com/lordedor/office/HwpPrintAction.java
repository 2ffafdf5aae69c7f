/*
 * Prints a document by asking the engine in the engine view for page counts and sizes, then
 * rendering each requested page into a bitmap drawn onto the print canvas. Orientation comes from
 * comparing a page's width with its height, and PDF export is turned off.
 */
package com.lordedor.office;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.print.PrintAttributes;

import java.util.TreeSet;

public class HwpPrintAction extends AbstractPrintAction {
	LordedorOfficeEngineView engineView;

	public HwpPrintAction(Context ctx, LordedorOfficeEngineView engineView) {
		super(ctx);
		this.engineView = engineView;
	}

	@Override
	protected int getTotalPage(PrintAttributes.MediaSize mediaSize) {
		LordedorOfficeEngine engine = engineView.getEngine();
		return engine.getNumberOfPages();
	}

	@Override
	protected PrintAttributes.MediaSize getPreparedMediaSize() {
		return null;
	}

	/**
	 * Converts the engine's page size with SendAsImagesTask.hwpUnitToPixel and the factor 72f,
	 * then builds a fresh ARGB bitmap of that size. The engine renders the page into it, and it is
	 * drawn unscaled at the canvas origin.
	 */
	@Override
	protected void draw(int pageIndex, Canvas canvas, PrintAttributes attributes) {
		LordedorOfficeEngine engine = engineView.getEngine();
		int width = engine.getPageWidth(pageIndex);
		int height = engine.getPageHeight(pageIndex);
		width = (int) SendAsImagesTask.hwpUnitToPixel(width, 72f);
		height = (int) SendAsImagesTask.hwpUnitToPixel(height, 72f);
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		engine.drawPreviewPageBitmap(bitmap, pageIndex, 0, 0, width, height);
		
		canvas.drawBitmap(bitmap, 0, 0, null);
	}
	
	/**
	 * Only page 0 decides. A square first page counts as not portrait, because the test is
	 * strictly less than.
	 */
	@Override
	protected boolean isPortrait() {
		LordedorOfficeEngine engine = engineView.getEngine();
		int pageWidth = engine.getPageWidth(0);
		int pageHeight = engine.getPageHeight(0);
		
		return pageWidth < pageHeight ? true : false;
	}
	
	@Override
	protected boolean canExportPdf() {
		return false;
	}
	
	@Override
	protected void exportPdfFile(TreeSet pageNo, String filename) {
	}
	
	/**
	 * A square page is neither portrait nor landscape here, so it returns false for either target
	 * orientation.
	 */
	@Override
	protected boolean isSameDirectionWithMedia(int pageIndex,
			boolean isPortrait) {
		LordedorOfficeEngine engine = engineView.getEngine();
		int pageWidth = engine.getPageWidth(pageIndex);
		int pageHeight = engine.getPageHeight(pageIndex);
		
		boolean isSrcPortrait = pageWidth < pageHeight ? true : false;
		boolean isTarPortrait = isPortrait;
		
		boolean isSrcLandscape = pageWidth > pageHeight ? true : false;
		boolean isTarLandscape = !isPortrait;
		
		if(isSrcPortrait)
			return isSrcPortrait == isTarPortrait;
		
		if(isSrcLandscape)
			return isSrcLandscape == isTarLandscape;
				
		return false;
	}
}
