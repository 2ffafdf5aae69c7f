/*
 * Walks a formula token tree and fills in the indexes that name tokens and sheet-qualified name
 * tokens write out, adding a name to the document when it is not found. Container tokens only pass
 * the visitor on to their children. Plain names are looked up through the selection model, with
 * secondIndex as the sheet scope. Sheet-qualified names are resolved according to the kind of link
 * their supporting book has. For external books, a missing name's definition can be copied from
 * the loaded book in context, with its references remapped into this document.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.DefinedName2;
import com.tf.spreadsheet.doc.DefinedNameList;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.SelectionModel;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.extend.ExtensionList;

/** 
 * PtgTreeNode visitor class to resolve the reference of the Ptg. It sets suitable index to the
 * name and sheet-qualified-reference tokens, adding the name when it is not found.
 */
public final class PtgResolver implements PtgVisitor {

    private WorkbookDocument document;
    int firstIndex;
    /**
     * The sheet scope tried first for a plain name; the constructor leaves it at 0.
     */
    int secondIndex;
    /**
     * Supplies the loaded document for an external supporting book when a missing name must be
     * copied from it.
     */
    private ArrayFormulaCache context;

    /** 
     * Constructor
     * 
     * @param doc
     */
    PtgResolver(WorkbookDocument doc, ArrayFormulaCache context) {
        document = doc;
        this.context = context;
    }

    /** 
     * Resolves corresponding token for a tree node.
     * 
     * @param tn
     */
    @Override
    public final void visit(TokenNode tn) {
        // Container tokens have nothing of their own to resolve, so each of these visits only
        // recurses into the children.
        tn.acceptChildren(this);
    }

    /** 
     * Resolves corresponding token for an operand token.
     * 
     * @param simpleOT
     */
    @Override
    public final void visit(SimpleOperandToken simpleOT) {
        simpleOT.acceptChildren(this);
    }

    /** 
     * Resolves corresponding token for an area token.
     * 
     * @param ap
     */
    @Override
    public final void visit(AreaPtg ap) {
        ap.acceptChildren(this);
    }

    /** 
     * Resolves corresponding token for a function token.
     * 
     * @param ft
     */
    @Override
    public final void visit(FunctionToken ft) {
        ft.acceptChildren(this);
    }

    /** 
     * Resolves corresponding token for a boolean operand token.
     * 
     * @param bot
     */
    @Override
    public final void visit(BooleanToken2 bot) {
        bot.acceptChildren(this);
    }

    /** 
     * Resolves corresponding token for a name.
     * 
     * @param namePtg <code>PtgName</code> to be resolved.
     */
    @Override
    public final void visit(PtgName namePtg) {
        // Lookup order is the name scoped to secondIndex, then the global name, then any name. If
        // the name is still missing, it is added with flag 14 when the document's extension list
        // is supported, and otherwise with flag 0 below.
        String name = namePtg.name;
        SelectionModel sm = document.getSelectionModel();
        int result = sm.findName(name, this.secondIndex);
        if (result == -1) {
            result = sm.findGlobalName(name);
        }
        if (result == -1) {
            result = sm.findAnyName(name);
            if (result == -1) {
                ExtensionList extensions = document.extensionList;
                if (extensions != null && extensions.isSupported()) {
                    result = sm.addName(name, null, 65534, (short) 14, true);
                }
            }
        }
        if (result == -1) {
            result = sm.addName(name, null, 65534, (short) 0, true);
        }
        // The token stores the position plus one, so a name found at position 0 is written as 1.
        result++;
        namePtg.index = result;
    }

    /** 
     * Resolves corresponding token for a sheet-qualified reference.
     * 
     * @param qualified <code>SheetQualifiedRef</code> to be resolved.
     */
    @Override
    public final void visit(SheetQualifiedRef qualified) {
        int result = -1;
        String name = qualified.name;

        // The token's sheetIndex first selects the formulaInfo entry that names the supporting
        // book. It is then replaced by the index of an entry for the same book with both tab
        // fields set to 65534.
        ExternalBookRange br = (ExternalBookRange) document.formulaInfo.get(qualified.sheetIndex);
        ExternalBookRange ebr = new ExternalBookRange(br.supBook, 65534, 65534);

        qualified.sheetIndex = document.formulaInfo.indexOf(ebr);

        // The link record for that book decides the branch: linked, unresolved, self-reference, or
        // external.
        SheetReference sl = (SheetReference) document.sheetLinks.get(br.supBook);

        SelectionModel sm = document.getSelectionModel();

        if (sl.linked) {
            // In a linked book, an absolute-sheet token or a negative first tab resolves to a
            // global name. Otherwise the name is scoped to the entry's first tab. A missing name
            // is added in that scope.
            if (qualified.sheetAbsolute) {
                result = sm.findGlobalName(name);
                if (result == -1) {
                    result = sm.addName(name, null, -1, (short) 0, true);
                }
            } else {
                int si = br.firstTab;
                if (si >= 0) {
                    result = sm.findName(name, si);
                    if (result == -1) {
                        result = sm.addName(name, null, si, (short) 0, false);
                    }
                } else {
                    result = sm.findGlobalName(name);
                    if (result == -1) {
                        result = sm.addName(name, null, -1, (short) 0, true);
                    }
                }
            }
        } else {
            // Unresolved links keep their names in columnFormats and self-references keep theirs
            // in rowFormats. A missing name is added upper-cased with a new two-byte definition.
            if (sl.unresolved) {
                result = document.columnFormats.indexOfName(name);
                if (result == -1) {
                    result = document.columnFormats.add(new DefinedName2(
                            name.toUpperCase(), new byte[2], (short) 0));
                }
            } else if (sl.selfRef) {
                result = document.rowFormats.indexOfName(name);
                if (result == -1) {
                    result = document.rowFormats.add(new DefinedName2(
                            name.toUpperCase(), new byte[2], (short) 0));
                }
            } else {
                if (sl.linked) {

                } else {
                    // For an external book, the link is resolved before the name is looked up in
                    // the link's own name list.
                    DefinedNameList dnl = sl.getExtraProps();
                    document.sheetLinks.resolveBook(sl, br.supBook, false);
                    result = dnl.indexOfName(name);
                    if (result == -1) {
                        // Add the name, copying its definition from the supporting book if found there.
                        WorkbookDocument supBook = context.get(br.supBook);
                        Object value = null;
                        byte id = 0x00;
                        if (supBook != null) {
                            SelectionModel sme = supBook.getSelectionModel();
                            int n = sme.findAnyName(name);
                            // A match in the loaded book supplies the value. Without a loaded book
                            // or a match, the new name gets a null value.
                            if (n >= 0) {
                                DefinedName dn = supBook.getSelectionModel().get(n);
                                ReferenceRemapper remapper = new ReferenceRemapper(supBook, document);
                                byte type = qualified.getType();
                                value = dn.value;
                                // A SheetRange value, alone or inside a SheetRegion, is duplicated
                                // with this token's type byte and a remapped extra id. Other
                                // ranges in a region are copied, and other kinds of value keep the
                                // same object.
                                if (value instanceof SheetRange) {
                                    SheetRange source = (SheetRange) value;
                                    value = copyArrayPtg(type, remapper, source);
                                } else if (value instanceof SheetRegion) {
                                    SheetRegion region = (SheetRegion) value;
                                    SheetRegion regionCopy = new SheetRegion();
                                    for (int i = 0; i < region.size(); ++i) {
                                        CellRange range = region.get(i);
                                        if (range instanceof SheetRange) {
                                            SheetRange sheetRange = (SheetRange) range;
                                            range = copyArrayPtg(type, remapper, sheetRange);
                                        } else {
                                            range = range.copy();
                                        }
                                        regionCopy.add(range);
                                    }
                                    value = regionCopy;
                                }
                            }
                        }
                        DefinedName2 newName = new DefinedName2(name, new byte[2], (short) 0);
                        newName.value = value;
                        result = dnl.add(newName);
                    }
                }
            }
        }
        // Unlike the plain-name case, this index is stored without adding one.
        qualified.index = result;
    }

    /**
     * Sets the token's type byte on a duplicate of the source and translates its extra flags
     * through the remapper into the extra id.
     */
    private static SheetRange copyArrayPtg(byte type, ReferenceRemapper remapper, SheetRange source) {
        SheetRange result = source.duplicate();
        result.setTypeByte(type);
        result.setExtraId(remapper.remapReference(result.getExtraFlags()));
        return result;
    }

    /** 
     * Empty method.
     * 
     * @param token ArrayClassToken to be resolved.
     */
    @Override
    public final void visit(ArrayClassToken token) {

    }

    /** 
     * Empty method.
     * 
     * @param token ArrayToken2 to be resolved.
     */
    @Override
    public final void visit(ArrayToken2 token) {
    }

    /**
     * Sized tokens, including array constants, recurse into their children so that names inside
     * them are resolved too.
     */
    @Override
    public final void visit(PtgArrayConstant arr) {
        arr.acceptChildren(this);
    }

    @Override
    public final void visit(PtgSized ptg) {
        ptg.acceptChildren(this);
    }
}
