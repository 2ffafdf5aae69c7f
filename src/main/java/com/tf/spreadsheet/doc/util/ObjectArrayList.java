package com.tf.spreadsheet.doc.util;

/**
 * Is the generic list containing a object. For a fast lookup, this class uses an array.
 * The type of value is object. This class does not support the primitive types.
 * <p>
 * 객체를 담는 범용 리스트입니다.
 * <p>
 */
public class ObjectArrayList extends CloneableObject {
    /**
     * Is the array to store contents of this list.
     * <p>
     * 리스트의 내용이 들어있는 내부 배열입니다.
     */
    protected CloneableObject [] elements = null;
    /**
     * Is the number of contents of this list.
     * <p>
     * 리스트에 들어있는 내용의 개수입니다.
     */
    protected int count = 0;

    /**
     * Starts with room for eight items and no content, so the first eight adds never copy the
     * array.
     */
    public ObjectArrayList() {
        reset(new CloneableObject [8], 0);
    }

    /**
     * Initializes this instance with the given array and size.
     * <p>
     * @param a The array of the list
     * <p>
     * 리스트의 배열
     * @param c The number of items of the list
     * <p>
     * 리스트의 내용의 개수
     */
    public ObjectArrayList(final CloneableObject [] a, final int c) {
        // The given array is kept as it is, not copied, and c must not exceed its length or the
        // next add will write past the end.
        reset(a, c);
    }

    /**
     * Adds the given value to the end of this list.
     * <p>
     * @param value The value being added to the list.
     * <p>
     * 리스트에 추가되는 값.
     */
    public final int add(final CloneableObject value) {
        // Growth is half the current capacity, at least 8 and at most 65536; a list of capacity 40
        // grows by 20 to 60.
        if (count == elements.length) {
            grow(Math.min(Math.max(8, elements.length / 2), 65536));
        }
        elements[count] = value;
        count++;

        // The returned index is the slot just filled, that is, the old count.
        return count - 1;
    }

    /**
     * Removes the item at the given index of this list.
     * <p>
     * @param i The index of the item being removed.
     * <p>
     * 삭제되는 내용의 인덱스입니다.
     */
    public final void compact(final int i) {
        // Only a removal at the last used slot shrinks the list; removing anything else leaves a
        // null hole and keeps the size.
        elements[i] = null;

        if (i == count - 1) {
            // Trailing holes left by earlier removals are dropped together, so count ends just
            // past the last non-null item, or at zero.
            while (count > 0 && elements[count - 1] == null) {
                count--;
            }

            // When more than 16 slots are unused, the capacity is cut to count + 8; a diff of that
            // size is negative, and grow then shrinks.
            if (elements.length - count > 16) {
                grow(count + 8 - elements.length);
            }
        }
    }

    /**
     * If the given value is not already in the list, it is added.
     * The list will exchange a value null to the given value.
     * <p>
     * @param value A value that you want to unique
     * <p>
     * 유일하게 하려는 값입니다.
     * @return The index of the given value if value is already in the list.
     * Otherwise, index of null value if the list includes null.
     * Otherwise, index of appended the given value.
     * <p>
     * 리스트의 값중에 주어진 값이 있으면 그 값의 인덱스, 없으면 값 null 대신 주어진 값을 추가합니다.
     */
    public int addUnique(final CloneableObject value) {
        // The scan runs from the end toward index 0, so free ends up as the lowest null slot, and
        // any equal item wins over a free slot.
        int i = -1, found = count - 1, free = -1;

        // find
        for (; found >= 0; --found) {
            if (elements[found] == null) {
                free = found;
            } else if (value.equals(elements[found])) {
                return found;
            }
        }

        if (free == -1) {
            i = add(value);
        } else {
            elements[free] = value;
            i = free;
        }
        return i;
    }

    /**
     * Returns the index of the given object.
     * <p>
     * @param object The object that you want to get the index.
     * <p>
     * 인덱스를 얻기 원하는 값입니다.
     *
     * @return The index of this list that has the given object. And -1 if there is no object.
     * <p>
     * 주어진 객체의 리스트 내의 인덱스입니다. 없는 경우 -1입니다.
     */
    public final int indexOf(final CloneableObject object) {
        int i;

        for (i = 0; i < count; i++) {
            // Null holes are skipped, and the lookup object must not be null.
            if (elements[i] != null && object.equals(elements[i])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the object of the given index.
     * <p>
     * @param i The index of the list.
     * <p>
     * 주어질 인덱스입니다.
     *
     * @return The object of the given index.
     * <p>
     * 주어진 인덱스의 객체.
     */
    public CloneableObject get(final int i) {
        return elements[i];
    }

    /**
     * Returns the number of objects in this list.
     * <p>
     * @return The number of objects in this list.
     * <p>
     * 리스트에 있는 객체의 개수입니다.
     */
    public final int size() {
        return count;
    }

    /**
     * Resets the size of this list.
     * <p>
     * @param c The new size of this list.
     * <p>
     * 새 리스트의 크기입니다.
     */
    public final void resize(final int c) {
        // All contents are dropped; the list holds c nulls, not c items.
        elements = new CloneableObject [c];
        count = c;
    }

    /**
     * Sets the object at the given index with the given object.
     * <p>
     * @param i The index of the list.
     * <p>
     * 주어질 인덱스입니다.
     * @param o The newly set object.
     * <p>
     * 새로 설정된 객체입니다.
     */
    public final void set(final int i, final CloneableObject o) {
        elements[i] = o;
    }

    /**
     * Resets the content and the size of this list.
     * <p>
     * @param a The new array which contains the contents.
     * <p>
     * 새 내용들을 담은 배열입니다.
     * @param c The new size.
     * <p>
     * 새 크기입니다.
     */
    public final void reset(final CloneableObject [] a, final int c) {
        elements = a;
        count = c;
    }

    /**
     * Sets the object at the given index with the given object.
     * It does not increase the size even if the given index is larger than the
     * maximum index.
     * <p>
     * @param index The index being set.
     * <p>
     * 새로 설정되는 인덱스입니다.
     * @param value The newly set object.
     * <p>
     * 새로 설정된 객체입니다.
     */
    protected final void setAt(final int index, final CloneableObject value) {
        elements[index] = value;
    }

    /**
     * Changes the capacity of the list by the given difference.
     * <p>
     * @param diff The difference of the capacity
     * <p>
     * 변경되는 크기
     */
    private void grow(final int diff) {
        final CloneableObject [] na = new CloneableObject [elements.length + diff];
        // Only the first count slots are copied, so when shrinking, count must not exceed the new
        // length.
        System.arraycopy(elements, 0, na, 0, count);
        elements = na;
    }

    /**
     * Returns a deep copy of the object. So when the original object is change,
     * it does not affect the copy.
     * <p>
     * @return The copy.
     * <p>
     * 복사본입니다.
     */
    @Override
    public Object clone() {
        // The copy is sized to count with no spare capacity, so its first add grows it by 8.
        final CloneableObject oa[] = new CloneableObject [count];

        for (int i = 0; i < count; ++i) {
            // Null holes left by compact or resize stay null in the copy.
            oa[i] = elements[i] == null ? null : (CloneableObject) elements[i].clone();
        }

        return new ObjectArrayList(oa, count);
    }
}
