/*
 * Opens the help page with an ACTION_VIEW intent. It uses the Korean help URL resource when the
 * default locale's language is ko, and the general one otherwise.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;

import java.util.Locale;

/**
 * HELP
 */
public final class OpenHelpAction extends ShowAction {

    public OpenHelpAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected final boolean confirmAction(ActionExtras extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Locale.getDefault().getLanguage().equals("ko")) {
            uri = Uri.parse(getShowActivity().getString(R.string.url_help_ko));
        } else {
            uri = Uri.parse(getShowActivity().getString(R.string.url_help));
        }
        intent.setData(uri);
        getShowActivity().startActivity(intent);
        // The method returns true on every call once the activity has been started.
        return true;
    }

}
