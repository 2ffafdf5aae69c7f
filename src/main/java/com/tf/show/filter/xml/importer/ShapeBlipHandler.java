/*
 * Copies drawing data from a previously finished shape onto the shape currently being built,
 * matching on the spid attribute. It walks context.endedShapes for the first shape whose SHAPE_ID
 * or LEGACY_SHAPE_ID equals the parsed id. From that shape it copies the blip format, the shape
 * type and any line and fill formats, then removes it from the list so it is used only once.
 * Whether or not a match is found, ContextCode.ITEM_4011 is recorded on the document.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.common.framework.context.ContextCode;
import com.tf.common.framework.context.ContextCodeSet;
import com.tf.drawing.openxml.vml.importer.VmlShapeParser;

import java.util.Iterator;

import org.xml.sax.Attributes;

final class ShapeBlipHandler extends ElementHandler {
    ShapeBlipHandler(PptxSlideHandler context) {
        super(context, new String[] {});
    }

    @Override
    public final void onStart(String name, Attributes attributes) {

        // 이미 끝난 shape 중에서 spid가 같은 shape의 BlipFormat, 선, 채우기 정보를 현재 Shape에 세팅해 준다
        String spidString = attributes.getValue("spid");
        if (spidString != null) {
            // getLongID turns the spid text into the long value compared with the ended shapes'
            // ids.
            long spid = VmlShapeParser.getLongID(spidString);
            PptxSlideHandler context = this.context;
            if (context.endedShapes != null) {
                Iterator<IShape> iter = context.endedShapes.iterator();
                while (iter.hasNext()) {
                    IShape shape = iter.next();
                    // equals compares the stored property with a boxed Long, so a match needs the
                    // stored id to be a Long of the same value; an Integer holding the same number
                    // would not match.
                    if ((shape.isDefined(IShape.SHAPE_ID) && shape.get(IShape.SHAPE_ID).equals(spid))
                            || (shape.isDefined(IShape.LEGACY_SHAPE_ID) && shape.get(IShape.LEGACY_SHAPE_ID).equals(spid))) {
                        context.currentShape().setBlipFormat(shape.getBlipFormat());
                        context.currentShape().setShapeType(shape.getShapeType());

                        if (shape.isDefined(IShape.LINE_FORMAT)) {
                            LineFormat lineFormat = shape.getLineFormat();
                            // An unset visible flag is made an explicit false before the format is
                            // assigned, so the copied line is marked invisible rather than left
                            // unset.
                            if (!lineFormat.isDefined(LineFormat.visible)) {
                                lineFormat.setVisible(false);
                            }
                            context.currentShape().setLineFormat(lineFormat);
                        }

                        if (shape.isDefined(IShape.FILL_FORMAT)) {
                            FillFormat fillFormat = shape.getFillFormat();
                            // Likewise, an unset FILLED flag becomes an explicit false before the
                            // fill is assigned.
                            if (!fillFormat.isDefined(FillFormat.FILLED)) {
                                fillFormat.setFilled(false);
                            }
                            context.currentShape().setFillFormat(fillFormat);
                        }

                        // The loop breaks right after this remove on the collection itself;
                        // continuing to use iter after it could throw
                        // ConcurrentModificationException for the standard collections.
                        context.endedShapes.remove(shape);
                        break;
                    }
                }
            }
        }

        // This runs even when spid is absent or nothing matched.
        ContextCodeSet codes = context.pptxHandler.doc.getContext();
        if (!codes.contains(ContextCode.ITEM_4011)) {
            codes.add(ContextCode.ITEM_4011);
        }
    }
}
