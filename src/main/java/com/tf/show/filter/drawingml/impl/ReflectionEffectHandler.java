/*
 * Builds a ReflectionFormat from a reflection element's attributes and keeps it in the shared
 * properties only when the parent element is effectLst. Under any other parent it is built and
 * then dropped.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

final class ReflectionEffectHandler extends BaseDrawingMLHandler {

    public ReflectionEffectHandler(DrawingMLContentHandler drawingMLContentHandler) {
        super(drawingMLContentHandler, new String[0]);
    }

    @Override
    public final void startElement(java.lang.String localName, Attributes attributes) {
        ReflectionFormat reflectionFormat = new ReflectionFormat();
        // Enabled is set before any attribute is read, so a reflection with no attributes still
        // counts as on.
        reflectionFormat.setBooleanProperty(ReflectionFormat.ENABLED, true);
        if (attributes.getValue("blurRad") != null) {
            // blurRad and dist are read with Long.parseLong, so non-numeric text throws
            // NumberFormatException.
            reflectionFormat.setLongProperty(ReflectionFormat.BLUR_RADIUS, Long.parseLong(attributes.getValue("blurRad")));
        }
        if (attributes.getValue("stA") != null) {
            // stA, stPos, endA and endPos are parsed as DrawingML percentages; the angle
            // attributes dir, fadeDir, kx and ky go through DrawingMLSTAngle.
            reflectionFormat.setIntProperty(ReflectionFormat.START_ALPHA, DrawingMLSTPercentage.parse(attributes.getValue("stA")).value);
        }
        if (attributes.getValue("stPos") != null) {
            reflectionFormat.setIntProperty(ReflectionFormat.START_POSITION, DrawingMLSTPercentage.parse(attributes.getValue("stPos")).value);
        }
        if (attributes.getValue("endA") != null) {
            reflectionFormat.setIntProperty(ReflectionFormat.END_ALPHA, DrawingMLSTPercentage.parse(attributes.getValue("endA")).value.intValue());
        }
        if (attributes.getValue("endPos") != null) {
            reflectionFormat.setIntProperty(ReflectionFormat.END_POSITION, DrawingMLSTPercentage.parse(attributes.getValue("endPos")).value);
        }
        if (attributes.getValue("dist") != null) {
            reflectionFormat.setLongProperty(ReflectionFormat.DISTANCE, Long.parseLong(attributes.getValue("dist")));
        }
        if (attributes.getValue("dir") != null) {
            reflectionFormat.setIntProperty(ReflectionFormat.DIRECTION, DrawingMLSTAngle.parse(attributes.getValue("dir")).value.intValue());
        }
        if (attributes.getValue("fadeDir") != null) {
            reflectionFormat.setIntProperty(ReflectionFormat.FADE_DIRECTION, DrawingMLSTAngle.parse(attributes.getValue("fadeDir")).value);
        }
        if (attributes.getValue("sx") != null) {
            // sx and sy use Integer.parseInt directly, so text that is not a plain integer throws.
            reflectionFormat.setIntProperty(ReflectionFormat.SCALE_X, Integer.parseInt(attributes.getValue("sx")));
        }
        if (attributes.getValue("sy") != null) {
            reflectionFormat.setIntProperty(ReflectionFormat.SCALE_Y, Integer.parseInt(attributes.getValue("sy")));
        }
        if (attributes.getValue("kx") != null) {
            reflectionFormat.setIntProperty(ReflectionFormat.SKEW_X, DrawingMLSTAngle.parse(attributes.getValue("kx")).value);
        }
        if (attributes.getValue("ky") != null) {
            reflectionFormat.setIntProperty(ReflectionFormat.SKEW_Y, DrawingMLSTAngle.parse(attributes.getValue("ky")).value);
        }
        if (attributes.getValue("algn") != null) {
            // algn is kept as the raw attribute string under labelKey, without parsing.
            reflectionFormat.setObjectProperty(ReflectionFormat.labelKey, attributes.getValue("algn"));
        }
        if (attributes.getValue("rotWithShape") != null) {
            // rotWithShape is true only for "1" or "true".
            reflectionFormat.setBooleanProperty(ReflectionFormat.ROTATE_WITH_SHAPE, parseBoolean(attributes.getValue("rotWithShape")));
        }
        // The parent name is compared exactly and case-sensitively.
        if (getElementName().equals("effectLst")) {
            getContext().reflection = reflectionFormat;
        }
    }
}
