/*
 * Clears the owning activity's speaking flag when the text-to-speech engine reports that an
 * utterance has finished.
 */
package com.tf.thinkdroid.common.app;

import android.speech.tts.TextToSpeech;

final class SpeechCompletionListener implements TextToSpeech.OnUtteranceCompletedListener {
    final TFActivity activity;

	private SpeechCompletionListener(TFActivity tfactivity)
    {
		super();
        activity = tfactivity;
	}

	/**
	 * The byte argument is ignored; it only gives this constructor a different signature.
	 */
	SpeechCompletionListener(TFActivity tfactivity, byte b)
    {
		this(tfactivity);
	}

	@Override
    public final void onUtteranceCompleted(String s)
    {
		activity.speaking = false;
	}

}
