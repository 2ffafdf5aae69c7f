/*
 * Turns an r:embed relationship id on a blip into an image index, used either as a bullet picture
 * or as the image of a blip fill. Under buBlip it loads the related image part through the package
 * reader, stores its bytes as a picture in the document's image storage, registers the part target
 * for the resulting index and marks the paragraph defaults as an image bullet. Anywhere else the
 * index comes from the filter context and is written into the context's blip and fill formats,
 * which FillPropertiesHandler2 creates at its start and applies at its end.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.show.common.image.ImageDataStore;
import com.tf.show.common.image.UriRegistry;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.filter.xml.importer.OoxmlConstants;
import com.tf.show.filter.xml.importer.PptxHandler;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.xml.sax.Attributes;

final class BlipEmbedHandler extends BaseDrawingMLHandler {

    // ======================================================================
    //  Constructor
    // ======================================================================
    public BlipEmbedHandler(DrawingMLContentHandler owner) {
        super(owner, new String[] {});
    }

    @Override
    public final void startElement( String name, Attributes atts) {

        // Stays 0 when the relationship is absent or is not an image, and that 0 is still written
        // as the bullet image index below.
        int imageIndex = 0;

        if (atts.getValue("r:embed") != null) {

            String relationId = atts.getValue("r:embed");
            // getElementName is the enclosing element, not the name parameter, so the choice
            // between bullet and fill depends on where this blip sits.
            if (getElementName().equals("buBlip")) {
                PptxHandler pptxHandler = owner.filterContext.pptxHandler;
                SimpleAttributeSet paraAttr = getContext().defaultAttributes;
                // Set before the try, so the bullet stays on even when loading the image throws.
                TextPropertyUtil.setBulletOn(paraAttr, true);
                
                Relationships rels = pptxHandler.getCurrentPart();
                Relationship rel = rels.getRelationship(relationId);
                
                try {
                    if (rel != null && rel.type.equals(OoxmlConstants.IMAGE_RELATIONSHIP)) {
                        InputStream imageStream = pptxHandler.packageReader.openPart(rels, relationId,
                                OoxmlConstants.IMAGE_RELATIONSHIP, null);
                        if (imageStream != null) {
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            IoUtil.copyStream(imageStream, buffer);
    
                            ImageDataStore imageStore = pptxHandler.doc.getImageStorage();
                            byte[] rawImage = buffer.toByteArray();
                            ByteArrayRoBinary binary = RoBinary.wrap(rawImage);
                            TFPicture tfPicture = new TFPicture(binary, ImageFormatDetector.detectFormat(binary));
                            // The whole part is buffered first because the picture is built from a
                            // byte array; the index returned by the image storage is what the
                            // bullet and the URI registry refer to.
                            imageIndex = imageStore.indexOfPicture(tfPicture);
                        
                            UriRegistry.registerUri(imageIndex, rel.target, true);
                            imageStream.close();
                            buffer.close();
                        }
                    }
                    TextPropertyUtil.setBulletImageOn(paraAttr, true);
                    TextPropertyUtil.setBulletImageIndex(paraAttr, imageIndex);
                    // An image bullet turns numbering off on the same paragraph attributes.
                    TextPropertyUtil.setBulletNumberOn(paraAttr, false);
                } catch (Throwable e) {
                    // Any Throwable, including errors while reading the part, is only logged at
                    // debug level; the three bullet-image settings above are then skipped for this
                    // element.
                    TFLog.debug(Category.SHOW, e.getMessage(), e);
                }
            } else {
                // this is for the blip fill
                if (owner.filterContext != null) {
                    // Both formats must already exist on the context; the same index goes into the
                    // blip's primary int and the fill's int 0, and FillPropertiesHandler2 later
                    // drops one of them depending on the target.
                    imageIndex = owner.filterContext.getImageIndexFromRelationId(relationId);

                    getContext().blipFormat.setPrimaryInt(imageIndex);

                    getContext().fillFormat.setFillInt0(imageIndex);
                }
            }
        }
    }
}
