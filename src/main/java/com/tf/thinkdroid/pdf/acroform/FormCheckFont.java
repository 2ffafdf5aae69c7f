package com.tf.thinkdroid.pdf.acroform;

import android.graphics.Path;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.TextRun;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

/**
 * Implementation of the check boxes and radio buttons.
 */
final class FormCheckFont extends TextFieldAppearance {

    /**
     * Creates the shapes that draw the checkbox to the
     * field forming the appearance, if necessary.
     */
    @Override
    public final Vector getRenderObjects(
        XYRect rect, int nextID, boolean underline) {

        Vector ret = null;

        // Adjust borders
        float lineWidth  = field.getPdfLineWidth();
        // The stroke is centered on the path, so half the line width is taken from the radius to
        // keep the border inside the rect.
        float lineAdd    = lineWidth / 2f;
        float left       = rect.x;
        float bottom     = rect.y;
        // The minus 1 keeps right and top on the last pixel inside the rect.
        float right      = rect.x + rect.width - 1;
        float top        = rect.y + rect.height - 1;

        float x = (left + right ) / 2f;
        float y = (bottom+ top ) / 2f;

        XYRect bbox =
            PdfUtils.computeRect(
                    left, bottom, right, top, lineWidth / 2f);

        if (buildMultilineText()) {
            // The circle
            float radius = Math.min(rect.width, rect.height) / 2f - lineAdd;

            ret = new Vector();

            // Shape color
            RgbColor fill = field.getBackgroundColor();
            RgbColor draw = field.getBorderColor();

            // Circle background
            if (fill.toArgb() != 0) {
                Path shape = new Path();
                shape.addCircle(x, y, radius, Path.Direction.CW);
                shape.close();
                ret.addElement(
                        new PathObject(
                                bbox, fill.toArgb(), 0.0f, shape, 1, 1, null, null, null));
            }
            // Circle border
            if (draw.toArgb() != 0) {
                Path shape = new Path();
                shape.addCircle(x, y, radius, Path.Direction.CW);
                shape.close();
                ret.addElement(
                        new PathObject(
                                bbox,
                                draw.toArgb(),
                                lineWidth,
                                shape,
                                2,
                                1,
                                null,
                                null,
                                null));
            }

            // Create style lines for the border if necessary
            addBorderShapes(bbox, rect, ret);

            // The check
            FieldValue result = field.fieldInfo.value;
            // The dot is drawn only when the value is a name matching the on state. It is half the
            // outer radius and is always black.
            if (result != null && result.isName() &&
                result.nameValue.matches(
                        field.onState.value)) {
                Path shape = new Path();
                shape.addCircle(x, y, radius/2f, Path.Direction.CW);
                shape.close();
                ret.addElement(
                        new PathObject(
                                bbox,
                                0xFF000000,
                                0.0f,
                                shape,
                                1,
                                1,
                                null,
                                null,
                                null));
            }
        } else if ((field.caption != null && field.caption.equals("8"))
                    && field.fieldInfo.hasFlag(65536)) {
            ret = super.getRenderObjects(rect, nextID, underline);
            FieldValue result = field.fieldInfo.value;
            if (result != null && result.isName() &&
                (result.nameValue.matches(
                        field.onState.value))) {
                // Calculate the coordinates, create the cross
                // and add the path to the list
                float width  = lineWidth;
                // Border styles 3 and 4 double the border width before the cross is inset.
                if (field.getBorderStyle() == 4 ||
                    field.getBorderStyle() == 3) {

                    width += width;
                }
                // The cross is inset by the border on both sides plus 6.25; for example, a width
                // of 30 with a border of 1 leaves 21.75, truncated to 21, so the half-length is
                // 10.5.
                float pixelswidth = (rect.width - 2 * width) - 6.25f;
                float pixelsheight= (rect.height - width * 2) - 6.25f;
                float min = Math.min((int)pixelswidth, (int)pixelsheight);
                min /= 2f;

                Path shape = new Path();
                shape.moveTo(x - min, y - min);
                shape.lineTo(x + min, y + min);
                shape.moveTo(x - min, y + min);
                shape.lineTo(x + min, y - min);
                ret.addElement(
                        new PathObject(
                                bbox,
                                field.getFontColor().toArgb(),
                                4.1666665f,
                                shape,
                                2,
                                2,
                                null,
                                null,
                                null));
            }
        } else {
            ret = super.getRenderObjects(rect, nextID, underline);
        }
        return ret;
    }

    /**
     * Constructor.
     * @param widget The widget of the build
     */
    FormCheckFont(WidgetAnnotation widget) {
        super(widget);
        // Alignment 17 is passed to the text appearance as it stands.
        alignment = 17;
    }

    /**
     * Checks if to use circles instead of a check box.
     *
     * @return {@code true} if circles are used.
     */
    private boolean buildMultilineText() {
        return field.fieldInfo.hasFlag(32768) &&
                (field.caption == null || field.caption.equals("l"));
    }

    /**
     * Computes the size from the height of the field bounds.
     * This method never returns values smaller than 4.
     *
     * @return The computed size.
     */
    @Override
    protected final float getBorderWidth() {
        XYRect bbox = field.getBounds();
        int factor = (field.getBorderStyle() == 1) ?
                4 : 6;

        // A result below 4 is clamped to 4. Border style 1 uses a factor of 4 for the inset, and
        // every other style uses 6.
        float ret = (bbox.height / 100.0f)
                - factor * field.getLineWidth();
        ret = (ret < 4.0f) ?
                4.0f : ret;
        return ret;
    }

    /**
     * Gets the font associated with this appearance,
     * which is always black ZapfDingbats.
     * @param baseFont The font name
     * @param height The font height
     * @param color The font color
     */
    @Override
    final PdfFont loadFont(String baseFont, float height, int color) {
        // The given name and color are ignored.
        return super.loadFont(
                "ZapfDingbats", height, 0xFF000000);
    }

    /**
     * Adds the shapes of the border.
     *
     * @param stitch Bounds of the shapes.
     * @param bbox Bounds of the widget.
     */
    @Override
    protected final void addBorderShapes(
        XYRect stitch, XYRect bbox, Vector ret) {

        if (this.buildMultilineText()) {
            int borderStyle = field.getBorderStyle();
            if (borderStyle == 4 ||
                borderStyle == 3) {

                float halfWidth = field.getPdfLineWidth();
                float left = bbox.x;
                float bottom = bbox.y;
                float right = bbox.x + bbox.width - 1;
                float top = bbox.y + bbox.height - 1;

                float x = (left + right ) / 2f;
                float y = (bottom + top ) / 2f;

                // The radius steps in by 1.5 line widths so the bevel arcs sit inside the outer
                // border.
                float radius = Math.min(bbox.width, bbox.height) / 2f - (3.0f * halfWidth)/2f;

                RectF rect =
                    new RectF(x - radius, y - radius, x + radius, y + radius);

                int color1;
                int color2;
                // Style 4 uses two shades of grey. Style 3 uses white and dark red.
                if (borderStyle == 4) {
                    color1 = 0xFF808080;
                    color2 = 0xFFC8C8C8;
                } else {
                    color1 = 0xFFFFFFFF;
                    color2 = 0xFFBF0000;
                }

                Path shape1 = new Path();
                // The two half circles split the circle along the diagonal. One runs from 135 to
                // 315 degrees and the other from 315 to 135, each taking one color.
                shape1.addArc(rect, 135.0f, 180.0f);

                Path shape2 = new Path();
                shape2.addArc(rect, 315.0f, 180.0f);

                ret.addElement(
                        new PathObject(
                            stitch,
                            color1,
                            halfWidth,
                            shape1,
                            2,
                            1,
                            null,
                            null,
                            null));
                ret.addElement(
                        new PathObject(
                            stitch,
                            color2,
                            halfWidth,
                            shape2,
                            2,
                            1,
                            null,
                            null,
                            null));
            }
        } else {
            super.addBorderShapes(stitch, bbox, ret);
        }
    }

    /**
     * Moves the text vertically to the center
     * of the allotted area.
     *
     * @param list The format info from text object.
     * @param bboxCrop The area to center the text in.
     */
    @Override
    protected final void alignVertically(Vector list, XYRect bboxCrop) {
        // Only the first run is moved, and this assumes the list is not empty.
        TextRun formatInfo = (TextRun) list.elementAt(0);
        int dy = getLineHeight();

        int origY = formatInfo.positions[1];

        // calculate Y position
        int top = bboxCrop.height;
        // The baseline is placed so the text height sits centered in the box. For example, a
        // height of 20 and a text height of 10 at y 0 give 5 + 0 + 10 = 15.
        int calc = (top-dy)/2 + bboxCrop.y + dy;

        formatInfo.positions[1] =
                calc; // Center the text vertically
        // Blockers are shifted by the same amount, so they stay lined up with the moved text.
        shiftBlockersY(0, calc - origY);
    }
}
