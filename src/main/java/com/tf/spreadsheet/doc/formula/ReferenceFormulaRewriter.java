/*
 * Rebuilds a parsed formula tree as formula tokens while binding its cell references to one cache
 * entry registered in the workbook. Construction calls setContext, which appends a sheet link and
 * an ExternalBookRange to the workbook and keeps that entry's index in cacheHandle. Each visit
 * method saves this.current, builds an output node, attaches it to the saved parent and restores
 * current, so output nodes hang under whatever node the enclosing visit left in current.
 * visitBinary folds the operands of code-17 operators into area references, and visitRoot then
 * runs wrapNodes so that references still left plain, and tokens of type 42 or 43, are bound to
 * cacheHandle.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellReferenceParser;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.util.RangeUtil;

public final class ReferenceFormulaRewriter extends TokenTreeBuilder {

    /**
     * Index in workbook.formulaInfo of the entry made by setContext; it is the extra id or
     * constructor argument of every token this class binds to its own entry.
     */
    private int cacheHandle;
    private ExternalBookRange cacheEntry;

    /**
     * Major and minor are passed as 0; since setContext registers a link and an entry, every
     * construction grows both workbook lists.
     */
    ReferenceFormulaRewriter(byte formatVersion, WorkbookDocument doc, ExternalLinkResolver resolver,
            int groupIndex, boolean isArray, boolean isExtended) {
        super(doc, resolver);
        setContext(formatVersion, groupIndex, 0, 0, isArray, isExtended);
    }

    /**
     * Same setup as the six-argument constructor.
     */
    ReferenceFormulaRewriter(byte formatVersion, WorkbookDocument doc, ExternalLinkResolver resolver,
            int groupIndex, boolean isArray, boolean isExtended, byte unused) {
        super(doc, resolver);
        setContext(formatVersion, groupIndex, 0, 0, isArray, isExtended);
    }

    @Override
    final void setContext(byte formatVersion, int groupIndex, int major, int minor, boolean isArray,
            boolean isExtended) {
        super.setContext(formatVersion, groupIndex, major, minor, isArray, isExtended);
        // A new SheetReference is appended on every call, and its handle ties the new
        // ExternalBookRange to that link, with groupIndex passed for both of the remaining
        // arguments.
        int handle = this.workbook.sheetLinks.add(new SheetReference(this.workbook));
        this.cacheEntry = new ExternalBookRange(handle, groupIndex, groupIndex);
        // A later call overwrites cacheHandle, so tokens built before it keep pointing at the
        // older entry.
        this.cacheHandle = this.workbook.formulaInfo.add(cacheEntry);
    }

    @Override
    public final Object visitFormulaText( NameToken token, Object ctx) {
        // current is the output node the enclosing visit is filling; the new token is attached to
        // it, and current is restored before returning.
        FormulaToken parent = this.current;
        CellRange range = new CellRange();
        try {
            String name = token.name;
            // The name is parsed as an absolute reference from origin 0,0, then passed to
            // RangeUtil.adjustForDelete with this formula's rowIndex and colIndex.
            CellReferenceParser.parseAbsoluteReference(this.workbook, range, 0, 0, name, this.inArray);
            RangeUtil.adjustForDelete(this.workbook, range, this.rowIndex, this.colIndex);
            ParseNode parent2 = (ParseNode) token.getParent();
            // Under an ErrorToken operator other than 17 or 26 the reference is bound at once to
            // the cache entry's first tab; under 17, 26 or any other parent it stays a
            // ReferenceToken that visitBinary's code-17 branches read through getCellRef, and
            // wrapNodes binds it later if it is still there.
            if (parent2 instanceof ErrorToken && ((ErrorToken)parent2).code != 17  && ((ErrorToken)parent2).code != 26) {
                ExternalBookRange extRange = (ExternalBookRange)this.workbook.formulaInfo.get(this.cacheHandle);
                int sheetIdx = extRange.firstTab;
                // Only firstRow and firstCol are carried over, with isStartFixed and isEndFixed
                // negated into the two flags.
                boolean firstCellRelative = !range.isStartFixed();
                int firstRow = range.firstRow;
                boolean absFirstCol = !range.isEndFixed();
                short firstCol = range.firstCol;
                SheetRange sheetRange = new SheetRange(sheetIdx, firstCellRelative, firstRow, absFirstCol, firstCol);
                sheetRange.setExtraId(cacheHandle);
                this.current = new AreaRefToken( sheetRange);
            } else {
                this.current = new ReferenceToken( range);
            }
        } catch (Exception e) {
            String name = token.name;
            this.current = new PtgName(name);
        }

        this.current.applyAttributes( token);
        parent.addChild(this.current);
        this.current = parent;
        return ctx;
    }

    /**
     * Binds the range to this rewriter's own cache entry.
     */
    private FormulaToken createRefToken(CellRange range) {
        return createRefTokenAt( range, this.cacheHandle);
    }

    /**
     * Reads the tabs of the entry at cacheIdx: a single cell uses only firstTab and the first
     * cell, and a larger range uses firstTab to lastTab with all four corners, its end flags
     * negated from isFullRow and isFullColumn. Both cases produce an AreaReferenceToken whose
     * extra id records cacheIdx.
     */
    private FormulaToken createRefTokenAt(CellRange range, int cacheIdx) {
        ExternalBookRange ext = (ExternalBookRange)this.workbook.formulaInfo.get(cacheIdx);
        SheetRange srefA;
        if (range.isSingleCell()) {
            srefA = new SheetRange(ext.firstTab, !range.isStartFixed(), range.firstRow, !range.isEndFixed(), range.firstCol);
        } else {
            srefA = new SheetRange(ext.firstTab, !range.isStartFixed(), range.firstRow, !range.isEndFixed(), range.firstCol, ext.lastTab, !range.isFullRow(), range.lastRow, !range.isFullColumn(), range.lastCol);
        }
        srefA.setExtraId(cacheIdx);
        return new AreaReferenceToken( srefA);
    }

    @Override
    public final  Object visitBinary( ErrorToken token,  Object ctx) {
        FormulaToken parent = this.current;
        // Group operators get a SimpleOperandToken and the rest a NonRefToken, which refuses every
        // index.
        if (TokenTypes.isGroupToken(token.code)) {
            this.current = new SimpleOperandToken( token.code);
        } else {
            this.current = new NonRefToken(token.code);
        }

        // Operands are converted first, so left and right are already output tokens, for example a
        // PtgName for unparsed text or an AreaRefToken for a bound cell.
        token.childrenAccept(this,  ctx);
        this.current.applyAttributes( token);
        FormulaToken left = this.current.getChild(0);
        FormulaToken right = this.current.getChild(1);
        // For group operators, value tokens and function calls on either side raise a
        // RuntimeException before any merging is tried.
        if (TokenTypes.isGroupToken(token.code)) {
            if (isValueToken(left)) {
                throw new RuntimeException();
            }

            if (isValueToken(right)) {
                throw new RuntimeException();
            }

            if (isFunctionCall(left)) {
                throw new RuntimeException();
            }

            if (isFunctionCall(right)) {
                throw new RuntimeException();
            }

            byte leftType = left.getType();
            byte rightType = right.getType();
            // Only code 17 folds its operands. Apart from the first branch, which edits the
            // operator's children, a successful branch replaces this.current so the merged token
            // goes to parent in place of the operator node. A branch that matches nothing, or that
            // swallows a parse failure, leaves the operator node in place.
            if (token.code == 17) {
                // A nested range whose second child is a name, for example Jan, next to an indexed
                // operand on one linked sheet Mar, is re-resolved as "Jan:Mar"; if the resolved
                // link lists Mar, the nested node gives way to its first child and the index is
                // repointed.
                if (left.getType() == 17 && right instanceof IndexHolder) {
                    FormulaToken firstPart = left.getChild(0);
                    FormulaToken refPart = left.getChild(1);

                    if (refPart instanceof PtgName)
                    {
	                    PtgName refName = (PtgName)refPart;

	                    IndexHolder ixt = (IndexHolder)right;
	                    ExternalBookRange extRange = (ExternalBookRange)this.workbook.formulaInfo.get(ixt.getIndex());
	                    // Only a non-negative single tab whose sheet reference is marked linked
	                    // qualifies, and a sheet named #REF in any case is skipped.
	                    if (extRange.firstTab >= 0 && extRange.firstTab == extRange.lastTab
	                            && ((SheetReference) this.workbook.sheetLinks.get(extRange.supBook)).linked) {
	                        String sheetName = this.workbook.getSheet(extRange.firstTab).sheetName;
	                        if (!sheetName.equalsIgnoreCase("#REF") && this.workbook.getSheetIndexByName(refName.name) >= 0) {
	                            String srefName = refName.name + ':' + sheetName;
	                            int newFormulaRef = this.resolver.resolveReference(srefName);
	                            if (newFormulaRef >= 0) {
	                                ExternalBookRange newRange = (ExternalBookRange)this.workbook.formulaInfo.get(newFormulaRef);
	                                if (((SheetReference) this.workbook.sheetLinks.get(newRange.supBook)).indexOfString(sheetName) >= 0) {
	                                    // replace the qualified operand by its first part and point the index at the new range
	                                    int position = this.current.indexOfChild(left);
	                                    this.current.removeChild(left);
	                                    this.current.setChild(position, firstPart);
	                                    ixt.setIndex(newFormulaRef);
	                                }
	                            }
	                        }
	                    }
                    }
                } else if (left instanceof AreaRefToken && rightType == 36) {
                    SheetRange leftRange = (SheetRange)((AreaRefToken)left).getCellRef();
                    CellRange rightRef = ((ReferenceToken)right).getCellRef();
                    leftRange.expandToInclude(rightRef);
                    leftRange.lastRowFixed = !rightRef.isFullRow();
                    leftRange.lastColFixed = !rightRef.isFullColumn();
                    this.current = new AreaReferenceToken( leftRange);
                    TokenUtils.moveSpaceTokens(left,  this.current);
                } else if (leftType == 36 && rightType == 36) {
                    CellRange leftRef = ((ReferenceToken)left).getCellRef();
                    CellRange rightRef = ((ReferenceToken)right).getCellRef();
                    leftRef.expandToInclude(rightRef);
                    leftRef.lastRowFixed = !rightRef.isFullRow();
                    leftRef.lastColFixed = !rightRef.isFullColumn();
                    this.current = createRefToken( leftRef);
                } else if (left instanceof PtgName) {
                    PtgName leftName = (PtgName)left;
                    if (right instanceof PtgName) {
                        PtgName rightName = (PtgName)right;
                        // Two names are joined as text, so B and D give "B:D", and reparsed
                        // through toReferenceFlags; a parse failure is swallowed and the operator
                        // node stays.
                        String ref = leftName.name + ':' + rightName.name;

                        try {
                            CellRange range = this.toReferenceFlags(ref);
                            int cachedIndex = leftName.cachedIndex;
                            if (cachedIndex >= 0) {
                                this.current = createRefTokenAt( range, this.workbook.formulaInfo.indexOfRef(cachedIndex, cachedIndex));
                            } else {
                                this.current = createRefToken( range);
                            }

                            this.current = createRefToken( range);
                        } catch (Exception e) {
                        }
                    } else if (right instanceof IndexHolder) {
                        IndexHolder indexHolder = (IndexHolder)right;
                        ExternalBookRange extRange = (ExternalBookRange)this.workbook.formulaInfo.get(indexHolder.getIndex());
                        if (extRange.firstTab >= 0 && extRange.firstTab == extRange.lastTab
                                && ((SheetReference) this.workbook.sheetLinks.get(extRange.supBook)).linked) {
                            String sheetName = this.workbook.getSheet(extRange.firstTab).sheetName;
                            if (!sheetName.equalsIgnoreCase("#REF") && this.workbook.getSheetIndexByName(leftName.name) >= 0) {
                                String srefName = leftName.name + ':' + sheetName;
                                int newFormulaRef = this.resolver.resolveReference(srefName);
                                if (newFormulaRef >= 0) {
                                    ExternalBookRange newRange = (ExternalBookRange)this.workbook.formulaInfo.get(newFormulaRef);
                                    if (((SheetReference) this.workbook.sheetLinks.get(newRange.supBook)).indexOfString(sheetName) >= 0) {
                                        indexHolder.setIndex(newFormulaRef);
                                        this.current = right;
                                    }
                                }
                            }
                        }
                    } else {
                        // Otherwise the right side must be a number, giving text such as "B:5"
                        // that becomes a FormulaRecord; here a parse failure is rethrown instead
                        // of swallowed.
                        if (!(right instanceof PtgIntOperand)) {
                            throw new RuntimeException();
                        }

                        PtgIntOperand rightInt = (PtgIntOperand)right;
                        String ref = leftName.name + ':' + (int)rightInt.value;

                        try {
                            CellRange range = this.toReferenceFlags(ref);
                            this.current = new FormulaRecord( range);
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                    }
                } else if (left instanceof PtgIntOperand) {
                    PtgIntOperand valueType = (PtgIntOperand)left;
                    if (right instanceof PtgIntOperand) {
                        PtgIntOperand rightInt = (PtgIntOperand)right;
                        int firstValue = (int)valueType.value;
                        int secondValue = (int)rightInt.value;
                        // Both numbers must lie in 0..getMaxRow(), so 3 and 7 give "3:7" bound
                        // through createRefToken; a value outside that range leaves the operator
                        // node in place.
                        if (firstValue >= 0 && firstValue <= this.workbook.getMaxRow()
                                && secondValue >= 0 && secondValue <= this.workbook.getMaxRow()) {
                            String ref = firstValue + ":" + secondValue;

                            try {
                                this.current = createRefToken( this.toReferenceFlags(ref));
                            } catch (Exception e) {
                                throw new RuntimeException();
                            }
                        }
                    } else {
                        if (!(right instanceof PtgName)) {
                            throw new RuntimeException();
                        }

                        // The (int) cast truncates, so 2.9 and a name B give "2:B".
                        String ref = (int)valueType.value + ":" + ((PtgName)right).name;

                        try {
                            CellRange range = this.toReferenceFlags(ref);
                            this.current = new FormulaRecord( range);
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                    }
                } else if (left instanceof SheetQualifiedRef) {
                    // A sheet-qualified name is extended on its own sheetIndex through
                    // makeExtendedRef; failures are swallowed when the right side is a name and
                    // rethrown when it is a number.
                    SheetQualifiedRef qualifiedRef = (SheetQualifiedRef)left;
                    if (right instanceof PtgName) {
                        PtgName rightName = (PtgName)right;
                        String ref = qualifiedRef.name + ':' + rightName.name;

                        try {
                            SheetRange sheetRange = makeExtendedRef(qualifiedRef.sheetIndex, ref);
                            this.current = new AreaReferenceToken( sheetRange);
                        } catch (Exception e){
                        }
                    } else {
                        if (!(right instanceof PtgIntOperand)) {
                            throw new RuntimeException();
                        }

                        PtgIntOperand rightInt = (PtgIntOperand)right;
                        String ref = qualifiedRef.name + ':' + (int)rightInt.value;

                        try {
                            SheetRange sheetRange = makeExtendedRef(qualifiedRef.sheetIndex, ref);
                            this.current = new AreaReferenceToken( sheetRange);
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                    }
                } else if (left.getType() == 26) {
                    // A left node of type 26 whose second child is a number needs a numeric right
                    // side; the text of its first child goes to the resolver and, if found, the
                    // two numbers form a range such as "1:4" on that index.
                    FormulaToken secondChild = left.getChild(1);
                    if (secondChild instanceof PtgIntOperand) {
                        if (!(right instanceof PtgIntOperand)) {
                            throw new RuntimeException();
                        }

                        FormulaToken firstChild = left.getChild(0);
                        if (firstChild instanceof StringToken) {
                            int refIndex = this.resolver.resolveReference(((StringToken)firstChild).text);
                            if (refIndex >= 0) {
                                try {
                                    SheetRange sheetRange = makeExtendedRef(refIndex, ((int)((PtgIntOperand)secondChild).value) + ":" + ((int)((PtgIntOperand)right).value));
                                    this.current = new AreaReferenceToken( sheetRange);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            } else {
                // Other group operators are not merged: code 15 hands both operands to
                // appendToken, and a double literal on either side is rejected.
                if (token.code == 15) {
                    appendToken( left,  right);
                }

                if (left instanceof DoubleLiteralToken) {
                    throw new RuntimeException();
                }

                if (right instanceof DoubleLiteralToken) {
                    throw new RuntimeException();
                }
            }
        }

        // current is now either the operator node or the token that replaced it.
        parent.addChild(this.current);
        this.current = parent;
        return ctx;
    }

    @Override
    public final Object visitRoot( RootToken token,  Object ctx) {
        // The whole tree is built first, so wrapNodes sees references that visitBinary left plain
        // as well as those visitFormulaText produced.
        Object result = super.visitRoot(token, ctx);
        wrapNodes(this.tokens);
        return result;
    }

    // Replaces plain references and area tokens by their variants bound to the cache entry.
    private void wrapNodes(FormulaToken node) {
        int i;
        // Children are processed before the node, so replacements below are in place before the
        // node itself is checked.
        for (i = 0; i < node.childCount(); ++i) {
            wrapNodes(node.getChild(i));
        }

        if (node instanceof ReferenceToken) {
            ReferenceToken refToken = (ReferenceToken)node;
            CellRange ref = refToken.getCellRef();
            // Ranges that are already a SheetRange are left alone; any other range is rebuilt from
            // (short)cacheHandle and the original range, as a single-cell or an area token.
            if (!(ref instanceof SheetRange)) {
                SheetRange nodeParent = new SheetRange((short)this.cacheHandle, ref);
                FormulaToken parentNode = node.getParent();
                int idx = parentNode.indexOfChild(node);
                FormulaToken newNode;
                if (nodeParent.isSingleCell()) {
                    newNode = new AreaRefToken( nodeParent);
                } else {
                    newNode = new AreaReferenceToken( nodeParent);
                }

                // Children move to the new token, which is set at the old node's index in the
                // parent.
                for (i = 0; i < node.childCount(); ++i) {
                    newNode.addChild(node.getChild(i));
                }

                parentNode.removeChild(node);
                parentNode.setChild(idx, newNode);
            }
        } else if (node instanceof ExtendedToken && node.getType() == (byte)42) {
            FormulaToken parentNode = node.getParent();
            int idx = parentNode.indexOfChild(node);
            FormulaToken newNode = new IntegerToken2(this.cacheHandle);

            for (i = 0; i < node.childCount(); ++i) {
                newNode.addChild(node.getChild(i));
            }

            parentNode.removeChild(node);
            parentNode.setChild(idx, newNode);
        } else if (node instanceof ZeroPaddedToken && node.getType() == (byte)43) {
            FormulaToken parentNode = node.getParent();
            int idx = parentNode.indexOfChild(node);
            FormulaToken newNode = new CachedRefToken( this.cacheHandle);

            for (i = 0; i < node.childCount(); ++i) {
                newNode.addChild(node.getChild(i));
            }

            parentNode.removeChild(node);
            parentNode.setChild(idx, newNode);
        }

    }

    @Override
    public final Object visitError(KeywordToken keywordToken,Object ctx) {
        FormulaToken parent = this.current;
        // Code 23 comes from table entry 5 in getKeywordCode. It becomes a cache-bound
        // IntegerToken2 at once unless the keyword has no ErrorToken parent or is an operand of a
        // 17 or 26 operator; those cases get a bare ExtendedToken that wrapNodes examines later.
        // Every other code, including -1 for no match, becomes a PtgErrorValue.
        if (keywordToken.getKeywordCode() == 23) {
            ParseNode ctxObj = (ParseNode)keywordToken.getParent();
            if (ctxObj instanceof ErrorToken) {
                byte parentType = ((ErrorToken)ctxObj).code;
                if (parentType != 17  && parentType != 26) {
                    this.current = new IntegerToken2( this.cacheHandle);
                } else {
                    this.current = new ExtendedToken();
                }
            } else {
                this.current = new ExtendedToken();
            }
        } else {
            this.current = new PtgErrorValue(keywordToken.getKeywordCode());
        }

        this.current.applyAttributes( keywordToken);
        parent.addChild(this.current);
        this.current = parent;
        return ctx;
    }

    @Override
    protected final CellRange toReferenceFlags(String refStr) {
        // Every range that visitBinary builds from text passes through here, so it gets the same
        // adjustForDelete step as names parsed in visitFormulaText.
        CellRange ref = super.toReferenceFlags(refStr);
        RangeUtil.adjustForDelete(this.workbook, ref, this.rowIndex, this.colIndex);
        return ref;
    }
}
