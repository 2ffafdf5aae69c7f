/*
 * Reads a line's fill, which is one of four choice children: no fill, solid, gradient or pattern,
 * each parsed by its own child handler. start creates the result object and, for picture imports,
 * a line format context. getNewHandler hands out the handler for the first recognized child, and
 * notifyElementEnd then copies what that child gathered. In picture mode, the child's colors,
 * gradient settings or pattern image index go into the line format context field by field. Other
 * import types store the child's model object in the result instead.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import java.util.List;

import org.xml.sax.Attributes;

public final class LineFillHandler extends NamedElementHandler {
    /**
     * Created only for PICTURE imports and filled by notifyElementEnd; it stays null for other
     * import types.
     */
    LineFormatContext lineFormat = null;
    
    /**
     * Set when the first recognized fill child gets a handler. Only the constructor and
     * getNewHandler write it, so one instance takes a single fill choice.
     */
    private boolean childCreated;
    
    public LineFillHandler(DrawingMLImportContext context){
        super(context);
        childCreated = false;        
    }
    @Override
    public void start(String name, Attributes attributes) {        
        super.start(name, attributes);
        // Each start makes a new result object, which the non-picture branch of notifyElementEnd
        // later fills.
        object = new DrawingMLEGLineFillProperties();
        if (getContext().type == Type.PICTURE) {
            lineFormat = new LineFormatContext(); 
        }
    }
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
        // Once one fill child has been accepted, a second one is refused with null.
        if(childCreated) {
            return null;
        }        
        DrawingMLTagHandler leafHandler = null;
        if(name.equals("noFill")){
            // noFill has no content of its own, so a generic empty handler serves, and
            // notifyElementEnd reacts to the name alone.
            leafHandler = new EmptyElementHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        if(name.equals("solidFill")){
            leafHandler = new SolidColorFillHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        if(name.equals("gradFill")){
            leafHandler = new GradientFillHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        if(name.equals("pattFill")){
            leafHandler = new PatternFillHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        // Unrecognized names get no handler and leave childCreated false.
        return null;
    }
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler child) {
        // The picture branch needs lineFormat, which start created for this type; if this ran
        // before start, lineFormat would still be null.
        if (getContext().type == Type.PICTURE) {
            if (name.equals("noFill")) {
                // Only the flag is set; the color and the other fields keep whatever they already
                // hold.
                lineFormat.noStroke = true;
            }
            if (name.equals("solidFill")) {
                SolidColorFillHandler e = (SolidColorFillHandler) child;
                lineFormat.color = e.pictureContext.toColor();
                // The child's alpha is divided by 255 to give a fraction: 255 gives 1.0 and 128
                // gives about 0.502.
                lineFormat.alpha = e.pictureContext.getAlpha() / 255d;
            }
            if (name.equals("gradFill")) {
                GradientFillHandler e = (GradientFillHandler) child;
                FillFormatContext context = e.fillContext;
                List<GradientColorElement> gradClrs = context.gradClrs;
                // With no stop list or a single stop, the line gets a plain color from the fill
                // context. With three stops, for example, the first stop's color becomes the line
                // color and the same list reference is kept in gradClrs.
                if (gradClrs == null || gradClrs.size() <= 1) {
                    lineFormat.color = e.fillContext.fillColor;
                } else {
                    lineFormat.color = new DrawingMLMSOColor(gradClrs.get(0).color);
                    lineFormat.gradClrs = gradClrs;
                }
                // The remaining gradient settings are copied whichever branch above ran, so the
                // single-color case still carries angle, path and tiling values.
                lineFormat.gradientAngle = context.gradientAngle;
                lineFormat.gradientScaled = context.gradientScaled;
                lineFormat.gradientPath = context.gradientPath;
                lineFormat.gradientFillToRect = context.gradientFillToRect;
                lineFormat.tileRect = context.tileRect;
                lineFormat.flipMode = context.flipMode;
                lineFormat.rotWithShape = context.rotWithShape;
            }
            if (name.equals("pattFill")) {
                PatternFillHandler e = (PatternFillHandler) child;
                FillFormatContext fillFormatContext = e.fillFormatContext;
                // A pattern supplies a foreground color, a second color and an image index.
                lineFormat.color = fillFormatContext.fillColor;
                lineFormat.secondColor = fillFormatContext.secondColor;
                Integer imageIndex = fillFormatContext.imageIndex;
                // When the pattern handler produced no image index, a fallback comes from the
                // import handler's lookup with pattern index 10.
                if(imageIndex == null) {
                    imageIndex = getContext().handler.getImageIndexFromPatternIndex(10);
                }
                lineFormat.patternIndex = imageIndex;
            }
        } else {
            // Non-picture imports keep model objects instead; noFill needs no child data, so a new
            // no-fill object is stored.
            if(name.equals("noFill")){
                ((DrawingMLEGLineFillProperties) object).object = new DrawingMLCTNoFillProperties();
            }
            if(name.equals("solidFill")){
                // The cast holds because getNewHandler made a SolidColorFillHandler for this name,
                // and gradFill and pattFill follow the same pairing.
                SolidColorFillHandler e = (SolidColorFillHandler) child;
                ((DrawingMLEGLineFillProperties) object).object = (DrawingMLCTSolidColorFillProperties) e.getObject();
            }
            if(name.equals("gradFill")){
                GradientFillHandler e = (GradientFillHandler) child;
                ((DrawingMLEGLineFillProperties) object).object = (DrawingMLCTGradientFillProperties) e.getObject();
            }
            if(name.equals("pattFill")){
                PatternFillHandler e = (PatternFillHandler) child;
                ((DrawingMLEGLineFillProperties) object).object = (DrawingMLCTPatternFillProperties) e.getObject();
            }
        }
        // Called last, after this handler has taken the child's data.
        super.notifyElementEnd(name, child);
    }

}
