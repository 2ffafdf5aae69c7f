/*
 * Lists the repeat choices for an animation: fixed counts or until an event.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum AnimationInfoRepeat {
    None, Count1, Count2, Count3, Count4, Count5, Count10, UntilNextClick, UntilEndofSlide
}
