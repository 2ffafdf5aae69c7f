/*
 * Routes SAX start events for chart DrawingML elements to tag handlers. A top-level element, seen
 * when the handler stack is empty, gets a handler chosen by its name, with the result handler set
 * as its parent. A nested element gets the handler that the innermost working handler returns from
 * getHandler. In both cases a generic handler fills in when nothing matches, and the chosen
 * handler is started and pushed onto workingHandlers. precedingImporter and schemeColorGetter are
 * package-visible so the result handler can reach the importer's shape, sheet and trace through
 * this object.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.SchemeColorIndexLookup;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectContainerHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectListHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradientFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GraphicObjectHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LinePropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PatternFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PositiveSize2DHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Scene3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Shape3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SolidColorFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.TextBodyPropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ListStyleHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ParagraphHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillPropertiesHandler;

import org.xml.sax.Attributes;

/**
 * Class Description: a handler for chart DrawingML for SAX
 */
public class ChartDrawingMLImportHandler extends DrawingMLImportHandler{
    
	/** a record of the parent tagHandler */
	private DrawingMLTagHandler anyTagHandler = null;
	/** a record of the pictureContext */
	private DrawingMLImportContext pictureContext = null;
	
	/** theme scheme color getter */
	SchemeColorIndexLookup schemeColorGetter=null;
    /**
     * An element-holder context backed by a blip store for the importer's book; it is used only
     * for the bodyPr and p handlers, whose results the result handler reads through getObject.
     */
    private DrawingMLImportContext holderContext;
    /**
     * The result handler set as parent of every top-level handler; it applies finished elements to
     * the importer's shape.
     */
    private DrawingMLTagHandler parentHandler = null;
    /**
     * The importer whose shape, sheet, trace and flags are read and updated both here and by the
     * result handler.
     */
    DrawingMLChartImporter precedingImporter = null;
    
    /**
     * constructor
     * @param ctx a importing context.
     * @param parent a parent tag handler.
     */
    public ChartDrawingMLImportHandler(DrawingMLImportContext ctx, 
    								   DrawingMLTagHandler parent, 
    								   SchemeColorIndexLookup inGetter,
    								   DrawingMLChartImporter parser) {
        super(ctx, parent);
        anyTagHandler = parent;
        pictureContext = ctx;
        
        this.precedingImporter = parser;
        // parser and its sheet must be non-null here, because the blip store is built from the
        // sheet's book.
        holderContext = new DrawingMLImportContext(
                DrawingMLImportContext.Type.ELEMENT_HOLDER, 
                new CVDrawingMLBlipStore(parser, 
                		this.precedingImporter.sheet.getBook()));
        
        // result handler that receives the end of each top-level element
        parentHandler = new ChartDrawingMLImportHandler$ChartDrawingMLResultHandler(this);
        this.schemeColorGetter = inGetter;
        // When no parent is given, the generic handler is a general handler on the picture
        // context; it takes every element that has no specific handler.
        if (parent != null) {
            anyTagHandler = parent;
        } else {
            anyTagHandler = new DrawingMLCTTagGeneralHandler(pictureContext);
        }
    }

    /**
     * Method Description: override to delegate the starting event of parser 
     * @param uri a name space uri.
     * @param localName a local name of the element.
     * @param attrs attribute list.
     */
    @Override
    public void start(String uri, String localName, Attributes attrs) {
        DrawingMLTagHandler childHandler = null;

        // An empty stack means localName is a direct child of the element this handler covers, and
        // only such elements get a purpose-built handler.
        if (workingHandlers.size() == 0) {
            // This is the same first-letter split as in the result handler, and localName must not
            // be empty.
            char firstChar = localName.charAt(0);
            if (firstChar < 'l') {
                if (localName.compareTo("blipFill") == 0) {
                    childHandler = new BlipFillPropertiesHandler(pictureContext);
                } else if (localName.compareTo("bodyPr") == 0) {
                    // Text body properties and paragraphs use holderContext, while the other
                    // elements use the picture context.
                    childHandler = new TextBodyPropertiesHandler(holderContext);
                } else if (localName.compareTo("effectDag") == 0) {
                    childHandler = new EffectContainerHandler(pictureContext);
                } else if (localName.compareTo("effectLst") == 0) {
                    childHandler = new EffectListHandler(pictureContext);
                } else if (localName.compareTo("extLst") == 0) {
                    childHandler = new PositiveSize2DHandler(pictureContext);
                } else if (localName.compareTo("gradFill") == 0) {
                    childHandler = new GradientFillHandler(pictureContext);
                } else if (localName.compareTo("graphic") == 0) {
                    childHandler = new GraphicObjectHandler(pictureContext, anyTagHandler);
                } else if (localName.compareTo("grpFill") == 0) {
                    childHandler = anyTagHandler;
                }
            } else {
                if (localName.compareTo("lstStyle") == 0) {
                    childHandler = new ListStyleHandler(pictureContext);
                } else if (localName.compareTo("ln") == 0) {
                    childHandler = new LinePropertiesHandler(pictureContext);
                } else if (localName.compareTo("noFill") == 0) {
                    // noFill is applied at its start: the shape gets an unfilled FillFormat at
                    // once and the importer is flagged, except for pivots. The generic handler
                    // only consumes the element.
                    childHandler = anyTagHandler;
                    if (!precedingImporter.isPivot()) {
                        FillFormat fillFormat = new FillFormat();
                        fillFormat.setFilled(false);
                        precedingImporter.shape.setFillFormat(fillFormat);
                        precedingImporter.setHasNoFillInformation(true);
                    }
                } else if (localName.compareTo("p") == 0) {
                    childHandler = new ParagraphHandler(holderContext);
                } else if (localName.compareTo("pattFill") == 0) {
                    childHandler = new PatternFillHandler(pictureContext);
                } else if (localName.compareTo("scene3d") == 0) {
                    childHandler = new Scene3DTagHandler(pictureContext);
                } else if (localName.compareTo("solidFill") == 0) {
                    childHandler = new SolidColorFillHandler(pictureContext);
                } else if (localName.compareTo("sp3d") == 0) {
                    childHandler = new Shape3DTagHandler(pictureContext);
                }
            }
            
            // fall back to the generic handler for tags without a specific handler
            if (childHandler == null) {
            	childHandler = anyTagHandler;
            }
            // set result tag handler as the parent
            childHandler.setParent(parentHandler);
            

        } else {
            // A nested element is looked up through the innermost open handler, and null falls
            // back to the generic handler, so every start pushes exactly one handler.
            childHandler = ((DrawingMLTagHandler) workingHandlers.lastElement()).getHandler(localName);
            if (childHandler == null) {
            	childHandler = anyTagHandler;
            }
        }

        // The handler is started before it is pushed, so during its start the stack still has its
        // parent on top.
        childHandler.start(
            localName, 
            attrs);
        workingHandlers.push(childHandler);
    }
}
