/*
 * Builds the blip-fill result for one fill element: the start creates a fresh BlipFormat and
 * FillFormat on the shared context, child handlers such as BlipEmbedHandler and
 * BlipThresholdHandler write into them, and the end hands them to whatever the enclosing element
 * names. Targets are a shape, a picture, the slide background, the current group state, text run
 * attributes, or a table cell or table. Both context fields are cleared at the end, so each fill
 * starts from new objects.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

/**
 * to handle blipFills. <br>
 * 
 */
final class FillPropertiesHandler2 extends BaseDrawingMLHandler {

    // ======================================================================
    //  Constructor
    // ======================================================================
    public FillPropertiesHandler2( DrawingMLContentHandler owner) {
        super( owner, new String[] {});
    }

    @Override
    public final void startElement( String name, Attributes atts) {

        BlipFormat blipFormat = new BlipFormat();

        if (atts.getValue("rotWithShape") != null) {
            blipFormat.setSecondaryBoolean(parseBoolean(atts.getValue("rotWithShape")));
        }

        FillFormat fillFormat = new FillFormat();
        fillFormat.setFilled(true);
        // The fill is marked filled with int 1 set to 3; the pic branch below removes these again.
        fillFormat.setFillInt1(3);

        getContext().blipFormat = blipFormat;
        getContext().fillFormat = fillFormat;
    }

    @Override
    public final void endElement( String element) {
        // Dispatch uses the enclosing element's name; an unlisted name applies nothing but still
        // clears the context.
        String name = getElementName();

        BlipFormat blipFormat = getContext().blipFormat;
        FillFormat fillFormat = getContext().fillFormat;

        if (name.equals("spPr")) {
            // For shapes the image index stays only in the fill's int 0; the copy in the blip's
            // primary int is removed.
            blipFormat.remove(BlipFormat.intKeyPrimary);

            IShape shape = getTargetShape();
            shape.setFillFormat(fillFormat);
            shape.setBlipFormat(blipFormat);
        } else if (name.equals("pic")) {
            // A picture keeps its image in the blip format, so the fill is turned off and both of
            // its int keys are removed.
            fillFormat.setFilled(false);
            fillFormat.remove(FillFormat.FILL_INT_1);
            fillFormat.remove(FillFormat.FILL_INT_0);

            IShape shape = getTargetShape();
            shape.setBlipFormat(blipFormat);
            shape.setFillFormat(fillFormat);
        } else if (name.equals("bgPr")) {
            owner.filterContext.currentSlide.getBackground().setFillFormat(fillFormat);
        } else if (name.equals("grpSpPr")) {
            if (owner.filterContext.peekGroupState() != null) {
                owner.filterContext.peekGroupState().fill = fillFormat;
                blipFormat.remove(BlipFormat.intKeyPrimary);

                // The group gets a blip format only if something besides the removed image index
                // was recorded, such as rotWithShape or a threshold.
                if (!blipFormat.isEmpty()) {
                    owner.filterContext.peekGroupState().blip = blipFormat;
                }
            }
        } else if (name.equals("rPr") || name.equals("defRPr") || name.equals("endParaRPr")) {
            TextPropertyUtil.setTextFillFormat(getContext().runAttributes, fillFormat);
        } else if (name.equals("tcPr")) {
            TableElement tableElement = owner.filterContext.tableHandler.currentElement();

            // Tables take a fill context derived from the blip format alone; the fill format is
            // not passed on.
            TableFillContext context = TableFillContext.blipFormatToFillContext(blipFormat);

            ((TableCellProperties) tableElement).setFillContext(context);
        } else if (name.equals("tblPr")) {
            TableElement tableElement = owner.filterContext.tableHandler.currentElement();

            TableFillContext context = TableFillContext.blipFormatToFillContext(blipFormat);

            ((TableProperties) tableElement).fillContext = context;
        }

        getContext().fillFormat = null;
        getContext().blipFormat = null;
    }
}
