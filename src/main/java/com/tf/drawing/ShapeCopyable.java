package com.tf.drawing;

/**
 * This interface is used as a marker . This provide a contract to indicate that
 * this class is cloneable.
 */
public interface ShapeCopyable extends Copyable {

}
