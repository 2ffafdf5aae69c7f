package com.tf.thinkdroid.scribblepad;

import java.util.ArrayList;

/**
 * The shapes drawn on a scribble pad, in drawing order.
 */
public class ShapeContainer extends ArrayList<ScribbleShape> {
}
