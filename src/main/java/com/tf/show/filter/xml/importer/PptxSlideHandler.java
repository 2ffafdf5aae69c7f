/*
 * Receives SAX element events from the presentation package parser and routes them, by local name,
 * to ElementHandler objects kept in a name-keyed map, where one animation, table or colour handler
 * instance serves many names. The handlers share the state held here: the slide, layout or master
 * being built (chosen by startMakeSlideList), the current shape and its text document, a stack of
 * open group shapes, and the relationship and diagram lookup tables. Shapes made through addShape
 * are attached to the group on top of the stack or to the current slide, and popGroup rewrites a
 * group's children as bounds relative to the group before closing it. The class also answers the
 * drawing importer's callbacks, turning relationship ids into image storage indexes and reporting
 * chart sizes. loadSlides drives the parsing of each slide part in slide-id order.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextCode;
import com.tf.common.framework.context.ContextCodeSet;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.tf.common.openxml.TransitionCallback;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.ExtendedProperties;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.filter.xlsx.chart.IChartShapeInfoLinker;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ImageIndexResolver;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.vml.importer.ShapeCallback;
import com.tf.drawing.util.ShapeUtil;
import com.tf.io.XFileUtil;
import com.tf.show.ShowConfig;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.common.image.UriRegistry;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.doc.text.TextUtils2;
import com.tf.show.filter.drawingml.impl.ShapeProperties;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowShapeUtil;
import com.tf.show.util.ShowThemeUtil;
import com.tf.show.util.TextFormatUtil;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Serves as the transition, chart, image-index and shape callback for the drawing importers, so
 * all of them read and write the same current slide and current shape state.
 */
public class PptxSlideHandler
    implements TransitionCallback, IChartShapeInfoLinker, ImageIndexResolver, ShapeCallback
{
    /**
     * Created lazily by endShape and filled only with shapes that are not children of a group, so
     * it stays null until the first endShape call.
     */
    ArrayList endedShapes;
    /**
     * Text document of the current shape; createTextDocument fills it, clearCurrentShape drops it,
     * and applyShapeTextStyle reads it without a null check.
     */
    public DefaultStyledDocument textDocument;
    public DrawingMLTagHandler drawingContext;
    public SlideShowSettings slideShowSettings;
    /**
     * Maps an element's local name to its ElementHandler. A later put under the same name replaces
     * the earlier one, so the constructor's own entries win over those from
     * registerElementHandlers.
     */
    HashMap handlers = new HashMap();
    /**
     * Replaced by startMakeSlideList for every slide, layout or master part; top-level shapes from
     * addShape are added to it.
     */
    public Slide currentSlide = null;
    int slideCount = 0;
    /**
     * Set by loadSlides from the numeric slide id just before each slide part is parsed, and
     * copied into the new Slide by createSlide; it stays -1 until loadSlides runs.
     */
    int currentSlideId = -1;
    /**
     * Pre-incremented in startMakeSlideList, so the first layout gets id 1, the second 2, and so
     * on.
     */
    int layoutIdCounter = 0;
    /**
     * Starts at Integer.MIN_VALUE + 1 and is post-incremented, so masters get -2147483647,
     * -2147483646, …, and never collide with the positive layout ids.
     */
    int masterIdCounter = -2147483647;
    boolean skipContent = false;
    public boolean inGroupFlag = false;
    boolean pendingFill = false;
    public boolean inTableCell = false;
    public ShapeProperties drawingImporter;
    /**
     * Holds a ShapeState for every group shape still open; the top entry is the container for new
     * shapes, and popGroup removes it.
     */
    public Stack groupStack = new Stack();
    /**
     * Replaced by each addShape call; buildSmartArtShape points its shape at the wrapping group it
     * creates.
     */
    public ShapeState currentShapeState;
    boolean nestedFlag = false;

    /**
     * Set on each start tag and cleared on each end tag, so character data that follows an end tag
     * is ignored until the next start tag.
     */
    private String currentElementName = null;

    /**
     * A single instance registered under every timing, build and transition element name in the
     * constructor.
     */
    AnimationAction animationHandler = new AnimationAction(this);
    public TableShapeHandler tableHandler = new TableShapeHandler(this);
    /** The handler of the last root element that the DrawingML content handler ended. */
    public DrawingMLTagHandler lastHandler;
    public static int defaultIdLimit = 10000;

    /**
     * Maps a slide id string to the relationship id of its slide part; loadSlides looks each id up
     * here.
     */
    HashMap slideRelIds = new HashMap();
    /**
     * Slide id strings in the order they are recorded; loadSlides parses slides in this order.
     */
    ArrayList slideIds = new ArrayList();
    HashMap layoutRelIds = new HashMap();

    HashMap relationNames = new HashMap();
    /**
     * Linked maps keep insertion order, so flushExternalLinks walks the links in the order they
     * were recorded.
     */
    LinkedHashMap unusedRelations = new LinkedHashMap();
    /**
     * Keyed by part URI, holding the relationship id that flushExternalLinks hands to parsePart.
     */
    LinkedHashMap externalLinks = new LinkedHashMap();
    HashMap relationIdByUri = new HashMap();
    /**
     * Read by getPictureId; flushExternalLinks also skips any external link whose URI already has
     * an entry here.
     */
    HashMap pictureIdByUri = new HashMap();

    List pendingList = new ArrayList();
    /**
     * Diagram layout identifier; buildSmartArtShape tests it by prefix (indexOf(...) == 0) and
     * calls indexOf on it without a null check in several branches.
     */
    String layoutUrn = null;

    int maxIdCounter = 10000;
    public PptxHandler pptxHandler;
    public boolean hasBackground = false;
    public boolean hasTransition = false;
    public boolean hasTiming = false;

    boolean inSmartArt = false;
    PresLayoutKey currentPoint = null;
    /**
     * Keyed by PresLayoutKey; recordRotation keeps only the first rotation stored for a key, and
     * buildSmartArtShape subtracts the stored angle from the text shape's rotation.
     */
    HashMap rotationOverrides = new HashMap();

    public String currentModelId = null;
    public String currentLayoutId = null;
    /**
     * Diagram points keyed by model id; buildSmartArtShape reads the entry for currentModelId.
     */
    HashMap pointsByModelId = new HashMap();
    /**
     * Texts keyed by point id; buildSmartArtShape reads an entry by style label, or under "revTx"
     * for some layouts.
     */
    HashMap textsByPointId = new HashMap();

    /**
     * Registers every element handler. The map must be complete before parsing starts, because
     * findHandler is the only route from an element to its handler.
     */
    public PptxSlideHandler(PptxHandler pptxHandler) {
        this.pptxHandler = pptxHandler;

        // Runs first, so any entry put below under the same name would replace the one registered
        // here.
        registerElementHandlers();

        handlers.put("sldAll", new ShowPropertiesAllSlidesHandler(this));
        handlers.put("sldRg", new ShowPropertiesSlideRangeHandler(this));
        handlers.put("custShow", new CustomShowHandler2(this));
        handlers.put("custShowLst", new PresentationHandler4(this));

        // Timing, build and transition elements all go to the shared animation handler, which has
        // to tell them apart by the local name it receives.
        handlers.put("anim", animationHandler);
        handlers.put("animClr", animationHandler);
        handlers.put("animEffect", animationHandler);
        handlers.put("animMotion", animationHandler);
        handlers.put("animRot", animationHandler);
        handlers.put("animScale", animationHandler);
        handlers.put("attrName", animationHandler);
        handlers.put("attrNameLst", animationHandler);
        handlers.put("audio", animationHandler);
        handlers.put("bldAsOne", animationHandler);
        handlers.put("bldDgm", animationHandler);
        handlers.put("bldGraphic", animationHandler);
        handlers.put("bldLst", animationHandler);
        handlers.put("bldOleChart", animationHandler);
        handlers.put("bldP", animationHandler);
        handlers.put("bldSub", animationHandler);
        handlers.put("blinds", animationHandler);
        handlers.put("boolVal", animationHandler);
        handlers.put("by", animationHandler);
        handlers.put("cBhvr", animationHandler);
        handlers.put("charRg", animationHandler);
        handlers.put("checker", animationHandler);
        handlers.put("childTnLst", animationHandler);
        handlers.put("circle", animationHandler);
        handlers.put("clrVal", animationHandler);
        handlers.put("cmd", animationHandler);
        handlers.put("cMediaNode", animationHandler);
        handlers.put("comb", animationHandler);
        handlers.put("cond", animationHandler);
        handlers.put("cover", animationHandler);
        handlers.put("cTn", animationHandler);
        handlers.put("cut", animationHandler);
        handlers.put("diamond", animationHandler);
        handlers.put("dissolve", animationHandler);
        handlers.put("endCondLst", animationHandler);
        handlers.put("endSnd", animationHandler);
        handlers.put("endSync", animationHandler);
        handlers.put("excl", animationHandler);
        handlers.put("fade", animationHandler);
        handlers.put("fltVal", animationHandler);
        handlers.put("from", animationHandler);
        handlers.put("graphicEl", animationHandler);
        handlers.put("hsl", animationHandler);
        handlers.put("inkTgt", animationHandler);
        handlers.put("intVal", animationHandler);
        handlers.put("iterate", animationHandler);
        handlers.put("newsflash", animationHandler);
        handlers.put("nextCondLst", animationHandler);
        handlers.put("oleChartEl", animationHandler);
        handlers.put("par", animationHandler);
        handlers.put("plus", animationHandler);
        handlers.put("prevCondLst", animationHandler);
        handlers.put("pRg", animationHandler);
        handlers.put("progress", animationHandler);
        handlers.put("pull", animationHandler);
        handlers.put("push", animationHandler);
        handlers.put("random", animationHandler);
        handlers.put("randomBar", animationHandler);
        handlers.put("rCtr", animationHandler);
        handlers.put("rgb", animationHandler);
        handlers.put("ripple", animationHandler);
        handlers.put("flash", animationHandler);
        handlers.put("flip", animationHandler);
        handlers.put("honeycomb", animationHandler);
        handlers.put("glitter", animationHandler);
        handlers.put("vortex", animationHandler);
        handlers.put("shred", animationHandler);
        handlers.put("switch", animationHandler);
        handlers.put("gallery", animationHandler);
        handlers.put("prism", animationHandler);
        handlers.put("reveal", animationHandler);
        handlers.put("doors", animationHandler);
        handlers.put("warp", animationHandler);
        handlers.put("pan", animationHandler);
        handlers.put("ferris", animationHandler);
        handlers.put("conveyor", animationHandler);
        handlers.put("window", animationHandler);
        handlers.put("flythrough", animationHandler);
        handlers.put("rtn", animationHandler);
        handlers.put("seq", animationHandler);
        handlers.put("set", animationHandler);
        handlers.put("sldTgt", animationHandler);
        handlers.put("snd", animationHandler);
        handlers.put("sndAc", animationHandler);
        handlers.put("sndTgt", animationHandler);
        handlers.put("split", animationHandler);
        handlers.put("spTgt", animationHandler);
        handlers.put("stCondLst", animationHandler);
        handlers.put("strips", animationHandler);
        handlers.put("strVal", animationHandler);
        handlers.put("stSnd", animationHandler);
        handlers.put("subSp", animationHandler);
        handlers.put("subTnLst", animationHandler);
        handlers.put("tav", animationHandler);
        handlers.put("tavLst", animationHandler);
        handlers.put("tgtEl", animationHandler);
        handlers.put("tmAbs", animationHandler);
        handlers.put("tmPct", animationHandler);
        handlers.put("tmpl", animationHandler);
        handlers.put("tmplLst", animationHandler);
        handlers.put("tn", animationHandler);
        handlers.put("tnLst", animationHandler);
        handlers.put("to", animationHandler);
        handlers.put("txEl", animationHandler);
        handlers.put("val", animationHandler);
        handlers.put("video", animationHandler);
        handlers.put("wedge", animationHandler);
        handlers.put("wheel", animationHandler);
        handlers.put("wheelReverse", animationHandler);
        handlers.put("wipe", animationHandler);
        handlers.put("zoom", animationHandler);
        handlers.put("hncExtTransition", animationHandler);

        // Media references inside timing content get their own handlers rather than the animation
        // handler.
        handlers.put("videoFile", new VideoMediaHandler(this));
        handlers.put("audioFile", new AudioRelHandler(this));
        handlers.put("wavAudioFile", new AudioMediaHandler(this));
    }

    /**
     * Reads the document through pptxHandler, so it fails once release has set pptxHandler to
     * null.
     */
    public final ShowDoc getShowDoc(){
        return pptxHandler.doc;
    }

    @Override
    public void start(String str, String localName, Attributes atts) throws SAXException{
        // Recorded before dispatch so that charactersForNsHandler can route the element's text to
        // the same handler.
        currentElementName = localName;
        // Names with no mapped handler are skipped without a warning on start and end tags.
        ElementHandler action = findHandler(localName);
        if (action != null){
            action.startElement(localName, atts);
        }
    }

    @Override
    public void end(String str, String localName){
        ElementHandler action = findHandler(localName);
        if (action != null){
            action.endElement(localName);
        }
        // Cleared after dispatch, so the handler's endElement still runs while the name is set.
        currentElementName = null;
    }

    @Override
    public void charactersForNsHandler(char charData[], int start, int length){
        // Null after an end tag; text between an end tag and the next start tag is dropped here.
        if (currentElementName == null){
            return ;
        }
        ElementHandler action = findHandler(currentElementName);
        if (action != null){
            action.characters(charData, start, length);
        } else {
            // Text reaching an unmapped element is logged and discarded.
            TFLog.warn(TFLog.Category.SHOW, " no mapped action !!! " + currentElementName);
        }
    }

    /**
     * Resolves the handler for a local name, with one case that depends on context: a "bg" element
     * is routed to the animation handler when the entry below the top of pptxHandler.partStack is
     * "spTgt", and to the slide background handler otherwise. For example, a stack ending […,
     * "spTgt", "bg"] sends "bg" to animationHandler.
     */
    private ElementHandler findHandler(String localName){
        if (localName.equals("bg")){
            Stack partStack = pptxHandler.partStack;
            // At least two entries are needed to read the one below the top; with fewer, "bg"
            // falls through to the map lookup.
            if (partStack.size() >= 2){
                String parentName = (String)partStack.get(partStack.size() - 2);
                if (parentName.equals("spTgt")){
                    return animationHandler;
                }
            }
        }
        return (ElementHandler)handlers.get(localName);
    }

    /**
     * Fills the name map for presentation, slide, layout, master, shape, table and diagram
     * elements; the constructor must call it before it adds its own entries.
     */
    void registerElementHandlers(){
        handlers.put("id", new IdHandler(this));
        handlers.put("r:id", new RelIdHandler(this));
        handlers.put("contentPart", new InkContentPartHandler(this));
        handlers.put("bold", new EmbeddedFontHandler4(this));
        handlers.put("boldItalic", new EmbeddedFontListHandler2(this));
        handlers.put("browse", new ShowPrHandler2(this));
        handlers.put("clrMru", new PresentationPropertiesHandler3(this));
        handlers.put("defaultTextStyle", new PresentationAction(this));
        handlers.put("embeddedFont", new EmbeddedFontListHandler(this));
        handlers.put("embeddedFontLst", new PresentationHandler(this));
        handlers.put("font", new EmbeddedFontHandler(this));
        handlers.put("handoutMasterId", new HandoutMasterIdListHandler(this));
        handlers.put("handoutMasterIdLst", new PresentationStartHandler(this));
        handlers.put("htmlPubPr", new PresentationPropertiesHandler(this));
        handlers.put("italic", new EmbeddedFontHandler2(this));
        handlers.put("kinsoku", new PresentationHandler2(this));
        handlers.put("kiosk", new ShowPropertiesHandler(this));
        handlers.put("modifyVerifier", new PresentationEndHandler(this));
        handlers.put("notesMasterId", new NotesMasterIdListHandler(this));
        handlers.put("notesMasterIdLst", new PresentationRefHandler(this));
        handlers.put("notesSz", new PresentationSizeHandler(this));
        handlers.put("penClr", new ShowPrHandler3(this));
        handlers.put("photoAlbum", new PresentationHandler5(this));
        handlers.put("present", new ShowPrHandler(this));
        handlers.put("presentation", new PresentationRootHandler(this));
        handlers.put("presentationPr", new EmptyHandler(this));
        handlers.put("prnPr", new PresentationPrHandler(this));
        handlers.put("regular", new EmbeddedFontHandler3(this));
        handlers.put("showPr", new PresentationPropertiesHandler2(this));
        handlers.put("sldId", new SlideIdListHandler(this));
        handlers.put("sldIdLst", new PresentationHandler3(this));
        handlers.put("sldLst", new CustomShowHandler(this));
        handlers.put("sldMasterId", new SlideMasterIdListHandler(this));
        handlers.put("sldMasterIdLst", new PresentationNoOpHandler(this));
        handlers.put("sldSz", new SlideSizeHandler(this));
        handlers.put("smartTags", new PresentationEmptyHandler(this));
        handlers.put("webPr", new PresentationPrHandler2(this));
        handlers.put("bg", new CommonSlideDataHandler(this));
        handlers.put("bgPr", new BackgroundHandler(this));
        handlers.put("clrMap", new ColorMappingHandler(this));
        handlers.put("cNvPr", new ShapeIdHandler(this));
        handlers.put("cSld", new SlideNameHandler(this));
        handlers.put("cxnSp", new ConnectorRuleAction(this));
        handlers.put("graphicFrame", new GroupShapeTreeHandler(this));
        handlers.put("grpSp", new GroupShapeTreeHandler2(this));
        handlers.put("grpSpPr", new ShapeTreeHandler(this));
        handlers.put("hf", new HeaderFooterHandler(this));
        handlers.put("nvPr", new UserDrawnHandler(this));
        handlers.put("oleObj", new ShapeBlipHandler(this));
        handlers.put("ph", new PlaceholderHandler(this));
        handlers.put("pic", new GroupShapeHandler2(this));
        handlers.put("sld", new SlideHandler(this));
        handlers.put("sldLayout", new SlideLayoutHandler(this));
        handlers.put("sldLayoutId", new SlideLayoutIdListHandler(this));
        handlers.put("sldMaster", new SlideMasterHandler(this));
        handlers.put("sp", new GroupShapeHandler(this));
        handlers.put("timing", new SlideTimingHandler(this));
        handlers.put("transition", new SlideTransitionHandler(this));
        handlers.put("AlternateContent", new SlideContainerHandler(this));
        handlers.put("Choice", new RequiresHandler(this));
        handlers.put("txBody", new SpElementHandler(this));
        handlers.put("txStyles", new SldMasterEndHandler(this));
        handlers.put("overrideClrMapping", new ColorMapHandler(this));
        handlers.put("grpFill", new BackgroundFillHandler(this));

        // The "tbl" element gets its own handler, while the table's inner elements all go to the
        // shared tableHandler, which also tracks the current table element for createTextDocument.
        handlers.put("tbl", new GraphicDataHandler2(this));
        handlers.put("tblPr", this.tableHandler);
        handlers.put("tableStyleId", this.tableHandler);
        handlers.put("tblGrid", this.tableHandler);
        handlers.put("gridCol", this.tableHandler);
        handlers.put("tr", this.tableHandler);
        handlers.put("tc", this.tableHandler);
        handlers.put("tcPr", this.tableHandler);

        // Diagram data and layout definition elements; these handlers fill layoutUrn,
        // pointsByModelId, textsByPointId and rotationOverrides for buildSmartArtShape.
        handlers.put("relIds", new GraphicDataHandler(this));
        handlers.put("layoutDef", new UniqueIdHandler(this));
        handlers.put("layoutNode", new StyleLabelHandler(this));
        handlers.put("shape", new RotationHandler(this));
        handlers.put("prSet", new PresLayoutHandler(this));
        handlers.put("pt", new ModelIdHandler(this));
        // One instance shared by three element names, so it keeps state across style labels, text
        // fill colour lists and scheme colours.
        ColorSchemeHandler2 action = new ColorSchemeHandler2(this);
        handlers.put("styleLbl", action);
        handlers.put("txFillClrLst", action);
        handlers.put("schemeClr", action);
    }
    /**
     * Drops references so the handler graph can be collected; after this, start, end and character
     * events find no handler, and getShowDoc fails.
     */
    public void release(){
        this.pptxHandler = null;
        this.handlers.clear();
        this.animationHandler = null;
        this.tableHandler = null;
    }

    /**
     * Creates the container that shapes of the part now being parsed go into. Per the debug text,
     * 0 means slide, 1 layout and 2 master; any other value leaves currentSlide unchanged.
     */
    public final void startMakeSlideList(int state){
        if (ShowConfig.DEBUG){
            TFLog.info(TFLog.Category.SHOW, " startMakeSlideList state is ( 0:slide 1:layout 2:master ) " + state);
        }
        switch(state){
        case 0:
            createSlide();
            break;
        case 1:
            this.currentSlide = new Layout(getShowDoc());
            // Layouts are numbered 1, 2, 3… in creation order.
            this.currentSlide.slideId = ++layoutIdCounter;
            break;
        case 2:
            this.currentSlide = new Master(getShowDoc());
            // Masters are numbered upward from the minimum negative start value.
            this.currentSlide.slideId = masterIdCounter++;
        }
    }

    /**
     * The new slide takes currentSlideId, so loadSlides must set that id before the slide part is
     * parsed; slideCount counts slides created so far.
     */
    void createSlide(){
        this.currentSlide = new Slide(getShowDoc());
        this.currentSlide.slideId = currentSlideId;
        slideCount++;
    }

    @Override
    public int getImageIndexFromRelationId(String relationId){
        int imageId = 0;
        RoBinary image = null;
        Relationships part = pptxHandler.getCurrentPart();
        Relationship relation = part.getRelationship(relationId);
        if (relation != null){
            try{
                if (relation.type.equals(OoxmlConstants.IMAGE_RELATIONSHIP)){
                    DocumentSession session = DocumentContext.getSessionOf(pptxHandler.doc);
                    if (session != null){
                        image = readImageBinary(part, relationId, session);
                    } else {
                        byte data[] = null;
                        InputStream is = null;
                        // The stream is opened, read fully, and closed in the finally block; a
                        // read failure is logged and leaves data null, so no image is stored.
                        try{
                            is = pptxHandler.packageReader.openPart(part, relationId, OoxmlConstants.IMAGE_RELATIONSHIP, null);
                            data = XFileUtil.readAllBytes(is);
                        }catch(Exception e){
                            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                            data = null;
                        }finally{
                            if (is != null)
                                try{
                                    is.close();
                                }catch(Exception e){
                                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                                }
                        }
                        if (data != null){
                            image = RoBinary.wrap(data);
                        }
                    }
                    if (image != null){
                        // The detector returns -1 for an unknown format, and such bytes are not
                        // stored as a picture.
                        int imageFormat = ImageFormatDetector.detectFormat(image);
                        if (imageFormat != -1){
                            TFPicture picture = new TFPicture(image, imageFormat);
                            int pictureId = getShowDoc().getImageStorage().indexOfPicture(picture);
                            // Ties the storage index to the relationship's target, so the image
                            // can later be found by its target path.
                            UriRegistry.registerUri(pictureId, relation.target, false);
                            imageId = pictureId;
                        }
                    }
                }
            } catch (Throwable e){
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        return imageId;
    }

    @Override
    public int getImageIndexFromPatternIndex(int patternId){
        com.tf.xcom.filleffect.PatternFill pattern = new com.tf.xcom.filleffect.PatternFill(patternId, null, null);
        TFPicture image = pattern.toPicture();
        return getShowDoc().getImageStorage().indexOfPicture(image);
    }

    // Shape 관련 메소드들 시작

    public final DefaultShape createShape(int autoShapeType){
        DefaultShape shape = (DefaultShape)currentSlide.createShape(autoShapeType, false, false);
        addShape(shape);
        return shape;
    }

    /**
     * Because addShape pushes group shapes, every shape created after this lands in the new group
     * until popGroup is called.
     */
    public final DefaultShape createGroupShape(){
        GroupShape groupShape = new GroupShape();
        addShape(groupShape);
        return groupShape;
    }

    /**
     * Order matters: the new ShapeState is created first so currentShape returns this shape, and
     * the container is looked up before any push, so a new group gets the enclosing group or slide
     * as its parent and not itself.
     */
    public void addShape(IShape shape){
        currentShapeState = new ShapeState(this, shape);
        DrawingContext parent = currentContainer();
        shape.setContainer(parent);
        if (parent instanceof GroupShape){
            GroupShape group = (GroupShape)parent;
            group.addChild(shape);
        } else if (parent instanceof Slide){
            Slide page = (Slide)parent;
            page.addShape2(shape);
        }
        // Only group shapes open a nesting level; other shapes become current without touching
        // groupStack.
        if (shape instanceof GroupShape){
            groupStack.push(currentShapeState);
        }
    }

    /**
     * The innermost open group if there is one, otherwise the current slide.
     */
    public final DrawingContext currentContainer(){
        GroupShape group = (GroupShape)currentGroupShape();
        DrawingContext container = group != null ? group : currentSlide;
        return container;
    }

    /**
     * Closes the innermost group. Fill and blip formats collected while the group was open are
     * applied to it. Each child whose bounds are FloatRectangularBounds is converted to
     * ChildBounds, relative to the xfrmBox kept in the top group state; children with other bounds
     * types are left as they are. The stack must not be empty, since the state read here is used
     * without a null check.
     */
    public final void popGroup(){
        ShapeState groupState = peekGroupState();
        GroupShape group = (GroupShape)groupState.shape;
        if (groupState.fill != null){
            group.setFillFormat(groupState.fill);
        }
        if (groupState.blip != null){
            group.setBlipFormat(groupState.blip);
        }
        ShapeState  next = peekGroupState();
        Rectangle2D.Double groupBounds = next.xfrmBox;
        for (int i = 0; i < group.getChildList().shapes.size(); i++){
            IShape child = group.getChild(i);
            if (child.getBounds() instanceof FloatRectangularBounds){
                FloatRectangularBounds rb = (FloatRectangularBounds)child.getBounds();
                Rectangle2D r = rb.getRect2D();
                ChildBounds bo = new ChildBounds(ShapeUtil.toRatioBounds(groupBounds, r));
                child.setBounds(bo);
            }
        }
        // Popped last, so the relative-bounds pass above still sees this group's state on top.
        groupStack.pop();
    }

    /**
     * Returns null for an empty stack instead of throwing, unlike Stack.peek.
     */
    public final ShapeState peekGroupState(){
        if (groupStack.isEmpty()){
            return null;
        }
        ShapeState state = (ShapeState)groupStack.peek();
        return state;
    }

    /**
     * Returns the shape of the top group state, or null when no group is open, which makes
     * currentContainer fall back to the slide.
     */
    public final IShape currentGroupShape(){
        if (groupStack.isEmpty()){
            return null;
        }
        ShapeState state = (ShapeState)groupStack.peek();
        return state.shape;
    }

    /**
     * Resetting textDocument makes the next createTextDocument build a new document instead of
     * reusing the previous shape's one.
     */
    public final void clearCurrentShape(){
        this.textDocument = null;
        this.currentShapeState = null;
    }

    public final IShape currentShape(){
        return currentShapeState!=null?currentShapeState.shape:null;
    }

    // Text Document 관련 메소드들 시작

    public final DefaultStyledDocument createTextDocument(boolean defaultAutoCreate){
        if (inTableCell){
            textDocument = new DefaultStyledDocument();
            textDocument.txType = 4;
            textDocument.setShape(currentShape());
            TableElement element = tableHandler.currentElement();
            if (element instanceof TableCell){
                TableCell cell = (TableCell)element;
                TextBody body = new TextBody(this.currentElementName);
                body.doc = this.textDocument;
                cell.setTextBody(body);
            }
        } else {
            // An earlier call for the same shape keeps its document, so repeated calls do not
            // replace text that has already been parsed.
            if (!hasTextDocument()){
                textDocument = TextFormatUtil.createDocument(getShowDoc(), defaultAutoCreate);
                textDocument.setShape(currentShape());
                ShowClientTextbox textbox = new ShowClientTextbox(textDocument);
                currentShape().setClientTextbox(textbox);
            }
        }
        return textDocument;
    }

    /**
     * True only for ordinary slides: neither master nor layout.
     */
    public final boolean isPlainSlide(){
        return !currentSlide.isMaster() && !currentSlide.isLayout();
    }

    public final boolean hasTextDocument(){
        return textDocument!=null;
    }

    /**
     * Finishes the current diagram shape. Non-placeholder shapes without fill or line settings get
     * fill and line turned off. When rectBounds was recorded, the text is moved to a new
     * borderless shape with its own bounds and rotation, and both shapes are wrapped in a new
     * group that replaces the source shape in its container; currentShapeState then refers to that
     * group.
     */
    public final void buildSmartArtShape() {
        ShowAutoShape shape = (ShowAutoShape) currentShape();

        // Layout placeholders other than the special ones lose their text box.
        if (ShapePlaceholders.isLayoutPlaceholder(shape)
                && !ShapePlaceholders.isSpecialPlaceholder(shape)){
            shape.setClientTextbox(null);
        }
        // Fill is turned off only when nothing defines it: no object property and no fill style
        // reference; likewise the line is hidden only when there is no line style reference, line
        // colour or gradient.
        if (!ShapePlaceholders.hasPlaceholder(shape)){
            if (!shape.isDefined(IShape.OBJECT_PROP_13)
                    && shape.getStyleRef(StyleType.fillRef) == null){
                FillFormat fill = new FillFormat();
                fill.setFilled(false);
                shape.setFillFormat(fill);
            }
            if (shape.getStyleRef(StyleType.lnRef) == null &&
                    (!shape.getLineFormat().isDefined(LineFormat.lineColor) &&
                            !shape.getLineFormat().isDefined(LineFormat.gradient))){
                LineFormat line = new LineFormat();
                line.setVisible(false);
                shape.setLineFormat(line);
            }
        }

        // Without recorded text bounds the method ends here and the shape keeps its own text.
        ShapeCopyable bounds = this.currentShapeState.rectBounds;
        if (bounds != null){
            ShowAutoShape shape2 = (ShowAutoShape)currentShape();

            DrawingContext container = currentContainer();
            ShowAutoShape shape1 = (ShowAutoShape)container.createShape(1, false, false);
            // app version의 주 번호가 12보다 큰 문서인지 여부
            boolean isColorChangeModel = false;
            ExtendedProperties presProps = pptxHandler.presProps;
            if (presProps.appVersion != null){
                // Takes the major version before the first dot: "16.0000" gives 16, which is above
                // 12 and sets the flag, while "12.0000" gives 12 and leaves it false.
                int pointIndex = presProps.appVersion.indexOf('.');
                String version = presProps.appVersion.substring(0, pointIndex);
                int versionNum = Integer.valueOf(version).intValue();
                if (versionNum > 12){
                    isColorChangeModel = true;
                }
            }

            // Can be null when the model id has no recorded point; later steps check for that
            // before using the key.
            PresLayoutKey key = (PresLayoutKey)this.pointsByModelId.get(this.currentModelId);
            // The fill, line and effect style references are carried over unchanged from the
            // source shape to the text shape.
            StyleRef ref = shape2.getStyleRef(StyleType.fillRef);
            if (ref != null){
                shape1.addStyleRef(StyleType.fillRef, ref);
            }
            ref = shape2.getStyleRef(StyleType.lnRef);
            if (ref != null){
                shape1.addStyleRef(StyleType.lnRef, ref);
            }
            ref = shape2.getStyleRef(StyleType.effectRef);
            if (ref != null){
                shape1.addStyleRef(StyleType.effectRef, ref);
            }
            ref = shape2.getStyleRef(StyleType.fontRef);
            if (ref != null){
                // The colour is changed in place on the font reference read from the source shape.
                DrawingMLMSOColor color = ref.color;
                String textId = key != null ? key.styleLabel : null;
                if (textId != null){
                    String text = (String)this.textsByPointId.get(textId);
                    // For these three layouts the font colour becomes the scheme colour named by
                    // the point's text, looked up by style label and, if absent, under "revTx";
                    // other layouts keep the reference's colour.
                    if (this.layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/pyramid1") == 0
                            || this.layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/pyramid3") == 0
                            || this.layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/hProcess11") == 0)
                    {
                        if (text == null){
                            text = (String)this.textsByPointId.get("revTx");
                        }
                        if (text != null){
                            if (color.type != 8){
                                color.type = 8;
                            }
                            ColorSchemeKey temp = ColorSchemeKey.fromName(text);
                            color.value = temp.ordinal();
                        }
                    }
                }
                shape1.addStyleRef(StyleType.fontRef, ref);
            }
            // The text shape is drawn with no fill and no outline, so only its text shows over the
            // source shape.
            FillFormat emptyFormat = new FillFormat();
            emptyFormat.setFilled(false);
            shape1.setFillFormat(emptyFormat);
            LineFormat lineFormat = new LineFormat();
            lineFormat.setVisible(false);
            shape1.setLineFormat(lineFormat);
            shape1.setTextFormat(shape2.getTextFormat());
            ShapeCopyable oldBounds = shape2.getBounds();
            // When the recorded bounds equal the shape's own bounds, the text shape uses the
            // source shape's text rectangle; otherwise it uses the recorded bounds.
            if (oldBounds.equals(bounds)){
                Rectangle rect = shape2.getTextboxRect().getTextRect(shape2, ShowShapeUtil.getShapeBounds(shape2), false);
                shape1.setBounds(new RectangularBounds(rect));
            } else {
                shape1.setBounds(bounds);
            }

            // The text box moves rather than being shared, so the source shape is left with no
            // text.
            shape1.setClientTextbox(shape2.getClientTextbox());
            shape2.setClientTextbox(null);

            boolean needCalc = false;
            // With exactly one flip the angle is mirrored: 30 degrees with only flipH set becomes
            // 330.
            double oldAngle = shape2.getRotation();
            if (oldAngle != 0 && shape2.isFlipH() ^ shape2.isFlipV()){
                oldAngle = 360 - oldAngle;
            }
            // Documents from the newer application version skip the layout-specific 270-degree
            // text rectangle below.
            if (isColorChangeModel){
                ;
            } else if (this.layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/vList5") == 0){
                DefaultStyledDocument doc = ShowTextUtil.getTextDocument(shape1);
                if (doc != null){
                    if (TextPropertyUtil.isBulletOn(doc.getParagraphAttributes(0)))
                        needCalc = true;
                }
            } else if (this.layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/hList6") == 0){
                needCalc = true;
            } else if (this.layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/chevron2") == 0){
                needCalc = true;
            } else if (this.layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/matrix1") == 0) {
                // For this layout the rectangle is recalculated only when the container does not
                // hold exactly five shapes.
                needCalc = container.getShapeContainer().size() != 5;
            } else if (this.layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/arrow5") == 0) {
                needCalc = true;
            }
            if (needCalc){
                // 텍스트 영역을 중심 기준으로 270도 회전한 bounds를 사용한다
                Rectangle rect = shape2.getTextboxRect().getTextRect(shape2, ShowShapeUtil.getShapeBounds(shape2), false);
                // The rotation pivots on the centre of rect, so the 270-degree turn keeps that
                // point fixed and only swaps the text area's width and height around it.
                Rectangle rect2 = AffineTransform.getRotateInstance(Math.toRadians(270), rect.getCenterX(), rect.getCenterY())
                        .createTransformedShape(rect).getBounds();
                // Replaces whatever bounds were chosen above with the rotated text rectangle.
                shape1.setBounds(new RectangularBounds(rect2));
            }

            GroupShape group = new GroupShape();
            group.setContainer(container);
            // From here on the current shape is the group, not the source shape; the group is not
            // pushed on groupStack.
            this.currentShapeState.shape = group;
            // The group takes the source shape's place in the container.
            if (container instanceof GroupShape){
                GroupShape com = (GroupShape)container;
                com.getChildList().removeShape(shape2);
                com.addChild(group);
            } else if (container instanceof Slide){
                Slide page = (Slide)container;
                page.getShapeContainer().removeShape(shape2);
                page.addShape2(group);
            }
            // The source shape is added before the text shape, so the text shape comes later in
            // the group's child order.
            group.addChild(shape2);
            group.addChild(shape1);
            // The group takes the source shape's original bounds, and the children below are
            // expressed relative to them.
            group.setBounds(oldBounds);

            // The source shape's bounds must be RectangularBounds here, or the cast fails.
            RectangularBounds groupBounds = (RectangularBounds)oldBounds;
            Rectangle oldGroupBounds = groupBounds.getBounds();
            int size = group.getChildList().shapes.size();
            Rectangle2D childRect = null;
            // Each child's absolute rectangle becomes ChildBounds expressed against the group's
            // old rectangle.
            for (int i = 0; i < size; i++){
                IShape child = group.getChild(i);
                ShapeCopyable childBound = child.getBounds();
                if (childBound instanceof RectangularBounds){
                    RectangularBounds childRect2 = (RectangularBounds)childBound;
                    childRect = childRect2.getRect().getBounds2D();
                }
                ChildBounds childBoundsRatio = new ChildBounds(ShapeUtil.toRatioBounds(oldGroupBounds, childRect));
                child.setBounds(childBoundsRatio);
            }

            // Both children now point at the group as their container, matching the child lists
            // updated above.
            shape2.setContainer(group);
            shape1.setContainer(group);

            // Rotation recorded for the text, in 60000ths of a degree, with -1 meaning none was
            // recorded; it is read from the field named transparency.
            double transparency = this.currentShapeState.transparency;
            Boolean flipH = this.currentShapeState.flipH;
            Boolean flipV = this.currentShapeState.flipV;
            shape1.setFlipH(false);
            shape1.setFlipV(false);
            boolean isFlipH = flipH != null? flipH : false;
            boolean isFlipV = flipV != null? flipV : false;
            if (transparency != -1){
                // 60000분의 1도 단위 값을 degree로 변환
                if (transparency == 0){
                    transparency = 0;
                } else {
                    transparency = transparency / 60000;
                }
                if (isColorChangeModel){
                    shape1.setRotation(transparency + oldAngle);
                } else {
                    // When the text angle differs from the shape's, flips are undone on the text
                    // angle: 90 degrees with only flipH gives 360-90=270, then 180-270=-90; with
                    // only flipV it gives 270, then -270; with both, 180-90=90, then -90.
                    if (Double.compare(transparency, oldAngle) != 0){
                        if (isFlipH ^ isFlipV){
                            transparency = 360 - transparency;
                        }
                        if (isFlipH){
                            transparency = 180 - transparency;
                        }
                        if (isFlipV){
                            transparency = -transparency;
                        }
                        shape1.setRotation(transparency);
                    } else {
                        if (oldAngle == 0 && shape2.isFlipV()){
                            oldAngle = 180 - oldAngle;
                        }
                        group.setRotation(oldAngle);
                        shape2.setRotation(0);
                        shape1.setRotation(0);
                    }
                }
            }

            // A per-point angle override is subtracted from the text shape's rotation: first by
            // the full key, then by the same presentation name with an empty style label. For
            // example, rotation 90 with an override of 90 leaves 0.
            if (!isColorChangeModel){
                Integer customAngle = null;
                if (this.currentModelId != null){
                    if (key != null){
                        customAngle = (Integer)this.rotationOverrides.get(key);
                        if (customAngle == null){
                            PresLayoutKey emptyKey = new PresLayoutKey(this, key.presName, "");
                            customAngle = (Integer)this.rotationOverrides.get(emptyKey);
                        }
                    }
                }
                if (customAngle != null){
                    oldAngle = shape1.getRotation();
                    shape1.setRotation(oldAngle - customAngle.intValue());
                } else {
                    if (this.layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/arrow5") == 0) {
                        switch(container.getShapeContainer().size()){
                        case 2:
                            customAngle = Integer.valueOf(90);
                            break;
                        case 3:
                        case 4:
                            customAngle = Integer.valueOf(180);
                            break;
                        case 5:
                            customAngle = Integer.valueOf(-90);
                        }
                    } else if (this.layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/arrow1") == 0) {
                        int childCount = container.getShapeContainer().size();
                        switch(childCount){
                        case 2:
                            customAngle = Integer.valueOf(90);
                            break;
                        case 3:
                        case 4:
                            customAngle = Integer.valueOf(180);
                            break;
                        case 5:
                            customAngle = Integer.valueOf(-90);
                        }
                    } else if (this.layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/cycle4") == 0){
                        switch(container.getShapeContainer().size()){
                        case 6:
                            customAngle = Integer.valueOf(90);
                            break;
                        case 7:
                            customAngle = Integer.valueOf(180);
                            break;
                        case 8:
                            customAngle = Integer.valueOf(270);
                        }
                    } else if (this.layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/matrix1") == 0) {
                        switch(container.getShapeContainer().size()){
                        case 3:
                            customAngle = Integer.valueOf(180);
                            break;
                        case 4:
                            customAngle = Integer.valueOf(90);
                            break;
                        case 1:
                            customAngle = Integer.valueOf(270);
                        }
                    }
                    if (customAngle != null){
                        oldAngle = shape1.getRotation();
                        shape1.setRotation(oldAngle - customAngle.intValue());
                    }
                }
            }
        }
    }

    /**
     * Stores the theme under the URI of the part now being parsed, which is the top of
     * pptxHandler.uriStack.
     */
    public final void addRelatedPart(ShapeFormatProvider part){
        URI uri = (URI)pptxHandler.uriStack.peek();
        getShowDoc().putTheme(uri, part);
    }

    /**
     * Parses every recorded external link not already known as a picture, using the slide master
     * relationship and content type, in the order the links were recorded.
     */
    public void flushExternalLinks(){
        ContentType type = null;
        URI inType = null;
        inType = OoxmlConstants.SLIDE_MASTER_RELATIONSHIP;
        type = OoxmlConstants.SLIDE_MASTER_CONTENT_TYPE;
        for (Iterator iterator = externalLinks.keySet().iterator(); iterator.hasNext();){
            URI uri = (URI)iterator.next();
            if (!pictureIdByUri.containsKey(uri)){
                String id = (String)externalLinks.get(uri);
                pptxHandler.parsePart(id, inType, type);
            }
        }
    }

    /**
     * Parses the slide parts in slideIds order, setting currentSlideId before each one so
     * createSlide gives the slide that id. The slide count goes to the storage factory only if it
     * is not already initialised. An OutOfMemoryError stops the loop and returns false, leaving
     * the slides already loaded; a non-numeric id makes Integer.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    public boolean loadSlides(){
        if (!StorageHandlerFactory.isInitialized()){
            StorageHandlerFactory.setSlideCount(slideIds.size());
        }
        for (int i = 0; i < slideIds.size(); i++){
            try{
                String slideId = (String)slideIds.get(i);
                currentSlideId = Integer.valueOf(slideId).intValue();
                String id = (String)slideRelIds.get(slideId);
                pptxHandler.parsePart(id, OoxmlConstants.SLIDE_RELATIONSHIP, OoxmlConstants.SLIDE_CONTENT_TYPE);
            } catch(OutOfMemoryError e){
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when no picture id was recorded for the URI.
     */
    public final Integer getPictureId(URI uri){
        return (Integer)pictureIdByUri.get(uri);
    }

    /**
     * Returns null when no image id was recorded for the URI.
     */
    public final Integer getImageId(URI uri){
        return (Integer)relationIdByUri.get(uri);
    }

    /**
     * Resolves a relationship id to its URI through pptxHandler, then to the recorded name; it
     * returns null if either step finds nothing.
     */
    public final String getRelationTarget(String id){
        URI uri = pptxHandler.getRelationshipUri(id);
        if (uri == null){
            return null;
        }
        return (String)relationNames.get(uri);
    }

    /**
     * 현재 master의 모든 shape text document에 placeholder 종류에 맞는 스타일을 적용한다.
     */
    public final void applyMasterTextStyles(){
        // currentSlide must be a Master here, or the cast fails. Flattening includes shapes nested
        // inside groups. Placeholders use their mapped type with the master as style source, every
        // other shape uses 7 with the document as source, and shapes without text are skipped.
        Master master = (Master)currentSlide;
        ShapeContainer flattenContainer = ShapeUtil.flattenShapes(master.getShapeContainer());
        for (int i = 0; i < flattenContainer.size(); i++){
            IShape shape = flattenContainer.getShapeByOrder(i);
            int phType = 0;
            ShowDocument srcDoc = null;
            if (ShapePlaceholders.hasPlaceholder(shape)){
                phType = TextUtils2.mapAlignment(ShapePlaceholders.getPlaceholderType(shape));
                srcDoc = master;
            } else {
                phType = 7;
                srcDoc = this.getShowDoc();
            }
            DefaultStyledDocument doc = ShowTextUtil.getTextDocument(shape);
            if (doc != null){
                doc.applyStyles(phType, srcDoc, this.getShowDoc(), false);
            }
        }
    }

    /**
     * Styles the current text document in two passes: it first merges styles from the slide's
     * master (for placeholders) or from the document (type 0 otherwise), then applies the mapped
     * style type using the text document itself as the source. textDocument and the current shape
     * must both be set.
     */
    public final void applyShapeTextStyle(){
        DefaultStyledDocument doc = textDocument;
        IShape shape = this.currentShape();
        int phType = 0;
        ShowDocument srcDoc = null;
        if (ShapePlaceholders.hasPlaceholder(shape)){
            phType = ShapePlaceholders.getPlaceholderType(shape);
            srcDoc = ShowThemeUtil.toMaster(getShowDoc(), this.currentSlide);
        } else {
            phType = 0;
            srcDoc = this.getShowDoc();
        }
        ShowTextUtil.mergeStyles(doc, srcDoc, this.getShowDoc(), phType);
        int phTypeForStyle = TextUtils2.mapAlignment(phType);
        doc.applyStyles(phTypeForStyle, doc, this.getShowDoc(), false);
    }

    @Override
    public ShapeCopyable createBounds(Rectangle rect, GroupShape group){
        return new RectangularBounds(rect);
    }

    @Override
    public void startShape(IShape shape, int offset){
    }

    @Override
    public int addBlip(String rid) throws IOException, URISyntaxException, SAXException{
        Relationships part = pptxHandler.getCurrentPart();
        DocumentSession session = DocumentContext.getSessionOf(pptxHandler.doc);
        RoBinary binary = readImageBinary(part, rid, session);
        if (binary == null){
            throw new SAXException("resouce not found");
        }
        int imageType = ImageFormatDetector.detectFormat(binary);
        TFPicture image = new TFPicture(binary, imageType);
        int imageId = getShowDoc().getImageStorage().indexOfPicture(image);

        Relationship relation = part.getRelationship(rid);
        if (relation!=null){
            UriRegistry.registerUri(imageId, relation.target, false);
        }
        return imageId;
    }

    @Override
    public int addBlip(TFPicture image){
        return 0;
    }

    @Override
    public void endShape(IShape shape){
        if (endedShapes == null){
            endedShapes = new ArrayList();
        }
        if (shape == null) return;
        if (!shape.isChild()){
            endedShapes.add(shape);
        }
    }

    @Override
    public void addTextbox(){
    }

    @Override
    public void addImage(TFPicture image){
        int imageId = getShowDoc().getImageStorage().indexOfPicture(image);
        BlipFormat blip = new BlipFormat();
        blip.setPrimaryInt(imageId);
        IShape shape = this.currentShape();
        shape.setBlipFormat(blip);
        shape.setShapeType(75);
        ContextCodeSet codeSet = getShowDoc().getContext();
        if (!codeSet.contains(ContextCode.ITEM_4009)){
            codeSet.add(ContextCode.ITEM_4009);
        }
    }

    @Override
    public int getChartShapeHeight(){
        ShapeCopyable bound = currentShape().getBounds();
        if (bound instanceof RectangularBounds){
            RectangularBounds ro = (RectangularBounds)bound;
            int height = ro.getHeight();
            return height;
        }
        return 0;
    }

    @Override
    public int getChartShapeWidth(){
        ShapeCopyable bound = currentShape().getBounds();
        if (bound instanceof RectangularBounds){
            RectangularBounds ro = (RectangularBounds)bound;
            int width = ro.getWidth();
            return width;
        }
        return 0;
    }

    /**
     * Leaving diagram mode clears currentPoint, so a recordRotation call made afterwards stores
     * under a null key.
     */
    public final void setSmartArtMode(boolean smartArtMode) {
        this.inSmartArt = smartArtMode;
        if (!this.inSmartArt){
            this.currentPoint = null;
        }
    }

    /**
     * The first rotation recorded for a point wins; later calls for the same key leave the stored
     * value unchanged.
     */
    public final void recordRotation(Integer rotation){
        if (!this.rotationOverrides.containsKey(currentPoint)){
            this.rotationOverrides.put(currentPoint, rotation);
        }
    }

    /** Reads the image part that the relationship names into a binary of the session. */
    private RoBinary readImageBinary(Relationships part, String rid, DocumentSession session) throws IOException {
        InputStream in;
        // An InvalidContentTypeException from opening the part is rethrown as an IOException
        // carrying the same message.
        try {
            in = pptxHandler.packageReader.openPart(part, rid, OoxmlConstants.IMAGE_RELATIONSHIP, null);
        } catch (com.tf.common.openxml.exceptions.InvalidContentTypeException e) {
            throw new IOException(e.getMessage());
        }
        // A part that cannot be opened yields null, which getImageIndexFromRelationId treats as no
        // image and addBlip turns into a SAXException.
        if (in == null) {
            return null;
        }
        // The stream is closed after the session copy whether or not the copy succeeds.
        try {
            return RoBinary.fromSession(in, session, "image");
        } finally {
            in.close();
        }
    }
}
