package com.tf.thinkdroid.write.ni.view;

/** Handles handwriting recognition on the page view; the viewer sets none. */
public interface IRecognizeHandler {
}
