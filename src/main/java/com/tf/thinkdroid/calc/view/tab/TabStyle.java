package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.drawing.view.ShapePaints;

/** 
 * Shared dimensions, paints and drawables of the sheet tabs.
 */
public final class TabStyle {

    /**
     * Every dimension and paint is read once here and shared by all tabs; the paints are later
     * chosen by identity, so they must not be replaced.
     */
    protected TabStyle(Context a_context) {
        Resources l_resources = a_context.getResources();

        // The width by which the tabs overlap.
        overlapWidth = l_resources.getDimensionPixelSize(R.dimen.calc_tab_overlap_width);

        // Static resources.
        tabHeight = l_resources.getDimensionPixelSize(R.dimen.calc_tab_height);
        fixedWidth = l_resources.getDimensionPixelSize(R.dimen.calc_tab_fixedWidth);
        firstHPadding = l_resources.getDimensionPixelSize(R.dimen.calc_tab_first_hpadding);
        float fontHeight = l_resources.getDimensionPixelSize(R.dimen.calc_tab_font_height);
        selectLeftPadding = l_resources.getDimensionPixelSize(R.dimen.calc_lpadding_select);
        otherLeftPadding = l_resources.getDimensionPixelSize(R.dimen.calc_lpadding_other);
        vPadding = l_resources.getDimensionPixelSize(R.dimen.calc_vpadding);
        selectRightPadding = l_resources.getDimensionPixelSize(R.dimen.calc_rpadding_select);
        otherRightPadding = l_resources.getDimensionPixelSize(R.dimen.calc_rpadding_other);

        topPadding = l_resources.getDimensionPixelSize(R.dimen.calc_tab_top_padding);

        background = l_resources.getDrawable(R.drawable.fs_document_common_bg);
        
        // Create the text paints.
        unselectedPaint = ShapePaints.createPaint();
        unselectedPaint.setAntiAlias(true);
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setColor(l_resources.getColor(R.color.calc_tab_title_unselected));
        // A non-positive font height keeps the default text size from createPaint.
        if (fontHeight > 0) {
            unselectedPaint.setTextSize(fontHeight);
        }
        
        // Create the selected text paint.
        selectedPaint = ShapePaints.createPaint();
        // The selected, hidden and emphasize paints copy the unselected paint first, so they share
        // its anti-aliasing, fill style and, unless overridden, text size.
        selectedPaint.set(unselectedPaint);
        selectedPaint.setTypeface(Typeface.DEFAULT);
        selectedPaint.setColor(l_resources.getColor(R.color.calc_tab_title_selected));
        selectedPaint.setTextSize(l_resources.getDimensionPixelOffset(R.dimen.calc_tab_font_select_height));

        // Create the hidden text paint.
        hiddenPaint = ShapePaints.createPaint();
        hiddenPaint.set(unselectedPaint);
        hiddenPaint.setColor(l_resources.getColor(R.color.calc_tab_title_hidden));    

        // emphasize item's paint
        emphasizePaint = ShapePaints.createPaint();
        emphasizePaint.set(unselectedPaint);
        emphasizePaint.setColor(l_resources.getColor(R.color.calc_tab_title_emphasize));
        // Emphasized text is 10% larger than selected text; an 18px selected size gives 19.8px.
        emphasizePaint.setTextSize(selectedPaint.getTextSize() * 1.1f);    
        
        movingPaint = ShapePaints.createPaint();
        // Copies emphasizePaint after its size is set, so moving text has the same enlarged size.
        movingPaint.set(emphasizePaint);
        movingPaint.setColor(l_resources.getColor(R.color.calc_tab_title_moving));        
                
        // Create the selected background paint.
        selectedFill = ShapePaints.createPaint();
        selectedFill.setStyle(Paint.Style.FILL);
        selectedFill.setAntiAlias(true);
        selectedFill.setColor(l_resources.getColor(R.color.calc_tab_selected));

        // Create the unselected background paint.
        unselectedFill = ShapePaints.createPaint();
        unselectedFill.set(selectedFill);
        unselectedFill.setColor(l_resources.getColor(R.color.calc_tab_unselected));

        unselectedBgPaint = ShapePaints.createPaint();
        // Same colour as unselectedFill but a separate object, so TabItem can tell unloaded tabs
        // apart by reference.
        unselectedBgPaint.set(selectedFill);
        unselectedBgPaint.setColor(l_resources.getColor(R.color.calc_tab_unselected));        
        
        loadingIcon = l_resources.getDrawable(R.drawable.calc_tab_loading_icon);
        loadIconRightMargin = l_resources.getDimensionPixelSize(R.dimen.calc_tab_load_icon_right_margin);
        
        // emphasize item's background paint
        emphasizeFill = ShapePaints.createPaint();
        emphasizeFill.set(selectedFill);
        emphasizeFill.setColor(l_resources.getColor(R.color.calc_tab_emphasize));
        
        movingFill = ShapePaints.createPaint();
        movingFill.set(selectedFill);
        movingFill.setColor(l_resources.getColor(R.color.calc_tab_moving));        

        hiddenBgPaint = ShapePaints.createPaint();
        Bitmap l_bitmap = BitmapFactory.decodeResource(l_resources, R.drawable.calc_tab_hidden_bg);
        BitmapShader l_bitmapShader = new BitmapShader(l_bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The paint is copied before the shader is set, so set() does not wipe out the bitmap
        // pattern.
        hiddenBgPaint.set(selectedFill);
        hiddenBgPaint.setShader(l_bitmapShader);
        
        // The paint for the line below the tabs.
        underlinePaint = ShapePaints.createPaint();
        underlinePaint.set(selectedFill);
        underlinePaint.setColor(l_resources.getColor(R.color.calc_tab_underline));        
    }

    /** overlapWidth. */
    public final int overlapWidth;
    /** topPadding. */
    public final int topPadding;
    /** fixedWidth. */
    public final int fixedWidth;
    /** firstHPadding. */
    public final int firstHPadding;

    /** Tab height. */    
    public final int tabHeight;

    /** Left padding of the selected tab text. */
    public final int selectLeftPadding;

    /** Left padding of the other tabs' text. */
    public final int otherLeftPadding;        

    /** Vertical padding. */
    public final int vPadding;        

    /** Right padding of the selected tab text. */
    public final int selectRightPadding;
    
    /** Right padding of the other tabs' text. */
    public final int otherRightPadding;
    
    // start{{ for emphasize items
    public final Paint emphasizePaint;
    public final Paint movingPaint;
    public final Paint emphasizeFill;
    public final Paint movingFill;
    // end}}

    /** Text paint. */
    public final Paint unselectedPaint;
    /** Selected text paint. */
    public final Paint selectedPaint;
    /** Hidden text paint. */
    public final Paint hiddenPaint;
    /** Selected background paint. */
    public final Paint selectedFill;
    /** Unselected background paint. */
    public final Paint unselectedFill;
    /** Paint with the hidden tab background pattern. */
    public final Paint hiddenBgPaint;
    /** Paint for tab underline. */
    public final Paint underlinePaint;
    /** Paint for unloaded tab. */
    public final Paint unselectedBgPaint;
    /** Common background drawable. */
    public final Drawable background;
    /** a tab loading Icon */
    public final Drawable loadingIcon;
    /** a right margin of the tab loading Icon */
    public final int loadIconRightMargin;
}
