/*
 * Lists the three ways an animation step can be started.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum AnimationInfoNodeType {
    OnClick, WithPrevious, AfterPrevious
}
