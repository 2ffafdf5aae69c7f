/*
 * Holds one process-wide store of reusable slide bitmaps and Picture2 views, sized from the first
 * snapshot or, without one, from the screen. init replaces the instance when a different non-null
 * activity is passed, recycling the old pool's bitmaps first. getBitmap and getView hand out
 * pooled objects. When a pool is empty, they free resources of slides away from the current or
 * visible range through the activity's slide view holder, then retry. Each pool is locked on
 * itself while objects are taken or returned.
 */
package com.tf.thinkdroid.show;

import android.graphics.Bitmap;
import android.view.View;

import com.tf.base.TFLog;
import com.tf.show.common.SlideSizeTable;
import com.tf.show.util.MemoryController;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.show.common.view.PreviewSlideView;
import com.tf.thinkdroid.show.common.view.flow.FlowSlideView;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.view.Picture2;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 * 슬라이드를 캐싱하기 위해서 필요한 자원들을 관리한다
 *
 */
public final class SlideBitmapStorage implements MemoryController {

    /**
     * RGB_565 stores two bytes per pixel and has no alpha channel.
     */
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public Dimension slideSize;

    /**
     * Pixel size of every pooled bitmap and view.
     */
    public Dimension pageSize;

    /**
     * Pixels per device unit, pageSize.width divided by slideSize.width.
     */
    public float scale;

    /**
     * Counts getBitmap rounds in which no single bitmap could be evicted; it is reset on a
     * successful take and after the pool grows.
     */
    private int fetchCount = 0;

    /**
     * 슬라이드 비트맵을 캐시해두는 풀
     */
    public ArrayList bitmapPool = new ArrayList();

    /**
     * Picture2 view를 캐시해두는 풀
     */
    private ArrayList viewPool = new ArrayList();

    /**
     * Clamped in the constructor to the slide count, or to 0 when there is no document info.
     */
    public int preloadCount = 3;

    boolean hasSize = false;

    ShowActivity activity;

    private static SlideBitmapStorage instance = null;

    public static void init(ShowActivity activity) {
        ShowLog.checkTime("[SlideBitmapStorage] initBitmapStorage start");
        // A new instance is built on the first call or when a non-null activity differs from the
        // stored one; null or the same activity keeps the current instance.
        if (instance == null || (null != activity && activity != instance.activity)) {
            if (instance != null) { // context change
                instance.recycleBitmaps();
            }
            instance = new SlideBitmapStorage(activity);
        }
    }

    public static SlideBitmapStorage getInstance() {
        return instance;
    }

    private SlideBitmapStorage(ShowActivity activity) {
        this.activity = activity;

        ShowActivity.ensureInitialized();
        SnapshotManager manager = SnapshotManager.getInstance();
        Bitmap bm = manager.getSnapshot(0);
        if (bm != null) {
            // The page size is taken from the first snapshot's pixel size.
            pageSize = new Dimension(bm.getWidth(), bm.getHeight());
            SnapshotInfo i = manager.getDocumentInfo();
            // Slide size comes from the document info in device units, or from the first default
            // size when there is no info.
            int w = Math.round(ShowUtils.scaleToDevice(i == null ? SlideSizeTable.SIZES[0][0] : i.width));
            i = manager.getDocumentInfo();
            int h = Math.round(ShowUtils.scaleToDevice(i == null ? SlideSizeTable.SIZES[0][1] : i.height));
            slideSize = new Dimension(w, h);
            // Example: a snapshot 800 px wide with a slide 400 device units wide gives scale 2.0.
            scale = (float)(double)pageSize.width / (float)(double)w;
            hasSize = true;
        }
        SnapshotInfo i = manager.getDocumentInfo();
        // Example: a 2-slide document gives min(3, 2) = 2.
        preloadCount = i == null ? 0 : preloadCount < i.slideCount ? preloadCount : i.slideCount;
        // Loading is flagged only when there is nothing to preload.
        activity.isLoading = preloadCount == 0;
        if(!hasSize){
            float screenSize[] = ScreenUtils.getScreenSize(activity);
            // Without a snapshot the default slide, in device units as the renderer draws it, is
            // fitted so its longer side equals the shorter screen side, capped at 800.
            int maxP = (int) Math.min(Math.min(screenSize[0], screenSize[1]), 800);
            slideSize = new Dimension(Math.round(ShowUtils.scaleToDevice(SlideSizeTable.SIZES[0][0])),
                    Math.round(ShowUtils.scaleToDevice(SlideSizeTable.SIZES[0][1])));
            float w = (float)(double)slideSize.width;
            float h = (float)(double)slideSize.height;
            // Example: a 960x720 slide with maxP 600 gives scale 0.625 and a 600x450 page.
            if(h < w)
                scale = maxP / w;
            else
                scale = maxP / h;
            pageSize = new Dimension(Math.round(w * scale), Math.round(h * scale));
        }

        // Needs pageSize already set, since each view is created at that size.
        createViews();
    }

    /**
     * bitmap pool에서 비트맵을 얻는다. 만약 pool이 비어 있다면 최대한 쓰지 않는 다른 슬라이드의 비트맵을 획득한다.
     */
    public final Bitmap getBitmap() {

        // The retry at the end re-enters this same lock, which is allowed because Java monitors
        // are reentrant.
        synchronized (bitmapPool) {

            if (bitmapPool.size() > 0) {
                fetchCount=0;
                return (Bitmap) bitmapPool.remove(0);
            } else {
                // First tries to free one bitmap outside a small window around the current slide.
                // Only if none exists are all bitmaps outside the visible range released.
                if (!evictFarthestBitmap()) {
                	DocumentHolder dh = activity.showState.getDocument().holder;
                    PreviewSlideView preview = activity.getPreviewSlideView();
                    int count = dh.document.getSlideCount();
                    int min;
                    int max;
                    FlowSlideView flowSlideView;
                    if (activity.getFlowController().flowMode && (flowSlideView = activity.getFlowSlideView()) != null) {
                        min = flowSlideView.firstVisibleIndex;
                        max = flowSlideView.lastVisibleIndex;
                    } else {
                        // Outside flow mode, min = count and max = 0 leave no range, so every
                        // slide counts as outside unless a visible preview widens the range.
                        max = 0;
                        min = count;
                    }

                    if (preview != null && preview.getVisibility() == View.VISIBLE) {
                        min = Math.min(min, preview.firstVisibleIndex);
                        max = Math.max(max, preview.lastVisibleIndex);
                    }

                    // release the bitmaps of slides outside the shown range
                    for (int i = 0; i < count; i++) {
                        // Example: visible range 3..6 in 10 slides releases slides 0-2 and 7-9.
                        if (i < min || max < i) {
                    	    int id = dh.getSlideIdAt(i);
                    	    activity.getSlideViewHolder().recycleBitmap(id);
                        }
                    }
                    fetchCount++;
                }
                    // After ten rounds with no single eviction, the pool grows by four bitmaps
                    // instead of waiting for releases.
                    if (fetchCount == 10) { // bitmap pool is empty but it cannot release any bitmap!
                    	TFLog.debug(TFLog.Category.SHOW, "SlideBitmapStorage Fullllllllll increase SlideBitmapPool");
                        for (int i = 0; i < 4; i++) {
                            bitmapPool.add(ShowAndroidMemoryManager.createBitmap(pageSize.width, pageSize.height, bitmapConfig));
                        }
                        fetchCount=0;
                    }
                // Retries, still under the lock, until a bitmap can be taken from the pool.
                return getBitmap();
            }
        }
    }

    private void createViews() {
        for (int i = 0; i < 12; i++) {
            Picture2 picture2 = new Picture2(pageSize);
            viewPool.add(picture2);
        }
    }

    @Override
    public final void releaseMemory() {
        // Frees at most one bitmap, the same one getBitmap would try first.
        evictFarthestBitmap();
    }

    private boolean evictFarthestBitmap() {
        	DocumentHolder dh = activity.showState.getDocument().holder;
            int current = activity.getFlowController().flowMode ? activity.getFlowSlideView().firstVisibleIndex : dh.indexOf(activity.getCurrentSlide().getSlideId());
        int total = activity.getShowState().getDocument().holder.getSlideCount();
        // Half-width of the window that is kept: for 20 slides, min(5, 9) / 2 = 2, so a 4-slide
        // window is kept; the lower bound of 1 covers tiny decks.
        int r = Math.max(Math.min(5, (total / 2) - 1) / 2, 1);
        int min = Math.max(current - r, 0);
        int max = Math.min(min + (r * 2) - 1, total - 1);
        // Shifts the window down when it is clipped at the end. Example: with 20 slides and
        // current 19, min 17 becomes 16 and the window is 16..19.
        min = Math.max(min - ((min + (r * 2) - 1) - max), 0);

        int targetIndex = -1;
        // The last match wins, so the chosen slide is the highest-indexed one outside the window
        // that holds a bitmap.
        for (int i = 0; i < total; i++) {
            if (i < min || max < i) {
            	int id = dh.getSlideIdAt(i);
                if (activity.getSlideViewHolder().hasBitmap(id))
                    targetIndex = i;
            }
        }

        // False means no slide outside the window holds a bitmap.
        if (targetIndex == -1) {
            return false;
        } else {
        	int id = dh.getSlideIdAt(targetIndex);
        	activity.getSlideViewHolder().recycleBitmap(id);
            return true;
        }
    }

    /**
     * Only bitmaps still in the pool are recycled; bitmaps already handed out are not touched.
     */
    public final void recycleBitmaps() {
        if (bitmapPool != null) {
            for (int i = 0; i < bitmapPool.size(); i++) {
                ((Bitmap) bitmapPool.get(i)).recycle();
            }
            bitmapPool.clear();
        }
    }

    /**
     * view pool에서 Picture2 를 얻는다. 만약 view pool이 비어 있다면 현재 슬라이드에서 가장 먼 슬라이드의 Picture2 를 획득한다.
     */
    public final Picture2 getView(String name) {
        synchronized (viewPool) {

            if (viewPool.size() > 0) {
                Picture2 result = (Picture2) viewPool.remove(0);
                try {
                    // The view is loaded with the given name before it is returned.
                    result.load(name);
                } catch (RuntimeException e) {
                    // A view whose recording could not start goes back to the pool, so a failed
                    // load does not shrink the pool.
                    viewPool.add(result);
                    throw e;
                }
                return result;
            } else {
                // Frees one view back to the pool, then retries. When no slide holds a view that
                // could be freed, there is none to give: null (the caller renders nothing).
                preloadNearestPage();
                if (viewPool.isEmpty()) {
                    return null;
                }
                // Retries under the same reentrant lock now that the pool has at least one view.
                return getView(name);
            }
        }
    }

    public final void releaseView(Picture2 view) {
        synchronized (viewPool) {
            // The contains check keeps a view from entering the pool twice. The view's replayer is
            // finished and cleared before the view is reused.
            if (!viewPool.contains(view)) {
            	if(view.replayer != null){
            		view.replayer.finish();
            		view.replayer = null;
            	}
                viewPool.add(view);
            }
        }
    }

    /**
     * Frees one cached picture, choosing the slide farthest from the current one and skipping the
     * current slide and any slide visible in the preview.
     */
    public final void preloadNearestPage() {
    	DocumentHolder dh = activity.showState.getDocument().holder;
        int currentSlideIndex;
        if (activity.getFlowController().flowMode) {
            FlowSlideView flowSlideView = (FlowSlideView) activity.findViewById(com.tf.thinkdroid.show.common.R.id.show_ui_flow);
            // Falls back to index 0 when the flow view is absent.
            currentSlideIndex = flowSlideView != null ? flowSlideView.firstVisibleIndex : 0;
        } else {
            currentSlideIndex = dh.indexOf(activity.getCurrentSlide().getSlideId());
        }
        
        PreviewSlideView preview = activity.getPreviewSlideView();
        boolean previewMode = preview.getVisibility() == View.VISIBLE;
        int total = activity.getShowState().getDocument().holder.getSlideCount();
        
        int bestDistance = 0, bestIndex = -1;
        for (int i = 0; i < total; i++) {
            // Example: current 5 of 10 with preview showing 3..6 makes slides 0-2 and 7-9
            // candidates. Slide 0 (distance 5) beats slide 9 (distance 4), and strict > gives ties
            // to the lower index.
            if (i != currentSlideIndex && (!previewMode || (previewMode && !(preview.firstVisibleIndex <= i && i <= preview.lastVisibleIndex)))) {
                int id = dh.getSlideIdAt(i);
                if (activity.getSlideViewHolder().hasCachedPicture(id)) {
                    int distance = Math.abs(i - currentSlideIndex);
                    if (distance > bestDistance) {
                        bestDistance = distance;
                        bestIndex = i;
                    }
                }
            }
        }

        // When no candidate exists, the highest-indexed slide with a cached picture is freed, even
        // if it is current or visible.
        if (bestIndex == -1) {
        	for(int i = total - 1; i >= 0; i--){         	
            	int id = dh.getSlideIdAt(i);
	            if (activity.getSlideViewHolder().hasCachedPicture(id)) {
	                activity.getSlideViewHolder().removeCachedPicture(id, true);
	                break;
	            }
        	}
        } else {
        	int id = dh.getSlideIdAt(bestIndex);
            activity.getSlideViewHolder().removeCachedPicture(id, true);
        }
    }
}
