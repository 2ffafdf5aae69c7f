package com.tf.show.filter.event;

/**
 * An element of a presentation (a slide, a master, a shape) that a filter is processing when it
 * reports a {@link ShowFilterEvent}.
 */
public class ShowFilterElement {
}
