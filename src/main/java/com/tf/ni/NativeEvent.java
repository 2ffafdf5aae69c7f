package com.tf.ni;

/**
 * The Interface NativeEvent.
 */
public interface NativeEvent {

    //Value Layout Events(0-1)
    /** The value layout ended by interrupt. */
    public static int EVENT_VALUE_LAYOUT_ENDED_BY_INTERRUPT = 0;

    /** The value layout ended normally. */
    public static int EVENT_VALUE_LAYOUT_ENDED = 1;

    //Document Events(0-25)
    /** The document begin opening. */
    public static int EVENT_DOCUMENT_BEGIN_OPENING = 0;

    /** The document opening. */
    public static int EVENT_DOCUMENT_OPENING = 1;

    /** The document opened. */
    public static int EVENT_DOCUMENT_OPENED = 2;

    /** The document closed. */
    public static int EVENT_DOCUMENT_CLOSED = 3;

    /** The document rendered. */
    public static int EVENT_DOCUMENT_RENDERED = 4;

    /** The document moved by. */
    public static int EVENT_DOCUMENT_MOVED_BY = 5;

    /** The document moved to. */
    public static int EVENT_DOCUMENT_MOVED_TO = 6;

    /** The frame resized. */
    public static int EVENT_FRAME_RESIZED = 7;

    /** The zoom changed. */
    public static int EVENT_ZOOM_CHANGED = 8;

    /** The sheet changed. */
    public static int EVENT_SHEET_CHANGED = 9;

    /** The document calculating. */
    public static int EVENT_DOCUMENT_CALCULATING = 10;

    /** The document calculated. */
    public static int EVENT_DOCUMENT_CALCULATED = 11;

    /** The document moved. */
    public static int EVENT_DOCUMENT_MOVED = 12;

    /** The document text search succeed. */
    public static int EVENT_DOCUMENT_TEXT_SEARCH_SUCCEED = 13;

    /** The document text search failed. */
    public static int EVENT_DOCUMENT_TEXT_SEARCH_FAILED = 14;

    /** The document next search item. */
    public static int EVENT_DOCUMENT_NEXT_SEARCH_ITEM = 15;

    /** The document previous search item. */
    public static int EVENT_DOCUMENT_PREVIOUS_SEARCH_ITEM = 16;

    //Page Layout Events(17-19)
    /** The layout started. */
    public static int EVENT_LAYOUT_STARTED = 17;

    /** The layouting. */
    public static int EVENT_LAYOUTING = 18;

    /** The layout ended. */
    public static int EVENT_LAYOUT_ENDED = 19;

    /** The page changed. */
    public static int EVENT_PAGE_CHANGED = 20;

    /** The position selected. */
    public static int EVENT_POSITION_SELECTED = 21;

    /** The document modified. */
    public static int EVENT_DOCUMENT_MODIFIED = 22;

    /** The document begin saving. */
    public static int EVENT_DOCUMENT_BEGIN_SAVING = 23;

    /** The document saving. */
    public static int EVENT_DOCUMENT_SAVING = 24;

    /** The document saved. */
    public static int EVENT_DOCUMENT_SAVED = 25;

    //Drawing Events(26-27)
    /** The drawing caching. */
    public static int EVENT_DRAWING_CACHING = 26;

    /** The drawing cached. */
    public static int EVENT_DRAWING_CACHED = 27;

    //Find-Replace Events(28-29)
    /** The find started. */
    public static int EVENT_FIND_STARTED = 28;

    /** The find ended. */
    public static int EVENT_FIND_ENDED = 29;

    //Chart Events(30-33)
    /** The chart inserted. */
    public static int EVENT_CHART_INSERTED = 30;

    /** The chart cloned. */
    public static int EVENT_CHART_CLONED = 31;

    /** The chart loading. */
    public static int EVENT_CHART_LOADING = 32;

    /** The chart loaded. */
    public static int EVENT_CHART_LOADED = 33;

    /** The action error happened. */
    public static int EVENT_ACTION_ERROR_HAPPENED = 34;

    //Internal Events(35-36)
    /** The undo / redo event. */
    public static int EVENT_UNDO_REDO = 35;

    /** The ready internal clip. */
    public static int EVENT_READY_INTERNAL_CLIP = 36;

    //Shape Events(37-41)
    /** The shape inserted. */
    public static int EVENT_SHAPE_INSERTED = 37;

    /** The shape changed. */
    public static int EVENT_SHAPE_CHANGED = 38;

    /** The shape grouped. */
    public static int EVENT_SHAPE_GROUPED = 39;

    /** The shape ungrouped. */
    public static int EVENT_SHAPE_UNGROUPED = 40;

    /** The shape selected. */
    public static int EVENT_SHAPE_SELECTED = 41;

    /** The pasted. */
    public static int EVENT_PASTED = 42;

    /** The hyperlink removed. */
    public static int EVENT_HYPERLINK_REMOVED = 43;

    /** The document created. */
    public static int EVENT_DOCUMENT_CREATED = 44;

    /** The low memory. */
    public static int EVENT_LOW_MEMORY = 45;

    /** The replace started. */
    public static int EVENT_REPLACE_STARTED = 46;

    /** The replace ended. */
    public static int EVENT_REPLACE_ENDED = 47;


}
