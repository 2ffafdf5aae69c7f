package com.tf.thinkdroid.show.text;

/**
 * text 중 동일한 style 의 run 을 나타낸다.
 * 
 */
public final class TextRun {
    /**
     * Shared by every instance, not per run.
     */
    static int count = 0;

    int start;
    int end;

    float offsetX;
    float offsetY;

    TextStyle owner = null;

    /** The laid-out width of the run. */
    float width;
}
