/*
 * Draws a shape's client text box by laying its styled document out in a reused RootView, then
 * moving and rotating the canvas to suit the text's anchor and flow. drawText is the entry point
 * called by shape renderers; it hands the textbox document and text format to drawTextContent.
 * drawTextContent computes the text rectangle, subtracts the insets, lays out and draws the text,
 * and records the resulting regions.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.ValueCopyable;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.drawing.view.ShapeTextRenderer;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.action.ShapeTextLayout;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Insets;
import java.awt.Rectangle;

public final class TextRenderer implements ShapeTextRenderer {

    /**
     * The most recently drawn text rectangle, set on each draw that has text; it stays unchanged
     * when the document is empty.
     */
    private RectF bounds = null;
    /**
     * Created on first use and reused by every later call on this renderer, so each draw lays it
     * out again for the current document.
     */
    private RootView rootView;
    private Context context;

    public TextRenderer(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void drawText(Canvas canvas, IShape shape, float widthHint, float heightHint) {
        ValueCopyable clientTextbox = shape.getClientTextbox();
        // TextBox - self draw
        if (null != clientTextbox) {
            TextFormat textFormat = shape.getTextFormat();
            // The client textbox is cast to ShowClientTextbox, so only shapes carrying that type
            // may reach this point.
            drawTextContent(canvas, context, (int) widthHint, (int) heightHint, ((ShowClientTextbox) clientTextbox).textDoc, textFormat, shape);
        }
    }

    private void drawTextContent(Canvas canvas, Context context, int width, int height, DefaultStyledDocument contentModel, TextFormat textInfo, IShape shape) {
        boolean textExisting = false;

        // An empty document draws nothing and leaves both bounds and the activity extras
        // unchanged.
        if (contentModel.getLength() != 0)
            textExisting = true;

        if (textExisting == true) {
            Rectangle textBoxRect = shape.getTextboxRect().getTextRect(shape, new Rectangle(0, 0, width, height), true);

            // Insets are in document units; their sums are converted with scaleToDevice so they
            // can be taken off the device-sized text box.
            float vPadding = ShowUtils.scaleToDevice(textInfo.getIntProperty(TextFormat.TOP_INSET) + textInfo.getIntProperty(TextFormat.BOTTOM_INSET));
            float hPadding = ShowUtils.scaleToDevice(textInfo.getIntProperty(TextFormat.LEFT_INSET) + textInfo.getIntProperty(TextFormat.RIGHT_INSET));

            float contentWidth = (float) textBoxRect.width - hPadding;
            float contentHeight = (float) textBoxRect.height - vPadding;

            if (rootView == null) rootView = new RootView(context);

            rootView.setDocument(contentModel, contentWidth, contentHeight, 1.0f);
            rootView.updateTextBounds();

            RootView view = rootView;
            view.setCancelInfo(null);

            DefaultStyledDocument doc = contentModel;
            int textFlow = textInfo.getIntProperty(TextFormat.TEXT_FLOW);
            boolean textWrap = textInfo.isWrapEnabled();
            
            // java.awt.Insets takes top, left, bottom and right in that order; these unscaled
            // insets go to computeTextOffset.
            Insets textMargin = new Insets(textInfo.getIntProperty(TextFormat.TOP_INSET), textInfo.getIntProperty(TextFormat.LEFT_INSET), textInfo.getIntProperty(TextFormat.BOTTOM_INSET), textInfo.getIntProperty(TextFormat.RIGHT_INSET));
           
            int textAnchor = textInfo.getIntProperty(TextFormat.ANCHOR);
            
            float[] facts = ShapeTextLayout.computeTextOffset(view, textMargin, textAnchor, contentWidth, contentHeight, textFlow);

            float tX = (float) ((double) textBoxRect.x + facts[0]);
            float tY = (float) ((double) textBoxRect.y + facts[1]);
            float ang = 0f;
            
            // 텍스트 방향에 따라 회전 각도와 시작 위치를 정한다.
            if (textWrap == true) {
                switch (textFlow) {
                case 1:
                case 6:
                case 8:
                case 9:
                case 10:
                    ang = 90f;
                    tX += contentWidth;
                    break;
                case 7:
                    ang = 270f;
                    tY += contentHeight;
                    break;
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 11:
                case 12:
                case 13:
                default:
                    ang = 0;
                    break;
                }
            }

            // A null canvas still lays out the text and records its regions without drawing;
            // restoreToCount undoes the translate and the rotate.
            if (canvas != null) {
                int save = canvas.save();
                canvas.translate(tX, tY);
                canvas.rotate(ang);

                view.draw(canvas);

                canvas.restoreToCount(save);
            }

            // The extents of bounds come from the view's getLayoutTop and getLayoutBottom values.
            bounds = new RectF(tX, tY, tX + view.getLayoutTop(), tY + view.getLayoutBottom());

            // The region is unrotated and stored in ShowActivity extras under the shape ID, for
            // the viewer's trackers; a service (thumbnails) has none.
            RectF region = new RectF(tX, tY, tX +  view.getTextWidth(), tY +  view.getTextHeight());
            if (context instanceof ShowActivity) {
                ((ShowActivity)context).extras.put(shape.getShapeID(), region);
            }
            
            // Rows are laid out again after the text has been drawn and its region recorded.
            view.relayoutRows();

        }
    }
}
