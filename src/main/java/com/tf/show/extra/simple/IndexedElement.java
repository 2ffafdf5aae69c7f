package com.tf.show.extra.simple;

/**
 * Base class of elements with an index.
 * 
 */
public abstract class IndexedElement extends IndexedBase {
}
