/*
 * Picks which of the app's viewer or editor activities should open an incoming document, then
 * starts it. Startup runs through onCreateBeWraped, or through startLaunch once BranoniaCallback
 * has the licence result. In both, a free-space check and a font-install step come first, and then
 * handleIntent inspects where the data comes from. File URIs are resolved at once by extension,
 * while content URIs and local paths go to a LaunchTask; prepareLocalCopy and launchResolved are
 * package-private, so other classes in this package can reach them. For calc, show and write,
 * resolution picks among three slots and skips slots whose task or process is already running.
 */
package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import com.branonia.clientlib.BranoniaConnect;
import com.tf.base.DebugLog;
import com.tf.common.util.LockSettings;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.dex.DexInstaller;
import com.tf.thinkdroid.common.font.InitializeFontActivity;
import com.tf.thinkdroid.common.provider.RecentFilesProvider;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.OfficeProcessChecker;
import com.tf.thinkdroid.common.util.PrefsHolder;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.sdk.TFSDKConfig;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Activity to launch the suitable TFOffice app to open the given data.
 */
public class TFLauncherActivity extends LordedorActivity {
  /**
   * Indexed by the CALC to HWPVIEWER constants below. Each entry is compared, ignoring case, with
   * an activity's description string to find the class for that slot.
   */
  private static final String[] appCommandNames = {
    "CALC", "CALC2", "CALC3",
    "SHOW", "SHOW2", "SHOW3",
    "WRITE", "WRITE2", "WRITE3",
    "PDF", "HWPVIEWER"
  };
  /**
   * These fields are static, so names resolved by initLaunchTargets persist across launcher
   * instances in one process. A null slot means no enabled activity had that description.
   * packageName is replaced with getPackageName() on every initialisation.
   */
  private static String packageName = "com.tf.thinkdroid";
  private static String calcClassName = null;
  private static String showClassName = null;
  private static String writeClassName = null;
  private static String calc2ClassName = null;
  private static String show2ClassName = null;
  private static String write2ClassName = null;
  private static String calc3ClassName = null;
  private static String show3ClassName = null;
  private static String write3ClassName = null;
  private static String pdfClassName = null;
  private static String hwpViewerClassName = null;
  /**
   * Static guard that keeps the font-install activity from being started more than once while its
   * result is pending; onCreate and onActivityResult reset it.
   */
  private static boolean fontInitRequested = false;

  /**
   * Created in initLaunchTargets and handed to each LaunchTask.
   */
  private ProgressDialog progressDialog = null;
  /**
   * Shared by the three ShowAlertRunnable classes and by handleIntent, which overwrites its
   * message before showing it. Both its OK button and a cancel finish the activity.
   */
  AlertDialog alertDialog = null;
  /**
   * Bound to the thread that runs initLaunchTargets; resolveIntentForExtension posts the busy
   * alert through it.
   */
  private Handler handler = null;
  private LaunchTask openFileTask = null;
  /**
   * Set by launchResolved and read by launchAndRecord, including the later call from
   * onActivityResult with code 1000.
   */
  private Intent launchIntent;
	/**
	 * BranoniaCallback and the 8081 result path use it to request product authorisation; onStop
	 * disconnects it whenever it is non-null.
	 */
	BranoniaConnect branoniaConnect = null;

	private BranoniaCallback branoniaCallback = null;
  /**
   * Licence results copied in by BranoniaCallback.onProductAuth. They stay 0 until then and are
   * forwarded as intent extras before handleIntent runs.
   */
  int remainDays, remainingDevices, permissionCode;
	/**
	 * BranoniaCallback.onSessionID dismisses it as soon as a session result arrives.
	 */
	ProgressDialog authProgressDialog = null;
	
  /**
   * Follows the same sequence as onCreateBeWraped and also attaches the licence values. If it
   * returns after the space check, the not-enough-space dialog finishes the activity. If it
   * returns after font init, it waits for result code 2000, where onActivityResult adds the extras
   * again and calls handleIntent.
   */
  public final void startLaunch() {
    Intent intent = getIntent();
    if(intent == null) {
      finish();
    } else {
      initLaunchTargets();
      boolean isNeedFontInit = false;

      // 20971520 bytes is 20 MiB; hasEnoughSpace raises the threshold by a further 100 MiB when
      // LockSettings reports a lock.
      if(!hasEnoughSpace(this, 20971520)) {
        return;
      }
      
      isNeedFontInit = ensureFontsInitialized();
          
      if(isNeedFontInit) {
        return;
      }
      
      // The extras go on the activity's own intent, and resolveIntentForExtension copies them into
      // whichever activity is finally launched.
      intent.putExtra("branonia.remaindays", remainDays);
    	intent.putExtra("branonia.remainingDevices", remainingDevices);
    	intent.putExtra("branonia.permissionCode", permissionCode);
        
      handleIntent(intent);
    }
  }
  
  @Override
  protected void onStart() {
  	super.onStart();
  }
  
  @Override
  protected void onStop() {
  	super.onStop();
  	if(branoniaConnect != null) {
  		branoniaConnect.disconnect();
  	}
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // SDK mode depends on a parcelable "sdk-config" extra: if it is present the mode is on; if it
    // is absent a default config is created. If the intent has no extras at all, neither field is
    // touched.
    Intent intent = getIntent();
    if (null != intent) {
      Bundle bundle = intent.getExtras();
      if (null != bundle) {
        mSdkConfig = (TFSDKConfig)bundle.getParcelable("sdk-config");
        if(mSdkConfig == null){
            mSDKMode = false;
            mSdkConfig = new TFSDKConfig();
        } else {
            mSDKMode = true;
        }
      }
    }

    super.onCreate(savedInstanceState);

    // Clears the static flag so that this new launcher instance can request font initialisation
    // again, even if an earlier instance left it set.
    fontInitRequested = false;
  }
  
  @Override
  protected void onCreateBeWraped(Bundle savedInstanceState) {
    // Startup path without licence extras. It resolves targets, checks space, ensures fonts and
    // then dispatches the intent; a null intent finishes at once.
    Intent intent = getIntent();
    if(intent == null) {
      finish();
    } else {
      initLaunchTargets();

      if(!hasEnoughSpace(this, 20971520)) {
        return;
      }
      
      boolean isNeedFontInit = false;
      
      isNeedFontInit = ensureFontsInitialized();
          
      if(isNeedFontInit) {
          return;
      }
      
      handleIntent(intent);
    }
  }
  
  /**
   * Returns true when DexInstaller reports that an install is needed, which means the caller must
   * stop and wait for request code 2000. While a request is pending, a repeated call still returns
   * true but starts no second font activity. A failure to start the activity is only printed, and
   * the method still returns true.
   */
  private boolean ensureFontsInitialized() {
	  boolean shouldCheck  = DexInstaller.isInstallNeeded();
      if (shouldCheck) {
    	  String storagePath = FileUtils.getFilesDirPath(this) + "/";
          Intent initFontIntent = new Intent(this, InitializeFontActivity.class);
          initFontIntent.putExtra("storage_path", storagePath);
          try {    
              if (!fontInitRequested) {
                  startActivityForResult(initFontIntent, 2000);
                  fontInitRequested = true;
              }
              if (DebugLog.isDebugEnabled()) {
                  Log.e("TFLauncherActivity", "DOING_PROCESSING_FONT_INITIALIZE : " + fontInitRequested);
              }
          } catch(Exception e) {
              e.printStackTrace();
          }
      }
      
      if (DebugLog.isDebugEnabled()) {
	      Log.e("TFLauncherActivity", "MultiDexSupport.shouldCheck() : " + shouldCheck);
      }
      return shouldCheck;
  }
  
  /**
   * Scans this package's activities and fills the static slots by matching the text of each
   * enabled activity's description resource against appCommandNames. Activities with no
   * description are ignored, and when several match one name the last one wins. It also builds the
   * progress dialog, handler and alert dialog, so it must run before handleIntent or
   * resolveIntentForExtension.
   */
  private void initLaunchTargets() {
    packageName = getPackageName();
    final PackageManager pm = getPackageManager();
    try {
      ActivityInfo[] activities = pm.getPackageInfo(packageName,
          PackageManager.GET_ACTIVITIES).activities;
      for(ActivityInfo activity: activities) {
        if(activity.descriptionRes != 0 && activity.enabled) {
          final String description = this.getString(activity.descriptionRes);
          if(description.equalsIgnoreCase(appCommandNames[CALC])) {
            calcClassName = activity.name;
          } else if(description.equalsIgnoreCase(appCommandNames[CALC2])) {
            calc2ClassName = activity.name;
          } else if(description.equalsIgnoreCase(appCommandNames[CALC3])) {
            calc3ClassName = activity.name;
          } else if(description.equalsIgnoreCase(appCommandNames[SHOW])) {
            showClassName = activity.name;
          } else if(description.equalsIgnoreCase(appCommandNames[SHOW2])) {
            show2ClassName = activity.name;
          } else if(description.equalsIgnoreCase(appCommandNames[SHOW3])) {
            show3ClassName = activity.name;
          } else if(description.equalsIgnoreCase(appCommandNames[WRITE])) {
            writeClassName = activity.name;
          } else if(description.equalsIgnoreCase(appCommandNames[WRITE2])) {
            write2ClassName = activity.name;
          } else if(description.equalsIgnoreCase(appCommandNames[WRITE3])) {
            write3ClassName = activity.name;
          } else if(description.equalsIgnoreCase(appCommandNames[PDF])) {
            pdfClassName = activity.name;
          } else if(description.equalsIgnoreCase(appCommandNames[HWPVIEWER])) {
            hwpViewerClassName = activity.name;
          }
        }
      }
    } catch(PackageManager.NameNotFoundException e) {
      // If the package lookup fails, the slots keep their previous values (null at first), and the
      // dialogs are still created below.
      if(DebugLog.isDebugEnabled()) e.printStackTrace();
    }

    progressDialog = new ProgressDialog(this);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage(this.getString(R.string.msg_processing));
    progressDialog.setCancelable(true);

    handler = new Handler();
    alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
      .setTitle(R.string.app_name)
      .setMessage(R.string.msg_alert_maximum_apps)
      .setPositiveButton(R.string.ok, new FinishOnClickListener(this))
      .setOnCancelListener(new FinishOnCancelListener(this))
      .create();
  }

  @Override
  public void finish(){
    if (DebugLog.isDebugEnabled()){
      Log.d("Thinkdroid", "[TFLauncherActivity] finish");
    }
    super.finish();
  }

  /**
   * Indexes into appCommandNames; their order must match that array.
   */
  private static final int CALC = 0;
  private static final int CALC2 = 1;
  private static final int CALC3 = 2;
  private static final int SHOW = 3;
  private static final int SHOW2 = 4;
  private static final int SHOW3 = 5;
  private static final int WRITE = 6;
  private static final int WRITE2 = 7;
  private static final int WRITE3 = 8;
  private static final int PDF = 9;
  private static final int HWPVIEWER = 10;

  /**
   * Returns a copy of the intent aimed at a slot for the document kind, or null when the extension
   * belongs to no known kind; the caller's intent object is not modified. For calc, show and write
   * the rule is: with no second slot, use slot one; otherwise take the first slot with no recent
   * task, then the first whose process is not running. Example: calc slots one and two have recent
   * tasks and slot three has none, so calc3ClassName is chosen.
   */
  private Intent resolveIntentForExtension(Intent intent, String extension) {
    intent = new Intent(intent);
    if(ActivityUtil.isCalcExtension(extension)) {
      if(calc2ClassName == null) {
        intent.setClassName(packageName, calcClassName);
      } else if(!isTaskRunning(calcClassName)) {
        intent.setClassName(packageName, calcClassName);
      } else if(!isTaskRunning(calc2ClassName)) {
        intent.setClassName(packageName, calc2ClassName);
      } else if (!isTaskRunning(calc3ClassName)) {
        intent.setClassName(packageName, calc3ClassName);
      } else if(!OfficeProcessChecker.isAppProcessRunning(this, "calc")) {
        intent.setClassName(packageName, calcClassName);
      } else if(!OfficeProcessChecker.isAppProcessRunning(this, "calc2")) {
        intent.setClassName(packageName, calc2ClassName);
      } else if(!OfficeProcessChecker.isAppProcessRunning(this, "calc3")) {
        intent.setClassName(packageName, calc3ClassName);
      } else {
        // All three slots are busy, so no class is set on the copy, which is still returned. The
        // alert is posted, and its buttons finish the activity.
        handler.post(new ShowAlertRunnable(this));
      }
    } else if (ActivityUtil.isShowExtension(extension)) {
      if(show2ClassName == null) {
        intent.setClassName(packageName, showClassName);
      } else if(!isTaskRunning(showClassName)) {
        intent.setClassName(packageName, showClassName);
      } else if(!isTaskRunning(show2ClassName)) {
        intent.setClassName(packageName, show2ClassName);
      } else if(!isTaskRunning(show3ClassName)) {
        intent.setClassName(packageName, show3ClassName);
      } else if(!OfficeProcessChecker.isAppProcessRunning(this, "show")) {
        intent.setClassName(packageName, showClassName);
      }else if(!OfficeProcessChecker.isAppProcessRunning(this, "show2")) {
        intent.setClassName(packageName, show2ClassName);
      } else if(!OfficeProcessChecker.isAppProcessRunning(this, "show3")) {
        intent.setClassName(packageName, show3ClassName);
      } else {
        handler.post(new ShowAlertRunnable2(this));
      }
    } else if (ActivityUtil.isWriteExtension(extension)
        || "text/plain".equals(intent.getType())) {
      // This branch is reached for write extensions and also for any intent typed text/plain,
      // whatever its extension.
      if(write2ClassName == null) {
        intent.setClassName(packageName, writeClassName);
      } else if(!isTaskRunning(writeClassName)) {
        intent.setClassName(packageName, writeClassName);
      } else if(!isTaskRunning(write2ClassName)) {
        intent.setClassName(packageName, write2ClassName);
      } else if(!isTaskRunning(write3ClassName)) {
        intent.setClassName(packageName, write3ClassName);
      } else if(!OfficeProcessChecker.isAppProcessRunning(this, "write")) {
        intent.setClassName(packageName, writeClassName);
      } else if(!OfficeProcessChecker.isAppProcessRunning(this, "write2")) {
        intent.setClassName(packageName, write2ClassName);
      } else if(!OfficeProcessChecker.isAppProcessRunning(this, "write3")) {
        intent.setClassName(packageName, write3ClassName);
      } else {
        handler.post(new ShowAlertRunnable3(this));
      }
    } else if(ActivityUtil.isPdfExtension(extension)) {
      // PDF and HWP each have a single slot, with no busy check.
      intent.setClassName(packageName, pdfClassName);
    } else if(ActivityUtil.isHwpExtension(extension)) {
      // The type is forced to application/hwp. If no HWP viewer slot was found, no class is set
      // here.
      intent.setDataAndType(intent.getData(), "application/hwp");
      if(hwpViewerClassName != null) {
        intent.setClassName(packageName, hwpViewerClassName);
      }
    } else {
      intent = null;
    }
    return intent;
  }

  /**
   * Fallback used when the extension alone did not resolve. For file URIs the extension is
   * whatever follows the last dot of the last path segment, so a name with no dot yields the whole
   * segment. For content URIs the resolver's MIME type, or else the intent's type, is mapped to
   * extensions and the first one is used; no type, or no known extension, gives null. Any other
   * scheme returns the intent unchanged.
   */
  private Intent resolveIntentForUri(Intent intent, Uri contentUri) {
    if(contentUri.getScheme().equals("file")) {
      String path = contentUri.getLastPathSegment();
      String ext = path.substring(path.lastIndexOf(".")+1);
      intent = resolveIntentForExtension(intent, ext);
    } else if(contentUri.getScheme().equals("content")) {
      String mimeType = getContentResolver().getType(contentUri);
      if(mimeType == null) {
        if(intent.getType() == null) {
          return null;
        } else {
          mimeType = intent.getType();
        }
      }
      String[] extensions = MimeTypes.getExtensions(mimeType);
      if(extensions != null && extensions.length > 0) {
        intent = resolveIntentForExtension(intent, extensions[0]);
      } else {
        intent = null;
      }
    }
    
    return intent;
  }

  /**
   * Dispatches on the source of the document: a "local_path" extra on the activity's own intent, a
   * file URI or a content URI. File URIs are checked and resolved here. Local paths and content
   * URIs go to a new LaunchTask, after setIntent so that getIntent() returns the rewritten intent.
   * A null URI without a local path, or a URI with no scheme, just finishes.
   */
  private void handleIntent(Intent intent) {
    boolean isOpenedWithPath = getIntent().getStringExtra("local_path") != null;
    
    Uri uri = intent.getData();
    if(uri != null || isOpenedWithPath) {
      String scheme = "";
      
      if (isOpenedWithPath == false){
    	  scheme = uri.getScheme();
	      if(scheme == null) {
	        finish();
	        return;
	      }
      }
      // The read-grant bit must be captured before setFlags replaces every flag with
      // FLAG_ACTIVITY_FORWARD_RESULT; it becomes the task's first argument.
      boolean grantReadUri = (intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0;
      intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
      
      if (DebugLog.isDebugEnabled()) {
    	  Log.w("Thinkdroid", "[TFLauncherActivity] Intent = "+intent);
      }
      boolean isNewFile = getIntent().getBooleanExtra("newfile", false);
      
      openFileTask = new LaunchTask(this, progressDialog, handler);
      
      if ( isOpenedWithPath ) {
    	  setIntent(intent);
    	  // The second Boolean is true only for content URIs whose path contains "/file/"; it is
    	  // false for local paths and for other content paths.
    	  openFileTask.execute(new Boolean[]{Boolean.valueOf(grantReadUri), Boolean.valueOf(false)});
      }
      else if(scheme.equals("file")) {
        String filePath = uri.getPath();
        File file = new File(filePath);
        // A missing file is accepted only when the "newfile" extra marks it as being created.
        if(!file.exists() && !isNewFile) {
          alertDialog.setMessage(String.format(this.getString(
              R.string.msg_file_not_found), file.getName()));
          alertDialog.show();
        } else {
          String ext = FileUtils.getFileExtension(file);
          intent = resolveIntentForExtension(intent, ext);
          if(intent == null) {
            alertDialog.setMessage(this.getString(R.string.msg_invalid_format));
            alertDialog.show();
          } else {
            ComponentName component = intent.getComponent();
            // If the copy carries no class name, only HWP files are launched, relying on the
            // application/hwp type set during resolution.
            if(component == null || component.getClassName() == null) {
              if(ActivityUtil.isHwpExtension(ext)) {
                launchResolved(intent);
              }
            } else {
              launchResolved(intent);
            }
          }
        }
      } else if(scheme.equals("content")) {
    	  if (DebugLog.isDebugEnabled()) {
    		  Log.w("Thinkdroid", "[TFLauncherActivity] Intent : " + intent);
    	  }
    	  
    	String path = uri.getPath();
        if (path.contains("/file/")) {
        	setIntent(intent);

            openFileTask.execute(new Boolean[]{Boolean.valueOf(grantReadUri), Boolean.valueOf(true)});
        } else {
        	setIntent(intent);

            openFileTask.execute(new Boolean[]{Boolean.valueOf(grantReadUri), Boolean.valueOf(false)});
        }
      } else {
        // Any other scheme gets the file-not-found message with an empty name, and both ways of
        // closing the dialog finish the activity.
        String message = String.format(TFLauncherActivity.this.getString(
            R.string.msg_file_not_found), "");
        new AlertDialog.Builder(this).setTitle(R.string.app_name)
          .setMessage(message)
          .setOnCancelListener(new FinishOnCancelListener2(this))
          .setPositiveButton(R.string.ok, new FinishOnClickListener2(this))
          .show();
      }
    } else {
      // With no URI and no local path there is nothing to open.
      finish();
    }
  }

  /**
   * Copies the data of the launching intent to a local file and resolves the activity to open it.
   */
  final boolean prepareLocalCopy() {
    // Returns false only when an IOException is thrown. On success getIntent() holds the resolved
    // intent, which is null if no document kind matched.
    boolean result = true;
    try {
      Intent intent = getIntent();
      ContentResolver contents = getContentResolver();
      Uri contentUri = intent.getData();
      String type = intent.getType();

      intent.putExtra("originaluri", getIntent().getData());
      
      // On Nougat and later, new or template files are looked up under the cache directory using
      // the URI's path. A path that canonicalises outside that directory, such as one containing
      // "/../", is rejected.
      if (IntentUtils.IS_NOUGAT_OR_LATER && (intent.getBooleanExtra("newfile", false)
      		|| intent.getBooleanExtra("templatefile", false))) {
          File file = new File(getCacheDir().getAbsolutePath() + intent.getData().getPath());
          if (!isWithinDirectory(getCacheDir(), file)) {
            throw new IOException("File path outside of cache directory: " + file.getPath());
          }
          Uri fileUri = Uri.fromFile(file);
          String filePath = file.getCanonicalPath();
          String ext = filePath.substring(filePath.lastIndexOf(".")+1);
          intent.setDataAndType(fileUri, type);
          intent.setFlags(intent.getFlags() & (~Intent.FLAG_GRANT_READ_URI_PERMISSION));
          Intent resolved = resolveIntentForExtension(intent, ext);
          // If the extension is not known, the code falls back to a lookup by the MIME type of the
          // original content URI.
          if(resolved == null && contentUri != null) {
            resolved = resolveIntentForUri(intent, contentUri);
          }
          setIntent(resolved);
          
      } else if ( getIntent().getStringExtra("local_path") != null){
    	 // The "local_path" extra supplies both the extension and a file URI, and "originaluri" is
    	 // overwritten with that file URI.
    	 String file = getIntent().getStringExtra("local_path");
         String ext = file.substring(file.lastIndexOf(".")+1);
         Uri fileUri = Uri.fromFile(new File(file));
         intent.putExtra("originaluri", fileUri);
         intent.setDataAndType(fileUri, type);
         intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
         Intent resolved = resolveIntentForExtension(intent, ext);
         if(resolved == null && contentUri != null) {
           resolved = resolveIntentForUri(intent, contentUri);
         }
         setIntent(resolved);
         
      } else { // for content uri
    	  // Content URI: the data is read through an asset file descriptor, or through
    	  // openInputStream when opening one throws FileNotFoundException, and copied into the
    	  // provider files directory.
    	  InputStream in;
    	  AssetFileDescriptor descriptor = null;
    	  try {
    		  descriptor = contents.openAssetFileDescriptor(contentUri, "r");
    		  in = descriptor.createInputStream();
    	  } catch (FileNotFoundException e) {
    		  in = contents.openInputStream(contentUri);
    	  }
    	  
    	  // This path is stored for launchAndRecord's recent-file entry. If it cannot be derived
    	  // from the URI, it is taken from "AbsolutePath" when the intent is marked from-myfiles,
    	  // or else from an earlier "local_contenturi_realpath" extra.
    	  String path = UriPathUtils.getPathFromUri(this, contentUri);
    	  if (path == null) {
    		  if (getIntent().getBooleanExtra("from-myfiles", false)) {// come from MyFiles
    			  path = getIntent().getStringExtra("AbsolutePath");
    		  }
    		  else {
    			  path = (String) getIntent().getSerializableExtra("local_contenturi_realpath");
    		  }
    	  }
    	  intent.putExtra("local_contenturi_realpath", path);
    	  
          String cacheDir = FileUtils.getProviderFilesPath(this);
          File file = new File(cacheDir, IntentUtils.getFileName(this, intent));
          // The file name comes from the intent, so it is canonicalised and must stay inside the
          // target directory before anything is written.
          if (!isWithinDirectory(new File(cacheDir), file)) {
            throw new IOException("File path outside of cache directory: " + file.getPath());
          }
          String filePath = file.getCanonicalPath();
          
          RoBinary.writeToFile(in, file, -1);
          Uri fileUri = Uri.fromFile(file);
          String ext = filePath.substring(filePath.lastIndexOf(".")+1);
          
          intent.setDataAndType(fileUri, type);
          intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
          Intent resolved = resolveIntentForExtension(intent, ext);
          if(resolved == null && contentUri != null) {
            resolved = resolveIntentForUri(intent, contentUri);
          }

          setIntent(resolved);
      }
    } catch(IOException e) {
      result = false;
      if(DebugLog.isDebugEnabled()) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
   * separator suffix keeps sibling names from matching: with base /data/cache, the path
   * /data/cache2/x fails because it lacks the prefix /data/cache/. The directory itself also
   * fails.
   */
  private static boolean isWithinDirectory(File dir, File file) throws IOException {
    String base = dir.getCanonicalPath();
    String target = file.getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return target.startsWith(prefix);
  }

  /**
   * A null intent, meaning resolution failed, just finishes. Otherwise the read grant is removed,
   * the target is given its own task, optional edit and collection menu intents are attached as
   * extras, and the activity starts the target and finishes.
   */
  final void launchResolved(Intent intent) {
    if(intent == null) {
      finish();
    } else {
      intent.setFlags(intent.getFlags() & (~Intent.FLAG_GRANT_READ_URI_PERMISSION));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      if (ActivityUtil.isEditMenuEnabled(TFLauncherActivity.this)) {
        Intent editMenuIntent = new Intent("com.tf.intent.action.EDIT");
        editMenuIntent.setPackage(this.getPackageName());
        editMenuIntent.putExtra(Intent.EXTRA_STREAM, intent.getData());
        // The edit intent copies all extras before add_edit_menu is put, so it does not carry that
        // flag itself; the collection intent below copies both edit extras.
        editMenuIntent.putExtras(intent);
        intent.putExtra("add_edit_menu", true);
        intent.putExtra("edit_menu_intent", editMenuIntent);
      }
      
      if (ActivityUtil.isCollectionMenuEnabled(TFLauncherActivity.this)) {
        Intent addCollectionIntent = new Intent("com.tf.intent.action.ADDTO_COLLECTION");
        addCollectionIntent.setPackage("com.tf.thinkdroid.amlite");
        addCollectionIntent.putExtra(Intent.EXTRA_STREAM, intent.getData());
        addCollectionIntent.putExtras(intent);
        intent.putExtra("collection_menu_intent", addCollectionIntent);
      }
      
      this.launchIntent = intent;
      launchAndRecord();
      finish();
    }
  }
  
  /**
   * Starts launchIntent first. It then adds the file to recent files only when this package
   * declares RecentFilesProvider (getProviderInfo throws otherwise) and the current intent's data
   * is a file URI. A missing provider and any exception from addToRecent are swallowed.
   */
  private void launchAndRecord() {
      if(DebugLog.isDebugEnabled()) Log.d("Thinkdroid", "launch : "+launchIntent);
      startActivity(launchIntent);
      
      try {
          // Only record recent files when the provider is present.
          ComponentName cn = new ComponentName(this, RecentFilesProvider.class);
          PackageManager packageManager = getPackageManager();
          packageManager.getProviderInfo(cn, PackageManager.GET_META_DATA);
          if(getIntent().getData().getScheme().equalsIgnoreCase("file")){
              String localPath = getIntent().getStringExtra("local_contenturi_realpath");
              try{
                RecentFilesProvider.addToRecent(this, localPath);
              } catch(Exception e){
              }
          }
      } catch(PackageManager.NameNotFoundException e){
      }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if(DebugLog.isDebugEnabled()) Log.d("Thinkdroid", "[TFLaunhcerActivity] onActivityResult");
    if(requestCode == 1000) {
      if(resultCode == RESULT_OK) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.add(Calendar.MONTH, 1); // one month from now
        // PrefsHolder is created lazily here if no instance exists yet.
        if (PrefsHolder.instance == null) {
          PrefsHolder.instance = new PrefsHolder(this);
        }
        PrefsHolder prefsHolder = PrefsHolder.instance;
        long timeInMillis = c.getTimeInMillis();
        prefsHolder.prefs.edit().putLong("drive_activate_date", timeInMillis).commit();
        this.launchAndRecord();
      }
      finish();
      
    } 
    
    else if (requestCode == 2000 && 
            resultCode == RESULT_OK) {
        // Clearing the flag lets a later ensureFontsInitialized call start the font activity
        // again.
        fontInitRequested = false;
        Intent intent = getIntent();
        
        intent.putExtra("branonia.remaindays", remainDays);
    	intent.putExtra("branonia.remainingDevices", remainingDevices);
    	intent.putExtra("branonia.permissionCode", permissionCode);
    	
        handleIntent(intent);
        
    } else if (requestCode == 2000 && 
        resultCode == RESULT_CANCELED) {
        fontInitRequested = false;
        finish();
    } else {
      // After a sign-in that is not cancelled, authorisation is requested again and the activity
      // stays open for the callback. A cancelled sign-in, and any 8082 result, fall through to
      // finish.
      if (requestCode == 8081) {
      	if(resultCode != RESULT_CANCELED) {
      		branoniaConnect.requestProductAuth();
      		return;
      	}
      } else if(requestCode == 8082) {
      		
      } else {
      	return;
      }      	
      finish();
    }
  }

  /**
   * Looks through up to 100 recent tasks for one whose base component class matches, ignoring
   * case. A matching recent task counts even if its process has ended, and a null className
   * matches nothing.
   */
  private boolean isTaskRunning(String className) {
    boolean result = false;
    ActivityManager am = (ActivityManager)this.getSystemService(android.content.Context.ACTIVITY_SERVICE);
    for(ActivityManager.RecentTaskInfo running : am.getRecentTasks(100, 0)) {
      if(running.baseIntent.getComponent().getClassName().equalsIgnoreCase(className)) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Measures free external storage as block size times available blocks. When storage is not
   * mounted the size stays -1, so any non-negative threshold fails. A lock adds 100 MiB: for
   * example, 20971520 becomes 125829120 bytes. On failure a non-cancellable dialog is shown whose
   * button cancels and finishes the activity, and the false result tells the caller to stop.
   */
  public static boolean hasEnoughSpace(Activity activity, int size) {
    long sdcardSize = -1;
    
    if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
      File root = android.os.Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(root.getPath());
      long blockSize = stat.getBlockSize();
      sdcardSize = blockSize * stat.getAvailableBlocks();
    } 

    if(sdcardSize < (LockSettings.isLocked()? size + 100 * 1024 * 1024 : size)) {
      new AlertDialog.Builder(new android.view.ContextThemeWrapper(activity, R.style.InstallFontDialog))
      .setMessage(activity.getString(R.string.msg_not_enough_sdcard_space))
      .setCancelable(false)
      .setPositiveButton(activity.getString(R.string.close), new SetResultAndFinishListener(activity))
      .show();
      
      return false;
    } 
    return true;
  }
}
