/*
 * Declares what a document object must provide: getters and setters for an id, a load state and a
 * Position, a fixed document type, and on-prefixed callbacks for rendering, moving, editing,
 * search, undo/redo, charts, filtering, errors and low memory. Its int constants form three groups
 * (filter direction, load state, document type), and Mode adds viewer, editor and invisible-UI
 * codes.
 */
package com.tf.ni;

/**
 * INativeDocument
 */
public interface NativeDocument {

    /** The filter open. */
    public static int FILTER_OPEN = 0;

    /** The filter save. */
    public static int FILTER_SAVE = 1;


    //Document is empty.
    /** The document empty. */
    public static int DOCUMENT_EMPTY = 0;

    //Document is opening.
    /** The document opening. */
    public static int DOCUMENT_OPENING = 1;

    //Document is opened.
    /** The document opened. */
    public static int DOCUMENT_OPENED = 2;

    //Document is being reopened.
    /** The document reopen. */
    public static int DOCUMENT_REOPEN = 3;


    /**
     * Document type codes reuse the values 0 to 2 from the other groups, so a bare int only makes
     * sense with its group known.
     */
    public static int TYPE_WRITE = 0;

    /** The type calc. */
    public static int TYPE_CALC = 1;

    /** The type show. */
    public static int TYPE_SHOW = 2;


    public int getDocId();

    public void setDocId(int id);

    public int getLoadState();

    /**
     * The plain int parameter does not limit state to the DOCUMENT_ values.
     */
    public void setLoadState(int state);

    public int getDocType();

    public void onPositionSelected();

    public void onRendered();

    public void onMoved();

    public void onDocumentModified();

    public void onDocumentCreated(int style);

    public void onPasted();

    public void onHyperlinkRemoved();

    public void onZoomChanged();

    public void onNextTextSearchItem(boolean b);

    public void onPreviousTextSearchItem(boolean b);

    public void onTextSearchSucessed();

    public void onTextSearchFailed();

    public void onUndoRedo(boolean b, int id);

    public void onChartLoading();

    public void onChartLoaded();

    public void onDrawingCached();

    public void onMovedBy(float x, float y);

    public Position getPosition();

    public void setPosition(Position campos);

    public void onActionErrorHappened(int actionId, int errorId);

    public void onLowNativeMemory();

    public void onFilterStarted(int i1, int i2, int i3, int i4);

    public void onFiltering(int i1, int i2, int i3, int i4);

    public void onFilterEnded(int i1, int i2, int i3, int i4);

    /**
     * As a member of an interface, Mode is implicitly public and static.
     */
    class Mode {
        public static final int VIEWER = 0;
        public static final int EDITOR = 1;
        public static final int INVISIBLE_UI = 2;
    }
}
