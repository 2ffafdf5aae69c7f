/*
 * Clears the speaking flag when the engine completes an utterance, then posts the control reset to
 * the UI thread, since the engine callback can arrive on another thread.
 */
package com.tf.thinkdroid.tts;

import android.speech.tts.TextToSpeech;

final class TtsUtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {
   final TtsActivity activity;

   TtsUtteranceListener(TtsActivity activity) {
      this.activity = activity;
   }

   public final void onUtteranceCompleted(String utteranceId) {
      this.activity.speaking = false;
      this.activity.runOnUiThread(new TtsUtteranceListener$1(this));
   }
}
