package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p>
 * CT_BlipFillProperties
 * a:CT_BlipFillProperties
 * 
 * <p>
 * This element specifies the types of bitmap fills that can be used by DrawingML.
<br>Bitmap fills can be undistorted, distorted or stretched of part of whole and may have its color channels modified.
</p>
 */
public class DrawingMLCTBlipFillProperties extends DrawingMLObject {

    /**
     * <p>
     * This element specifies the existence of an image (binary large image or picture) and contains a reference to the image data.
     */
    public DrawingMLCTBlip blip = null;

    /**
     * <p>
     * This element specifies a source rectangle within the bitmap.
     * This rectangle will be stretched to fill the entire path application extent of the lineend decoration.
     * </p>
     */
    public DrawingMLCTRelativeRect srcRect = null;

    /**
     * <p> _EG_FillModeProperties: tile or stretch.
     * </p>
     */
    public DrawingMLEGFillModeProperties _EG_FillModeProperties = null;

    /**
     * DPI
     *
     * This attribute represents the DPI attribute to be used while determining the size of this blip relative to the
     * physical size of the original document. This value is an override of what may be specified in the blip itself,
     * such as a JPG which may have a DPI setting itself. If no dpi is specified, then the DPI from the referenced blip
     * should be used. If no dpi is specified and no dpi is specified in the blip, then 220 DPI is the default value for
     * a bitmap.
     */
    public Integer dpi = null;

    /**
     * Rotate With Shape
     *
     * This attribute determines whether the bitmap is rotated when the shape is rotated.
     */
    public Boolean rotWithShape = null; //boolean default=true
}
