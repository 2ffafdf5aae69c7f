/*
 * Opens a PDF and serves its pages to a viewer, passing rendering, text-layout and link-scanning
 * work to three background threads that are each started on their first request. Each thread waits
 * on its own task object: the start methods overwrite the task's fields, set its pending flag and
 * notify, so a worker only ever picks up the latest request. Cancelling is done through per-thread
 * flags, which isReady reads by checking which thread is calling. The render results fill a page
 * table, which later supplies scaled bitmaps, text blocks for selection and extraction, annotation
 * marks, links and the coordinate matrices used to map between page space and view space. open
 * must run before the page methods, and release stops and joins the workers before it closes the
 * document and drops the caches.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.tf.thinkdroid.pdf.blocker.PageLayout;
import com.tf.thinkdroid.pdf.blocker.CharBox;
import com.tf.thinkdroid.pdf.blocker.LineStat;
import com.tf.thinkdroid.pdf.blocker.RegionGroup;
import com.tf.thinkdroid.pdf.blocker.Point2;
import com.tf.thinkdroid.pdf.blocker.Block;
import com.tf.thinkdroid.pdf.blocker.TextBlocker;
import com.tf.thinkdroid.pdf.blocker.TextRegion;
import com.tf.thinkdroid.pdf.blocker.ContentItem;
import com.tf.thinkdroid.pdf.blocker.TextRow;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.acroform.AnnotationManager;
import com.tf.thinkdroid.pdf.acroform.AcroForm;
import com.tf.thinkdroid.pdf.render.XYRect;
import com.tf.thinkdroid.pdf.render.ClipMarker;
import com.tf.thinkdroid.pdf.render.GroupElement;
import com.tf.thinkdroid.pdf.render.ImageElement;
import com.tf.thinkdroid.pdf.render.RenderedBitmap;
import com.tf.thinkdroid.pdf.render.RenderObject;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.RenderedFont;
import com.tf.thinkdroid.pdf.render.Background;
import com.tf.thinkdroid.pdf.render.CancelToken;
import com.tf.thinkdroid.pdf.render.Resizable;
import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.TextRun;

import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public final class PageRenderer extends DocumentInfo implements Resizable, CancelToken {
   /**
    * Thread currently inside getPageText; setSize and isReady treat calls from this thread
    * specially, and isRenderThread compares against it.
    */
   private Thread renderingThread;
   /**
    * Progress and cancel target for the getPageText thread; getPageText sets it to null, so events
    * raised during that draw are dropped and its cancel check reports false.
    */
   private Resizable renderListener;
   /**
    * Listener saved by saveState and put back by restoreState.
    */
   private Resizable savedListener;
   /**
    * Receives progress events through setSize and answers isReady for threads that are none of the
    * workers.
    */
   public Resizable listener;
   public int pageCount;
   /**
    * Compared with activePage in setSize and checkMemory, and checked by startRender when deciding
    * whether a new request cancels the running render.
    */
   int currentPage;
   /**
    * Page the text thread last started; startTextRender cancels the running job only when a
    * request names a different page.
    */
   int textPageNumber;
   /**
    * Page the scan thread last started; used the same way by startScan.
    */
   int scanPageNumber;
   int renderMarkerA;
   int renderMarkerB;
   /**
    * Per-page slots holding element lists, tiles, bitmaps, blockers, matrices and links.
    */
   public PageTable pageStore;
   /**
    * Annotation store, filled by loadPage and read by isPageLocked and buildAnnotations.
    */
   public AnnotationManager blockerCache;
   /**
    * Form state read from the catalog by open; loadPage passes it to the annotation store only
    * while AnnotationManager is enabled.
    */
   AcroForm cpdfState;
   /**
    * Cancel flag for the render thread; set by startRender and markPageFailed, read through
    * isReady only on that thread.
    */
   public boolean renderCancelled;
   /**
    * Cancel flag for the text thread; the worker clears it at the start of each job, and
    * startTextRender sets it when a newer request supersedes the job.
    */
   public boolean textCancelled;
   /**
    * Cancel flag for the scan thread; it follows the same protocol as textCancelled.
    */
   public boolean scanCancelled;
   /** Set to draw pages without their annotations. */
   public boolean noAnnotations;
   Thread renderThread;
   Thread textThread;
   Thread scanThread;
   /**
    * Memory figure checkMemory measures the page store against, after subtracting the caller's
    * buffer and a fixed 500000 margin.
    */
   int memoryBudget;
   /**
    * Page cache size requested by the caller, clamped by the constructor to 1..cacheLevel.
    */
   int maxCachedPages;
   int minRenderArea;
   int maxRenderArea;
   /**
    * Passed to computeScale when getBitmap makes a scaled copy; the constructor sets it to 50000.
    */
   public int renderDpi;
   public boolean fitToPage;
   /**
    * Compared with the config of a stored bitmap; a bitmap made under another config is not
    * returned by getCachedBitmap.
    */
   public Background renderConfig;
   /**
    * Page index to WeakReference of a view, so a view that is no longer referenced elsewhere can
    * be collected.
    */
   public Hashtable pageViews;
   /**
    * Holds the most recent full render; getCachedBitmap may fall back to it, and loadPage
    * snapshots it for pages the store already reports ready.
    */
   com.tf.thinkdroid.pdf.render.PageRenderer lastRender;
   /**
    * Counts getCachedBitmap calls that could use lastRender; only the fourth and later such calls
    * return its bitmap.
    */
   private int zoomCounter;
   com.tf.thinkdroid.pdf.render.PageRenderer scratchRender;
   /**
    * Drawing target that drawAnnotations fills with elements, page size and base matrix; its
    * output is this object, so its events come back through setSize.
    */
   public CachingRenderer renderContext;
   /**
    * Page of the latest render request; startRender sets it before posting, and setSize,
    * getPageSize, getCachedBitmap and checkMemory read it.
    */
   int activePage;
   /**
    * Mailbox shared with the render thread; setRenderConfig and redrawCurrentPage re-post its last
    * contents.
    */
   RenderTask renderTask;
   /**
    * Copy of renderTask made by saveState and re-posted and cleared by restoreState.
    */
   RenderTask pendingRender;
   TextTask textTask;
   private TextTask pendingTextTask;
   ScanTask scanTask;
   private ScanTask pendingScanTask;
   /**
    * Static, so the tier computed by the newest constructor applies to every instance; on API
    * levels below 21 it keeps its current value.
    */
   private static int cacheLevel = 7;
   private final int maxScanTime = 1500;
   /**
    * Serializes use of renderContext between getPageText and loadPage, because both draw into it
    * and read its elements afterwards.
    */
   ReentrantLock renderLock = new ReentrantLock();
   /**
    * Consecutive page numbers of the visible range, in ascending order, which lets markPageFailed
    * use binarySearch on it.
    */
   private int[] cachedPageIds = new int[0];
   /**
    * Page index to scaled Bitmap made by getBitmap; pages outside the visible range are recycled
    * and removed by setVisiblePageRange.
    */
   private Hashtable bitmapCache = new Hashtable();
   /**
    * Pages that markPageFailed recorded; findUncachedPage skips them so that a failing page is not
    * picked again.
    */
   private Vector failedPages = new Vector();
   /**
    * Set by setSuspended; while it is false, findUncachedPage always returns 0.
    */
   private boolean pageCacheEnabled;

   /**
    * Sets up limits and the shared drawing context but opens no document; a zero or negative
    * argument selects the default for that limit.
    */
   public PageRenderer(int memoryAvailable, int pageCache, int minRenderLimit, int maxRenderLimit, boolean fitToPage, Background config) {
      super(null);
      this.memoryBudget = memoryAvailable;
      // On API level 21 and later the cache tier follows the heap ceiling: for example, a 384 MB
      // maxMemory gives 5, and a 200 MB one gives 3.
      if(Build.VERSION.SDK_INT >= 21) {
         long maxMem = Runtime.getRuntime().maxMemory();
         // Converts bytes to whole megabytes before the tier comparison.
         maxMem /= 1048576L;
         if(maxMem >= 512L) {
            cacheLevel = 7;
         } else if(maxMem > 256L) {
            cacheLevel = 5;
         } else {
            cacheLevel = 3;
         }
      }

      // A caller value above the tier is clamped to it: with cacheLevel 5, asking for 9 pages
      // gives 5, and asking for 0 pages also gives 5.
      if(pageCache > 0 && pageCache <= cacheLevel) {
         this.maxCachedPages = pageCache;
      } else {
         this.maxCachedPages = cacheLevel;
      }

      if(minRenderLimit > 0) {
         this.minRenderArea = minRenderLimit;
      } else {
         this.minRenderArea = 500000;
      }

      if(maxRenderLimit > 0) {
         this.maxRenderArea = maxRenderLimit;
      } else {
         this.maxRenderArea = 2000000;
      }

      this.renderDpi = 50000;
      this.fitToPage = fitToPage;
      this.renderConfig = config;
      this.pageViews = new Hashtable();
      this.lastRender = new com.tf.thinkdroid.pdf.render.PageRenderer();
      this.zoomCounter = 0;
      this.scratchRender = new com.tf.thinkdroid.pdf.render.PageRenderer();
      this.renderContext = new CachingRenderer(this);
      // Routes the context's progress callbacks into this object's setSize, which decides whether
      // to forward them.
      this.renderContext.output = this;
      this.activePage = 0;
   }

   /**
    * Returns a scaled copy of the page's stored bitmap, making it on first request and keeping it
    * in bitmapCache. Returns null when the page has no stored bitmap or when the stored one has
    * been recycled.
    */
   public final Bitmap getBitmap(int pageIndex) {
      Bitmap b = null;
      if(this.bitmapCache != null) {
         // Holding the cache lock across the lookup and the insert means two threads can't both
         // build a copy for the same page; putBitmap re-enters the same monitor.
         synchronized(this.bitmapCache) {
            b = (Bitmap)this.bitmapCache.get(pageIndex);
            if(b == null && this.pageStore != null) {
               RenderedBitmap pageBmp = this.pageStore.getBitmap(pageIndex);
               if(pageBmp != null) {
                  Bitmap source = pageBmp.bitmap;
                  if(source != null) {
                     // Locking the source bitmap keeps the recycled check and the scaling
                     // together, so the source can't be recycled in between by code that locks it
                     // the same way.
                     synchronized(source) {
                        if(!source.isRecycled()) {
                           // computeScale turns the stored values and renderDpi into a size array
                           // whose entries 1 and 2 are the target width and height.
                           int[] size = com.tf.thinkdroid.pdf.render.PageRenderer.computeScale(this.pageStore.getLevel(pageIndex), this.pageStore.getSize(pageIndex), this.renderDpi);
                           b = Bitmap.createScaledBitmap(source, size[1], size[2], true);
                           this.putBitmap(pageIndex, b);
                        }
                     }
                  }
               }
            }
         }
      }

      return b;
   }

   /**
    * Posts a request to the render thread, starting the thread on the first request unless that
    * request is command 1, which release sends to stop it. Only the latest request survives,
    * because the task fields are overwritten in place.
    */
   private void startRender(int cmd, int pageIndex, int view_top_px, int view_top_py, int view_width_px, int view_width_py, int view_offset_px, int view_offset_py, boolean zoom_to_fit, boolean render_image) {
      if(this.renderThread == null && cmd != 1) {
         this.renderTask = new RenderTask(this, (byte)0);
         this.renderThread = new RenderThread(this);
         this.renderThread.setPriority(5);
         this.renderThread.start();
      }

      // Command 2 cancels the running render only for a different page, and only if that page has
      // no element data, lacks a blocker while an image is wanted, or the current page is already
      // ready; commands 1 and 3 always cancel, and other commands never do.
      if(cmd == 2) {
         if(pageIndex != this.currentPage) {
            if(this.pageStore.getData(pageIndex) == null) {
               this.renderCancelled = true;
            } else if(this.pageStore.getBlocker(pageIndex) == null && render_image) {
               this.renderCancelled = true;
            } else if(this.pageStore.isReady(this.currentPage)) {
               this.renderCancelled = true;
            }
         }
      } else if(cmd == 1) {
         this.renderCancelled = true;
      } else if(cmd == 3) {
         this.renderCancelled = true;
      }

      // The active page changes before the request is posted. setSize uses it to drop events
      // from a page that is no longer shown.
      this.activePage = pageIndex;
      // The pending flag records the request even if the worker isn't waiting yet, so a notify
      // that arrives before wait is not lost.
      synchronized(this.renderTask) {
         this.renderTask.pending = true;
         this.renderTask.command = cmd;
         this.renderTask.page = pageIndex;
         this.renderTask.viewTopX = view_top_px;
         this.renderTask.viewTopY = view_top_py;
         this.renderTask.viewWidthX = view_width_px;
         this.renderTask.viewWidthY = view_width_py;
         this.renderTask.viewOffsetX = view_offset_px;
         this.renderTask.viewOffsetY = view_offset_py;
         this.renderTask.zoomToFit = zoom_to_fit;
         this.renderTask.renderImage = render_image;
         this.renderTask.notify();
      }
   }

   /**
    * Posts a request to the text thread, which builds the page's text blocker through
    * prepareBlocks. The thread and its task are created lazily on the first request other than
    * command 1.
    */
   private void startTextRender(int cmd, int pageIndex, int view_top_px, int view_top_py, int view_width_px, int view_width_py, int view_offset_px, int view_offset_py, boolean zoom_to_fit) {
      if(this.textThread == null && cmd != 1) {
         this.textTask = new TextTask(this, (byte)0);
         this.textThread = new Thread() {
            @Override
            public void run() {
               TextTask task = PageRenderer.this.textTask;
               while(true) {
                  int command;
                  int page;
                  synchronized(task) {
                     try {
                        // The loop guards against spurious wake-ups; an interrupt ends the thread.
                        while(!task.pending) {
                           task.wait();
                        }
                     } catch (InterruptedException e) {
                        return;
                     }

                     // Clearing pending and copying the fields while holding the lock means a
                     // request posted during the job is seen on the next turn and not merged with
                     // the current one.
                     task.pending = false;
                     command = task.command;
                     page = task.page;
                  }

                  // Command 1 ends the worker, so release can join it.
                  if(command == 1) {
                     return;
                  }

                  // Clears the flag before the job, so a cancel aimed at the previous job does not
                  // stop this one; a cancel posted after this point does stop it.
                  PageRenderer.this.textCancelled = false;
                  PageRenderer.this.textPageNumber = page;
                  PageRenderer.this.prepareBlocks(page);
               }
            }
         };
         this.textThread.setPriority(5);
         this.textThread.start();
      }

      // Command 1 always cancels; commands 2 and 3 cancel only when the requested page differs
      // from the one being worked on, so repeated requests for the same page let the job finish.
      if(cmd == 1) {
         this.textCancelled = true;
      } else if(cmd == 2) {
         if(pageIndex != this.textPageNumber) {
            this.textCancelled = true;
         }
      } else if(cmd == 3 && pageIndex != this.textPageNumber) {
         this.textCancelled = true;
      }

      synchronized(this.textTask) {
         this.textTask.pending = true;
         this.textTask.command = cmd;
         this.textTask.page = pageIndex;
         this.textTask.viewTopX = view_top_px;
         this.textTask.viewTopY = view_top_py;
         this.textTask.viewWidthX = view_width_px;
         this.textTask.viewWidthY = view_width_py;
         this.textTask.viewOffsetX = view_offset_px;
         this.textTask.viewOffsetY = view_offset_py;
         this.textTask.zoomToFit = zoom_to_fit;
         this.textTask.notify();
      }
   }

   /**
    * Posts a request to the scan thread, which runs detectLinks on the page and then, if rerender
    * is set, asks the render thread to redraw. Creation and cancelling follow the same rules as
    * startTextRender.
    */
   public void startScan(int cmd, int pageIndex, boolean rerender) {
      if(this.scanThread == null && cmd != 1) {
         this.scanTask = new ScanTask(this, (byte)0);
         this.scanThread = new Thread() {
            @Override
            public void run() {
               ScanTask task = PageRenderer.this.scanTask;
               while(true) {
                  int command;
                  int page;
                  boolean redraw;
                  synchronized(task) {
                     try {
                        while(!task.pending) {
                           task.wait();
                        }
                     } catch (InterruptedException e) {
                        return;
                     }

                     task.pending = false;
                     command = task.command;
                     page = task.page;
                     redraw = task.rerender;
                  }

                  if(command == 1) {
                     return;
                  }

                  PageRenderer.this.scanCancelled = false;
                  PageRenderer.this.scanPageNumber = page;
                  PageRenderer.this.detectLinks(page);
                  // Redraws only after the scan, so the new links can be drawn; queuePageRender
                  // passes its zoom_to_fit value as this flag.
                  if(redraw) {
                     PageRenderer.this.redrawCurrentPage();
                  }
               }
            }
         };
         this.scanThread.setPriority(5);
         this.scanThread.start();
      }

      if(cmd == 1) {
         this.scanCancelled = true;
      } else if(cmd == 2) {
         if(pageIndex != this.scanPageNumber) {
            this.scanCancelled = true;
         }
      } else if(cmd == 3 && pageIndex != this.scanPageNumber) {
         this.scanCancelled = true;
      }

      synchronized(this.scanTask) {
         this.scanTask.pending = true;
         this.scanTask.command = cmd;
         this.scanTask.page = pageIndex;
         this.scanTask.rerender = rerender;
         this.scanTask.notify();
      }
   }

   /**
    * Shuts down in order: each worker is sent command 1 and joined, then the document is closed,
    * the views and page slots are released, and the drawing context is detached. Joining first
    * keeps the workers from using the document or the stores while they are torn down.
    */
   public final void release() {
      if(this.renderThread != null) {
         this.startRender(1, 0, 0, 0, 0, 0, 0, 0, false, false);

         try {
            this.renderThread.join();
         } catch (InterruptedException var5) {
            ;
         }

         this.renderThread = null;
      }

      if(this.textThread != null) {
         this.startTextRender(1, 0, 0, 0, 0, 0, 0, 0, false);

         try {
            this.textThread.join();
         } catch (InterruptedException var4) {
            ;
         }

         this.textThread = null;
      }

      if(this.scanThread != null) {
         this.startScan(1, 0, false);
         // A scan thread that is running may still be inside detectLinks, so its join is capped at
         // 1500 ms; a waiting or blocked one is joined without a limit.
         if(this.scanThread.getState() != Thread.State.RUNNABLE) {
            try {
               this.scanThread.join();
            } catch (InterruptedException var3) {
               ;
            }
         } else {
            try {
               this.scanThread.join(1500L);
            } catch (InterruptedException var2) {
               ;
            }
         }

         this.scanThread = null;
      }

      super.close();

      if(this.pageViews != null) {
         this.recycleCachedPages();
         this.pageViews.clear();
         this.pageViews = null;
      }

      if(this.pageStore != null) {
         PageTable ps = this.pageStore;
         // Slots run from minIndex to maxIndex inclusive; empty slots are skipped.
         for(int page = ps.minIndex; page <= ps.maxIndex; ++page) {
            if(ps.getSlot(page) != null) {
               ps.releasePage(page);
            }
         }
      }

      if(this.blockerCache != null) {
         this.blockerCache.pageCache.clear();
      }

      // Clearing both links of the context stops it from reaching this object after release.
      if(this.renderContext != null) {
         CachingRenderer context = this.renderContext;
         context.renderer = null;
         context.output = null;
         this.renderContext = null;
      }

      this.blockerCache = null;
      this.renderConfig = null;
      this.pageStore = null;
      this.renderTask = null;
      this.scanTask = null;
      this.textTask = null;
      this.lastRender = null;
   }

   /**
    * Recycles the font of each registered view that has not been collected; views whose weak
    * reference is already cleared are skipped.
    */
   final void recycleCachedPages() {
      if(this.pageViews != null) {
         Enumeration keys = this.pageViews.elements();

         while(keys.hasMoreElements()) {
            RenderedFont pv = (RenderedFont)((WeakReference)keys.nextElement()).get();
            if(pv != null) {
               pv.font.recycle();
            }
         }
      }

   }

   /** No display settings are kept, so shouldDraw follows fitToPage. */
   public final DisplaySettings getDisplaySettings() {
      return null;
   }

   /**
    * With no display settings the result is fitToPage; with settings it is fitToPage only while
    * they are enabled, and false otherwise.
    */
   public final boolean shouldDraw() {
      DisplaySettings ncd = this.getDisplaySettings();
      return ncd == null?this.fitToPage:(ncd.isEnabled()?this.fitToPage:false);
   }

   /**
    * Returns the page's stored bitmap when it was made under the current renderConfig. Otherwise
    * it may return lastRender's bitmap, if that render is of the active page under the same
    * config, but only from the fourth such call on. Returns null when neither applies or when
    * there is no page store.
    */
   public final Bitmap getCachedBitmap(int pageIndex) {
      Bitmap bmp = null;
      if(this.pageStore != null) {
         RenderedBitmap pageBmp = this.pageStore.getBitmap(pageIndex);
         if(pageBmp != null && !this.renderConfig.equals(pageBmp.config)) {
            pageBmp = null;
         }

         if(pageBmp != null && pageBmp.bitmap != null) {
            bmp = pageBmp.bitmap;
         } else {
            com.tf.thinkdroid.pdf.render.PageRenderer recent = null;
            // All three checks keep a render of another page, or one made under another
            // background, from being shown for this page.
            if(this.activePage == pageIndex && this.lastRender.page == pageIndex && this.renderConfig.equals(this.lastRender.background)) {
               ++this.zoomCounter;
               if(this.zoomCounter > 3) {
                  recent = this.lastRender;
               }
            }

            if(recent != null) {
               bmp = recent.getBitmap();
            }
         }
      }

      return bmp;
   }

   public final PageSpec getNamedDest(String s) {
      return this.core.catalog.getNamedDestination(s);
   }

   public final int getObjectIndex(PdfRef ref) {
      return this.core.catalog.getPageNumber(ref);
   }

   /** The file's cross-reference table (what annotations resolve and encrypt through). */
   public final PdfXrefTable getXrefTable() {
      return this.core.trailer;
   }

   public final Page getPageObject(int pageIndex) {
      return this.core.catalog.getPage(pageIndex);
   }

   /**
    * While the current page's data is not yet stored, the elements drawn so far into renderContext
    * stand in for it; any other page without data gives null.
    */
   public final Vector getPageElements(int pageIndex) {
      Vector pels = this.pageStore.getData(pageIndex);
      return pels == null && pageIndex == this.currentPage?this.renderContext.elements:pels;
   }

   /**
    * Removes streams and fonts from the document's weakly held object cache and clears the stream
    * cache. Entries whose referent is already gone stay in the map.
    */
   public final void clearCaches() {
      Iterator iter = this.core.trailer.cachedObjects.entrySet().iterator();

      while(iter.hasNext()) {
         Map.Entry entry = (Map.Entry)iter.next();
         Object tmp = ((WeakReference)entry.getValue()).get();
         if(tmp != null && (tmp instanceof PdfStream || tmp instanceof Font)) {
            iter.remove();
         }
      }

      PdfXrefTable xrefTable = this.core.trailer;
      if(xrefTable.cachedStreams != null) {
         xrefTable.cachedStreams.clear();
      }

   }

   public final Vector getOutline() {
      return this.core != null && this.core.pageTree != null?this.core.pageTree.items:null;
   }

   /**
    * Reports the media box and rotation of the active page, which is the page of the latest render
    * request and not necessarily the one last finished.
    */
   public final PageInfo getPageSize() {
      PdfDocument2 doc = this.core;
      int currentPage = this.activePage;
      Page pageObj = doc.catalog.getPage(currentPage);
      ParseContext pt = doc.catalog;
      return new PageInfo(pageObj.getMediaBox(), pageObj.getRotation());
   }

   /**
    * True while the page's slot is still loading and the annotation store has nothing for that
    * page yet.
    */
   public final boolean isPageLocked(int pageIndex) {
      return this.pageStore.getSlot(pageIndex).loading && !this.blockerCache.hasPage(pageIndex);
   }

   /**
    * Page 0 and negative indexes are never reported loaded; a slot must exist and hold element
    * data.
    */
   public final boolean isPageLoaded(int pageIndex) {
      PageTable ps = this.pageStore;
      return pageIndex > 0 && pageIndex <= ps.slots.length && ps.slots[pageIndex] != null && ps.getData(pageIndex) != null;
   }

   /**
    * True when AnnotationManager is enabled and the file is either unencrypted or grants
    * permission bit 32.
    */
   public final boolean isTagged() {
      boolean tagged = false;
      if(this.core != null && AnnotationManager.isEnabled()) {
         PdfXrefTable xrefTable = this.core.trailer;
         if(!xrefTable.encrypted || (xrefTable.encryptPermissions & 32) != 0) {
            tagged = true;
         }
      }

      return tagged;
   }

   /**
    * Looks up "/" plus infoTag in the document Info dictionary. String values come back decoded to
    * a Java String, indirect references come back unresolved, and anything else gives null. A null
    * document throws NullPointerException.
    */
   public final Object getDocumentProperty(String infoTag) {
      if(this.core == null) {
         throw new NullPointerException();
      } else {
         Object elem = this.core.getInfo();
         Object result;
         if(!(elem instanceof PDFDict)) {
            result = null;
         } else {
            PDFDict dict = (PDFDict)elem;
            elem = dict.get("/" + infoTag);
            if(!(elem instanceof PDFString)) {
               if(!(elem instanceof PdfRef)) {
                  result = null;
               } else {
                  result = elem;
               }
            } else {
               String val = ((PDFString)elem).value;
               StringBuffer myVal = new StringBuffer();
               if(val.startsWith("\u00fe\u00ff")) {
                  // UTF-16BE text with byte order mark
                  for(int i = 2; i < val.length() - 1; i += 2) {
                     myVal.append((char)((val.charAt(i) & 255) << 8 | val.charAt(i + 1) & 255));
                  }

                  elem = myVal.toString();
               } else {
                  for(int i = 0; i < val.length(); ++i) {
                     // Without the mark each byte is mapped through the PDFDocEncoding table;
                     // masking with 255 keeps the index in 0..255.
                     myVal.append((char)PDFDocEncoding.table[val.charAt(i) & 255]);
                  }

                  elem = myVal.toString();
               }

               result = elem;
            }
         }

         return result;
      }
   }

   /**
    * Returns the page's areas, or null until a blocker has been built for that page.
    */
   public final Vector getTextBlocks(int pageNum) {
      TextBlocker bsi = this.pageStore.getBlocker(pageNum);
      return bsi != null?bsi.areas:null;
   }

   /**
    * Returns the first area of type 2 whose rectangle strictly contains p, using the layout
    * rectangle when tapped is set and the glyph rectangle otherwise. A point on an edge does not
    * match, and a page without a blocker gives null.
    */
   public final Block findTextAt(Point p, boolean tapped, int pageNum) {
      TextBlocker bs = this.pageStore.getBlocker(pageNum);
      if(bs == null) {
         return null;
      } else {
         Enumeration items = bs.areas.elements();

         Block tst;
         do {
            if(!items.hasMoreElements()) {
               return null;
            }

            tst = (Block)items.nextElement();
         } while(tst.type != 2 || (tapped ? p.x <= tst.layoutLeft || p.y <= tst.layoutTop || p.x >= tst.layoutRight || p.y >= tst.layoutBottom
               : p.x <= tst.left || p.y <= tst.top || p.x >= tst.right || p.y >= tst.bottom));

         return tst;
      }
   }

   /**
    * Maps two touch points to an inclusive range of glyph indexes on the page, returning null when
    * there is no blocker, no glyphs match or the range comes out empty. Indexes are assigned on
    * every call in reading order over areas, lines, words and glyphs.
    */
   public final Point2 findSelection(Point a, Point b, boolean up, boolean snapToTextover, boolean baseline, boolean stopOnLetter, int pageNum) {
      TextBlocker bs = this.pageStore.getBlocker(pageNum);
      Point2 selection;
      if(bs != null) {
         int index = 0;
         CharBox closest_s = null;
         CharBox closest_e = null;
         double closest_ds = Double.MAX_VALUE;
         double closest_de = Double.MAX_VALUE;
         int jitter_sx = 0;
         int jitter_ex = 0;
         int jitter_sy = 0;
         int jitter_ey = 0;
         int sl_pos = 0;
         int el_pos = 0;
         TextRegion closest_sl = null;
         TextRegion closest_el = null;
         int by;
         // In baseline mode the end point is measured at the start point's height, so the end
         // snaps along the start's line.
         if(baseline) {
            by = a.y;
         } else {
            by = b.y;
         }

         Enumeration areas = bs.areas.elements();
         while(areas.hasMoreElements()) {
            Block area = (Block)areas.nextElement();
            Enumeration lines = area.items.elements();
            while(lines.hasMoreElements()) {
               Object item = lines.nextElement();
               if(item instanceof TextRegion) {
                  TextRegion line = (TextRegion)item;
                  TextRow word = line.firstRow;
                  while(word != null) {
                     CharBox glyph = word.firstChar;
                     while(glyph != null) {
                        // Each word adds one extra index after its last glyph, so words are
                        // separated by a gap: for "ab cd", a=0, b=1, c=3 and d=4.
                        glyph.index = index;
                        int left;
                        int top;
                        int right;
                        int bottom;
                        int skip;
                        // When snapping to layout boxes, glyphs carrying flag 64 are skipped and
                        // cannot become either end.
                        if(snapToTextover) {
                           skip = (glyph.flags & 64) != 0 ? 1 : 0;
                           left = glyph.layoutLeft;
                           top = glyph.layoutTop;
                           right = glyph.layoutRight;
                           bottom = glyph.layoutBottom;
                        } else {
                           skip = 0;
                           left = glyph.x1;
                           top = glyph.y1;
                           right = glyph.x2;
                           bottom = glyph.y2;
                        }

                        double dist;
                        if(skip == 0) {
                           int cx = (left + right) / 2;
                           int cy = (top + bottom) / 2;
                           if(up) {
                              if(closest_s == null) {
                                 dist = closest_ds;
                                 closest_s = glyph;
                              } else {
                                 dist = closest_ds;
                                 closest_e = glyph;
                              }
                           } else {
                              // Euclidean distance from the glyph centre; the signed offsets
                              // recorded with the nearest glyph tell which side of that centre the
                              // touch landed on.
                              dist = Math.sqrt((cx - a.x) * (cx - a.x) + (cy - a.y) * (cy - a.y));
                              if(dist < closest_ds) {
                                 jitter_sx = a.x - cx;
                                 jitter_sy = a.y - cy;
                                 // With layout boxes the side test always uses x; otherwise it
                                 // uses the area's direction, with 0 testing x and 1 testing y.
                                 sl_pos = snapToTextover ? 0 : area.direction;
                                 closest_sl = line;
                                 closest_s = glyph;
                              } else {
                                 dist = closest_ds;
                              }

                              double dist_e = Math.sqrt((cx - b.x) * (cx - b.x) + (cy - by) * (cy - by));
                              if(dist_e < closest_de) {
                                 jitter_ex = b.x - cx;
                                 jitter_ey = by - cy;
                                 if(snapToTextover) {
                                    el_pos = 0;
                                 } else {
                                    el_pos = area.direction;
                                 }

                                 closest_el = line;
                                 closest_de = dist_e;
                                 closest_e = glyph;
                              }
                           }
                        } else {
                           dist = closest_ds;
                        }

                        glyph = glyph.next;
                        closest_ds = dist;
                        ++index;
                     }

                     word = word.next;
                     ++index;
                  }
               }
            }
         }

         if(closest_s != null && closest_e != null) {
            int first;
            int reversed;
            int last;
            // Word mode ignores the offsets and grows each end over adjacent letters and digits,
            // so touching inside "hello" selects the whole word.
            if(stopOnLetter) {
               // TextRow mode widens both ends over adjacent letters and digits to whole-word
               // boundaries.
               while(closest_s.previous != null && Character.isLetterOrDigit(closest_s.previous.character)) {
                  closest_s = closest_s.previous;
               }

               while(closest_e.next != null && Character.isLetterOrDigit(closest_e.next.character)) {
                  closest_e = closest_e.next;
               }

               first = closest_s.index;
               last = closest_e.index;
               reversed = 0;
            } else if(closest_s == closest_e) {
               if(jitter_sx < 0 && jitter_ex > 0 || jitter_sx > 0 && jitter_ex < 0) {
                  first = closest_s.index;
                  last = closest_e.index;
                  reversed = 0;
               } else {
                  reversed = 0;
                  last = -1;
                  first = -1;
               }
            } else if(closest_s.index < closest_e.index) {
               first = closest_s.index;
               last = closest_e.index;
               // A start point past the centre of its glyph drops that glyph: a start 3 px right
               // of the centre of glyph 5 makes the range begin at 6, unless that would pass last.
               if((sl_pos == 0 && jitter_sx > 0 || sl_pos == 1 && jitter_sy > 0) && first < last) {
                  ++first;
               }

               if((el_pos == 0 && jitter_ex < 0 || el_pos == 1 && jitter_ey < 0) && last > first) {
                  --last;
                  reversed = 0;
               } else {
                  reversed = 0;
               }
            } else {
               // The end lies before the start in reading order, so the ends swap and the side
               // tests are mirrored.
               reversed = 1;
               first = closest_e.index;
               last = closest_s.index;
               if((el_pos == 0 && jitter_ex > 0 || el_pos == 1 && jitter_ey > 0) && first < last) {
                  ++first;
               }

               if((sl_pos == 0 && jitter_sx < 0 || sl_pos == 1 && jitter_sy < 0) && last > first) {
                  --last;
               }
            }

            // When the ends fall on different lines in baseline mode, the range runs to the end of
            // the start's line (or, when reversed, from the beginning of the start's line).
            if(baseline && closest_sl != null && closest_el != null && closest_sl != closest_el) {
               if(reversed == 0) {
                  last = closest_sl.lastRow.lastChar.index;
               } else {
                  first = closest_sl.firstRow.firstChar.index;
               }
            }

            if(first != -1 && last != -1 && first <= last) {
               return new Point2(first, last);
            }
         }

         selection = null;
      } else {
         selection = null;
      }

      return selection;
   }

   /**
    * Opens the file at fpath, using userPW for both password arguments, and keeps listener for
    * progress and cancel checks. If the open is not reported cancelled, it sets up the page count,
    * page store, annotation store and form state, then sends event 3 through setSize. Document
    * errors come back as the declared exceptions.
    */
   public final void open(String fpath, String userPW, Resizable listener) throws BadCatalogException, DRMException, DamagedException, EncryptedException, OpenFileException {
      this.listener = listener;
      this.core = null;
      this.core = new PdfDocument2(fpath, userPW, userPW, this);
      if(!this.isReady()) {
         this.pageCount = this.core.catalog.pageList.size();
         this.pageStore = new PageTable(this);
         this.blockerCache = new AnnotationManager(this);
         this.cpdfState = AcroForm.fromDictionary(this.core.catalog.acroForm);
         this.setSize(3, 0);
      }

   }

   /**
    * Same as the path variant but reads from an open RandomAccessFile and sets the listener to
    * null, so on a non-worker thread the cancel check reports false and setup always runs.
    */
   public final void open(RandomAccessFile raf, String userPW, Resizable listener) throws BadCatalogException, DRMException, DamagedException, EncryptedException {
      this.listener = null;
      this.core = null;
      this.core = new PdfDocument2(raf, userPW, userPW, this);
      if(!this.isReady()) {
         this.pageCount = this.core.catalog.pageList.size();
         this.pageStore = new PageTable(this);
         this.blockerCache = new AnnotationManager(this);
         this.cpdfState = AcroForm.fromDictionary(this.core.catalog.acroForm);
         this.setSize(3, 0);
      }

   }

   /**
    * Draws the page at 300 by 300 into the shared context while holding renderLock, then builds a
    * text-only blocker and returns its text. Returns null if interrupted while waiting for the
    * lock, or if the draw produced no elements or the blocker failed.
    */
   public final String getPageText(int pageIndex, Resizable rl) {
      String text = null;

      try {
         this.renderLock.lockInterruptibly();
         // Marks this thread as the drawing thread with no listener, so progress events from the
         // draw are dropped and the draw is never reported cancelled.
         this.renderingThread = Thread.currentThread();
         this.renderListener = null;
         this.core.drawAnnotations(this.renderContext, pageIndex, 300, 300, 0, false, true, false);
         Vector text_boxes = this.renderContext.elements;
         this.renderingThread = null;
         this.renderListener = null;
         TextBlocker bs;
         // The map-only build skips graphics and images and uses the page size divided by 100.
         if(text_boxes != null && (bs = this.buildBlockerSet(text_boxes, this.renderContext.pageWidth / 100, this.renderContext.pageHeight / 100, true)) != null) {
            text = bs.getText();
         } else {
            text = null;
         }
      } catch (InterruptedException var9) {
         // The lock was never acquired on this path, so it returns without unlocking.
         return text;
      } catch (Exception var10) {
         PdfLog.log(-1, "[loadPageText]" + var10.getMessage());
      } catch (Error err) {
         // Unlocks before rethrowing an Error; the Exception path logs and falls through to the
         // normal unlock.
         this.renderLock.unlock();
         throw err;
      }

      this.renderLock.unlock();
      return text;
   }

   /**
    * Draws each queued tile of the page through the page store, sending event 8 with the running
    * percentage after each one. It stops early when cancelled, returning whether any tile reported
    * drawing an image.
    */
   boolean renderPageElements(int pageIndex, int view_top_px, int view_top_py, int view_width_px, int view_width_py) {
      boolean has_img = false;
      Vector pelements = this.pageStore.getTiles(pageIndex);
      int ptotal = pelements.size();
      if(ptotal > 0) {
         int status = 0;
         Enumeration it = pelements.elements();
         int counter = 0;
         has_img = false;
         while(it.hasMoreElements()) {
            ImageElement pel = (ImageElement)it.nextElement();
            // Percent done after this tile: with 4 tiles the values are 25, 50, 75 and 100; the
            // previous value is passed along as the starting status.
            int done = (counter + 1) * 100 / ptotal;
            if(this.pageStore.renderTile(pel, this, view_top_px, view_top_py, view_width_px, view_width_py, status, done)) {
               has_img = true;
            }

            this.setSize(8, done);
            if(this.isReady()) {
               return has_img;
            }

            status = done;
            ++counter;
         }
      }

      return has_img;
   }

   /**
    * Ensures the page has a text blocker, building one from the stored elements if needed. Returns
    * true when a blocker exists afterwards, and false when there is no element data or the build
    * was cancelled.
    */
   public final boolean prepareBlocks(int pageNum) {
      Vector pels = this.pageStore.getData(pageNum);
      if(pels != null) {
         int width_px = this.pageStore.getLevel(pageNum) / 100;
         int height_px = this.pageStore.getSize(pageNum) / 100;
         TextBlocker bs = this.pageStore.getBlocker(pageNum);
         if(bs != null) {
            return true;
         } else {
            bs = this.buildBlockerSet(pels, width_px, height_px, false);
            // A build that was cancelled may be partial, so it is not stored; the next request
            // builds it again.
            if(!this.isReady()) {
               this.pageStore.getSlot(pageNum).blocker = bs;
               return true;
            } else {
               return false;
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Builds the page's text structure in stages: it adds elements, merges lines, orders words,
    * links lines into paragraphs, then runs the blocker's area stages. Every stage after word
    * ordering runs only while not cancelled. Any exception gives null; with map_only, paths and
    * images are left out.
    */
   private TextBlocker buildBlockerSet(Vector elements, int width, int height, boolean map_only) {
      TextBlocker bs = new TextBlocker(this, width, height);
      try {
         int pimg = 0;
         int clip_depth = 0;
         int pev = 0;
         int color_clip_active_depth = 0;
         int end = elements.size();

         for(int idx = 0; idx < end; ++idx) {
            RenderObject tmp = (RenderObject)elements.elementAt(idx);
            if(tmp instanceof TextRun) {
               bs.addTextSpan((TextRun)tmp, color_clip_active_depth);
            } else if(tmp instanceof PathObject) {
               // Paths are added only while fewer than 500 have been seen or the blocker has fewer
               // than 500 blocks, which caps the work on pages with many vector shapes.
               if(!map_only && (pimg < 500 || bs.blocks.size() < 500)) {
                  bs.addGraphic((PathObject)tmp, color_clip_active_depth);
               }

               ++pimg;
            } else if(tmp instanceof ImageElement) {
               if(!map_only) {
                  bs.addRect((ImageElement)tmp, color_clip_active_depth);
               }
            } else if(tmp instanceof GroupElement) {
               Enumeration children = ((GroupElement)tmp).children.elements();

               while(children.hasMoreElements()) {
                  RenderObject child = (RenderObject)children.nextElement();
                  if(child instanceof TextRun) {
                     bs.addTextSpan((TextRun)child, color_clip_active_depth);
                     continue;
                  }

                  if(child instanceof PathObject) {
                     if(!map_only && (pimg < 500 || bs.blocks.size() < 500)) {
                        PathObject shape = (PathObject)child;
                        // Inside a group, only shapes on layer 0 that are not clipped are added.
                        if(shape.getLayer() == 0 && !shape.isClipped()) {
                           bs.addGraphic(shape, color_clip_active_depth);
                        }
                     }

                     ++pimg;
                     continue;
                  }

                  if(child instanceof ImageElement && !map_only) {
                     ImageElement image = (ImageElement)child;
                     if(image.getLayer() == 0 && !image.isClipped()) {
                        bs.addRect(image, color_clip_active_depth);
                     }
                  }
               }
            } else if(tmp instanceof ClipMarker) {
               // Each outermost clip gets a new id that is passed with every item added inside it,
               // and the id goes back to 0 when the clip closes: begin, begin, end, end gives id 1
               // inside and 0 after, and the next outermost begin gives 2.
               if(((ClipMarker)tmp).begin) {
                  if(++clip_depth == 1) {
                     color_clip_active_depth = pev = pev + 1;
                  }
               } else {
                  color_clip_active_depth = clip_depth == 1 ? 0 : color_clip_active_depth;
                  --clip_depth;
               }
            }
         }

         // join horizontal lines that continue each other
         TextRegion crs1 = bs.headRun;
         int newLine = 0;
         while(crs1 != null) {
            if(crs1.direction == 0) {
               // A candidate must overlap this line vertically and start no more than spacing past
               // its end: with x2=300 and spacing 40, a line starting at 320 qualifies with a gap
               // of 20.
               int clusterMax = crs1.spacing;
               int nearest = clusterMax + 1;
               TextRegion paraline = null;

               for(TextRegion other = bs.headRun; other != null; other = other.next) {
                  if(other != crs1) {
                     int join = 1;
                     if(other.y1 <= crs1.y2 && other.y2 >= crs1.y1) {
                        // A candidate starting more than 20 units before this line ends is joined
                        // only when the font size matches, it does not start left of this line,
                        // and this line's first character is in U+0900..U+0D7F.
                        if(other.x1 < crs1.x2 - 20) {
                           if(crs1.fontSize != other.fontSize) {
                              join = 0;
                           } else if(other.x1 < crs1.x1) {
                              join = 0;
                           } else {
                              int indic = 0;
                              if(crs1.firstRow.firstChar.character >= '\u0900' && crs1.firstRow.firstChar.character <= '\u0d7f') {
                                 indic = 1;
                              } else if(crs1.firstRow.firstChar.character >= '\u0900' && crs1.firstRow.firstChar.character <= '\u0d7f') {
                                 indic = 1;
                              }

                              if(indic == 0) {
                                 join = 0;
                              }
                           }
                        } else if(other.x1 - crs1.x2 > clusterMax) {
                           join = 0;
                        }
                     } else {
                        join = 0;
                     }

                     if(join == 1 && (paraline == null || other.x1 - crs1.x2 < nearest)) {
                        nearest = other.x1 - crs1.x2;
                        paraline = other;
                     }
                  }
               }

               int merge = 0;
               if(paraline != null) {
                  merge = 1;
                  // A candidate 30 or more units away is not merged when the next line in the list
                  // has a closer baseline.
                  if(nearest >= 30 && crs1.next != null && crs1.next != paraline && Math.abs(crs1.next.baseline - crs1.baseline) < Math.abs(paraline.baseline - crs1.baseline)) {
                     merge = 0;
                  }
               }

               // Merging extends this line's box, appends the other line's words, unlinks it and
               // zeroes its box; the cursor does not advance, so this line can take in further
               // lines.
               if(merge != 0 && paraline.direction == 0) {
                  crs1.x1 = Math.min(crs1.x1, paraline.x1);
                  crs1.y1 = Math.min(crs1.y1, paraline.y1);
                  crs1.x2 = Math.max(crs1.x2, paraline.x2);
                  crs1.y2 = Math.max(crs1.y2, paraline.y2);
                  crs1.lastRow.next = paraline.firstRow;
                  paraline.firstRow.previous = crs1.lastRow;
                  crs1.lastRow = paraline.lastRow;
                  if(paraline.previous != null) {
                     paraline.previous.next = paraline.next;
                     if(paraline.next != null) {
                        paraline.next.previous = paraline.previous;
                     }
                  } else {
                     bs.headRun = paraline.next;
                     paraline.next.previous = null;
                  }

                  paraline.x1 = 0;
                  paraline.y1 = 0;
                  paraline.x2 = 0;
                  paraline.y2 = 0;
               } else {
                  crs1 = crs1.next;
               }

               ++newLine;
               // Cancellation is checked only every 20 steps, which keeps the check cheap while
               // this loop runs.
               if(newLine == 20) {
                  newLine = 0;
                  if(this != null && this.isReady()) {
                     break;
                  }
               }

               continue;
            }

            crs1 = crs1.next;
         }

         // join and order the words of each line
         for(crs1 = bs.headRun; crs1 != null; crs1 = crs1.next) {
            int sorted = 0;

            // At most 20 passes per line, each pass either joining touching words or swapping
            // words that are out of order; a pass with no swap ends it.
            for(int passes = 20; sorted == 0 && passes > 0; --passes) {
               sorted = 1;
               TextRow word = crs1.firstRow;

               while(word.next != null) {
                  TextRow following = word.next;
                  // Words join when the gap, the baseline difference and the font size difference
                  // are all within a seventh of the font size: at font size 14, up to 2 units
                  // each.
                  int tolerance = word.fontSize / 7;
                  if(following.x1 - word.x2 <= tolerance) {
                     int begin_px = Math.abs(word.baseline - following.baseline);
                     int end_px = Math.abs(word.fontSize - following.fontSize);
                     if(begin_px <= tolerance && end_px <= tolerance) {
                        // A word that starts at or after the current one is appended to it, and
                        // the merged word is then checked against its new neighbour; one that
                        // starts earlier is swapped in front of it instead.
                        if(following.x1 >= word.x1) {
                           word.x2 = following.x2;
                           word.y1 = Math.min(word.y1, following.y1);
                           word.y2 = Math.max(word.y2, following.y2);
                           word.lastChar.next = following.firstChar;
                           following.firstChar.previous = word.lastChar;
                           word.lastChar = following.lastChar;
                           word.next = following.next;
                           if(word.next != null) {
                              word.next.previous = word;
                              continue;
                           }

                           crs1.lastRow = word;
                           continue;
                        }

                        if(word.previous != null) {
                           word.previous.next = following;
                        } else {
                           crs1.firstRow = following;
                        }

                        following.previous = word.previous;
                        word.next = following.next;
                        if(word.next != null) {
                           word.next.previous = word;
                        } else {
                           crs1.lastRow = word;
                        }

                        following.next = word;
                        word.previous = following;
                        sorted = 0;
                        continue;
                     }

                     word = following;
                     continue;
                  }

                  word = following;
               }
            }
         }

         // Paragraph linking runs only while not cancelled; each later step narrows the above and
         // below links set here.
         if(this == null || !this.isReady()) {
            // find the nearest line above and below each line
            for(crs1 = bs.headRun; crs1 != null; crs1 = crs1.next) {
               TextRegion above = null;
               TextRegion below = null;
               // Starting at 101 limits neighbours to lines less than 101 units away; for
               // horizontal lines, a neighbour must overlap horizontally and have the same
               // direction.
               int nearestAbove = 101;
               TextRegion other = bs.headRun;
               if(crs1.direction == 0) {
                  int nearestBelow = 101;

                  for(; other != null; other = other.next) {
                     if(crs1 != other && other.x1 < crs1.x2 && other.x2 > crs1.x1) {
                        if(other.y1 < crs1.y1) {
                           int distance = crs1.y1 - other.y1;
                           if(distance < nearestAbove && other.direction == 0) {
                              above = other;
                           } else {
                              distance = nearestAbove;
                           }

                           nearestAbove = distance;
                        } else {
                           int distance = other.y1 - crs1.y1;
                           if(distance < nearestBelow && other.direction == 0) {
                              nearestBelow = distance;
                              below = other;
                           }
                        }
                     }
                  }
               } else {
                  int nearestBelow = 101;

                  // For vertical lines, "above" is the nearest line to the right and "below" the
                  // nearest to the left, measured by x1.
                  for(; other != null; other = other.next) {
                     if(crs1 != other && other.y1 < crs1.y2 && other.y2 > crs1.y1) {
                        if(other.x1 > crs1.x1) {
                           int distance = other.x1 - crs1.x1;
                           if(distance < nearestAbove && other.direction == 1) {
                              above = other;
                           } else {
                              distance = nearestAbove;
                           }

                           nearestAbove = distance;
                        } else {
                           int distance = crs1.x1 - other.x1;
                           if(distance < nearestBelow && other.direction == 1) {
                              nearestBelow = distance;
                              below = other;
                           }
                        }
                     }
                  }
               }

               crs1.above = above;
               crs1.below = below;
            }

            // keep only mutual neighbours
            for(crs1 = bs.headRun; crs1 != null; crs1 = crs1.next) {
               TextRegion above = crs1.above;
               if(above != null && above.below != crs1) {
                  crs1.above = null;
               }

               TextRegion below = crs1.below;
               if(below != null && below.above != crs1) {
                  crs1.below = null;
               }
            }

            // drop the link to the clearly farther neighbour
            for(crs1 = bs.headRun; crs1 != null; crs1 = crs1.next) {
               TextRegion above = crs1.above;
               TextRegion below = crs1.below;
               if(above != null && below != null) {
                  int c;
                  int h;
                  if(crs1.direction == 0) {
                     c = crs1.y1 - above.y1;
                     h = below.y1 - crs1.y1;
                  } else {
                     c = above.x1 - crs1.x1;
                     h = crs1.x1 - below.x1;
                  }

                  // When one gap exceeds the other by more than a quarter, the farther link is
                  // dropped: a gap of 30 above against 20 below breaks the link above, since 30 >
                  // 25.
                  if(c > h / 4 + h) {
                     above.below = null;
                     crs1.above = null;
                  }

                  if(h > c + c / 4) {
                     below.above = null;
                     crs1.below = null;
                  }
               }
            }

            // lines starting with a bullet or list number begin a new paragraph
            for(crs1 = bs.headRun; crs1 != null; crs1 = crs1.next) {
               TextRegion above = crs1.above;
               if(above != null) {
                  int period = 0;
                  TextRow firstRow = crs1.firstRow;
                  CharBox glyph = firstRow.firstChar;
                  int count = 0;
                  char begin_c = glyph.character;

                  for(; glyph.next != null; glyph = glyph.next) {
                     ++count;
                  }

                  int length = count + 1;
                  int bracketPos = -1;
                  int parenPos = -1;
                  int pos = 0;
                  CharBox scan = firstRow.firstChar;

                  while(scan != null) {
                     char ch = scan.character;
                     if(ch == ']' && bracketPos == -1) {
                        bracketPos = pos;
                     } else if(ch == ')' && parenPos == -1) {
                        parenPos = pos;
                     }

                     scan = scan.next;
                     ++pos;
                  }

                  int isList;
                  // Bullet-like characters mark a list, and so does a first word that is a lone
                  // 'o'.
                  if(begin_c != '\u2022' && begin_c != '-' && begin_c != '>' && begin_c != '*' && begin_c != '\u0096' && begin_c != '\u0097') {
                     if(length == 1 && begin_c == 'o') {
                        isList = 1;
                     } else {
                        isList = 0;
                     }
                  } else {
                     isList = 1;
                  }

                  if(isList == 0) {
                     int last = length - 1;
                     int paren;
                     int bracket;
                     int first;
                     if(length > 2) {
                        // Markers of more than 2 characters wrapped in brackets or parentheses are
                        // checked only inside the brackets: for "(b)", only position 1 is
                        // examined.
                        if(begin_c == '[' && bracketPos >= 2) {
                           last = bracketPos - 1;
                           paren = 0;
                           bracket = 1;
                           first = 1;
                        } else if(begin_c == '(' && parenPos >= 2) {
                           last = parenPos - 1;
                           paren = 1;
                           bracket = 0;
                           first = 1;
                        } else {
                           paren = 0;
                           bracket = 0;
                           first = 0;
                        }
                     } else {
                        paren = 0;
                        bracket = 0;
                        first = 0;
                     }

                     int closing;
                     // A closing parenthesis without an opening one limits the check to the
                     // characters before it: for "3)", only the "3" is examined.
                     if(length >= 2 && parenPos != -1 && paren == 0) {
                        closing = 1;
                        last = parenPos - 1;
                     } else {
                        closing = 0;
                     }

                     int digits = 0;
                     int lower = 0;
                     int upper = 0;
                     int lowerRoman = 0;
                     int upperRoman = 0;
                     int position = 0;
                     CharBox letter = firstRow.firstChar;

                     // The first pass records which classes occur and whether the last examined
                     // character is a period; the second pass clears any class that some
                     // non-period character does not belong to.
                     while(letter != null) {
                        if(position >= first && position <= last) {
                           char ch = letter.character;
                           if(ch >= '0' && ch <= '9') {
                              digits = 1;
                           } else if(ch >= 'a' && ch <= 'z') {
                              lower = 1;
                              if(ch == 'i' || ch == 'v' || ch == 'x') {
                                 lowerRoman = 1;
                              }
                           } else if(ch >= 'A' && ch <= 'Z') {
                              upper = 1;
                              if(ch == 'I' || ch == 'V' || ch == 'X') {
                                 upperRoman = 1;
                              }
                           } else if(ch == '.' && position == last) {
                              period = 1;
                           }
                        }

                        letter = letter.next;
                        ++position;
                     }

                     position = 0;
                     letter = firstRow.firstChar;

                     while(letter != null) {
                        if(position >= first && position <= last) {
                           char ch = letter.character;
                           if(ch != '.') {
                              if(ch < '0' || ch > '9') {
                                 digits = 0;
                              }

                              if(ch < 'a' || ch > 'z') {
                                 lower = 0;
                              }

                              if(ch < 'A' || ch > 'Z') {
                                 upper = 0;
                              }

                              if(ch != 'i' && ch != 'v' && ch != 'x') {
                                 lowerRoman = 0;
                              }

                              if(ch != 'I' && ch != 'V' && ch != 'X') {
                                 upperRoman = 0;
                              }
                           }
                        }

                        letter = letter.next;
                        ++position;
                     }

                     if(bracket == 0 && paren == 0 && closing == 0) {
                        // Without brackets, "12." is a marker (digits then a period, at most 3
                        // characters), as is a single letter with a period such as "a.", or
                        // Roman-numeral letters followed by a period.
                        if(digits != 0 && period != 0 && last <= first + 2) {
                           isList = 1;
                        } else if(lower == 0 && upper == 0 || period == 0 || last != first + 1) {
                           if((lowerRoman != 0 || upperRoman != 0) && period != 0) {
                              isList = 1;
                           }
                        } else {
                           isList = 1;
                        }
                     } else if(digits == 0 && lowerRoman == 0 && upperRoman == 0) {
                        // With brackets or a closing parenthesis, any digits or Roman-numeral
                        // letters make a marker; other letters do so only when there is one of
                        // them, or one followed by a period.
                        if((lower != 0 || upper != 0) && (first == last || last == first + 1 && period != 0)) {
                           isList = 1;
                        }
                     } else {
                        isList = 1;
                     }
                  }

                  if(isList != 0) {
                     above.below = null;
                     crs1.above = null;
                  }
               }
            }

            // lines with dot leaders stand alone
            for(crs1 = bs.headRun; crs1 != null; crs1 = crs1.next) {
               TextRegion above = crs1.above;
               TextRegion below = crs1.below;
               if(above != null || below != null) {
                  int leader = 0;

                  for(TextRow word = crs1.firstRow; word != null; word = word.next) {
                     int dots = 0;

                     for(CharBox glyph = word.firstChar; glyph != null; glyph = glyph.next) {
                        if(glyph.character == '.') {
                           ++dots;
                        }
                     }

                     if(dots >= 5) {
                        leader = 1;
                        break;
                     }
                  }

                  if(leader != 0) {
                     if(above != null) {
                        above.below = null;
                        crs1.above = null;
                     }

                     if(below != null) {
                        below.above = null;
                        crs1.below = null;
                     }
                  }
               }
            }

            // split chains of lines where the indentation breaks the paragraph
            for(crs1 = bs.headRun; crs1 != null; crs1 = crs1.next) {
               int changed = 1;

               while(changed != 0) {
                  changed = 0;
                  if(crs1.above == null && crs1.below != null) {
                     if(crs1.direction == 0) {
                        Vector stats = new Vector(30, 20);
                        int minLeft = bs.pageWidth;
                        int maxRight = 0;
                        int count = 0;

                        for(TextRegion line = crs1; line != null; line = line.below) {
                           LineStat cs = new LineStat();
                           cs.line = line;
                           minLeft = line.x1 < minLeft ? line.x1 : minLeft;
                           maxRight = line.x2 > maxRight ? line.x2 : maxRight;
                           cs.firstWordSize = line.firstRow.x2 - line.firstRow.x1;
                           TextRegion above = line.above;
                           if(above != null) {
                              cs.startAbove = line.x1 - above.x1;
                              cs.endAbove = above.x2 - line.x2;
                           }

                           TextRegion below = line.below;
                           if(below != null) {
                              cs.startBelow = line.x1 - below.x1;
                              cs.endBelow = below.x2 - line.x2;
                           }

                           stats.addElement(cs);
                           ++count;
                        }

                        for(int n = 0; n < count; ++n) {
                           LineStat cs = (LineStat)stats.elementAt(n);
                           cs.indent = cs.line.x1 - minLeft;
                           cs.endIndent = maxRight - cs.line.x2;
                        }

                        for(int n = 1; n < count; ++n) {
                           int split = 0;
                           LineStat prev = (LineStat)stats.elementAt(n - 1);
                           LineStat cur = (LineStat)stats.elementAt(n);
                           int min = Math.min(prev.endAbove, prev.endBelow);
                           // A break is kept where the previous line stops short by more than the
                           // next line's first word plus 20: stopping 120 short with an 80-wide
                           // first word splits, since 120 > 100.
                           if(n == 1 && prev.endBelow > cur.firstWordSize + 20) {
                              split = 1;
                           } else if(n > 1 && min > cur.firstWordSize + 20) {
                              split = 1;
                           } else if(cur.startAbove > 30 && cur.startBelow > 30) {
                              split = 1;
                           }

                           if(split == 1) {
                              changed = 1;
                              cur.line.above = null;
                              prev.line.below = null;
                           }
                        }

                        continue;
                     }

                     // Vertical chains use the same tests on the y axis, with the first glyph's
                     // height as the first word's size.
                     Vector stats = new Vector(30, 20);
                     int minTop = bs.pageHeight;
                     int maxBottom = 0;
                     int count = 0;

                     for(TextRegion line = crs1; line != null; line = line.below) {
                        LineStat cs = new LineStat();
                        cs.line = line;
                        minTop = line.y1 < minTop ? line.y1 : minTop;
                        maxBottom = line.y2 > maxBottom ? line.y2 : maxBottom;
                        cs.firstWordSize = line.firstRow.firstChar.y2 - line.firstRow.firstChar.y1;
                        TextRegion above = line.above;
                        if(above != null) {
                           cs.startAbove = line.y1 - above.y1;
                           cs.endAbove = above.y2 - line.y2;
                        }

                        TextRegion below = line.below;
                        if(below != null) {
                           cs.startBelow = line.y1 - below.y1;
                           cs.endBelow = below.y2 - line.y2;
                        }

                        stats.addElement(cs);
                        ++count;
                     }

                     for(int n = 0; n < count; ++n) {
                        LineStat cs = (LineStat)stats.elementAt(n);
                        cs.indent = cs.line.y1 - minTop;
                        cs.endIndent = maxBottom - cs.line.y2;
                     }

                     for(int n = 1; n < count; ++n) {
                        int split = 0;
                        LineStat prev = (LineStat)stats.elementAt(n - 1);
                        LineStat cur = (LineStat)stats.elementAt(n);
                        int min = Math.min(prev.endAbove, prev.endBelow);
                        if(n == 1 && prev.endBelow > cur.firstWordSize + 20) {
                           split = 1;
                        } else if(n > 1 && min > cur.firstWordSize + 20) {
                           split = 1;
                        } else if(cur.startAbove > 30 && cur.startBelow > 30) {
                           split = 1;
                        }

                        if(split == 1) {
                           changed = 1;
                           cur.line.above = null;
                           prev.line.below = null;
                        }
                     }
                  }
               }
            }

            // Each later blocking stage runs only while no cancellation is reported, so a cancel
            // leaves the blocker partly built. prepareBlocks then discards it because the
            // cancel is still reported.
            if(this == null || !this.isReady()) {
               bs.markUnderlines();
               if(this == null || !this.isReady()) {
                  bs.detectTables();
                  if(this == null || !this.isReady()) {
                     bs.groupRunsIntoAreas();
                     if(this == null || !this.isReady()) {
                        bs.addFrameAreas();
                        if(this == null || !this.isReady()) {
                           bs.orderAreas(this);
                           if(this == null || !this.isReady()) {
                              bs.assignBackgrounds();
                              if(this == null || !this.isReady()) {
                                 bs.text = bs.buildText();
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         return bs;
      } catch (Exception var53) {
         bs = null;
      }

      return bs;
   }

   /**
    * Rebuilds the page's annotation marks from the annotation store. Types 2, 3 and 4 are snapped
    * to the text under their rectangles and stored unscaled, while type 1 is snapped to the
    * nearest character and scaled by target_dpi over source_dpi. A page without a blocker is left
    * untouched.
    */
   public final void buildAnnotations(int pageIndex, int target_dpi, int source_dpi) {
      TextBlocker bs = this.pageStore.getBlocker(pageIndex);
      if(bs != null) {
         bs.annotationMarks = new Vector();
         Vector annotations = bs.page.blockerCache.getAnnotations(pageIndex, true);
         Enumeration paths;
         if(annotations.size() > 0) {
            paths = annotations.elements();

            PdfAnnotation a;
            int i;
            int i1;
            RegionGroup absPaths;
            XYRect r;
            Vector absPoints;
            PageLayout abs;
            while(paths.hasMoreElements()) {
               a = (PdfAnnotation)paths.nextElement();
               if(a.getType() == 2) {
                  absPaths = null;
                  int absLeft = Integer.MAX_VALUE;
                  int absRight = Integer.MIN_VALUE;
                  int absBottom = Integer.MAX_VALUE;
                  int absTop = Integer.MIN_VALUE;
                  // The rectangles are replaced by text-snapped ones, whose quad points are
                  // gathered into one region and whose bounds become the mark's box; with no
                  // rectangles the region stays null and the bounds keep their MAX/MIN seeds.
                  Vector rects = bs.extractTextInRects(a.getRects(), false, true).items;
                  i1 = rects.size();

                  for(i = 0; i < i1; ++i) {
                     r = (XYRect)rects.elementAt(i);
                     absPoints = a.getQuadPoints(r, i, true);
                     if(absPaths == null) {
                        absPaths = new RegionGroup(absPoints, false, false, 0);
                     } else {
                        absPaths.addAll(absPoints);
                     }

                     absLeft = Math.min(absLeft, r.x);
                     absRight = Math.max(absRight, r.x + r.width);
                     absBottom = Math.min(absBottom, r.y);
                     absTop = Math.max(absTop, r.height + r.y);
                  }

                  a.setRects(rects);
                  abs = new PageLayout(-1, 4);
                  abs.addRegions(absPaths);
                  abs.left = absLeft;
                  abs.top = absBottom;
                  abs.right = absRight;
                  abs.bottom = absTop;
                  abs.scale = 1;
                  abs.divisor = 1;
                  abs.offsetX = 0;
                  abs.offsetY = 0;
                  bs.annotationMarks.addElement(abs);
               } else if(a.getType() == 4 || a.getType() == 3) {
                  absPaths = null;
                  int absLeft = Integer.MAX_VALUE;
                  int absRight = Integer.MIN_VALUE;
                  int absBottom = Integer.MAX_VALUE;
                  int absTop = Integer.MIN_VALUE;
                  Vector rects = bs.extractTextInRects(a.getRects(), false, true).items;
                  i1 = rects.size();

                  for(i = 0; i < i1; ++i) {
                     r = (XYRect)rects.elementAt(i);
                     absPoints = a.getQuadPoints(r, i, true);
                     if(absPaths == null) {
                        absPaths = new RegionGroup(absPoints, false, false, 0);
                     } else {
                        absPaths.addAll(absPoints);
                     }

                     absLeft = Math.min(absLeft, r.x);
                     absRight = Math.max(absRight, r.x + r.width);
                     absBottom = Math.min(absBottom, r.y);
                     absTop = Math.max(absTop, r.height + r.y);
                  }

                  a.setRects(rects);
                  abs = new PageLayout(-1, 4);
                  abs.addRegions(absPaths);
                  abs.left = absLeft;
                  abs.top = absBottom;
                  abs.right = absRight;
                  abs.bottom = absTop;
                  abs.scale = 1;
                  abs.divisor = 1;
                  abs.offsetX = 0;
                  abs.offsetY = 0;
                  bs.annotationMarks.addElement(abs);
               }
            }

            paths = annotations.elements();

            while(true) {
               do {
                  if(!paths.hasMoreElements()) {
                     return;
                  }

                  a = (PdfAnnotation)paths.nextElement();
               } while(a.getType() != 1);

               // Only the first rectangle is used, snapped to the nearest character; if no
               // character is found, no mark is added.
               r = bs.findNearestChar((XYRect)a.getRects().elementAt(0));
               if(r != null) {
                  absPoints = a.getQuadPoints(r, 0, true);
                  RegionGroup shape = new RegionGroup(absPoints, false, false, 0);
                  Vector boxes = new Vector();
                  boxes.addElement(r);
                  a.setRects(boxes);
                  PageLayout mark = new PageLayout(-1, 4);
                  mark.addRegions(shape);
                  mark.left = r.x;
                  mark.top = r.y;
                  mark.right = r.x + r.width;
                  mark.bottom = r.height + r.y;
                  mark.scale = target_dpi;
                  mark.divisor = source_dpi;
                  // Offsets move the scaled box back to the unscaled one: with 150 over 300, left
                  // 200, top 380 and bottom 400, scaledLeft is 100 and offsetX 100, while
                  // scaledHeight is 12 and offsetY is 400 - 200 = 200.
                  int scaledLeft = mark.left * target_dpi / source_dpi;
                  int scaledBottom = mark.bottom * target_dpi / source_dpi;
                  int scaledHeight = (mark.bottom - mark.top) * target_dpi / source_dpi + 2;
                  mark.offsetX = mark.left - scaledLeft;
                  mark.offsetY = Math.max(mark.bottom, scaledHeight) - scaledBottom;
                  bs.annotationMarks.addElement(mark);
               }
            }
         }
      }
   }

   /**
    * Points the open document at the file at fpath and drops cached stream objects bound to the
    * old input; any failure is ignored, which can leave the document part switched.
    */
   public final void reopen(String fpath) {
      PdfDocument2 doc = this.core;
      try {
         doc.file.close();
         doc.file = new RandomAccessFile(fpath, "r");
         doc.path = fpath;
         doc.stream = new FileStream(doc.file, 0, false, (int)doc.file.length(), null);
         doc.trailer.input = doc.stream;
         Iterator iter = doc.trailer.cachedObjects.entrySet().iterator();

         while(iter.hasNext()) {
            Object tmp = ((WeakReference)((Map.Entry)iter.next()).getValue()).get();
            if(tmp != null && tmp instanceof PdfStream) {
               iter.remove();
            }
         }
      } catch (Exception e) {
         ;
      }
   }

   /**
    * Draws a page into the shared context and stores the result, its base matrix, links and
    * annotations in the page store. A cancelled draw stores nothing and discards the context's
    * elements and pending images.
    */
   void loadPage(int pageIndex, int dpiX, int dpiY) {
      // A plain lock, so a page load waits for getPageText to finish instead of giving up.
      this.renderLock.lock();
      try {
         this.core.drawAnnotations(this.renderContext, pageIndex, dpiX, dpiY, 0, false, true, false);
         if(!this.renderCancelled) {
            if(!this.pageStore.isReady(pageIndex)) {
               this.pageStore.setPageData(this.renderContext.elements, this.renderContext.totalSize(), this.renderContext.pageWidth, this.renderContext.pageHeight, pageIndex);
               // the page's base matrix (points to device), which toPagePoint/toDevicePoint map through
               this.pageStore.setMatrix(this.renderContext.ctm, pageIndex);
            } else {
               // the page is stored as a single snapshot image of the last render
               RenderedBitmap snapshot = new RenderedBitmap(this.lastRender.getBitmap(), Bitmap.CompressFormat.JPEG, 95, this.lastRender.bitmapWidth, this.lastRender.bitmapHeight, 1, 1, false);
               RgbColorSpace colorSpace = new RgbColorSpace();
               try {
                  SampledColorMap format = new SampledColorMap(8, null, colorSpace);
                  PdfImage image = new PdfImage(null, this.lastRender.bitmapWidth, this.lastRender.bitmapHeight, format, null, false, false, 0, null, 0, 0);
                  image.setCachedImage(snapshot);
                  int[] matrix = new int[6];
                  // The matrix maps the unit square onto the page with y flipped: entries 0, 3 and
                  // 5 are width, minus height and height.
                  matrix[0] = this.renderContext.pageWidth;
                  matrix[3] = -this.renderContext.pageHeight;
                  matrix[5] = this.renderContext.pageHeight;
                  XYRect bounds = new XYRect(0, 0, this.renderContext.pageWidth / 100, this.renderContext.pageHeight / 100);
                  ImageElement element = new ImageElement(bounds, 0.0F, 0.0F, image, matrix, null, null, null);
                  Vector pageElements = new Vector();
                  pageElements.add(element);
                  this.pageStore.queueTile(element, pageIndex, null);
                  this.pageStore.setPageData(pageElements, 100, this.renderContext.pageWidth, this.renderContext.pageHeight, pageIndex);
               } catch (SyntaxException e) {
                  e.printStackTrace();
               }
            }

            this.pageStore.setLinks(this.getActions(pageIndex).entries, pageIndex);
            if(AnnotationManager.isEnabled()) {
               this.blockerCache.loadAnnotations(pageIndex, this.cpdfState);
            } else {
               this.blockerCache.loadAnnotations(pageIndex, null);
            }

            // Clearing the elements stops getPageElements from returning them as the page's data
            // once the stored copy exists.
            this.renderContext.elements = null;
         } else {
            this.renderContext.elements = null;
            this.renderContext.pendingImages = null;
         }
      } finally {
         this.renderLock.unlock();
      }
   }

   /**
    * Collects the page's links into the blocker's results, first through extractLinks, then by
    * running Linkify over the page text and mapping each URL span back to character boxes. It
    * sends event 17 whenever a blocker exists, even if links are disabled or the scan was
    * cancelled, and it swallows every Throwable so the scan thread keeps running.
    */
   void detectLinks(int pageIndex) {
      try {
         TextBlocker bs = this.pageStore.getBlocker(pageIndex);
         if(bs != null) {
            if(TextBlocker.linksEnabled && !this.isReady()) {
               bs.results = new Vector();
               bs.extractLinks(pageIndex, this);
               if(!this.isReady()) {
                  String text = bs.buildText();
                  Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
                  Linkify.addLinks(spannable, 7);
                  if(!this.isReady()) {
                     URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
                     int length = spans.length;
                     if(length > 0) {
                        Vector found = new Vector();

                        for(int n = 0; n < length; ++n) {
                           int spanStart = spannable.getSpanStart(spans[n]);
                           int spanEnd = spannable.getSpanEnd(spans[n]);
                           Vector boxes = TextBlocker.buildRects(bs.getCharList(), spanStart, spanEnd, false);
                           // Links whose URL starts with "tel" are kept only when their boxes pass
                           // the blocker's digit-sequence check.
                           if(!spans[n].getURL().startsWith("tel") || bs.isDigitSequence(boxes, spanStart, spanEnd)) {
                              found.add(new ContentItem(boxes, spans[n].getURL(), 4, spanStart, spanEnd));
                           }
                        }

                        // Found links that overlap results from extractLinks are filtered first,
                        // then the rest are added.
                        TextBlocker.removeOverlapping(bs.results, found);
                        bs.results.addAll(found);
                     }
                  }
               }
            }

            this.setSize(17, pageIndex);
         }
      } catch (Throwable t) {
         ;
      }
   }

   private boolean isPendingRenderPage(int pageIndex) {
      return this.pendingRender != null && this.pendingRender.page == pageIndex;
   }

   void putBitmap(final int pageIndex, final Bitmap bm) {
      synchronized(this.bitmapCache) {
         this.bitmapCache.put(pageIndex, bm);
      }
   }

   public static void setBlockerEnabled(boolean enabled) {
      TextBlocker.setLinksEnabled(enabled);
   }

   public static void setCpdfEnabled(boolean enabled) {
      AnnotationManager.setEnabled(enabled);
   }

   /**
    * Returns the first page in the visible range that has no scaled bitmap, no stored bitmap and
    * no recorded failure. 0 means none was found, or the page cache is disabled.
    */
   final int findUncachedPage() {
      int found = 0;
      if(this.pageCacheEnabled) {
         synchronized(this.cachedPageIds) {
            for(int i = 0; i < this.cachedPageIds.length; ++i) {
               int pageIndex = this.cachedPageIds[i];
               if(!this.bitmapCache.containsKey(pageIndex) && this.pageStore.getBitmap(pageIndex) == null && !this.failedPages.contains(pageIndex)) {
                  found = pageIndex;
                  break;
               }
            }

            return found;
         }
      }

      return found;
   }

   public final ContentItem getBlockAt(Point2 selection, boolean tap, boolean baseline, int pageNum) {
      return this.getBlockAt(selection, tap, baseline, pageNum, false);
   }

   public final ContentItem getBlockAt(Point2 selection, boolean tap, boolean baseline, int pageNum, boolean exclude_box_ranges) {
      TextBlocker bs = this.pageStore.getBlocker(pageNum);
      return bs != null?bs.extractText(selection, tap, baseline, exclude_box_ranges):null;
   }

   /**
    * Returns the page's pixel size at the given dpi with rotation applied, falling back to 2550 by
    * 3300 if the page lookup fails. A width value of 61200 at 300 dpi gives 61200 * 300 / 72 / 100
    * = 2550, with long arithmetic so the product can't overflow.
    */
   public final XYRect getPageRect(int pageIndex, int dpix, int dpiy) {
      int default_page_x_px = 2550;
      int default_page_y_px = 3300;
      XYRect pgdims = new XYRect(0, 0, default_page_x_px, default_page_y_px);

      try {
         pgdims.width = (int)((long)this.getPageWidth(pageIndex) * (long)dpix / 72L / 100L);
         pgdims.height = (int)((long)this.getPageHeight(pageIndex) * (long)dpiy / 72L / 100L);
         int rot = this.getPageRotation(pageIndex);
         if(rot == 90 || rot == 270) {
            int temp = pgdims.width;
            pgdims.width = pgdims.height;
            pgdims.height = temp;
         }
      } catch (BadPageNumException var10) {
         System.err.println("BadPageNumException");
      } catch (NullPointerException var14) {
         System.err.println("NullPointerException");
      }

      return pgdims;
   }

   /**
    * Applies the page matrix to a float point and rounds by adding 0.5 before truncating, which
    * rounds halves up for positive results.
    */
   public final MutablePoint toPageCoords(float x, float y, int pageIndex) {
      float[] matrix = this.pageStore.getMatrix(pageIndex);
      int px = (int)(matrix[0] * x + matrix[2] * y + matrix[4] + 0.5D);
      float ty = matrix[1] * x + matrix[3] * y;
      int py = (int)(matrix[5] + ty + 0.5D);
      return new MutablePoint(px, py);
   }

   /**
    * Progress callback from the drawing context and stores. On getPageText's thread, events go
    * only to renderListener, which getPageText sets to null. On any other thread they reach
    * listener only while the current page is the active one, or for the fixed set of event codes
    * listed.
    */
   @Override
   public final void setSize(int pending_pages, int page_percent_done) {
      if(Thread.currentThread() == this.renderingThread) {
         if(this.renderListener != null) {
            this.renderListener.setSize(pending_pages, page_percent_done);
         }
      } else if(this.listener != null && (this.currentPage == this.activePage || pending_pages == 16 || pending_pages == 9 || pending_pages == 15 || pending_pages == 10 || pending_pages == 17 || pending_pages == 19)) {
         this.listener.setSize(pending_pages, page_percent_done);
      }
   }

   public final void queueTextRender(int pageIndex, int view_top_px, int view_top_py, int view_width_px, int view_width_py, int view_offset_px, int view_offset_py, boolean zoom_to_fit) {
      this.startTextRender(3, pageIndex, view_top_px, view_top_py, view_width_px, view_width_py, view_offset_px, view_offset_py, zoom_to_fit);
   }

   /**
    * A request for a page goes to all three workers with command 2, so work already under way for
    * the same page is not cancelled.
    */
   public final void queuePageRender(int pageIndex, int view_top_px, int view_top_py, int view_width_px, int view_width_py, int view_offset_px, int view_offset_py, boolean zoom_to_fit, boolean render_image) {
      this.startRender(2, pageIndex, view_top_px, view_top_py, view_width_px, view_width_py, view_offset_px, view_offset_py, zoom_to_fit, render_image);
      this.startTextRender(2, pageIndex, view_top_px, view_top_py, view_width_px, view_width_py, view_offset_px, view_offset_py, zoom_to_fit);
      this.startScan(2, pageIndex, zoom_to_fit);
   }

   public final void registerPageView(int pageIndex, RenderedFont view) {
      WeakReference ref = new WeakReference(view);
      this.pageViews.put(pageIndex, ref);
   }

   /**
    * Re-posts the last render request as command 3, which always cancels the running render. The
    * render thread must have started first, since renderTask is otherwise null.
    */
   public final void setRenderConfig(Background cfg) {
      this.renderConfig = cfg;
      this.startRender(3, this.renderTask.page, this.renderTask.viewTopX, this.renderTask.viewTopY, this.renderTask.viewWidthX, this.renderTask.viewWidthY, this.renderTask.viewOffsetX, this.renderTask.viewOffsetY, this.renderTask.zoomToFit, this.renderTask.renderImage);
   }

   /**
    * Tiles are queued only for the current page, and only while the store does not report it
    * ready.
    */
   public final void drawElement(ImageElement element, Resizable listener) {
      if(!this.pageStore.isReady(this.currentPage)) {
         this.pageStore.queueTile(element, this.currentPage, listener);
      }
   }

   /**
    * Copies the latest request of each worker and swaps in a temporary listener; restoreState puts
    * the listener back and re-posts the copies. Pending flags are not copied, so every saved
    * request is posted again.
    */
   public final void saveState(Resizable rl) {
      if(this.scanTask != null) {
         this.pendingScanTask = new ScanTask(this, (byte)0);
         this.pendingScanTask.command = this.scanTask.command;
         this.pendingScanTask.page = this.scanTask.page;
         this.pendingScanTask.rerender = this.scanTask.rerender;
      }

      if(this.textTask != null) {
         this.pendingTextTask = new TextTask(this, (byte)0);
         this.pendingTextTask.command = this.textTask.command;
         this.pendingTextTask.page = this.textTask.page;
         this.pendingTextTask.viewTopX = this.textTask.viewTopX;
         this.pendingTextTask.viewTopY = this.textTask.viewTopY;
         this.pendingTextTask.viewWidthX = this.textTask.viewWidthX;
         this.pendingTextTask.viewWidthY = this.textTask.viewWidthY;
         this.pendingTextTask.viewOffsetX = this.textTask.viewOffsetX;
         this.pendingTextTask.viewOffsetY = this.textTask.viewOffsetY;
         this.pendingTextTask.zoomToFit = this.textTask.zoomToFit;
      }

      if(this.renderTask != null) {
         this.pendingRender = new RenderTask(this, (byte)0);
         this.pendingRender.command = this.renderTask.command;
         this.pendingRender.page = this.renderTask.page;
         this.pendingRender.viewTopX = this.renderTask.viewTopX;
         this.pendingRender.viewTopY = this.renderTask.viewTopY;
         this.pendingRender.viewWidthX = this.renderTask.viewWidthX;
         this.pendingRender.viewWidthY = this.renderTask.viewWidthY;
         this.pendingRender.viewOffsetX = this.renderTask.viewOffsetX;
         this.pendingRender.viewOffsetY = this.renderTask.viewOffsetY;
         this.pendingRender.zoomToFit = this.renderTask.zoomToFit;
         this.pendingRender.renderImage = this.renderTask.renderImage;
      }

      this.savedListener = this.listener;
      this.listener = rl;
   }

   /**
    * True lets findUncachedPage hand out pages; either way the current page is redrawn.
    */
   public final void setSuspended(boolean suspend) {
      this.pageCacheEnabled = suspend;
      this.redrawCurrentPage();
   }

   /**
    * Answers the cancel check for whichever thread calls it: each worker reads its own flag,
    * getPageText's thread asks renderListener, and any other thread asks listener. With no
    * matching listener, the answer is false.
    */
   @Override
   public final boolean isReady() {
      boolean stop_flag = false;
      Thread t = Thread.currentThread();
      if(t == this.renderThread) {
         stop_flag = this.renderCancelled;
      } else if(t == this.textThread) {
         stop_flag = this.textCancelled;
      } else if(t == this.scanThread) {
         stop_flag = this.scanCancelled;
      } else if(t == this.renderingThread) {
         if(this.renderListener != null) {
            stop_flag = this.renderListener.isReady();
         }
      } else if(this.listener != null) {
         stop_flag = this.listener.isReady();
      }

      return stop_flag;
   }

   @Override
   public final boolean isCancelled() {
      return this.isReady();
   }

   /** The links of a page (its /Link annotations with a go-to or URI action). */
   public final ActionList getActions(int pageIndex) {
      Page page = this.core.catalog.getPage(pageIndex);
      return new ActionList(this.core.trailer, page != null ? page.getAnnotations() : null);
   }

   /** Whether the document's permissions (/P) grant the given bits. */
   public final boolean isAllowed(int permission) {
      return (this.core.trailer.encryptPermissions & permission) != 0;
   }

   /**
    * Maps a page point into view space through the inverse page matrix and scales by 100: with an
    * inverse of plain scale 0.5, the point (10, 20) gives (500, 1000).
    */
   public final MutablePoint toDevicePoint(int x, int y, int pageIndex) {
      float[] matrix = this.getInverseMatrix(pageIndex);
      float fx = (float)x;
      float fy = (float)y;
      float rdx = matrix[0] * fx + matrix[2] * fy + matrix[4];
      float rdy = fx * matrix[1] + fy * matrix[3] + matrix[5];
      int res_x_px = (int)(rdx * 100.0F);
      int res_y_px = (int)(rdy * 100.0F);
      return new MutablePoint(res_x_px, res_y_px);
   }

   /**
    * Sets the visible range to begin..end. When its length or first page changes, cached bitmaps
    * outside the range are recycled, the ids are rebuilt and the current page is redrawn: begin 4
    * and end 6 give ids 4, 5 and 6.
    */
   public final void setVisiblePageRange(int begin, int end) {
      boolean changed = false;
      int[] ids = this.cachedPageIds;
      synchronized(ids) {
         int nrange = end - begin + 1;
         if(this.cachedPageIds.length != nrange) {
            changed = true;
         } else if(this.cachedPageIds.length > 0 && this.cachedPageIds[0] != begin) {
            changed = true;
         }

         if(changed) {
            synchronized(this.bitmapCache) {
               Enumeration keys = this.bitmapCache.keys();

               while(keys.hasMoreElements()) {
                  int size = ((Integer)keys.nextElement()).intValue();
                  if(size < begin || size > end) {
                     Bitmap bitmap = (Bitmap)this.bitmapCache.get(size);
                     if(bitmap != null) {
                        bitmap.recycle();
                     }

                     this.bitmapCache.remove(Integer.valueOf(size));
                  }
               }
            }

            this.cachedPageIds = new int[nrange];

            for(int i = 0; i < nrange; ++i) {
               this.cachedPageIds[i] = begin + i;
            }
         }
      }

      if(changed) {
         this.redrawCurrentPage();
      }

   }

   public final RenderedFont findViewByName(String pageName) {
      Collection refs = this.pageViews.values();
      Iterator iter = refs.iterator();

      while(iter.hasNext()) {
         WeakReference ref = (WeakReference)iter.next();
         RenderedFont view = (RenderedFont)ref.get();
         if(view != null && view.font != null && view.font.name.equals(pageName)) {
            return view;
         }
      }

      return null;
   }

   /**
    * Maps a view point given in hundredths into page space through the page matrix, rounding to
    * the nearest unit, so it reverses what toDevicePoint does.
    */
   public final MutablePoint toPagePoint(int x, int y, int pageIndex) {
      float[] matrix = this.pageStore.getMatrix(pageIndex);
      float fx = (float)x / 100.0F;
      float fy = (float)y / 100.0F;
      int px = (int)(matrix[0] * fx + matrix[2] * fy + matrix[4] + 0.5F);
      int py = (int)(fx * matrix[1] + fy * matrix[3] + matrix[5] + 0.5F);
      return new MutablePoint(px, py);
   }

   /**
    * Applies the priority to every worker that exists and returns the render thread's previous
    * priority, or 5 when that thread has not started.
    */
   public final int setThreadPriority(int id) {
      int oldid = 5;
      if(this.renderThread != null) {
         oldid = this.renderThread.getPriority();
         this.renderThread.setPriority(id);
      }

      if(this.scanThread != null) {
         this.scanThread.setPriority(id);
      }

      if(this.textThread != null) {
         this.textThread.setPriority(id);
      }

      return oldid;
   }

   public final RenderedFont getPageView(int pageIndex) {
      WeakReference ref = (WeakReference)this.pageViews.get(pageIndex);
      if(ref != null) {
         RenderedFont view = (RenderedFont)ref.get();
         return view;
      } else {
         return null;
      }
   }

   public void clearBitmaps() {
      synchronized(this.bitmapCache) {
         Enumeration keys = this.bitmapCache.elements();

         while(keys.hasMoreElements()) {
            Bitmap bm = (Bitmap)keys.nextElement();
            if(bm != null) {
               bm.recycle();
            }
         }

         this.bitmapCache.clear();
      }
   }

   /**
    * Re-posts the last render request as command 4, which startRender does not treat as a cancel,
    * so a render already in progress is allowed to finish.
    */
   public void redrawCurrentPage() {
      if(this.renderTask != null) {
         this.startRender(4, this.renderTask.page, this.renderTask.viewTopX, this.renderTask.viewTopY, this.renderTask.viewWidthX, this.renderTask.viewWidthY, this.renderTask.viewOffsetX, this.renderTask.viewOffsetY, this.renderTask.zoomToFit, this.renderTask.renderImage);
      }

   }

   public final boolean isCurrentPage(int pageIndex) {
      return pageIndex == this.activePage;
   }

   public final void restoreState() {
      this.listener = this.savedListener;
      if(this.pendingRender != null) {
         this.startRender(this.pendingRender.command, this.pendingRender.page, this.pendingRender.viewTopX, this.pendingRender.viewTopY, this.pendingRender.viewWidthX, this.pendingRender.viewWidthY, this.pendingRender.viewOffsetX, this.pendingRender.viewOffsetY, this.pendingRender.zoomToFit, this.pendingRender.renderImage);
         this.pendingRender = null;
      }

      if(this.pendingTextTask != null) {
         this.startTextRender(this.pendingTextTask.command, this.pendingTextTask.page, this.pendingTextTask.viewTopX, this.pendingTextTask.viewTopY, this.pendingTextTask.viewWidthX, this.pendingTextTask.viewWidthY, this.pendingTextTask.viewOffsetX, this.pendingTextTask.viewOffsetY, this.pendingTextTask.zoomToFit);
         this.pendingTextTask = null;
      }

      if(this.pendingScanTask != null) {
         this.startScan(this.pendingScanTask.command, this.pendingScanTask.page, this.pendingScanTask.rerender);
         this.pendingScanTask = null;
      }

   }

   public final boolean isPageRendered(int pageIndex) {
      return this.pageStore.isReady(pageIndex);
   }

   public final int getCurrentPage() {
      return this.pageCount;
   }

   /**
    * Records the page as failed only if it is positive, inside the visible range and not yet
    * recorded; the running render is cancelled in every case.
    */
   public final void markPageFailed(int pageNumber) {
      if(pageNumber > 0 && Arrays.binarySearch(this.cachedPageIds, pageNumber) >= 0 && !this.failedPages.contains(pageNumber)) {
         this.failedPages.add(Integer.valueOf(pageNumber));
      }

      this.renderCancelled = true;
   }

   public final int getRenderedPage() {
      return this.currentPage;
   }

   /**
    * Evicts page data to make room. When the current page is the active one, it evicts with a
    * limit of 0 and returns true. Otherwise the limit is memoryBudget minus minBuffer minus
    * 500000, so a budget of 8000000 and a buffer of 1000000 give 6500000, and it returns false if
    * the store's estimate is still above that.
    */
   final boolean checkMemory(int minBuffer) {
      boolean cancel = true;
      if(this.currentPage == this.activePage) {
         this.pageStore.evictUntil(this.activePage, 0);
      } else {
         this.pageStore.evictUntil(this.activePage, this.memoryBudget - minBuffer - 500000);
         if(this.pageStore.estimateMemory() > this.memoryBudget - minBuffer - 500000) {
            cancel = false;
         }
      }

      return cancel;
   }

   public final com.tf.thinkdroid.pdf.render.PageRenderer getLastRender() {
      return this.lastRender;
   }

   public final Background getRenderConfig() {
      return this.renderConfig;
   }

   public final boolean hasPageData(int pageIndex) {
      return this.pageStore.getBitmap(pageIndex) != null;
   }

   public final boolean isRenderThread() {
      return this.renderingThread != null && this.renderingThread == Thread.currentThread();
   }

   /**
    * An all-zero matrix means none has been set for the page.
    */
   public final boolean hasTransform(int pageIndex) {
      float[] m = this.pageStore.getMatrix(pageIndex);
      return m[0] != 0.0F || m[1] != 0.0F || m[2] != 0.0F || m[3] != 0.0F || m[4] != 0.0F || m[5] != 0.0F;
   }

   public final String getPageTextOf(int pageNumber) {
      String text = null;
      if(this.pageStore != null) {
         TextBlocker bs = this.pageStore.getBlocker(pageNumber);
         if(bs != null) {
            text = bs.getText();
         }
      }

      return text;
   }

   public final boolean isFitToPage() {
      return this.fitToPage;
   }

   /**
    * Inverts the page's 2x3 affine matrix: [2, 0, 0, 2, 10, 20] gives [0.5, 0, 0, 0.5, -5, -10]. A
    * zero determinant produces infinite or NaN entries.
    */
   public float[] getInverseMatrix(int pageIndex) {
      float[] m = this.pageStore.getMatrix(pageIndex);
      float idet = 1.0F / (m[0] * m[3] - m[1] * m[2]);
      float[] im = new float[6];
      im[0] = idet * m[3];
      im[1] = idet * -m[1];
      im[2] = idet * -m[2];
      im[3] = idet * m[0];
      im[4] = idet * (m[2] * m[5] - m[3] * m[4]);
      im[5] = idet * (m[1] * m[4] - m[0] * m[5]);
      return im;
   }

   public final void clearPageVectors(int pageIndex) {
      this.pageStore.getTiles(pageIndex).removeAllElements();
   }

   /** Whether the page was loaded and has nothing to draw (RenderView.getPageMsg); not known here. */
   public final boolean isBlankPage(int pageIndex) { return false; }
   /** Whether loading the page failed (the page store skips it). */
   public final boolean hasLoadError(int pageIndex) { return this.pageStore.isSkipped(pageIndex); }
   /** Whether the page can't be shown in reading (reflow) view; not known here. */
   public final boolean isReadModeUnsupported(int pageIndex) { return false; }
   /** The paint page images are drawn with; the pages are drawn by their own paints, so none. */
   public final android.graphics.Paint getRenderOptions() { return null; }
}
