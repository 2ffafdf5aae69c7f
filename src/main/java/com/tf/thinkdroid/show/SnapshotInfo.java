/*
 * Immutable value holding a slide count and a slide width and height, all fixed at construction.
 */
package com.tf.thinkdroid.show;

/**
 * What the thumbnail directory's "info" file holds: the slide count and the slide size.
 */
final class SnapshotInfo {
    final int slideCount;
    final int width;
    final int height;

    SnapshotInfo(int slideCount, int width, int height) {
        this.slideCount = slideCount;
        this.width = width;
        this.height = height;
    }
}
