package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The target of a chosen search suggestion: opens the file the suggestion names (its media store
 * id is the intent's last path segment) and finishes.
 */
public class SearchableResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }
        new SearchResultOpenTask(this, this).execute(new Intent[] {intent});
    }
}
