package com.tf.spreadsheet.doc.format;

import java.util.Arrays;

import com.tf.spreadsheet.doc.util.CloneableObject;
import com.tf.spreadsheet.doc.util.ObjectArrayList;

/**
 * Format 관리용 list.
 * 
 * <p>FormatList.findOrAdd() 참조.
 */
public final class FormatList extends ObjectArrayList implements ColorPalette2 {
    private static final CellFormat[] DEFAULTS = new CellFormat[] { CellFormat.createDefault() };


    /**
     * 한개의 default 값이 있는 생성자.
     */
    public FormatList() {
        // The shared DEFAULTS array is copied so changes to this list never reach it; index 0
        // starts with the default cell format.
        super(Arrays.copyOf(DEFAULTS, DEFAULTS.length), 1);
    }


    /**
     * Returns the index of the entry equal to the specified format,
     * if not, puts the format into the first empty entry or adds it
     * to the last of this list and returns the index.
     * 
     * @param obj format to find
     * @param beExceptedIndex index that is not returned as a match
     * @return index of the format
     */
    /** The cell format at index. */
    public final CloneableObject getFormat(int index) {
        return get(index);
    }

    /** The index of the format equal to the given one, added where the list holds none. */
    public final int getIndex(CellFormat format) {
        return findOrAdd(format, -1);
    }

    public final int findOrAdd(CloneableObject obj, int beExceptedIndex) {
        // Index of the first null slot seen so far, or -1 while none has been found.
        int first = -1;

        // 반복하면서 찾는다.
        for (int i = 0; i < count; i++) {
            // 비어있는 엔트리.
            if (elements[i] == null) {
                // 첫번째 빈 엔트리라면
                if (first == -1) {
                    first = i;
                }

                continue;
            }

            // 매칭되는 엔트리
            if (obj.equals(elements[i])) {
                // A match at beExceptedIndex is passed over and the search goes on, so an equal
                // entry elsewhere, a free slot or a new slot is returned instead.
                if (i != beExceptedIndex) {
                    return i;
                }
            }
        }

        // 없을 경우는 비어있는 엔트리에 넣거나 마지막에 추가한다.
        if (first == -1) {
            // No null slot below count, so the list grows by one entry.
            int index = add(obj);

            return index;
        } else {
            // Reusing the first null slot keeps the list from growing after entries have been
            // cleared.
            setAt(first, obj);

            return first;
        }
    }

}
