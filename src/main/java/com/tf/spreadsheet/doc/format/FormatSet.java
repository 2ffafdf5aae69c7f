/*
 * Holds a sorted set of BaseFormat items, plus booleans that record which type codes have been
 * added, and applies those items to a cell's format and font. addItem stores each new item and
 * raises the flag for its code range. addPending fills a separate set that apply, equals and clone
 * never read. apply walks the items in the TreeSet's order and skips any whose kind the shared
 * ContextFlags already marks as applied. For each item it keeps, it marks the kind, writes the
 * item's values into the CellFormat or FontFormat, and finally adjusts the code 0 state. Because
 * skipping reads ContextFlags, when apply runs for several sets with one ContextFlags object, the
 * first set to apply a kind wins.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CloneableObject;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * A set of formats.
 */
public final class FormatSet extends CloneableObject implements ColorPalette2 {

    /** Copied and compared only; nothing in this class sets it */
    private boolean hasRange0To4 = false;

    /** Copied and compared only; nothing in this class sets it */
    private boolean hasCode5 = false;

    /** Indicates that a format set includes any format whose code is 38 or 41 */
    private boolean hasCode38Or41 = false;

    /** Copied and compared only; nothing in this class sets it */
    private boolean hasCode2 = false;

    /** Indicates that a format set includes any format whose code range is 15~23, or whose code is 42 */
    private boolean hasRange15To23 = false;

    /** Indicates that a format set includes any format whose code range is 6~14 */
    private boolean hasRange6To14 = false;

    /** Indicates that a format set includes any format whose code range is 0~4 */
    private boolean hasRange0To4Flag = false;

    /** Indicates that a format set includes any format whose code range is 24~37 or 43~44 */
    private boolean hasSpecialCodes = false;

    /** items */
    public Set items = new TreeSet();

    /** pending items */
    private Set pendingItems = new TreeSet();

    // ////////////////////////////////////////////////////////////////
    //
    // CloneableObject
    //
    // ////////////////////////////////////////////////////////////////

    @Override
    public final Object clone() {
        // The copy gets this set's flags and a copy() of each item; pending items are not carried
        // over, so the copy starts with none.
        FormatSet result = new FormatSet();

        result.hasRange15To23 = hasRange15To23;
        result.hasRange6To14 = hasRange6To14;
        result.hasRange0To4 = hasRange0To4;
        result.hasCode2 = hasCode2;
        result.hasCode38Or41 = hasCode38Or41;
        result.hasRange0To4Flag = hasRange0To4Flag;
        result.hasSpecialCodes = hasSpecialCodes;
        result.hasCode5 = hasCode5;

        // Each copy goes into the new set through add, so the new set orders and de-duplicates the
        // copies by the same comparison as this one.
        for (Iterator itr = items.iterator(); itr.hasNext();) {
            BaseFormat f = (BaseFormat) itr.next();
            result.items.add(f.copy());
        }

        return result;
    }

    // ////////////////////////////////////////////////////////////////
    //
    // Interface:: Object
    //
    // ////////////////////////////////////////////////////////////////

    @Override
    public final boolean equals(Object object) {
        // Any object that is not a FormatSet, null included, compares as not equal here.
        if (!(object instanceof FormatSet)) {
            return false;
        }

        FormatSet s = (FormatSet) object;

        // to make faster.
        if (s.hasRange15To23 != hasRange15To23) {
            return false;
        }
        if (s.hasRange6To14 != hasRange6To14) {
            return false;
        }
        if (s.hasRange0To4 != hasRange0To4) {
            return false;
        }
        if (s.hasCode2 != hasCode2) {
            return false;
        }
        if (s.hasCode38Or41 != hasCode38Or41) {
            return false;
        }
        if (s.hasRange0To4Flag != hasRange0To4Flag) {
            return false;
        }
        if (s.hasSpecialCodes != hasSpecialCodes) {
            return false;
        }
        if (s.hasCode5 != hasCode5) {
            return false;
        }

        // The sizes must match first, because the walk below advances both iterators together but
        // only asks the first whether more elements remain.
        if (s.items.size() != items.size()) {
            return false;
        }

        // Items are compared in pairs in iteration order, so two sets match only when their sets
        // yield equal items, by BaseFormat.equals, at the same positions.
        Iterator itr1 = s.items.iterator();
        Iterator itr2 = items.iterator();

        while (itr1.hasNext()) {
            BaseFormat f1 = (BaseFormat) itr1.next();
            BaseFormat f2 = (BaseFormat) itr2.next();

            if (!f1.equals(f2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * add a pending format, unless it is already pending.
     * This method does not update the format flags.
     *
     * @param newItem
     */
    public final void addPending(BaseFormat newItem) {
        // A pending item counts as a duplicate by the TreeSet's ordering, as in addItem.
        if (!pendingItems.contains(newItem)) {
            pendingItems.add(newItem);
        }
    }

    /**
     * add a new format to this set and update the format flags. If this set already contains
     * the format, then does not do that.
     *
     * @param newItem
     */
    public final void addItem(BaseFormat newItem) {
        // The TreeSet's comparison, not equals, decides whether newItem is already present; a
        // duplicate leaves both the set and the flags unchanged.
        if (!items.contains(newItem)) {
            // Only type picks a flag. Codes 5, 39, 40, negative codes and codes above 44 raise
            // none, and code 42 raises the same flag as 15 to 23. Example: code 30 reaches the 24
            // to 37 branch and sets hasSpecialCodes.
            byte code = newItem.type;

            if ((code >= 0) && (code <= 4)) {
                hasRange0To4Flag = true;
            } else if ((code >= 6) && (code <= 14)) {
                hasRange6To14 = true;
            } else if (((code >= 15) && (code <= 23)) || (code == 42)) {
                hasRange15To23 = true;
            } else if ((code >= 43) && (code <= 44)) {
                hasSpecialCodes = true;
            } else if ((code >= 24) && (code <= 37)) {
                hasSpecialCodes = true;
            } else if ((code == 38) || (code == 41)) {
                hasCode38Or41 = true;
            }

            items.add(newItem);
        }
    }

    /**
     * apply cell format infomaiton to context flags and font information to set up cell format
     * information
     *
     * @param currentCellFormat
     * @param currentCellFont
     * @param contextFlags
     */
    public final void apply(CellFormat currentCellFormat, FontFormat currentCellFont, ContextFlags contextFlags) {
        // Each item is visited once, in sorted order, and passes through three switches: the first
        // decides whether to skip it, the second marks its kind in contextFlags, and the third
        // writes its values into the cell format or font.
        Iterator itr = items.iterator();
        // The entry values are kept so the checks after the loop can tell what this call changed.
        boolean originalCode0Applied = contextFlags.code0Applied;
        boolean originalCode2Applied = contextFlags.code2Applied;

        // set once a format with code 25 has been applied
        boolean ignoreAttribute = false;
        // This is also set after a code 25 item. From then on, a code 28 item is still processed
        // even though codes 25 and 28 share one applied flag.
        boolean ignoreScriptAttribute = false;

        {
            while (itr.hasNext()) {
                BaseFormat format = (BaseFormat) itr.next();

                // Codes with no case below, such as 30 to 33, 39 and 40, have no applied flag, so
                // they are never skipped and may apply repeatedly.
                boolean ignoreFormat = false;

                // a format is skipped when a format of its kind was already applied
                switch (format.type) {
                case 0:
                    ignoreFormat = contextFlags.code0Applied;
                    break;

                case 1:
                    ignoreFormat = contextFlags.code1Applied;
                    break;

                case 2:
                    ignoreFormat = contextFlags.code2Applied;
                    break;

                case 3:
                case 4:
                    ignoreFormat = contextFlags.code3Or4Applied;
                    break;

                case 5:
                    ignoreFormat = contextFlags.code5Applied;
                    break;

                case 6:
                    ignoreFormat = contextFlags.code6Applied;
                    break;

                case 7:
                    ignoreFormat = contextFlags.code7Applied;
                    break;

                case 8:
                    ignoreFormat = contextFlags.code8Applied;
                    break;

                case 9:
                    ignoreFormat = contextFlags.code9Applied;
                    break;

                case 10:
                case 13:
                case 14:
                    ignoreFormat = contextFlags.code10Or13Or14Applied;
                    break;

                case 11:
                    ignoreFormat = contextFlags.code11Applied;
                    break;

                case 12:
                    ignoreFormat = contextFlags.code12Applied;
                    break;

                case 15:
                    ignoreFormat = contextFlags.code15Applied;
                    break;

                case 16:
                    ignoreFormat = contextFlags.code16Applied;
                    break;

                case 17:
                    ignoreFormat = contextFlags.code17Applied;
                    break;

                case 18:
                case 42:
                    ignoreFormat = contextFlags.code18Or42Applied;
                    break;

                case 19:
                    ignoreFormat = contextFlags.code19Applied;
                    break;

                case 20:
                    ignoreFormat = contextFlags.code20Applied;
                    break;

                case 21:
                    ignoreFormat = contextFlags.code21Applied;
                    break;

                case 22:
                    ignoreFormat = contextFlags.code22Applied;
                    break;

                case 23:
                    ignoreFormat = contextFlags.code23Applied;
                    break;

                case 24:
                    ignoreFormat = contextFlags.code24Applied;
                    break;

                case 25:
                case 28:
                    ignoreFormat = contextFlags.code25Or28Applied;
                    break;

                case 26:
                    ignoreFormat = contextFlags.code26Applied;
                    break;

                case 27:
                    ignoreFormat = contextFlags.code27Applied;
                    break;

                case 29:
                    ignoreFormat = contextFlags.code29Applied;
                    break;

                case 34:
                    ignoreFormat = contextFlags.code34Applied;
                    break;

                case 35:
                    ignoreFormat = contextFlags.code35Applied;
                    break;

                case 36:
                    ignoreFormat = contextFlags.code36Applied;
                    break;

                case 37:
                    ignoreFormat = contextFlags.code37Applied;
                    break;

                case 38:
                case 41:
                    ignoreFormat = contextFlags.code38Or41Applied;
                    break;

                case 43:
                    ignoreFormat = contextFlags.code43Applied;
                    break;

                case 44:
                    ignoreFormat = contextFlags.code44Applied;
                    break;
                }

                // An item is skipped when its kind was applied before, except for a code 28 that
                // follows a code 25 in this call. Example: with items 25 then 28, the 25 sets
                // code25Or28Applied, yet the 28 still runs; it sets italic and leaves the bold set
                // by the 25 alone.
                if (ignoreFormat && (!ignoreScriptAttribute || (format.type != 28))) {
                    continue;
                }

                switch (format.type) {
                case 0:
                    // Code 0 stores its extra byte so that a later code 2 item in this or another
                    // call can test it.
                    contextFlags.code0Value = ((PairedFormat) format).extra;
                    contextFlags.code0Applied = true;
                    break;

                case 1:
                    contextFlags.code1Applied = true;
                    break;

                case 2:
                    // A code 2 item is not marked when code 0 is in force with value 0, code 1 has
                    // not been applied, and the item holds a type 1 reference to value 57. In that
                    // case code0Applied is cleared and code2Applied stays false.
                    if (contextFlags.code0Applied && (!contextFlags.code1Applied) && (contextFlags.code0Value == 0)) {
                        BasicFormat region = (BasicFormat) format;
                        if ((region.cellRef.refType == 1) && (region.cellRef.refValue == 57)) {
                            // ignore
                            contextFlags.code0Applied = false;
                            // This break leaves only the marking switch; the third switch still
                            // handles this code 2 item and may change the cell format.
                            break;
                        }
                    }
                    contextFlags.code2Applied = true;
                    break;

                case 3:
                case 4:
                    // Codes 3 and 4 share one flag, so whichever comes first blocks the other.
                    // Code 4 has no case in the third switch, so it only blocks.
                    contextFlags.code3Or4Applied = true;
                    break;

                case 5:
                    contextFlags.code5Applied = true;
                    break;

                case 6:
                    contextFlags.code6Applied = true;
                    break;

                case 7:
                    contextFlags.code7Applied = true;
                    break;

                case 8:
                    contextFlags.code8Applied = true;
                    break;

                case 9:
                    contextFlags.code9Applied = true;
                    break;

                case 10:
                case 13:
                case 14:
                    contextFlags.code10Or13Or14Applied = true;
                    break;

                case 11:
                    contextFlags.code11Applied = true;
                    break;

                case 12:
                    contextFlags.code12Applied = true;
                    break;

                case 15:
                    contextFlags.code15Applied = true;
                    break;

                case 16:
                    contextFlags.code16Applied = true;
                    break;

                case 17:
                    contextFlags.code17Applied = true;
                    break;

                case 18:
                case 42:
                    contextFlags.code18Or42Applied = true;
                    break;

                case 19:
                    contextFlags.code19Applied = true;
                    break;

                case 20:
                    contextFlags.code20Applied = true;
                    break;

                case 21:
                    contextFlags.code21Applied = true;
                    break;

                case 22:
                    contextFlags.code22Applied = true;
                    break;

                case 23:
                    contextFlags.code23Applied = true;
                    break;

                case 24:
                    contextFlags.code24Applied = true;
                    break;

                case 25:
                case 28:
                    contextFlags.code25Or28Applied = true;
                    break;

                case 26:
                    contextFlags.code26Applied = true;
                    break;

                case 27:
                    contextFlags.code27Applied = true;
                    break;

                case 29:
                    contextFlags.code29Applied = true;
                    break;

                case 34:
                    contextFlags.code34Applied = true;
                    break;

                case 35:
                    contextFlags.code35Applied = true;
                    break;

                case 36:
                    contextFlags.code36Applied = true;
                    break;

                case 37:
                    contextFlags.code37Applied = true;
                    break;

                case 38:
                case 41:
                    contextFlags.code38Or41Applied = true;
                    break;

                case 43:
                    contextFlags.code43Applied = true;
                    break;

                case 44:
                    contextFlags.code44Applied = true;
                    break;
                }

                switch (format.type) {
                case 0:
                    // The extra byte becomes the cell format's mode, which cases 1 and 2 and the
                    // checks after the loop all read.
                    currentCellFormat.mode = ((PairedFormat) format).extra;
                    break;

                case 1: {
                        BasicFormat bf = (BasicFormat) format;

                        // This runs only for a type 1 reference when mode is above 1 and extra is
                        // not 57. extra moves into kind, with 56 turned into 57, and the reference
                        // value becomes extra. Example: mode 2, extra 56 and refValue 10 give kind
                        // 57 and extra 10.
                        if ((bf.cellRef.refType == 1) && (currentCellFormat.mode > 0)
                                && (currentCellFormat.extra != 57) && (currentCellFormat.mode > 1)) {
                            if (currentCellFormat.extra == 56) {
                                currentCellFormat.kind = 57;
                            } else {
                                currentCellFormat.kind = currentCellFormat.extra;
                            }

                            currentCellFormat.extra = (byte) bf.cellRef.refValue;
                        }
                    }
                    break;

                case 2: {
                        BasicFormat bf = (BasicFormat) format;

                        // Only type 1 references change anything. Mode 0 with extra 56 switches to
                        // mode 1, with the value as extra and kind 56, unless the value is 57.
                        // Mode 1 just replaces extra and sets kind 56. Any other mode writes the
                        // value into kind. Example: mode 0, extra 56 and refValue 12 give mode 1,
                        // extra 12 and kind 56.
                        if (bf.cellRef.refType == 1) {
                            if ((currentCellFormat.mode == 0)
                                    && (currentCellFormat.extra == 56)) {
                                if ((byte) bf.cellRef.refValue != 57) {
                                    currentCellFormat.mode = 1;
                                    currentCellFormat.extra = (byte) bf.cellRef.refValue;
                                    currentCellFormat.kind = 56;
                                }
                            } else if (currentCellFormat.mode == 1) {
                                currentCellFormat.extra = (byte) bf.cellRef.refValue;
                                currentCellFormat.kind = 56;
                            } else {
                                currentCellFormat.kind = (byte) bf.cellRef.refValue;
                            }
                        }
                    }
                    break;

                case 3: {
                        StyledFormat bf = (StyledFormat) format;

                        // borderInfo is replaced with a new FormatStyle built from the item's
                        // style, so any border settings the cell format held before are dropped,
                        // not merged.
                        currentCellFormat.borderInfo =
                            new FormatStyle(bf.style.absolute, bf.style.x, bf.style.rotation, bf.style.y,
                                    bf.style.scaleX, bf.style.scaleY);

                        currentCellFormat.borderInfo.absolute = bf.style.absolute;
                        currentCellFormat.borderInfo.x = bf.style.x;
                        currentCellFormat.borderInfo.rotation = bf.style.rotation;
                        currentCellFormat.borderInfo.y = bf.style.y;
                        currentCellFormat.borderInfo.scaleX = bf.style.scaleX;
                        currentCellFormat.borderInfo.scaleY = bf.style.scaleY;
                        currentCellFormat.borderInfo.items = bf.style.items;
                    }
                    break;

                case 5: {
                        BasicFormat bf = (BasicFormat) format;

                        // Only a type 1 reference sets the font colour index; other reference
                        // types leave it as it was.
                        if (bf.cellRef.refType == 1) {
                            currentCellFont.colorIndex = (byte) bf.cellRef.refValue;
                        }
                    }
                    break;

                case 6: {
                        IndexedFormat bf = (IndexedFormat) format;

                        // Cases 6 to 9 each copy extra into one field every time, and for a type 1
                        // reference also copy the reference value into one border field.
                        currentCellFormat.horizontalAlign = bf.extra;

                        if (bf.cellRef.refType == 1) {
                            currentCellFormat.borderLeft = (byte) bf.cellRef.refValue;
                        }
                    }
                    break;

                case 7: {
                        IndexedFormat bf = (IndexedFormat) format;

                        currentCellFormat.verticalAlign = bf.extra;

                        if (bf.cellRef.refType == 1) {
                            currentCellFormat.borderRight = (byte) bf.cellRef.refValue;
                        }
                    }
                    break;

                case 8: {
                        IndexedFormat bf = (IndexedFormat) format;

                        currentCellFormat.indent = bf.extra;

                        if (bf.cellRef.refType == 1) {
                            currentCellFormat.borderTop = (byte) bf.cellRef.refValue;
                        }
                    }
                    break;

                case 9: {
                        IndexedFormat bf = (IndexedFormat) format;

                        currentCellFormat.rotation = bf.extra;

                        if (bf.cellRef.refType == 1) {
                            currentCellFormat.borderBottom = (byte) bf.cellRef.refValue;
                        }
                    }
                    break;

                case 25: {
                        // Italic is always cleared. Bold follows only the weights 400 and 700, so
                        // any other value leaves bold as it was.
                        currentCellFont.setItalic(false);

                        ShortFormat bf = (ShortFormat) format;

                        // 400 and 700 are the normal and bold font weights
                        if (bf.value == 400) {
                            currentCellFont.setBold(false);
                        } else if (bf.value == 700) {
                            currentCellFont.setBold(true);
                        }
                    }
                    break;

                case 26: {
                        // The value is narrowed to a byte before it is passed as the underline
                        // setting.
                        currentCellFont.setUnderline((byte) ((ShortFormat) format).value);
                    }
                    break;

                case 28: {
                        // Bold is cleared only if no code 25 item has been processed earlier in
                        // this call, so the weight set by that item is kept.
                        if (!ignoreAttribute) {
                            currentCellFont.setBold(false);
                        }

                        PairedFormat bf = (PairedFormat) format;

                        // Only extra values 1 and 0 change italic; any other value leaves it
                        // unchanged.
                        if (bf.extra == 1) {
                            currentCellFont.setItalic(true);
                        } else if (bf.extra == 0) {
                            currentCellFont.setItalic(false);
                        }
                    }
                    break;

                case 29: {
                        PairedFormat tf1 = (PairedFormat) format;

                        // As with italic, only 1 and 0 set or clear strikethrough.
                        if (tf1.extra == 1) {
                            currentCellFont.setStrikethrough(true);
                        } else if (tf1.extra == 0) {
                            currentCellFont.setStrikethrough(false);
                        }
                    }
                    break;
                }

                // These are set after the item is handled, so they affect only later items in the
                // loop, not the code 25 item itself.
                if (format.type == 25) {
                    ignoreAttribute = true;
                    ignoreScriptAttribute = true;
                }
            }
        }

        // If this call first applied code 2 while code 0 is applied and mode ended at 1,
        // code0Applied is cleared so a later apply can set code 0 again. This must run before the
        // next check, because clearing the flag also skips the swap below.
        if (!originalCode2Applied && contextFlags.code2Applied && contextFlags.code0Applied
                && (currentCellFormat.mode == 1)) {
            contextFlags.code0Applied = false;
        }

        // When this call newly applied code 0, kind and extra are swapped. For mode 1 with kind
        // 57, extra moves into kind and 57 goes into extra; for mode above 1 with kind 56, the
        // same happens with 56. Example: mode 1, kind 57, extra 12 become kind 12, extra 57.
        if (!originalCode0Applied && contextFlags.code0Applied) {
            if ((currentCellFormat.mode == 1) && (currentCellFormat.kind == 57)) {
                currentCellFormat.kind = currentCellFormat.extra;
                currentCellFormat.extra = 57;
            } else if ((currentCellFormat.mode > 1) && (currentCellFormat.kind == 56)) {
                currentCellFormat.kind = currentCellFormat.extra;
                currentCellFormat.extra = 56;
            }
        }
    }

    /**
     * Returns the first item, in the set's sorted order, whose type equals ID, or null when none
     * matches or the set is empty; later items of the same type are never returned.
     */
    public final BaseFormat findByCode(byte ID) {
        Iterator all = items.iterator();

        while (all.hasNext()) {
            BaseFormat temp = (BaseFormat) all.next();

            /* Make sure this the format item we need */
            if (temp.type == ID) {
                return temp;
            }
        }

        return null;
    }
}
