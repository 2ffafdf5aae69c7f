/*
 * Maps image references, by relationship id or by pattern index, to image indices.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.theme;

public interface ImageIndexResolver {

    int getImageIndexFromRelationId(String id);

    int getImageIndexFromPatternIndex(int patternIndex);

}
