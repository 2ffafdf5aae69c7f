/*
 * Declares the operations a local document engine must offer: setup and teardown, opening,
 * creating and saving documents, inserting pages and images, rendering page extracts and
 * thumbnails, and page, sheet and slide-note queries. OfficeBaseService obtains one implementation
 * per bound intent and passes it to its binder stubs.
 */
package com.tf.thinkdroid.common.service;

import android.graphics.Bitmap;

// local interface for local converter
public interface DocumentConverter {
	boolean	initialize(boolean workingFolder);
	void	unInitialize();
	int		openDocument(String path, float workPageWidth,
		                    int startPage, int endPage, String password,long options);
	int		cancel();

	Bitmap 	getThumbnail(String path);
	boolean newDocument(int officetype, int con);
	int		saveDocument(String saveFileName);
	int		insertPageAfter(int pageIndex);
	int		insertImage(int pageIndex, String imageFile, Bitmap image);
	PageExtractResult getPageExtract(int pageNo, int width, int height,String path, int imgType, boolean exclusiveImage);
	int		getTotalPageNum();
	int		getDocumentType();
	int		getSheetPageOfPage(int pageNo);
	int		getSheetNumOfPage(int pageNo);
	int		getSheetCount();
	String	getSheetName(int sheetIndex);
	String 	getSheetNameWithIndex(int sheetIndex);
  public void closeDocument();
  
  public String getSlideNoteString(int index);

}
