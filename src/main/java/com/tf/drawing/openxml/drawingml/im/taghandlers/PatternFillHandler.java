/*
 * Imports a pattern fill in one of two modes, chosen by the import context's type. In picture mode
 * it fills a FillFormatContext: the preset name maps to a pattern index and then, through the
 * context's handler, to an image index. The foreground and background colors and their alpha come
 * from ColorHandler children. Otherwise the prst string and the two child color objects go into
 * the model object. Each color child is handled at most once.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.PatternPresetTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for the pattern fill properties in DrawingML.
 * </p>
 */
public final class PatternFillHandler extends DrawingMLTagHandler {

    /**
     * Created only in start under the picture context type, and left null otherwise.
     * notifyElementEnd writes colors into it in that mode, so start must run first.
     */
    public FillFormatContext fillFormatContext = null;

    /** Flag whether handler of the tag "fgClr" has been used or not. */
    private boolean fgClrHandled = false;

    /** Flag whether handler of the tag "bgClr" has been used or not. */
    private boolean bgClrHandled = false;

    public PatternFillHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTPatternFillProperties();

        // The preset string is stored before the picture branch below because that branch reads it
        // back from the model object.
        if (attrs.getValue("prst") != null) {
            ((DrawingMLCTPatternFillProperties) object).prst = attrs.getValue("prst");
        }

        // Picture-Context
        if (getContext().type == Type.PICTURE) {
            fillFormatContext = new FillFormatContext();
            // The fill type is always set to 1 here. When no prst attribute is present, imageIndex
            // is left untouched.
            fillFormatContext.fillType = 1;
            if (((DrawingMLCTPatternFillProperties) object).prst != null) {
                byte patternIndex = PatternPresetTable
                        .toPatternIndex(((DrawingMLCTPatternFillProperties) object).prst);
                fillFormatContext.imageIndex = getContext().handler
                        .getImageIndexFromPatternIndex(patternIndex);
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;
        // fgClr
        if (name.equals("fgClr")) {
            // A second fgClr gets null, so only the first one reaches notifyElementEnd. bgClr
            // below follows the same rule with its own flag.
            if (fgClrHandled == false) {
                handler = new ColorHandler(getContext());
                handler.setParent(this);
                fgClrHandled = true;
            }
        }
        // bgClr
        else if (name.equals("bgClr")) {
            if (bgClrHandled == false) {
                handler = new ColorHandler(getContext());
                handler.setParent(this);
                bgClrHandled = true;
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
            if (name.equals("fgClr")) {
                ColorHandler h = (ColorHandler) childHandler;

                // fgClr sets the primary color and alpha. Alpha is divided by 255, so a getAlpha
                // of 255 gives 1.0 and 128 gives about 0.502.
                fillFormatContext.fillColor = h.colorContext.toColor();
                fillFormatContext.alpha = h.colorContext.getAlpha() / 255d;
            } else if (name.equals("bgClr")) {
                ColorHandler h = (ColorHandler) childHandler;
                fillFormatContext.secondColor = h.colorContext.toColor();
                fillFormatContext.secondAlpha = h.colorContext.getAlpha() / 255d;
            }
        }
        // DrawingML-Model
        else {
            // In model mode the child's object is stored as it is, and the ColorHandler's
            // colorContext is not read.
            if (name.equals("fgClr")) {
                ((DrawingMLCTPatternFillProperties) object).fgClr = (DrawingMLCTColor) childHandler
                        .getObject();
            } else if (name.equals("bgClr")) {
                ((DrawingMLCTPatternFillProperties) object).bgClr = (DrawingMLCTColor) childHandler
                        .getObject();
            }
        }
    }
}
