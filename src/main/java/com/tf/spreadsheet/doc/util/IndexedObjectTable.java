package com.tf.spreadsheet.doc.util;

/**
 * any kind of indexed object table.
 */
public class IndexedObjectTable {
    // contents stored in index order
    protected Object[] objects = null;
    
    /** whether the object can be reused or not */
    protected int[] flags = null;
    
    /**
     * This is the number of slots in use. The arrays may be longer, and the extra slots are spare
     * capacity.
     */
    protected int count = 0;
    
    // objects with index <= reuseFloor won't be reused
    protected int reuseFloor = -1;

    public IndexedObjectTable() {
        init(new Object[0], new int[0], 0);
    }

    public final short add(Object object) {
        // expand if it is full 
        if (count == objects.length) {
            // The argument is ignored, and expand always adds 8 slots beyond count.
            expand(8);
        }
        setElement(count, object); 
        count++;
        // Indexes are returned as short, so a table with more than 32767 entries wraps to negative
        // values.
        return (short) (count-1);
    }
    
    /**
     * 이 object를 reuse 할 수 없다
     */
    public void setElement(int index, Object object) { 
        objects[index] = object;
        flags[index] = 1;
    }
    
    public void expand(int expandSize) {
        // always grows by 8
        final Object[] bigObjects = new Object[count + 8];
        final int[] bigFlags = new int[count + 8];
        
        System.arraycopy(objects, 0, bigObjects, 0, count);
        System.arraycopy(flags, 0, bigFlags, 0, count);
        
        objects = bigObjects;
        flags = bigFlags;
    }
    
    protected final void setObjects(Object[] src) {
        System.arraycopy(src, 0, objects, 0, src.length);
    }
    
    public final short getOrAdd(Object object) {
        short index = 0;
        int newIndex = -1;
        while (index < count) {
            // The first null slot above reuseFloor is remembered but used only when no equal
            // object is found. A match anywhere still wins, which keeps one index per distinct
            // value.
            if (objects[index] == null && index > reuseFloor) {
                // available for reuse
                if (newIndex == -1) newIndex = index;
            } else if (object.equals(objects[index])) {
                // found it
                return index;
            }
            index++;
        }
        
        // not found; add or reuse
        if (newIndex == -1) {
            index = add(object);
        } else {
            setElement(newIndex, object); 
            index = (short) newIndex;
        }
        
        return index;
    }
    
    public final Object get(final int index) {
        return objects[index];
        
    }
    
    public final short size() {
        return (short) count;
    }
    
    public final Object[] getObjects() { 
        return objects;
    }
    
    public void allocate(int size) {        
        // Existing contents are discarded, and count is set to size, so every slot counts as used
        // while still null.
        objects = new Object[size];
        flags = new int[size];
        count = size;
    }
    
    public void setElement2(int index, Object object) {
        objects[index] = object;
        flags[index] = 1; 
    }
    
    public void init(Object[] objects, int[] flags, int count) {
        this.objects = objects;
        this.flags = flags;
        this.count = count;
    }
    
    /**
     * Resizes the given arrays to 68 entries, uses them with 61 elements
     * and protects every entry from reuse.
     */
    protected final void reserveCapacity(Object[] objs, int[] fls, int index, final int reserveCount) {
        Object[] tmpObjects = null;
        int[] tmpFlags = null;
        
        // Arrays longer than 68 make the arraycopy throw. Arrays already of length 68 are adopted
        // without copying.
        if (objs.length != 68) { 
            tmpObjects = new Object[68];
            System.arraycopy(objs, 0, tmpObjects, 0, objs.length);
            
        } else {
            tmpObjects = objs; 
        }
        
        if (fls.length != 68) { 
            tmpFlags = new int[68];
            System.arraycopy(fls, 0, tmpFlags, 0, fls.length);
        } else {
            tmpFlags = fls; 
        }
        
        // Count is set to 61 and reuseFloor to 67, which is past every slot in a 68-entry array,
        // so null slots are never reused by getOrAdd.
        init(tmpObjects, tmpFlags, 61);
        reuseFloor = 67;
    }
}
