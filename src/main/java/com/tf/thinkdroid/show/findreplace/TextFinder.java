/*
 * Searches slide text for a string, one hit per call, keeping a cursor between calls so repeated
 * calls step through occurrences. find picks a slide from the simple model's per-slide text,
 * findInSlide and findInShapes walk that slide's shapes in order and recurse into groups,
 * findInShape searches a textbox document or table cells, and searchText locates the next
 * occurrence in one document. The cursor is lastShapeId, matchStart/matchEnd and the table row and
 * column; each layer resets parts of it when it moves to another slide, shape or cell, so the new
 * target is searched from its beginning.
 */
package com.tf.thinkdroid.show.findreplace;

import com.tf.drawing.ShapeContainer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.extra.simple.ElementList;
import com.tf.show.extra.simple.TextElement;

/**
 * FindReplaceController creates one instance and exposes it as finder; the cursor fields persist
 * between find calls.
 */
public final class TextFinder {

    //
    //   Fields
    //

    private FindContext context;

    /**
     * Shape id the cursor sits on; shapes lying behind it in the search direction are skipped. -1
     * (forward) and Long.MAX_VALUE (backward) mean the start of a slide.
     */
    private long lastShapeId = -1;

    /**
     * Start offset of the last match in the current document, -1 when there is none; searchText
     * continues from here.
     */
    private int matchStart = -1;

    /**
     * End offset (exclusive) of the last match, -1 when there is none.
     */
    private int matchEnd = -1;

    /**
     * Row of the table cell holding the last match, so the next call resumes in that cell.
     */
    private int tableRowIndex = 0;

    /**
     * Column of that cell; row and column return to 0 when a table yields no hit.
     */
    private int tableColIndex = 0;

    //
    //   Constructors
    //

    TextFinder(FindContext context) {
        // The context is held by reference: find may put a new ElementList into its simpleModel
        // when that is null.
        this.context = context;
    }

    //
    //   Public methods
    //

    /**
     * simple model에서 해당 텍스트를 검색한다.
     * @param findStr 검색할 String
     * @param slideIndex 현재 슬라이드 인덱스
     * @param shapeId 현재 텍스트 도큐먼트 셰입 ID
     * @param direction 검색 방향
     * @param matchCase 대소문자 구분 여부
     * @param completeWord 단어 전체 구분 여부
     * @return 검색 결과
     */
    public final FindResult find(String findStr, int slideIndex, long shapeId, FindTextDirection direction, boolean matchCase, boolean completeWord) {
        // Start the shape cursor at the caller's current shape, so the search resumes at the shape
        // holding the previous match.
        lastShapeId = shapeId;
        // With no simple model an empty list is used, so slideSize is 0 and the result is null.
        if (context.simpleModel == null)
            context.simpleModel = new ElementList();
            
        // Item i is treated as the text of slide i: its index is passed to showDoc.getSlide below.
        int slideSize = context.simpleModel.items.size();
            
        TextElement tElm = null;
                
        // Index of the first slide, in search direction from slideIndex, whose text contains
        // findStr; -1 when none does.
        int rtnIdx = -1; 
        
        // Forward scans slideIndex to the end; slides before slideIndex are not checked in this
        // call.
        if (direction == FindTextDirection.ON_NEXT) {
            int i = 0;
            while (i < slideSize) {
                if (i >= slideIndex) {
                    tElm = (TextElement)context.simpleModel.items.get(i);
                    if (tElm.containsText(findStr, matchCase, completeWord)) {
                        rtnIdx = i;
                        break;
                    }
                }
                i++;
            }
        }
        else {
            // Backward scans from slideIndex down to 0; slides after slideIndex are not checked in
            // this call.
            int i = slideSize - 1;
            while (i >= 0) {
                if (i <= slideIndex) {
                    tElm = (TextElement)context.simpleModel.items.get(i);
                    if (tElm.containsText(findStr, matchCase, completeWord)) {
                        rtnIdx = i;
                        break;
                    }
                }
                i --;
            }
        }
        
        FindResult rtn = null;
        if (rtnIdx != -1) {
            ShowDoc showDoc = context.doc;
            // The item index becomes a slide id because findInSlide looks slides up by id.
            Slide slide = showDoc.getSlide(rtnIdx);
            int attachedSlideId = slide.getSlideId();
            // The hit lies on another slide than the caller's, so the old shape, match and table
            // position no longer apply and the cursor restarts at that slide's first shape in
            // search direction.
            if (rtnIdx != slideIndex) {
                lastShapeId = isForward(direction) ? -1 : Long.MAX_VALUE;
                resetTableCursor();
                resetMatch();
            }
            // containsText only chose the slide; the exact position comes from walking its shapes
            // from the cursor.
            rtn = findInSlide(findStr, attachedSlideId, matchCase, completeWord, direction);
            // No further hit on that slide after the cursor: wrap within the slide if it is the
            // only one, otherwise move to the neighbouring slide.
            if (rtn == null) {
                int slideCount = showDoc.getSlideCount();
                // 1개의 슬라이드인 경우
                if (slideCount == 1) {
                    // Single slide: restart at its first shape in search direction and search it
                    // once more, so earlier occurrences are found again.
                    if (direction == FindTextDirection.ON_NEXT) {
                        lastShapeId = -1;
                    }
                    else {
                        lastShapeId = Long.MAX_VALUE;
                    }
                    rtn = findInSlide(findStr, attachedSlideId, matchCase, completeWord, direction);
                }
                else {
                    rtn = null;
                    // search from next slide after ----- this case is not happend when slide number is only 1
                    if (isForward(direction)) {
                        // Reset the whole cursor so the neighbouring slide is searched from its
                        // start.
                        lastShapeId = -1;
                    } else {
                        lastShapeId = Long.MAX_VALUE;
                    }
                    resetTableCursor();
                    resetMatch();
                    
                    if (slideCount == 1) {
                        return rtn;
                    }
                    
                    // Neighbouring slide with wrap-around: forward from rtnIdx 4 with 5 slides
                    // gives 5, which wraps to 0; backward from rtnIdx 0 gives -1, which wraps to
                    // 4.
                    int nextSlideIndex = 0;
                    if (isForward(direction)) {
                        nextSlideIndex = rtnIdx + 1;
                        boolean isLastSlide = nextSlideIndex >= slideCount;
                        if (isLastSlide) {
                            nextSlideIndex = 0;
                        }
                    } else {
                        nextSlideIndex = rtnIdx - 1;
                        boolean isFirstSlide = nextSlideIndex < 0;
                        if (isFirstSlide) {
                            nextSlideIndex = slideCount - 1;
                        }
                    }
                    
                    // Recurse with the reset cursor; that call scans the simple model again
                    // starting at nextSlideIndex.
                    rtn = find(findStr, nextSlideIndex, lastShapeId, direction, matchCase, completeWord);
                }
            }
        }
       
        
        return rtn;
    }

    private static boolean isForward(FindTextDirection direction) {
        return direction == FindTextDirection.ON_NEXT;
    }
    
    /**
     * 슬라이드 내에서 검색을 한다.
     * @param findStr
     * @param slideId
     * @param matchCase
     * @param completeWord
     * @param direction
     * @return 검색 결과
     */
    private FindResult findInSlide(String findStr, int slideId, boolean matchCase, boolean completeWord, FindTextDirection direction) {
        ShowDoc showDoc = context.doc;
        Slide slide = showDoc.getSlideById(slideId);
        // A slide flagged empty is loaded first so its shape container can be read.
        if (slide.empty) {
            slide.load();
        }
        ShapeContainer shapeContainer = slide.getShapeContainer();
        
        // Boundaries are the ids of the first and last shapes by order, swapped for a backward
        // search; the forward walk in findInShapes compares them to choose its order.
        long start;
        long end;
        if (isForward(direction)) {
            start = shapeContainer.getShapeByOrder(0).getShapeID();
            end = shapeContainer.getShapeByOrder(shapeContainer.size() - 1).getShapeID();
        } else {
            start = shapeContainer.getShapeByOrder(shapeContainer.size() - 1).getShapeID();
            end = shapeContainer.getShapeByOrder(0).getShapeID();
        }
        
        FindResult rtn = findInShapes(findStr, slideId, matchCase, completeWord, shapeContainer, start, end, direction);
        
        return rtn;
    }
    
    /**
     * ShapeContainer에서 Boundary shape id 사이의 도형에 셀프 텍스트 객체들을 찾는다.<br>
     * @param findStr
     * @param slideId
     * @param matchCase
     * @param completeWord
     * @param shapeContainer ShapeContainer 객체
     * @param start 찾기 시작할 도형 아이디
     * @param end 찾기를 멈춰야 할 도형 아이디
     * @param direction
     */
    private FindResult findInShapes(String findStr, int slideId, boolean matchCase, boolean completeWord, ShapeContainer shapeContainer, long start, long end, FindTextDirection direction) {
        FindResult rtn = null;
        if (isForward(direction))   {
            // Forward walk order comes from the boundary ids: when start's id exceeds end's,
            // shapes are walked from the last order down to 0, otherwise from 0 up.
            int sz = start > end ? shapeContainer.size() - 1 : 0;
            for (int i = sz; start > end ? i >= 0 : i < shapeContainer.size(); i = start > end ? i - 1 : i + 1) {
                IShape shape = shapeContainer.getShapeByOrder(i);
                // Groups are searched through their children, using the first and last child ids
                // as the new bounds; empty groups are skipped.
                if (shape instanceof GroupShape) {
                    GroupShape gs = (GroupShape) shape;
                    ShapeRange groupedShapes = gs.getChildList();
                    if (groupedShapes.shapes.size() == 0) continue;
                    long s = groupedShapes.getShapeByOrder(0).getShapeID();
                    long e = groupedShapes.getShapeByOrder(groupedShapes.shapes.size() - 1).getShapeID();
                    // A hit inside a group is relabelled below with the group's own id,
                    // overwriting the child id set by the inner call, so shapeId ends up naming a
                    // shape in the container given to the outermost call.
                    rtn = findInShapes(findStr, slideId, matchCase, completeWord, groupedShapes, s, e, direction);
                } else {
                    rtn = findInShape(findStr, slideId, matchCase, completeWord, shape, direction);
                }
                    
                // Stop at the first hit; rtn is reassigned for each shape, so a miss on the last
                // one leaves it null.
                if (rtn != null) {
                    long id = shape.getShapeID();
                    rtn.shapeId = id;
                    break;
                }
            }
        } else {
            // Backward walks from the last shape by order down to 0 regardless of start and end.
            for (int i = shapeContainer.size() - 1; i >= 0; i--) {
                IShape shape = shapeContainer.getShapeByOrder(i);
                if (shape instanceof GroupShape) {
                    GroupShape gs = (GroupShape) shape;
                    ShapeRange groupedShapes = gs.getChildList();
                    if (groupedShapes.shapes.size() == 0) continue;
                    // Child bounds are swapped to match the backward walk.
                    long s = groupedShapes.getShapeByOrder(groupedShapes.shapes.size() - 1).getShapeID();
                    long e = groupedShapes.getShapeByOrder(0).getShapeID();
                    rtn = findInShapes(findStr, slideId, matchCase, completeWord, groupedShapes, s, e, direction);
                } else {
                    rtn = findInShape(findStr, slideId, matchCase, completeWord, shape, direction);
                }
                
                if (rtn != null) {
                    long id = shape.getShapeID();
                    rtn.shapeId = id;
                    break;
                }
            }
        }

        return rtn;
    }
    
    /**
     * 해당 도형의 Self Text Document를 대상으로 해당 텍스트가 포함되어 있는지 여부를 검사한다.
     * @param findStr
     * @param slideId
     * @param matchCase
     * @param completeWord
     * @param shape Shape 객체
     * @param direction
     */
    private FindResult findInShape(String findStr, int slideId, boolean matchCase, boolean completeWord, IShape shape, FindTextDirection direction) {
        long shapeId = shape.getShapeID();
        
        FindResult rtn;
        
        // Shapes behind the cursor were already searched in this pass: forward skips ids below
        // lastShapeId, backward skips ids above it. E.g. forward with lastShapeId 5: shape 3 is
        // skipped, shape 5 continues after its last match, shape 7 is searched from its start. The
        // skip follows id values, not walk position.
        boolean isLast = isForward(direction) ? lastShapeId > shapeId : lastShapeId < shapeId;
        if (isLast) {
            rtn = null;
        } else {
            // Entering a new shape: drop the previous shape's match and table position so this one
            // is searched from its start.
            if (lastShapeId != shapeId) {
                resetMatch();
                resetTableCursor();
            }
            
            // Move the cursor onto this shape, so later shapes in the walk are compared against
            // it.
            lastShapeId = shapeId;
            
            if (shape instanceof ShowTableShape) {
                ShowTableShape showTableShape = (ShowTableShape) shape;
                TableElementList tableRangeList = showTableShape.getTableRowList();
                boolean isForward = isForward(direction);
                // A backward search with a fresh cursor (cell 0,0 and no match) starts at the
                // bottom-right cell instead of the top-left.
                if (!isForward && tableColIndex == 0 && tableRowIndex == 0 && matchStart == -1 && matchEnd == -1) {
                    tableColIndex = showTableShape.getColumnSize() - 1;
                    tableRowIndex = showTableShape.getRowSize() - 1;
                }
                rtn = null;
                // Rows run from the saved row; cells in that first row run from the saved column,
                // later rows from the first or last column.
                outerTable: for (int i = tableRowIndex; isForward ? i < tableRangeList.size() : i >=0; i = isForward ? i + 1 : i - 1) {
                    TableRow tableRow = (TableRow) tableRangeList.get(i);

                    TableElementList tableCellList = tableRow.getTableCellList();
                    for (int j = tableColIndex; isForward ? j < tableCellList.size() : j >= 0; j = isForward ? j + 1 : j - 1) {
                        TableCell tableCell = (TableCell) tableCellList.get(j);
                        DefaultStyledDocument textDocument = tableCell.getTextBody().doc;
                        if (textDocument != null) {
                            // The result holds the cell's document and the table's shape id.
                            rtn = findInDocument(findStr, slideId, matchCase, completeWord, showTableShape.getShapeID(), textDocument, direction);
                            if (rtn != null) { //find in table 
                                // Remember the cell so the next call resumes in it after this
                                // match.
                                tableRowIndex = i;
                                tableColIndex = j;
                                break outerTable;
                            }
                            // Clear the match so the next cell is searched from its own beginning
                            // rather than from this cell's offsets.
                            resetMatch();
                        }
                    }
                    // Later rows start at the row edge in search direction.
                    tableColIndex = isForward ? 0 : showTableShape.getColumnSize() - 1;
                    
                }
                
                // Table exhausted: reset so a later visit starts again at its first cell.
                if (rtn == null) {
                    resetTableCursor();
                }
            } else {
                // Other shapes are searched through their client textbox document; a shape without
                // one gives no hit.
                Object clientTextbox = shape.getClientTextbox();
                if (clientTextbox != null) {
                    DefaultStyledDocument doc = ((ShowClientTextbox) clientTextbox).textDoc;
                    rtn = findInDocument(findStr, slideId, matchCase, completeWord, shape.getShapeID(), doc, direction);
                } else {
                    rtn = null;
                }
                
            }
            
            // On a miss clear the match, so the next shape or a wrapped search starts at the
            // text's beginning or end.
            if (rtn == null) {
                resetMatch();
            }
        }
        
        return rtn;
    }
    
    private FindResult findInDocument(String findStr, int slideId, boolean matchCase, boolean completeWord, long shapeID, DefaultStyledDocument textDocument, FindTextDirection direction) {
        FindResult rtn = null;
        try {
            int offset = 0;
            // The whole document text is read, so offsets in the result are document offsets.
            int endOffset = textDocument.getLength();
            String docText = textDocument.getText(offset, endOffset);
            // Quick test first; searchText runs only when the text contains findStr at all, and as
            // a token when completeWord is set.
            if (matches(findStr, docText, matchCase, completeWord)) {
                // A case-insensitive search lowercases both strings so indexOf can compare them
                // directly.
                String matchDoc = !matchCase ? docText.toLowerCase() : docText;
                String findTxt = matchCase ? findStr : findStr.toLowerCase();
                // The stored match acts as the cursor; on success searchText writes the new match
                // into matchStart and matchEnd, which the result then copies.
                boolean searched = searchText(findTxt, matchDoc, matchCase, completeWord, matchStart, matchEnd, direction); 
                rtn = searched ? new FindResult(textDocument, slideId, shapeID, matchStart, matchEnd) : null;
            }
        } catch (BadLocationException e) {
            // A read failure counts as no hit in this document.
            e.printStackTrace();
            rtn = null;
        }
        
        return rtn;
    }
    
    private static boolean matches(String findStr, String docText, boolean matchCase, boolean completeWord) {
        boolean first = matchCase ? docText.contains(findStr) : docText.toLowerCase().contains(findStr.toLowerCase());
        // With completeWord, one space-separated token must also equal findStr, compared trimmed
        // and lowercased whatever matchCase is. E.g. 'the cat' for 'cat' is true; 'concat'
        // contains 'cat' but has no such token, so false; 'cat.' also fails since punctuation
        // stays in the token.
        if (first && completeWord) {
            String[] words = docText.split(" ");
            for (String word : words) {
                // Each token overwrites first, so after the loop it is false unless a token
                // matched and returned early.
                first = word.toLowerCase().trim().equals(findStr.toLowerCase().trim());
                if (first) return first; 
            }
        }
        
        return first;
    }

    /**
     * Finds the next occurrence after (forward) or before (backward) the match given by startPos
     * and prevMatchEnd, skipping those that fail the whole-word test; on success it stores it in
     * matchStart/matchEnd and returns true, on running out it clears the match and returns false.
     */
    private boolean searchText(String findStr, String docText, boolean matchCase, boolean completeWord, int startPos, int prevMatchEnd, FindTextDirection direction) {
        while (true) {
            int nextMatchStart;
            int nextMatchEnd;
            if (isForward(direction))   { 
                // Search from the end of the previous match; on the first call that is -1, which
                // indexOf treats as 0. E.g. 'abcabc' for 'abc': the first call hits 0..3, the next
                // starts at 3 and hits 3..6, the next finds nothing from 6 and returns false, so
                // the walk moves to the next shape.
                nextMatchStart = docText.indexOf(findStr, prevMatchEnd);
                nextMatchEnd = nextMatchStart + findStr.length();
                if (nextMatchStart == -1) {
                    resetMatch();
                    return false;
                } else {
                    // skip a match that is not past the previous one
                    if (startPos >= nextMatchStart && prevMatchEnd >= nextMatchEnd) {
                        // An occurrence inside the previous match is stepped over by moving the
                        // cursor onto it and searching again.
                        prevMatchEnd = nextMatchEnd;
                        startPos = nextMatchStart;
                        continue;
                    }
                    
                    if (completeWord) {
                        // Whole-word check on the space-separated token that holds the match
                        // start.
                        String textAtIndex = TextFinder.wordAt(docText, nextMatchStart);
                        if (textAtIndex != null && matches(findStr, textAtIndex, matchCase, completeWord)) {
                            matchStart = nextMatchStart;
                            matchEnd = nextMatchEnd;
                            return true;
                        }
                        
                        // Not a whole word: move the cursor past this occurrence and keep looking.
                        prevMatchEnd = nextMatchEnd;
                        startPos = nextMatchStart;
                    } else {
                        matchStart = nextMatchStart;
                        matchEnd = nextMatchEnd;
                        return true;
                    }
                }
                
                
            } else {
                // Backward with no previous match: treat the cursor as the end of the text.
                if (startPos == -1 && prevMatchEnd == -1) {
                    startPos = docText.length();
                    prevMatchEnd = docText.length();
                }
                
                // Searching from startPos minus the length finds the last occurrence that ends at
                // or before the previous match start. E.g. 'abcabc' for 'abc': from 6 it searches
                // at 3 and hits 3..6, from 3 at 0 and hits 0..3, from 0 at -3 and gets -1, so
                // false.
                nextMatchStart = docText.lastIndexOf(findStr, startPos - findStr.length());
                nextMatchEnd = nextMatchStart + findStr.length();
                
                if (nextMatchStart < 0) {
                    resetMatch();
                    return false;
                } else {
                    // skip a match that is not before the previous one
                    if (startPos <= nextMatchStart && prevMatchEnd <= nextMatchEnd) {
                        // An occurrence not before the previous match is stepped over by moving
                        // the cursor onto it.
                        prevMatchEnd = nextMatchEnd;
                        startPos = nextMatchStart;
                        
                        continue;
                    }
                    
                    if (completeWord) {
                        String textAtIndex = TextFinder.wordAt(docText, nextMatchStart);
                        if (textAtIndex != null && matches(findStr, textAtIndex, matchCase, completeWord)) {
                            matchStart = nextMatchStart;
                            matchEnd = nextMatchEnd;
                            return true;
                        }
                        
                        // Not a whole word: move the cursor to this occurrence so the next
                        // lastIndexOf looks before it.
                        prevMatchEnd = nextMatchEnd;
                        startPos = nextMatchStart;
                    } else {
                        matchStart = nextMatchStart;
                        matchEnd = nextMatchEnd;
                        return true;
                    }
                }
            }
        }
    }
    
    /**
     * Returns the space-separated token whose span, end included, covers idx, or null if none
     * does; endIdx tracks each token's end plus one for the separating space. E.g. 'the cat' with
     * idx 4: 'the' spans 0..3, miss, endIdx becomes 4; 'cat' spans 4..7, so 'cat'. An index on a
     * space counts for the token before it.
     */
    private static String wordAt(String docText, int idx) {
        String[] words = docText.split(" ");
        int endIdx = 0;
        String rtn = null;
        for (String word : words) {
            endIdx = word.length() + endIdx;
            if (idx >= endIdx - word.length() && idx <= endIdx) {
                rtn = word;
                break;
            }
            
            endIdx ++;
        }
        
        return rtn;
    }
    
    /**
     * Table cursor back to the first cell; a backward search turns this into the last cell when
     * the match is also clear.
     */
    private void resetTableCursor()  {
        tableColIndex = 0;
        tableRowIndex = 0; 
    }

    /**
     * No match: searchText then starts at the text's start (forward) or end (backward).
     */
    private void resetMatch() {
        matchStart = -1;
        matchEnd = -1;
    }
}
