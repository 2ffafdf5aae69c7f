/*
 * Plays the text passed in the launching intent through the platform text-to-speech engine, with a
 * play button and a stop button. The first play press only asks the system to check voice data. A
 * passing result creates the engine, whose init listener starts speech; a failing result offers to
 * install the data. While speech runs, the play button is disabled and tinted and the progress
 * image is tinted; stop, or the completion listener on the UI thread, undoes that. The engine and
 * the speaking flag are package-private so the listener classes can reach them.
 */
package com.tf.thinkdroid.tts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.util.IntentUtils;

import java.util.HashMap;
import java.util.Locale;

public class TtsActivity extends LordedorActivity {
    /**
     * Multiplied over the play button's image while it is disabled during speech.
     */
    private static final PorterDuffColorFilter grayFilter = new PorterDuffColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
    /**
     * Multiplied over the progress image while speech runs, and cleared when the controls are
     * re-enabled.
     */
    private static final PorterDuffColorFilter cyanFilter = new PorterDuffColorFilter(0xff00ffff, PorterDuff.Mode.MULTIPLY);
    /**
     * Stays null until the voice data check passes, so play first goes through that check.
     */
    TextToSpeech tts;
    /**
     * Set just before speaking, and cleared by stop or by the utterance completion listener.
     */
    boolean speaking = false;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.tts);
        final ImageButton play = (ImageButton) this.findViewById(R.id.tts_play);
        play.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (tts == null) {
                    final Intent intent = new Intent();
                    intent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
                    // Request code 0 is the one onActivityResult matches.
                    IntentUtils.tryStartActivityForResult(TtsActivity.this, intent, 0);
                } else {
                    startSpeaking();
                }
            }
        });

        final ImageButton stop = (ImageButton) this.findViewById(R.id.tts_stop);
        stop.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // While speech runs, stop halts it and restores the controls; otherwise stop
                // closes the screen.
                if (tts != null && speaking) {
                    tts.stop();
                    speaking = false;
                    setControlsEnabled(true);
                } else {
                    finish();
                }
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Releases the engine on back before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && tts != null) {
            tts.stop();
            tts.shutdown();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // Any other result, including a cancelled check, shows dialog 0, which offers to
            // install data.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // create TTS component
                tts = new TextToSpeech(this, new TtsInitListener(this));
            } else {
                // install locale data
                showDialog(0);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only id 0 builds a dialog; any other id returns null.
        switch (id) {
            case 0:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.tts_install_title);
                builder.setMessage(R.string.tts_install_message);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent("android.speech.tts.engine.INSTALL_TTS_DATA");
                        IntentUtils.startActivitySafely(TtsActivity.this, intent);
                    }
                });

                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog = builder.create();
                break;
        }

        return dialog;
    }

    final void startSpeaking() {
        setControlsEnabled(false);

        final Intent intent = getIntent();
        String lang = intent.getStringExtra("language");

        String country = intent.getStringExtra("country");
        String text = intent.getStringExtra("text");

        // The Locale constructor throws on null, so missing extras become empty strings.
        if (lang == null) {
            lang = "";
        }

        if (country == null) {
            country = "";
        }

        final Locale locale = new Locale(lang, country);
        final int langAvailable = tts.isLanguageAvailable(locale);
        // Missing or unsupported locales fall back to US English; any other availability result
        // uses the requested locale.
        if (langAvailable == TextToSpeech.LANG_MISSING_DATA || langAvailable == TextToSpeech.LANG_NOT_SUPPORTED) {
            tts.setLanguage(Locale.US);
        } else {
            tts.setLanguage(locale);
        }

        final HashMap<String, String> params = new HashMap<String, String>(1);
        // The engine reports completion only for requests that carry an utterance id, and that
        // report is what re-enables the controls.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "myID");

        speaking = true;
        // QUEUE_FLUSH drops anything queued or playing before this text.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        tts.setOnUtteranceCompletedListener(new TtsUtteranceListener(this));
    }

    /**
     * Touches views, so it must run on the UI thread; the completion path posts it there.
     */
    final void setControlsEnabled(boolean enable) {
        final ImageButton play = (ImageButton) this.findViewById(R.id.tts_play);
        play.setEnabled(enable);

        if (enable) {
            play.clearColorFilter();
        } else {
            play.setColorFilter(grayFilter);
        }

        // The cast requires tts_progress to be an ImageView in the layout.
        final View progressImage = findViewById(R.id.tts_progress);
        if (enable) {
            ((ImageView) progressImage).clearColorFilter();
        } else {
            ((ImageView) progressImage).setColorFilter(cyanFilter);
        }
    }
}
