/*
 * Converts a binary parse node into formula tokens and, for group operator codes, folds operand
 * pairs into single reference or area tokens. visitBinary swaps the inherited current token for a
 * fresh operator token and lets the children convert into it. It then inspects the first two
 * children and attaches whatever current ends up as to the saved token before restoring it.
 * Folding reads the workbook's formulaInfo and sheetLinks tables and asks the resolver to turn
 * sheet-span text into an index. Unsupported operand combinations throw RuntimeException; some
 * failed text parses leave the unfolded operator token in place.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellReferenceParser;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.WorkbookDocument;

final public class FormulaPtgWriter extends TokenTreeBuilder
{
    /**
     * Stores the document and resolver in the base builder, then sets the builder context from the
     * remaining arguments; rowIndex, colIndex and inArray are read below when parsing a row
     * number.
     */
    FormulaPtgWriter(byte type, WorkbookDocument document, ExternalLinkResolver resolver, boolean byClass, boolean inArray, int rowIndex, int colIndex, int aRowCount)
    {
        super(document, resolver);
        setContext(type, rowIndex, colIndex, aRowCount, byClass, inArray);
    }
    
    @Override
    public final Object visitBinary(ErrorToken binaryNode, Object in)
    {
        // current is shared builder state that child visits append to, so it is saved here and
        // restored at the end, after the result is attached to the saved parent.
        FormulaToken oldToken = current;
        // Group codes get a SimpleOperandToken, the kind FormulaMemPtgTracker later replaces with
        // computed constants; other codes get a NonRefToken.
        if (TokenTypes.isGroupToken(binaryNode.code))
        {
            current = new SimpleOperandToken(binaryNode.code);
        }
        else
        {
            current = new NonRefToken(binaryNode.code);
        }
        // After this call, current's first two children are the converted left and right operands.
        binaryNode.childrenAccept(this, in);
        if (binaryNode.code != 17)
        {
            current.applyAttributes(binaryNode);
        }
        
        // compress
        FormulaToken leftToken = current.getChild(0);
        FormulaToken rightToken = current.getChild(1);
        if (TokenTypes.isGroupToken(binaryNode.code))
        {
            // Operands for which isValueToken or isFunctionCall is true are refused under a group
            // operator with a bare RuntimeException.
            if (isValueToken(leftToken))
            {
                throw new RuntimeException();
            }
            if (isValueToken(rightToken))
            {
                throw new RuntimeException();
            }
            if (isFunctionCall(leftToken))
            {
                throw new RuntimeException();
            }
            if (isFunctionCall(rightToken))
            {
                throw new RuntimeException();
            }
            byte leftType = leftToken.getType();
            byte rightType = rightToken.getType();
            if (binaryNode.code == 17)
            {
                // Here the left operand is itself a code 17 pair whose second child is a name, and
                // the right operand points into formulaInfo. The pair is re-resolved as one span
                // from that name to the right operand's sheet; for example, a name Jan and a sheet
                // Mar resolve the text Jan:Mar.
                if (leftToken.getType() == 17 && 
                    rightToken instanceof IndexHolder)
                {
                    FormulaToken oldSheet = leftToken.getChild(0);
                    FormulaToken oldRef = leftToken.getChild(1);
                    if (oldRef instanceof PtgName)
                    {
                        PtgName sheetName = (PtgName)oldRef;
                        IndexHolder external = (IndexHolder)rightToken;
                        ExternalBookRange range1 = (ExternalBookRange)workbook.formulaInfo.get(external.getIndex());
                        // Only a single-sheet entry (firstTab equal to lastTab and not negative)
                        // whose sheetLinks entry is linked qualifies.
                        if (range1.firstTab >= 0 && 
                            range1.firstTab == range1.lastTab &&
                            ((SheetReference)workbook.sheetLinks.get(range1.supBook)).linked)
                        {
                            String sheetName2 = workbook.getSheet(range1.firstTab).sheetName;
                            // A sheet named #REF in any letter case is skipped, and the left name
                            // must be an existing sheet of this workbook.
                            if (!sheetName2.equalsIgnoreCase("#REF") &&
                                workbook.getSheetIndexByName(sheetName.name) >= 0)
                            {
                                int sheet2 = resolver.resolveReference(sheetName.name + ":" + sheetName2);
                                if (sheet2 >= 0)
                                {
                                    ExternalBookRange range2 = (ExternalBookRange)workbook.formulaInfo.get(sheet2);
                                    int tab = ((SheetReference)workbook.sheetLinks.get(range2.supBook)).indexOfString(sheetName2);
                                    // When the new entry's link table knows the sheet, the nested
                                    // pair is replaced by its first child in the same slot and the
                                    // right operand is repointed to the new index. Any failed
                                    // check leaves the tree unchanged.
                                    if (tab >= 0)
                                    {
                                        int index = current.indexOfChild(leftToken);
                                        current.removeChild(leftToken);
                                        current.setChild(index, oldSheet);
                                        external.setIndex(sheet2);
                                    }
                                }
                            }
                        }
                    }
                }
                else if (leftToken instanceof AreaRefToken)
                {
                    // A right-hand type 36 token supplies its reference directly. A type 30 number
                    // is turned into text and parsed relative to rowIndex and colIndex, so 5
                    // becomes the reference text 5.
                    CellRange refs = null;
                    if (rightType == 36)
                    {
                        refs = ((ReferenceToken)rightToken).getCellRef();
                    }
                    else if (rightType == 30)
                    {
                        refs = new CellRange();
                        CellReferenceParser.parseReference(workbook, refs, rowIndex, colIndex, "" + (int)((PtgIntOperand)rightToken).value, inArray);
                    }
                    if (refs == null)
                    {
                        throw new RuntimeException();
                    }
                    SheetRange range = (SheetRange) ((AreaRefToken)leftToken).getCellRef();
                    // The left area grows to cover refs. Its last-row and last-col fixed flags
                    // become the negations of refs' start and end fixed flags. current is then
                    // replaced outright, so the operator token and the right operand are dropped
                    // and only the new area token is attached.
                    range.expandToInclude(refs);
                    range.lastRowFixed = !refs.isStartFixed();
                    range.lastColFixed = !refs.isEndFixed();
                    current = new AreaReferenceToken(range);
                    TokenUtils.moveSpaceTokens(leftToken, current);
                }
                else if (leftType == 36 &&
                         rightType == 36)
                {
                    // When both operands are plain references, the left one grows to cover the
                    // right, is retyped 37 and is wrapped in one FormulaRecord; spacing moves over
                    // from the left token.
                    CellRange ref1 = ((ReferenceToken)leftToken).getCellRef();
                    CellRange ref2 = ((ReferenceToken)rightToken).getCellRef();
                    ref1.expandToInclude(ref2);
                    ref1.lastRowFixed = !ref2.isStartFixed();
                    ref1.lastColFixed = !ref2.isEndFixed();
                    ref1.setTypeByte((byte) 37);
                    current = new FormulaRecord(ref1);
                    TokenUtils.moveSpaceTokens(leftToken, current);
                }
                else if (leftToken instanceof PtgName)
                {
                    PtgName left = (PtgName)leftToken;
                    // cachedIndex decides the shape: 0 or more is an external index, mapped
                    // through formulaInfo.indexOfRef and wrapped in a SheetRange, while a negative
                    // value yields a plain FormulaRecord.
                    int externRef = left.cachedIndex;
                    if (rightToken instanceof PtgName)
                    {
                        PtgName right = (PtgName)rightToken;
                        // Two names are joined as text, so A and C give A:C. If parsing throws,
                        // the exception is swallowed and current stays the unfolded operator
                        // token.
                        String refStr = left.name + ":" + right.name;
                        try
                        {
                            CellRange ref = 
                                toReferenceFlags(refStr);
                            if (externRef >= 0)
                            {
                                externRef = 
                                    workbook.formulaInfo.indexOfRef(externRef, externRef);
                                current = new AreaReferenceToken(new SheetRange((short)externRef, ref));
                            }
                            else
                            {
                                current = new FormulaRecord(ref);
                            }
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                    else if (rightType != 36)
                    {
                        if (rightToken instanceof IndexHolder)
                        {
                            // Only a name without a cached index is tried as a sheet name, under
                            // the same single-linked-sheet checks as above. On success the right
                            // operand's index is repointed and the right operand alone replaces
                            // the pair, dropping the name token.
                            if (externRef == -1)
                            {
                                IndexHolder external = (IndexHolder)rightToken;
                                ExternalBookRange range1 = (ExternalBookRange)workbook.formulaInfo.get(external.getIndex());
                                if (range1.firstTab >= 0 && 
                                    range1.firstTab == range1.lastTab &&
                                    ((SheetReference)workbook.sheetLinks.get(range1.supBook)).linked)
                                {
                                    String sheetName2 = workbook.getSheet(range1.firstTab).sheetName;
                                    if (!sheetName2.equalsIgnoreCase("#REF") &&
                                        workbook.getSheetIndexByName(left.name) >= 0)
                                    {
                                        int sheet2 = resolver.resolveReference(left.name + ":" + sheetName2);
                                        if (sheet2 >= 0)
                                        {
                                            ExternalBookRange range2 = (ExternalBookRange)workbook.formulaInfo.get(sheet2);
                                            int index = ((SheetReference)workbook.sheetLinks.get(range2.supBook)).indexOfString(sheetName2);
                                            if (index >= 0)
                                            {
                                                external.setIndex(sheet2);
                                                current = rightToken;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else if (rightToken instanceof PtgIntOperand)
                        {
                            PtgIntOperand right = (PtgIntOperand)rightToken;
                            // A name and a number give text such as C:5. Here a parse failure
                            // rethrows as RuntimeException rather than being ignored.
                            String refStr = left.name + ":" + (int)right.value;
                            try
                            {
                                CellRange ref = toReferenceFlags(refStr);
                                current = new FormulaRecord(ref);
                            }
                            catch (Exception ex)
                            {
                                throw new RuntimeException();
                            }
                        }
                        else
                        {
                            throw new RuntimeException();
                        }
                    }
                }
                else if (leftToken instanceof PtgIntOperand)
                {
                    PtgIntOperand left = (PtgIntOperand)leftToken;
                    if (rightToken instanceof PtgIntOperand)
                    {
                        PtgIntOperand right = (PtgIntOperand)rightToken;
                        int row1 = (int)left.value;
                        int row2 = (int)right.value;
                        // Two numbers are rows, and each must lie between 0 and getMaxRow
                        // inclusive; for example, 3 and 7 give 3:7.
                        if (row1 < 0 || row1 > workbook.getMaxRow() || 
                            row2 < 0 || row2 > workbook.getMaxRow())
                        {
                            throw new RuntimeException();
                        }
                        String refStr = row1 + ":" + row2;
                        try
                        {
                            CellRange ref = toReferenceFlags(refStr);
                            current = new FormulaRecord(ref);
                        }
                        catch (Exception ex)
                        {
                             throw new RuntimeException();
                        }
                    }
                    else if (rightToken instanceof PtgName)
                    {
                        PtgName right = (PtgName)rightToken;
                        // A number before a name gives text such as 2:D.
                        String refStr = (int)left.value + ":" + right.name;
                        try
                        {
                            CellRange ref = toReferenceFlags(refStr);
                            current = new FormulaRecord(ref);
                        }
                        catch (Exception ex)
                        {
                             throw new RuntimeException();
                        }
                    }
                    else if (rightToken instanceof AreaRefToken)
                    {
                        SheetRange range = (SheetRange) ((AreaRefToken)rightToken).getCellRef();
                        short index = (short) range.index;
                        // The area's sheet index supplies a sheet name. The number and that name,
                        // for example 4:Sheet1, are resolved, and the result is stored as the
                        // area's extra id, with the area replacing the pair.
                        String sheetName = workbook.getSheet(index).sheetName;
                        String refStr = (int)left.value + ":" + sheetName;
                        int externRef = resolver.resolveReference(refStr);
                        range.setExtraId(externRef);
                        current = rightToken;
                    }
                    else
                    {
                        throw new RuntimeException();
                    }
                }
                else if (leftToken instanceof SheetQualifiedRef)
                {
                    // A sheet-qualified left reference pairs with a name or a number, and the
                    // joined text is built against leftRef.sheetIndex. A failed name parse is
                    // ignored, while a failed number parse rethrows.
                    SheetQualifiedRef leftRef = (SheetQualifiedRef)leftToken;
                    if (rightToken instanceof PtgName)
                    {
                        PtgName right = (PtgName)rightToken;
                        String refStr = leftRef.name + ":" + right.name;
                        try
                        {
                            SheetRange ref = makeExtendedRef(leftRef.sheetIndex, refStr);
                            current = new AreaReferenceToken(ref);
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                    else if (rightToken instanceof PtgIntOperand)
                    {
                        PtgIntOperand right = (PtgIntOperand)rightToken;
                        String refStr = leftRef.name + ":" + (int)right.value;
                        try
                        {
                            SheetRange ref = makeExtendedRef(leftRef.sheetIndex, refStr);
                            current = new AreaReferenceToken(ref);
                        }
                        catch (Exception ex)
                        {
                             throw new RuntimeException();
                        }
                    }
                    else
                    {
                        throw new RuntimeException();
                    }
                }
                else if (leftToken.getType() == 26)
                {
                    // For a type 26 left operand, child 0 holds the sheet text and child 1 a row
                    // number, and the right operand must also be a number. The sheet text is
                    // resolved first, and only a non-negative result builds a span such as 2:9 on
                    // that sheet; otherwise the operator token remains.
                    FormulaToken idToken = leftToken.getChild(1);
                    if (idToken instanceof PtgIntOperand)
                    {
                        if (!(rightToken instanceof PtgIntOperand))
                        {
                            throw new RuntimeException();
                        }
                        PtgIntOperand right = (PtgIntOperand)rightToken;
                        leftToken = leftToken.getChild(0);
                        if (leftToken instanceof StringToken)
                        {
                            // try to find corresponding xref
                            StringToken sheetName = (StringToken)leftToken;
                            int externRef = resolver.resolveReference(sheetName.text);
                            if (externRef >= 0)
                            {
                                PtgIntOperand rowId = (PtgIntOperand) idToken;
                                String refStr = (int)rowId.value + ":" + (int)right.value;
                                try
                                {
                                    SheetRange ref = makeExtendedRef(externRef, refStr);
                                    current = new AreaReferenceToken(ref);
                                }
                                catch (Exception ignored)
                                {
                                }
                            }
                        }
                    }
                }
                else if (leftType == 17 &&
                         rightType == 36)
                {
                    // merge the nested range's right-hand reference with the right token into one area
                    FormulaToken outerNode = leftToken.getChild(1);
                    if (outerNode.getType() == 36)
                    {
                        CellRange rect = ((ReferenceToken)outerNode).getCellRef();
                        CellRange rect2 = ((ReferenceToken)rightToken).getCellRef();
                        // The nested reference is copied before growing, so the nested token's own
                        // reference is not altered.
                        rect = rect.copy();
                        rect.expandToInclude(rect2);
                        rect.setTypeByte((byte) 37);
                        FormulaRecord equivalent = new FormulaRecord(rect);
                        FormulaToken el = leftToken.getChild(0);
                        // Both operands are removed and re-added as the nested pair's first child
                        // followed by the merged record, keeping left-to-right order; current
                        // stays the operator token.
                        current.removeChild(leftToken);
                        current.removeChild(rightToken);
                        
                        current.addChild(el);
                        current.addChild(equivalent);
                    }
                }
            }
            else
            {
                // For non-group operators, code 15 hands both operands to appendToken. After that
                // call, any DoubleLiteralToken operand throws.
                if (binaryNode.code == 15)
                {
                    appendToken(leftToken, rightToken);
                }
                if (leftToken instanceof DoubleLiteralToken)
                {
                    throw new RuntimeException();
                }
                if (rightToken instanceof DoubleLiteralToken)
                {
                    throw new RuntimeException();
                }
            }
        }
        // Whatever current now is, the operator token or a folded replacement, becomes the next
        // child of the saved token.
        oldToken.addChild(current);
        current = oldToken;
        return in;
    }
}
