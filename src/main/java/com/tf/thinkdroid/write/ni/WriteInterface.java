/*
 * Connects a word-processing editor's Java side to a native engine in both directions. Native code
 * calls one of the two onNativeEvent overloads with an integer event type and integer parameters.
 * Except for the document-created event, the first parameter is used to look up a WriteDocument,
 * and the remaining values go to one document callback chosen by the event type. Going the other
 * way, the class declares a large set of native entry points whose bodies are loaded from a native
 * library. Each entry point takes an integer document id, and callers reach layout either with a
 * raw id or through a WriteDocument wrapper that reads the id for them. The lookup overrides
 * narrow the superclass's results to WriteDocument, so the callbacks can be invoked without casts.
 */
package com.tf.thinkdroid.write.ni;

import android.graphics.Bitmap;

import com.tf.ni.Bounds;
import com.tf.ni.Range;
import com.tf.thinkdroid.ni.AndroidInterface;
import com.tf.thinkdroid.write.ni.preferences.WriteNativePreferences;
import com.tf.thinkdroid.write.ni.ui.CellFormatStatus;
import com.tf.thinkdroid.write.ni.ui.CommentInfo;
import com.tf.thinkdroid.write.ni.ui.FormatStatus;
import com.tf.thinkdroid.write.ni.ui.PageInfo;
import com.tf.thinkdroid.write.ni.ui.ParagraphFormatStatus;
import com.tf.thinkdroid.write.ni.ui.RunFormatStatus;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.ui.TOCInfo;
import com.tf.thinkdroid.write.ni.ui.TableFormatStatus;
import com.tf.thinkdroid.write.ni.ui.TableTrackerInfo;
import com.tf.thinkdroid.write.ni.util.WaterMarkInfo;

import java.util.ArrayList;

/**
 * Declares no instance fields, so per-document state lives in the superclass and in WriteDocument
 * objects; the methods here only dispatch and declare native calls.
 */
public class WriteInterface extends AndroidInterface {

    private static final String TAG = "WriteInterface";
    private static final boolean DEBUG = false;

    /**
     * Supplies the superclass hook with the fixed value 0, so every instance reports the same type
     * code no matter which document is active.
     */
    @Override
    protected int getDocType() {
        return 0;
    }

    /**
     * Narrows the superclass lookup with a cast; a null result passes through the cast unchanged,
     * but a stored document of another class would throw ClassCastException here rather than at
     * the caller.
     */
    @Override
    protected WriteDocument getDocument(int docId) {
        return (WriteDocument) super.getDocument(docId);
    }

    /**
     * Same narrowing as getDocument, applied to whichever document the superclass treats as
     * active; null stays null.
     */
    @Override
    public WriteDocument getActiveDocument() {
        return (WriteDocument) super.getActiveDocument();
    }

    public void onNativeEvent(int eventType, int param1, int param2, int param3, int param4) {
        // Event 44 is handled before any lookup, because the new document cannot be found by id
        // yet; param1 is handed to the superclass's empty document, which takes it over.
        if (eventType == 44) {
            getEmptyDocument().onDocumentCreated(param1);
        } else {
            // An unknown id yields null, and the event is then dropped without error, so late
            // events for a closed document are ignored.
            WriteDocument document = getDocument(param1);
            if (document != null) {
                switch (eventType) {
                    case 18:
                        // In this overload the progress value comes from param3 rather than
                        // param2, and the flag is true only when param4 is exactly 1, so 0, 2 or
                        // -1 all mean false.
                        document.onLayouting(param3, param4 == 1);
                        break;
                    case 19:
                        // Arguments are swapped relative to the four-parameter form, and param3 is
                        // collapsed to a 0/1 flag: for param3 = 5 and param4 = 2 the call becomes
                        // onLayoutEnded(2, 1), and for param3 = 0 it becomes onLayoutEnded(2, 0).
                        document.onLayoutEnded(param4, param3 == 0 ? 0 : 1);
                        break;
                }
            }
        }
    }

    /**
     * Main dispatcher for native events. Each event type maps to one WriteDocument callback, and
     * any unrecognised type is passed on to the superclass, but only after a document was found
     * for param1.
     */
    @Override
    public void onNativeEvent(int eventType, int param1, int param2, int param3) {
        // Same creation shortcut as the five-parameter overload: no lookup happens, and param1
        // goes straight to the empty document.
        if (eventType == 44) {
            getEmptyDocument().onDocumentCreated(param1);
        } else {
            WriteDocument document = getDocument(param1);
            // When no document matches param1, the switch is skipped entirely, so even the default
            // branch and its superclass delegation do not run for unknown ids.
            if (document != null) {
                switch (eventType) {
                    case 17:
                        // Events 17, 18 and 19 form a start, progress and end sequence for layout
                        // of the document found above.
                        document.onLayoutStarted(param2);
                        break;
                    case 18:
                        // Here the progress value is param2 and the flag is param3 == 1, one
                        // position earlier than in the five-parameter overload.
                        document.onLayouting(param2, param3 == 1);
                        break;
                    case 19:
                        // param3 is passed through unchanged here, while the five-parameter
                        // overload reduces it to 0 or 1 first; a value such as 3 therefore reaches
                        // onLayoutEnded as 3 only through this path.
                        document.onLayoutEnded(param2, param3);
                        break;

                    case 20:
                        // Only param2 is forwarded; param3 is ignored for page changes.
                        document.onPageChanged(param2);
                        break;

                    // Chart insert and clone events forward both remaining parameters in their
                    // original order.
                    case 30:
                        document.onChartInserted(param2, param3);
                        break;
                    case 31:
                        document.onChartCloned(param2, param3);
                        break;

                    // Shape events 37 to 41 all have the same shape: each forwards param2 and
                    // param3 unchanged to its own document callback.
                    case 37:
                        document.onShapeInserted(param2, param3);
                        break;
                    case 38:
                        document.onShapeChanged(param2, param3);
                        break;
                    case 39:
                        document.onShapeGrouped(param2, param3);
                        break;
                    case 40:
                        document.onShapeUngrouped(param2, param3);
                        break;
                    case 41:
                        document.onShapeSelected(param2, param3);
                        break;
                    // Event 36 is listed after the shape cases, but case order inside a switch has
                    // no effect on which branch runs.
                    case 36:
                        document.onReadyInternalClip(param2, param3);
                        break;

                    // The replace-start event carries no payload, so param2 and param3 are
                    // discarded; the finish event forwards both.
                    case 46:
                        document.onReplaceStarted();
                        break;
                    case 47:
                        document.onReplaceFinished(param2, param3);
                        break;

                    // Find start forwards only param2, and find finish forwards param2 and param3,
                    // mirroring the replace pair above.
                    case 28:
                        document.onFindStarted(param2);
                        break;
                    case 29:
                        document.onFindFinished(param2, param3);
                        break;

                    // The default branch covers every other event type, and since it is the last
                    // branch it needs no break.
                    default:
                        super.onNativeEvent(eventType, param1, param2, param3);
                }
            }
        }
    }

    /**
     * Convenience overload that reads the id from the document; a null document throws
     * NullPointerException from getDocId before anything reaches native code.
     */
    public void layout(WriteDocument document, boolean bResizeEmpty, int nMode) {
        layout(document.getDocId(), bResizeEmpty, nMode);
    }

    /**
     * Declared native, so the body is bound from a loaded library at first call; calling any of
     * these methods before that library is loaded throws UnsatisfiedLinkError.
     */
    public native void layout(int nDocId, boolean bResizeEmpty, int nMode);

    public native boolean isRevisionViewInsDel(int nDocId);

    /**
     * The Bounds argument is an object reference, so the native side can write into the caller's
     * instance; the only value returned to Java is the boolean.
     */
    public native boolean getPageBounds(int nDocId, int nPage, Bounds bounds);

    public native boolean getLayoutBounds(int nDocId, Bounds bounds);

    public native boolean canUndo(int nDocId);

    public native boolean canRedo(int nDocId);

    // Find
    public native int getFindTotalCount(int nDocId);

    /**
     * Returns nothing, so any result can reach the caller only through the Range object passed in.
     */
    public native void getInformedRange(int nDocId, Range findRange);

    public native void resetFindContext(int nDocId);

    /**
     * A long run of positional booleans whose order must match the native side exactly; swapping
     * two adjacent flags still compiles but changes the search silently.
     */
    public native boolean replaceText(int nDocId, int tabIndex, int type,
        String strFind, int forwardDirection, int nStartPos, boolean bMatchCase,
        boolean bIsWholeWord, boolean bIsWildCard, boolean bIsSoundsLike,
        boolean bIsSearchAllForms, boolean bWrapMatch, boolean highlightAll,
        boolean bIsReplaceAll);

    /**
     * Takes the same search criteria as find, in the same order, plus a boolean result.
     */
    public native boolean isFindInfoChanged(int nDocId, String strFind, boolean bMatchCase,
        boolean bIsWholeWord, int iSearchDirectionId);

    /**
     * Returns void, so the outcome has to be read through other calls such as getFindTotalCount or
     * the find-area queries.
     */
    public native void find(int nDocId, String strFind, boolean bMatchCase,
        boolean bIsWholeWord, int iSearchDirectionId);

    public native boolean isTopFirstLine(int nDocId);

    public native boolean isTopLastLine(int nDocId);

    public native boolean isInFirstFindItem(int nDocId);

    public native boolean isInLastFindItem(int nDocId);

    public native boolean getMathBounds(int nDocId, Bounds bounds);

    public native int getKindOfGroupShape(int nDocId, int nGroupedShapeID);

    /**
     * Screen coordinates are floats, and the adjusted location comes back through the Bounds
     * argument while the boolean is the return value.
     */
    public native boolean getAdjustedCaretLoaction(int nDocId, float fScreenX, float fScreenY, boolean isCenter, Bounds location);

    /**
     * Converts in the model-to-screen direction into a Bounds object; screenToModel below goes the
     * other way and reports into a Range.
     */
    public native boolean modelToScreen(int nDocId, boolean isFinal, Bounds screenRect);

    public native boolean screenToModel(int nDocId, float fScreenX, float fScreenY, Range modelRange);

    /**
     * The Bitmap is passed by reference for native drawing; scaleFactor and screenXOffset are
     * plain floats with no range checked on the Java side.
     */
    public native boolean drawPage(int nDocId, Bitmap bmp, int nPage, float scaleFactor, float screenXOffset);

    public native boolean drawOverlayShape(int nDocId, Bitmap overlayBitmap, int nPage,
        float fScale, float screenXOffset);

    /**
     * Uses a raw ArrayList supplied by the caller, so element types are not checked at compile
     * time and callers must cast what they read back.
     */
    public native void getPageBoundsListInScreen(int nDocId, ArrayList pageBoundsList, boolean isPicturePreview);

    public native void setRange(int nDocId, int candidateStartPostion, int composingTextCount);

    public native String getSelectedText(int nDocId);

    /**
     * The length argument is named as a byte count, unlike getText below, whose third argument is
     * a plain length; keep the two units apart when switching between them.
     */
    public native String getTextInBody(int nDocId, int nStart, int nLengthInByte);

    public native String getText(int nDocId, int nStart, int nLength);

    public native int checkTableHandler(int nDocId, float x, float y);

    public native int getSelectionType(int nDocId);

    public native boolean hasCaret(int nDocId);

    public native void getContentLayoutBounds(int nDocId, Bounds bounds);

    public native boolean findHyperlinkFormatAndInsert(int nDocId, int nClickedType);

    public native boolean adjustDeleteRange(int nDocId, int nStartPos, int nEndPos, Range range);

    // RunFormat
    public native boolean getRunFormatStatus(int nDocId, RunFormatStatus runFmt);

    public native void changeRunFormat(int nDocId, RunFormatStatus runFmt);

    public native int getCharSizeOnCaret(int nDocId, boolean bOption);

    public native void getWhitespaceRange(int nDocId, int nStartCP, int nEndCP, Range modelRange);

    public native void applyList(int nDocId, int nNumRefLevel,
        String strListId, String strOverrideListId);

    public native void applyPageNumber(int nDocId, boolean bIsPageNumber, int nPageNumberAlignment,
        boolean bShowNumberOnFirstPage, int iPageNumberFormat);

    public native void changeParagraphDropCap(int nDocId, int iDropCapType);

    public native boolean canApplyDropCap(int nDocId);

    // ParaFormat
    public native boolean getParagraphFormatStatus(int nDocId, ParagraphFormatStatus
        paraFormatStatus);

    // Page
    public native boolean getPageInfo(int nDocId, PageInfo pageInfo);

    public native void changePageInfo(int nDocId, PageInfo pageInfo, int option);

    public native void changeColumns(int nDocId, int nCols);

    public native void changeColumnProperties(int nDocId, int position, boolean bEqualSpace,
        int width, boolean bApplyAll);

    public native void changeColumnsSeperater(int nDocId, boolean bSeperate);

    /**
     * Returns a new reference from native code, unlike most getters here, which fill an object the
     * caller provides.
     */
    public native WriteNativePreferences getWritePreference(int nDocId);

    /**
     * bForDoc is the only flag that separates the two scopes of the same preferences object.
     */
    public native void setWritePreference(int nDocId, WriteNativePreferences writePrefs, boolean
        bForDoc);

    public native void setDisplayFormattingMarks(int nDocId, int flag);

    public native String getDocInfo(int nDocId, int nDocInfo);

    public native void setDocInfo(int nDocId, int nDocInfo, String value);

    public native boolean isGrayscale(int nDocId);

    public native boolean isSepia(int nDocId);

    public native boolean isBiLevel(int nDocId);

    public native float getBrightness(int nDocId);

    public native float getContrast(int nDocId);

    public native boolean isDontcareBrightness(int nDocId);

    public native boolean isDontcareContrast(int nDocId);

    public native boolean isImageEffectsNone(int nDocId);

    public native int getDuotoneIndex(int nDocId);

    /**
     * side selects the edge being queried; the two calls below take the same side argument for
     * consistent lookups.
     */
    public native boolean isDontcareImageSourceRectangle(int nDocId, int side);

    public native float getImageSourceRectangle(int nDocId, int side);

    /**
     * The three shape-gradient getters share the same (docId, shapeId, isPicturePreview) triple,
     * so the same flag must be passed to each of them to read one consistent preview.
     */
    public native int getShapeGradientType(int nDocId, int nShapeId, boolean isPicturePreview);

    public native int getShapeGradientAngle(int nDocId, int nShapeId, boolean isPicturePreview);

    public native float getShapeImageSourceRectangle(int nDocId, int nShapeId, int side);

    public native int getShapeGradientIndex(int nDocId, int nShapeId, boolean isPicturePreview);

    /**
     * Draws into the caller's Bitmap using a type and index of the kind returned by the gradient
     * getters.
     */
    public native boolean drawShapeGradient(int nDocId, int type, boolean isPicturePreview, int index,
        Bitmap bitmap);

    public native int moveSelection(int nDocId, float fScreenX, float fScreenY,
        int nDirection);

    public native void selectTOC(int nDocId);

    public native void updateTOC(int nDocId, boolean allUpdate);

    public native int selectTable(int nDocId, float fScreenX, float fScreenY, boolean isTouchable);

    public native boolean deleteRow(int nDocId);

    public native void changeParagraphFormat(int nDocId, ParagraphFormatStatus holder);

    /**
     * Returns a Java int array created on the native side; its length is not fixed by this
     * declaration.
     */
    public native int[] getChangeColumnApplyToList(int nDocId);

    public native void moveToSelectionWordStart(int nDocId);

    public native boolean hasClipFormat(int nDocId);

    public native String getClipContents(int nDocId, int option);

    public native boolean hasClipContents(int nDocId);

    public native void getCopiedShapeInfo(int nDocId, ShapeInfo shapeInfo);

    public native void drawPreviewList(int nDocId, int nListKind, String m_strPreviewLevelName,
        Bitmap bitmap);

    public native void drawPreviewTable(int nDocId, String tableStyleName, int option, int rc,
        Bitmap bitmap);

    public native boolean canEditTable(int nDocId);

    public native boolean canInsertTable(int nDocId);

    public native void getCellFormatStatus(int nDocId, CellFormatStatus cellFormatStatus);

    public native void getTableFormatStatus(int nDocId, TableFormatStatus tableFormatStatus);

    public native TableTrackerInfo getTableTrackerInfos(int nDocId);

    public native boolean canInsertCols(int nDocId, int position);

    public native boolean canInsertRows(int nDocId, int position);

    public native boolean deleteColumn(int nDocId);

    public native boolean canInsertTextbox(int nDocId);

    public native void removeMacro(int nDocId);

    public native boolean isContainedMacro(int nDocId);

    public native boolean selectNextWord(int nDocId);

    /**
     * These visible-area queries return raw ArrayLists whose element type is fixed only by the
     * native side, so any cast in caller code is unchecked.
     */
    public native ArrayList getVisibleTextSelectionAreas(int nDocId);

    public native ArrayList getVisibleShapeSelectionAreas(int nDocId);

    public native ArrayList getVisibleTableSelectionAreas(int nDocId);

    public native ArrayList getVisibleBodyFindAreas(int nDocId);

    public native ArrayList getVisibleHeaderFooterFindAreas(int nDocId);

    public native ArrayList getVisibleTextComposingLine(int nDocId);

    public native void moveToDotOrMark(int nDocId, boolean goToMark);

    public native float getFittedZoomAtScreen(int nDocId);

    public native float getContainerLayoutHeight(int nDocId);

    public native boolean getCurrentTOCInfo(int nDocId, TOCInfo tocInfo);

    public native int getCurrentViewPage(int nDocId, boolean isOOXML);

    public native int getCurrentPage(int nDocId);

    public native int getTotalPageCount(int nDocId);

    public native ArrayList getStyleList(int nDocId);

    public native void getTableHandlerBoundsList(int nDocId, int nTableID, ArrayList list);

    public native void changePage(int nDocId, int toPage);

    public native void replaceSelectedWord(int nDocId, String word);

    public native boolean isAllFindItemVisited(int nDocId);

    public native void resetFindItemVisitedInfo(int nDocId);

    /**
     * Name arrays come back as String[] from native code; this declaration allows an empty or null
     * result, so callers should handle both.
     */
    public native String[] getAuthorNames(int nDocId);

    public native String[] getCommentNames(int nDocId);

    /**
     * Comment access is by integer index, as in modifyComment and deleteComment below; after a
     * delete, later indices may no longer refer to the same comment.
     */
    public native boolean getCommentInfo(int nDocId, int index, CommentInfo commentInfo);

    public native int getStoryType(int nDocId);

    public native void updateBookmarkHyperlink(int nDocId, boolean bookmark, String strBookmark,
        String strURL);

    public native void insertTitleHyperlink(int nDocId, int itemID, int level, boolean bookmark,
        String strBookmark, String strURL);

    public native void updateTitleHyperlink(int nDocId, int itemID, int level, boolean bookmark,
        String strBookmark, String strURL);

    public native boolean isCaretInBody(int nDocId);

    public native boolean isCaretInNote(int nDocId);

    public native boolean isCaretInTable(int nDocId);

    /**
     * isDummyReply is the last of four positional arguments, after three Strings that are easy to
     * swap by mistake.
     */
    public native void insertComment(int nDocId, String strAuthor, String strInitials,
        String strComment, boolean isDummyReply);

    public native void modifyComment(int nDocId, int commentIndex, String strComment);

    public native void deleteComment(int nDocId, int commentIndex);

    public native boolean removeWaterMark(int nDocId);

    public native void getWaterMarkInfo(int nDocId, WaterMarkInfo waterMarkInfo);

    /**
     * Takes seven ints and a float in a fixed positional order; iLeft through iBottom follow left,
     * top, right, bottom order, and iMeasurement comes last.
     */
    public native boolean changePageBorder(int nDocId, int iType, int iColor, int iLeft,
        int iTop, int iRight, int iBottom, float fWidth, int iMeasurement);

    /**
     * Seven float margins in the order left, top, right, bottom, header, footer and gutter.
     */
    public native boolean changePageMargin(int nDocId, float fLeft, float fTop, float fRight,
        float fBottom, float fHeader, float fFooter, float fGutter);

    public native boolean changePageOrientation(int nDocId, boolean isLandscape);

    public native boolean changePageSize(int nDocId, float fWidth, float fHeight);

    public native boolean insertTextWaterMark(int nDocId, String text, String fontName, int
        fontSize, int fontColor, boolean bold, boolean italic);

    public native boolean insertPictureWaterMark(int nDocId, String absPath, int iScale, boolean
        isWashout);

    public native boolean deleteTable(int nDocId);

    public native void deleteBookmark(int nDocId, String name);

    public native void goToBookmark(int nDocId, String name);

    /**
     * The two booleans control case sensitivity and sort order, and both must be given explicitly.
     */
    public native String[] getBookmarkNames(int nDocId, boolean isCaseSensitive,
        boolean isSortingByLocation);

    public native boolean splitCells(int nDocId, int rows, int cols);

    public native void insertTOC(int nDocId, boolean showPageNumber,
        boolean alignPageNumbers, int tabLeader, boolean buildFromHyperLil, int amountOfLevel);

    public native void removeTOC(int nDocId);

    public native int getChartStyleIndex(int nDocId);

    public native int getChartTypeIndex(int nDocId);

    public native boolean isFocusedTextBox(int nDocId);

    public native boolean isModificableForSelectedText(int nDocId);

    /**
     * Returns one Java char, a single 16-bit UTF-16 code unit, for the given position.
     */
    public native char getChar(int nDocId, int currentPosition);

    public native void updateTableHandler(int nDocId, float fScreenX, float fScreenY,
        boolean isLastTouched);

    public native void changeParagraphOutlineLevel(int nDocId, int outlineLevel);

    public native boolean canCellsBeMerged(int nDocId);

    public native boolean mergeCells(int nDocId);

    public native boolean canCellsBeSplitted(int nDocId);

    /**
     * setTracking and isTracking form a setter and query pair on the same document.
     */
    public native void setTracking(int nDocId, boolean supported);

    public native boolean isTracking(int nDocId);

    public native void setAuthor(int nDocId, String name);

    public native boolean insertPageBreakFromKeypad(int nDocId);

    public native boolean insertRowAbove(int nDocId);

    public native boolean insertRowBelow(int nDocId);

    public native boolean insertFootnote(int nDocId);

    public native boolean insertEndnote(int nDocId);

    public native boolean changeNotes(int nDocId);

    public native boolean changeTextFlow(int nDocId, int orientation);

    public native boolean selectShape(int nDocId, float fScreenX, float fScreenY,
        boolean isTouchable);

    /**
     * The ShapeInfo argument is a caller-owned object the native side can fill, while the boolean
     * is returned directly.
     */
    public native boolean checkShape(int nDocId, float fScreenX, float fScreenY, ShapeInfo shapeInfo);

    public native boolean isShapeSelected(int nDocId, int nShapeId, int nPage);

    public native boolean drawShape(int nDocId, Bitmap bmp, int nShapeIndex, float fScaleFactor,
        float fBackgroundColor);

    public native void getSelectedShapeInfo(int nDocId, ShapeInfo shapeInfo);

    /**
     * The resize and bounds calls share the (x, y, isLastTouched) pattern, where the flag
     * separates the final touch from earlier updates in one drag.
     */
    public native boolean resizeTableColumnWidth(int nDocId, float fScreenX, float fScreenY,
        boolean isLastTouched);

    public native boolean resizeTableRowHeight(int nDocId, float fScreenX, float fScreenY,
        boolean isLastTouched);

    public native boolean changeTableBounds(int nDocId, float fScreenX, float fScreenY,
        boolean isLastTouched);

    public native void getRange(int nDocId, Range range);

    public native boolean canDoGroupingShapes(int nDocId);

    public native boolean changeShapeGrouping(int nDocId);

    public native boolean canDoUngroupingShapes(int nDocId);

    public native boolean changeShapeUngrouping(int nDocId);

    public native void enableHeaderFooter(int nDocId, boolean bEnable, boolean bIsHeader);

    public native boolean isHeaderFooterMode(int nDocId);

    public native void goToFindStartRange(int nDocId);

    public native void goToFindRange(int nDocId);

    public native boolean hasSelection(int nDocId);

    public native boolean distributeTableRows(int nDocId);

    public native boolean distributeTableColumns(int nDocId);

    public native boolean getHeaderFooterOptionStatus(int nDocId, int option);

    public native boolean changeHeaderFooterOption(int nDocId, int option, boolean isEnabled);

    public native ArrayList makeTitleParagraphInfo(int nDocId);

    public native ArrayList makePageHyperlinkInfo(int nDocId, int iPageStartPos, String strText);

    public native void insertBookmarkHyperlink(int nDocId, boolean isLocalTarget, String bookmark,
        String link);

    public native void changeParagraphStyle(int nDocId, String strParaStyleName);

    public native int checkSelectionType(int nDocId, float fScreenX, float fScreenY);

    /**
     * nSelectionType is passed in by the caller, and checkSelectionType above returns an int for
     * the same screen point.
     */
    public native boolean moveSelectionHandler(int nDocId, float fScreenX, float fScreenY,
        int nSelectionType, boolean isTouchable);

    public native int[] getBulletedNumberingList(int nDocId);

    public native int[] getNumberedNumberingList(int nDocId);

    public native int[] getMultiLevelNumberingList(int nDocId);

    public native void removeSelection(int nDocId);

    public native boolean insertPageBreak(int nDocId);

    public native int getLineContentWidth(int nDocId, int pos);

    /**
     * The revision-view options come in setter and query pairs taking the same document id, for
     * example setRevisionViewMarkup with isRevisionViewMarkup.
     */
    public native void setRevisionViewMarkup(int nDocId, boolean isVisible);

    public native void setRevisionViewInsDel(int nDocId, boolean isVisible);

    public native void setRevisionViewCommentAuthor(int nDocId, boolean isVisible);

    public native void setRevisionViewComments(int nDocId, boolean isVisible);

    public native void setRevisionViewInkAnnotation(int nDocId, boolean isVisible);

    public native void setRevisionViewFormatting(int nDocId, boolean isVisible);

    public native boolean isRevisionViewMarkup(int nDocId);

    public native boolean isRevisionViewCommentAuthor(int nDocId);

    public native boolean isRevisionViewComments(int nDocId);

    public native boolean isRevisionViewInkAnnotation(int nDocId);

    public native boolean isRevisionViewFormatting(int nDocId);

    public native void checkAuthor(int nDocId, String strAuthorName, boolean isChecked);

    public native boolean isCheckedAuthor(int nDocId, String strAuthorName);

    public native void checkAllAuthor(int nDocId, boolean isAllChecked);

    public native void changeTrackChangeDisplayOption(int nDocId, int option);

    public native int[] getThemeColors(int nDocId);

    public native int getAuthorColor(int nDocId, String strAuthorName);

    public native void changeTableDirection(int nDocId, boolean isRTL);

    public native int selectCell(int nDocId, float fScreenX, float fScreenY, boolean isTouchable);

    public native boolean changeTableStyle(int nDocId, String strTableStyleName);

    public native boolean changeTableStyleOption(int nDocId, int option);

    public native boolean changeCellAlignment(int nDocId, int alignment);

    public native boolean changeCellBorder(int nDocId, int borderType, float width, int color,
        int lineStyle);

    public native boolean changeCellShadeColor(int nDocId, int color);

    public native int getTrackChangeDisplayOption(int nDocId);

    /**
     * All three options are ints rather than booleans, including nAcceptAll and
     * nFormatChangesOnly.
     */
    public native int applyRevisions(int nDocId, int nType, int nAcceptAll, int
        nFormatChangesOnly);

    public native void insertTable(int nDocId, int rows, int cols);

    public native boolean insertNextPageSectionBreak(int nDocId);

    public native boolean insertEvenPageSectionBreak(int nDocId);

    public native boolean insertOddPageSectionBreak(int nDocId);

    public native boolean insertSamePageSectionBreak(int nDocId);

    public native boolean insertColumnBreak(int nDocId);

    public native boolean insertColumnLeft(int nDocId);

    public native boolean insertColumnRight(int nDocId);

    public native void insertBookmark(int nDocId, String strBookmark);

    public native boolean isInMathContainer(int nDocId);

    public native void updateSelectedShapeInfo(int nDocId, ShapeInfo shapeInfo);

    public native int getTopBevelIndex(int nDocId);

    public native int getBottomBevelIndex(int nDocId);

    public native void changeTextBoxVAlign(int nDocId, int verticalAlign);

    public native void changeTextBoxTextFlow(int nDocId, int textFlow);

    public native int getGradientIndex(int nDocId, int type, boolean isDialog);

    public native boolean isTOCExist(int nDocId);

    public native boolean isTOCEntryExist(int nDocId);

    public native void replaceAll(int nDocId, String strReplace);

    public native int getGradientType(int nDocId, boolean isDialog);

    public native int getGradientAngle(int nDocId, boolean isDialog);

    public native void replace(int nDocId, String strReplace, int wordDirection);

    public native boolean changeTableProperties(int nDocId, TableFormatStatus tableFormatStatus);

    public native boolean changeTableCellOptions(int nDocId, boolean bApplyToTable,
        TableFormatStatus tableFormatStatus, CellFormatStatus cellFormatStatus);

    /**
     * The chart output parameter is typed Object, so any reference compiles, and a wrong type
     * surfaces only at run time.
     */
    public native int getChartAxis(int nDocId, int axisIndex, Object chartAxisObject);

    public native boolean getChartElementCheckStatus(int nDocId, int kindOfLegend);

    public native boolean getChartElementEnableStatus(int nDocId, int kindOfLegendIndex);

    public native int[] getChartFormIndexes(int nDocId);

    public native int getChartColorIndex(int nDocId);

    /**
     * Same untyped Object output convention as getChartAxis and getChartDataLabel.
     */
    public native void getChartLegend(int nDocId, Object dataLabelObject);

    public native boolean isComment(int nDocId);

    public native int getCommentIndex(int nDocId);

    public native int getChartDataLabel(int docID, int labelIndex, Object obj);

    public native boolean isIncludeRevisions(int nDocId);

    public native int getStoryLength(int nDocId);

    // floating object
    public native ShapeInfo getActiveShapeInfo(int nDocId);

    /**
     * Takes a start and an end ShapeInfo in that order, and changeShapeRotation uses the same
     * signature.
     */
    public native boolean changeShapeBounds(int nDocId, int unitMode, ShapeInfo startInfo,
        ShapeInfo endInfo, boolean bUpdate, boolean bDrawing, boolean isCharEffect);

    public native boolean changeShapeRotation(int nDocId, int unitMode, ShapeInfo startInfo,
        ShapeInfo endInfo, boolean bUpdate, boolean bDrawing, boolean isCharEffect);

    public native boolean changeRangeForInputOnShape(int nDocId);

    public native boolean updateFormatStatus(int nDocId, FormatStatus targetStatus);

    public native boolean positionShapeWithTextWrapping(int nDocId, int wrapId, int formType);

    public native int getChartTypeChangeDisable(int nDocId, int typeIndex, int subTypeIndex);

    /**
     * The order here is end before start, the reverse of changeShapeBounds, so passing arguments
     * in bounds order swaps them.
     */
    public native boolean changeShapeInlinePosition(int nDocId, int option, ShapeInfo endInfo,
        ShapeInfo startInfo);

    public native boolean processSpecialKey(int nDocId, int iModifier, boolean bAltPressed, boolean
        bMetaPressed, boolean bShiftPressed);

    public native boolean changeShapeZIndex(int nDocId, int flag);

    public native boolean changeShapeWrapType(int nDocId, int nType);

    /**
     * Eleven floats in a fixed order: scale, divideScale, two screen offsets, four frame bounds
     * and frameScale, all forwarded positionally.
     */
    public native boolean drawFrame(int nDocId, Bitmap bmp, float scaleFactor, float divideScale, float screenXOffset, float screenYOffset, float frameX, float frameY, float frameWidth, float frameHeight, float frameScale);

    public native boolean savePicturePage(int nDocId, String strPath, int pageIndex, float Width, float Height);

    /** Saves the document to filePath in the given filter format; returns the filter result code. */
    public native int saveToFile(int docType, int docId, String filePath, int fileType);

    public native boolean is3DShape(int nDocId);

    public native boolean isContained3DShape(int nDocId);

    public native boolean selectIntersectedShapes(int nDocId, float startX, float startY, float endX, float endY);

    public native ArrayList getSelectedShapeList(int nDocId);

    /**
     * Has the same signature as removeScribbleShape below, so choosing the wrong method still
     * compiles.
     */
    public native boolean removeShape(int nDocId, int nShapeId, int nPage, int option, boolean bUpdate);

    public native boolean removeScribbleShape(int nDocId, int nShapeId, int nPage, int option,
        boolean bUpdate);

}
