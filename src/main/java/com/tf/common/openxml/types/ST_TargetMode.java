/*
 * Two constants named exactly as the TargetMode attribute values appear.
 */
package com.tf.common.openxml.types;

/**
 * The TargetMode of a relationship: a part inside the package, or a resource outside it.
 */
public enum ST_TargetMode {
    Internal, External
}
