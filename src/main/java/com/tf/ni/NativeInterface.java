/*
 * Bridges Java document objects to a native library through JNI. Wrapper methods unpack a
 * NativeDocument into its docType and docId and forward them to native methods, and native
 * callbacks arrive through the two onNativeEvent overloads, which route each event to the matching
 * registered document. The open method adds documents to a shared list and marks one as the active
 * document; getDocument checks the active document first, and event 44 goes to it before any
 * lookup. One process-wide instance is kept in a static field, written by setInstance and read by
 * getInstance, both synchronized on the class.
 */
package com.tf.ni;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Declared abstract, so a concrete subclass must supply getDocType before an instance can exist
 * and be handed to setInstance.
 */
public abstract class NativeInterface implements NativeEvent, NativeEventListener {
    private static final String TAG = "NativeInterface";
    private static final boolean DEBUG = false;
    
    public static final int SYSTEM_FONT = 0;
    public static final int DOCUMENT_FONT = 1;
    public static final int VIRTUAL_FONT = 2;
    /**
     * Raw list of NativeDocument objects, cast back on every read. open adds to it, skipping a
     * document already present, and close removes from it. getDocument and getEmptyDocument scan
     * it in insertion order.
     */
    protected List documents = new ArrayList();
    /**
     * Stays null until setInstance is called and is read or written only through the two
     * synchronized static accessors below.
     */
    private static NativeInterface instance;
    /**
     * Set by open and setActiveDocument, and set to null when that same document is passed to
     * close, so it may be null between those calls.
     */
    protected NativeDocument activeDocument;
    public String resourceBasePath;
    /**
     * Cached from activeDocument.getDocType() each time open or setActiveDocument changes the
     * active document. close does not touch it.
     */
    protected int activeDocType;
    
    public NativeInterface() {
    }
    
    abstract protected int getDocType();
    
    /**
     * Returns null if setInstance has not run yet. Because the method is static and synchronized,
     * it locks on NativeInterface.class, the same lock setInstance uses.
     */
    public static synchronized NativeInterface getInstance() {
        return instance;
    }
    
    /**
     * Replaces any earlier instance. Passing null makes later getInstance calls return null.
     */
    public static synchronized void setInstance(NativeInterface nativeInterface) {
        instance = nativeInterface;
    }
    
    /**
     * The document must be non-null, because getDocType is called on it at once. The document is
     * not added to the documents list, so while it is active getDocument finds it through the fast
     * path, and once another document becomes active it can be found only if open registered it.
     */
    public void setActiveDocument(NativeDocument activeDocument) {
        this.activeDocument = activeDocument;
        this.activeDocType = activeDocument.getDocType();
    }
    

    @Override
    public void onNativeEvent(int eventType, int docId, float arg1, float arg2) {
        // Events carrying a docId that matches no registered or active document are dropped with
        // no error.
        NativeDocument document = getDocument(docId);
        if (document == null) {
            return;
        }

        switch (eventType) {
            // Event 5 is the only float event acted on, and both floats go unchanged to onMovedBy.
            // Every other code falls through to the empty default.
            case 5:
                document.onMovedBy(arg1, arg2);
                break;
            default:
            	break;
        }
    }
    
    @Override
    public void onNativeEvent(int eventType, int docId, int arg1, int arg2) {
        // document created event goes to the document being opened
        if (eventType == 44) {
            // This branch runs before the lookup because the incoming docId is not yet matched by
            // any document. open assigns activeDocument before it calls the native open, so the id
            // reaches the document being opened as long as no other document became active in
            // between. activeDocument must be non-null here.
            activeDocument.onDocumentCreated(docId);
            return;
        }
        
        // Every event other than 44 needs a registered or active document whose current docId
        // equals the one in the event; otherwise the event is ignored.
        NativeDocument document = getDocument(docId);
        if (document == null) {
            return;
        }

        switch (eventType) {
            case 4:
                document.onRendered();
                break;
            case 21:
                document.onPositionSelected();
                break;
            case 12:
                document.onMoved();
                break;
            case 8:
                document.onZoomChanged();
                break;
            case 22:
                document.onDocumentModified();
                break;
            case 42:
                document.onPasted();
                break;
            case 15:
                // Only the exact value 1 maps to true. For example, arg1 = 1 gives true, while 0,
                // 2 or -1 give false. arg2 is ignored for this event and for event 16.
                document.onNextTextSearchItem(arg1 == 1 ? true : false);
                break;
            case 16:
                document.onPreviousTextSearchItem(arg1 == 1 ? true : false);
                break;
            case 13:
                document.onTextSearchSucessed();
                break;
            case 14:
                document.onTextSearchFailed();
                break;
            case 27:
                document.onDrawingCached();
            	break;
            case 35:
                // The mapping is the reverse of the search events: arg1 = 0 gives true, and any
                // other value such as 1 gives false. arg2 is passed through untouched.
                document.onUndoRedo(arg1 == 0 ? true : false, arg2);
                break;
            case 34:
                // Both ints are passed unchanged, in the same order.
                document.onActionErrorHappened(arg1, arg2);
                break;
            case 43:
                document.onHyperlinkRemoved();
                break;
            // main filter events
            case 0:
                // Events 0 to 2 and 23 to 25 share the same three handlers. The first argument, 0
                // for this group and 1 for the next, tells the handler which group fired, and
                // docId is passed again alongside arg1 and arg2.
                document.onFilterStarted(0, arg1, docId, arg2);
                break;
            case 1:
                document.onFiltering(0, arg1, docId, arg2);
                break;
            case 2:
                document.onFilterEnded(0, arg1, docId, arg2);
                break;
            // image filter events
            case 23:
                // Same argument order as events 0 to 2, with group value 1 in place of 0.
                document.onFilterStarted(1, arg1, docId, arg2);
                break;
            case 24:
                document.onFiltering(1, arg1, docId, arg2);
                break;
            case 25:
                document.onFilterEnded(1, arg1, docId, arg2);
                break;
            case 32:
                document.onChartLoading();
                break;
            case 33:
                document.onChartLoaded();
                break;
            case 45:
            	document.onLowNativeMemory();
            	break;
            // Any code not listed, including 5 and codes added later on the native side, is
            // ignored without error.
            default:
            	break;
        }
    }

    /**
     * Bookkeeping is done before the native call: the document is registered, made active and its
     * type cached. Only docType reaches the native open and no docId is passed, because the new id
     * comes back later through event 44.
     */
    public void open(NativeDocument document, String filePath, String resPath, int width, String password,
            String type, boolean isPreview) {
        // contains relies on equals, so opening the same document object again does not add a
        // second entry, but it still becomes active and the native open runs again.
        if (!documents.contains(document)) {
            documents.add(document);
        }
        activeDocument = document;
        activeDocType = document.getDocType();
        // Calls getDocType again rather than reading activeDocType, which holds the same value at
        // this point.
        open(document.getDocType(), filePath, resPath, width, password, type, isPreview);
    }

    /**
     * Like every wrapper down to getFileType, this reads the document's current type and id and
     * forwards them to the native overload of the same name. The result, if any, comes straight
     * from native code.
     */
    public boolean moveBy(NativeDocument document, float xDir, float yDir) {
        return moveBy(document.getDocType(), document.getDocId(), xDir, yDir);
    }

    public void changeZoom(NativeDocument document, float rate) {
        changeZoom(document.getDocType(), document.getDocId(), rate);
    }
    
    /**
     * The load state is reset to 0 first, and then the native close gets the document's current
     * id. Only after that is the document removed from the list, so getDocument stops finding it.
     * The active document is cleared only when it is this exact object.
     */
    public void close(NativeDocument document) {
        document.setLoadState(0);
        close(document.getDocType(), document.getDocId());
        documents.remove(document);
        if (document == activeDocument) {
            activeDocument = null;
        }
    }

    /**
     * The Position must be non-null; its x and y fields are unpacked into two floats for the
     * native moveTo.
     */
    public void moveTo(NativeDocument document, Position position) {
        moveTo(document.getDocType(), document.getDocId(), position.x, position.y);
    }

    public String getTitle(NativeDocument document) {
        return getTitle(document.getDocType(), document.getDocId());
    }

    public float getZoom(NativeDocument document) {
        return getZoom(document.getDocType(), document.getDocId());
    }

    /**
     * The Position returned here comes from the native getPosition. The two-argument overload
     * below instead passes the caller's own Position object.
     */
    public Position getPosition(NativeDocument document) {
        return getPosition(document.getDocType(), document.getDocId());
    }

    /**
     * Forwards to the native getPosition2, which has a different name, and returns its boolean,
     * leaving the caller's Position object in the caller's hands.
     */
    public boolean getPosition(NativeDocument document, Position position) {
        return getPosition2(document.getDocType(), document.getDocId(), position);
    }

    public int getFontSize(NativeDocument document) {
        return getFontSize(document.getDocType(), document.getDocId());
    }

    public void setFontName(NativeDocument document, String name) {
        setFontName(document.getDocType(), document.getDocId(), name);
    }

    public void setFontSize(NativeDocument document, int sizeType) {
        setFontSize(document.getDocType(), document.getDocId(), sizeType);
    }

    public void setFontBold(NativeDocument document, boolean isBold) {
        setFontBold(document.getDocType(), document.getDocId(), isBold);
    }

    public void setFontItalic(NativeDocument document, boolean isItalic) {
        setFontItalic(document.getDocType(), document.getDocId(), isItalic);
    }

    public void setFontColor(NativeDocument document, int colorType) {
        setFontColor(document.getDocType(), document.getDocId(), colorType);
    }

    public void setBackgroundColor(NativeDocument document, int colorType) {
        setBackgroundColor(document.getDocType(), document.getDocId(), colorType);
    }

    public void search(NativeDocument document, String keyword) {
        search(document.getDocType(), document.getDocId(), keyword);
    }

    public void nextSearchItem(NativeDocument document) {
        nextSearchItem(document.getDocType(), document.getDocId());
    }

    public void previousSearchItem(NativeDocument document) {
        previousSearchItem(document.getDocType(), document.getDocId());
    }

    public void deleteSearchResult(NativeDocument document) {
        deleteSearchResult(document.getDocType(), document.getDocId());
    }

    public void stopBackgroundJob(NativeDocument document) {
        stopBackgroundJob(document.getDocType(), document.getDocId());
    }

    public void pauseBackgroundJob(NativeDocument document) {
        pauseBackgroundJob(document.getDocType(), document.getDocId());
    }

    public void resumeBackgroundJob(NativeDocument document) {
        resumeBackgroundJob(document.getDocType(), document.getDocId());
    }

    /**
     * Only the document's type is forwarded. The native getFileType takes a file path and no
     * docId, so the document need not have been opened.
     */
    public int getFileType(NativeDocument document, String filePath) {
        return getFileType(document.getDocType(), filePath);
    }

    /**
     * Gets active document
     * 
     * @return active document
     */
    public NativeDocument getActiveDocument() {
        // Returns null before any open or setActiveDocument call and after the active document has
        // been closed.
        return activeDocument;
    }

    /**
     * Gets a document which is not opened yet.
     * 
     * @return a document with a negative docid, or the active document if there is none
     */
    protected NativeDocument getEmptyDocument() {
        // Returns the first document in list order whose id is negative. For example, with ids [3,
        // -1, -1] the second element is returned; with ids [3, 7] there is no match and
        // activeDocument is returned, which may be null.
        for (Iterator itr = documents.iterator(); itr.hasNext();) {
            NativeDocument document = (NativeDocument) itr.next();
            if (document.getDocId() < 0) {
                return document;
            }
        }
        return activeDocument;
    }

    protected NativeDocument getDocument(int docId) {
        // Fast path: the active document is checked first, even when it was set through
        // setActiveDocument and never added to the list.
        if (activeDocument != null && docId == activeDocument.getDocId()) {
            return activeDocument;
        } else {
            // Linear scan in insertion order, so if two documents share an id the first one wins.
            // Negative ids are not excluded, so docId -1 can match a document that is not opened
            // yet.
            for (Iterator itr = documents.iterator(); itr.hasNext();) {
                NativeDocument document = (NativeDocument) itr.next();
                if (docId == document.getDocId()) {
                    return document;
                }
            }
        }
        return null;
    }

    public int getDocumentsSize() {
        // Counts the Java-side list only. The native getDocumentOpenCount below is a separate
        // query with its own answer.
        return documents.size();
    }

    // ///////////////////////////////////////////////////////////////////////////
    // native function
    // ///////////////////////////////////////////////////////////////////////////
    
    public native boolean compressPictures(int docType, int docId, boolean qualityChecked,
            boolean qualityHigh, boolean convertMDPI);
    
    /**
     * Private, so it is reached only through open(NativeDocument, ...), which keeps the list and
     * the active document updated.
     */
    private native void open(int docType, String filePath, String resPath, int width,
            String password, String type, boolean isPreview);

    /**
     * Unlike open, this native entry is public and takes a docId. It does not touch the documents
     * list or activeDocument.
     */
    public native void load(int docType, int docId, int arg, String filePath, String resPath, String password,
            boolean isPreview);

    /**
     * Also public, so a direct call skips what close(NativeDocument) adds: the setLoadState(0)
     * call, removal from the list and clearing of activeDocument.
     */
    public native void close(int docType, int docId);

    public native void onSizeChanged(int docType, int docId, int w, int h);

    public native boolean informPosition(int docType, int docId, float xPos, float yPos, boolean up,
            boolean right, boolean bottom);

    public native boolean checkHyperlink(int docType, int docId, float xPos, float yPos);

    public native void navigate(int docType, int docId, int lastId, boolean historyBack, boolean historyForward);

    public native void setMode(int docType, int docId, int mode);

    public native int getMode(int docType, int docId);

    /**
     * This and the other private natives with a same-named public wrapper are reachable only
     * through wrappers that take a NativeDocument.
     */
    private native boolean moveBy(int docType, int docId, float xDir, float yDir);

    private native void moveTo(int docType, int docId, float xPos, float yPos);

    private native String getTitle(int docType, int docId);

    private native float getZoom(int docType, int docId);

    private native Position getPosition(int docType, int docId);

    private native boolean getPosition2(int docType, int docId, Position position);

    /**
     * Public as well as wrapped, so callers may pass raw docType and docId or a NativeDocument;
     * both paths reach this same method.
     */
    public native void changeZoom(int docType, int docId, float rate);

    private native void search(int docType, int docId, String keyword);

    private native void nextSearchItem(int docType, int docId);

    private native void previousSearchItem(int docType, int docId);

    private native void deleteSearchResult(int docType, int docId);

    /**
     * Has no document-based wrapper; callers pass docType, docId and a type int directly.
     */
    public native String[] getFontNames(int docType, int docId, int type);

    private native int getFontSize(int docType, int docId);

    private native void setFontName(int docType, int docId, String name);

    private native void setFontSize(int docType, int docId, int sizeType);

    private native void setFontBold(int docType, int docId, boolean isBold);

    private native void setFontItalic(int docType, int docId, boolean isItalic);

    private native void setFontColor(int docType, int docId, int colorType);

    private native void setBackgroundColor(int docType, int docId, int colorType);
    
    public native int getDocumentBackgroundColor(int docType, int docId);
    public native int getDocumentViewBackgroundColor(int docType, int docId);
    public native void setDocumentViewBackgroundColor(int docType, int docId, int colorType);

    public native void visitHyperlink(int docType, int docId);

    private native void stopBackgroundJob(int docType, int docId);

    private native void pauseBackgroundJob(int docType, int docId);

    private native void resumeBackgroundJob(int docType, int docId);
    
    /**
     * Public with no wrapper. It is separate from stopBackgroundJob, which can only be reached
     * through its wrapper.
     */
    public native void requestStopFiltering(int docType, int docId);  
    
    /**
     * Checks whether document can be previewed or not
     */
    public native boolean canDocumentBePreviewed(int docType, int docId);
    
    /**
     * Takes no docId, like isLargeFile, so it can be asked before any document id exists.
     */
    private native int getFileType(int docType, String filePath);

    public native void setUndoMode(int docType, int docId, boolean enable);

    public native void setMainUndoMode(int docType, int docId, boolean enable);

    public native int getUndoCount(int docType, int docId);

    public native void undo(int docType, int docId, int undoCount, boolean isNative);

    public native void redo(int docType, int docId, int redoCount, boolean isNative);

    /**
     * Takes no document arguments, and nothing in this class clears documents or activeDocument
     * when it is called.
     */
    public native void unload();

    public native String[][] getChartData(int docType, int docId);

    public native void setChartData(int docType, int docId, String[][] data);

    public native void cloneChartData(int docType, int docId, int headerRows, int headerCols,
            int rowIndexes);

    /**
     * Returns a raw ArrayList created by native code; element types are not declared on the Java
     * side.
     */
    public native ArrayList getUndoableActionEditList(int docType, int docId);
    public native void setPreviewUndoMode(int docType, int docId);
    public native boolean isPreviewUndoMode(int docType, int docId);


    public native void setApplicationLocale(String locale);
    public native void setSystemLocale(String locale);
    public native void setUILocale(String locale);

    /**
     * Sets all three locale strings in one call, while the three setters above each set one of
     * them.
     */
    public native void setLocale(String sys, String app, String locale);

    public native void setApplicationName(String name);

    public native void setFileStoragePath(String path);

    public native void setConstantFileStoragePath(String path);


    public native void setDisplayComment(int docType, int docId, boolean displayComment);
    public native void setDisplaySelection(int docType, int docId, boolean displaySelection);
    /**
     * Takes a caller-supplied ScrollInfo. A freshly built ScrollInfo starts with both position
     * ratios at 0 and both size ratios at 1, and the boolean result comes from native code.
     */
    public native boolean getScrollInfo(int docType, int docId, ScrollInfo sInfo);
    /**
     * Like getCaretBounds, it takes a caller-allocated Bounds object and returns nothing.
     */
    public native void getModifiedBounds(int docType, int docId, Bounds bounds);
    public native void setDisplayCaret(int docType, int docId, boolean displayCaret);
    public native void setCaretBlink(int docType, int docId, boolean blink);
    public native void getCaretBounds(int docType, int docId, Bounds bounds);
    public native void selectPosition(int docType, int docId);
    public native void selectParagraph(int docType, int docId);
    public native void copyContents(int docType, int docId);
    
    public native int saveAsPDF(int docType, int docId, String arg, int width, int quality, boolean keepPPT);
    
    /**
     * The page range is passed as an int array, while saveAsPDF takes width and quality ints
     * instead.
     */
    public native int saveAsPDFPage(int docType, int docId, String path, int[] pageRange, boolean keepSlideOrMemo);
    
    public native int getDocumentOpenCount();
    
    public native void cutContents(int docType, int docId);
    /**
     * Takes docType, a path, a size and a flag but no docId, so it can be called before a document
     * is opened.
     */
    public native boolean isLargeFile(int docType, String filePath, int fileSize, int flag);
    
    
    /**
     * The editMode flag is passed through, as in updateHyperlink and insertHyperlink.
     */
    public native HyperlinkInfo getHyperlinkInfo(int docType, int docId, boolean editMode);

    public native boolean isComposingText(int docType, int docId);

    public native void updateHyperlink(int docType, int docId, boolean editMode, String fileName,
            String bookMarkName, String linkText);
    public native void insertHyperlink(int docType, int docId, boolean editMode, String fileName,
            String bookMarkName, String linkText);
    public native void deleteHyperlink(int docType, int docId);

    /**
     * Takes docType and a bookmark string but no docId, unlike most document natives.
     */
    public native void moveToBookmark(int docType, String bookmark);
    
    
    /**
     * The parameters are named mDocType2 and mDocid but keep the usual order of type first, then
     * id.
     */
    public native boolean isHyperlink(int mDocType2, int mDocid);
    
    /**
     * The rectangle is typed as Object, so the Java compiler cannot check what is passed; the
     * object must be whatever the native side expects.
     */
    public native boolean getChartSeriesChangeColorTileImage(int docType, int docId, Object dirtyRect, int width, int height, int arg, int arg1);
    
    public native boolean getChartQuickLayoutTileImage(int docType, int docId, Object dirtyRect, int tileWidth, int tileHeight, int selectedStyle);
    
    public native boolean getChartStyleTileImage(int docType, int docId, Object dirtyRect, int tileWidth, int tileHeight, int selectedStyle);
    
    /**
     * Chart editing
     */
    
    public native boolean changeChartType(int docType, int docId, int chartId, int changeType);
    
    public native void changeChartStyle(int docType, int docId, int changeStyle);
    
    public native void changeChartLayout(int docType, int docId, int selectedStyle);
    public native void changeChartElement(int docType, int docId, int selectedMode);
    public native void changeChartFormat(int docType, int docId);
    
    
    public native void changeChartColor(int docType, int docId,int colorType, int selectedStyle);    

    /**
     * docType2 here and in the following shape methods sits in the same first position as docType
     * elsewhere.
     */
    public native void addTextInShape(int docType2, int docId);
   
    public native void editTextInShape(int docType2, int docId);
    
    public native void distributeShape(int docType2, int docId,  int selectedMode);
    
    public native void alignShape(int docType2, int docId,  int align, int selectedMode);
   
    public native void goToWhatNumber(int docType2, int docId,  int selectedMode, int fieldId, int pageRef);
    
    /**
     * Process-wide setting with no document arguments. pasteContents separately takes its own
     * clipboard file path.
     */
    public native void setClipboardPath(String clipboardPath);
    
    public native void copyFormat(int docType, int docId);
    public native void pasteFormat(int docType, int docId);
    public native void changeFontName(int docType, int docId,String fontText);
    public native void changeFontSize(int docType, int docId,float fontSize);
    public native void changeBold(int docType, int docId,boolean boldValue);
    public native void changeItalic(int docType, int docId,boolean italicValue);
    public native void changeDoubleStrike(int docType, int docId,boolean doubleStrikeValue);
    
    /**
     * Unlike the boolean toggles around it, underline takes an int value, a word-only flag and a
     * color.
     */
    public native void changeUnderline(int docType, int docId,int underlineValue, boolean isWord, int color);
    public native void changeStrike(int docType,int docId, boolean strikeValue);
    public native void changeShadow(int docType, int docId,boolean isShadow);
    public native void changeEmboss(int docType, int docId,boolean isEmboss);
    public native void changeOutline(int docType,int docId, boolean isOutline);
    public native void changeImprint(int docType,int docId, boolean isImprint);
    public native void changeAllCaps(int docType,int docId, boolean isCaps);
    public native void changeSmallCaps(int docType,int docId, boolean isCaps);
    public native void changeVertAlign(int docType, int docId,int vertValue);
    public native void changeEmphasis(int docType, int docId,int emphasisValue);
    public native void changeFontSpacing(int docType, int docId,float fontSize);
    public native void changeFontWidth(int docType, int docId,float fontSize);
    public native void changeFontPosition(int docType, int docId,float fontSize);
    /**
     * The increase and decrease size pair takes float amounts, while the spacing, width and
     * position pairs below take int steps.
     */
    public native void increaseFontSize(int docType, int docId,float incSize);
    public native void decreaseFontSize(int docType, int docId,float decSize);
    public native void increaseFontSpacing(int docType, int docId,int step);
    public native void decreaseFontSpacing(int docType, int docId,int step);
    public native void increaseFontWidth(int docType, int docId,int step);
    public native void decreaseFontWidth(int docType, int docId,int step);
    public native void increaseFontPosition(int docType, int docId,int step);
    public native void decreaseFontPosition(int docType, int docId,int step);
    /**
     * Takes an isAuto flag next to the color int, so one call can choose automatic color or an
     * explicit value.
     */
    public native void changeFontColor(int docType, int docId,boolean isAuto, int fontColor);
    
    public native void changeHighlightColor(int docType, int docId,int highlightColor);
    
    
    
    public native void changeParagraphDirection(int docType, int docId,boolean direction);

    public native void changeParagraphAlign(int docType, int docId,int align);
    /**
     * Before and after spacing take the same three ints: spacing, amount and unit.
     */
    public native void changeParagraphSpacingBefore(int docType, int docId,int spacing,int amount, int unit);
    public native void changeParagraphSpacingAfter(int docType, int docId,int spacing,int amount, int unit);
    public native void changeParagraphSpacingLine(int docType, int docId,int spacing,int value);
    public native void changeMargin(int docType, int docId , int left, int top, int right);
    public native void changeDisplayFormattingMarks(int docType, int docId,int align);
    
    public native void indent(int docType, int docId);
    public native void outdent(int docType, int docId);
    public native void selectWord(int docType, int docId);


    public native boolean isCaretVisible(int docType, int docId);

    public native boolean hasWritePassword(int docType, int docId);

    public native boolean password(int docType, int docId, String pwd, int type);

    /**
     * Returns nothing, so Java gets no direct success result from this call.
     */
    public native void save(int docType, int docId, String filePath, int fileType);
       
        
    /**
     * The paste type int and the clipboard file path are both forwarded unchanged.
     */
    public native void pasteContents(int docType, int docId, int pasteType, String clipboardFilePath);
    public native void selectAll(int docType, int docId);

    public native void insertText(int docType, int docId, String text);
    /**
     * Returns a boolean from native code, unlike insertText, which returns nothing.
     */
    public native boolean removeText(int docType, int docId);

    
    /**
     * Width and height are passed with the file path.
     */
    public native void insertPicture(int docType, int docId, String filePath, int width, int height);
    public native void insertAutoShape(int docType, int docId, int shapeType);
    public native void insertTextbox(int docType, int docId, int textType);
    public native void insertChart(int docType2, int docId, int chartType);
    
    public native void updateChart(int docType, int docId, int chartType);
    
    /**
     * Overloads the one-string setSystemLocale through a different signature; this form takes a
     * document and a read_only flag.
     */
    public native void setSystemLocale(int docType, int docId, boolean read_only);
    
    /**
     * Image effects and shape formatting
     */
    public native void changeImageEffectsBiLevelDefault(int docType, int docId);
    /**
     * BiLevel has a default form with no value and this form with a brightness int.
     */
    public native void changeImageEffectsBiLevel(int docType, int docId, int brightness);
    public native void changeImageEffectsGrayscale(int docType, int docId);
    public native void changeImageEffectsLuminance(int docType, int docId, int brightness, int contrast);
    
    public native void changeImageEffectsDuotone(int docType, int docId, int color1, int color2);
    
    /**
     * Duotone has an explicit two-color form and this form that takes a single type index.
     */
    public native void changeImageEffectsDuotoneByIndex(int docType, int docId, int type);
    
    public native void changeImageEffectsSepia(int docType, int docId);
    
    public native void changeImageEffect(int docType, int docId, int type, int color);
    
    public native void changePicture(int docType2, int docId, String filePath);
    /**
     * Source rectangle edges are floats, and the absolute flag is forwarded unchanged. The boolean
     * result comes from native code.
     */
    public native boolean changeImageSourceRectangle(int docType, int docId, float left, float top, float right, float bottom, boolean absolute);
    public native void changeImageStyle(int docType, int docId, int type);
    public native void clearImageEffects(int docType, int docId);
    public native void changeShapeReflection(int docType, int docId, float left, int top, float right);
    /**
     * Each shape effect comes in up to three forms: explicit parameters, a ByIndex form taking one
     * int, and a clear form with only docType and docId.
     */
    public native void changeShapeReflectionByIndex(int docType, int docId, int type);
    public native void clearShapeReflection(int docType, int docId);
    public native void changeShapeGlow(int docType, int docId, int color, float size);
    public native void changeShapeGlowByIndex(int docType, int docId, int type);
    public native void clearShapeGlow(int docType, int docId);
    public native void changeShapeSoftEdge(int docType, int docId, float left);
    public native void changeShapeSoftEdgeByIndex(int docType, int docId, int type);
    public native void clearShapeSoftEdge(int docType, int docId);
    public native void changeShapeInnerShadow(int docType, int docId, int left, float top, float right, int color);
    public native void changeShapeInnerShadowByIndex(int docType, int docId, int type);
    public native void clearShapeInnerShadow(int docType, int docId);
    public native void changeShapeStyle(int docType, int docId, int type);
    public native void changeShapePresetStyle(int docType, int docId, int type);
  

    /**
     * The explicit outer-shadow form takes ten values after the document pair, far more than the
     * inner-shadow form.
     */
    public native void changeShapeOuterShadow(int docType, int docId, int left, float top, float right, int color, int type2, int type3, int type4, boolean value);
    public native void changeShapeOuterShadowByIndex(int docType, int docId, int type);
    public native void clearShapeOuterShadow(int docType, int docId);

    
    
    public native void changeShapeLockAspectRatio(int docType, int docId, boolean isLock);
    
    /**
     * Bevels have separate top and bottom index setters that share a single clearShapeBevel.
     */
    public native void changeShapeBottomBevelByIndex(int docType, int docId, int type);
    
    public native void changeShapeTopBevelByIndex(int docType, int docId, int type);
    
    public native void clearShapeBevel(int docType, int docId);
    
    public native void changeShapeFillColor(int docType, int docId, int type);
    
    public native void changeShapeFillImage(int docType, int docId, String filePath);
    
    /**
     * The Ex variant takes two type ints, while changeShapeFillGradientByIndex below takes three.
     */
    public native void changeShapeFillGradientByIndexEx(int docType, int docId, int type, int type2);
    
    public native void changeShapeFillGradientByIndex(int docType, int docId, int type, int type2, int type3);
    public native void changeShapeFillGradientStopsByIndex(int docType, int docId, int type);
    
    public native void changeShapeFillLinearGradient(int docType, int docId, int type, boolean rotate);
    
    public native void clearShapeFill(int docType, int docId);
    
    public native void changeShapeLineColor(int docType, int docId, int type);
    
    public native void changeShapeLineGradientByIndex(int docType, int docId, int type, int type2);

    public native void changeShapeLineGradientStopsByIndex(int docType, int docId, int type);
    
    public native void changeShapeLineLinearGradient(int docType, int docId, int type, boolean rotate);
    
    /**
     * Line style, like the arrow setters below, is given as several int codes.
     */
    public native void changeShapeLineStyle(int docType, int docId, int type, int type2, int type3);
    
    
    public native void changeShapeLineWidth(int docType, int docId, float width);
    
    public native void changeShapeLineEnd(int docType, int docId, int type, int type2);
    
    public native void changeShapeLineEndArrow(int docType, int docId, int type, int type2, int type3);
    
    public native void changeShapeLineStartArrow(int docType, int docId, int type, int type2, int type3);

    /**
     * Sets both arrow ends in one call, with three ints for each end, matching the separate start
     * and end arrow methods.
     */
    public native void changeShapeLinePairArrow(int docType, int docId, int type, int type2, int type3, int type4, int type5, int type6);
    
    
    public native void clearShapeLine(int docType, int docId);
    
    /**
     * Another untyped Object parameter, whose expected class is set by the native side.
     */
    public native void getChartTitleProperty(int docType, int docId, Object dirtyRect, int type5);
    
    public native void insertScribbleShape(int docType, int docId, float x, float y, String type2, int type3, boolean value);
    /**
     * Extends insertScribbleShape with stroke color, stroke width, a fill flag and extra trailing
     * values.
     */
    public native void insertScribbleShapeEx(int docType, int docId, float x, float y, String type2, int type3, int strokeColor, float strokeWidth, boolean useFill, boolean value, boolean arg8, int value1);

    /**
     * These functions are for chart.
     */
    public native void setChartAxis(int docType, int docId, int arg0, Object arg1);
    /**
     * The legend setter takes one Object argument, while axis and data label setters also take an
     * int before the Object.
     */
    public native void setChartLegend(int docType, int docId, Object arg0);
    /**
     * Returns a boolean status for the element selected by the int argument.
     */
    public native boolean getChartElementStatus(int docType2, int docId, int arg0);
    public native void setChartDataLabel(int docType, int docId, int arg0, Object arg1);
    public native void setChartTitleProperty(int docType, int docId, Object arg0, int arg1);
    /**
     * Takes only the document pair; the data being switched comes from the native side.
     */
    public native void switchChartRowColumnData(int docType, int docId);
    
}
