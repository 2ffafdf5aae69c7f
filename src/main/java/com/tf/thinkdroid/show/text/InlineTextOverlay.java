/*
 * Places an editable text view over a shape's text so the user can edit it where it appears on the
 * slide. showAt works out a text rectangle, insets and anchor, either from the selected table
 * cell's margins and bounds or from the shape's text format and text-box rectangle. attachTextView
 * then scales that geometry to the screen, hit-tests the touch point and adds the view to a
 * LinearLayout container by its left and top margins. updateLayout repeats the same geometry for
 * the view already created and moves it through relayout, and remove detaches and releases it. The
 * fields textRootView, inlineContainer and selectedCellInfo are set during showAt and read by the
 * later calls, so updateLayout must run after attachTextView has created a view.
 */
package com.tf.thinkdroid.show.text;

import com.tf.show.util.ShowShapeUtil;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBoundsProvider;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowLog;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.action.ShapeTextLayout;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.common.view.flow.FlowSlideView;
import com.tf.thinkdroid.show.graphics.GraphicItem;
import com.tf.thinkdroid.show.table.GraphicsCache;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * InlineTextOverlay instantiates SelectableRootView to support in-place text editing.
 */
public final class InlineTextOverlay {

    // original TextRootView. 
    protected SelectableRootView textRootView;

    /**
     * Container the text view is added to; attachTextView picks it by flow mode, and remove hides
     * it and clears it.
     */
    protected LinearLayout inlineContainer;

    /**
     * Supplies mode flags, views and scale; the layout methods read it without a null check, so an
     * instance made with the no-argument constructor needs it set first.
     */
    protected ShowActivity activity;

    /**
     * Cell being edited when the shape is a table; set by showAt and reused by updateLayout, which
     * looks it up again only while it is null.
     */
    protected CellInfo selectedCellInfo = null;

    /**
     * Creates an overlay for the given activity.
     */
    public InlineTextOverlay(ShowActivity activity) {
        this.activity = activity;
    }

    /**
     * Default Constructor.
     */
    public InlineTextOverlay() {
    }


    /**
     * Returns false for a null document, for empty text, or when coord is given but hits no text;
     * a null coord skips both the hit test and the word selection.
     */
    public final boolean showAt(DefaultStyledDocument doc, CellInfo cellInfo, Point coord) {
        if (doc == null) {
            return false;
        }
        
        IShape shape = doc.shape;

        if (shape instanceof ShowTableShape) {
            if (cellInfo == null) {
                ShowTableShape tableShape = (ShowTableShape) shape;
                // When the caller passes no cell, this finds the cell whose text body owns doc.
                cellInfo = findCellInfo(activity, tableShape, doc);
            }
            // Kept so that updateLayout places the view over the same cell.
            selectedCellInfo = cellInfo;

            TableCellProperties tcp = cellInfo.selectedCell.getTableCellProperties();

            // inset
            STCoordinate left = tcp.getLeftMargin();
            STCoordinate right = tcp.getRightMargin();
            STCoordinate top = tcp.getTopMargin();
            STCoordinate bottom = tcp.getBottomMargin();

            Long ins_left, ins_top, ins_right, ins_bottom;
            // Cell margins are used only when all four are present; otherwise all four insets come
            // from the shape's text format, so the two sources are never mixed.
            if (left != null && right != null && top != null && bottom != null) {
                ins_left = left.getValue();
                ins_top = top.getValue();
                ins_right = right.getValue();
                ins_bottom = bottom.getValue();
            } else {
                TextFormat tf = shape.getTextFormat();
                ins_left = Long.valueOf(tf.getIntProperty(TextFormat.LEFT_INSET));
                ins_top = Long.valueOf(tf.getIntProperty(TextFormat.TOP_INSET));
                ins_right = Long.valueOf(tf.getIntProperty(TextFormat.RIGHT_INSET));
                ins_bottom = Long.valueOf(tf.getIntProperty(TextFormat.BOTTOM_INSET));
            }

            // set offset
            Insets insets = new Insets(ins_top.intValue(), ins_left.intValue(), ins_bottom.intValue(),
                    ins_right.intValue());

            // The cell bounds are passed through scaleFromDevice and truncated to int, so they end
            // up in the same units as the non-table branch; attachTextView converts them back with
            // scaleToDevice.
            Rectangle2D cellBounds = cellInfo.cellBounds;
            int cellx = (int) ShowUtils.scaleFromDevice((float) cellBounds.getX());
            int celly = (int) ShowUtils.scaleFromDevice((float) cellBounds.getY());
            int cellw = (int) ShowUtils.scaleFromDevice((float) cellBounds.getWidth());
            int cellh = (int) ShowUtils.scaleFromDevice((float) cellBounds.getHeight());

            // For tables the vertical anchor comes from the cell properties, not from the shape's
            // text format.
            return attachTextView(doc, new Rectangle(cellx, celly, cellw, cellh), insets, cellInfo.selectedCell
                    .getTableCellProperties().getAnchor(), coord);

        } else {
            TextFormat tf = shape.getTextFormat();
            Insets insets = new Insets(tf.getIntProperty(TextFormat.TOP_INSET),
                    tf.getIntProperty(TextFormat.LEFT_INSET), tf.getIntProperty(TextFormat.BOTTOM_INSET),
                    tf.getIntProperty(TextFormat.RIGHT_INSET));

            Rectangle r = new Rectangle();
            // If the bounds are not a ShapeBoundsProvider, r stays an empty rectangle at 0,0.
            ShapeCopyable sc = shape.getBounds();
            if (sc instanceof ShapeBoundsProvider) {
                r = ((ShapeBoundsProvider) sc).getShapeBounds(shape);
            }

            Rectangle t_r;
            // A shape inside a group gets its text rectangle through the group transforms, except
            // in group edit mode; both calls receive a new copy of r.
            if (shape.getContainer() instanceof GroupShape && !activity.getModeManager().groupEditMode) {
                t_r = shape.getTextboxRect().getTextRectWithGroups(shape, new Rectangle(r.x, r.y, r.width, r.height));
            } else {
                t_r = shape.getTextboxRect().getTextRect(shape, new Rectangle(r.x, r.y, r.width, r.height),
                        false);
            }

            return attachTextView(doc, t_r, insets, tf.getIntProperty(TextFormat.ANCHOR), coord);
        }
    }

    /**
     * Builds a new SelectableRootView for doc and positions it at the text origin multiplied by
     * the zoom. When coord is given and hits text, it also selects the word there. It then
     * attaches the view.
     */
    private boolean attachTextView(DefaultStyledDocument doc, Rectangle t_r, Insets insets, int anchor,
            Point coord) {

        // Empty text returns false before any view is created.
        if (doc.getLength() == 0) {
            return false;
        }

        // The area where the text will appear.
        float text_width = t_r.width - (insets.left + insets.right);
        // Text area is the rectangle minus the insets, e.g. width 1000 with left 90 and right 90
        // gives 820, before scaleToDevice.
        float text_height = t_r.height - (insets.top + insets.bottom);

        // Zoom ratio.
        float zoomRatio;
        // In portrait flow mode the zoom is the flow view width over the slide width at scale 1.0,
        // e.g. 720 / 960 = 0.75; otherwise it is the scroller's scale.
        if (activity.isPortraitMode() && activity.getFlowController().flowEnabled) {
            FlowSlideView flowView = (FlowSlideView) activity.findViewById(R.id.show_ui_flow);
            Dimension dim = activity.getShowState().getDocument().holder.getSlideSize(1.0F);
            zoomRatio = (float) flowView.getWidth() / dim.width;
        } else {
            zoomRatio = activity.getScrollerHelper().getScale();
        }

        text_width = ShowUtils.scaleToDevice(text_width);
        text_height = ShowUtils.scaleToDevice(text_height);

        // Instantiate TextRootView
        textRootView = new SelectableRootView(activity);
        // The overlay passes itself to the view along with the device-unit text size and zoom.
        textRootView.bindDocument(doc, text_width, text_height, zoomRatio, this);
        // Invoke relayout of TextRootView.
        textRootView.updateTextBounds();
        // Compute Text Offset
        TextFormat tf = doc.shape.getTextFormat();
        // The offset comes from the view just laid out, together with the insets, anchor and text
        // direction, and is added to the rectangle origin.
        float[] textOffset = ShapeTextLayout.computeTextOffset(textRootView, insets, anchor, text_width,
                text_height, tf.getIntProperty(TextFormat.TEXT_DIRECTION));
        // Example: origin 100 device units, offset 20, zoom 0.75 gives text_x = 90, before offsetX
        // is subtracted.
        float text_x = (ShowUtils.scaleToDevice(t_r.x) + textOffset[0]) * zoomRatio;
        float text_y = (ShowUtils.scaleToDevice(t_r.y) + textOffset[1]) * zoomRatio;

        // Use the offset computed by the text view.
        text_x -= textRootView.offsetX;

        // In flow mode the slides are stacked vertically, so this slide's top in the flow view is
        // added to y.
        if (activity.isPortraitMode() && activity.getFlowController().flowEnabled) {
            Slide slide = ShowShapeUtil.getSlideOf(doc.shape);
            int slideIndex = slide.getDocIndex();
            text_y += activity.getFlowSlideView().getSlideTop(slideIndex);
        }

        // Check if text element is avaliable for hit.
        if (coord != null) {
            // Once the view is created it stays in textRootView even when this check fails; in
            // that case it is not added to any container.
            boolean avaliable = false;

            Point point = null;
            if (coord != null) {
                // The touch point is made relative to the text origin before the hit test.
                point = new Point(Math.round(coord.x - text_x), Math.round(coord.y - text_y));
                avaliable = textRootView.hitTest(point.x, point.y, true) != null;
            }

            if (!avaliable) {
                return false;
            }
        }

        // Insert TextRootView to input view.
        if (activity.isPortraitMode() && activity.getFlowController().flowEnabled) {
            // The container choice uses the same flow-mode condition as the zoom, so the margins
            // match the container's coordinate space.
            inlineContainer = (LinearLayout) activity.findViewById(R.id.show_ui_inlinetextflow);
        } else {
            inlineContainer = (LinearLayout) activity.findViewById(R.id.show_ui_inlinetext);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Placement is done only through the left and top margins, and relayout later rewrites
        // these same margins.
        params.setMargins(Math.round(text_x), Math.round(text_y), 0, 0);

        // Handle Miscellaneous
        int textDirectionId = tf.getIntProperty(TextFormat.TEXT_DIRECTION);
        // Rotation applies only when wrapping is enabled; the other direction ids keep rotation 0
        // and get no shift.
        if (tf.isWrapEnabled()) {
            float rotation = 0;
            float oldX = textRootView.getX();
            float oldY = textRootView.getY();
            // Vertical text directions rotate the view and shift it by the text extent.
            switch (textDirectionId) {
            case 1:
            case 6:
            case 8:
            case 9:
            case 10:
                rotation = 90;
                // Shift by the scaled width for a 90-degree turn, so the rotated text starts where
                // the unrotated text began.
                textRootView.setX(oldX + text_width * textRootView.getZoomFactor());
                break;
            case 7:
                rotation = 270;
                // Shift by the scaled height for a 270-degree turn.
                textRootView.setY(oldY + text_height * textRootView.getZoomFactor());
                break;
            }
            // The rotation pivot is the view's own text offset.
            textRootView.setPivotX(textRootView.offsetX);
            textRootView.setPivotY(textRootView.offsetY);
            textRootView.setRotation(rotation);
        }
        Selection selection = textRootView.getSelection();

        // select a word in the blank text
        if (coord != null) {
            TextRange selectedRange = null;
            // Same relative point as the hit test above; the word under it is added to the primary
            // selection range.
            Point point = new Point(Math.round(coord.x - text_x), Math.round(coord.y - text_y));
            TextRange hitRange = textRootView.hitTest(point.x, point.y);
            if (hitRange != null) {
                selectedRange = hitRange.getWordRange(textRootView.getDocument());
                if (selectedRange != null) {
                    selection.extendSelection(selection.getPrimaryRange(), selectedRange, true);
                }
            }
        }

        // A failure while attaching is only logged, and the method still returns true.
        try {
            // findViewById returns null when the current layout lacks the container, and then
            // nothing is added.
            if (inlineContainer != null && textRootView != null) {
                inlineContainer.addView(textRootView, params);
                inlineContainer.setVisibility(View.VISIBLE);
            }
        } catch (Throwable t) {
            ShowLog.debug(t.getMessage());
        }
        
        return true;
    }

    /*
     * Recomputes the position of the inline text view from its document's shape.
     */
    public final void updateLayout() {
        // Reads the document from the existing view, so it needs a prior showAt that created one;
        // there is no touch point, so no hit test or word selection runs.
        DefaultStyledDocument doc = textRootView.getDocument();

        if (doc == null) {
            return;
        }

        IShape shape = doc.shape;

        if (shape instanceof ShowTableShape) {
            // Reuses the cell remembered by showAt and looks it up only when none was stored.
            if (selectedCellInfo == null) {
                ShowTableShape tableShape = (ShowTableShape) shape;
                selectedCellInfo = findCellInfo(activity, tableShape, doc);
            }

            TableCellProperties tcp = selectedCellInfo.selectedCell.getTableCellProperties();

            // inset
            STCoordinate left = tcp.getLeftMargin();
            STCoordinate right = tcp.getRightMargin();
            STCoordinate top = tcp.getTopMargin();
            STCoordinate bottom = tcp.getBottomMargin();

            Long ins_left, ins_top, ins_right, ins_bottom;
            // Same rule as in showAt: cell margins are used only when all four are set.
            if (left != null && right != null && top != null && bottom != null) {
                ins_left = left.getValue();
                ins_top = top.getValue();
                ins_right = right.getValue();
                ins_bottom = bottom.getValue();
            } else {
                TextFormat tf = shape.getTextFormat();
                ins_left = Long.valueOf(tf.getIntProperty(TextFormat.LEFT_INSET));
                ins_top = Long.valueOf(tf.getIntProperty(TextFormat.TOP_INSET));
                ins_right = Long.valueOf(tf.getIntProperty(TextFormat.RIGHT_INSET));
                ins_bottom = Long.valueOf(tf.getIntProperty(TextFormat.BOTTOM_INSET));
            }

            // offset
            Insets insets = new Insets(ins_top.intValue(), ins_left.intValue(), ins_bottom.intValue(),
                    ins_right.intValue());

            Rectangle2D cellBounds = selectedCellInfo.cellBounds;
            int cellx = (int) ShowUtils.scaleFromDevice((float) cellBounds.getX());
            int celly = (int) ShowUtils.scaleFromDevice((float) cellBounds.getY());
            int cellw = (int) ShowUtils.scaleFromDevice((float) cellBounds.getWidth());
            int cellh = (int) ShowUtils.scaleFromDevice((float) cellBounds.getHeight());

            // The same cell geometry as showAt is passed to relayout, which moves the view rather
            // than creating one.
            relayout(doc, new Rectangle(cellx, celly, cellw, cellh), insets,
                    selectedCellInfo.selectedCell.getTableCellProperties().getAnchor()

            );
        } else {
            TextFormat tf = shape.getTextFormat();
            Insets insets = new Insets(tf.getIntProperty(TextFormat.TOP_INSET),
                    tf.getIntProperty(TextFormat.LEFT_INSET), tf.getIntProperty(TextFormat.BOTTOM_INSET),
                    tf.getIntProperty(TextFormat.RIGHT_INSET));

            Rectangle r = new Rectangle();
            ShapeCopyable sc = shape.getBounds();
            if (sc instanceof ShapeBoundsProvider) {
                r = ((ShapeBoundsProvider) sc).getShapeBounds(shape);
            }

            Rectangle t_r;

            // As in showAt, the group case applies only outside group edit mode.
            if (shape.getContainer() instanceof GroupShape && !activity.getModeManager().groupEditMode) {
                t_r = shape.getTextboxRect().getTextRectWithGroups(shape, new Rectangle(r.x, r.y, r.width, r.height));
            } else {
                t_r = shape.getTextboxRect().getTextRect(shape, new Rectangle(r.x, r.y, r.width, r.height),
                        false);
            }

            // Non-table shapes reuse their text-format anchor, as in showAt.
            relayout(doc, t_r, insets, tf.getIntProperty(TextFormat.ANCHOR));
        }
    }

    /**
     * Repeats the position maths of attachTextView without re-laying out the view, hit testing or
     * changing the rotation, so a view rotated earlier keeps its rotation.
     */
    private void relayout(DefaultStyledDocument doc, Rectangle t_r, Insets insets, int anchor) {

        // Empty text leaves the view where it is.
        if (doc.getLength() == 0) {
            return;
        }

        // The area where the text will appear.
        float text_width = t_r.width - (insets.left + insets.right);
        float text_height = t_r.height - (insets.top + insets.bottom);

        // Zoom ratio.
        float zoomRatio;
        if (activity.isPortraitMode() && activity.getFlowController().flowEnabled) {
            FlowSlideView flowView = (FlowSlideView) activity.findViewById(R.id.show_ui_flow);
            Dimension dim = activity.getShowState().getDocument().holder.getSlideSize(1.0F);
            zoomRatio = (float) flowView.getWidth() / dim.width;
        } else {
            zoomRatio = activity.getScrollerHelper().getScale();
        }

        text_width = ShowUtils.scaleToDevice(text_width);
        text_height = ShowUtils.scaleToDevice(text_height);

        // Compute Text Offset
        TextFormat tf = doc.shape.getTextFormat();
        float[] textOffset = ShapeTextLayout.computeTextOffset(textRootView, insets, anchor, text_width,
                text_height, tf.getIntProperty(TextFormat.TEXT_DIRECTION));
        float text_x = (ShowUtils.scaleToDevice(t_r.x) + textOffset[0]) * zoomRatio;
        float text_y = (ShowUtils.scaleToDevice(t_r.y) + textOffset[1]) * zoomRatio;

        // Use the offset computed by the text view.
        text_x -= textRootView.offsetX;

        if (activity.isPortraitMode() && activity.getFlowController().flowEnabled) {
            Slide slide = ShowShapeUtil.getSlideOf(doc.shape);
            int slideIndex = slide.getDocIndex();
            text_y += activity.getFlowSlideView().getSlideTop(slideIndex);
        }

        // Move the view by updating its margins.
        LinearLayout.LayoutParams _layoutPm = (LinearLayout.LayoutParams) textRootView.getLayoutParams();
        // Layout params stay null for a view that was never added, such as one rejected by the hit
        // test, so such a view is not moved.
        if (_layoutPm != null) {
            _layoutPm.setMargins(Math.round(text_x), Math.round(text_y), 0, 0);
            textRootView.setLayoutParams(_layoutPm);
        }
    }

    /**
     * Cleans up.
     */
    public final void remove() {
        // Does nothing unless both the view and its container are set. The view is hidden and
        // detached before relayoutRows and release, and both fields are then cleared.
        if (textRootView != null && inlineContainer != null) {
            textRootView.setVisibility(View.GONE);
            inlineContainer.removeView(textRootView);
            textRootView.relayoutRows();
            textRootView.release();
            textRootView = null;

            inlineContainer.setVisibility(View.GONE);
            inlineContainer = null;
        }
    }

    public final SelectableRootView getTextRootView() {
        // Null before the first showAt and after remove.
        return textRootView;
    }

    private static CellInfo findCellInfo(ShowActivity activity, ShowTableShape shape, 
                                         DefaultStyledDocument doc) {
        // Ensures the table has a laid-out GraphicItem in the cache, creating and storing one on a
        // miss, because the cell bounds are read from it.
        GraphicItem gi = GraphicsCache.get(shape.getShapeID());
        if (gi == null) {
            gi = new GraphicItem();
            gi.layout(activity, shape);
            GraphicsCache.put(shape.getShapeID(), gi);
        }

        // find the selected cell.
        TableElementList rowList = shape.getTableRowList();
        // -1 marks that no cell has matched yet.
        int selectedRow = -1;
        int selectedCol = -1;
        for (int r = 0; r < rowList.size(); r++) {
            TableRow row = (TableRow) rowList.get(r);
            TableElementList celList = row.getTableCellList();
            for (int c = 0; c < celList.size(); c++) {
                TableCell cel = (TableCell) celList.get(c);
                // Documents are compared by identity; if several cells shared doc, the last one
                // scanned would win.
                if (cel.getTextBody().doc == doc) {
                    selectedRow = r;
                    selectedCol = c;
                }
            }
        }
        
        if (selectedRow == -1 || selectedCol == -1) {
            // No cell owns doc, so null is returned and the caller gets no cell info.
            return null;
        }

        Rectangle2D cellBounds = gi.getCellBoundsAt(shape, selectedRow, selectedCol);
        // Bounds come from the cached item at the matched row and column, and are wrapped with the
        // row list into a CellInfo.
        return GraphicItem.createCellInfo(rowList, selectedRow, selectedCol, 0, cellBounds);
    }
}
