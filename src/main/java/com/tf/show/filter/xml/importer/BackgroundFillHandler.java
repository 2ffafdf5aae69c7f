package com.tf.show.filter.xml.importer;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;

/**
 * xmlNode - grpFill
 * 
 *
 */
final class BackgroundFillHandler extends ElementHandler {

    BackgroundFillHandler(PptxSlideHandler context) {
        super(context, 
                new String[] {"bg", "bgPr","fill", "grpSpPr", "spPr"}
        );
    }

    @Override
    public final void startElement(String name, Attributes atts) {
        FillFormat fillFormat = new FillFormat();
        // grpFill sets fill type 12, the fill taken from the enclosing group.
        fillFormat.setFillInt1(12);
        // A fill with no current shape and no group state is created and then dropped.
        if (context.currentShape() != null) {
            context.currentShape().setFillFormat(fillFormat);
        } else if (context.peekGroupState() != null) {
            /*
             * 그룹 Shape 에 대한 fillFormat 이 그룹 Shape 전용
             * GroupState 내의 멤버로 저장도는 문제가 있어서 추가함.
             */
            context.peekGroupState().fill = fillFormat;
        }
    }
}
