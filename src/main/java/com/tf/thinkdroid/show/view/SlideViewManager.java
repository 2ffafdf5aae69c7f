/*
 * Keeps one SlideView per slide id and keeps their rendered pages current through two workers.
 * thumbnailCache runs SlideLoader to load empty slides, and renderCache runs PictureLoader to
 * render loaded ones; their callbacks post drawable-change events back through the handler.
 * Document edits arrive in documentChanged, which drops cached pictures, queues new renders and
 * notifies listeners. The manager registers itself as a listener, so onDrawableChanged redraws the
 * current view. Pictures are drawn into pooled bitmaps on demand and go back to
 * SlideBitmapStorage's pool when released.
 */
package com.tf.thinkdroid.show.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Picture;
import android.graphics.Rect;
import android.view.View;

import com.tf.base.TFLog;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.MemoryController;
import com.tf.thinkdroid.print.PrintCanvasRegistry;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.SlideBitmapStorage;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.common.concurrent.PictureCache;
import com.tf.thinkdroid.show.common.concurrent.SimpleWorker;
import com.tf.thinkdroid.show.common.view.PreviewSlideView;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.event.DocumentChangeEvent;
import com.tf.thinkdroid.show.event.DocumentChangeListener;
import com.tf.thinkdroid.show.graphics.SlideRenderer;
import com.tf.thinkdroid.show.widget.SlideView;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeEvent;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeListener;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class SlideViewManager implements MemoryController,
        DocumentChangeListener, DrawableChangeListener {

    /**
     * 빈 slide들을 로드하는 worker.
     */
    public final SimpleWorker thumbnailCache;

    /**
     * picture들을 cache한다.
     */
    public final PictureCache renderCache;

    /**
     * view들을 관리하는 hashmap
     */
    protected ConcurrentHashMap<Integer, SlideView> slideViews;
    /**
     * Holds bitmaps drawn from cached pictures, keyed by the same ids as the pictures. getBitmap
     * fills entries and recycleBitmap returns them to the storage pool.
     */
    protected ConcurrentHashMap<Integer, Bitmap> bitmaps;
    
    public static SlideRenderer createSlideRenderer(Context context) {
        SlideRenderer renderer = new SlideRenderer(context);
        return renderer;
    }

    /**
     * background paint (白)
     */
    private static Paint backgroundPaint = new Paint();

    /**
     * title paint
     */
    private static Paint titlePaint = new Paint();

    /**
     * small loading text paint
     */
    public static Paint smallTextPaint = new Paint();

    /**
     * large loading text paint
     */
    public static Paint largeTextPaint = new Paint();

    static {
        backgroundPaint.setStyle(Style.FILL);
        backgroundPaint.setColor(Color.WHITE);

        final int textColor = Color.rgb(55, 55, 55);

        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(20);
        titlePaint.setColor(textColor);

        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setTextSize(15);
        smallTextPaint.setColor(textColor);

        largeTextPaint.setAntiAlias(true);
        largeTextPaint.setTextSize(30);
        largeTextPaint.setColor(textColor);
    }

    /**
     * 장식 text의 높이.
     */
    private float titleAscent, titleDescent;

    /**
     * 장식 text의 높이.
     */
    public float ascent, descent;

    /**
     * 장식 text의 높이.
     */
    public float largeAscent, largeDescent;

    /**
     * 장식 text의 bounds.
     */
    private Rect titleBounds = new Rect();

    /**
     * 장식 text의 bounds.
     */
    public Rect loadingBounds = new Rect();

    /**
     * 장식 text의 bounds.
     */
    public Rect largeBounds = new Rect();

    /**
     * Loading message taken from resources and measured against all three text paints.
     */
    private final String loadingText;

    /**
     * Static, so the start time of the latest render is shared by every manager.
     * renderSlidePicture sets it and measures elapsed time from it.
     */
    protected static long lastRenderTime = 0;

    protected final ShowActivity activity;

    /**
     * The show state and its document must already exist, because the constructor registers this
     * manager as their document change listener.
     */
    public SlideViewManager(ShowActivity activity) {
        this.activity = activity;

        this.slideViews = new ConcurrentHashMap<Integer, SlideView>();
        this.bitmaps = new ConcurrentHashMap<Integer, Bitmap>();

        PictureLoader imageLoader = new PictureLoader(this);
        PictureCallback imageCallback = new PictureCallback(this);
        // Render results come back through PictureCallback, which stores them in this cache.
        this.renderCache = new PictureCache(this.activity,
                imageLoader, imageCallback, 19);

        SlideLoader loader = new SlideLoader(this);
        ThumbnailCallback callback = new ThumbnailCallback(this);
        this.thumbnailCache = new SimpleWorker(this.activity,
                loader, callback,
                19);

        this.activity.getShowState().getDocument().addDocumentChangeListener(this);

        Resources res = activity.getResources();
        this.loadingText = res.getText(R.string.msg_loading_asis).toString();
        smallTextPaint.getTextBounds(this.loadingText, 0, this.loadingText
                .length(), this.loadingBounds);
        FontMetrics fontMetric = smallTextPaint.getFontMetrics();
        // Ascent is stored as a positive distance so drawLoadingBox can add it directly, because
        // FontMetrics reports ascent as a negative value.
        this.ascent = Math.abs(fontMetric.ascent);
        this.descent = fontMetric.descent;

        largeTextPaint.getTextBounds(this.loadingText, 0, this.loadingText
                .length(),
                this.largeBounds);
        fontMetric = largeTextPaint.getFontMetrics();
        this.largeAscent = Math.abs(fontMetric.ascent);
        this.largeDescent = fontMetric.descent;

        // Registering itself means every notifyDrawableChanged call also reaches onDrawableChanged
        // below.
        this.addListener(this);
    }

    public final synchronized ConcurrentHashMap getSlideViews() {
        return this.slideViews;
    }

    /**
     * 모든 캐시를 해제한다.
     */
    public final void clearCaches() {
        // Calls cancelAll on both workers. preloadSlides does this before queueing its own batch.
        this.thumbnailCache.cancelAll();
        this.renderCache.cancelAll();
    }


    /**
     * 이 객체를 삭제 처리한다.
     */
    public final void destroy() {
        // Failures are logged and ignored. Afterwards slideViews is null, so methods that read
        // that map must not run after destroy.
        try {
            // remove caches
            if (this.renderCache != null) {
                this.renderCache.shutdown();
            }
            if (this.thumbnailCache != null) {
                this.thumbnailCache.shutdown();
            }

            // remove views ref.
            if (slideViews != null) {
                slideViews.clear();
                slideViews = null;
            }
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW,
                    "Destroy failed! ignore." + e.toString());
        }
    }

    private DocumentHolder getDocumentHolder() {
        return this.activity.getShowState().getDocument().holder;
    }

    public final SlideView getSlideViewByIndex(int index) {
        // index is a position in the document holder. It is mapped to a slide id before the view
        // lookup, and the view is created if needed.
        return this.getOrCreateSlideView(getDocumentHolder().getSlideIdAt(index));
    }

    /**
     * 첫페이지 이미지를 렌더링한다.
     */
    public final void preloadFirstSlide() {
        // Position 0 is mapped to its slide id. An empty or null first slide is queued for
        // loading, any other for rendering. Both paths ignore ids 0 and -1, so for those ids
        // nothing is queued.
        int slideID = this.getSlideIndex(0);
        
        Slide slide = this.getDocumentHolder().getSlide(0);
        if (slide == null || slide.empty) {
            loadThumbnail(slideID, false);
        } else {
            prefetchPicture(slideID, false);
        }
    }

    /**
     * n의 앞 또는 뒤로 maxCount개까지의 슬라이드를 가져온 후 image를 생성한다.
     * 
     * @param n 기준 위치
     * @param afterNext true이면 뒤쪽, false이면 앞쪽
     * @param maxCount 가져올 슬라이드 수
     */
    public synchronized final void preloadNeighbors(final int n, final boolean afterNext, final int maxCount) {
        // Each call handles one neighbor and recurses with maxCount - 1. It stops at maxCount 0,
        // when the next forward position would equal the slide count, or when the previous
        // position would be -1. Example: n 3, forward, maxCount 2 and 10 slides handles positions
        // 4 and 5.
        if (maxCount == 0) {
            return;
        } else if (afterNext && (n + 1) == getDocumentHolder().getSlideCount()) {
            return;
        } else if (!afterNext && n - 1 == -1) {
            return;
        }

        final int dn = afterNext ? n + 1 : n - 1;
        //slide
        final int slideIndex = this.getDocumentHolder().getSlideIdAt(dn);

        // Slides that already have a cached picture are skipped, but the walk continues past them.
        if (slideIndex != -1 && !hasCachedPicture(slideIndex)){
            SlideView slideView = this.getOrCreateSlideView(slideIndex);
            Slide slide = slideView.getSlide();
            if (slide == null) {
                // not available yet; skip this one
            } else if (slide.empty) {
                loadThumbnail(slideIndex, false);
            } else {
                prefetchPicture(slideIndex, false);
            }
        }

        preloadNeighbors(dn, afterNext, maxCount - 1);
    }

    // --------------
    // events
    // --------------

    @Override
    public final void documentChanged(DocumentChangeEvent event) {
        // An event that arrives while suspended is dropped, not kept for later.
        if (this.activity.getModeManager().isSuspended()) {
            return;
        }
        int slideIndex = event._slide.slideId;
        // Types 1 and 2 re-render with reuse and send a type 2 change. Types 4 and 5 only send
        // type 1. Type 6 re-renders without reuse and sends type 1. Type 9 re-renders unless the
        // shape change type is 8, and sends nothing.
        switch (event._nType) {
            case 1:
                refreshPicture(slideIndex, true);
                notifyDrawableChanged(2, slideIndex);
                break;
            case 2:
                refreshPicture(slideIndex, true);
                notifyDrawableChanged(2, slideIndex);
                break;
            case 4:
            case 5:
                notifyDrawableChanged(1, slideIndex);
                break;
            case 6:
                invalidateSlide(slideIndex);
                notifyDrawableChanged(1, slideIndex);
                break;
            case 9:
                if (event._shapeChangeEvent.type != 8) {
                    invalidateSlide(slideIndex);
                }
                break;
            default:
                break;
        }
    }

    // --------------
    // drawing-cache
    // --------------

    /**
     * index로 페이지 이미지가 있는지 확인한다.
     * 
     * @param index
     */
    public final boolean hasCachedPicture(int index) {
        // Only renderCache is consulted, not the bitmaps map.
        Picture2 p = (Picture2) this.renderCache.getPicture(index);
        return p != null;
    }

    /**
     * 슬라이드쇼 picture2를 가져온다.
     * 
     * @param index
     */
    public final Picture2 getCachedPicture(int index) {
        return (Picture2) this.renderCache.getPicture(index);
    }

    /**
     * 슬라이드쇼 picture2를 가져온다.
     * 
     * @param index
     * @param isPrint print 용 로딩
     */
    public final Picture2 getOrLoadPicture(int index, boolean isPrint) {
        // On a cache miss, null is returned at once while a render is queued. The picture arrives
        // later through PictureCallback and a type 1 change. isPrint is passed on as
        // prefetchPicture's background flag.
        Picture2 pic = (Picture2) this.renderCache.getPicture(index);

        if (pic == null) {
            // if not exist in cache manager, ready to reload slide
            this.getOrCreateSlideView(index);
            this.prefetchPicture(index, isPrint);
        }
        return pic;
    }

    
    public final boolean containsPicture(Picture2 picture) {
    	// Matches by identity, not equals. It scans cache.pictures first and then
    	// cache.slidePictures, stepping through positions with keyAt.
    	boolean contains = false;
    	
        Picture2 found = null;

        final PictureCache cache = this.renderCache;

        // find
        for (int i = 0; i < cache.pictures.size(); i++) {
            Picture2 it = (Picture2) cache.pictures.get(cache.pictures.keyAt(i));
            if (it == picture) {
                found = it;
                break;
            }
        }

        // find slide in cache
        if (found == null) {
            for (int i = 0; i < cache.slidePictures.size(); i++) {
                Picture2 it = (Picture2) cache.slidePictures.get(cache.slidePictures.keyAt(i));
                if (it == picture) {
                    found = it;
                    break;
                }
            }
        }

        if(found != null){
        	contains = true;
        }
        
        
        return contains;
    }
    
    
    /**
     * 지정한 슬라이드의 캐시된 렌더링된 페이지를 지운다.
     * 재사용할 수 있는 비트맵들은 재사용 가능한 비트맵 리스트에 넣는다.
     * 
     * @param index
     */
    public final void recycleBitmap(int index) {
        // The entry is removed even when its bitmap cannot be pooled. Only a mutable bitmap that
        // is not already in the pool is erased to white and added, so this method never adds the
        // same bitmap twice. Locks are taken on bitmaps first, then on storage.bitmapPool.
        synchronized (this.bitmaps) {
            Bitmap bm = this.bitmaps.remove(index);

            if (bm != null) {
                SlideBitmapStorage storage = SlideBitmapStorage.getInstance();
                synchronized (storage.bitmapPool) {
                    if (!storage.bitmapPool.contains(bm) && bm.isMutable()) {
                        bm.eraseColor(Color.WHITE);
                        storage.bitmapPool.add(bm);
                    }
                }
            }
        }
    }

    public final boolean hasBitmap(int index) {
        return this.bitmaps.containsKey(index);
    }

    /**
     * A missing entry is built on demand: the cached picture is drawn onto a bitmap taken from
     * SlideBitmapStorage and kept here until recycleBitmap runs. If there is no cached picture, or
     * no Picture inside it, null is returned and nothing is stored.
     */
    public final Bitmap getBitmap(int index) {
        Bitmap bitmap = this.bitmaps.get(index);

        if (bitmap == null) {
            Picture2 p2 = this.getCachedPicture(index);
            if (p2 != null) {
                Picture picture = p2.getPicture();
                if (picture != null) {
                    // get bitmap from storage
                    bitmap = SlideBitmapStorage.getInstance().getBitmap();

                    // draw picture to bitmap
                    new Canvas(bitmap).drawPicture(picture);

                    // cache locally
                    synchronized (this.bitmaps) {
                        this.bitmaps.put(index, bitmap);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 지정한 슬라이드의 캐시된 렌더링된 페이지를 지운다.
     * 
     * @param index 인덱스
     * @param reusable 현재페이지에서 캐시된 비트맵 객체를 set 재활용한다
     */
    public final void removeCachedPicture(int index, boolean reusable) {
        // The picture is released first, with reusable passed to the render cache, and then the
        // slot's bitmap goes back to the pool. The outer lock on bitmaps is reentrant with the one
        // inside recycleBitmap.
        this.renderCache.releasePicture(index, reusable);

        synchronized (this.bitmaps) {
            this.recycleBitmap(index);
        }
    }

    /**
     * 슬라이드를 다시 랜더링한다.
     * 
     * @param index
     */
    public final void refreshPicture(int index, boolean reusable) {
        // This queues with background true. For an empty slide nothing is then queued, because
        // loadThumbnail only acts when background is false.
        this.removeCachedPicture(index, reusable);
        this.prefetchPicture(index, true);
    }

    // --------------
    // view-handling
    // --------------
    /**
     * 지정한 인덱스의 slideView를 반환한다.
     * 존재하지 않을시에는 null을 반환한다.
     * 
     * @param index
     */
    public final SlideView getSlideViewIfPresent(int index) {
        synchronized (this.slideViews) {
            return slideViews.get(index);
        }
    }

    /**
     * 지정한 인덱스의 slideView를 반환한다.
     * 존재하지 않을시에는 새로 생성하여 반환한다.
     */
	public final SlideView getOrCreateSlideView(int index) {
        // Lookup and creation run under the map's lock, so two calls of this method for one id
        // return the same SlideView.
        synchronized (this.slideViews) {
            SlideView view = slideViews.get(index);
            if (view == null) {
                view = new SlideView(this.activity, index, this);
                slideViews.putIfAbsent(index, view);
            }

            return view;
        }
    }

    // --------------
    // MemoryController
    // --------------

    @Override
    public final void releaseMemory() {
    }

    /**
     * 현재 보여져야하는 페이지를 restore한다.
     * 현재 페이지와 근처 페이지의 캐시된 이미지를 지우고 다시 찍으며,
     * 나머지 페이지의 캐시된 이미지는 지운다.
     */
    public final void updateCacheWindow() {
        // index is the current slide's position in the document, and currentIndex is its slide id.
        // Positions define the window, and ids key the caches.
        DocumentHolder main = this.activity.getShowState().getDocument().holder;
        ShowDoc doc = main.document;

        final int index = this.activity.getShowState().currentSlide;
        int currentIndex = this.activity.getCurrentSlide().getSlideId();

        SlideView slideView = this.getSlideViewIfPresent(currentIndex);
        Picture2 cachedPage = (Picture2) this.renderCache.getPicture(currentIndex);
        // The current picture is handed to the view before its cache entry is released without
        // reuse and a new render is queued with background true.
        if (cachedPage != null) {
            slideView.setBeforeSlidesPicture(cachedPage);
        }

        this.removeCachedPicture(currentIndex, false);
        this.prefetchPicture(currentIndex, true);

        int slidecount = doc.getSlideCount();

        // 근처의 페이지(-2 ~ +4)들에 대해 slideView에 picture를 reset. and 프리로드.
        int beginSlide = Math.max(0, index - 2);
        // The window covers positions index-2 to index+4, clamped to the document. Example: index
        // 1 with 10 slides gives positions 0 to 5.
        int endSlide = Math.min(index + 5, slidecount);
        for (int i = beginSlide; i < endSlide; i++) {
            Slide slide = doc.getSlide(i);
            int id = slide.getSlideId();
            if (id == currentIndex) {
                continue;
            }
            SlideView slideView2 = this.getSlideViewIfPresent(id);

            // Only neighbors that already have a view and a cached picture are re-rendered; the
            // others are left as they are.
            if (slideView2 != null) {
                if (this.renderCache.hasPicture(id)) {
                    cachedPage = (Picture2) this.renderCache.getPicture(id);
                    if (cachedPage != null) {
                        slideView2.setBeforeSlidesPicture(cachedPage);
                    }

                    this.removeCachedPicture(id, false);
                    this.prefetchPicture(id, false);
                }
            }
        }

        // Outside the window, cached pictures of slides that have a view are released without
        // reuse and not queued again.
        for (int i = 0; i < slidecount; i++) {
            if (i >= beginSlide && endSlide > i) {
                continue; // 근처 슬라이드는 pass.
            }
            Slide s = doc.getSlide(i);
            int id = s.getSlideId(); 
            SlideView slideView2 = this.getSlideViewIfPresent(id);
            if (slideView2 != null) {
                if (this.renderCache.hasPicture(id)) {
                    this.removeCachedPicture(id, false);
                }
            }
        }
    }

    /**
     * index로 페이지 이미지를 다시 생성한다.
     * 
     * @param index
     */
    public final void invalidateSlide(int index) {
        // Same steps as refreshPicture(index, false).
        removeCachedPicture(index, false);
        prefetchPicture(index, true);
    }

    /**
     * 썸네일 이미지가 없다면 background thread에서 필요한 모든 작업(renderer 생성이미지 로드)와 이미지 로드작업 수행한다.
     * 
     * @param index
     * @param background
     */
    private void loadThumbnail(int index, boolean background) {
        // Ids -1 and 0 are ignored. A load is queued only when background is false and no request
        // for the id is pending, so the flag passed to requestLoad is always true.
        if ((index != -1) && (index != 0)) {
            if (!background && !this.thumbnailCache.hasMessage(index)) {
                thumbnailCache.requestLoad(index, !background);
            }
        }
    }

    /**
     * 페이지 이미지가 없다면 background thread에서 padeContent를 생성한다.
     * 
     * @param slideID
     * @param background
     */
    public final void prefetchPicture(int slideID, boolean background) {
        // Ids -1 and 0 are ignored, and creating the view is a side effect. A null slide queues
        // nothing and an empty one goes to the thumbnail worker. A loaded one goes to the render
        // worker unless a request for it is pending, and request receives !background.
        if (slideID != -1 && slideID != 0) {

            SlideView view = this.getOrCreateSlideView(slideID);
            Slide slide = view.getSlide();
            if (slide != null) {
                if (slide.empty) {
                    loadThumbnail(slideID, background);
                } else {
                    if (!this.renderCache.hasMessage(slideID)) {
                        this.renderCache.request(slideID, !background, false);
                    }
                }
            }
        }
    }

    /**
     * 담겨진 페이지들을 미리 가져온다(페이지쓰기에 쓰인다)
     * 
     * @param slideIDs
     */
    public final void preloadSlides(ArrayList slideIDs) {
        // Each element must be an Integer slide id, and ids with a cached picture are skipped.
        // Empty slides are loaded on the thumbnail worker; everything else, a null slide included,
        // is queued on the render worker. Unlike prefetchPicture, ids 0 and -1 are not filtered
        // and pending requests are not checked.
        this.clearCaches();

        final int count = slideIDs.size();
        for (int i = 0; i < count; i++) {
            int index = ((Integer) slideIDs.get(i)).intValue();
            if(!hasCachedPicture(index)){
                SlideView slideView = this.getOrCreateSlideView(index);
                Slide slide = slideView.getSlide();
                if (slide != null && slide.empty) {
                    this.thumbnailCache.requestLoad(index, !false);
                } else {
                    this.renderCache.requestLoad(index, false);
                }
            }
        }
    }

    //
    // events
    //
    /**
     * 이벤트 리스너 리스트
     */
    private ArrayList listeners = new ArrayList();

    /**
     * 리스너등록
     * 
     * @param listener
     */
    public final void addListener(DrawableChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * 모든 리스너에게 Drawable 이벤트를 전송한다.
     * 
     * @param type 이벤트 타입
     * @param id 슬라이드 ID
     */
    protected final void notifyDrawableChanged(int type, int id) {

        // One event object is shared by all listeners. They run in registration order on the
        // caller's thread while the list's lock is held.
        synchronized (this.listeners) {
            DrawableChangeEvent event = new DrawableChangeEvent(this, type, id);
            for (Iterator iter = this.listeners.iterator(); iter.hasNext();) {
                DrawableChangeListener listener = (DrawableChangeListener) iter
                        .next();
                listener.onDrawableChanged(event);
            }
        }
    }

    public final int getSlideCount() {
        DocumentHolder holder = getDocumentHolder();
        return holder != null ? holder.getSlideCount() : 0;
    }

    /**
     * Maps through holder.indexOf, the lookup SlideLoader uses to turn a slide id into a document
     * position. getSlideIndex below uses getSlideIdAt, which getSlideViewByIndex uses to go from a
     * position to an id.
     */
    public final int getSlideId(int viewIndex) {
        return this.activity.getShowState().getDocument().holder
                .indexOf(viewIndex);
    }

    public final int getSlideIndex(int slideIndex) {
        return this.activity.getShowState().getDocument().holder
                .getSlideIdAt(slideIndex);
    }

    /**
     * Draws the slide onto the canvas of p2's replayer, scaled uniformly, and reports whether
     * drawSlide succeeded. The result is false for a null slide, a null replayer or canvas, or any
     * Exception, which is logged. p2 must not be null when slide is not. The scale is applied
     * without save and restore, so it stays on that canvas. During drawing the canvas is
     * registered in PrintCanvasRegistry with tag 2, and the finally block removes it even when
     * drawing throws.
     */
    boolean renderSlidePicture(Slide slide, SlideRenderer renderer, float scale,
            Picture2 p2) {

        Canvas c = null;
        boolean success = false;

        try {
            if (slide != null) {

                lastRenderTime = System.currentTimeMillis();

                if (p2.replayer != null) {
                    c = p2.replayer.canvas;
                }

                if (c != null) {
                    PrintCanvasRegistry.add((byte) 2, c);

                    c.scale(scale, scale);

                    success = renderer.drawSlide(c, slide, false);

                    // Logged at warn level with the slide's document position and the time elapsed
                    // since lastRenderTime.
                    TFLog.warn(TFLog.Category.SHOW, " drawSlide:"
                            + this.activity.getShowState().getDocument().holder.indexOf(slide.slideId)
                            + " "
                            + (System.currentTimeMillis() - lastRenderTime)
                            + " ms.  - success : " + success);
                }

            }
        } catch (Exception e) {
            TFLog.error(TFLog.Category.SHOW, "renderSlidePicture " + e);
        } finally {
            if (c != null) {
                PrintCanvasRegistry.remove(c);
            }
        }

        return success;
    }

    /**
     * Every view's cached picture and bitmap is released for reuse before the map is cleared.
     * Showing the current view again, and refreshing the preview strip when it is visible, is
     * posted to the handler.
     */
    public final void clearSlideViews() {
        final Enumeration keys = this.slideViews.keys();

        while (keys.hasMoreElements()) {
            int key = ((Integer) keys.nextElement()).intValue();
            this.removeCachedPicture(key, true);
        }

        this.slideViews.clear();

        this.activity.postToHandler(new Runnable() {

            public void run() {
                SlideView slideView = activity.getCurrentSlideView();
                activity.showSlideView(slideView, true);

                PreviewSlideView previewSlideView = activity.getPreviewSlideView();
                if (previewSlideView.getVisibility() == View.VISIBLE) {
                    previewSlideView.onScrollEnd(-1, -1);
                }
            }
        });
    }

    /**
     * Fills the slide area and draws the loading text with the title metrics.
     */
    public final void drawLoadingSlide(Canvas canvas, Rect rect, int slideId, boolean showText) {
        // Relies on titleBounds and the title metrics set by updateTitleMetrics. Before that call
        // they are zero, so the text is placed using an empty bounds rect.
        drawLoadingBox(canvas, rect, this.titleBounds, titlePaint, this.titleAscent, this.titleDescent, slideId, showText);
    }

    /**
     * Fills the given area with the background paint and, for a real slide, draws the loading text centered in it.
     */
    public void drawLoadingBox(Canvas canvas, Rect rect, Rect textBounds, Paint paint, float textAscent, float textDescent,
            int slideId, boolean showText) {
        canvas.drawRect(rect, backgroundPaint);
        // Text is skipped for slide ids -1 and 9999, or when showText is false. Centering example:
        // a 400x300 rect at the origin with 100x20 text bounds, ascent 18 and descent 5 gives x
        // 150 and y 140 + 18 - 5 = 153.
        if (slideId != -1 && slideId != 9999 && showText) {
            int x = rect.left + (rect.width() - textBounds.width()) / 2;
            int y = (int) (rect.top + (rect.height() - textBounds.height()) / 2 + textAscent - textDescent);
            canvas.drawText(this.loadingText, x, y, paint);
        }
    }

    /**
     * 현재 slide view의 drawable이 바뀌면 다시 그린다.
     */
    @Override
    public final void onDrawableChanged(DrawableChangeEvent evt) {

        SlideView currentSlideView = this.activity.getCurrentSlideView();
        int type = evt.getEventType();
        int index = evt.getSlideId();

        // Types 1, 2 and 3 redraw the current view and schedule its comment drawing when its
        // slideIndex equals the event's slide id. Type 4 calls the activity's idle hook instead,
        // and other types do nothing.
        switch (type) {
            case 1: {
                if (currentSlideView.slideIndex == index) {
                    currentSlideView.invalidate();
                    currentSlideView.scheduleCommentDraw();
                }
                break;
            }

            case 2:
            case 3: {
                if (currentSlideView.slideIndex == index) {
                    currentSlideView.invalidate();
                    currentSlideView.scheduleCommentDraw();
                }
                break;
            }
            case 4: {
                if (currentSlideView.slideIndex == index) {
                    this.activity.onIdleHook();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 타이틀의 사이즈가 바뀌면서 해당 값들을 갱신해준다.
     */
    public final void updateTitleMetrics() {
        // Text size is the storage page width divided by 25 in integer arithmetic, so widths 1000
        // and 1024 both give 40. The bounds and metrics measured here feed drawLoadingSlide.
        int slideWidth = SlideBitmapStorage.getInstance().pageSize.width;

        float textSize = slideWidth / 25;

        titlePaint.setTextSize(textSize);
        titlePaint.getTextBounds(this.loadingText, 0, this.loadingText.length(),
                this.titleBounds);
        FontMetrics fontMetric = titlePaint.getFontMetrics();
        this.titleAscent = Math.abs(fontMetric.ascent);
        this.titleDescent = fontMetric.descent;

        if (activity.getShowState().getDocument().holder != null) {
            // 있다면 레이아웃 싹 새로..
            this.activity.getCurrentSlideView().requestLayout();
        }
    }
}
