/*
 * Builds an OuterShadowFormat at element start by applying defaults, converting dist and dir into
 * x and y offsets, then overlaying preset factors from ShapeGeometry. The shadow is stored on the
 * context only when prst is present and the parent is effectLst. At element end, under effectLst,
 * it takes its color from context.secondaryColor and its alpha from the context. secondaryColor is
 * then cleared for every parent.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowPresetParser;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.ui.ShapeGeometry;

import org.xml.sax.Attributes;

final class OuterShadowHandler2 extends BaseDrawingMLHandler {
    public OuterShadowHandler2(DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attributes) {
        // A null value means the attribute is absent; offsets are computed only when both dist and
        // dir exist.
        Long dist = null;
        Double direction = null;
        String preset = null;
        if (attributes.getValue("prst") != null)
            preset = attributes.getValue("prst");

        if (attributes.getValue("dist") != null)
            dist = Long.parseLong(attributes.getValue("dist"));

        if (attributes.getValue("dir") != null)
            direction = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("dir")).value.value.doubleValue() / 60000.0;

        OuterShadowFormat outerShadow = new OuterShadowFormat();

        outerShadow.setAlignWithShape(true);

        // These base-class defaults are partly overwritten later when a preset is given.
        outerShadow.setSkewX(defaultScale.floatValue());
        outerShadow.setRatio(defaultScale.floatValue());
        outerShadow.setRotationFromAngle(defaultAngle.doubleValue());
        outerShadow.setSkewFromAngle(defaultAngle.doubleValue());

        outerShadow.setDistance(defaultDistance.longValue());
        
        outerShadow.setAngle(defaultOffset);

        double offsetX = 0, offsetY =0 ;
        // DrawingML은 dist와 dir을 같이 가진다. BIFF는 angle이 2개로 나눠져 있다.
        // angle*dist를 해서 컴포넌트 별로 뽑아 놓는다.

        if (dist != null && direction != null) {
            // dir is in 60000ths of a degree; after scaling to degrees it is turned into radians.
            // For example dist 1000 at dir 5400000 gives offsetX 0 and offsetY 1000 after the int casts.
            offsetX = dist * Math.cos((direction * Math.PI) / 180);
            offsetY = dist * Math.sin((direction * Math.PI) / 180);
            // The int casts truncate toward zero, so 999.7 becomes 999. Without both dist and dir,
            // the offsets stay 0 for the preset step below.
            outerShadow.setOffsetX((int)offsetX);
            outerShadow.setOffsetY((int)offsetY);
        }

        if (preset != null) {
            int type = ShadowPresetParser.parse(preset);

            double[] offsetArr = ShapeGeometry.getAnchorOffset(type);
            outerShadow.setHorizontalScale(ShapeGeometry.getHandleCount(type));
            
            // For preset type 13, twice the offsets become the blur radius and rotation angle, and
            // angle and distance are removed. With dist 1000 at dir 0, offsetX is 1000, so the
            // blur radius is 2000 and the rotation angle is 0.
            if(type == 13){
                outerShadow.setBlurRadius((int)(offsetX*2));
                outerShadow.setRotationAngle((int)(offsetY*2));
                outerShadow.remove(OuterShadowFormat.angle);
                outerShadow.remove(OuterShadowFormat.distance);
            }
            // These replace the skewX and ratio defaults set above.
            outerShadow.setSkewX(ShapeGeometry.getScaleFactor(type));
            outerShadow.setRotation(ShapeGeometry.getSlopeFactor(type));
            outerShadow.setRatio(ShapeGeometry.getOffsetScale(type));
            outerShadow.setVerticalRatio(ShapeGeometry.getTinyOffset(type));
            
            outerShadow.setScaleX(offsetArr[0]);
            outerShadow.setScaleY(offsetArr[1]);
            
            String parentStartTag = getElementName();
            // Outside effectLst the built shadow is not kept anywhere.
            if(parentStartTag.equals("effectLst")){
                getContext().outerShadow = outerShadow;
            }
        }
    }

    @Override
    public final void endElement(String name) {
        String parentTag = getElementName();
        if (parentTag.equals("effectLst")) {
            DrawingMLMSOColor msoColor = getContext().secondaryColor;
            OuterShadowFormat outerShadow = getContext().outerShadow;
            // Uses whatever outerShadow the context holds, which startElement sets only when prst
            // was present.
            outerShadow.setStartColor(msoColor);
            // computeAlpha is divided by 255.0, so 255 gives 1.0 and 128 gives about 0.502.
            outerShadow.setSizeScale(getContext().computeAlpha() / 255.0);
        }
        // Cleared for every parent so a later element does not reuse this color.
        getContext().secondaryColor = null;
    }
    
    
}
