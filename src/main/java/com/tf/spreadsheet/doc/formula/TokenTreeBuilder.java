/*
 * Walks a parse tree as a TreeVisitor and builds the formula token tree rooted at the
 * BooleanToken2 created by visitRoot. Most visit methods save current, create one token, visit the
 * parse node's children with that token as current, apply the node's array-class attributes and
 * then restore current. Function names are resolved to codes through the workbook's
 * FunctionManager, and unknown names become name or sheet-qualified operands. Sheet prefixes
 * become ExternalBookRange entries through the resolver. setContext must run before a visit so
 * that relative references use the right origin, and getTokens returns the tree afterwards.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellReferenceParser;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.Messages;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionManager;
import com.tf.spreadsheet.doc.func.FunctionSpec;

import java.util.Locale;

public abstract class TokenTreeBuilder implements TreeVisitor {

    /**
     * Root of the tree built by the most recent visitRoot call. It is null before the first call.
     */
    protected BooleanToken2 tokens;

    /**
     * Token that newly built tokens are attached to, which is the parent for the node being
     * visited.
     */
    protected FormulaToken current;

    /**
     * Passed to every cell reference parse.
     */
    protected boolean inArray;
    
    /**
     * Set after a sheet-prefixed operand is processed in visitDefinedName, and reset by
     * setContext.
     */
    protected boolean done;
    
    /**
     * Stored as the cached index of a PtgName when text cannot be parsed as a reference.
     */
    protected int baseRow;
    
    /**
     * Column origin for parsing relative references.
     */
    protected int colIndex;
    
    /**
     * Row origin for parsing relative references.
     */
    protected int rowIndex;
    
    /**
     * When set, checkArgCount allows one argument beyond the maximum and skips the minimum check.
     */
    public boolean varArgs;
    
    protected byte tokenClass;

    protected WorkbookDocument workbook;
    
    protected ExternalLinkResolver resolver;
    
    /**
     * One stream reused for every array constant, rewound at the start of each array.
     */
    protected FormulaByteStream writer;

    TokenTreeBuilder(WorkbookDocument doc, ExternalLinkResolver linkResolver) {
        workbook = doc;
        resolver = linkResolver;
        writer = new FormulaByteStream(doc);
    }

    // ================================================================
    // Initialization & initialization data
    // ================================================================

    void setContext(byte valueType, int baseRow, int beginRow, int beginColumn,
                    boolean inArray, boolean intersectionOp) {
        // All context is overwritten here, and done is cleared, so a builder can be reused for
        // another formula.
        this.tokenClass = valueType;
        
        this.inArray = inArray;
        
        // The resolver's isExternal flag is set from the intersection argument.
        resolver.isExternal = intersectionOp;
        
        done = false;
        rowIndex = beginRow;
        colIndex = beginColumn;
        this.baseRow = baseRow;
    }
    
    // ================================================================
    // TreeVisitor interface methods
    // ================================================================

    @Override
    public final Object visitNode(ParseNode parseNode) {
        return null;
    }

    @Override
    public Object visitRoot(RootToken parseNode, Object parameter) {
        // A fresh root is made on each call, so earlier trees returned by getTokens are not
        // changed.
        tokens = new BooleanToken2();
        current = tokens;
        Object result = parseNode.childrenAccept(this, parameter);
        return result;
    }

    @Override
    public final Object visitOperator(ByteOperandToken2 arg0, Object arg1) {
        FormulaToken prev = current;
        // The operator token is attached to its parent before the children are visited, so
        // visitNumber can reach the operator's parent through getParent.
        current = new NonRefToken(arg0.value);
        prev.addChild(current);
        arg0.childrenAccept(this, arg1);
        current.applyAttributes(arg0);
        current = prev;
        return arg1;
    }

    @Override
    public final Object visitGroup(PairOperandToken arg0, Object arg1) {
        FormulaToken prev = current;
        current = new SpaceAttributeToken();
        prev.addChild(current);
        arg0.childrenAccept(this, arg1);
        current.applyAttributes(arg0);
        current = prev;
        return arg1;
    }

    @Override
    public final Object visitFunction(TwoByteToken arg0, Object arg1) {
        FormulaToken prev = current;
        String name = arg0.name;
        String funcName = name.toUpperCase(Locale.US);
        int numArgs = arg0.childCount();
        int index = -1;
        
        FunctionManager funcManager = workbook.getFunctionManager();
        index = funcManager.getCode(funcName);
        
        // user defined function, function ptr, SUMIFS, etc...
        if (index == -1) {
            BaseFunction func = funcManager.getFunction(funcName);
            // The code 255 path reserves one extra argument slot, because the first child added is
            // the operand naming the function.
            current = new AreaPtg(255, func, numArgs + 1);
            // An unknown name is kept in the case it was typed in.
            if (func == null) { // if the function is not in the function list, it means the function is user defined function or function ptr.
                PtgName ptgName = new PtgName(name);
                current.addChild(ptgName);
            } else {
                if (funcName.equals("COUNTIFS") || funcName.equals("SUMIFS")
                        || funcName.equals("AVERAGEIF") || funcName.equals("AVERAGEIFS")) {
                    // check size
                    checkArgCount(index, funcName, numArgs);
                    // These four functions are registered as a defined name, and the returned name
                    // index goes into the PtgName.
                    int name2DefinedNameIdx = workbook.getSelectionModel().addName(funcName,
                            new byte[]{2, 0, 28, 29}, 65534, (short) 0x0B, true);

                    PtgName ptgName = new PtgName(name2DefinedNameIdx, funcName);
                    current.addChild(ptgName);
                } else {
                    // check size
                    checkArgCount(index, funcName, numArgs);
                    // Other named functions without a code get a new unresolved SheetReference.
                    // They also get a book range whose first and last tab are both 65534, and they
                    // are referenced through that range's index.
                    SheetReference sheetRef = new SheetReference(workbook);
                    sheetRef.unresolved = true;
                    int sheetIdx = workbook.sheetLinks.add(sheetRef);
                    ExternalBookRange bookRange = new ExternalBookRange(sheetIdx, 65534, 65534);

                    int bookRefIndex = workbook.formulaInfo.add(bookRange);
                    SheetQualifiedRef sheetQuaRef = new SheetQualifiedRef(bookRefIndex, funcName);
                    current.addChild(sheetQuaRef);
                }
            }
        } else {
            // check size
            checkArgCount(index, funcName, numArgs);
            // A coded function takes one of two token types. Functions with a fixed argument
            // count, or whose loaded function reports isErrorReturn, become FunctionToken.
            // Functions with a variable count become AreaPtg with the actual count.
            FunctionSpec spec = FunctionManager.findInfo(index, funcName);
            if (spec.loadable) {
                BaseFunction func = funcManager.getFunction(index);
                if(func.isErrorReturn()) {
                    current = new FunctionToken(index, func);
                } else {
                    current = new AreaPtg(index, func, numArgs);
                }
            } else {
                if (spec.minArgs == spec.maxArgs) {
                    // fixed num arguments function
                    current = new FunctionToken(index, null);
                } else {
                    // variable num arguments function
                    current = new AreaPtg(index, null, numArgs);
                }
                
            }
        }
        // Here the children are attached before the function token is added to its parent, which
        // is the reverse of visitOperator.
        arg0.childrenAccept(this, arg1);
        current.applyAttributes(arg0);
        prev.addChild(current);
        current = prev;
        return arg1;
    }

    @Override
    public Object visitError(KeywordToken arg0, Object arg1) {
        FormulaToken prev = current;

        // Keyword code 23 gets its own token type, and every other code is kept as a
        // ByteOperandToken carrying the code.
        if (arg0.getKeywordCode() == 23) {
            current = new ExtendedToken();
        } else {
            current = new ByteOperandToken(arg0.getKeywordCode());
        }
        current.applyAttributes(arg0);
        prev.addChild(current);
        current = prev;
        return arg1;
    }

    @Override
    public final Object visitBoolean(BooleanToken arg0, Object arg1) {
        FormulaToken prev = current;
        current = new BoolToken(arg0.isTrue());
        current.applyAttributes(arg0);
        prev.addChild(current);
        current = prev;
        return arg1;
    }

    @Override
    public Object visitArray(MissingArgToken arg0, Object arg1) {
        FormulaToken prev = current;
        
        // The shared stream is rewound so that no bytes from an earlier array remain.
        writer.position = 0;
        final int rowCount = arg0.childCount();
        // The column count comes from the first row and is used for every row. Elements are
        // written row by row.
        final int columnCount = arg0.getChild(0).childCount();
        
        // The header is the last column index as a byte, then the last row index as a short. For
        // {1,2;3,4}, both are 1.
        writer.writeByte((byte) (columnCount - 1));
        writer.writeShort((short) (rowCount - 1));
        for (int j = 0; j < rowCount; j++) {
            FormulaNode row = arg0.getChild(j);
            for (int i = 0; i < columnCount; i++) {
                 FormulaNode element = row.getChild(i);
                 // Each element starts with a type byte. Numbers write 0x01 and an 8-byte double,
                 // and strings write 0x02 and UTF-16LE text.
                 if (element instanceof StringNumberToken) {
                     writer.writeByte((byte) 0x01);
                     writer.writeDouble(((StringNumberToken) element)
                             .toDouble());
                 } else if (element instanceof IntegerToken) {
                     writer.writeByte((byte) 0x02);
                     writer.writeString(((IntegerToken) element).name, "UTF-16LE");
                 } else if (element instanceof BooleanToken) {
                     // Booleans and keywords write one value byte plus 7 skipped bytes, so they
                     // fill the same 8 bytes as a double.
                     writer.writeByte((byte) 0x04);
                     writer.writeByte((byte) (((BooleanToken) element).isTrue() ? 1 : 0));
                     writer.skip(0x07);
                     
                 } else {
                     // Any element that is not a number, string or boolean is cast to
                     // KeywordToken.
                     writer.writeByte((byte) 0x10);
                     writer.writeByte(((KeywordToken) element).getKeywordCode());
                     writer.skip(0x07);
                 }
            }
        }
        // The stored bounds are zero-based last indices, matching the header just written.
        current = new ArrayToken2(TokenUtils.toByteArray(writer), rowCount - 1, columnCount - 1);
        current.applyAttributes(arg0);
        prev.addChild(current);
        current = prev;
        return arg1;
    }

    @Override
    public final Object visitUnary(AttributeToken arg0, Object arg1) {
        FormulaToken prev = current;
        // The node's children are not visited. It becomes a single PtgExpErr leaf.
        current = new PtgExpErr();
        current.applyAttributes(arg0);
        prev.addChild(current);
        current = prev;
        return arg1;
    }

    @Override
    public final Object visitString(IntegerToken arg0, Object arg1) {
        FormulaToken prev = current;
        current = new StringToken(arg0.name);
        current.applyAttributes(arg0);
        prev.addChild(current);
        current = prev;
        return arg1;
    }

    @Override
    public Object visitFormulaText(NameToken arg0, Object arg1) {
        FormulaToken prev = current;
        
        CellRange areaRef = new CellRange();
        // The text is parsed as a reference relative to rowIndex and colIndex. On any exception it
        // becomes a PtgName that carries baseRow.
        try {
            CellReferenceParser.parseReference(workbook, areaRef, rowIndex, colIndex, arg0.name, inArray);
            current = new ReferenceToken(areaRef);
        } catch (Exception e) {
        	e.printStackTrace();
            current = new PtgName(arg0.name);
            ((PtgName) current).cachedIndex = baseRow;
        }
        current.applyAttributes(arg0);
        prev.addChild(current);
        current = prev;
        return arg1;
    }

    @Override
    public final Object visitNumber(StringNumberToken arg0, Object arg1) {
        FormulaToken prev = current;

        FormulaToken nextCurrent;
        // Type 26 is the NonRefToken created by visitDefinedName. Inside it, number text is parsed
        // as a reference instead of as a literal.
        if (prev.getType() == 26) {
            // a potentially relative reference
            CellRange areaRef = new CellRange();
            try {
                CellReferenceParser.parseReference(workbook, areaRef, rowIndex, colIndex, arg0.name, inArray);
                current = new ReferenceToken(areaRef);
            } catch (Exception e) {
            	e.printStackTrace();
                current = new PtgName(arg0.name);
                ((PtgName) current).cachedIndex = baseRow;
            }
        } else {
            double value = arg0.toDouble();
            // Only whole values from 0 to 65535 become integer operands; 2.5 or -1 stay doubles.
            if ((value % 1 == 0) && (value >= 0) && (value <= 65535)) {
                current = new PtgIntOperand((int) value);
            } else {
                current = new DoubleLiteralToken(value);
            }
        }
        // Attributes are applied after attaching, so a childCount of zero below means the number
        // had no array-class attributes.
        prev.addChild(current);
        current.applyAttributes(arg0);
        nextCurrent = prev;

        ParseNode parent = (ParseNode) arg0.getParent();
        if (parent instanceof ByteOperandToken2) {
            // Operator values 18 and 19 are folded into the literal. For value 19, "-5" yields a
            // DoubleLiteralToken of -5.0 in place of the operator token, which is removed from its
            // own parent.
            byte value = ((ByteOperandToken2) parent).value;
            // hack for unary ops, make them into literal value instead
            if (((value == 18) || (value == 19))
                    && (current.childCount() == 0)) {
                if (value == 19) {
                    DoubleLiteralToken negative = 
                        new DoubleLiteralToken(-((NumericToken) current).value);
                    int i = 0;
                    while (i < current.childCount()) {
                        negative.addChild(current.getChild(i++));
                    }
                    current = negative;
                }
                // The operator token was attached before its children were visited, so its parent
                // is the node that receives the literal.
                FormulaToken token = prev.getParent();
                if (token != null) {
                    token.removeChild(prev);
                }
                current.applyAttributes(parent);
                // The operator's attributes move to the literal. Zeroing them stops visitOperator
                // from adding them again to the detached operator token.
                parent.flagsHigh = 0;
                parent.flagsLow = 0;
                nextCurrent = token;
                nextCurrent.addChild(current);
            }
        }
        current = nextCurrent;
        return arg1;
    }

    @Override
    public Object visitDefinedName(ArrayToken arg0, Object arg1) {
        FormulaToken prev = current;

        // A temporary type 26 node collects the prefix text and the operand, and is replaced
        // afterwards when a reference can be built.
        current = new NonRefToken((byte)26);
        prev.addChild(current);
        arg0.childrenAccept(this, arg1);
        current.applyAttributes(arg0);
        FormulaToken firstChild = current.getChild(0);
        // Only a string first child is treated as a sheet or book prefix. Otherwise the collected
        // children stay under the type 26 node.
        if (firstChild instanceof StringToken) {
            String name = ((StringToken) firstChild).text;
            FormulaToken secondChild = current.getChild(1);

            // This appends an ExternalBookRange and returns its formulaInfo index.
            // useCurrentDocument is read right after, as set by that call.
            int bookRefIndex = resolver.resolveReference(name);
            boolean atCurrent = resolver.useCurrentDocument;
            FormulaToken linkRef = null;
            if (secondChild instanceof ReferenceToken) {
                CellRange cellRef = ((ReferenceToken) secondChild).getCellRef();
                ExternalBookRange bookRange = (ExternalBookRange) workbook.formulaInfo.get(bookRefIndex);
                // The tabs come from the book range and the cells from the parsed reference. Each
                // fixed flag is passed negated.
                SheetRange range = new SheetRange(bookRange.firstTab, !cellRef.isStartFixed(), cellRef.firstRow,
                        !cellRef.isEndFixed(), cellRef.firstCol, bookRange.lastTab, !cellRef.isFullRow(),
                        cellRef.lastRow, !cellRef.isFullColumn(), cellRef.lastCol);
                range.setExtraId(bookRefIndex);
                linkRef = new AreaRefToken(range);
            } else if (secondChild instanceof PtgName) {

                // A name gets the book range's first tab only when the reference is not to the
                // current document.
                ExternalBookRange bookRange = (ExternalBookRange) workbook.formulaInfo.get(bookRefIndex);
                if (!atCurrent) {
                    linkRef = new SheetQualifiedRef(bookRefIndex, bookRange.firstTab,
                            ((PtgName) secondChild).name);
                } else {
                    linkRef = new SheetQualifiedRef(bookRefIndex,
                            ((PtgName) secondChild).name);
                }
                ((SheetQualifiedRef) linkRef).sheetAbsolute = atCurrent;
            } else if (secondChild instanceof ExtendedToken) {
                // Keyword code 23 behind a prefix, in either form, becomes an integer operand
                // holding the book range index. Any other keyword throws.
                linkRef = new IntegerToken2(bookRefIndex);
            } else if (secondChild instanceof ByteOperandToken) {
                if (((ByteOperandToken) secondChild).value == 23) {
                    linkRef = new IntegerToken2(bookRefIndex);
                } else {
                    throw new RuntimeException();
                }
            } else if (secondChild instanceof PtgIntOperand) {
                // A whole-number operand is turned into its decimal text and treated like a name.
                ExternalBookRange bookRange = (ExternalBookRange) workbook.formulaInfo.get(bookRefIndex);
                if (!atCurrent) {
                    linkRef = new SheetQualifiedRef(bookRefIndex, bookRange.firstTab,
                            (int) ((PtgIntOperand) secondChild).value + "");
                } else {
                    linkRef = new SheetQualifiedRef(bookRefIndex,
                            (int) ((PtgIntOperand) secondChild).value + "");
                }
                ((SheetQualifiedRef) linkRef).sheetAbsolute = atCurrent;
            }

            // Children from index 2 onward move to the new token. These are attribute tokens added
            // after the prefix and operand.
            if (linkRef != null) {
                int position = 2;
                while (position < current.childCount()) {
                    FormulaToken operand = current.getChild(position++);
                    linkRef.addChild(operand);
                }
                prev.removeChild(current);
                current = linkRef;
                prev.addChild(current);
            }
            // done is set whenever a prefix string was seen, even if no replacement token was
            // built.
            done = true;
        }
        current = prev;
        return arg1;
    }

    // ================================================================
    // End TreeVisitor interface methods
    // ================================================================

    protected final void appendToken(FormulaToken token, FormulaToken attrs) {
        // A PtgName followed by a space attribute is rejected if the name is a coded function or a
        // function the manager knows. The token itself is only checked here and is not attached.
        if ((token instanceof PtgName)
                && (attrs instanceof SpaceAttributeToken)) {
            String name = ((PtgName) token).name;
            name = name.toUpperCase(Locale.US);
            FunctionManager funcManager = workbook.getFunctionManager();
            if (funcManager.getCode(name) != -1) {
                throw new RuntimeException();
            }
            
            // check function ptr which has been defined
            if (funcManager.getFunction(name) != null) {
                throw new RuntimeException();
            }
        }
        // attach attributes to our current token
        TokenUtils.moveSpaceTokens(attrs, current);
        // adjust a trailing array class token
        FormulaToken lastChild = current
                .getChild(current.childCount() - 1);
        // When current has no children, getChild(-1) returns null, so no adjustment is made.
        if (lastChild instanceof ArrayClassToken) {
            ArrayClassToken memFlag = (ArrayClassToken) lastChild;
            // Subtype 1 gets a new subtype 0 token with 256 added after it. A subtype 0 token is
            // decremented, or removed once its index is 1 or less.
            if (memFlag.subType == 1) {
                current.addChild(
                        new ArrayClassToken((byte) 0, 256));
            } else if (memFlag.subType
                    == 0) {
                if (memFlag.index > 1) {
                    memFlag.index--;
                } else {
                    current.removeChild(lastChild);
                }
            }
        }
    }

    /**
     * True only for a ByteOperandToken whose code is not 23.
     */
    protected final boolean isValueToken(FormulaToken lastToken) {
        return (lastToken instanceof ByteOperandToken)
                && (((ByteOperandToken) lastToken).value != 23);
    }

    /**
     * Only a FunctionToken with a function attached, and whose minimum argument count is not 3,
     * counts.
     */
    protected static boolean isFunctionCall(FormulaToken token) {
        if (token instanceof FunctionToken) {
            BaseFunction func = ((FunctionToken) token).paramClass;
            if((func != null) && (func.getMinArgs()!=3)) return true;
        }
        return false;
    }

    /**
     * makes a remote reference for 3D ranges
     * 
     * @param bookRefIndex -
     * @param areaRefOrCellRef -
     * @return a 3d range of the area or cell ref
     */
    protected final SheetRange makeExtendedRef(int bookRefIndex,
            String areaRefOrCellRef) {
        // area ref?
        CellRange cellRef = toReferenceFlags(areaRefOrCellRef);

        // This gives the same range layout as visitDefinedName, without setting the extra id.
        ExternalBookRange bookRange = (ExternalBookRange) workbook.formulaInfo.get(bookRefIndex);
        SheetRange range = new SheetRange(bookRange.firstTab,
                !cellRef.isStartFixed(), cellRef.firstRow, !cellRef.isEndFixed(), cellRef.firstCol,
                bookRange.lastTab, !cellRef.isFullRow(), cellRef.lastRow, !cellRef.isFullColumn(),
                cellRef.lastCol);
        return range;
    }

    /**
     * The reference is parsed as absolute from origin row 0, column 0, so the current cell does
     * not shift it.
     */
    protected CellRange toReferenceFlags(String a1TypeRef) {
        CellRange cellRef = new CellRange();
        CellReferenceParser.parseAbsoluteReference(workbook, cellRef, 0, 0, a1TypeRef, inArray);
        return cellRef;
    }

    /**
     * Throws IllegalArgumentException with a localized message when the count is out of range.
     * Uncoded functions are looked up with index -1.
     */
    private void checkArgCount(int index, String funcName, int numArgs) {
        FunctionManager funcManager = workbook.getFunctionManager();
        int maxArgs = FunctionManager.findInfo(index, funcName).maxArgs;
        // A negative maximum means no stated limit and is treated as 30.
        if(maxArgs < 0) {
            maxArgs = 30;
        }
        // With varArgs, a limit of 3 accepts 4 arguments and rejects 5, and any count down to zero
        // passes.
        if (varArgs) {
            if(numArgs > ++maxArgs){
                throw new IllegalArgumentException(Messages.getString("ID_MSG_MANY_ARGUMENTS_FOR_FUNCTION"));
            }
        } else {
            if(numArgs > maxArgs){
                throw new IllegalArgumentException(Messages.getString("ID_MSG_MANY_ARGUMENTS_FOR_FUNCTION"));
            }
            if(numArgs < FunctionManager.findInfo(index, funcName).minArgs) {
                throw new IllegalArgumentException(Messages.getString("ID_MSG_FEW_ARGUMENTS_FOR_FUNCTION")); //$NON-NLS-1$
            }
        }
    }

    /**
     * Returns null until visitRoot has run.
     */
    final BooleanToken2 getTokens() {
        return tokens;
    }
    
}
