package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.PermissionUtils;

import java.util.ArrayList;

/**
 * The CHECK_PERMISSION screen that LordedorActivity starts for result 131123 when the core
 * permissions are denied and the system no longer asks for them. It names the missing
 * permissions ("requirePermissions", else the core ones) and sends the user to the app's
 * settings. Back there with all of them granted it answers RESULT_OK, and a caller that can't
 * resume ("isResumeable" false, already closed) is replaced by the program's start screen;
 * cancel or back answers RESULT_CANCELED, which closes the caller.
 */
public class PermissionActivity extends Activity {

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.permission_title);
        setContentView(R.layout.permission);
        ArrayList<String> required = getIntent().getStringArrayListExtra("requirePermissions");
        if (required == null) {
            required = new ArrayList<String>(PermissionUtils.CORE_PERMISSIONS);
        }
        permissions = required.toArray(new String[required.size()]);
        StringBuilder names = new StringBuilder();
        PackageManager pm = getPackageManager();
        for (String permission : permissions) {
            CharSequence label = permission;
            try {
                label = pm.getPermissionInfo(permission, 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e) {
                // the permission's own name stands for it
            }
            names.append("\n").append(label);
        }
        ((TextView) findViewById(R.id.permission_message)).setText(getString(R.string.permission_message, names));
        findViewById(R.id.permission_go_to_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null)));
            }
        });
        findViewById(R.id.permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PermissionUtils.isAllGranted(PermissionUtils.checkSelfPermissions(this, permissions))) {
            if (!getIntent().getBooleanExtra("isResumeable", true)) {
                startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
            }
            setResult(RESULT_OK);
            finish();
        }
    }
}
