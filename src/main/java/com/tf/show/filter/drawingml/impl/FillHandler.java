/*
 * At the end of a solid fill element, builds a fill or line color from the secondaryColor and
 * alpha gathered in the shared ShapeProperties. It routes the result by parent element: shape,
 * slide background, group state, line formats, text runs, underline, table cell or table
 * properties. The color and modifier handlers must have run inside the element before this end
 * event. secondaryColor is cleared afterwards so that the next fill starts empty.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.text.TextPropertyUtil;

final class FillHandler extends BaseDrawingMLHandler {

    public FillHandler(DrawingMLContentHandler drawingMLContentHandler) {
        super(drawingMLContentHandler, new String[0]);
    }

    @Override
    public final void endElement(String name) {
        String parentName = getElementName();

        DrawingMLMSOColor msoColor = getContext().secondaryColor;
        // The alpha is compared with 0xff and divided by 255 for opacity. For example, 128 gives
        // 128 / 255 ≈ 0.502, while 255 counts as fully opaque.
        int alpha = getContext().computeAlpha();
        if (parentName.equals("spPr")) {
            FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setColor1(msoColor);
            // OPACITY is written only for a non-opaque alpha, so an opaque fill keeps the format's
            // default.
            if (alpha != 0xff) {
                fillFormat.setDoubleProperty(FillFormat.OPACITY, alpha / 255.0d);
            }
            getTargetShape().setFillFormat(fillFormat);
        } else if (parentName.equals("bgPr")) {
            FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setColor1(msoColor);
            if (alpha != 0xff) {
                fillFormat.setDoubleProperty(FillFormat.OPACITY, alpha / 255.0d);
            }
            // The background fill goes to the slide currently being read in the filter context.
            owner.filterContext.currentSlide.getBackground().setFillFormat(fillFormat);
        } else if (parentName.equals("grpSpPr")) {
            FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setColor1(msoColor);
            if (alpha != 0xff) {
                fillFormat.setDoubleProperty(FillFormat.OPACITY, alpha / 255.0d);
            }
            // The group fill is stored only when a group state is on the stack; otherwise it is
            // built and dropped.
            if (owner.filterContext.peekGroupState() != null) {
                owner.filterContext.peekGroupState().fill = fillFormat;
            }
        }

        else if (parentName.equals("ln") || parentName.equals("lnL") || parentName.equals("lnR") || parentName.equals("lnT") || parentName.equals("lnB") || parentName.equals("lnBlToTr")
                || parentName.equals("lnTlToBr")) {
            // These parent names are the outline and the table cell border lines. The branch only
            // changes a LineFormat that a line handler has already put in the shared properties,
            // and a null one is skipped.
            LineFormat lnf = getContext().lineFormat;
            if (lnf != null) {
                lnf.setVisible(true);
                lnf.setLineColor(msoColor);
                lnf.setLineWidth(alpha / 255.0d);
            }
        }

        else if (parentName.equals("rPr") || parentName.equals("defRPr") || parentName.equals("endParaRPr")) {
            FillFormat revFillFormat = new FillFormat();
            revFillFormat.setFilled(true);
            revFillFormat.setColor1(msoColor);
            // Text fills always get an OPACITY, even at alpha 255, which gives 1.0.
            revFillFormat.setDoubleProperty(FillFormat.OPACITY, ((double) alpha) / 255);
            TextPropertyUtil.setTextFillFormat(getContext().runAttributes, revFillFormat);

        } else if (parentName.equals("uFill")){
            // An underline fill takes only the color; the alpha is not applied.
            TextPropertyUtil.setUnderlineColor(getContext().runAttributes, msoColor);
        }
        else if (parentName.equals("tcPr")) {
            TableElement cell = owner.filterContext.tableHandler.currentElement();
            // end element 부분이라 cell 이 반드시 있어야 함
            FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setColor1(msoColor);
            if (alpha != 0xff) {
                fillFormat.setDoubleProperty(FillFormat.OPACITY, alpha / 255.0d);
            }
            // The cast that follows requires the table handler's current element to be a
            // TableCellProperties here, and a TableProperties in the tblPr branch; any other type
            // throws ClassCastException.
            TableFillContext context = TableFillContext.fillFormatToFillContext(fillFormat);
            ((TableCellProperties) cell).setFillContext(context);
        } else if (parentName.equals("tblPr")) {
            TableElement cell = owner.filterContext.tableHandler.currentElement();
            // end element 부분이라 cell 이 반드시 있어야 함
            FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setColor1(msoColor);
            if (alpha != 0xff) {
                fillFormat.setDoubleProperty(FillFormat.OPACITY, alpha / 255.0d);
            }
            TableFillContext context = TableFillContext.fillFormatToFillContext(fillFormat);
            ((TableProperties) cell).fillContext = context;
        }

        // The color is cleared on every path, including parent names that match no branch, so it
        // never leaks into the next fill; primaryColor is left untouched.
        getContext().secondaryColor = null;
    }
}
