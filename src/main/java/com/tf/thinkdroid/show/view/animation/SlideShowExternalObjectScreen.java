/*
 * Frame layout that overlays video players on a slide show. Each video is placed from its slide
 * bounds, scaled by zoomFactor and shifted by the screen offset from SlideShowHelper. addVideoView
 * adds a video view, play button and loading bar for one Long id and records them in three maps;
 * the visibility setters and onSizeChanged find them there again. On each size change the zoom is
 * recomputed and everything is re-positioned.
 */
package com.tf.thinkdroid.show.view.animation;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowLog;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.animation.SlideShowHelper;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SlideShowExternalObjectScreen extends FrameLayout {
    
    /**
     * The three maps share Long video ids as keys; an id registered by addVideoView has one entry
     * in each.
     */
    public HashMap videoViews = new HashMap();
    
    public HashMap videoButtons = new HashMap();
    
    /**
     * Scale from slide coordinates to pixels, read by each video view's applyScaledBounds;
     * onSizeChanged replaces it.
     */
    public float zoomFactor = 1.0f;
    
    public HashMap loadingBars = new HashMap();
    
    public SlideShowExternalObjectScreen(Context context) {
        super(context);
    }
    public SlideShowExternalObjectScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public SlideShowExternalObjectScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Requires the view's context to be a ShowActivity; the cast fails otherwise.
     */
    public Point getScreenOffset() {
        ShowActivity activity = (ShowActivity) getContext();
        return SlideShowHelper.computeOffset(activity, zoomFactor, this);
    }
    
    /**
     * The long argument is boxed to Long, so it matches the stored keys. visible=true shows the
     * loading bar and hides the button, and false does the opposite; an unknown id changes
     * nothing.
     */
    public void setLoadingVisibility(long timeStamp, boolean visible) {
        SlideShowExternalObjectScreen$SlideShowVideoButton videoButton = (SlideShowExternalObjectScreen$SlideShowVideoButton) videoButtons.get(timeStamp);
        if (videoButton != null) {
            videoButton.setVisibility((visible) ? View.GONE : View.VISIBLE);
        }
        ProgressBar loadingBar = (ProgressBar) loadingBars.get(timeStamp);
        if (loadingBar != null) {
            loadingBar.setVisibility((visible) ? View.VISIBLE : View.GONE);
        }
        
    }
    
    public void setPlayButtonVisibility(long timeStamp, boolean visible) {
        SlideShowExternalObjectScreen$SlideShowVideoButton videoButton = (SlideShowExternalObjectScreen$SlideShowVideoButton) videoButtons.get(timeStamp);
        if (videoButton != null) {
            videoButton.setVisibility((visible) ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Removes every child, including buttons and loading bars, and hides each video view before
     * emptying videoViews. videoButtons and loadingBars keep their entries.
     */
    public final void clearVideoViews() {
        super.removeAllViews();
        
        Set keys = videoViews.keySet();
        Iterator keyItor = keys.iterator();

        while (keyItor.hasNext()) {
            final Long videoId = (Long) keyItor.next();
            final SlideShowExternalObjectScreen$SlideShowVideoView videoView = (SlideShowExternalObjectScreen$SlideShowVideoView) videoViews.get(videoId);
            videoView.setVisibility(View.GONE);
        }
        videoViews.clear();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        ShowLog.debug(" onSizeChanged in SlideShowExternalObjectScreen !!! ");
        super.onSizeChanged(w, h, oldw, oldh);

        // The context must be a ShowActivity. The new scale becomes zoomFactor before any bounds
        // are rescaled, since applyScaledBounds reads it.
        ShowActivity context = (ShowActivity) getContext();
        int orientation = context.getResources().getConfiguration().orientation;
        float scale = SlideShowHelper.computeScaleFactor(context, this);

        setZoomFactor(scale);
        
        ShowLog.debug(" call updateBounds() ");

        // VideoView와 Button들의 위치와 크기를 업데이트 한다.
        for (int i = 0; i < this.getChildCount(); i++) {
            // Only video buttons drive the loop. Each button's videoId must have entries in
            // videoViews and loadingBars, or the lookups return null and the calls on them fail.
            View button = getChildAt(i);
            if (button instanceof SlideShowExternalObjectScreen$SlideShowVideoButton) {
                SlideShowExternalObjectScreen$SlideShowVideoButton videoButton = (SlideShowExternalObjectScreen$SlideShowVideoButton) button;
                SlideShowExternalObjectScreen$SlideShowVideoView videoView = (SlideShowExternalObjectScreen$SlideShowVideoView) videoViews.get(videoButton.videoId);
                videoView.applyScaledBounds();
                
                Point screenOffset = getScreenOffset();
                
                // Centres the button on the video, e.g. measuredX 100, offset.x 20, width 320 and
                // button width 96 give 100 + 20 + 160 − 48 = 232.
                int marginLeft = Math.round((float) videoView.measuredX + screenOffset.x + videoView.measuredWidth / 2.0f - videoButton.width / 2.0f);
                int marginTop = Math.round((float) videoView.measuredY + screenOffset.y + videoView.measuredHeight / 2.0f - videoButton.height / 2.0f);
                LayoutParams params = (LayoutParams) videoButton.getLayoutParams();
                params.setMargins(marginLeft, marginTop, 0, 0);
                // The loading bar gets the same centred margins, so it sits over the button.
                ProgressBar loadingBar = (ProgressBar) loadingBars.get(videoButton.videoId);
                ((LayoutParams) loadingBar.getLayoutParams()).setMargins(marginLeft, marginTop, 0, 0);
                
                marginLeft = Math.round(videoView.measuredX) + screenOffset.x;
                marginTop = Math.round(videoView.measuredY) + screenOffset.y;
                params = (LayoutParams) videoView.getLayoutParams();
                params.setMargins(marginLeft, marginTop, 0, 0);
            }
            
        }
        // Margins were changed on existing layout params, so a requestLayout is handed to the
        // activity's handler through the $3 runnable to have them applied.
        context.postToHandler(new SlideShowExternalObjectScreen$3(this));
    }
    
    /**
     * Adds the video view of a media shape at its slide bounds (scaled by zoomFactor), with a play
     * button and a loading bar centred on it; touches on the button go to listener. A movie that
     * plays by itself shows the loading bar, other media the button. The video hides and the
     * button comes back when it completes.
     */
    public void addVideoView(Long videoId, boolean movie, Rectangle bounds, View.OnTouchListener listener, boolean autoPlay) {
        Context context = getContext();
        SlideShowExternalObjectScreen$SlideShowVideoView videoView = new SlideShowExternalObjectScreen$SlideShowVideoView(this, context);
        videoView.setOriginalBounds(bounds);
        videoView.applyScaledBounds();
        videoView.setVisibility(View.GONE);

        SlideShowExternalObjectScreen$SlideShowVideoButton button = new SlideShowExternalObjectScreen$SlideShowVideoButton(context, videoId);
        // 48 dp in pixels, e.g. density 2.0 gives 96; used for both the button and the loading
        // bar.
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        button.width = size;
        button.height = size;
        button.setText(R.string.show_label_play);
        button.setOnTouchListener(listener);

        ProgressBar loadingBar = new ProgressBar(context);
        // Only an auto-playing movie starts with the loading bar shown; otherwise the play button
        // is shown.
        boolean loading = movie && autoPlay;
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        button.setVisibility(loading ? View.GONE : View.VISIBLE);

        videoView.setOnPreparedListener(new SlideShowExternalObjectScreen$1(this, loadingBar));
        videoView.setOnCompletionListener(new SlideShowExternalObjectScreen$2(this, videoView, button));

        Point offset = getScreenOffset();
        LayoutParams videoParams = new LayoutParams(videoView.measuredWidth, videoView.measuredHeight);
        videoParams.setMargins(videoView.measuredX + offset.x, videoView.measuredY + offset.y, 0, 0);
        // Top-left margin that centres a size×size box on the scaled video; the button and the bar
        // share it.
        int centerX = Math.round(videoView.measuredX + offset.x + videoView.measuredWidth / 2.0f - size / 2.0f);
        int centerY = Math.round(videoView.measuredY + offset.y + videoView.measuredHeight / 2.0f - size / 2.0f);
        LayoutParams buttonParams = new LayoutParams(size, size);
        buttonParams.setMargins(centerX, centerY, 0, 0);
        LayoutParams barParams = new LayoutParams(size, size);
        barParams.setMargins(centerX, centerY, 0, 0);

        // FrameLayout draws children in the order added, so the loading bar lies over the button
        // and both lie over the video.
        addView(videoView, videoParams);
        addView(button, buttonParams);
        addView(loadingBar, barParams);
        // Reusing a videoId replaces the map entries, but the earlier views stay children of this
        // layout.
        videoViews.put(videoId, videoView);
        videoButtons.put(videoId, button);
        loadingBars.put(videoId, loadingBar);
    }

    public void setZoomFactor(float value) {
        zoomFactor = value;
    }
}
