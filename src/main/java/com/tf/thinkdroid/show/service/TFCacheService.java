/*
 * Started-only Android service that caches slide thumbnails for presentation files. Each start
 * intent does one of two things: it queues a single path for CacheWorker through pendingPaths, or
 * it stores an array in paths for the cleanup thread. It then starts the chosen thread if it is
 * new, or notifies it if it is waiting. createCache reads a document through DocumentHolder and
 * ShowReader, saves the slide count and paper size, and renders up to three screen-sized
 * thumbnails. deleteStaleCaches removes cached presentation directories that match none of a set
 * of paths.
 */
package com.tf.thinkdroid.show.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.awt.AwtToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentNameGenerator;
import com.tf.io.XFile;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.ShowFormat;
import com.tf.show.filter.ShowReader;
import com.tf.show.filter.ShowReaderFactory;
import com.tf.thinkdroid.common.app.CachePathHelper;
import com.tf.thinkdroid.common.system.DisplayUtils;
import com.tf.thinkdroid.common.util.ResolutionHolder;
import com.tf.thinkdroid.common.util.ThinkDroidFontInfoUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.show.SnapshotManager;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TFCacheService extends Service {
	
	private CacheWorker worker;
	private CleanupThread cleanupWorker;
	/**
	 * onStartCommand offers String paths to this queue on the main thread, and CacheWorker polls
	 * them. The concurrent queue lets both sides use it without a lock.
	 */
	Queue pendingPaths;
	/**
	 * Each TYPE 1 intent replaces this array.
	 */
	String[] paths;

	public TFCacheService() {
		super();
		this.worker = new CacheWorker(this);
		this.cleanupWorker = new CleanupThread(this);
		this.pendingPaths = new ConcurrentLinkedQueue();
	}

	/**
	 * Renders thumbnails of the first slides of a presentation into its cache directory.
	 */
	static void createCache(TFCacheService service, String path) {
		// Any Throwable from the steps below is caught and logged at the end. One unreadable file
		// therefore returns normally, and the worker loop keeps running.
		try {
			String uriString = toUriString(path);

			CachePathHelper.disableExternalStorage(true);
			CachePathHelper helper = new CachePathHelper(
					service, uriString);

			String dir = helper.getDirectory();
			File runnablepptx = new File(dir);
			// A missing directory is created and filled. An existing directory is skipped only
			// when thumbnail 0 is present; otherwise its thumbnails are rendered again.
			if (!runnablepptx.exists()) {
				runnablepptx.mkdirs();
			} else {
				// already cached when the first thumbnail exists
				File slide0 = new File(dir + SnapshotManager.getThumbnailName(0));
				if (slide0.exists()) {
					return;
				}
			}

			DocumentHolder docHolder = new DocumentHolder(helper,  path, false, false, null, null);

			// Thrown so that the outer catch logs it, which ends the method before any reading.
			if (docHolder.session == null) {
				throw new NullPointerException("DocumentSession is null");
			}

			if (DebugLog.isDebugEnabled()) {
				DebugLog.debugTagged("OpenTask" ,
						"#open ::  " + docHolder.filePath);
			}

			final long started = System.currentTimeMillis();

			docHolder.document = new ShowDoc();

			DocumentContext.createWithSession(docHolder.document, docHolder.session);
			RoBinary binary = docHolder.session.getBinary();
			// The read and the property fetch each have their own catch. A failed or partial read
			// still goes on to use whatever slides the document holds.
			try {
				ShowReader reader = ShowReaderFactory.createReader(binary, docHolder.session);
				if (DebugLog.isDebugEnabled()) {
					DebugLog.debugTagged("OpenTask","#reader ::  " + reader);
				}
                reader.addListener(docHolder);
                try {
                    reader.read(binary, docHolder.document);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                try {
                	docHolder.document.properties = reader.getDocument();
                } catch (Throwable t) {
                	t.printStackTrace();
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			final long taken = (System.currentTimeMillis() - started);

            if (DebugLog.isDebugEnabled()) {
				DebugLog.debugTagged("OpenTask","#taken time to load completely ::  " + taken);
			}
			final DocumentContext docCtx = DocumentContext.get(docHolder.document);
			docCtx.setNewFile(false);
			docCtx.setFilePath(docHolder.filePath);
			final DocumentNameGenerator nameGen = DocumentNameGenerator.getInstance();
			docCtx.setDocumentName(nameGen.generateName(3, docHolder.filePath));
			docCtx.setImportFilter(ShowFormat.getFormatCode(docHolder.filePath, docHolder.session, binary));
			ShowDoc doc = docHolder.document;
			ArrayList slides = doc.getSlides();
			final int numberOfSlides = slides.size();

			// Saved before any thumbnail, so this information exists even if rendering fails
			// later.
			SnapshotManager.saveDocumentInfo(numberOfSlides, docHolder.document.getPageSetup()._paperSize, dir);

			Dimension resolution = docHolder.getScaledPageSize(1.0F);
			
			int width = resolution.width;
			int height = resolution.height;
			DisplayMetrics dm = service.getResources().getDisplayMetrics();
			float screenWidth;
			float screenHeight;
			// Orders the screen sides so that screenWidth is the longer one in either orientation.
			if (dm.heightPixels > dm.widthPixels) {
				screenWidth = dm.heightPixels;
				screenHeight = dm.widthPixels;
			} else {
				screenWidth = dm.widthPixels;
				screenHeight = dm.heightPixels;
			}
			float scalingBound = 800.0F;
			// The shorter screen side, capped at 800 pixels. For example, 1080x1920 gives 800 and
			// 720x1280 gives 720.
			int targetBound = (int) Math.min(Math.min(screenWidth, screenHeight), scalingBound);

			// fit the longer side of the slide into the target bound
			float scale;
			// The longer slide side sets the scale, and a square slide uses its height. For
			// example, 960x720 with a bound of 800 gives a scale of 0.8333 and an 800x600
			// thumbnail.
			if (height < width) {
				scale = (float) targetBound / (float) width;
			} else {
				scale = (float) targetBound / (float) height;
			}

			float newWidth = Math.round((float) width * scale);
			float newHeight = Math.round((float) height * scale);

			Dimension thumbnailSize = new Dimension(
					(int) newWidth, (int) newHeight);
			final int PREFETCH = 3;
			// Only the first min(slide count, 3) slides are loaded and rendered. Index i names
			// each file, so slide 0 produces the thumbnail that the early-return check looks for.
			for (int i = 0, length = Math.min(numberOfSlides, PREFETCH); i < length; i++) {
				Slide ie = (Slide) slides.get(i);
				ie.load();
				SnapshotManager.renderSnapshot(service, ie, i, dir,
						thumbnailSize.width, thumbnailSize.height);
			}

			// Runs only when every earlier step succeeded, because a throw jumps straight to the
			// outer catch.
			DocumentContext.get(doc).setDocumentSession(null);
			DocumentContext.remove(doc);

		} catch (Throwable t) {
			TFLog.debug(Category.SHOW, "cound not open file", t);
		}
	}

	/**
	 * Deletes the cached presentation directories that belong to none of the given paths.
	 */
	static void deleteStaleCaches(TFCacheService service, String[] paths) {
		// The cache root is the parent of the message-part path built from the first entry that is
		// not a directory. If every entry is a directory, or the array is empty, cacheRoot stays
		// null and nothing is deleted.
		ArrayList cachedFiles = new ArrayList();
		int length = paths.length;
		String cacheRoot = null;
		for (int i = 0; i < length; i++) {
			if (!new File(paths[i]).isDirectory()) {
				String cachePath = FileUtils.getMessagePartPath(service, Uri.parse(toUriString(paths[i])));
				cacheRoot = new File(cachePath).getParent();
				break;
			}
		}
		if (cacheRoot != null) {
			File[] files = new File(cacheRoot).listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					cachedFiles.add(files[i].getPath());
				}
			}
		}
		// For each given path, the first cached entry that contains it as a substring is taken off
		// the delete list. At most one entry is kept per path.
		for (int i = 0; i < length; i++) {
			for (int j = 0; j < cachedFiles.size(); j++) {
				if (((String) cachedFiles.get(j)).contains(paths[i])) {
					cachedFiles.remove(j);
					break;
				}
			}
		}
		// Drops entries that are not .ppt or .pptx names. The index does not advance after a
		// removal, because the next entry shifts into that slot.
		int index = 0;
		while (index < cachedFiles.size()) {
			String name = ((String) cachedFiles.get(index)).toLowerCase();
			if (!name.endsWith(".pptx") && !name.endsWith(".ppt")) {
				cachedFiles.remove(index);
				continue;
			}
			index++;
		}
		for (int i = 0; i < cachedFiles.size(); i++) {
			File file = new File((String) cachedFiles.get(i));
			service.deleteRecursively(file);
			file.delete();
		}
		cachedFiles.clear();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		// Installs process-wide toolkit and font singletons before any document is read. The
		// display width in dp is rounded by adding 0.5 and truncating, so 360.4 becomes 360 and
		// 360.6 becomes 361.
		AwtToolkit.instance = new ResolutionHolder();
		AwtToolkit.setValue(new Float(DisplayUtils.getDisplayWidthDp(((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()) + 0.5f).intValue());
		FontManager.setFontManager(new AndroidFontManager());
		FontInfoUtils.setFontInfoUtils(new ThinkDroidFontInfoUtils());
	}
 
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Thread work = null;

		// A missing TYPE extra counts as 1, so the intent is treated as a cleanup request and PATH
		// must hold an array. Any other TYPE value queues a single path string.
		if (intent.getByteExtra("TYPE", (byte) 1) == 1) {
			this.paths = (String[]) intent.getExtras().get("PATH");
			work = this.cleanupWorker;
		} else {
			String path = (String) intent.getExtras().get("PATH");
			this.pendingPaths.offer(path);
			work = this.worker;
		}

		// A NEW thread is started, and a WAITING thread is notified under its own monitor,
		// matching the wait in CacheWorker. In any other state nothing is done here.
		Thread.State state = work.getState();

		if (state == Thread.State.NEW) {
			work.start();
		} else {
			if (state == Thread.State.WAITING) {
				synchronized (work) { work.notify(); }
			}
		}

		// Asks the system to restart the service and redeliver the intent if the process is
		// killed.
		return START_REDELIVER_INTENT;
	}


	@Override
	public void onDestroy() { }
	
	/**
	 * Converts a path to an ASCII URI string through XFile, URL and URI. Returns null if either
	 * conversion throws.
	 */
	private static String toUriString(String pathFile) {
		XFile file = new XFile(pathFile);
		String uriString = null;
		try {
			uriString = file.toURL().toURI().toASCIIString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return uriString;
	}
	
	/**
	 * Walks the tree depth first and deletes each plain file it finds.
	 */
	private void deleteRecursively(File rootFile) {
		File[] files;
		
		files = rootFile.listFiles();
		try {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					this.deleteRecursively(files[i]);
				} else {
					files[i].delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
