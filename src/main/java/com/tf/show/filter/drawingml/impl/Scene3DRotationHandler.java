/*
 * Reads the lat, lon and rev integer attributes of a rotation element into the scene that
 * Scene3DHandler3 has placed in the shared properties. Which scene key receives each value depends
 * on whether the parent element is lightRig or camera; under any other parent nothing is set.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.Scene3DFormat;

import org.xml.sax.Attributes;

final class Scene3DRotationHandler extends BaseDrawingMLHandler {

    public Scene3DRotationHandler(DrawingMLContentHandler drawingMLContentHandler) {
        super(drawingMLContentHandler, new String[0]);
    }

    @Override
    public final void startElement(java.lang.String localName, Attributes attributes) {
        Scene3DFormat tmp = getContext().scene3D;
        String parent = getElementName();
        if (attributes.getValue("lat") != null) {
            // Integer.parseInt throws on a value that is not a plain integer.
            int value = Integer.parseInt(attributes.getValue("lat"));
            // For example, lat="300" under lightRig sets sceneIntKeyG to 300, while under camera
            // the same value goes through setSceneIntKeyB.
            if (parent.equals("lightRig")) {
                tmp.setIntProperty(Scene3DFormat.sceneIntKeyG, value);
            } else if (parent.equals("camera")) {
                tmp.setSceneIntKeyB(value);
            }
        }
        if (attributes.getValue("lon") != null) {
            int value = Integer.parseInt(attributes.getValue("lon"));
            if (parent.equals("lightRig")) {
                tmp.setIntProperty(Scene3DFormat.sceneIntKeyH, value);
            } else if (parent.equals("camera")) {
                tmp.setSceneIntKeyC(value);
            }
        }
        if (attributes.getValue("rev") != null) {
            int value = Integer.parseInt(attributes.getValue("rev"));
            if (parent.equals("lightRig")) {
                tmp.setIntProperty(Scene3DFormat.sceneIntKeyA, value);
            } else if (parent.equals("camera")) {
                tmp.setSceneIntKeyD(value);
            }
        }
    }
}
