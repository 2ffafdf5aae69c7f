/*
 * Lays out a VideoView for every media shape of the current slide on the external-object screen,
 * keeps a VideoTransitionPlayer per shape id, and drives playback through the slide-show
 * lifecycle. onSlideStart must run before onShow, because it looks up the screen that layout and
 * MediaHandler use. Auto-start shapes, and shapes tapped later, are queued for MediaLoaderThread.
 * The thread's results come back through MediaHandler on the main looper, which sets each player's
 * URI and toggles play and pause. onHide stops playback and empties both maps.
 */
package com.tf.thinkdroid.show.animation;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.VideoView;

import com.seltatec.io.IoUtil;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.util.ShowShapeUtil;
import com.tf.thinkdroid.common.util.MessageUtils;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.view.animation.SlideShowExternalObjectScreen;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Manages media shapes (audio and video) in a slide show and controls their playback.
 */
public final class SlideShowMediaManager implements SlideShowListener {
    /**
     * Message codes exchanged between MediaLoaderThread and MediaHandler.
     */
    static final int MEDIA_LOAD = 1;
    static final int MEDIA_LOAD_COMPLETE = 2;
    static final int MEDIA_LOAD_ERROR = 3;
    static final int MEDIA_SHOW_PLAY_BUTTON = 4;

    /**
     * Read by SystemUiVisibilityListener; true from onSlideStart until onStop.
     */
    boolean active = false;
    /**
     * Set by onEnter and onLeave and passed to each new video view when it is added.
     */
    public boolean autoPlay = false;

    private int slideIndex = 0;

    ShowActivity activity;
    SlideShowExternalObjectScreen screen = null;
    // shape id to player
    HashMap videoPlayers = new HashMap();
    // shape id to loaded media URI
    HashMap videoUris = new HashMap();
    /**
     * A Thread can be started only once, so enqueueLoad starts it on first use and wakes it with
     * notify afterwards.
     */
    private MediaLoaderThread loaderThread = new MediaLoaderThread(this);
    /**
     * Filled on the main thread by enqueueLoad and drained by the loader thread.
     */
    Queue loadQueue = new LinkedList();
    /**
     * Bound to the main looper, so messages sent from the loader thread are handled on the UI
     * thread, where the views may be changed.
     */
    public Handler handler = new MediaHandler(this, Looper.getMainLooper());

    public SlideShowMediaManager(ShowActivity act) {
        this.activity = act;
    }

    /* @see com.tf.thinkdroid.show.animation.SlideShowListener#onSlideStart(int)
     */
    @Override
    public final void onSlideStart(int slideIndex){
        this.active = true;
        this.slideIndex = slideIndex;
        // The screen must be found here; layoutShape and MediaHandler use it without a null check.
        this.screen = (SlideShowExternalObjectScreen)activity.findViewById(R.id.show_externalobject_view);
        screen.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
    }

    @Override
    public final void onRelease(){
    }

    /**
     * Code 1 pauses every player.
     */
    @Override public final void onPause(){ controlPlayback(1); }
    @Override public final void onStop(){ this.active = false; }

    /**
     * Stop all the videos from playing
     */
    @Override
    public final void onHide(){
        // Playback is stopped before the maps are cleared, while the players can still be reached.
        controlPlayback(2);
        videoPlayers.clear();
        videoUris.clear();
        if (screen != null) {
            screen.clearVideoViews();
            screen.setVisibility(View.GONE);
        }
        // cancel the copying if it is active
        if(IoUtil.getCopying()){
            IoUtil.setCancelled(true);
        }
    }

    /**
     * Lays out all AV elements in this slide
     */
    @Override
    public final void onShow(){
        ShowDoc doc = activity.getShowState().getDocument().holder.document;
        // Uses the index set by onSlideStart or onSlideChanged.
        Slide slide = doc.getSlide(this.slideIndex);
        if (slide != null){
            ShapeContainer list = slide.getShapeContainer();
            int orient = activity.getResources().getConfiguration().orientation;
            // Only top-level shapes are iterated here; group members are reached by the recursion
            // in layoutShape.
            for (int i = 0; i < list.size(); i++){
                IShape shape = list.getShapeByOrder(i);
                ShapeCopyable bounds = shape.getBounds();
                layoutShape(doc, orient, shape, bounds, slide);
            }
        }
    }

    /**
     * For a group, a copy of the group gets absolute rectangles for its children, computed by
     * converting each ChildBounds against the group bounds. A copied child whose fill type is 12
     * takes the group's fill and blip and is marked GROUP_FILL. Each original child is then laid
     * out with the bounds of the copied child at the same order index. For a media shape, a video
     * view and its player are registered under the shape id.
     */
    private final void layoutShape(ShowDoc doc, int orient, IShape shape, ShapeCopyable bounds, Slide slide){
        if (shape instanceof GroupShape) {
            GroupShape grp = (GroupShape) shape;
            ShapeRange children = grp.getChildList();
            GroupShape gClone = (GroupShape) grp.copy();
            Rectangle grpbnds = ShowShapeUtil.getShapeBounds(gClone);
            ShapeRange cChild = new ShapeRange(gClone.getChildList());
            for (int ii = 0; ii < cChild.shapes.size(); ii++) {
                IShape shp = cChild.getShapeByOrder(ii);
                gClone.containsChild(shp);
                ChildBounds chBnd = (ChildBounds) shp.getBounds();
                Rectangle rect = chBnd.convert(grpbnds);
                shp.setContainer(slide);
                shp.setBounds(new RectangularBounds(rect));
                shp.removeAdditionalProperty(IShape.GROUP_FILL);
                if (shp.isDefined(IShape.FILL_FORMAT)) {
                    FillFormat fmt = shp.getFillFormat();
                    if (fmt.getIntProperty(FillFormat.FILL_TYPE) == 12) {
                        shp.setFillFormat(gClone.getFillFormat());
                        if (gClone.isDefined(IShape.BLIP_FORMAT)) {
                            shp.setBlipFormat(gClone.getBlipFormat());
                        }
                        shp.putAdditionalProperty(GroupShape.GROUP_FILL, Boolean.TRUE);
                    }
                }
            }
            // Children of the copy and of the original are paired by order index, so both lists
            // must keep the same order.
            for (int ii = 0; ii < cChild.shapes.size(); ii++) {
                IShape shp = cChild.getShapeByOrder(ii);
                IShape chshp = children.getShapeByOrder(ii);
                ShapeCopyable chshpBnds = shp.getBounds();
                layoutShape(doc, orient, chshp, chshpBnds, slide);
            }
        } else if (shape instanceof ShowMediaShape) {
            screen.setVisibility(View.VISIBLE);
            // Top-level media shapes must already have RectangularBounds; group members get them
            // from the first loop above.
            RectangularBounds rb = (RectangularBounds) bounds;
            ShowMediaShape shp = (ShowMediaShape)shape;
            boolean movie = shp.getBooleanProperty(ShowMediaShape.AUTO_START);
            Rectangle rect = rb.getRect();
            long shapeId = shape.getShapeID();
            Long key = shapeId;
            MediaTouchListener listener = new MediaTouchListener(this, activity, shape);
            boolean hasAutoPlay = this.autoPlay;
            screen.addVideoView(key, movie, rect, listener, hasAutoPlay);
            // The view added by addVideoView is looked up by the same Long key, and the player is
            // stored under that id for MediaHandler.
            View videoView = (View) screen.videoViews.get(key);
            VideoTransitionPlayer player = new VideoTransitionPlayer(activity, (VideoView) videoView, shape, videoView.getLayoutParams());
            videoPlayers.put(shapeId, player);
            // Only auto-start shapes are loaded now; the others wait for a tap through
            // MediaTouchListener.
            if (movie){
                enqueueLoad(shape);
            }
        }
    }

    /* @see com.tf.thinkdroid.show.animation.SlideShowListener#onEnter()
     */
    @Override
    public final void onEnter(){
        // Both onEnter and onLeave switch on auto play and lay out the slide's media again.
        this.autoPlay = true;
        onShow();
    }

    /* @see com.tf.thinkdroid.show.animation.SlideShowListener#onLeave()
     */
    @Override
    public final void onLeave(){
        this.autoPlay = true;
        onShow();
    }

    /* @see com.tf.thinkdroid.show.animation.SlideShowListener#onSlideChanged(int)
     */
    @Override
    public final void onSlideChanged(int index){
        this.slideIndex = index;
    }

    /**
     * Plays, pauses or stops the handlers for videos.
     * @param task 0 to play, 1 to pause, 2 to stop
     */
    private final void controlPlayback(int task){
        // Codes follow the javadoc; stopping skips players that have no URI set yet.
        for (int count = 0; count < videoPlayers.size(); count++){
            for (Long keyId : (Set<Long>) videoPlayers.keySet()){
                VideoTransitionPlayer player = ((VideoTransitionPlayer)videoPlayers.get(keyId));
                if (task == 0){
                    player.play();
                } else if (task == 1){
                    player.pause();
                } else if (task == 2){
                    if (player.videoUri != null) player.videoView.stopPlayback();
                }
            }
        }
    }

    /**
     * Schedule loading of a shape in the media load thread
     * @param shape the shape to be loaded
     */
    final void enqueueLoad(IShape shape){
        // The shape is queued before the thread is started or woken, so the thread finds it on its
        // next poll.
        this.loadQueue.offer(shape);
        if (this.loaderThread.getState() == Thread.State.NEW){
            this.loaderThread.start();
        } else {
            // notify needs the thread's monitor, which MediaLoaderThread also holds while it
            // waits.
            synchronized (this.loaderThread){
                this.loaderThread.notify();
            }
        }
    }

    /**
     * Builds the URI of the media of a shape, either from a file of the document
     * or from the URI of an external movie object.
     * @return the URI, or null if the shape has no playable media
     */
    final Uri loadContentUri(IShape shape, ShowDoc doc) throws IOException {
        ShowMediaShape mediaShape = (ShowMediaShape) shape;
        String fileKey = (String) mediaShape.getAdditionalProperty(ShowMediaShape.MEDIA_FILE);
        Uri.Builder builder = new Uri.Builder();
        // A media file key takes precedence; its document file path becomes a file URI.
        if (fileKey != null) {
            String path = doc.findMedia(fileKey).getFilePath();
            builder.scheme("file").path(path);
            return builder.build();
        }
        // Otherwise the shape's OLE index selects an external object, and only movie objects yield
        // a URI.
        ExternalObject object = doc.getExternalObject(Integer.valueOf(mediaShape.getOleIndex()));
        if (object instanceof ExternalMCIMovieObject) {
            String objectUri = ((ExternalMCIMovieObject) object).uri;
            Uri.Builder target;
            if (!objectUri.contains("content://")) {
                builder.scheme("content");
                builder.authority("media");
                target = builder.encodedPath(objectUri);
            } else {
                target = Uri.parse(objectUri).buildUpon();
            }
            return target.build();
        }
        return null;
    }

    /**
     * Hides the system bars again when they become visible while the show is active, on API 19 and
     * above, unless the activity reports full-screen mode.
     */
    final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
        final SlideShowMediaManager outer;

        SystemUiVisibilityListener(SlideShowMediaManager outer){
            this.outer = outer;
        }

        @Override
        @SuppressWarnings("deprecation")
        public final void onSystemUiVisibilityChange(int visibility) {
            if (outer.active && visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                if (!outer.activity.isFullScreenMode()) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        outer.activity.hideSystemUI(outer.activity.getWindow().getDecorView());
                    }
                }
            }
        }
    }

    /**
     * Applies the results of the media load thread on the main thread.
     */
    static final class MediaHandler extends Handler {
        final SlideShowMediaManager outer;

        MediaHandler(SlideShowMediaManager outer, Looper looper){
            super(looper);
            this.outer = outer;
        }

        @Override
        public final void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                // Shows the shape's loading indicator before MediaLoaderThread starts a fresh
                // load.
                case MEDIA_LOAD: {
                    long shapeId = ((IShape) msg.obj).getShapeID();
                    outer.screen.setLoadingVisibility(shapeId, true);
                    break;
                }
                case MEDIA_LOAD_COMPLETE: {
                    MediaLoadResult result = (MediaLoadResult) msg.obj;
                    long shapeId = result.shape.getShapeID();
                    VideoTransitionPlayer player = (VideoTransitionPlayer) outer.videoPlayers.get(shapeId);
                    // A missing player means the maps were cleared, for example by onHide, so the
                    // result is dropped.
                    if (player != null) {
                        // Only a freshly loaded URI is set on the view; a cached URI leaves the
                        // current video as it is.
                        if (result.reloadUri) {
                            Uri uri = result.uri;
                            player.videoView.stopPlayback();
                            player.videoView.setVideoURI(uri);
                            player.videoView.requestFocus();
                            player.videoUri = uri;
                        }
                        // The tap toggles playback: a stopped video hides its play button and
                        // plays, and a playing one is paused.
                        if (!player.videoView.isPlaying()) {
                            outer.screen.setPlayButtonVisibility(shapeId, false);
                            player.play();
                            break;
                        }
                        player.pause();
                    }
                    break;
                }
                case MEDIA_LOAD_ERROR: {
                    MediaLoadResult result = (MediaLoadResult) msg.obj;
                    long shapeId = result.shape.getShapeID();
                    outer.screen.setLoadingVisibility(shapeId, false);
                    String error = result.errorMessage;
                    if (error != null) {
                        // The exception text is compared literally, so only this exact message
                        // shows the storage-space warning.
                        if (error.equals("write failed: ENOSPC (No space left on device)")) {
                            MessageUtils.showMessage(outer.activity, R.string.msg_not_enough_sdcard_space);
                            break;
                        }
                        if (error.equals("errorEncrypedFile")) {
                            MessageUtils.showMessage(outer.activity, R.string.show_msg_unsurpported_video);
                        }
                    }
                    break;
                }
                // Shows the play button again for the shape carried by the message.
                case MEDIA_SHOW_PLAY_BUTTON: {
                    long shapeId = ((IShape) msg.obj).getShapeID();
                    outer.screen.setPlayButtonVisibility(shapeId, true);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
