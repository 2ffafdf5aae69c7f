/*
 * Re-enables the activity's controls when it is posted to the UI thread after an utterance
 * completes.
 */
package com.tf.thinkdroid.tts;

final class TtsUtteranceListener$1 implements Runnable {
   final TtsUtteranceListener listener;

   TtsUtteranceListener$1(TtsUtteranceListener listener) {
      this.listener = listener;
   }

   public final void run() {
      this.listener.activity.setControlsEnabled(true);
   }
}
