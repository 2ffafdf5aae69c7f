/*
 * Keeps defined names in an ordered list whose index is the number formulas use, and looks them up
 * by text, ignoring case, in one sheet's scope, in the global scope or in any scope. addName and
 * addAll always append, while setDefinedName replaces a name of the same text and scope in place.
 * Every add or replace calls nameAdded, and each successful remove calls nameRemoved; both are
 * empty hooks that subclasses may override. The static helpers convert between a built-in name's
 * text and its one-character stored code.
 */
package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The defined names of a workbook, in the order a file stores them (formulas refer to a name by
 * its position). A name is global (defined for the whole book) or local to one sheet; names match
 * without regard to case. Built-in names (Print_Area, ...) are stored as their one-character code,
 * as the file format does, and shown by their text.
 */
public class SelectionModel {

    /** The built-in names by their code (0x00..0x0D). */
    private static final String[] BUILT_IN_NAMES = { "Consolidate_Area", "Auto_Open", "Auto_Close",
        "Extract", "Database", "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form",
        "Auto_Activate", "Auto_Deactivate", "Sheet_Title", "_FilterDatabase" };

    private final WorkbookDocument book;

    /**
     * Removing a name shifts every later name down one place, which changes their numbers.
     * setDefinedName keeps a replaced name at its place.
     */
    private final List names = new ArrayList();

    public SelectionModel(WorkbookDocument book) {
        this.book = book;
    }

    public int size() {
        return names.size();
    }

    public DefinedName get(int index) {
        return (DefinedName) names.get(index);
    }

    public final WorkbookDocument getDocument() {
        return book;
    }

    /** Adds a name; a global one (global true) belongs to no sheet. Returns its position. */
    public int addName(String name, byte[] data, int sheet, short options, boolean global) {
        DefinedName defined = new DefinedName(book, name, data, sheet, options, global);
        // Appends even when a name of that text and scope already exists, so duplicates can be
        // held; the lookups below return the first one.
        names.add(defined);
        nameAdded(names.size() - 1, defined);
        return names.size() - 1;
    }

    /**
     * Gives the name (local to the sheet, or global) the data, adding the name where the book
     * has none of that text in that scope. Returns its position.
     */
    public int setDefinedName(String name, byte[] data, int sheet, short options, boolean global) {
        // A replaced name keeps its index, so formulas that refer to it by position still reach
        // it.
        int index = global ? findGlobalName(name) : findName(name, sheet);
        DefinedName defined = new DefinedName(book, name, data, sheet, options, global);
        if (index < 0) {
            names.add(defined);
            index = names.size() - 1;
        } else {
            names.set(index, defined);
        }
        nameAdded(index, defined);
        return index;
    }

    public void remove(DefinedName name) {
        // Matches by equals; nameRemoved is not called when the name was not held.
        if (names.remove(name)) {
            nameRemoved(name);
        }
    }

    /** Adds the names (DefinedName) in order, each as addName adds one. */
    public void addAll(List added) {
        for (int i = 0; i < added.size(); i++) {
            DefinedName defined = (DefinedName) added.get(i);
            names.add(defined);
            nameAdded(names.size() - 1, defined);
        }
    }

    /** Called after a name was added or given new data at index. */
    protected void nameAdded(int index, DefinedName name) {
    }

    /** Called after a name was removed. */
    protected void nameRemoved(DefinedName name) {
    }

    /** The name local to the sheet, else the global name of that text, or null. */
    public DefinedName getDefinedName(String name, int sheet) {
        // A local name wins over a global one with the same text.
        int index = findName(name, sheet);
        if (index < 0) {
            index = findGlobalName(name);
        }
        return index < 0 ? null : get(index);
    }

    /** The built-in name (Print_Area, ...) of the sheet, by its text or its code, or null. */
    public DefinedName findBuiltInName(String text, int sheet) {
        String code = null;
        // Loops over every entry, and code stays null when text is not a built-in name. In that
        // case only a stored name equal to text can match, since equals(null) is false. For
        // example, "print_area" gives code char 6 and finds the sheet's name stored as that code.
        for (int i = 0; i < BUILT_IN_NAMES.length; i++) {
            if (BUILT_IN_NAMES[i].equalsIgnoreCase(text)) {
                code = String.valueOf((char) i);
            }
        }
        for (int i = 0; i < names.size(); i++) {
            DefinedName dn = get(i);
            // Only the sheet index is compared here, not isExternal.
            if (dn.getSheetIndex() == sheet
                    && (dn.getName().equalsIgnoreCase(text) || dn.getName().equals(code))) {
                return dn;
            }
        }
        return null;
    }

    /** The position of the name local to the given sheet, or -1. */
    public int findName(String name, int sheet) {
        for (int i = 0; i < names.size(); i++) {
            DefinedName dn = get(i);
            // Global names are those with isExternal set: findName skips them, and findGlobalName
            // takes only them.
            if (!dn.isExternal && dn.getName().equalsIgnoreCase(name) && dn.getSheetIndex() == sheet) {
                return i;
            }
        }
        return -1;
    }

    /** The position of the global name, or -1. */
    public int findGlobalName(String name) {
        for (int i = 0; i < names.size(); i++) {
            DefinedName dn = get(i);
            if (dn.isExternal && dn.getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The position of the first name of that text in any scope, or -1. */
    public int findAnyName(String name) {
        for (int i = 0; i < names.size(); i++) {
            // The first name in stored order wins, whether local or global.
            if (get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The name of that text in any scope, or null. */
    public DefinedName getDefinedName(String name) {
        int index = findAnyName(name);
        return index < 0 ? null : get(index);
    }

    /**
     * Splits a reference to a name into its parts: {name} or {sheet, name}. A reference that cannot
     * start a name gives {"INVALID_FIRST_CHAR"}.
     */
    public String[] parseNames(WorkbookDocument doc, String reference) {
        if (reference == null || reference.length() == 0) {
            return null;
        }
        // lastIndexOf keeps any earlier '!' in the sheet part. With no '!', bang is -1 and the
        // whole reference is the name.
        int bang = reference.lastIndexOf('!');
        String sheet = bang < 0 ? null : reference.substring(0, bang);
        String name = reference.substring(bang + 1);
        // An empty name, as in "Sheet1!", or one starting with a digit, such as "1abc", is
        // refused.
        if (name.length() == 0 || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_'
                || name.charAt(0) == '\\')) {
            return new String[] { "INVALID_FIRST_CHAR" };
        }
        if (sheet == null) {
            return new String[] { name };
        }
        // Strips one pair of outer quotes and turns doubled quotes into one: "'It''s'!x" gives
        // {"It's", "x"}.
        if (sheet.length() > 1 && sheet.charAt(0) == '\'' && sheet.charAt(sheet.length() - 1) == '\'') {
            sheet = sheet.substring(1, sheet.length() - 1).replace("''", "'");
        }
        return new String[] { sheet, name };
    }

    /** The text of a stored name: a built-in code becomes its name. */
    public static String decodeName(String text) {
        // Codes run from 0 to 13, so a single char below 14 maps to its name, e.g. char 6 gives
        // "Print_Area". Null and any other text come back unchanged.
        if (text != null && text.length() == 1 && text.charAt(0) < BUILT_IN_NAMES.length) {
            return BUILT_IN_NAMES[text.charAt(0)];
        }
        return text;
    }

    /** True for the text of a built-in name, which is stored as its code. */
    public static boolean needsEncoding(String text) {
        return builtInCode(text) >= 0;
    }

    /** The stored form of a name: a built-in name becomes its one-character code. */
    public static String encodeName(String text) {
        // Case is ignored, so "PRINT_AREA" becomes char 6; null and other text are returned
        // unchanged.
        int code = builtInCode(text);
        return code < 0 ? text : String.valueOf((char) code);
    }

    private static int builtInCode(String text) {
        for (int i = 0; text != null && i < BUILT_IN_NAMES.length; i++) {
            if (BUILT_IN_NAMES[i].equalsIgnoreCase(text)) {
                return i;
            }
        }
        return -1;
    }
}
