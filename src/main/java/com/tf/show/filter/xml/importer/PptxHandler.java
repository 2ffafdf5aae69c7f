/*
 * Reads a pptx zip package into a ShowDoc. loadDocument opens an OpenXmlPackageReader, resolves
 * the root relationships to the presentation part, copies the core and app properties into
 * DocumentProperties, then hands the presentation part to the PresentationXmlHandler. Relationship
 * lookups and parsePart resolve ids against the part whose URI is on top of uriStack, so pushes
 * and pops around each nested parse decide which relationships file is consulted. createDrawing,
 * getLayout and applyMaster each reread the same zip to load one theme, layout or master into a
 * scratch ShowDoc bound to a sub-session. Progress reaches listeners as FilterEvents.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.framework.context.ContextCode;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.OpenXmlPackageReader;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.ContentTypes;
import com.tf.common.openxml.types.CoreProperties;
import com.tf.common.openxml.types.ExtendedProperties;
import com.tf.common.openxml.types.PartList;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.common.util.LockSettings;
import com.tf.drawing.PictureTable;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.io.CachedZipFile;
import com.tf.show.ShowConfig;
import com.tf.show.common.image.ImageDataStore;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowHandler;
import com.tf.show.filter.event.FilterEvent;
import com.tf.show.filter.event.FilterListener;
import com.tf.show.util.RecordFactory;
import com.seltatec.io.DocumentSession;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.text.ParseException;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Pptx 파일을 읽어 ShowDoc 객체를 생성하는 클래스<p>
 */
public class PptxHandler implements ShowHandler {

    /** pptx 파일의 zip 패키지를 쉽게 읽도록 도록 해주는 클래스*/
    public OpenXmlPackageReader packageReader;

    /** pptx 파일의 zip 객체*/
    CachedZipFile input;

    /** xml 파일을 parsing 하는 객체.*/
    protected PresentationXmlHandler contentHandler;

    /** openxml에 표시되는 문서 정보*/
    ExtendedProperties presProps;

    /** 이벤트 리스너들*/
    public List listeners;

    /** 생성된 빈 문서 객체*/
    public ShowDoc doc;

    /** 사용자 설정 문서 정보*/
    public DocumentProperties properties;

    /** IO 계층으로 부터 넘어 온 객체. 파일 정보를 가져오는데 사용한다.*/
    private DocumentSession ioContext;

    /** 패키지 루트*/
    private Relationships rootPackage;

    /** presentation 파트*/
    private Relationships presentationPart;

    /** 코어 프로퍼티*/
    private CoreProperties coreProps;

    /** 사용자 설정 프로퍼티*/
    private PartList customProps;

    /** 썸네일 파트*/
    private InputStream thumbnailStream;

    /** xml 파일 파싱시 해당 위치를 표시하기 위한 스택*/
    public Stack partStack;

    /** xml 파일 파싱 중 해당 위치를 표시하기 위한 스택*/
    Stack uriStack = new Stack();


    /**
     * 생성자<p>
     * @param pipeIn pptx 파일 입력 스트림
     * @param ioContext IO 계층으로 부터 넘어 온 객체. 파일 정보를 가져오는데 사용한다.
     */
    public PptxHandler(CachedZipFile pipeIn, DocumentSession ioContext) {
        // createHandler is called from this constructor, so an override in a subclass runs before
        // that subclass's own field initializers and constructor body.
        this.input = pipeIn;
        this.ioContext = ioContext;
        contentHandler = createHandler();
    }

    /**
     * xml 파서를 만들어서 리턴
     * @return xml 파서(PresntationHandler)
     */
    protected PresentationXmlHandler createHandler() {
        return new PresentationXmlHandler(this);
    }

    /**
     * 슬라이드의 릴레이션 관계 놓은 클래스를 param으로 넘겨준다.
     * @return Relationships 리턴한다.  
     */
    public final Relationships getCurrentPart() {
        // Rereads the relationships of whatever part URI is on top of uriStack on each call; with
        // an empty stack it returns null.
        Relationships ret = null;
        if (!uriStack.isEmpty()) {
            URI uri = (URI)uriStack.peek();
            ret = packageReader.readRelationships(uri.toString());
        }
        return ret;
    }

    /**
     * 파일을 로딩한다.
     * @param aDoc 파일 로드가 완료된 후 적용될 문서 객체
     */
    public void load(ShowDoc aDoc) throws ShowFilterException {
        // A full load: loadDocument with isPartialLoad false, so the package reader is not opened
        // in partial mode.
        loadDocument(aDoc, false);
    }

    /**
     * 파일을 로딩한다.
     * @param aDoc
     * @param isPartialLoad
     * @throws ShowFilterException
     */
    public final void loadDocument(ShowDoc aDoc, boolean isPartialLoad) throws ShowFilterException {
        // doc is set first because the events fired below and other code read the document from
        // this field (loadDrawingPart reads it through context.pptxHandler.doc); the font
        // collection and header/footer are attached before any part is parsed.
        doc = aDoc;

        // 폰트 콜렉션 생성
        MHeader container;
        container = RecordFactory.createHeader(2005);

        FontCollection fonts = new FontCollection(container);
        doc.fontCollection = fonts;

        // 헤더 풋터 생성
        doc.headerFooter = new ShowHeaderFooter();

        try {
            // A fresh partStack and package reader for each load; the reader is also published on
            // the session as ooxml.reader and is removed at the end only when settings are
            // unlocked.
            partStack = new Stack();
            packageReader = new OpenXmlPackageReader(input, isPartialLoad);
            ioContext.setAttribute("ooxml.reader", packageReader);

            // 패키지 파싱 시작
            notifyEvent(7);

            ContentTypes types = packageReader.contentTypes;

            rootPackage = packageReader.readRelationships("/");
            // Each structural check below throws code 1002: no root relationships, not exactly one
            // officeDocument relationship, a target path without presentation in it (for example
            // /word/document.xml), or no relationships for that part.
            if (rootPackage == null) {
                throw new ShowFilterException(1002);
            }

            Relationship[] result = rootPackage.getRelationshipsByType(OoxmlConstants.OFFICE_DOCUMENT_RELATIONSHIP);
            if (result == null || result.length != 1) {
                throw new ShowFilterException(1002);
            }

            String prs = result[0].resolveTarget(rootPackage).toString();
            if (!prs.contains("presentation")) {
                throw new ShowFilterException(1002);
            }

            presentationPart = packageReader.readRelationships(prs);
            if (presentationPart == null) {
                throw new ShowFilterException(1002);
            }

            coreProps = packageReader.coreProperties;
            presProps = packageReader.presProperties;
            customProps = packageReader.customProperties;

            // The thumbnail is optional: its content type is looked up under / plus the first
            // thumbnail target, and the stream is kept only when exactly one part opens.
            Relationship[] rels = OpenXmlPackageReader.getRelationships(rootPackage, OoxmlConstants.THUMBNAIL_RELATIONSHIP);
            InputStream[] thumbnailParts = null;
            if (rels != null) {
                URI rel = rels[0].resolveTarget(rootPackage); 
                thumbnailParts = packageReader.openParts(rootPackage, OoxmlConstants.THUMBNAIL_RELATIONSHIP, types.getContentType("/" + rel));
            }

            if (thumbnailParts != null && thumbnailParts.length == 1) {
                thumbnailStream = thumbnailParts[0];
            }

            // Property copying has its own catch of Throwable, so any failure here, for instance
            // presProps being null while coreProps is set, is logged and the load goes on with the
            // properties copied so far.
            try {
                properties = new DocumentProperties();
                // With no core properties the whole block is skipped, so the app properties in
                // presProps are not copied either.
                if(coreProps != null) {
                    properties.setCategory((coreProps.category));
                    properties.setProperty(DocumentProperties.contentStatus, coreProps.contentStatus);
                    properties.setProperty(DocumentProperties.contentType, coreProps.contentTypeName);
                    // Dates are parsed one by one; a ParseException drops only that date.
                    if (coreProps.created != null) {
                        try {
                            properties.setCreated(com.tf.common.util.DateUtils.parseDate(coreProps.created));
                        } catch (ParseException e) {
                            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                        }
                    }
                    properties.setCreator(coreProps.creator);
                    properties.setDescription(coreProps.description);
                    properties.setProperty(DocumentProperties.identifier, coreProps.identifier);
                    properties.setKeywords(coreProps.keywords);
                    properties.setProperty(DocumentProperties.language, coreProps.language);
                    properties.setLastModifiedBy(coreProps.lastModifiedBy);
                    if (coreProps.lastPrinted != null) {
                        try {
                            properties.setLastPrinted(
                                    com.tf.common.util.DateUtils.parseDate(coreProps.lastPrinted));
                        } catch (ParseException e) {
                            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                        }
                    }
                    if (coreProps.modified != null) {
                        try {
                            properties.setModified(
                                    com.tf.common.util.DateUtils.parseDate(coreProps.modified));
                        } catch (ParseException e) {
                            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                        }
                    }
                    // Any parse failure of revision, such as a value of 1.2, leaves the revision
                    // unset and is only logged.
                    if (coreProps.revision != null) {
                        try {
                            properties.setRevision(
                                    Integer.parseInt(coreProps.revision));
                        } catch (Exception e) {
                            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                        }
                    }
                    properties.setSubject(coreProps.subject);
                    properties.setTitle(coreProps.title);
                    properties.setProperty(DocumentProperties.version, coreProps.version);
                    properties.setTotalTime(BigInteger.valueOf(presProps.totalTime));
                    properties.setSlides(presProps.slides);
                    properties.setNotes(presProps.notes);
                    properties.setWords(presProps.words);
                    properties.setParagraphs(presProps.paragraphs);
                    properties.setLines(presProps.lines);
                    properties.setCompany(presProps.company);
                    properties.setProperty(DocumentProperties.hyperlinksChanged, presProps.hyperlinksChanged);
                    properties.setHiddenSlides(presProps.hiddenSlides);
                    properties.setMMClips(presProps.mmClips);
                    properties.setNotes(presProps.notesCount);
                    properties.setPresentationFormat(presProps.presentationFormat);
                    properties.setNotes(presProps.noteSlides);
                    properties.setMMClips(presProps.mediaClips);
                    properties.setNotes(presProps.slideNotes);
                    properties.setManager(presProps.manager);
                    properties.setScaleCrop(presProps.scaleCrop);
                    properties.setLinksUpToDate(presProps.linksUpToDate);
                    properties.setProperty("HeadingPairs", presProps.headingPairs);
                    properties.setTemplate(presProps.template);
                    properties.setDocSecurity(presProps.docSecurity);
                    properties.setProperty("AppVersion", presProps.appVersion);
                }
            } catch (Throwable t) {
                TFLog.warn(TFLog.Category.SHOW, t.getMessage(), t);
            }

            // The presentation part is opened by relationship type and must give exactly one
            // stream, otherwise 1006; its content type is looked up under / plus prs.
            InputStream[] presentationParts = packageReader.openParts(rootPackage, OoxmlConstants.OFFICE_DOCUMENT_RELATIONSHIP, types.getContentType("/" + prs));

            if (presentationParts == null || presentationParts.length != 1) {
                throw new ShowFilterException(1006);
            }

            Relationship[] res = OpenXmlPackageReader.getRelationships(rootPackage, OoxmlConstants.OFFICE_DOCUMENT_RELATIONSHIP);
            // prsUri repeats the resolution done for prs and is passed to the handler as the name
            // of the part being parsed.
            URI prsUri = res[0].resolveTarget(rootPackage);
            contentHandler.parse(presentationParts[0],prsUri);

            // When the presentation part has any extension relationship, the document context is
            // marked with ITEM_4005.
            if (presentationPart.getRelationshipsByType(OoxmlConstants.EXTENSION_RELATIONSHIP) != null) {
                doc.getContext().add(ContextCode.ITEM_4005);
            }
        } catch (Exception e) {
            // Any exception from the try, the 1002 checks included, is logged and rethrown as code
            // 1006 with the original as its cause, and the completion event below is then not
            // fired.
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            throw new ShowFilterException(1006, e);
        }

        // 로딩 완료
        notifyEvent(6);

        // The zip is closed only when settings are unlocked (and the session's reader over it
        // dropped); locked sessions keep it for later layout or master reloads.
        if (!LockSettings.isLocked()) {
            if (input != null) input.close();
            input = null;
            ioContext.setAttribute("ooxml.reader", null);
        }
    }


    //------------------------------------------------------------
    // 관계 아이디와 uri 로부터 resolve 한 객체를 리턴한다.  
    //------------------------------------------------------------

    /**
     * Returns the uri corresponding to the relationship id from the current part.
     * @return uri
     */
    final URI getRelationshipUri(String relId) {
        // Resolves the relationship id against the current part into an absolute part URI; an
        // unknown id, or a resolution failure (which is logged), gives null.
        URI ret = null;
        Relationships currentPart = getCurrentPart(); 
        Relationship relationship = currentPart.getRelationship(relId);
        if (relationship != null) {
            try {
                ret = relationship.resolveTarget(currentPart);
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        return ret;
    }

    /**
     * Returns the target corresponding to the relationship id from the current part.
     * @return uri
     */
    final URI getRelationshipTarget(String relId) {
        // Unlike getRelationshipUri, this returns the relationship's target field as it is, with
        // no resolveTarget against the current part; an unknown id gives null.
        URI ret = null;
        Relationships currentPart = getCurrentPart(); 
        Relationship r = currentPart.getRelationship(relId);
        if (r != null) {
            try {
                ret = r.target;
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        return ret;
    }

    /**
     * Returns the uri of the only part of the current part whose relationship type is <code>relatedPart</code>.
     * @return uri, or null if there is not exactly one such part
     */
    final URI getRelatedUri(URI relatedPart) {
        // Only an exact single match is resolved; zero or several relationships of that type, or a
        // resolution failure, give null.
        URI ret = null;
        Relationships currentPart = getCurrentPart(); 
        Relationship[] R = currentPart.getRelationshipsByType(relatedPart);
        if (R != null && R.length == 1) {
            try {
                ret = R[0].resolveTarget(currentPart);
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        return ret;
    }

    //------------------------------------------------------------
    // 자식 파트들을 파싱한다.  
    //------------------------------------------------------------

    /**
     * 해당 아이디 참조로 찾은 uri 로 자식 파트를 파싱한다.<br>
     * @param id 릴레이션 관계 아이디
     * @param type 부모의 resources 파일 타입 
     * @param contentType
     */
    final void parsePart(String id, URI type, ContentType contentType) {
        // Parses the child part named by id only when its relationship type equals type; a missing
        // id or another type returns without parsing, and any exception while opening or parsing
        // is logged and swallowed, so the parent part's parse goes on.
        Relationships currentPart = getCurrentPart(); 
        Relationship relationship = currentPart.getRelationship(id);
        if (relationship == null) {
            return ;
        }

        try {
            if (!relationship.type.equals(type)) {
                return;
            }
            
            InputStream in = packageReader.openPart(currentPart, id, type,contentType );
            URI partUri = relationship.resolveTarget(currentPart);

            if(ShowConfig.enabled) TFLog.info(Category.SHOW, " start parse :: partName is "+partUri);
            
            contentHandler.parse(in,partUri);
        } catch(Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
    }

    /**
     * 자식 파트를 파싱한다.<br>
     * @param type 부모의 resources 파일 타입 
     * @param contentType
     */
    final void parsePart(URI type, ContentType contentType) {
        // With no current part nothing is parsed. Only the first opened stream is parsed, named
        // after the first relationship of the type. A null result from openParts parses nothing,
        // and an empty array throws 1006, which the catch below logs and swallows like any other
        // failure.
        Relationships currentPart = getCurrentPart(); 

        if (currentPart == null) {
            return ;
        }

        try {
            InputStream[] parts = packageReader.openParts(currentPart, type, contentType);

            if (parts != null) {
                if (parts.length > 0) {
                    Relationship[] res = currentPart.getRelationshipsByType(type);
                    URI partUri = res[0].resolveTarget(currentPart);
                    if(ShowConfig.enabled) TFLog.info(Category.SHOW, " start parse :: partName is "+partUri);
                    contentHandler.parse(parts[0], partUri);
                } else {
                    throw new ShowFilterException(1006);
                }
            }
        } catch(Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
    }

    // 이미 로드된 format provider 가 없을 때만 파트를 파싱한다.
    final ShapeFormatProvider loadDrawingPart(URI type, ContentType contentType) {
        // The URI comes from the first relationship of the type on the current part. The part is
        // parsed only when the document has no provider under that URI yet, so a part referenced
        // from several places is parsed once and later calls return the stored provider.
        PptxSlideHandler context = contentHandler.context;

        Relationships currentPart = context.pptxHandler.getCurrentPart();
        Relationship[] relationshipsByType = currentPart.getRelationshipsByType(type);
        URI target = null;
        if (relationshipsByType != null) {
            target = relationshipsByType[0].resolveTarget(currentPart);
        }
        ShowDoc document = context.pptxHandler.doc;

        ShapeFormatProvider drawing = document.getTheme(target);

        if (drawing == null) {
            parsePart(type, contentType);

            // 첫 theme 이 로드된 경우
            if (type == OoxmlConstants.THEME_RELATIONSHIP && document.themeList.size() == 1) {
                notifyEvent(8);
            }
            // Looked up again because parsePart returns nothing; the provider comes from the
            // document and stays null if the parse registered none under target.
            drawing = document.getTheme(target);
        }
        return drawing;
    }

    //-----------------------------------------------
    // 이벤트 처리를 담당하는 부분
    //-----------------------------------------------

    /**
     * Fires an event corresponding to the type.
     * Before fires an event, sets the source corresponding to the type.
     * @param type
     */
    protected final void notifyEvent(int type) {
        // Each event carries the document, with the slide count current at the time of the call as
        // its total.
        FilterEvent event = new FilterEvent(type, doc);
        event.total = getSlideCount();
        dispatchEvent(event);
    }

    protected final void notifyEvent(int type, Slide slide, int index) {
        // Builds a slide event of kind 5 carrying the slide and its index, which dispatchEvent
        // hands to onUpdate.
        FilterEvent event = new FilterEvent(5, slide, index);
        event.total = getSlideCount();
        dispatchEvent(event);
    }

    private int getSlideCount() {
        // Counts the slide ids gathered so far by the handler context; with no handler or no
        // context the count is 0.
        int slideCount = 0;

        if(contentHandler != null) {
            PptxSlideHandler context = contentHandler.context;
            if(context != null) {
                slideCount = context.slideIds.size();
            }
        }

        // Use count information in prop file
        return (slideCount <= 0 && presProps != null)? presProps.headingPairs : slideCount;
    }

    /**
     * Fires an event corresponding to the type.
     * @param event
     */
    private void dispatchEvent(FilterEvent event) {
        // With no listeners list nothing is dispatched. Iteration holds the list's monitor, so
        // code that adds or removes listeners while synchronized on the same list waits until
        // dispatch ends; the size is read once before the loop.
        if (listeners != null) {
            synchronized (listeners) {
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    FilterListener listener = (FilterListener) listeners.get(i);
                    // Kind 5 goes to onUpdate and every other kind goes to onEvent.
                    switch (event.kind) {
                        // 슬라이드 이벤트
                        case 5: {
                            listener.onUpdate(event);
                            break;
                        }

                        default: {
                            listener.onEvent(event);
                            break;
                        }
                    }
                }
            }
        }
    }


    //-----------------------------------------------
    //

    /**
     * partStack 의 가장 상위의 이름을 리턴, 루트 파트의 경우에는 "/" 가 리턴된다.<br>
     * @return 가장 상위의 이름을 리턴한다.  
     */
    public final String getParentName() {
        int size = this.partStack.size();
        if (size == 0) {
            throw new EmptyStackException();
        }
        return (String)this.partStack.elementAt(size - 2);
    }

    /**
     * 리소스들을 초기화한다..
     */
    @Override
    public final void close() {
        // close only drops references: input is not closed here, since loadDocument closes it
        // itself when settings are unlocked. partStack must be non-null, so a load or create
        // method must have run first; afterwards uriStack and contentHandler are null, and this
        // instance cannot load again.
        input = null;

        packageReader = null;

        rootPackage = null;

        presentationPart = null;

        coreProps = null;

        presProps = null;

        customProps = null;

        thumbnailStream = null;

        doc = null;

        properties = null;

        partStack.clear();
        partStack = null;

        uriStack.clear();
        uriStack = null;

        if(contentHandler != null)
            contentHandler.close();

        contentHandler = null;
    }

    public final PresentationXmlHandler getHandler() {
        return contentHandler;
    }

    //-----------------------------------------------
    //

    //------------------------------------------------------------
    // Drawingprovider 를 생성해서 리턴한다.  
    //------------------------------------------------------------
    /**
     * Drawingprovider 를 생성해서 리턴한다.<br>
     * @param doc 기본 문서 객체 
     * @param imageIndex 이미지를 붙일 인덱스의 시작값, -1 이면 이미지 테이블이 새 키를 할당한다.
     * @param isFromMaster master part 에서부터 로드하는 경우
     */
    @Override
    public final ShapeFormatProvider createDrawing(ShowDoc doc, int imageIndex, boolean isFromMaster) {

        // Overwrites the doc field with a scratch ShowDoc bound to a theme sub-session of the
        // caller's document session, so after this call doc no longer refers to any document
        // loaded earlier; the finally block unbinds and removes that context on every path.
        this.doc = new ShowDoc();
        DocumentContext.createWithSession(this.doc, DocumentContext.getSessionOf(doc).createSubsession("theme"));
        URI themeUri = null;
        URI partName = null;
        ContentType contentType = null;
        ShapeFormatProvider format = null;

        try {
            partStack = new Stack();
            // A new non-partial reader over the same zip, so input must still be open, as it is
            // when loadDocument ran with settings locked.
            packageReader = new OpenXmlPackageReader(input, false);
            rootPackage = packageReader.readRelationships("/");


            // resolve presentation ref.
            Relationship[] res = OpenXmlPackageReader.getRelationships(rootPackage, OoxmlConstants.OFFICE_DOCUMENT_RELATIONSHIP);
            // The officeDocument target is pushed so that getCurrentPart and parsePart resolve the
            // master or theme relationship from it; it is popped once that part is parsed.
            themeUri = res[0].resolveTarget(rootPackage);
            uriStack.push(themeUri);

            // prspart type 으로 설정
            if(isFromMaster) {
                partName = OoxmlConstants.SLIDE_MASTER_RELATIONSHIP;
                contentType = OoxmlConstants.SLIDE_MASTER_CONTENT_TYPE;
            } else {
                partName = OoxmlConstants.THEME_RELATIONSHIP;
                contentType = OoxmlConstants.THEME_CONTENT_TYPE;
            }

            Relationships currentPart = getCurrentPart();

            // resolve master ref. 
            Relationship[] rels = currentPart.getRelationshipsByType(partName);
            // reference is resolved from the first relationship of the chosen type, and the parsed
            // result is then fetched from the scratch document under that URI.
            URI reference = rels[0].resolveTarget(currentPart);

            // parse master part.
            parsePart(partName, contentType);
            uriStack.pop();

            format = this.doc.getTheme(reference);

            // theme  에 저장되어 있는 배경 이미지를 document 의 이미지 테이블에 붙여 주어야함.. 
            PictureTable pictures = this.doc.getPictureTable();

            // Copies at most three pictures, slots 1 to 3, stopping at the first missing one, and
            // stores each picture's key in the matching adjust value of format. With imageIndex -1
            // the key is the picture's index in the caller's table; otherwise imageIndex is raised
            // before each copy, so a start of 10 puts the pictures at keys 11, 12 and 13.
            for (int index = 1; index <= 3; index++) {
                TFPicture pic = pictures.getPicture(index);

                if(pic == null) {
                    break;
                }

                if(imageIndex == -1) {
                    // theme(pptx)  에서 로드한 경우는 자체의 imageStore에 로드한다.
                    int key = doc.getPictureTable().indexOfPicture(pic);
                    format.setAdjustValue(index, key);
                } else {
                    imageIndex++;
                    doc.getPictureTable().readPicture(imageIndex, pic.type, pic.binary, 1);
                    format.setAdjustValue(index, imageIndex);
                }
            }

        } catch (Exception e) {
            // Any failure, a missing relationship included, gives null rather than a partly filled
            // provider.
            TFLog.warn(Category.SHOW, e.getMessage(), e);
            format = null;
        } finally {
            DocumentContext.get(this.doc).setDocumentSession(null);
            DocumentContext.remove(this.doc);
        }
        return format;
    }

    //------------------------------------------------------------
    // 레이아웃을 생성해서 리턴한다.  
    //------------------------------------------------------------
    /**
     * 레이아웃을 생성해서 리턴한다. <br>
     * @param master 레이아웃이 속할 슬라이드 마스터
     * @return 슬라이드 레이아웃 
     */
    @Override
    public final Layout getLayout(Master master) {
        // Loads the single slideLayout part at the package root into a scratch document in a
        // layout sub-session of the master's session; anything but exactly one such part throws
        // 1002, which the catch turns into a null return.
        this.doc = new ShowDoc();
        DocumentContext.createWithSession(this.doc, DocumentContext.getSessionOf(master.doc).createSubsession("layout"));
        try {
            partStack = new Stack();
            packageReader = new OpenXmlPackageReader(input, false);
            rootPackage = packageReader.readRelationships("/");
            InputStream[] in = packageReader.openParts(rootPackage, OoxmlConstants.SLIDE_LAYOUT_RELATIONSHIP, null);

            if (in == null || in.length != 1) {
                throw new ShowFilterException(1002);
            }

            Relationship[] res = OpenXmlPackageReader.getRelationships(rootPackage, OoxmlConstants.SLIDE_LAYOUT_RELATIONSHIP);
            URI prsUri = res[0].resolveTarget(rootPackage);

            // The master goes into the scratch document first, and the scratch document shares the
            // master's font collection.
            doc.addSlide(master);
            doc.fontCollection = master.doc.fontCollection;

            PptxSlideHandler context = contentHandler.context;

            // The context's current slide after startMakeSlideList(1) gets the master's id and is
            // added to the scratch document before the parse runs.
            context.startMakeSlideList(1);
            context.currentSlide.setMasterId(master.slideId);
            doc.addSlide(context.currentSlide);

            contentHandler.parse(in[0], prsUri);

            // Returns the first layout of the scratch document; a failure is logged and gives
            // null.
            return (Layout)doc.getLayouts().get(0);
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        } finally {
            DocumentContext.get(this.doc).setDocumentSession(null);
            DocumentContext.remove(this.doc);
        }

        return null;
    }

    //------------------------------------------------------------
    // 슬라이드 master 를 적용한다.  
    //------------------------------------------------------------
    /**
     * 슬라이드 master 를 적용한다.  <br>
     * @param master
     */
    @Override
    public final void applyMaster(Master master) {
        // Parses the single slideMaster part at the package root into master itself; the scratch
        // document in a master sub-session of master's own session holds what the parse stores
        // there, such as images.
        this.doc = new ShowDoc();
        DocumentContext.createWithSession(this.doc, DocumentContext.getSessionOf(master.doc).createSubsession("master"));
        try {
            partStack = new Stack();
            packageReader = new OpenXmlPackageReader(input, false);
            rootPackage = packageReader.readRelationships("/");
            InputStream[] in = packageReader.openParts(rootPackage, OoxmlConstants.SLIDE_MASTER_RELATIONSHIP, null);

            if (in == null || in.length != 1) {
                throw new ShowFilterException(1002);
            }

            Relationship[] res = OpenXmlPackageReader.getRelationships(rootPackage, OoxmlConstants.SLIDE_MASTER_RELATIONSHIP);
            URI prsUri = res[0].resolveTarget(rootPackage);

            PptxSlideHandler context = contentHandler.context;

            // master is made the current slide before parsing; its slideId is saved first and
            // written back after parsing, so the master keeps the id it had whatever the parse
            // sets.
            context.currentSlide = master;
            int slideId = master.slideId;

            doc.addSlide(master);
            doc.fontCollection = master.doc.fontCollection;

            contentHandler.parse(in[0], prsUri);

            master.slideId = slideId;

            // parsing 하는 동안에 이미지를 이 문서에 붙였음.
            // 위의 파일을 마스터의 도큐멘트 객체로 변경함.. 
            ImageDataStore store = doc.getImageStorage();
            // Images gathered in the scratch document's storage during the parse are copied into
            // master's document under the same keys; null entries are skipped.
            for(Iterator ite = store.keyIterator(); ite.hasNext();) {
                Integer key = (Integer)ite.next();

                TFPicture imageData = store.getPicture(key.intValue());

                if (!(imageData == null)) {
                    master.doc.getImageStorage().readPicture(key.intValue(), imageData.type, imageData.binary, 1);
                }
            }

        } catch (Exception e) {
            // A failure is only logged, and whatever the parse already set on master stays.
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        } finally {
            DocumentContext.get(this.doc).setDocumentSession(null);
            DocumentContext.remove(this.doc);
        }
    }
}
