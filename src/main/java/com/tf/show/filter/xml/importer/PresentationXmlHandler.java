/*
 * Parses the XML parts of a presentation package with SAX. parse routes each part by name to a
 * table-style, notes, comment or slide parser, and parses every other part with this handler. For
 * those parts the handler keeps the stack of open local names and skips the content of ignorable
 * elements. For each element it picks a TransitionCallback from the namespace, the name and the
 * slide context's flags, and forwards start, end and text events to it. pptxHandler.partStack and
 * uriStack are pushed and popped around these calls; the VML and chart handlers are created on
 * first use.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.SAXParserPool;
import com.tf.common.openxml.TransitionCallback;
import com.tf.common.util.LockSettings;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.filter.xlsx.chart.DrawingMLChartHandler;
import com.tf.cvcalc.filter.xlsx.chart.DrawingMLChartImageHandler;
import com.tf.drawing.Format;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.openxml.vml.importer.VmlShapeParser;
import com.tf.show.doc.Slide;
import com.tf.show.filter.drawingml.impl.DrawingMLContentHandler;
import com.tf.show.filter.xml.im.saxparser.PropertyCachingParser;
import com.seltatec.io.DocumentSession;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PresentationXmlHandler extends DefaultHandler {
    /**
     * Pptx discover a new handler at each new tag Depending on the namespace.
     * this property will store it.
     **/
    TransitionCallback currentAction;

    /** Local names of the currently open elements */
    Stack tagStack = new Stack();

    /**
     * Parser used for slide parts
     **/
    private PropertyCachingParser slideParser = new PropertyCachingParser(this);

    /**
     * Receives every part whose name contains tableStyles.xml; it is built once in the
     * constructor.
     */
    private TableStyleReader tableStylesHandler;

    private VmlShapeParser vmlHandler;

    /**
     * Created on the first chart tag; LockSettings at that moment fixes whether it is a
     * DrawingMLChartHandler or a DrawingMLChartImageHandler.
     */
    private TransitionCallback chartHandler;

    /**
     * Created for the first comment part and reused for later ones, unlike the notes handler,
     * which is new for each part.
     */
    private CommentHandler commentHandler;

    /**
     * The main PresentationML handler
     **/
    protected PptxHandler pptxHandler;

    /**
     * The slide handler shared by most handlers here and the default target in findHandler.
     */
    public PptxSlideHandler context;

    /**
     * The DrawingML Tag handler factory, which parse the text and all Drawing
     * ML shapes
     **/
    public DrawingMLContentHandler drawingShapeHandler;

    /**
     * context is built first because the table style reader and the DrawingML handler both take
     * it.
     */
    public PresentationXmlHandler(PptxHandler pptxHandler) {

        this.pptxHandler = pptxHandler;
        context = createContext();
        tableStylesHandler = new TableStyleReader(context);
        drawingShapeHandler = new DrawingMLContentHandler(context);
    }

    /**
     * A subclass can override this to supply another slide handler; it runs from the constructor,
     * when only pptxHandler has been set.
     */
    protected PptxSlideHandler createContext() {
        return new PptxSlideHandler(pptxHandler);
    }

    /**
     * When closing the parser, you must take care of the pending issues that
     * should be calculated or clean
     */
    public void close() {
        // After close, context and drawingShapeHandler are null, so this handler cannot parse
        // again.
        pptxHandler = null;
        if (context != null) {
            context.release();
            context = null;
        }

        if (drawingShapeHandler != null) {
            DrawingMLContentHandler handler = drawingShapeHandler;
            // Cuts the DrawingML handler's links to the filter context and its tag handlers.
            handler.filterContext = null;
            handler.handlersByTag.clear();
            drawingShapeHandler = null;
        }
    }

    @Override
    public void startElement(String ns, String tagName, String qName, Attributes attrs) throws SAXException {
        // The root is never skipped, and the size check keeps isIgnorableElement from peeking an
        // empty stack. A skipped element is not pushed and gets no handler, and currentAction
        // keeps its previous value.
        if ((tagStack.size() > 0) && (isIgnorableElement(tagName, attrs))) {
            return;
        }

        tagStack.push(tagName);

        TransitionCallback tag_handler = findHandler(ns, tagName, true);

        currentAction = tag_handler;
        if (tag_handler != null) {
            // partStack grows only when a handler takes the element, and endElement pops it only
            // in that case too.
            pptxHandler.partStack.add(tagName);
            tag_handler.start(ns, tagName, attrs);
        }
    }

    @Override
    public void endElement(String ns, String tagName, String qName) {
        // Inside an ignorable element, end tags that do not name the top of the stack belong to
        // skipped children and are dropped; the ignorable element's own end tag matches the top
        // and is processed. With null attrs, this call also clears the saved Choice requirement
        // when a Choice closes.
        if ((tagStack.size() > 0) && (isIgnorableElement(tagName, null))) {
            if (!tagName.equals(tagStack.peek())) {
                return;
            }
        }

        // The tag is popped before findHandler runs, so the parent is now the top of the stack
        // rather than one below it.
        tagStack.pop();
        TransitionCallback tag_action = findHandler(ns, tagName, false);

        if (tag_action != null) {
            try {
                // An exception from a handler's end is printed, and parsing goes on with the next
                // event.
                tag_action.end(ns, tagName);
                pptxHandler.partStack.pop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text goes to the handler of the most recently started element, even after that element
        // has ended; a start tag with no handler sets currentAction to null, and text is dropped
        // until the next handled start tag.
        if (currentAction != null) {
            pptxHandler.partStack.add("a:t"); // 텍스트 노드가 오는 곳을 찾기 위함
            currentAction.charactersForNsHandler(ch, start, length);
            pptxHandler.partStack.pop();
        }
    }

    /**
     * Requires value of the open Choice, kept from its start tag so that its children and its end
     * tag can see it.
     */
    private String pendingChoiceRequires = null;
    /**
     * Ignores the content of oleObj, section and Choice elements, unless the
     * Choice requires one of the supported namespaces (v, p14, hp).
     */
    private boolean isIgnorableElement(String qName, Attributes attrs) {
        // An element is ignorable when the top of the stack, its parent, is oleObj, section or
        // Choice. Skipped elements are never pushed, so deeper descendants see the same parent and
        // are skipped too.
        String peekedTagName = (String)tagStack.peek();

        boolean result = peekedTagName.equals("oleObj") || peekedTagName.equals("section") || peekedTagName.equals("Choice");

        String rawRequires = null;
        // Example: for a Choice with Requires="p14", the value is saved at its start; each child
        // sees Choice on top, takes the saved "p14" and is processed. With Requires="a14" the
        // children are skipped. The Choice end tag (attrs null) reads the saved value and clears
        // it.
        if (qName.equals("Choice")) {
            if (attrs != null) {
                rawRequires = attrs.getValue("Requires");
                pendingChoiceRequires = rawRequires;
            } else {
                rawRequires = pendingChoiceRequires;
                pendingChoiceRequires = null;
            }

        } else if (peekedTagName.equals("Choice")) {
            rawRequires = pendingChoiceRequires;
        }
        // Only these three exact Requires values make the content readable; a list such as "p14 v"
        // does not match.
        if (rawRequires != null && (rawRequires.equals("v") || rawRequires.equals("p14") || rawRequires.equals("hp"))) {
            return false;
        }

        return result;
    }

    /**
     * Parse an XML Stream, it also close the stream after getting the data.
     */
    public synchronized final void parse(InputStream is, URI partName) {
        // The method is synchronized, so parts fed to one instance are handled one at a time over
        // the shared tagStack, Choice state and handlers.
        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            SAXParser parser = SAXParserPool.acquire();
            String partStr = partName.toString();
            // Parts are routed by substring of the part name and the first match wins, so a name
            // containing both "comment" and "ppt/slides" goes to the comment handler.
            if (partStr.indexOf("tableStyles.xml") >= 0) {
                parser.parse(bis, tableStylesHandler);
            } else if (partStr.contains("notesSlide")) {
                // Notes parts each get a new handler.
                parser.parse(bis, new NotesTextHandler(context));
            } else if (partStr.contains("comment")) {
                if (commentHandler == null) {
                    commentHandler = new CommentHandler(context);
                }
                parser.parse(bis, commentHandler);
            } else if (partStr.contains("ppt/slides")) {
                // The part URI stays pushed while the part is parsed, so handlers can work against
                // the current part, and it is popped afterwards.
                pptxHandler.uriStack.push(partName);
                slideParser.parse(bis);
                if (!pptxHandler.uriStack.isEmpty()) {
                    pptxHandler.uriStack.pop();
                }
                // reset readies the caching parser for the next slide part.
                slideParser.reset();
            } else {
                pptxHandler.uriStack.push(partName);
                parser.parse(bis, this);
                if (!pptxHandler.uriStack.isEmpty()) {
                    pptxHandler.uriStack.pop();
                }
            }

            // Release and close run only on the success path; an exception goes straight to the
            // log below.
            SAXParserPool.release(parser);
            bis.close();

        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
    }

    public final boolean hasElement(String name) {
        // Searches every open local name, not only the innermost; findHandler uses it to ask
        // whether a tcPr or tblPr is open.
        return tagStack.contains(name);
    }

    private TransitionCallback findHandler(String ns, String tagName, boolean isStartTag) {
        TransitionCallback tag_handler = null;
        boolean isHaansoft = false;
        // With no namespace, routing goes by local name alone: a DrawingML tag handler wins first,
        // then the chart check, then VML tags, and otherwise the slide context.
        if (ns == null) {
            // both of c:chart and c:ser has a local name as 'chart'
            // so, we can't use them all.
            if (drawingShapeHandler.getTagHandler(tagName) != null) {
                tag_handler = drawingShapeHandler;
            } else if (tagName.equals("chart")) {
                String parent = null;
                // At a start tag the chart itself is on top, so its parent is one below; at an end
                // tag it has already been popped, so the parent is on top. Example: the stack
                // [..., graphicData, chart] at start gives graphicData and selects the chart
                // handler.
                if (isStartTag) {
                    parent = (String)tagStack.elementAt(tagStack.size() - 2);
                } else {
                    parent = (String)tagStack.elementAt(tagStack.size() - 1);
                }

                isHaansoft = ("graphicData".equals(parent));

                if (isHaansoft) {
                    tag_handler = getChartHandler();
                } else {
                    tag_handler = context;
                }
            } else if (getVmlHandler().isVMLTagAction(tagName)) {
                tag_handler = getVmlHandler();
            } else {
                tag_handler = context;
            }
        } else {
            boolean isDiagram = ns.equals("http://schemas.openxmlformats.org/drawingml/2006/diagram")
                    || ns.equals("http://schemas.microsoft.com/office/drawing/2008/diagram");
            // While the context's hasBackground, hasTransition or hasTiming flag is set, diagram
            // and DrawingML main tags go to the context only for the three names listed for that
            // flag and are otherwise given no handler. The flags are checked in that order, and
            // the first one set decides.
            if (isDiagram || ns.equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                if (context.hasBackground) {
                    if (tagName.equals("prSet") || tagName.equals("pt")) {
                        tag_handler = context;
                    }
                    return tag_handler;
                } else if (context.hasTransition) {
                    if (tagName.equals("layoutNode") || tagName.equals("shape") || tagName.equals("layoutDef")) {
                        tag_handler = context;
                    }
                    return tag_handler;
                } else if (context.hasTiming) {
                    if (tagName.equals("styleLbl") || tagName.equals("txFillClrLst") || tagName.equals("schemeClr")) {
                        tag_handler = context;
                    }
                    return tag_handler;
                }
            }
            // For PresentationML, diagram, markup-compatibility and the two other listed
            // namespaces, style, fill and transform tags go to the DrawingML handler and all
            // others go to the context.
            if (ns.equals("http://schemas.openxmlformats.org/presentationml/2006/main")
                    || isDiagram
                    || ns.equals("http://schemas.openxmlformats.org/markup-compatibility/2006")
                    || ns.equals("http://schemas.haansoft.com/office/presentation/8.0")
                    || ns.equals("http://schemas.microsoft.com/office/powerpoint/2010/main")) {
                if (tagName.equals("defaultTextStyle") || tagName.equals("titleStyle") || tagName.equals("otherStyle")
                        || tagName.equals("bodyStyle") || tagName.equals("spPr") || tagName.equals("style") || tagName.equals("blipFill")
                        || tagName.equals("xfrm") || tagName.equals("bgRef") || tagName.equals("txXfrm")) {
                    tag_handler = drawingShapeHandler;
                } else {
                    tag_handler = context;
                }
            } else if (ns.equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                // tags listed here are always handled by the slide handler
                boolean bIgnoreHandler = false;
                // These structural, table, media and color-mapping tags stay with the slide
                // context.
                if (tagName.equals("graphic") || tagName.equals("graphicData") || tagName.equals("tbl") || tagName.equals("tblGrid")
                        || tagName.equals("gridCol") || tagName.equals("tblCol")
                        || tagName.equals("tblPr") || tagName.equals("tableStyleId") || tagName.equals("tr")
                        || tagName.equals("tc") || tagName.equals("tcPr") || tagName.equals("masterClrMapping")
                        || tagName.equals("overrideClrMapping") || tagName.equals("txBody") || tagName.equals("grpFill")
                        || tagName.equals("videoFile") || tagName.equals("audioFile") || tagName.equals("wavAudioFile")
                        || tagName.equals("relIds") || tagName.equals("layoutDef")) {
                    bIgnoreHandler = true;
                }
                // Other DrawingML tags go to the DrawingML handler, except inside a table cell
                // without a text document; there they go to it only while a tcPr or tblPr is open,
                // and otherwise to the context.
                if (!bIgnoreHandler && (!context.inTableCell || context.hasTextDocument())) {
                    tag_handler = drawingShapeHandler;
                } else {
                    if (!bIgnoreHandler) {
                        PptxSlideHandler slideHandler = context;
                        if (slideHandler.pptxHandler.getHandler().hasElement("tcPr")
                                || slideHandler.pptxHandler.getHandler().hasElement("tblPr")) {
                            return drawingShapeHandler;
                        }
                    }
                    tag_handler = context;
                }
            } else if (ns.equals("urn:schemas-microsoft-com:vml")
                    || ns.equals("urn:schemas-microsoft-com:office:powerpoint")) {
                tag_handler = getVmlHandler();
            } else if (ns.equals("http://schemas.openxmlformats.org/drawingml/2006/chart")) {
                tag_handler = getChartHandler();
            }
        }
        // Namespaces not matched above leave tag_handler null, so their elements are not
        // forwarded.
        return tag_handler;
    }

    private VmlShapeParser getVmlHandler() {
        if (vmlHandler == null) {
            // The VML parser shares tagStack, so it sees the same open elements as this handler.
            vmlHandler = new VmlShapeParser(context, tagStack);
        }
        return vmlHandler;
    }

    private TransitionCallback getChartHandler() {
        TransitionCallback callback = null;
        if (LockSettings.isEnabled()) {
            if (chartHandler == null) {
                DocumentSession session = DocumentContext.getSessionOf(pptxHandler.doc);
                chartHandler = new DrawingMLChartHandler(pptxHandler.input, session);
            }
            // replace the current shape with a chart host shape in its container
            PptxSlideHandler slideHandler = context;
            CVHostControlShape chartShape;
            // A shape that is already a CVHostControlShape is reused, so repeated chart tags for
            // one shape do not replace it again.
            if (slideHandler.currentShapeState.shape instanceof CVHostControlShape) {
                chartShape = (CVHostControlShape) slideHandler.currentShapeState.shape;
            } else {
                // Otherwise a new host shape copies the current shape's format and takes its place
                // in the shape state; it is added to the same group or slide, and the old shape is
                // removed.
                chartShape = new CVHostControlShape();
                chartShape.putAllFrom((Format) context.currentShape());
                IShape oldShape = slideHandler.currentShapeState.shape;
                slideHandler.currentShapeState.shape = chartShape;
                DrawingContext container = slideHandler.currentContainer();
                chartShape.setContainer(container);
                if (container instanceof GroupShape) {
                    ((GroupShape) container).getChildList().addShape(chartShape);
                    ((GroupShape) container).getChildList().removeShape(oldShape);
                } else if (container instanceof Slide) {
                    ((Slide) container).addShape(chartShape);
                    ((Slide) container).removeShape(oldShape);
                }
            }
            ((DrawingMLChartHandler) chartHandler).setCurrentChartShape(chartShape);
            ((DrawingMLChartHandler) chartHandler).setCurrentStreamRels(pptxHandler.getCurrentPart());
            ((DrawingMLChartHandler) chartHandler).setCurrentDrawingContainer(context.currentSlide);
            // The same handler instance serves every chart, each time just pointed at the current
            // shape, the part's relationships and the slide.
            callback = chartHandler;
        } else {
            if (chartHandler == null) {
                DocumentSession session = DocumentContext.getSessionOf(pptxHandler.doc);
                // The image handler is created once too, and each call points it at the current
                // part and slide.
                chartHandler = new DrawingMLChartImageHandler(pptxHandler.input, context, session);
            }
            ((DrawingMLChartImageHandler) chartHandler).setCurrentStreamRels(pptxHandler.getCurrentPart());
            ((DrawingMLChartImageHandler) chartHandler).setCurrentDrawingContainer(context.currentSlide);
            callback = chartHandler;
        }

        return callback;
    }

}
