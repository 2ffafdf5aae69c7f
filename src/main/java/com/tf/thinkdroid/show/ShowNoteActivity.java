/*
 * Full-screen viewer for one note's text, passed in through the EXTRA_NOTE intent extra. The OK
 * button and, where an action bar exists, its home button both close the screen. After creation, a
 * posted scroll-and-redraw pass refreshes the text view. Every close goes through the overridden
 * finish, so callers always receive RESULT_CANCELED.
 */
package com.tf.thinkdroid.show;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ShowNoteActivity extends Activity {

    /** The notes text to show (a String extra). */
    public static final String EXTRA_NOTE = "note";

    // Posts an update onto the note content view
    private void postNoteContentUpdate() {
        // Queued on the view rather than run directly, so the invalidate happens on the UI thread
        // after work already waiting in that queue.
        findViewById(R.id.show_note_content).post(new Runnable() {

            public void run() {
                findViewById(R.id.show_note_content).invalidate();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_layout_note_viewer);
        ((TextView) findViewById(R.id.show_note_content)).setText(getIntent().getStringExtra(EXTRA_NOTE));

        Button okButton = (Button) findViewById(R.id.show_note_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only on SDK levels 12 and above; getActionBar can return null when the theme has no
        // action bar, hence the check.
        if (11 < Build.VERSION.SDK_INT) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action bar's home (up) button closes the screen like the OK button.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        final TextView text = (TextView) findViewById(R.id.show_note_content);
        // Posted so that the zero-distance scroll and the queued redraw run once the view
        // processes its queue after creation, not during onPostCreate itself.
        text.post(new Runnable() {

            public void run() {
                text.scrollBy(0, 0);
                postNoteContentUpdate();
            }
        });
    }

    @Override
    public void finish() {
        // Every exit path passes through here, so the note is never handed back and the caller
        // always sees a cancelled result.
        setResult(RESULT_CANCELED);
        super.finish();
    }
}
