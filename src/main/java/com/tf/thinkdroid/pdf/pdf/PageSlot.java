/*
 * Per-page state kept by PageTable: parsed data with its byte size, links, text blocker, image
 * tiles, hint bitmap and a six-value matrix, plus ready, loading and failed flags.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

final class PageSlot
{
    public com.tf.thinkdroid.pdf.blocker.TextBlocker blocker;
    public Vector data;
    /** The page's links (ActionEntry). */
    Vector links;
    public int size;
    public int level;
    public int count;
    boolean failed;
    boolean ready;
    boolean loading;
    int viewWidth;
    int viewHeight;
    Vector tiles;
    com.tf.thinkdroid.pdf.render.RenderedBitmap bitmap;
    float matrix[];
    
    PageSlot()
    {
        ready = false;
        loading = false;
        failed = false;
        tiles = new Vector();
        matrix = new float[6];
    }
}
