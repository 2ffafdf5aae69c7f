/*
 * Reads the open document aloud with text-to-speech. speak lazily creates the TextToSpeech engine;
 * once it has initialised, speakImpl fetches the current range or the whole story from
 * WriteInterface in chunks and queues each chunk. While speech runs, the helper holds transient
 * audio focus, keeps the screen on and shows a stop button. A completion callback, an audio-focus
 * loss or stop undoes these, and mCallSpeakCnt ensures the screen flag is cleared only after the
 * last queued chunk finishes. destroy shuts the engine down, and the next speak then creates a new
 * one.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.tf.ni.Range;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class TtsHelper {

	/**
	 * Sent with every chunk; the utterance id is what makes the engine report each finished chunk
	 * to the OnUtteranceCompletedListener.
	 */
	private static final HashMap PARAMS = new HashMap(1);
	/**
	 * Largest number of characters fetched from the document and passed to a single speak call.
	 */
	private static final int BUF_SIZE = 3999;

	static {
		PARAMS.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "tfo.write.tts.id");
	}

	AbstractWriteActivity mActivity;
	private WriteInterface mNi;
	AudioManager mAudioManager;
	TextToSpeech mTts;
	boolean mIsTtsAvailable = false;
	/**
	 * Counts chunks queued by speakImpl whose completion is still pending. It is reset to 0 on
	 * stop or focus loss, so a late callback can take it below zero, which the <= 0 check
	 * tolerates.
	 */
	int mCallSpeakCnt;
	View mTtsButton;

	private Range mRange;
	
	AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = 
		new AudioManager.OnAudioFocusChangeListener() {
	        @Override
	        public void onAudioFocusChange(int focusChange) {
	            // Every kind of focus loss, including one that would allow ducking, stops speech
	            // outright and drops the pending-chunk count.
	            switch (focusChange) {
	                case AudioManager.AUDIOFOCUS_LOSS:
	                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
	                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
	                    if (isSpeaking()) {
	                    	mCallSpeakCnt = 0;
	    					mTts.stop();
	    					Log.d("TtsHelper", "TtsHelper.onAudioFocusChange() Audiofocus Loss. tts Stop.");
	                    }
	                    break;
	            }
	        }
		};

	public TtsHelper(AbstractWriteActivity activity, WriteInterface ni) {
		mActivity = activity;
		mNi = ni;
		mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	public void initUI() {
		View stopButtonTTS = mActivity.findViewById(R.id.write_text_to_speech_stop_button);
		if (stopButtonTTS != null) {
			ImageButton button = ((ImageButton) stopButtonTTS);
			button.setContentDescription(mActivity.getResources().getString(
			      R.string.texttospeech_stop));
			// On medium-density screens the button is resized to a 38dp square and pinned to the
			// bottom-right corner with 20dp margins.
			if (ScreenUtils.isMediumDensity(mActivity)) {
				int width = ScreenUtils.dpToPx(mActivity, 38);
				int height = ScreenUtils.dpToPx(mActivity, 38);
				int margin = ScreenUtils.dpToPx(mActivity, 20);
				FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(width, height);
				newParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				newParams.rightMargin = margin;
				newParams.bottomMargin = margin;
				stopButtonTTS.setLayoutParams(newParams);
			}
			stopButtonTTS.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					stop();
				}
			});
		}
	}

	/**
	 * TTS check
	 */
	public boolean isSpeaking() {
		// Stays false until the engine has reported successful initialisation, so an engine that
		// is still starting is never queried.
		return mIsTtsAvailable && mTts != null && mTts.isSpeaking();
	}

	public void speak() {
		// The first call only creates the engine, and speech starts from onInit once status is
		// SUCCESS. A call made while initialisation is pending, or after it failed, does nothing,
		// because mTts is already set but mIsTtsAvailable is still false.
		if (mTts == null) {
			mTts = new TextToSpeech(mActivity, new TextToSpeech.OnInitListener() {
				public void onInit(int status) {
					if(status == TextToSpeech.SUCCESS) {
						mIsTtsAvailable = true;
						speakImpl();
					}
				}});
			mTts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
				public void onUtteranceCompleted(String id) {
					// Runs 100 ms later on the activity's handler. The button is hidden and focus
					// released only if nothing is speaking by then, while the keep-screen-on flag
					// waits until the pending-chunk count reaches zero.
					mActivity.getHandler().postDelayed(new Runnable() {
						public void run() {
							if (!isSpeaking()) {
								mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
								setStopButtonVisible(false);
							}
							mCallSpeakCnt--;
							if (mCallSpeakCnt <= 0) {
								mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							}
						}
					}, 100);
				}});
		} else if (mIsTtsAvailable) {
			speakImpl();
		}
	}

	public boolean stop() {
		// Focus is released even when nothing is speaking; the result is true only if speech was
		// actually interrupted.
		mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
		
		boolean res = false;
		if (isSpeaking()) {
			mCallSpeakCnt = 0;
			mTts.stop();
			setStopButtonVisible(false);
			res = true;
		}
		return res;
	}

	public void destroy() {
		// Only an engine that initialised successfully is shut down and dropped, so the next speak
		// builds a fresh one.
		if (mIsTtsAvailable && mTts != null) {
			mTts.shutdown();
			mIsTtsAvailable = false;
			mTts = null;
		}
	}

	/**
	 * 데이타를 가져와서 분할해서 전송을 해야 한다.
	 */
	final void speakImpl() {
		// Interrupts any earlier reading so the new run starts with its own range and a zero
		// count.
		stop();
		mCallSpeakCnt = 0;
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The exclusive transient focus request is used from KitKat on, where that constant
		// exists; older versions get plain transient focus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			mAudioManager.requestAudioFocus(
				mAudioFocusChangeListener, 
				AudioManager.STREAM_MUSIC, 
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
		} else {
			mAudioManager.requestAudioFocus(
				mAudioFocusChangeListener, 
				AudioManager.STREAM_MUSIC, 
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}

		final WriteInterface ni = mNi;
		final int docId = mActivity.getDocId();
		
		if (mRange == null) {
			mRange = new Range();
		}
		ni.getRange(mActivity.getDocId(), mRange);

		setStopButtonVisible(true);

		Locale locale = Locale.getDefault();

		int result = mTts.isLanguageAvailable(locale);
		// Falls back to US English when the default locale has no voice or no installed data.
		if (result == TextToSpeech.LANG_NOT_SUPPORTED || result == TextToSpeech.LANG_MISSING_DATA) {
			mTts.setLanguage(Locale.US);
		} else {
			mTts.setLanguage(locale);
		}

		int len = ni.getStoryLength(docId);
		int start = 0;

		// Without a valid range the whole story is read. With a valid range, reading starts at
		// mStart; it stops at mEnd only when the range is non-empty, and otherwise runs to the
		// story's end.
		if (mRange.mValid) {
			start = mRange.mStart;
			if (mRange.mStart != mRange.mEnd) {
				len = mRange.mEnd;
			}
		}

		int buf_size;
		// Example: 10000 characters from 0 give chunks at 0 and 3999 of 3999 characters each and
		// one at 7998 of 2002. The first chunk flushes the queue, the others are appended, and
		// mCallSpeakCnt ends at 3. Empty chunks are neither spoken nor counted.
		for (int i = start; i < len; i += buf_size) {
			buf_size = Math.min(BUF_SIZE, len - i);

			final String buffer = ni.getText(docId, i, buf_size);

			if (buffer.length() > 0) {
				mCallSpeakCnt++;
				mTts.speak(buffer, i == start ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, PARAMS);
			}
		}
	}

	final void setStopButtonVisible(final boolean visible) {
		
		if(mTtsButton == null) {
			mTtsButton = mActivity.findViewById(R.id.write_text_to_speech_stop_button);
		}
		
		// Hover state is cleared on the calling thread, while the visibility change is posted to
		// the UI thread.
		if(mTtsButton.isHovered()) {
			mTtsButton.setHovered(false);
		}
		
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mTtsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
			}});
	}

	/**
	 * TTS list 가져오기
	 */
	public List getEngines() {
		// Creates the engine without speaking, so a later speak call goes straight to speakImpl
		// once initialisation has succeeded.
		if (mTts == null) {
			mTts = new TextToSpeech(mActivity, new TextToSpeech.OnInitListener() {
				public void onInit(int status) {
					if(status == TextToSpeech.SUCCESS) {
						mIsTtsAvailable = true;
					}
				}});
			mTts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
				public void onUtteranceCompleted(String id) {
					mActivity.getHandler().postDelayed(new Runnable() {
						public void run() {
							if (!isSpeaking()) {
								mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
								setStopButtonVisible(false);
							}
							
							mCallSpeakCnt--;
							if (mCallSpeakCnt <= 0) {
								mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							}
						}
					}, 100);
				}});
		}
		return mTts.getEngines();
	}
}
