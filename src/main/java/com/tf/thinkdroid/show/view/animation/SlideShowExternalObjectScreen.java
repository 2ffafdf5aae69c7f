package com.tf.thinkdroid.show.view.animation;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowLog;
import com.tf.thinkdroid.show.animation.SlideShowHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Overlay holding a slide's video views, their play buttons and loading bars, each keyed by the
 * video's time stamp. Its zoomFactor scales video bounds from slide coordinates to screen pixels.
 */
public class SlideShowExternalObjectScreen extends FrameLayout {
    
    public HashMap videoViews = new HashMap();
    
    public HashMap videoButtons = new HashMap();
    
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
    
    public Point getScreenOffset() {
        ShowActivity activity = (ShowActivity) getContext();
        return SlideShowHelper.computeOffset(activity, zoomFactor, this);
    }
    
    /**
     * The button and the bar swap: while loading is visible the play button is hidden, and the
     * reverse. A key with no entry in either map is skipped.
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
     * Children are detached first and then hidden, and the map is emptied after the loop so
     * iterating its key set stays valid.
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

        ShowActivity context = (ShowActivity) getContext();
        int orientation = context.getResources().getConfiguration().orientation;
        float scale = SlideShowHelper.computeScaleFactor(context, this);

        // The zoom factor must be set before the loop, because applyScaledBounds reads it for
        // every video.
        setZoomFactor(scale);
        
        ShowLog.debug(" call updateBounds() ");

        // VideoView와 Button들의 위치와 크기를 업데이트 한다.
        for (int i = 0; i < this.getChildCount(); i++) {
            View button = getChildAt(i);
            if (button instanceof SlideShowExternalObjectScreen$SlideShowVideoButton) {
                SlideShowExternalObjectScreen$SlideShowVideoButton videoButton = (SlideShowExternalObjectScreen$SlideShowVideoButton) button;
                SlideShowExternalObjectScreen$SlideShowVideoView videoView = (SlideShowExternalObjectScreen$SlideShowVideoView) videoViews.get(videoButton.videoId);
                // The scaled bounds must be computed before the margins below, which read
                // measuredX, measuredY, measuredWidth and measuredHeight.
                videoView.applyScaledBounds();
                
                Point screenOffset = getScreenOffset();
                
                // Centers the button on the video. For example, a video at x=100 with width 200,
                // offset 10 and button width 40 gives 100+10+100-20 = 190.
                int marginLeft = Math.round((float) videoView.measuredX + screenOffset.x + videoView.measuredWidth / 2.0f - videoButton.width / 2.0f);
                int marginTop = Math.round((float) videoView.measuredY + screenOffset.y + videoView.measuredHeight / 2.0f - videoButton.height / 2.0f);
                LayoutParams params = (LayoutParams) videoButton.getLayoutParams();
                params.setMargins(marginLeft, marginTop, 0, 0);
                
                marginLeft = Math.round(videoView.measuredX) + screenOffset.x;
                marginTop = Math.round(videoView.measuredY) + screenOffset.y;
                params = (LayoutParams) videoView.getLayoutParams();
                params.setMargins(marginLeft, marginTop, 0, 0);
            }
            
        }
        // Margins were changed on existing layout params, so a layout pass is requested afterwards
        // on the handler rather than inside this size change.
        context.postToHandler(new SlideShowExternalObjectScreen$3(this));
    }
    
    public void setZoomFactor(float value) {
        zoomFactor = value;
    }
}
