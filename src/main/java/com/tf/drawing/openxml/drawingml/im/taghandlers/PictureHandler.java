/*
 * Imports a picture element, with behavior split by the import context's type. Under the picture
 * type it builds a PictureShapeContext: it takes over the blip format from the blipFill child and
 * merges in the spPr child's picture context, and it stores no nvPicPr result. Otherwise it fills
 * the DrawingMLCTPicture model with the blip fill and non-visual properties, and from spPr copies
 * only the rotation onto the picture's shape. Each of the three children is handled at most once
 * per instance.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPicture;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureNonVisual;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for a picture in DrawingML.
 * </p>
 */
public final class PictureHandler extends DrawingMLTagHandler {

    /**
     * Created in start only under the picture type. notifyElementEnd writes into it in that mode,
     * so start must come before it.
     */
    private PictureShapeContext pictureContext = null;
    
    /** Flag whether handler of the tag "nvPicPr" has been used or not. */
    private boolean nvPicPrHandled = false;

    /** Flag whether handler of the tag "blipFill" has been used or not. */
    private boolean blipFillHandled = false;

    /** Flag whether handler of the tag "spPr" has been used or not. */
    private boolean spPrHandled = false;
    
    
    /**
     * Returns the picture context with its shape type set to 75.
     */
    public final PictureShapeContext getPictureContext() {
        // The shape type is set on each call rather than when the context is created. Any shape
        // type present before the call is replaced by 75 when a caller reads the context.
        pictureContext.shapeType = 75;
        return pictureContext;
    }

    public PictureHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTPicture();

        // Picture-Context
        if (getContext().type == Type.PICTURE) {
            pictureContext = new PictureShapeContext();            
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;

        // spPr
        if (name.equals("spPr")) {
            // A repeated spPr, blipFill or nvPicPr child gets null after the first one, and each
            // name is tracked by its own flag.
            if (spPrHandled == false) {
                handler = new ShapePropertiesTagHandler(getContext());
                handler.setParent(this);
                spPrHandled = true;
            }
        }
        // blipFill
        else if (name.equals("blipFill")) {
            if (blipFillHandled == false) {
                handler = new BlipFillPropertiesHandler(getContext());
                handler.setParent(this);
                blipFillHandled = true;
            }
        }
        // nvPicPr
        else if (name.equals("nvPicPr")) {
            if (nvPicPrHandled == false) {
                handler = new NonVisualPictureHandler(getContext());
                handler.setParent(this);
                nvPicPrHandled = true;
            }
        }

        return handler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler childHandler) {
        // Picture-Context
        if (getContext().type == Type.PICTURE) {
            if (name.equals("blipFill")) {
                BlipFillPropertiesHandler h = (BlipFillPropertiesHandler) childHandler;
                // The child's blip format reference is assigned directly rather than merged, so a
                // second assignment would replace it.
                this.pictureContext.blipFormat = h.blipFormatContext;
            } else if (name.equals("spPr")) {
                ShapePropertiesTagHandler a = (ShapePropertiesTagHandler) childHandler;
                // In picture mode spPr is merged into the existing context rather than replacing
                // it.
                this.pictureContext.merge(a.pictureContext);
            }
        }
        // DrawingML-Model
        else {
            if (name.equals("spPr")) {
                DrawingMLCTShapeProperties palaShape = (DrawingMLCTShapeProperties) childHandler
                        .getObject();
                DrawingMLCTPicture ret = (DrawingMLCTPicture) object;
                // The shape is created on the first spPr. Only the rotation is carried over from
                // the shape-properties object's shape, so for example a rotation of 90 there
                // becomes 90 here.
                if (ret.shape == null) {
                    ret.shape = new AutoShape();
                }
                ret.shape.setRotation(palaShape.getShape().getRotation());
            } else if (name.equals("blipFill")) {
                ((DrawingMLCTPicture) object).blipFill = (DrawingMLCTBlipFillProperties) childHandler
                        .getObject();
            } else if (name.equals("nvPicPr")) {
                ((DrawingMLCTPicture) object).nvPicPr = (DrawingMLCTPictureNonVisual) childHandler
                        .getObject();
            }
        }
    }
}
