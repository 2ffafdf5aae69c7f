/*
 * Gates an activity's start on the core runtime permissions and, for some product types, on a
 * one-time permission EULA. onStart checks the core permissions; when all are granted, or in the
 * read-only sandbox SDK mode, it calls onCreateBeWraped, the hook where real setup belongs.
 * Otherwise checkPermissions leads either to the system permission request, made through
 * reflection, or to a separate CHECK_PERMISSION activity started for result. A preference file
 * records, per permission, whether it has already been requested, and that record helps decide
 * which of the two paths is taken. onRequestPermissionsResult broadcasts the results and then
 * resumes through onCreateBeWraped, finishes, or opens the settings activity.
 */
package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.activity.PermissionEulaActivity;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.PermissionUtils;
import com.tf.thinkdroid.sdk.TFLauncherUtils;
import com.tf.thinkdroid.sdk.TFSDKConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class LordedorActivity extends Activity {
    /**
     * Name of the preference file; the methods below pass the same name as a literal, so the two
     * must stay in step.
     */
    private static final String PREF_PERMISSION = "permission2.pref";

    /**
     * 131075 + 48 = 131123, the request code that startGotoSettingsActivity uses as a literal and
     * that onActivityResult matches.
     */
    protected static final int REQUEST_CHECK_PERMISSION = 131075 + 48;

    public static final int REQUEST_CODE_CHECK_PERMISSION = 173841;
    public static final int REQUEST_CODE_CHECK_PERMISSION_ON_CREATE_TIME = 173842;
    public static final int REQUEST_CODE_CHECK_PERMISSION_ACTION = 173843;

    private static final int ACTION_ID_CHECK_CORE_PERMISSION = 0;
    private static final String IS_NOT_RESUMEABLE = "isNotResumeable";

    /**
     * Static SDK state shared by every instance; isNonePermissionSDKMode reads mSDKMode and
     * mSdkConfig.bReadOnly, so they must be set before an activity starts to decide whether
     * permission checks are skipped.
     */
    public static TFSDKConfig mSdkConfig = new TFSDKConfig();
    public static boolean mSDKMode;

    private static final String KEY_IS_DIALOG_MODE = "isDialogMode";

    public LordedorActivity() {
        this.isShowingCheckPermissionDialog = false;
        this.isDialogShowing = false;
        this.isPermissionEulaShow = false;
    }

    /**
     * True only when the starting intent carries the isDummy extra that onCreate's hand-over sets;
     * a null intent counts as false.
     */
    private boolean isDummy() {
        return (this.getIntent() != null)?this.getIntent().getBooleanExtra("isDummy", false):false;
    }

    /**
     * Resolves a resource id by name at run time; getIdentifier returns 0 when no such resource
     * exists.
     */
    public int getResourceId(String name, String defType, String defPackage) {
        return this.getResources().getIdentifier(name, defType, defPackage);
    }

    /**
     * Returns one grant code per entry of permissions, in the same order, where 0 means granted.
     * Any permission that PermissionUtils filters out, making the valid list null or shorter,
     * raises IllegalArgumentException instead of a result.
     */
    protected int[] checkRuntimePermissions(String[] permissions, int requestCode) {
        String[] validPermission = PermissionUtils.getValidPermissions(this, permissions);
        if(validPermission == null) {
            throw new IllegalArgumentException("Use invalid permissions. Check your AndroidManifest.xml - validPermission is null");
        }
        if(permissions == null) {
            throw new IllegalArgumentException("Use invalid permissions. Check your AndroidManifest.xml - permissions is null");
        }
        if(validPermission.length != permissions.length) {
            throw new IllegalArgumentException("Use invalid permissions. Check your AndroidManifest.xml - validPermission.length != permissions.length");
        }
        int[] result1 = PermissionUtils.checkSelfPermissions(this, permissions);
        return result1;
    }

    /**
     * Returning true makes onCreate finish the activity whenever any core permission is missing.
     */
    public boolean isDialogActivity() {
        return false;
    }

    /**
     * Only screens the launch; a dummy instance or the none-permission SDK mode skips every check
     * here, and the real setup waits for onStart. Both checks can run in one call, since finish
     * only schedules closing.
     */
    @Override
    protected void onCreate(Bundle savedInstatnceState) {
        DebugLog.debug("LordedorActivity onCreate");
        super.onCreate(savedInstatnceState);
        if(!this.isDummy()) {
            DebugLog.debug("isNonePermissionSDKMode = " + isNonePermissionSDKMode());
            if(!isNonePermissionSDKMode()) {
                if(this.isDialogActivity() && !PermissionUtils.isAllGranted(PermissionUtils.checkSelfPermissions(this, PermissionUtils.CORE_PERMISSIONS.toArray(new String[PermissionUtils.CORE_PERMISSIONS.size()])))) {
                    this.finish();
                }

                // A non-resumable activity missing core permissions hands over to a fresh
                // LordedorActivity flagged "isDummy" and closes itself.
                if(this.isNotResumeable() && !PermissionUtils.isAllGranted(PermissionUtils.checkSelfPermissions(this, PermissionUtils.CORE_PERMISSIONS.toArray(new String[PermissionUtils.CORE_PERMISSIONS.size()])))) {
                    Intent intent = new Intent(this, LordedorActivity.class);
                    intent.putExtra("isDummy", true);
                    this.startActivity(intent);
                    this.finish();
                }
            }
        }
    }

    /**
     * The default ties non-resumability to the dummy, and onCreate skips its checks for the dummy,
     * so the hand-over there only happens if this returns true for a non-dummy instance. The
     * negated value is also sent to the settings activity as isResumeable.
     */
    protected boolean isNotResumeable() {
        return this.isDummy();
    }

    /**
     * Set while a system permission request is pending so requestRuntimePermissions does not ask
     * twice; onRequestPermissionsResult clears it.
     */
    private boolean isDialogShowing;
    /**
     * Remembers that this instance already opened PermissionEulaActivity, so the next onStart can
     * tell the user came back from it.
     */
    private boolean isPermissionEulaShow;

    /**
     * Runs on every start, so coming back from the EULA, the settings activity or the permission
     * dialog re-evaluates everything. For the four listed product types, the first start with
     * permissionEula still false opens the EULA; if it is still false on the next start, the
     * activity finishes; once it is true, the permission check runs.
     */
    @Override
    protected void onStart() {
        DebugLog.debug("LordedorActivity onStart");
        super.onStart();

        // isEulaAgreePatch is true only for those four product types; any other type, or a null
        // type, goes straight to the permission check.
        boolean nowEulaShow = false;
        boolean isEulaAgreePatch = false;
        String app = ActivityUtil.getProductType(this);
        if(app != null) {
            if(app.equals("playstore_viewer") || app.equals("branonia") || app.equals("playstore_viewer_global") || app.equals("onestore_viewer")) {
                SharedPreferences prefs = this.getSharedPreferences("permission2.pref", 0);
                nowEulaShow = prefs.getBoolean("permissionEula", false);
                isEulaAgreePatch = true;
            }
        }

        if(!this.isPermissionEulaShow && !nowEulaShow && isEulaAgreePatch) {
            this.isPermissionEulaShow = true;
            Intent eulaIntent = new Intent(this, PermissionEulaActivity.class);
            this.startActivity(eulaIntent);
        } else if(this.isPermissionEulaShow && !nowEulaShow && isEulaAgreePatch) {
            this.isPermissionEulaShow = false;
            this.finish();
        } else {
            String[] permissions = PermissionUtils.CORE_PERMISSIONS.toArray(new String[PermissionUtils.CORE_PERMISSIONS.size()]);
            int[] grantResults = this.checkRuntimePermissions(permissions, REQUEST_CODE_CHECK_PERMISSION_ON_CREATE_TIME);
            ArrayList grantedList = new ArrayList();
            boolean isAllGranted = true;

            // Any nonzero code clears isAllGranted; for results {0, -1} the second permission is
            // collected.
            for(int j = 0; j < grantResults.length; ++j) {
                if(grantResults[j] != 0) {
                    grantedList.add(permissions[j]);
                    isAllGranted = false;
                }
            }

            DebugLog.debug("isNonePermissionSDKMode = " + isNonePermissionSDKMode());
            if(isAllGranted || this.isNonePermissionSDKMode()) {
                // Setup always receives a null bundle here, and because onStart repeats, this hook
                // can run more than once per instance.
                this.onCreateBeWraped((Bundle)null);
            } else {
                this.startcheckCorePermissionActivity(true);
            }
        }

    }

    protected void onCreateBeWraped(Bundle savedInstance) {
        DebugLog.debug("LordedorActivity onCreateBeWraped");
    }

    /**
     * Filters the core permissions down to valid ones first, so here, unlike
     * checkRuntimePermissions, an invalid entry does not throw.
     */
    protected void startcheckCorePermissionActivity(boolean resumable) {
        String[] permissions = PermissionUtils.CORE_PERMISSIONS.toArray(new String[PermissionUtils.CORE_PERMISSIONS.size()]);
        String[] validPermissions = PermissionUtils.getValidPermissions(this, permissions);
        this.startPermissionActivity(resumable, true, validPermissions);
    }

    private boolean isShowingCheckPermissionDialog = false;

    /**
     * Always passes showPermissionDialog as true, so a full grant found by checkPermissions also
     * sends the broadcast.
     */
    protected void startPermissionActivity(boolean resumable, boolean requestRuntimePermission, String[] permissions) {
        this.checkPermissions(resumable, requestRuntimePermission, true, permissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 131123 is the code used by startGotoSettingsActivity; a result of 0 (RESULT_CANCELED)
        // closes this activity.
        if(requestCode == 131123) {
            if(resultCode == 0) {
                this.finish();
            }
        }

    }

    /**
     * Does nothing for null or empty input, below API 23, or when the app targets below 23. While
     * isDialogShowing is set, further calls are dropped until onRequestPermissionsResult clears
     * it.
     */
    private void requestRuntimePermissions(String[] permissions, int requestCode) {
        DebugLog.debug("LordedorActivity requestRuntimePermissions");
        if(permissions != null && permissions.length != 0 && Build.VERSION.SDK_INT >= 23 && this.getApplicationInfo().targetSdkVersion >= 23) {
            try {
                if(!this.isDialogShowing) {
                    this.isDialogShowing = true;
                    // Called by reflection so the class also builds against older platform versions
                    Method method = this.getClass().getMethod("requestPermissions", new Class[]{String[].class, Integer.TYPE});
                    method.invoke(this, new Object[]{permissions, Integer.valueOf(requestCode)});
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The reflective loop keeps only the answer for the last permission and stays true if the
     * method cannot be found. The preference pass then forces true when any permission has no
     * stored entry; for example, with the system answering false for both A and B, an unrecorded B
     * still yields true.
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        DebugLog.debug("LordedorActivity shouldShowRequestPermissionRationale");
        boolean isNeedRationale = true;

        try {
            Method method = this.getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
            int len = permissions.length;

            for(int i = 0; i < len; ++i) {
                String permission = permissions[i];
                isNeedRationale = ((Boolean)method.invoke(this, new Object[]{permission})).booleanValue();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Permissions that were never requested before still get the system request dialog
        SharedPreferences prefs = this.getSharedPreferences("permission2.pref", 0);
        String[] permissionArray = permissions;
        int count = permissions.length;

        for(int index = 0; index < count; ++index) {
            String permission1 = permissionArray[index];
            prefs.getBoolean(permission1, true);
            if(prefs.getBoolean(permission1, true)) {
                isNeedRationale = true;
            }
        }

        return isNeedRationale;
    }

    /**
     * When every permission is already granted, it broadcasts if showPermissionDialog is set and
     * finishes this activity. Otherwise the missing ones go to updateMessage, which chooses
     * between the system request and the settings activity.
     */
    private void checkPermissions(boolean resumeable, boolean requestRuntimePermission, boolean showPermissionDialog, String[] permissions) {
        DebugLog.debug("LordedorActivity checkPermissions");
        int[] requestPermissions = PermissionUtils.checkSelfPermissions(this, permissions);
        boolean isAllGranted = true;
        ArrayList notGenaratedList = new ArrayList();

        for(int noPermissionList = 0; noPermissionList < requestPermissions.length; ++noPermissionList) {
            if(requestPermissions[noPermissionList] != 0) {
                notGenaratedList.add(permissions[noPermissionList]);
                isAllGranted = false;
            }
        }

        if(isAllGranted) {
            this.notifyPermissionsAreGranted(showPermissionDialog, permissions, requestPermissions);
            this.finish();
        } else {
            this.updateMessage(requestRuntimePermission, notGenaratedList);
        }

    }

    /**
     * A due rationale on API 23+ leads to the system dialog with request code 1234; otherwise the
     * settings activity opens and receives the missing list only when requestRuntimePermission is
     * true.
     */
    private void updateMessage(boolean requestRuntimePermission, ArrayList<String> noPermissionList) {
        DebugLog.debug("LordedorActivity updateMessage");
        String[] notGenaratedPermissions = noPermissionList.toArray(new String[noPermissionList.size()]);
        if(this.shouldShowRequestPermissionRationale(notGenaratedPermissions) && Build.VERSION.SDK_INT >= 23) {
            this.requestRuntimePermissions(notGenaratedPermissions, 1234);
        } else {
            this.startGotoSettingsActivity(requestRuntimePermission, noPermissionList);
        }
    }

    /**
     * The intent has no action or component, so the broadcast carries only the permissions and
     * grantResults extras; onRequestPermissionsResult calls this with every result, granted or
     * not.
     */
    protected void notifyPermissionsAreGranted(boolean sendBoradcast, String[] permissions, int[] grantResults) {
        DebugLog.debug("LordedorActivity notifyPermissionsAreGranted");
        Intent resultIntent = new Intent();
        resultIntent.putExtra("permissions", permissions);
        resultIntent.putExtra("grantResults", grantResults);
        if(sendBoradcast) {
            this.sendBroadcast(resultIntent);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLog.debug("LordedorActivity onRequestPermissionsResult");
        // isStart and allGranted below are computed the same way: true only for a non-empty result
        // of all zeros, so an empty result counts as denied.
        boolean isStart = grantResults.length > 0;
        int[] isRuntimePermissionGranted = grantResults;
        int isPermissionAllGranted = grantResults.length;

        for(int noPermissionList = 0; noPermissionList < isPermissionAllGranted; ++noPermissionList) {
            int storePermissions = isRuntimePermissionGranted[noPermissionList];
            if(storePermissions != 0) {
                isStart = false;
            }
        }

        this.isDialogShowing = false;
        // Storing false for each permission records that it has been requested, so later
        // shouldShowRequestPermissionRationale calls depend on the system answer for it.
        SharedPreferences prefs = this.getSharedPreferences("permission2.pref", 0);
        String[] permissionArray = permissions;
        int count = permissions.length;

        for(int index = 0; index < count; ++index) {
            String permission = permissionArray[index];
            prefs.edit().putBoolean(permission, false).commit();
        }

        this.notifyPermissionsAreGranted(true, permissions, grantResults);
        ArrayList deniedList = new ArrayList();
        boolean allGranted = grantResults.length > 0;

        for(int j = 0; j < grantResults.length; ++j) {
            if(grantResults[j] != 0) {
                deniedList.add(permissions[j]);
                allGranted = false;
            }
        }

        if(!isStart && !allGranted) {
            // Right after the preference update, a true answer comes from the system check on the
            // last denied permission; the activity then closes without opening settings.
            if(this.shouldShowRequestPermissionRationale((String[])deniedList.toArray(new String[deniedList.size()])) && Build.VERSION.SDK_INT >= 23) {
                this.finish();
            } else {
                // Here the system would not show a rationale, so the user is sent to the settings
                // activity, and a dummy instance closes behind it.
                this.startGotoSettingsActivity(true, deniedList);
                if(this.isDummy()) {
                    this.finish();
                }
            }
        } else {
            // A dummy instance finishes before onCreateBeWraped runs; finish only schedules
            // closing, so the hook still executes.
            if(this.isDummy()) {
                this.finish();
            }

            this.onCreateBeWraped((Bundle)null);
        }

    }

    /**
     * Starts this package's own CHECK_PERMISSION activity for result 131123, which
     * onActivityResult watches. If no such activity exists, the error is only logged and this
     * activity stays open.
     */
    private void startGotoSettingsActivity(boolean showPermissionDialog, ArrayList<String> noPermissionList) {
        DebugLog.debug("LordedorActivity startGotoSettingsActivity");

        try {
            Intent intent = new Intent("com.tf.intent.action.CHECK_PERMISSION");
            intent.setPackage(this.getPackageName());
            intent.addFlags(8388608);
            intent.putExtra("isResumeable", !this.isNotResumeable());
            if(showPermissionDialog) {
                intent.putExtra("requirePermissions", noPermissionList);
            }

            this.startActivityForResult(intent, 131123);
        } catch (ActivityNotFoundException e) {
            Log.e("RequestPermission", e.getMessage());
        }

    }

    /**
     * True only when all three hold: SDK mode, a read-only config and a sandbox-only launcher;
     * then onStart skips the permission check and onCreate skips its finishes.
     */
    public static boolean isNonePermissionSDKMode() {
        return mSDKMode && mSdkConfig.bReadOnly && TFLauncherUtils.isSDKSandboxOnly();
    }
}
