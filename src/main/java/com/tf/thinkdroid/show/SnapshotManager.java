package com.tf.thinkdroid.show;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tf.base.StateFlags;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.graphics.SlideRenderer;
import com.tf.thinkdroid.show.view.SlideBitmaps;
import com.seltatec.io.IoUtil;

import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class manages snapshots.
 */
public final class SnapshotManager {
	
	/**
	 * The activity whose intent supplies the document URI; initialize() replaces the whole
	 * instance when a different activity arrives.
	 */
	private ShowActivity activity;
	
	/**
	 * One cached bitmap per thumbnail slot; set to null by recycleSnapshots(), after which
	 * getSnapshot() only returns null through its catch.
	 */
	private Bitmap[] snapshots;
	/**
	 * Slot order matches slide order: index 0 is the first slide, and only these three slides are
	 * ever saved.
	 */
	static final String[] THUMBNAIL_FILE_NAMES = {"thumbnail1.png", "thumbnail2.png", "thumbnail3.png"};
	
	SnapshotInfo documentInfo;
	/**
	 * Set per slot by saveSnapshot() even when writing failed, so it records an attempt rather
	 * than a successful write.
	 */
	boolean[] thumbnailSaved = new boolean[3];
	private static SnapshotManager instance;
	
	
	private SnapshotManager(ShowActivity activity) {
		this.activity = activity;
		snapshots = new Bitmap[3];
	}
	
	/**
	 * Rebuilding on a new activity drops the cached bitmaps and document info of the old instance
	 * without recycling them.
	 */
	public static synchronized void initialize(ShowActivity activity) {
		ShowLog.checkTime("[SlideSnapshotManager] initSnapShotManger");
		if (instance == null || activity != instance.activity){
			instance = new SnapshotManager(activity);
		}
	}
	
	public static synchronized SnapshotManager getInstance() {
		return instance;
	}
	
	/**
	 * Release snapshots to free up memory.
	 */
	public final void recycleSnapshots() {
		if(snapshots != null){
			for (int i = 0, length = snapshots.length; i < length; ++i) {
				if(snapshots[i] != null){
					snapshots[i].recycle();
					snapshots[i] = null;
				}
			}
			snapshots = null;
		}
	}
	
	/**
	 * Get a snapshot of the document.
	 * The snapshot is loaded from the document directory on first use.
	 */
	public final Bitmap getSnapshot(final int index) {
		Bitmap result = null;
		try {
			String dir = getDocumentDirectory();
			
			// Indexes outside 0..2 and documents not opened from a file URI both yield null rather
			// than an exception.
			if (dir != null && index >= 0 && index < 3) {
				// A failed decode leaves the slot null, so the file is read again on the next
				// call.
				if(snapshots[index] == null){
					snapshots[index] = loadBitmap(dir, THUMBNAIL_FILE_NAMES[index]);
				}
				result = snapshots[index];
			}
		}catch (Exception e) {
			TFLog.error(Category.SHOW, "getSnapshot failed! ignore index : " + index + " :: "+e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Load the snapshot
	 * @param directoryPath path of directory has the snapshot
	 * @param imageName the file name of snapshot
	 * @return the bitmap of snapshot
	 */
	private static Bitmap loadBitmap(String directoryPath, String imageName) {
		Bitmap snapshot = null;
		File imageFile = new File(directoryPath,imageName);
		if (imageFile.exists()) {
			if (imageFile.canRead()) {
				InputStream is = null;
				try {
					is = new BufferedInputStream(new FileInputStream(imageFile));
					
					// read the file and convert to the bitmap to snapshot.
					snapshot = BitmapFactory.decodeStream(is);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if(is != null){
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				TFLog.error(Category.SHOW, "getSnapshot: cann't read a snapshot file("+imageFile.toString()+")");	
			}
		}
		return snapshot;
	}
	

	
	/**
	 * Writes the document info and the thumbnail files again.
	 */
	public final void regenerate(ShowActivity activity) {
		// Cleared first so a slot stays false if the loop below stops early on an exception.
		for(int i=0;i<3;i++)
			thumbnailSaved[i] = false;
		
		String dir = getDocumentDirectory();
		
		// The info file is written before any image so the page count and size match the document
		// being rendered.
		writeDocumentInfo(dir);

		// Thumbnails use the storage page size, not the document paper size that writeDocumentInfo
		// records.
		Dimension paperSize = SlideBitmapStorage.getInstance().pageSize;
		int pw = paperSize.width;
		int ph = paperSize.height;
		// the first three slides are saved as thumbnails in the file system.
		for (int i = 0; i < 3; i++) {
			saveSnapshot(activity, dir, i, pw, ph);
		}
	}
	
	/**
	 * Save information related thumbnail to the file system. The data to be saved are the total number of slides and the slide size.
	 * @param path the path of the thumbnail directory
	 */
	void writeDocumentInfo(String path) {
		if(path != null && FileUtils.ensureDirectory(path)){
			DataOutputStream dos = null;
			
			try {
				File infoFile = new File(path, "info");
				boolean isExist = true;
				
				if(!infoFile.exists()){
					isExist = infoFile.createNewFile();
				}
				
				if(isExist && infoFile.canWrite()){
					dos = new DataOutputStream(new FileOutputStream(infoFile));
			
					final DocumentHolder docHolder = activity.getShowState().getDocument().holder;
					int count = docHolder.getSlideCount();
					final Dimension paperSize = docHolder.document.getPageSetup()._paperSize;
					
					dos.writeInt(count);
					dos.writeInt((int)paperSize.getWidth()); 
					dos.writeInt((int)paperSize.getHeight());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(dos != null){
					try {
						dos.flush();
						dos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Save image of a slide to the thumbnail file
	 * @param activity the instanceof showactivity for render image of the slide
	 * @param path the path to save thumbnail file
	 * @param index the number of slide
	 * @param width the width of thumbnail image
	 * @param height the height of thumbnail height
	 */
	void saveSnapshot(ShowActivity activity, String path, int index, int width, int height){
 		if (path != null && FileUtils.ensureDirectory(path)) 
		{
			// the image format of snapshot should be PNG
			FileOutputStream fos = null;
			Bitmap pageImage = null;

			try {
				// The name is appended directly to the path, so path must end with a separator,
				// unlike the File(parent, child) form used for reading.
				File imageFile = new File(path + THUMBNAIL_FILE_NAMES[index]);
				boolean ok = true;

				if (!imageFile.exists()) {
					ok = imageFile.createNewFile();
				}

				if (ok && imageFile.canWrite()) {
					// Rendering happens only after the file was created or found writable; a null
					// bitmap leaves an empty or stale file in place.
					pageImage = activity.renderSlideBitmap(index, width, height);
					if (pageImage != null) {
						fos = new FileOutputStream(imageFile);
						pageImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
					}
					if (index == 0) {
						// Copies the file as it is after compress but while fos is still open, so
						// unflushed bytes may be missing from the copy.
						copyToThumbnail(imageFile, path);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// closes the current output stream.
				IoUtil.closeQuietly(fos);
				
				if(pageImage != null){
					// The rendered bitmap is owned here and recycled after compression; callers
					// must not keep it.
					pageImage.recycle();
				}
			} 

			thumbnailSaved[index] = true;
			
			// The broadcast fires only once the copied thumbnail.png exists, and carries the
			// original intent extras so receivers can tell which document it concerns.
			if (!StateFlags.isStateTwo()) {
				String docPath = getDocumentDirectory();
				if( docPath != null){
					File infoFile = new File(docPath + "thumbnail.png");
					if (infoFile.exists()) {
						Intent intent = new Intent();
						intent.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
						if (this.activity.getIntent().getExtras() != null) {
							intent.putExtras(this.activity.getIntent().getExtras());
						}
						this.activity.sendBroadcast(intent);
					}
				}
			}
		}
	}
	
	/**
	 * Get the information of the thumbnail set
	 * @return the information of the thumbnail set
	 */
	SnapshotInfo getDocumentInfo() {
		
		// Read at most once; a null result (no directory or unreadable file) is retried on the
		// next call.
		if (documentInfo == null) {
			// get the information of thumbnails from the file system.
			String dir = getDocumentDirectory();
			if (dir != null) {
				documentInfo = readDocumentInfo(dir);
			}
		}
		return documentInfo;
	}
	
	/**
	 * Read the information of the thumbnail set from the file system
	 * @param thumbnailDirectory the path of thumbnail directory
	 * @return the information of the thumbnail set
	 */
	 private static SnapshotInfo readDocumentInfo(String thumbnailDirectory) {
		 DataInputStream dis = null;
		 SnapshotInfo snapshotInfo = null;
		 
		 try{
			 File thumbnailInfo = new File(thumbnailDirectory, "info");
			 if (thumbnailInfo.exists()) {
				 if (thumbnailInfo.canRead()) {
					 dis = new DataInputStream(new FileInputStream(thumbnailInfo));
					 int count = dis.readInt();
					 int width = dis.readInt();
					 int height = dis.readInt();
					 snapshotInfo = new SnapshotInfo(count, width, height);
				 } else {
					 TFLog.error(Category.SHOW, "readDocumentInfo: cann't read the document info file("+thumbnailInfo.toString()+")");	
				 }
			 }
		 }catch (Exception e) {
			 e.printStackTrace();
		 } finally{
			 if(dis != null){
				 try {
					 dis.close();
				 } catch (IOException e) {
					 e.printStackTrace();
				 }
			 }
		 }
		return snapshotInfo;
	}
	
	/**
	 * @return the path of document directory
	 */
	String getDocumentDirectory() {
		String dir = null;
		
		Intent intent = activity.getIntent();
		Uri uri = intent == null ? null : intent.getData();
		
		// Only file URIs have a document directory; content URIs and other schemes give null,
		// which disables all snapshot I/O. A URI without a scheme throws here.
		if(uri != null && uri.getScheme().equals("file")){
			dir = FileUtils.getMessagePartPath(activity, uri);
		}
		return dir;
	}
	
	private static void copyToThumbnail(File imageFile, String path){
		FileOutputStream fos = null;
		FileInputStream fis = null;
		try {

			File thumbnailFile = new File(path + "thumbnail.png");
			boolean ok = true;
			if (!thumbnailFile.exists()) {
				ok = thumbnailFile.createNewFile();
			}

			if (ok && thumbnailFile.canWrite()) {
				fis = new FileInputStream(imageFile);
				fos = new FileOutputStream(thumbnailFile);
				byte[] buffer = new byte[1024];
				int n = 0;
				// Streams are closed only on success; an exception in the loop leaves both open.
				while ((n = fis.read(buffer)) > 0) {
					fos.write(buffer, 0, n);
				}
				fis.close();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Render a image of page
	 */
	public static void renderSnapshot(Context context, Slide slide, int pageNumber, String dir, int imageWidth, int imageHeight){
		// the image format of snapshot should be PNG
		FileOutputStream fos = null;
		Bitmap pageImage = null;
		try {
			File imageFile = new File(dir + THUMBNAIL_FILE_NAMES[pageNumber]);
			boolean ok = true;

			if (!imageFile.exists()) {
				ok = imageFile.createNewFile();
			}

			if (ok && imageFile.canWrite()) {

				pageImage = SlideBitmaps.renderSlideBitmapFit(new SlideRenderer(context), slide, imageWidth, imageHeight, SlideBitmapStorage.bitmapConfig);
				if (pageImage != null) {
					fos = new FileOutputStream(imageFile);
					pageImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
				}

				if (pageNumber == 0) {
					copyToThumbnail(imageFile, dir);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// closes the current output stream.
			IoUtil.closeQuietly(fos);
			if (pageImage != null) {
				pageImage.recycle();
			}
		}
	}
	
	/**
	 * save document information in document thumbnail folder.
	 * 
	 * @param pageCount
	 *            - the total count of pages.
	 * @param docSize
	 *            - document page size.
	 * @param thumbnailDirPath
	 *            - the <code>String</code> of thumbnail directory path.
	 */
	public static void saveDocumentInfo(final int pageCount, final Dimension docSize, final String thumbnailDirPath) {
		DataOutputStream dos = null;
		try {
			File infoFile = new File(thumbnailDirPath, "info");
			// An existing file is overwritten from the start by FileOutputStream.
			boolean ok = !infoFile.exists() ? infoFile.createNewFile() : true;

			if (ok && infoFile.canWrite()) {
				dos = new DataOutputStream(new FileOutputStream(infoFile));
				dos.writeInt(pageCount);
				dos.writeInt((int) docSize.getWidth());
				dos.writeInt((int) docSize.getHeight());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dos != null) {
				try {
					dos.flush();
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the first thumbnail file name, whatever the index is.
	 */
	 public static String getThumbnailName(int index) {
		return THUMBNAIL_FILE_NAMES[0];
	}
	 
}
