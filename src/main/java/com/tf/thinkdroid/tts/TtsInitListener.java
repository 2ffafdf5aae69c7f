/*
 * Starts speech in the owning activity once the engine reports that it has initialized.
 */
package com.tf.thinkdroid.tts;

import android.speech.tts.TextToSpeech;

final class TtsInitListener implements TextToSpeech.OnInitListener {
    private final TtsActivity activity;

    TtsInitListener(final TtsActivity ctx) {
        activity = ctx;
    }

    public final void onInit(final int status) {
        activity.startSpeaking();
    }
}
