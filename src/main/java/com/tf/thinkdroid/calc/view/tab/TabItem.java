package com.tf.thinkdroid.calc.view.tab;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tf.thinkdroid.common.util.DensityUtils;

import java.lang.ref.Reference;

/**
 * Maintains tab specifics like text, text position, etc. A tab is drawn
 * either normally or in the compact (emphasized) form.
 */
public final class TabItem {
    
    /** Tab title. */
    private String title;
    /** Bounding rectangle. */
    Rect bounds;
    /** Tab text paint. */
    private Paint textPaint;
    /** Bounding rectangle used to draw text. */
    private Rect textBounds;
    /** Tab background paint. */
    private Paint backgroundPaint;
    /** Reference to the corresponding tab view. */
    private Reference viewRef;
    /** Whether selected. */    
    boolean selected;
    /** Whether highlighted; an unselected highlighted tab uses the hidden style. */
    boolean highlighted;
    /** Whether compact. */
    boolean compact;
    boolean enabled;
    /** Left padding of the tab text. */
    private int leftPadding;
    /** Right padding of the tab text. */
    private int rightPadding;
    /** Tab path. */
    private Path tabPath;
    /** Font metrics. */
    private FontMetrics fontMetrics;

    /** Text that's displayed. */
    private String displayText;
    /** Cached width. */
    private int cachedWidth;
    /** Style. */
    private TabStyle style;
    /** Whether this tab is pressed. */
    private boolean pressed;

    /**
     * Compact font metrics.
     */
    private FontMetrics compactFontMetrics;
    
    /**
     * Applies the selected or unselected paints and paddings of the style.
     */
    void applyStyle(boolean a_selected) {
        
        // The selected style ignores the highlighted flag; only unselected tabs switch to the
        // hidden paints.
        if (a_selected) {
            textPaint = style.selectedPaint;
            backgroundPaint  = style.selectedFill;
            leftPadding = style.selectLeftPadding;
            rightPadding = style.selectRightPadding;
        } else {
            textPaint = highlighted ? style.hiddenPaint : style.unselectedPaint;
            backgroundPaint  = highlighted ? style.hiddenBgPaint : style.unselectedFill;
            leftPadding = style.otherLeftPadding;
            rightPadding = style.otherRightPadding;
        }

        // Assign the font height.
        textPaint.getFontMetrics(fontMetrics);

        // Resetting the cached width forces draw to re-measure and re-truncate the title with the
        // new paint and paddings.
        cachedWidth = 0;
        
    }
    
    /**
     * Update the bounding path based on its bounding rectangle.
     *
     * @param a_left x coordinate of left border of the rectangle.
     * @param a_top y coordinate of top border of the rectangle.
     * @param a_right x coordinate of right border of the rectangle.
     * @param a_bottom y coordinate of bottom border of the
     * rectangle.
     */
    public final void updateBoundsPath(int a_left, int a_top, int a_right, int a_bottom) {
        // Assumes bounds was created elsewhere; this method only updates it in place.
        bounds.set(a_left, a_top, a_right, a_bottom);

        // Update path co-ordinates

        float x1 = a_left;
        float x2 = a_right;
        float y2 = a_bottom;
        // Horizontal inset on each side
        float l_rightWidth = leftPadding;

        // left nose steps (x)
        float cx = DensityUtils.dpToPx(8.0f);
        float lx = DensityUtils.dpToPx(0.5f);
        float lx1 = DensityUtils.dpToPx(1.0f);
        float lx2 = DensityUtils.dpToPx(1.0f);
        float lx3 = DensityUtils.dpToPx(1.0f);
        float lx4 = DensityUtils.dpToPx(2.0f);
        // left nose steps (y)
        float cy = DensityUtils.dpToPx(24.0f);
        float ly = DensityUtils.dpToPx(1.5f);
        float ly1 = DensityUtils.dpToPx(2.0f);
        float ly2 = DensityUtils.dpToPx(1.0f);
        float ly3 = DensityUtils.dpToPx(1.0f);
        float ly4 = DensityUtils.dpToPx(0.5f);

        // The path is rebuilt from scratch on every call, so earlier bounds leave no segments
        // behind.
        tabPath.reset();

        // Start at bottom left corner.
        tabPath.moveTo(x1, y2);

        // Left nose, going up.
        tabPath.rLineTo(cx, -cy);
        // The small rises after the main slope round off the top corner; the right nose repeats
        // them in reverse so both sides match.
        tabPath.rLineTo(lx, -ly);
        tabPath.rLineTo(lx1, -ly1);
        tabPath.rLineTo(lx2, -ly2);
        tabPath.rLineTo(lx3, -ly3);
        tabPath.rLineTo(lx4, -ly4);
        
        // The top edge spans the width less twice the left padding, so the slope widths plus this
        // segment should total the rectangle width for the path to close cleanly.
        tabPath.rLineTo(x2 - x1 - l_rightWidth * 2.0f, 0.0f);

        // Right nose, going down.
        tabPath.rLineTo(lx4, ly4);
        tabPath.rLineTo(lx3, ly3);
        tabPath.rLineTo(lx2, ly2);
        tabPath.rLineTo(lx1, ly1);
        tabPath.rLineTo(lx, ly);
        tabPath.rLineTo(cx, cy);

        // Come to the bottom right corner and close the path.
        tabPath.lineTo(x2, y2);

        tabPath.close();

    }    
    
    
    /**
     * Sets whether this item is selected or not.
     * @param a_selected boolean
     */
    protected final void setSelected(boolean a_selected) {
        // Returns early when the state is unchanged, so the style is not reapplied and the view is
        // not touched again.
        if (selected == a_selected) {
            return;
        }
        selected = a_selected;
        applyStyle(a_selected);
        // The view is held only through a reference and may be gone; a null reference or a cleared
        // view is skipped.
        View l_tabView = viewRef != null ? (View) viewRef.get() : null;
        if (l_tabView != null) {
            l_tabView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Draws the tab contents such as title, etc.
     */
    public final void draw(Canvas a_canvas) {
        Rect l_bounds = bounds;
        TabStyle l_style = style;
        int l_width = l_bounds.width();
        // The title is re-measured only when the width changes, so a title change alone keeps the
        // old displayText until the width or style changes.
        if (l_width != cachedWidth) {
            String l_title = title;
            Paint l_paint = textPaint;
            
            // truncate the title when it does not fit
            if (((int)l_paint.measureText(l_title)) > (l_width - (compact ? style.otherLeftPadding + style.otherRightPadding :
                                                                        ((selected ?
                                                                                 (style.selectLeftPadding + style.selectRightPadding) :
                                                                                     (style.otherLeftPadding + style.otherRightPadding)))))) {
                // check first letter's width
                float l_truncateWidth = (float)l_width - (compact ? style.otherLeftPadding + style.otherRightPadding :
                                                                        ((selected ?
                                                                                 (style.selectLeftPadding + style.selectRightPadding) :
                                                                                     (style.otherLeftPadding + style.otherRightPadding)))) - 
                                                            l_paint.measureText("...");
                // Adds one character width at a time until the space left after the ellipsis is
                // reached; the character that crosses the limit is dropped. With 50px free and
                // characters of 12px, the loop stops after four characters (48, then 60) and keeps
                // three.
                float l_textWidth = 0;
                int l_pos = 0;
                do {
                    l_textWidth += l_paint.measureText(l_title, l_pos, l_pos + 1);
                    l_pos++;
                } while (l_textWidth < l_truncateWidth);
                l_title = l_title.substring(0, l_pos - 1) + "...";
            }
            
            cachedWidth = l_width;
            displayText = l_title;
        }  
        
        FontMetrics l_fontMetrics;
        Rect l_noseRect;
        Paint l_textPaint;
        // Normal tabs use their own background and metrics; compact tabs use the emphasize or
        // moving paints and compact metrics.
        if (!compact) {
            a_canvas.drawPath(tabPath, backgroundPaint);
            // Compared by identity: only a tab whose background is exactly the shared
            // unselectedBgPaint gets the loading icon.
            if (backgroundPaint == l_style.unselectedBgPaint) {
                Drawable l_loadingIcon = l_style.loadingIcon;
                int l_iconWidth = l_loadingIcon.getMinimumWidth();
                int l_iconHeight = l_loadingIcon.getMinimumHeight();
                int l_right = l_bounds.right - l_style.loadIconRightMargin;
                // Centres the icon vertically; an odd leftover leaves the extra pixel at the
                // bottom.
                int vpadding = (l_bounds.height() - l_iconHeight) / 2;
                l_loadingIcon.setBounds(l_right - l_iconWidth, 
                                        l_bounds.top + vpadding, 
                                        l_right, 
                                        l_bounds.bottom - vpadding);
                l_loadingIcon.draw(a_canvas);
            }
            l_fontMetrics = fontMetrics;
            l_noseRect = l_bounds;
            l_textPaint = textPaint;
        } else {
            // Widens the text area by 3% of the width on each side. For a 200px tab, 200 * 0.06 =
            // 12, halved to 6px per side.
            int l_noseWidth = (int) (l_bounds.width() * 0.06f) / 2;
            l_noseRect = new Rect(l_bounds.left - l_noseWidth, l_bounds.top, 
                                  l_bounds.right + l_noseWidth, l_bounds.bottom);
            a_canvas.drawPath(tabPath, pressed ? style.movingFill : style.emphasizeFill);
            // Compact drawing overwrites the paddings until applyStyle runs again.
            leftPadding = l_style.otherLeftPadding;
            rightPadding = l_style.otherRightPadding;
            l_fontMetrics = compactFontMetrics;
            l_textPaint = pressed ? style.movingPaint : style.emphasizePaint;
        }

        if (displayText != null) {
            // Assign the effective text position.
            float l_skewY = l_fontMetrics.leading - l_fontMetrics.ascent;

            float strWidth = l_textPaint.measureText(displayText);        
            // text is drawn from the baseline origin, so reduce ascent + leading
            FontMetrics l_metrics  = l_textPaint.getFontMetrics();
                             
            float strHeight = Math.abs(l_metrics.descent) + Math.abs(l_metrics.ascent);
            strHeight += Math.abs(l_metrics.leading);
            // Centres the string horizontally within the nose rectangle using the width measured
            // with the paint actually drawn.
            textBounds.left = (int) (l_noseRect.left + ((l_noseRect.width() - strWidth) / 2));    
            textBounds.top  = (int) (l_noseRect.top + ((l_noseRect.height() - strHeight) / 2)  + 0.5);
    
            a_canvas.drawText(displayText, textBounds.left, textBounds.top + l_skewY , l_textPaint);
        }
        
        // draw underline
        a_canvas.drawRect(0, l_bounds.bottom - DensityUtils.dpToPx(1.0f), a_canvas.getWidth(), l_bounds.bottom, l_style.underlinePaint);
    }
}
