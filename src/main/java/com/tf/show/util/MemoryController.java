package com.tf.show.util;

/**
 * Something that holds memory it can give back when ShowMemoryManager finds memory running low.
 */
public interface MemoryController {

    /**
     * Drops what can be rebuilt later, such as cached images.
     */
    void releaseMemory();
}
