package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * a:CT_Blip
 * 
 * <p>
 * This element specifies the existence of an image (binary large image or picture) and contains a reference to the
 * image data.
 * </p>
 */
public class DrawingMLCTBlip extends DrawingMLObject {

    /**
     * _CT_BlipSequenceChoices.
     */
    public ArrayList _CT_BlipSequenceChoices = new ArrayList();

    /**
     * Stays null when the blip carries no extension list.
     */
    public DrawingMLCTOfficeArtExtensionList extLst = null;

    /**
     * Embed
     * <p>
     * The relationship reference of the embedded image as specified by r:embed. Optional.
     * </p>
     */
    public String embed = null; // ST_RelationshipId

    /**
     * Link
     * <p>
     * The relationship reference of the linked image as specified by r:link. Optional.
     * </p>
     */
    private String link = null;  // ST_RelationshipId

    /**
     * Compression State
     * <p>
     * Specifies the compression that was used to transform the original image file to the target image file, and can
     * also represent that no compression was used. This attribute also specifies whether or not compression of the
     * image shall be permitted.
     * <br>
     *</p>
     * Compression is Prohibited : Optimal Resolution
     *
     * <p>The image shall not be compressed, and shall be provided in its original resolution at all times.
     * There shall be no loss in quality.</p>
     *
     * <p>Compression is Prohibited : Minimal Size</p>
     *
     * <p>The image shall not be compressed, but shall be provided in a reduced resolution to minimize file size.
     * The resolution of the image may be sacrificed to reduce storage and runtime resource requirements.</p>
     *
     * <p>Compression is Allowed : High Quality</p>
     *
     * <p>The image may be compressed, but shall be provided with minimal compression, for high quality with low file size.</p>
     *
     * <p>Compression is Allowed : Standard</p>
     *
     * <p>The image may be compressed, but shall be provided with standard compression.
     * The compressed image should maintain a suitable representation of the original image.</p>
     *
     * <p>Compression is Allowed : High Compression</p>
     *
     * <p>The image may be compressed, but shall be provided with a higher amount of compression to minimize file size.
     * The resolution of the image may be sacrificed to minimize storage and runtime resource requirements.</p>
     *
     * <p>Compression is Allowed : Print Quality</p>
     *
     * <p>The image may be compressed, but shall be provided with only slight compression to maintain best quality for printing.</p>
     *
     * <p>Compression is Allowed : E-mail Quality</p>
     *
     * <p>The image may be compressed, but shall be provided with extra compression to minimize the image size during storage or for transportation.</p>
     */
    public String cstate = null; // ST_BlipCompression default="none"

    /**
     * Private, and nothing in this class assigns it, so on this class it keeps -1. A value of -1
     * marks a blip with no image index assigned.
     */
    private int blipIndex = -1;

    /**
     * Not final, so subclasses can return their own index. The theme model subclass does this with
     * its public field.
     */
    public int getBlipIndex() {
        return blipIndex;
    }
}
