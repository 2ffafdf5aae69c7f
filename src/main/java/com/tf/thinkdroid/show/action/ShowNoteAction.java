/*
 * Starts ShowNoteActivity with the current slide's notes text in the EXTRA_NOTE extra.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowNoteActivity;

/**
 * VIEW NOTE: opens the notes of the current slide in ShowNoteActivity.
 */
public final class ShowNoteAction extends ShowAction {
    public ShowNoteAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected Intent createIntent() {
        ShowActivity activity = getShowActivity();
        Slide slide = activity.getCurrentSlide();
        // With no current slide the intent is null, so doIt starts nothing.
        if (slide == null) {
            return null;
        }
        Intent intent = new Intent(activity, ShowNoteActivity.class);
        intent.putExtra(ShowNoteActivity.EXTRA_NOTE, slide.getNotesText());
        return intent;
    }
}
