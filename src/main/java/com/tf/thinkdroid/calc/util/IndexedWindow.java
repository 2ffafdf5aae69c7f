package com.tf.thinkdroid.calc.util;

/**
 * This is  class that manages objects for a particular index range.
 */
public abstract class IndexedWindow {
    /**
     * Both bounds are inclusive. Before the first setRange both are 0 and buffer is null.
     */
    private int start, end;
    private Object[] buffer;

    /**
     * The subclass must override this method to create a new buffer.
     * 
     * @return an array of the buffer size passed in.
     */
    protected abstract Object[] allocateBuffer(final int size);

    /*
     * The subclass must override this method to fill the buffer with its own objects.
     * 
     * @param buffer was allocated with allocateBuffer method.
     * @param start an inclusive start index of the given range.
     * @param end an inclusive end index of the given range.
     */
    protected abstract void fillBuffer(final Object[] buffer, final int start, final int end);

    /**
     * Sets the range to the buffer with each object loaded from the specified ranges.
     * 
     * @param start an inclusive start index of the given range.
     * @param end an inclusive end index of the given range.
     */
    protected final void setRange(final int start, final int end) {
        this.start = start;
        this.end = end;
        // Inclusive count: a range of 10..14 gives 5.
        final int size = end - start + 1;
        // The buffer only grows and is reused when large enough. Each allocation adds 5 spare
        // slots, so size 5 allocates 10, and slots past the range may hold old objects.
        if (this.buffer == null || this.buffer.length < size) {
            this.buffer = allocateBuffer(size + 5);
        }
        fillBuffer(buffer, start, end);
    }

    /**
     * Returns the object for a given index.
     */
    public final Object getValue(int index) {
        // Indexes outside the range return null, just like a null object inside it.
        if (index >= start && index <= end) {
            int bufferIndex = index - start;
            return this.buffer[bufferIndex];
        } else {
            return null;
        }
    }

    /**
     * Returns the number of indexes in the current range.
     */
    public final int size() {
        // If end is before start, this is 0 or negative.
        final int size = this.end - this.start + 1;
        return size;
    }

    /**
     * Returns whether this object has a given index value or not.
     */
    public final boolean contains(int index) {
        return this.start <= index && index <= this.end;
    }
}
