/*
 * Lists the four kinds of content an animation can be built on.
 */
package com.tf.show.editor.filter.slidetiming.type;

/** Animation Info */
public enum AnimationInfoBuildType {
    Diagram, Graphics, EmbeddedChart, Paragraph
}
