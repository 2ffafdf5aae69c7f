/*
 * Renders document pages one by one into a reused bitmap and saves each as a PNG in the target
 * directory, adding every saved file to the caller's list. Between pages it stops on low memory or
 * when the owning task is cancelled, and it publishes progress through that task. The memory
 * monitor's limit is raised for the run and lowered again on both exit paths.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.graphics.Bitmap;

import com.tf.ni.Bounds;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.util.WriteMemoryMonitor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

class WriteViewerShareHandler$PageImageMaker {
	private AbstractWriteActivity activity;
	WriteViewerShareHandler$ImageExporter asyncTask;
	private WriteInterface writeInterface;
	private int docId;
	private int dpi;
	private String directory;
	private Bitmap pageBitmap;
	private int prevWidth;
	private int prevHeight;
	private Bounds pageBounds;

	public WriteViewerShareHandler$PageImageMaker(WriteViewerShareHandler$ImageExporter asyncTask, AbstractWriteActivity activity,
			WriteInterface writeInterface, int docId, boolean isHighResolution,
			String directory) {
		this.activity = activity;
		this.asyncTask = asyncTask;
		this.writeInterface = writeInterface;
		this.docId = docId;
		if(isHighResolution) {
			// Resolution used below to convert page twips to pixels.
			dpi = 150;
		} else {
			dpi = 72;
		}
		this.directory = directory;
		this.pageBounds = new Bounds();
	}
	
	/*
	 * This method make images per page and gets whether all pages were successfully processed.
	 */
	public boolean make(int fromIndex, int count, List<File> targets) {
		boolean finished = true;
		WriteMemoryMonitor memMonitor = activity.getMemoryMonitor();
		if(memMonitor != null) {
			// The limit is raised for the export and set back to 400 before every return.
			memMonitor.setLimitedMemory(500);
			memMonitor.onResume();
		}
		
		for(int page = 0;page < count;page++) {
		    // stop when memory is low
            if (activity.isLowMemory()) {
                activity.showLowMemoryDlg();
                finished = false;

				if(memMonitor != null) {
					memMonitor.onPause();
					memMonitor.setLimitedMemory(400);
				}
                return finished;
            }
            
			int pixWidth, pixHeight;
			
			//get page size in twips
			writeInterface.getPageBounds(docId, page, pageBounds);

			//calculate size in pixel			
			pixWidth = (int)(pageBounds.getWidth() * dpi / 1440.0);
			// Twips are 1/1440 inch: a 12240-twip width gives 12240*150/1440 = 1275 px at 150 dpi
			// and 612 px at 72 dpi; the cast truncates.
			pixHeight = (int)(pageBounds.getHeight() * dpi / 1440.0);
			
			//recreate the bitmap only when the page size changes
			if (pixWidth != prevWidth || pixHeight != prevHeight || pageBitmap == null) {
				if (pageBitmap != null) {
					// The old bitmap is freed before a different size is allocated, since an
					// ARGB_8888 bitmap takes four bytes per pixel.
					pageBitmap.recycle();
				}
				pageBitmap = Bitmap.createBitmap(pixWidth, pixHeight, Bitmap.Config.ARGB_8888);
				
				prevWidth = pixWidth;
				prevHeight = pixHeight;
			}
			
			writeInterface.drawPage(docId, pageBitmap, page, pixWidth, pixHeight);
			
			BufferedOutputStream bOut = null;
			// Names come from the clock and the page, so pages saved in the same millisecond keep
			// their own files.
			String fileName = System.currentTimeMillis() + "_" + (page + 1) + ".png"; 
			File file = new File(directory, fileName);
			try {
				bOut = new BufferedOutputStream(new FileOutputStream(file));
			
				// PNG is lossless, so the quality argument is ignored.
				pageBitmap.compress(Bitmap.CompressFormat.PNG, 0, bOut);
			
				bOut.close();
				
				// A file is listed only after it is fully written; a failure marks the run
				// unfinished, but later pages are still drawn.
				targets.add(file);
			} catch (Exception e) {
				finished = false;
				e.printStackTrace();
			}
						
			// Progress reports the zero-based page index, so the last page reports count - 1.
			if(asyncTask.isCancelled()) {
				finished = false;
				break;
			} else {
				asyncTask.updateProgress(page);
			}
		}

		if(memMonitor != null) {
			memMonitor.onPause();
			memMonitor.setLimitedMemory(400);
		}
		
		return finished;
	}
}
