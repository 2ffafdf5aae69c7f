/*
 * Makes one background pass that asks the SnapshotManager instance to regenerate for the maker's
 * activity.
 */
package com.tf.thinkdroid.show;

/**
 * Writes the document info and the first slides' snapshots of the document being loaded, off the
 * UI thread. A failure is only printed.
 */
final class ThumbnailThread extends Thread {
    private final ThumbnailMaker maker;

    ThumbnailThread(ThumbnailMaker maker, byte unused) {
        super("ShowThumbnail");
        this.maker = maker;
        // Lowest thread priority, so this work yields to the other threads.
        setPriority(Thread.MIN_PRIORITY);
    }

    @Override
    public void run() {
        try {
            SnapshotManager manager = SnapshotManager.getInstance();
            // With no manager there is nothing to do.
            if (manager != null) {
                manager.regenerate(maker.activity);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
