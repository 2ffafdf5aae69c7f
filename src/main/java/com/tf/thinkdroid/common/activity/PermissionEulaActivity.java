package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tf.thinkdroid.common.R;

/**
 * Shows the permission agreement before the first start; the confirm button records the
 * agreement as "permissionEula" in "permission2.pref", which LordedorActivity reads.
 */
public class PermissionEulaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_eula);
        findViewById(R.id.btn_permission_eula_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences("permission2.pref", 0).edit().putBoolean("permissionEula", true).commit();
                finish();
            }
        });
    }
}
