/*
 * Draws a row or column of text buttons inside PopupBar's window and turns key, touch and
 * trackball input into a selection. The constructor fixes unitSize, contentWidth and
 * contentHeight, and onMeasure, getButtonRect and onDraw all derive their geometry from these.
 * getButtonRect is the one layout used by drawing, hit-testing and the selection highlight.
 * PopupBar calls setAnchorPosition before showing the window, which decides whether the pointer
 * tip sits on the top or bottom edge and where. Every input path moves selectedIndex and reports a
 * choice through the listener's onSearchHit with the button's id and its label, or "" when no
 * labels were given.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * Popup bar widget.
 */
class PopupBar$PopupBarView extends View {
    /**
     * Base length in pixels, equal to the text size. Button margins, button heights and the
     * pointer tip are all multiples of it.
     */
    public int unitSize;
    public int cornerRadius;
    protected Paint paint;

    /**
     * Size of the drawn area without padding; onMeasure adds padding on each side.
     */
    protected int contentWidth;
    protected int contentHeight;
    /**
     * True when the pointer tip is on the top edge, which PopupBar sets when the bar is shown
     * below the target.
     */
    protected boolean anchorAbove;
    protected int anchorX;
    protected int anchorY;

    public int padding;
    /**
     * Highlighted button, or -1 for none.
     */
    protected int selectedIndex = -1;
    /**
     * Button where the current touch went down, so the highlight can come back when the finger
     * returns to it.
     */
    private int pressedIndex = -1;
    /**
     * Signed run of trackball moves in one direction; a change of direction restarts it.
     */
    private int trackballSteps = 0;

    protected int[] buttonIds;
    private String[] buttonLabels;
    protected Resources resources;

    /**
     * Bit 0 set means the buttons are laid out horizontally.
     */
    private int orientationFlags;

    final PopupBar popupBar;
    private PageTextListener listener;

    @TargetApi(11)
    PopupBar$PopupBarView(PopupBar popupBar, Context context, int[] buttonIds, String[] buttonLabels,
            int orientationFlags, PageTextListener listener) {
        super(context);
        this.popupBar = popupBar;
        this.buttonIds = buttonIds;
        this.buttonLabels = buttonLabels;
        this.orientationFlags = orientationFlags;
        this.listener = listener;

        // Drawing a shadow under a path with setShadowLayer needs software rendering when the
        // window is hardware accelerated.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        resources = context.getResources();

        paint = new Paint();
        paint.setAntiAlias(true);


        cornerRadius = UiUtils.dipToPx(context, 10);

        cornerRadius = UiUtils.dipToPx(context, 5);
        // The padding also holds the shadow, whose radius in onDraw is padding - 1.
        padding = UiUtils.dipToPx(context, 5);

        setPadding(padding, padding, padding, padding);

        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        int defaultSize = 14; // dip
        // Starting at 14 dip and dropping one dip per pass, the code remeasures every label until
        // the bar plus its padding fits the display width. With unitSize 28 and labels 60, 80 and
        // 50 px wide, the width is 3 × 56 + 190 = 358.
        if (isHorizontal()) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

            int size;
            // shrink the text size until all buttons fit the screen width
            for (int i = defaultSize; ; --i) {
                size = UiUtils.dipToPx(context, i);
                unitSize = size;

                paint.setTextSize(unitSize);

                contentWidth = 0;
                for (int j = 0; j < buttonIds.length; ++j) {
                    String text = resources.getString(buttonIds[j]);
                    contentWidth += unitSize;
                    contentWidth += Math.round(paint.measureText(text));
                    contentWidth += unitSize;
                }

                // Three units for the buttons plus one for the pointer tip.
                contentHeight = unitSize * 4;

                if (contentWidth + padding * 2 <= dm.widthPixels) {
                    break;
                }
            }
        } else {
            int size = UiUtils.dipToPx(context, defaultSize);
            unitSize = size;

            paint.setTextSize(unitSize);
            contentWidth = 0;
            for (int i = 0; i < buttonIds.length; ++i) {
                String text = resources.getString(buttonIds[i]);
                // The width is the widest label, plus one unit on each side added below.
                contentWidth = Math.max(this.contentWidth, Math.round(paint.measureText(text)));
            }
            contentWidth += unitSize * 2;

            // Two units per button, one unit for the tip, and half a unit of margin above and
            // below the buttons.
            contentHeight = unitSize * buttonIds.length * 2 + unitSize * 2;
        }
    }

    /**
     * Returns the button's box in view coordinates, padding included. A horizontal box is measured
     * the same way as in the constructor. A vertical box is two units tall, full content width,
     * and starts half a unit into the body. In both cases the box shifts down one unit when the
     * tip is on top.
     */
    protected Rect getButtonRect(int i) {
        Rect rect = new Rect();

        if (isHorizontal()) {
            rect.right = 0 + padding;
            rect.top = anchorAbove ? unitSize + padding : padding;
            rect.bottom = rect.top + unitSize * 3;

            for (int j = 0; j <= i; ++j) {
                String text = resources.getString(buttonIds[j]);

                rect.left = rect.right;
                rect.right += unitSize;
                rect.right += Math.round(paint.measureText(text));
                rect.right += unitSize;
            }
        } else {
            rect.left = 0 + padding;
            rect.top = (anchorAbove ? unitSize + padding : padding) + (unitSize * i * 2) + (unitSize / 2);
            rect.right = rect.left + contentWidth;
            rect.bottom = rect.top + unitSize * 2;
        }
        return rect;
    }

    protected boolean isHorizontal() {
        return ((orientationFlags & 1) == 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // w1 is the straight part of the top and bottom edges between the rounded corners. w2 is
        // the straight part of the sides, with the tip's unit left out of the height.
        int w1 = contentWidth - cornerRadius * 2;
        int w2 = contentHeight - unitSize - cornerRadius * 2;
        int y = Math.round((-paint.ascent() - paint.descent())/2) + 1;
        Path path = new Path();

        // The outline starts at the tip and runs diagonally one unit down-right to the body's top
        // edge, then clockwise round the rounded body, and back to one unit left of the tip.
        // close() draws the second diagonal back to the tip.
        if (anchorAbove) {
            path.moveTo(anchorX, anchorY);
            path.rLineTo(unitSize, unitSize);
            path.rLineTo(padding + contentWidth - cornerRadius - unitSize - anchorX, 0);
            path.rQuadTo(cornerRadius, 0, cornerRadius, cornerRadius);
            path.rLineTo(0, w2);
            path.rQuadTo(0, cornerRadius, -cornerRadius, cornerRadius);
            path.rLineTo(-w1, 0);
            path.rQuadTo(-cornerRadius, 0, -cornerRadius, -cornerRadius);
            path.rLineTo(0, -w2);
            path.rQuadTo(0, -cornerRadius, cornerRadius, -cornerRadius);
            path.rLineTo(anchorX - unitSize - cornerRadius - padding, 0);
            path.close();
        } else {
            // This mirrors the outline above: the tip sits at the bottom edge and the outline runs
            // up-left and round the body the other way.
            path.moveTo(anchorX, anchorY);
            path.rLineTo(-unitSize, -unitSize);
            path.rLineTo(-(anchorX - unitSize - cornerRadius - padding), 0);
            path.rQuadTo(-cornerRadius, 0, -cornerRadius, -cornerRadius);
            path.rLineTo(0, -w2);
            path.rQuadTo(0, -cornerRadius, cornerRadius, -cornerRadius);
            path.rLineTo(w1, 0);
            path.rQuadTo(cornerRadius, 0, cornerRadius, cornerRadius);
            path.rLineTo(0, w2);
            path.rQuadTo(0, cornerRadius, -cornerRadius, cornerRadius);
            path.rLineTo(-(padding + contentWidth - cornerRadius - unitSize - anchorX), 0);
            path.close();
        }

        // A solid fill carries a black shadow that stays within the padding. The gradient is
        // painted over it, and the shadow is cleared so that later drawing has none.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xfff0a0b5);
        paint.setShadowLayer(padding - 1, 0, 0, Color.BLACK);
        canvas.drawPath(path, paint);
        paint.clearShadowLayer();

        // gradient background
        Shader shader1 = new LinearGradient(0, 0, 0, contentHeight, 0xff808080, Color.BLACK, Shader.TileMode.CLAMP);
        Shader shader2 = new LinearGradient(0, 0, 0, contentHeight, 0xfff0a0b5, 0xffa74861, Shader.TileMode.CLAMP);
        {
            paint.setStyle(Paint.Style.FILL);
            // The vertical gradient runs from y 0 to contentHeight and is clamped beyond that.
            paint.setShader(shader2);
            canvas.drawPath(path, paint);
            paint.setShader(null);
        }

        // gradient for selection
        if (selectedIndex >= 0) {
            int color1 = 0xffffcc00;
            int color2 = 0xffff9900;
            int color3 = 0xffac3e6e;
            int color4 = 0xa6652642;

            Rect rect = getButtonRect(selectedIndex);
            rect.inset(1, 1);

            Shader shader3 = new RadialGradient(rect.centerX(), rect.centerY(), rect.height() / 2,
                color1, color2, Shader.TileMode.CLAMP);
            // The radial gradient centres on the bottom middle of the selected button. The whole
            // outline is filled but clipped to the button's inset box, so only that button is
            // tinted.
            Shader shader4 = new RadialGradient(rect.centerX(), rect.bottom, Math.max(rect.width(), rect.height()),
                color3, color4, Shader.TileMode.CLAMP);
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(shader4);
            canvas.save();
            canvas.clipRect(rect);
            canvas.drawPath(path, paint);
            paint.setShader(null);
            canvas.restore();
        }
        if (isHorizontal()) {
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < buttonIds.length; ++i) {
                String text = resources.getString(buttonIds[i]);
                Rect rect = getButtonRect(i);

                // Every button but the first gets a two-pixel divider at its left edge, inset a
                // quarter unit at the top and bottom.
                if (i > 0) {
                    int margin = unitSize / 4;

                    paint.setColor(Color.BLACK);
                    paint.setColor(0xffac3e6e);
                    canvas.drawLine(
                        rect.left - 0.5f, rect.top + margin,
                        rect.left - 0.5f, rect.bottom - margin,
                        paint
                    );
                    paint.setColor(0xffbfbfbf);
                    paint.setColor(0xffac3e6e);
                    canvas.drawLine(
                        rect.left + 0.5f, rect.top + margin,
                        rect.left + 0.5f, rect.bottom - margin,
                        paint
                    );
                }

                paint.setColor(Color.BLACK);
                canvas.drawText(text, rect.centerX(), rect.centerY() + y, paint);
            }
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(Color.WHITE);
            for (int i = 0; i < buttonIds.length; ++i) {
                String text = resources.getString(buttonIds[i]);
                Rect rect = getButtonRect(i);
                // Vertical labels are left-aligned one unit in from the button's left edge.
                canvas.drawText(text, rect.left + unitSize, rect.centerY() + y, paint);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Left from no selection picks the last button, and right picks the first. The selection
        // stops at the ends without wrapping. Every key-down returns true, including keys that are
        // ignored.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (selectedIndex == -1) {
                selectedIndex = buttonIds.length - 1;
                invalidate();
            } else if (selectedIndex > 0) {
                --selectedIndex;
                invalidate();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (selectedIndex == -1) {
                selectedIndex = 0;
                invalidate();
            } else if (selectedIndex < buttonIds.length - 1) {
                ++selectedIndex;
                invalidate();
            }
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER) {
            // Center or Enter reports the highlighted button and leaves the popup open. Back
            // dismisses it.
            if (listener != null && selectedIndex != -1) {
                listener.onSearchHit(buttonIds[selectedIndex], buttonLabels == null ? "" : buttonLabels[selectedIndex]);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            popupBar.dismiss();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size ignores the measure specs and is always content plus padding, so PopupBar can
        // measure with unspecified specs.
        setMeasuredDimension(contentWidth + padding * 2, contentHeight + padding * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The click sound plays on every touch-down, even one outside the buttons.
            playSoundEffect(SoundEffectConstants.CLICK);
        }

        int x = (int)event.getX();
        int y = (int)event.getY();
        int index = -1;
        for (int i = 0; i < buttonIds.length; ++i) {
            if (getButtonRect(i).contains(x, y)) {
                index = i;
                break;
            }
        }

        // While the window is touchable, any event whose point lies outside every button dismisses
        // the popup, including a move that leaves the buttons. The branches below therefore see
        // only points on a button.
        if (popupBar.isTouchable() && index == -1) {
            popupBar.dismiss();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (index >= 0) {
                selectedIndex = pressedIndex = index;
                invalidate();
                ret = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (pressedIndex >= 0) {
                // Sliding onto a different button drops the highlight, and sliding back to the
                // pressed one restores it.
                if (index != pressedIndex) {
                    selectedIndex = -1;
                    invalidate();
                } else if (selectedIndex != pressedIndex) {
                    selectedIndex = pressedIndex;
                    invalidate();
                }
                ret = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Lifting reports the highlighted button and leaves it highlighted; with no highlight,
            // the press is forgotten.
            if (selectedIndex >= 0) {
                if (listener != null) {
                    listener.onSearchHit(buttonIds[selectedIndex], buttonLabels == null ? "" : buttonLabels[selectedIndex]);
                }
                ret = true;
            } else {
                pressedIndex = -1;
            }
        }
        return ret;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null && selectedIndex != -1) {
                listener.onSearchHit(buttonIds[selectedIndex], buttonLabels == null ? "" : buttonLabels[selectedIndex]);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Four moves in a row in one direction step the selection one button, as -1 ... -4
            // passes -3, and the count then restarts at zero.
            if (event.getX() < 0) {
                if (trackballSteps > 0) {
                    trackballSteps = 0;
                }
                --trackballSteps;
                if (trackballSteps < -3) {
                    if (selectedIndex == -1) {
                        selectedIndex = buttonIds.length - 1;
                        invalidate();
                    } else if (selectedIndex > 0) {
                        --selectedIndex;
                        invalidate();
                    }
                    trackballSteps = 0;
                }
            } else if (event.getX() > 0) {
                if (trackballSteps < 0) {
                    trackballSteps = 0;
                }
                ++trackballSteps;
                if (trackballSteps > 3) {
                    if (selectedIndex == -1) {
                        selectedIndex = 0;
                        invalidate();
                    } else if (selectedIndex < buttonIds.length - 1) {
                        ++selectedIndex;
                        invalidate();
                    }
                    trackballSteps = 0;
                }
            }
        }
        return true;
    }

    public void setAnchorPosition(boolean anchorAbove, int anchorX) {
        this.anchorAbove = anchorAbove;
        // The margin keeps the tip, one unit to each side of anchorX, clear of the padding and
        // rounded corners. With padding 10, corner 10 and unitSize 28, m is 76, so on a 358 px bar
        // anchorX is clamped to the range 76 to 282.
        int m = padding + cornerRadius + unitSize * 2;

        if (buttonIds.length == 1) {
            // With one button the tip always sits under its centre, whatever position was asked
            // for.
            this.anchorX = getButtonRect(0).centerX();
        } else {
            if (anchorX < m) {
                this.anchorX = m;
            } else if (anchorX > contentWidth - m) {
                this.anchorX = contentWidth - m;
            } else {
                this.anchorX = anchorX;
            }
        }

        // The tip's y is the top of the body area, or its bottom edge when the tip is below.
        if (anchorAbove) {
            anchorY = padding;
        } else {
            anchorY = contentHeight + padding;
        }
    }
}
