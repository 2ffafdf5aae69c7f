/*
 * Timer callback that queues a caret repaint using the current blink flag, then flips it.
 */
package com.tf.thinkdroid.write.ni;

import java.util.TimerTask;

/**
 * Provides TimerTask to blink caret.
 */
class BlinkTask extends TimerTask {
    final Caret caret;

    BlinkTask(Caret caret) {
        this.caret = caret;
    }
    public void run() {
        caret.blink();
        caret.blink = !caret.blink;
    }
}
