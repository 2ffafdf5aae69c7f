/*
 * Draws the popup bar variant whose frame comes from a background drawable, so onDraw paints only
 * the selection fill, separator lines and labels over it. It keeps the parent's sizing and input
 * handling. It drops the row of height unitSize that the parent keeps for its drawn pointer tip.
 * Its getButtonRect lays the buttons out left to right with the same per-button widths the parent
 * measured, and touch hit-testing and drawing both go through it.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * 배경 drawable을 사용하는 가로 팝업바 뷰.
 */
@TargetApi(11)
class PopupBar$DrawablePopupBarView extends PopupBar$PopupBarView {

    final PopupBar popupBar2;

    PopupBar$DrawablePopupBarView(PopupBar popupBar, Context context, int[] buttonIds, String[] actionUrls,
            int orientationFlags, PageTextListener listener) {
        super(popupBar, context, buttonIds, actionUrls, orientationFlags, listener);
        popupBar2 = popupBar;
        // The parent reserves one unitSize for the pointer tip, which this variant does not draw.
        // For a horizontal bar with unitSize 28 px, the height falls from 112 to 84, exactly the
        // button height.
        contentHeight -= unitSize;
        setBackgroundDrawable(getResources().getDrawable(R.drawable.tfp_context_menu_background));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Adding half of (-ascent - descent) to a rect's centre puts the middle of the glyphs on
        // that centre. For example, ascent -20 and descent 5 give round(7.5) + 1 = 9.
        int y = Math.round((-paint.ascent() - paint.descent())/2) + 1;
        Path path = new Path();

        boolean anchorAbove = this.anchorAbove;

        // The rectangle spans the whole button row, three units tall. It is only filled through a
        // clip to the selected button, so it acts as a fill area rather than an outline.
        path.moveTo(getX() + padding, getY() + padding);
        path.rLineTo(0, unitSize * 3);
        path.rLineTo(contentWidth, 0);
        path.rLineTo(0, -unitSize * 3);
        path.close();

        if (selectedIndex >= 0) {
            Rect rect = getButtonRect(selectedIndex);
            rect.inset(1, 1);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.selected_background));
            canvas.save();
            canvas.clipRect(rect);
            canvas.drawPath(path, paint);
            // Clearing the shader keeps later text and line drawing in plain colours.
            paint.setShader(null);
            canvas.restore();
        }

        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < buttonIds.length; ++i) {
            String text = resources.getString(buttonIds[i]);
            Rect rect = getButtonRect(i);

            if (i > 0) {
                int margin = unitSize / 4;

                paint.setColor(resources.getColor(R.color.popup_bar_seperate));

                canvas.drawLine(
                    rect.left - 0.5f, rect.top + margin,
                    rect.left - 0.5f, rect.bottom - margin,
                    paint
                );
            }

            int color_id;
            if (i == selectedIndex) {
                color_id = R.color.text_selected;
            } else {
                color_id = R.color.pdf_text;
            }
            paint.setColor(getResources().getColor(color_id));
            canvas.drawText(text, rect.centerX(), rect.centerY() + y, paint);
        }
    }

    @Override
    protected Rect getButtonRect(int index) {
        Rect rect = new Rect();

        rect.right = 0 + padding;
        // The top is padding whether or not anchorAbove is set, unlike the parent, which pushes
        // buttons down one unit to make room for the tip.
        rect.top = anchorAbove ? padding : padding;
        rect.bottom = rect.top + unitSize * 3;

        // Walks buttons 0..index, each as wide as unitSize + text width + unitSize, with left
        // taking the previous right. With padding 10, unitSize 28 and labels 60 and 80 px wide,
        // button 1 spans 126 to 262.
        for (int i = 0; i <= index; ++i) {
            String text = resources.getString(buttonIds[i]);

            rect.left = rect.right;
            rect.right += unitSize;
            rect.right += Math.round(paint.measureText(text));
            rect.right += unitSize;
        }
        return rect;
    }
}
