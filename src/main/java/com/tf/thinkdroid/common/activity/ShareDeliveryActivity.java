/*
 * Relays an incoming share to the system chooser and then finishes. It rebuilds the intent with
 * the same action, subject and stream, and takes the MIME type from the file extension for file:
 * URIs. With the "send_chooser" extra set, it also offers SaveToSdcardActivity as an extra chooser
 * entry and adjusts the action and type of the outgoing share. The chooser title comes from the
 * "share_title" extra.
 */
package com.tf.thinkdroid.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MimeTypes;

import java.util.ArrayList;

public class ShareDeliveryActivity extends LordedorActivity {

    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        Intent intent = getIntent();

        Intent intent1 = new Intent();
        intent1.setType(intent.getType());
        intent1.setAction(intent.getAction());

        intent1.putExtra("android.intent.extra.SUBJECT", intent.getStringExtra("android.intent.extra.SUBJECT"));
        intent.getType();
        String s1 = null;

        Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

        // Only file: URIs get a type from their extension; other URIs keep the incoming type.
        if (uri != null && uri.getScheme() != null && uri.getScheme().equals("file")) {
            String ext = FileUtils.getUriExtension(uri);
            s1 = MimeTypes.getMimeType(ext);
        } else {
            s1 = intent.getType();
        }

        intent1.setType(s1);
        intent1.putExtra(Intent.EXTRA_STREAM, uri);

        // For SEND_MULTIPLE the single stream set above is replaced by the whole URI list.
        if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
            java.util.ArrayList arraylist = (java.util.ArrayList) (intent.getExtras().get(Intent.EXTRA_STREAM));
            intent1.putExtra(Intent.EXTRA_STREAM, arraylist);
        }

        if (intent.getBooleanExtra("send_chooser", false)) {

            // intent2 is copied before the action and type changes below, so SaveToSdcardActivity
            // receives the incoming action and stream.
            Intent intent2 = new Intent(intent1);
            intent2.setClass(this, SaveToSdcardActivity.class);
            Object obj = intent1.getExtras().get(Intent.EXTRA_STREAM);

            if (obj == null) {
                finish();
                return;
            }

            if ((obj instanceof ArrayList)) {
                java.util.ArrayList arraylist1 = (java.util.ArrayList) obj;
                intent1.setAction("android.intent.action.SEND_MULTIPLE");
                intent1.putExtra(Intent.EXTRA_STREAM, arraylist1);
                String intentType = getIntent().getType();
                if (TextUtils.isEmpty(intentType)) {
                    intentType = "*/*";
                }
                intent1.setType(intentType);
            } else {
                Uri uri1 = (Uri) obj;
                intent1.setAction("android.intent.action.SEND");
                intent1.putExtra(Intent.EXTRA_STREAM, uri1);
                String s5 = intent1.getType();
                // text/plain becomes binary/raw when DeviceModels.isSamsung() or isPantech() is
                // true, and "hwdt" becomes application/octet-stream only when isSamsung() is true.
                if (("text/plain").equals(s5)) {
                    if (DeviceModels.isSamsung() || DeviceModels.isPantech()) {
                        s5 = "binary/raw";
                    }
                } else if ("hwdt".equalsIgnoreCase(s5) && DeviceModels.isSamsung()) {
                    s5 = "application/octet-stream";
                }
                intent1.setType(s5);
            }
            Intent intent3 = Intent.createChooser(intent1, intent.getStringExtra("share_title"));
            // EXTRA_INITIAL_INTENTS lists the save-to-folder entry ahead of the apps that match
            // intent1.
            intent3.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{intent2});
            startActivity(intent3);
        } else {
            Intent intent4 = Intent.createChooser(intent1, intent.getStringExtra("share_title"));
            startActivity(intent4);
        }
        // Reached from both chooser branches, so this activity leaves no screen of its own behind.
        finish();
    }
}
