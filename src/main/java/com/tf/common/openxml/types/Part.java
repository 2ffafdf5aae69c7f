package com.tf.common.openxml.types;

/**
 * A part of an OpenXML package, as a PartInfo's owner.
 */
public final class Part {
}
