/*
 * Reads encoded formula bytes token by token with FormulaByteStream, without building a token
 * tree. The first two bytes hold the length of the token data, so 2 plus that value is the stream
 * position where the tokens end. Each static method answers one question: whether the formula ends
 * in a given variable-argument function call, whether it starts with a particular type-25 token,
 * which kind of content it holds, and whether it names a sheet link that reports isLocal().
 * findSheetIndex calls hasUnresolvedRef to filter defined names, and both methods use skipConstant
 * to step over constant payloads.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.ExternalRefCache;
import com.tf.spreadsheet.doc.SelectionModel;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * Checks a byte array, which represents formula.
 * Examines the data structure of the formula.
 *
 */
public final class FormulaInspector {
    
    /**
     * check whether the formula is valid one.
     * 
     * @param exref the external refs.
     * @param formula the byte array, which represents formula
     * @return true : valid, not otherwise.
     */
    public static final boolean isValidFormula(WorkbookDocument exref, byte[] formula) {
        FormulaByteStream stream = new FormulaByteStream(exref, formula);
        // Jumps to the token four bytes before the end. With a length of 10 the end is 12, so the
        // type byte is read at 8, byte 9 is skipped and the function number fills bytes 10 and 11.
        stream.position = 2 + stream.readUnsignedShort() - 4;
        if (TokenTypes.isFuncVarToken(stream.readByte())) {
            stream.skip(1);
            // Only the function number 344 counts; any other number, or a different token type at
            // that position, gives false.
            if (stream.readUnsignedShort() == 344)
                return true;
            }
        return false;
    }

    /**
     * check whether the formula has simple reference 
     * 
     * @param exref the external refs.
     * @param formula the byte array, which represents formula
     * @return true : yes, not otherwise.
     */
    public static final boolean isSimpleRef(WorkbookDocument exref, byte[] formula) {
        // Fewer than three bytes cannot hold the length and a token type.
        if (formula == null || formula.length < 3)
            return false;
        FormulaByteStream stream = new FormulaByteStream(exref, formula);
        stream.readUnsignedShort();
        // Only the first token is examined: its type must be 25 and the byte after it 1 or 65;
        // later tokens are ignored.
        if (stream.readByte() == 25) {
            int option = stream.readByte();
            if (option == 1 || option == 65)
                return true;
            }
        return false;
    }

    /**
     * Return -1 when failed to find, otherwise,
     * 0: reference only, 
     * 1 : constant only
     * or 3 : constant refs.
     * 
     * @param exref the external refs.
     * @param formula the formula, byte array.
     * @return index.
     */
    public final static int findSheetIndex(WorkbookDocument exref, byte[] formula) {
        FormulaByteStream stream = new FormulaByteStream(exref, formula);
        int size = 2 + stream.readUnsignedShort();
        // index records the class seen so far. A token of a different class returns -1 at once, so
        // the result describes the whole formula only when every classified token agrees.
        int index = -1;
        // first is cleared at the end of each pass, so only the very first token can reach the
        // final fallback branch.
        boolean first = true;
        while (stream.position < size) {
            byte type = stream.readByte();
            if (TokenTypes.isFlaggedOperand(type)) {
                // A type-23 token's text is compared with the sorted list of usable defined names
                // built below.
                if (type == 23) {
                    String name = stream.allocate(stream
                      .readUnsignedShort());
                    List names = null;
                    // A name is kept only once, and only if it has data, is not hidden (option bit
                    // 0) and is not a token array. It must also have no reference that
                    // hasUnresolvedRef reports, map to a region whose sheet index high byte is not
                    // 0xFF, and be either external or on the active sheet.
                    if (exref != null) {
                        SelectionModel nameSelect = 
                            exref.getSelectionModel();
                        names = new ArrayList(nameSelect.size());
                        for (int i = 0; i < nameSelect.size(); i++) {
                            DefinedName dName = 
                                nameSelect.get(i);
                            byte[] data = dName.getData();
                            boolean hidden = ((dName.options & 0x1) == 1);
                            if (data != null && !(hidden) && !dName.isTokenArray()) {
                                boolean unresolvedRef = 
                                    hasUnresolvedRef(exref, data);
                                SheetRegion region = dName.toSheetRegion();
                                boolean hasSheetIndex = (region != null && 
                                                (region.getSheetIndex(
                                                        exref) & 0xFF00) != 65280);
                                if (!(unresolvedRef) && 
                                                region != null && hasSheetIndex && 
                                                names.indexOf(dName.getName()) == -1 && 
                                                (dName.isExternal || dName.getSheetIndex() == exref.getActiveSheetIndex()))
                                    names.add(dName.getName());
                                }
                            }
                        Collections.sort(names);
                        }
                    // A match, or any class recorded before this text, makes the method return -1.
                    // Only text that matches no usable name, and comes before any other class,
                    // sets index to 1.
                    for (int i = 0; i < names.size(); i++) {
                        if (((String) names.get(i)).equals(name)) {
                            if (index != -1) {
                                index = -1;
                                return index;
                                }
                            index = 2;
                            }
                        }
                    if (index != -1) {
                        index = -1;
                        return index;
                        }
                    index = 1;
                    }
                 else
                    skipConstant(stream, type);
                } else if (type == 25) {
                // Any type-25 token gives -1. With subtype 4 a count n is read and (1 + n) * 2
                // bytes are skipped; otherwise 2 bytes are skipped.
                int subType = stream.readByte();
                if (subType == 4)
                    stream
                      .skip(
                        (1 + stream.readUnsignedShort()) * 2);
                 else
                    stream.skip(2);
                index = -1;
                return index;
                } else if (TokenTypes.isRefToken(type)) {
                // Plain, 3D and area references read their fixed payload and set class 0, which
                // may repeat but clashes with any other class.
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                if (index != -1 && index != 0) {
                    index = -1;
                    return index;
                    }
                index = 0;
                } else if (TokenTypes.isAreaToken(type)) {
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                if (index != -1 && index != 0) {
                    index = -1;
                    return index;
                    }
                index = 0;
                } else if (TokenTypes.isRef3dToken(type)) {
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                if (index != -1 && index != 0) {
                    index = -1;
                    return index;
                    }
                index = 0;
                } else if (TokenTypes.isArea3dToken(type)) {
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                if (index != -1 && index != 0) {
                    index = -1;
                    return index;
                    }
                index = 0;
                } else if (TokenTypes.isFuncToken(type)
                  || TokenTypes.isFuncVarToken(type)) {
                // Any function call gives -1.
                index = -1;
                return index;
                } else if (TokenTypes.isBinaryOperator(type))
                if (type > 8) {
                    if (index == -1 || index == 1) {
                        index = 1;
                        return index;
                        }
                    index = -1;
                    return index;
                    } else {
                    index = -1;
                    return index;
                    }
             else if (TokenTypes.isArrayToken(type)) {
                // Array tokens read 7 bytes and set class 3.
                stream.readByte();
                stream.readUnsignedShort();
                stream.skip(4);
                if (index != -1 && index != 3) {
                    index = -1;
                    return index;
                    }
                index = 3;
                } else if (first == true) {
                // Any other token in first position returns 1 at once; after that, such tokens are
                // passed over and index is left unchanged.
                index = 1;
                return index;
                }
            first = false;
            }
        // Reaching the end returns the class shared by every classified token, or -1 when no token
        // was classified.
        return index;
    }

    /**
     * Has an Unresolved reference
     * 
     * @param exref the external refs.
     * @param formula the formula, byte array.
     * @return true : yes, otherwise no.
     */
    public static boolean hasUnresolvedRef(WorkbookDocument exref, byte[] formula) {
        FormulaByteStream stream = new FormulaByteStream(exref, formula);
        int size = 2 + stream.readUnsignedShort();
        // Each branch skips the payload of its token type so that the next readByte lands on a
        // type byte; types 1 to 27 without a branch are taken to have none.
        while (stream.position < size) {
            byte type = stream.readByte();
            // exref must not be null here; formulaInfo is read on every pass.
            ExternalRefCache exrefs = exref.formulaInfo;
            if (TokenTypes.isFlaggedOperand(type)) {
                if (type == 23)
                    stream.skip(stream.readUnsignedShort());
                 else
                    skipConstant(stream, type);
                } else if (type == 25) {
                int subType = stream.readByte();
                if (subType == 4)
                    stream
                      .skip(
                        (1 + stream.readUnsignedShort()) * 2);
                 else
                    stream.skip(2);
                } else if (TokenTypes.isRefToken(type)
                  || TokenTypes.isRefErrToken(type))
                stream.skip(8);
             else if (TokenTypes.isAreaToken(type)
              || TokenTypes.isAreaErrToken(type))
                stream.skip(16);
             else if (TokenTypes.isFuncToken(type))
                stream.readUnsignedShort();
             else if (TokenTypes.isFuncVarToken(type)) {
                stream.skip(1);
                stream.readUnsignedShort();
                } else if (TokenTypes.isRef3dToken(type)) {
                // A 3D reference maps its extern-sheet index to an ExternalBookRange, and that
                // range's supBook to a SheetReference; a link that reports isLocal() ends the scan
                // with true.
                int extSheetIdx = stream.readUnsignedShort();
                // The bound check keeps the index below size() before get() is called.
                if (exrefs.size() > extSheetIdx) {
                    ExternalBookRange mer = (ExternalBookRange) exrefs
                      .get(extSheetIdx);
                    SheetReference sl = 
                        (SheetReference) exref.sheetLinks
                          .get(
                            mer.supBook);
                    if (sl.isLocal())
                        return true;
                    }
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                } else if (TokenTypes.isArea3dToken(type)) {
                int extSheetIdx = stream.readUnsignedShort();
                // Same lookup as for 3D references, followed by the four two-byte area bounds.
                if (exrefs.size() > extSheetIdx) {
                    ExternalBookRange mer = (ExternalBookRange) exrefs
                      .get(extSheetIdx);
                    SheetReference sl = 
                        (SheetReference) exref.sheetLinks
                          .get(
                            mer.supBook);
                    if (sl.isLocal())
                        return true;
                    }
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                } else if (TokenTypes.isArrayToken(type)) {
                stream.readByte();
                stream.readUnsignedShort();
                stream.skip(4);
                } else if (TokenTypes.isNameToken(type))
                stream.readUnsignedShort();
             else if (TokenTypes.isNameXToken(type)) {
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                } else if (TokenTypes.isMemAreaToken(type))
                stream.skip(2);
             else if (TokenTypes.isRefErr3dToken(type))
                stream.skip(10);
             else if (TokenTypes.isAreaErr3dToken(type))
                stream.skip(18);
             else if (TokenTypes.isMemErrToken(type))
                stream.skip(2);
             else if (type > 0 && type <= 27);
             else
                TFLog.trace(Category.CALC, "not implemented =>" + Integer.toHexString(type));
            }
        // False once all token data has been read without a 3D reference or area whose link
        // reports isLocal(); unknown types are only logged, and no bytes are skipped for them.
        return false;
    }

    /**
     * Skips the payload of a boolean or error (1 byte), integer (2 bytes) or number (8 bytes)
     * constant token; other types have none here.
     */
    private static void skipConstant(FormulaByteStream stream, byte type) {
        if (type == 28 || type == 29)
            stream.skip(1);
        else if (type == 30)
            stream.skip(2);
        else if (type == 31)
            stream.skip(8);
    }
}
