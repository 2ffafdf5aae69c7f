package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFOVAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * a:CT_Camera
 */
public class DrawingMLCTCamera extends DrawingMLObject {

    /**
     * Sphere rotation of the camera. It stays null when no rot child is present. prst, fov and
     * zoom are likewise null when their attributes are absent.
     */
    public DrawingMLCTSphereCoords rot = null;
    /**
     * This attribute specifies the preset camera type that is used in this 3d scene.
     */
    public String prst = null;
    /**
     * Field of View Angle
     * This attribute specifies the angle for the field of view for the camera type.
     */
    public DrawingMLSTFOVAngle fov = null;
    /**
     * Zoom Percentage
     * This attribute specifies the zoom percentage for the field of view for the camera type.
     */
    public DrawingMLSTPositivePercentage zoom = null;
}
