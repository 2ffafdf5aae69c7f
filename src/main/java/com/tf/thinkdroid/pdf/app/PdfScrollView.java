/*
 * Draws a fading fast-scroll thumb and track over a RenderView's content when the page-scrolling
 * preference is "cont", and forwards touches to the FastScroller that holds the thumb state.
 * computeScroll reads the RenderView's scroll range and offset, places the thumb bounds and
 * schedules the fade runnable 300 ms out. draw then paints the thumb, shrinking and fading it
 * while the fade runs, and invalidates until the alpha reaches zero, when it hands back to the
 * standard scrollbar. renderView must be set, as init does, before computeScroll does anything.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.util.LayoutDirectionUtil;

public class PdfScrollView extends View
{
    public FastScroller scrollBar;
    /**
     * Source of the scroll range and offset; while it is null, computeScroll stays idle.
     */
    RenderView         renderView;
    private Context    context;

    public PdfScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;

        setFocusableInTouchMode(true);

        boolean isLeft = LayoutDirectionUtil.isRtl(getContext());
        // The thumb's side follows the layout direction: right-to-left layouts pass true as the
        // side flag.
        scrollBar = new FastScroller(this, getContext(), this, isLeft);
    }

    public void init(RenderView renderView, boolean isLeftToRight)
    {
        this.renderView = renderView;

        // Only a view that is not left-to-right moves its standard scrollbar; the side then
        // follows UiUtils.isRtlLanguage.
        if ( ! isLeftToRight)
        {
            setVerticalScrollbarPosition(UiUtils.isRtlLanguage() ? View.SCROLLBAR_POSITION_LEFT
                                         : View.SCROLLBAR_POSITION_RIGHT);
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        // The view's own drawing runs first so the thumb and track are painted over it.
        super.draw(canvas);

        if (scrollBar != null
            && PdfPrefs.getPageScrolling(context).equalsIgnoreCase("cont"))
        {
            if (scrollBar.mReady)
            {
                int thumbY = scrollBar.thumbTop;
                int width = scrollBar.mView.getWidth();
                int offsetX;

                // In group mode the thumb is shifted right by the horizontal scroll range,
                // matching the bounds computeScroll set.
                if (scrollBar.mvGroup)
                {
                    offsetX = scrollBar.horizontalScrollRange;
                }
                else
                {
                    offsetX = 0;
                }

                ScrollbarFader fader = scrollBar.mFade;
                // -1 marks a frame with no fade in progress; only an alpha of exactly 0 ends the
                // fade below.
                int alpha = -1;

                // shrink and fade the thumb while it is fading out
                if (!scrollBar.mThumbDown && fader.fading)
                {
                    alpha = fader.getAlpha();

                    // Above half alpha the thumb keeps the opacity computeScroll set. Below it the
                    // drawable alpha falls twice as fast, e.g. fade alpha 100 gives 200, so both
                    // reach 0 together.
                    if (alpha < 127)
                    {
                        scrollBar.mThumbDrawable.setAlpha(alpha * 2);
                    }

                    int right;
                    int left;

                    if (scrollBar.mLeft)
                    {
                        // Thumb width shrinks with alpha toward the scrollbar's edge: a 40 px
                        // thumb at alpha 128 is 20 px wide, anchored at offsetX on the left or at
                        // offsetX plus width on the right.
                        right = scrollBar.mThumbWidth * alpha / 255 + offsetX;
                        left = offsetX;
                    }
                    else
                    {
                        left = offsetX + width - scrollBar.mThumbWidth * alpha / 255;
                        right = offsetX + width;
                    }

                    scrollBar.mThumbDrawable.setBounds(left, thumbY, right,
                                                      scrollBar.mThumbHeight + thumbY);
                }

                if (scrollBar.mTrackDrawable != null)
                {
                    Rect bounds = scrollBar.mThumbDrawable.getBounds();
                    int left = bounds.left;
                    int halfThumbHeight = (bounds.bottom - bounds.top) / 2;
                    int trackWidth = scrollBar.mTrackDrawable.getIntrinsicWidth();
                    // Centres the track under the thumb: thumb left 100, thumb width 40 and track
                    // width 8 give 116 to 124. Vertically the track stops half a thumb height from
                    // each end so the thumb's centre stays on it.
                    int trackLeft = left + scrollBar.mThumbWidth / 2 - trackWidth / 2;

                    if (scrollBar.mvGroup)
                    {
                        scrollBar.mTrackDrawable.setBounds(trackLeft,
                            scrollBar.scrollOffset + halfThumbHeight,
                            trackWidth + trackLeft,
                            scrollBar.scrollOffset + scrollBar.mView.getHeight()
                                - halfThumbHeight);
                    }
                    else
                    {
                        scrollBar.mTrackDrawable.setBounds(trackLeft, halfThumbHeight,
                            trackWidth + trackLeft,
                            scrollBar.mView.getHeight() - halfThumbHeight);
                    }

                    scrollBar.mTrackDrawable.draw(canvas);
                }

                scrollBar.mThumbDrawable.draw(canvas);

                // A finished fade clears mReady, so later draws skip the thumb, and restores the
                // standard scrollbar. Any other alpha, including -1, invalidates the thumb strip
                // so draw runs again.
                if (alpha == 0)
                {
                    fader.fading = false;
                    scrollBar.mReady = false;
                    scrollBar.mView.setVerticalScrollBarEnabled(true);
                    scrollBar.mView.invalidate();
                }
                else if (scrollBar.mvGroup)
                {
                    int left = offsetX + width - scrollBar.mThumbWidth;
                    int top = scrollBar.scrollOffset;
                    int bottom = scrollBar.scrollOffset + scrollBar.mView.getHeight();

                    scrollBar.mView.invalidate(left, top, offsetX + width, bottom);
                }
                else
                {
                    scrollBar.mView.invalidate(width - scrollBar.mThumbWidth, 0, width,
                                                    scrollBar.mView.getHeight());
                }
            }
        }
    }

    /**
     * Paints no content of its own; the only drawing is the thumb and track in draw.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Do nothing.
    }

    @Override
    public void computeScroll()
    {
        super.computeScroll();

        if (renderView != null
            && renderView.getRenderState() != null
            && scrollBar != null
            && PdfPrefs.getPageScrolling(context).equalsIgnoreCase("cont"))
        {
            int height = getHeight();
            int verticalScrollRange = renderView.computeVerticalScrollRange();
            int horizontalScrollRange = renderView.computeHorizontalScrollRange();
            int verticalScrollOffset = renderView.computeVerticalScrollOffset();

            // Does nothing when the content is shorter than the view, leaving the thumb state as
            // it was.
            if (height <= verticalScrollRange)
            {
                // keep the divisor below from being zero
                if (verticalScrollRange - height == 0)
                {
                    // Equal height and range would divide by zero below; one extra pixel of range
                    // makes the divisor 1.
                    verticalScrollRange++;
                }

                // Thumb bounds and fade timing are reset only when the offset or either range
                // changed, so repeated calls at the same position do not delay the fade.
                if (scrollBar.scrollOffset != verticalScrollOffset
                    || scrollBar.verticalScrollRange != verticalScrollRange
                    || scrollBar.horizontalScrollRange != horizontalScrollRange)
                {
                    scrollBar.viewHeight = height;
                    scrollBar.verticalScrollRange = verticalScrollRange;
                    scrollBar.horizontalScrollRange = horizontalScrollRange;
                    scrollBar.scrollOffset = verticalScrollOffset;

                    // Maps the offset linearly onto the free track: height 1000, thumb 100, range
                    // 5000 and offset 2000 give 900*2000/4000 = 450. The largest offset, 4000,
                    // gives 900, putting the thumb flush with the bottom.
                    int thumbOffset = (height - scrollBar.mThumbHeight) * verticalScrollOffset
                                      / (verticalScrollRange - height);
                    int left;

                    if (scrollBar.mvGroup)
                    {
                        left = scrollBar.horizontalScrollRange;
                        // In group mode the thumb top also includes the current scroll offset, and
                        // draw shifts the track by the same offset.
                        scrollBar.thumbTop = thumbOffset + verticalScrollOffset;
                    }
                    else
                    {
                        scrollBar.thumbTop = thumbOffset;
                        left = 0;
                    }

                    int width = scrollBar.mView.getWidth();
                    int top = scrollBar.thumbTop;
                    int bottom = top + scrollBar.mThumbHeight;
                    int right;

                    if (scrollBar.mLeft)
                    {
                        right = scrollBar.mThumbWidth + left;
                    }
                    else
                    {
                        int rightAlignedLeft = width - scrollBar.mThumbWidth + left;
                        right = width + left;
                        left = rightAlignedLeft;
                    }

                    scrollBar.mThumbDrawable.setBounds(left, top, right, bottom);

                    // With fast scrolling off, the standard scrollbar is shown instead of the
                    // thumb.
                    if (scrollBar.fastScrollDisabled)
                    {
                        scrollBar.mReady = false;
                        scrollBar.mView.setVerticalScrollBarEnabled(true);
                    }
                    else
                    {
                        scrollBar.mView.setVerticalScrollBarEnabled(false);
                        scrollBar.scrollChanged = true;

                        if (!scrollBar.mReady || scrollBar.mFade.fading)
                        {
                            scrollBar.mReady = true;
                            scrollBar.mThumbDrawable.setAlpha(255);
                        }

                        // Cancelling before reposting restarts the 300 ms countdown on each scroll
                        // change. While the thumb is held, no fade is posted.
                        scrollBar.mHandler.removeCallbacks(scrollBar.mFade);
                        scrollBar.mFade.fading = false;

                        if (!scrollBar.mThumbDown)
                        {
                            scrollBar.mHandler.postDelayed(scrollBar.mFade, 300L);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Without a scroller every touch is reported as unhandled.
        return scrollBar != null && scrollBar.onTouchEvent(event);
    }
}
