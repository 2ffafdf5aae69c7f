/*
 * Activity that shows a PDF in the render view, with a preview mode (intent action
 * com.tf.intent.action.PREVIEW) whose only menu item returns the launch intent as the result. In
 * normal mode it trims the inherited menu instead. onCreate obtains an ActivityHelper2 bound to
 * messageHandler2, and later lifecycle, focus, touch and activity-result callbacks are forwarded
 * to it. The helper's numbered messages become one-page moves or finish(). The send item offers
 * the original file or page images. On devices where DeviceModels.isSamsung() is true, a beam
 * helper is given the document's file URI and an observer is registered in onResume and
 * unregistered in onPause.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.dialog.ShareImagesDialog;
import com.tf.thinkdroid.common.dialog.ShareOptionsListener;
import com.tf.thinkdroid.common.helper.ALCHelperFactory;
import com.tf.thinkdroid.common.helper.ActivityHelper2;
import com.tf.thinkdroid.common.helper.SBeamHelper;
import com.tf.thinkdroid.common.helper.SBeamModeObserver;
import com.tf.thinkdroid.common.helper.SBeamUrisSetter;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.UriPathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class UnifiedRenderScreen extends RenderScreen implements SBeamUrisSetter {
  /**
   * Checked together with previewMode in onOptionsItemSelected, so this id acts as the send item
   * only in preview mode.
   */
  private static final int MNU_SEND_ID        = 1;

  /**
   * Set once in onCreate when the intent action matches the preview action, ignoring case.
   */
  private boolean previewMode = false;
  /**
   * Looked up in onCreate and read by the share dialog, key handling, beam setup and
   * messageHandler2; it is null before onCreate.
   */
  RenderView renderView2 = null;

  /**
   * Assigned in onCreate; every forwarding override dereferences it, so those callbacks depend on
   * onCreate having completed.
   */
  private ActivityHelper2 viewerHelper = null;

  /**
   * Both beam objects are created only when DeviceModels.isSamsung() is true, and every use sits
   * behind the same check or a null check.
   */
  private SBeamHelper sBeamHelper = null;
  private SBeamModeObserver shareObserver = null;

  @Override
  protected void onStop() {

    if (DebugLog.isDebugEnabled()) {
      Log.d("UnifiedRenderScreen", "onStop");
    }

    super.onStop();

    // The helper's stop runs after the inherited onStop.
    viewerHelper.onStop();
  }

  @Override
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = getIntent();

      // The view is looked up after the inherited onCreate; findViewById returns null if the
      // current layout has no view with this id.
      renderView2 = (RenderView) findViewById(R.id.tfp_render_view);
      // A null action gives false here rather than an exception, because the constant is the
      // receiver.
      if ("com.tf.intent.action.PREVIEW".equalsIgnoreCase(intent.getAction())) {
          previewMode = true;
      }

      // getActionBar needs API 11 or later, hence the TargetApi annotation; title is shown, home
      // and up are off.
      getActionBar().setDisplayShowTitleEnabled(true);
      getActionBar().setDisplayHomeAsUpEnabled(false);
      getActionBar().setDisplayShowHomeEnabled(false);
      getActionBar().setHomeButtonEnabled(false);
      // The helper reports gestures through messageHandler2, whose cases move pages or finish the
      // activity.
      viewerHelper = ALCHelperFactory.getHelper(this, messageHandler2);
      viewerHelper.onCreate(savedInstanceState);

      if (DeviceModels.isSamsung()) {
        sBeamHelper =
            new SBeamHelper(this, "text/DirectSharePolarisViewer");
        shareObserver = new SBeamModeObserver(new Handler(), this);
      }

      // The fullscreen extra defaults to false, so gallery views are shown unless the caller asks
      // otherwise.
      if (!intent.getBooleanExtra("fullscreen", false)) {
        showGalleryViews(true);
      } else {
        showGalleryViews(false);
      }

      if (DeviceModels.isSamsung()) {
        // Runs after renderView2 is assigned, because setSBeamUris reads its render state's
        // documentPath.
        setSBeamUris();
      }

  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    Bundle extras = getIntent().getExtras();

    if(extras != null) {

      // The extras may carry another Intent under EXTRA_INTENT, which is started once this screen
      // is set up.
      final Intent intent = (Intent) extras.get(Intent.EXTRA_INTENT);

      // Starts the nested intent after a short delay
      if ( intent != null && prepareNestedIntent(intent)) {
        // The Handler binds to the calling main thread's looper, so the nested start runs on the
        // UI thread 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          public void run() {
            UnifiedRenderScreen.this.startActivity(intent);
          }
        }, 500);
      }
    }

  }

  /**
   * Returns true only when at least one activity resolves, every match has activityInfo, and no
   * match is a non-exported activity of this package; for example, a single exported activity in
   * another package gives true.
   */
  private boolean prepareNestedIntent(Intent intent) {
    // Strips read and write URI grant flags so the forwarded intent cannot carry this app's URI
    // permissions.
    intent.setFlags(intent.getFlags()
        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 0);
    if (resolveInfos == null || resolveInfos.isEmpty()) {
      return false;
    }
    // Any single failing match rejects the whole intent, even if other matches pass.
    for (ResolveInfo info : resolveInfos) {
      if (info.activityInfo == null) {
        return false;
      }
      if (getPackageName().equals(info.activityInfo.packageName) && !info.activityInfo.exported) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected void onDestroy() {

    if (DebugLog.isDebugEnabled()) {
      Log.d("UnifiedRenderScreen", "onDestory");
    }

    super.onDestroy();

    // Helper teardown runs after the inherited onDestroy.
    viewerHelper.onDestory();
  }

  @Override
  public void finish() {

    if (DebugLog.isDebugEnabled()) {
      Log.d("UnifiedRenderScreen", "finish");
    }

    super.finish();

  }

  @Override
  protected void onPause() {

    if (DebugLog.isDebugEnabled()) {
      Log.d("UnifiedRenderScreen", "onPause");
    }

    super.onPause();

    ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
        renderView2.getWindowToken(), 0);

    viewerHelper.onPause();

    if (DeviceModels.isSamsung()) {
      // Paired with register in onResume; both sit behind the same device check.
      shareObserver.unregister();
    }

  }

    @Override
    public void onBackPressed() {

        if (DebugLog.isDebugEnabled()) {
            Log.d("UnifiedRenderScreen", "onBackPressed");
        }

        super.onBackPressed();
    }

  @Override
  protected void onResume() {
    if (DebugLog.isDebugEnabled()) {
      Log.d("UnifiedRenderScreen", "onResume");
    }

    super.onResume();

    viewerHelper.onResume();

    if (DeviceModels.isSamsung()) {
      shareObserver.register();
      // If the beam state changed while paused, onChange(true) is forced so the observer catches
      // up.
      if (sBeamHelper.sbeamEnabled != sBeamHelper.isSBeamOn()) {
        shareObserver.onChange(true);
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void addIntentMenuItem(Menu menu, int menuId, int style, Intent menuIntent) {
    if (menuIntent == null) {
      return;
    }
    String action = menuIntent.getAction();
    Intent intent = new Intent(action);
    intent.setPackage(getPackageName());

    PackageManager pm = getPackageManager();
    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

    if (resolveInfos.size() > 0) {
      ResolveInfo resolveInfo = resolveInfos.get(0);
      Drawable icon = resolveInfo.activityInfo.loadIcon(pm);
      String title = (String) resolveInfo.activityInfo.loadLabel(pm);
      MenuItem item = menu.add(0, menuId, 0, title);
      item.setShowAsAction(style);
      item.setIcon(icon);
      item.setIntent(menuIntent);
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public boolean onCreateOptionsMenu(Menu menu) {
      // In preview mode the inherited menu is never built, and onPrepareOptionsMenu also skips its
      // rules.
      if (previewMode) {
          MenuItem item = menu.add(Menu.NONE, MNU_SEND_ID, Menu.NONE, R.string.btn_email_attach_preview);
          item.setIcon(R.drawable.btn_attach);
          item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      } else {
        super.onCreateOptionsMenu(menu);

        // Once the extra is seen, hasCollectionMenu stays true; the two save-to items below are
        // then hidden.
        if (getIntent().getBooleanExtra("add_collection_menu", false)) {
          hasCollectionMenu = true;
          Intent item = (Intent)getIntent().getExtras().get("collection_menu_intent");
          addIntentMenuItem(menu, R.id.menu_extra_action_1, MenuItem.SHOW_AS_ACTION_ALWAYS, item);
        }

        if (hasCollectionMenu) {
          menu.findItem(R.id.tfp_menu_save_to_seltatec_online).setVisible(false);
          menu.findItem(R.id.tfp_menu_save_to_local_folder).setVisible(false);
        }
        if (menu.findItem(R.id.tfp_menu_about) != null) {
          menu.findItem(R.id.tfp_menu_about).setVisible(false);
        }
        if (menu.findItem(R.id.tfp_menu_about_viewer) != null) {
          menu.findItem(R.id.tfp_menu_about_viewer).setVisible(true);
        }
        if (menu.findItem(R.id.tfp_menu_help) != null) {
          menu.findItem(R.id.tfp_menu_help).setVisible(false);
        }
        if (menu.findItem(R.id.tfp_menu_save_as) != null) {
          menu.findItem(R.id.tfp_menu_save_as).setVisible(false);
        }
        // Print is hidden below API 19, where the Android print framework is not available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
          if (menu.findItem(R.id.tfp_menu_print) != null) {
            menu.findItem(R.id.tfp_menu_print).setVisible(false);
          }
        }
      }
      return true;
  }

  /**
   * Never reset to false once set, in either menu method.
   */
  private boolean hasCollectionMenu = false;

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (!previewMode) {
      super.onPrepareOptionsMenu(menu);

      if (getIntent().getBooleanExtra("add_collection_menu", false)) {
        hasCollectionMenu = true;
        if (menu.findItem(R.id.menu_extra_action_1) == null) {
          Intent item = (Intent)getIntent().getExtras().get("collection_menu_intent");
          addIntentMenuItem(menu, R.id.menu_extra_action_1, MenuItem.SHOW_AS_ACTION_ALWAYS, item);
        }
      }

      if (hasCollectionMenu) {
        menu.findItem(R.id.tfp_menu_save_to_seltatec_online).setVisible(false);
        menu.findItem(R.id.tfp_menu_save_to_local_folder).setVisible(false);
      }

      if (menu.findItem(R.id.tfp_menu_about) != null) {
        menu.findItem(R.id.tfp_menu_about).setVisible(false);
      }
      if (menu.findItem(R.id.tfp_menu_about_viewer) != null) {
        menu.findItem(R.id.tfp_menu_about_viewer).setVisible(true);
      }
      if (menu.findItem(R.id.tfp_menu_help) != null) {
        menu.findItem(R.id.tfp_menu_help).setVisible(false);
      }
      if (menu.findItem(R.id.tfp_menu_save_as) != null) {
        menu.findItem(R.id.tfp_menu_save_as).setVisible(false);
      }
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        if (menu.findItem(R.id.tfp_menu_print) != null) {
          menu.findItem(R.id.tfp_menu_print).setVisible(false);
        }
      }

      // While the search action view is expanded, only the search item stays shown.
      if (menu.findItem(R.id.tfp_menu_search).isActionViewExpanded()) {
        super.showOnlySearchMenuItem();
      }

      // In SDK mode the action controller's flags hide save, save as and send on top of the rules
      // above.
      if (isSDKMode()) {
        if (getActionController().isReadOnlyMode()) {
          menu.findItem(R.id.tfp_menu_save).setVisible(false);
          menu.findItem(R.id.tfp_menu_save_as).setVisible(false);
        }

        if (!getActionController().isShareVisible()) {
          menu.findItem(R.id.tfp_menu_send).setVisible(false);
        }
        if (!getActionController().isSaveVisible()) {
          menu.findItem(R.id.tfp_menu_save).setVisible(false);
        }
        if (!getActionController().isSaveAsVisible()) {
          menu.findItem(R.id.tfp_menu_save_as).setVisible(false);
        }
      }
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();
      // Preview send hands the launching intent back with RESULT_OK and closes the screen.
      if (previewMode && id == MNU_SEND_ID) {
          setResult(RESULT_OK, getIntent());
          finish();
          return true;
      } else if (item.getItemId() == android.R.id.home) {
          // Home is consumed with no action.
          return true;
      } else if (id == R.id.menu_extra_action_1) {
        // Launches the intent attached to the item by addIntentMenuItem.
        IntentUtils.startActivitySafely(this, item.getIntent());
        return true;
      } else if (id == R.id.menu_extra_action_2) {
        IntentUtils.startActivitySafely(this, item.getIntent());
        return true;
      } else if (id == R.id.tfp_menu_send) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.share);
        builder.setItems(new String[] {
          getString(R.string.original_file),
          getString(R.string.image)
        }, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Choice 0 shares the file; when rs.file is set it copies the document to a temp file,
            // saves modified annotations into that copy and shares the copy; without rs.file an
            // unsaved blocker cache stops sharing with a save prompt.
            if (which == 0) {
              Uri uri = null;
              RenderState rs = renderView2.getRenderState();
              if (rs != null) {
                // The document's local path is read from rs.documentPath.
                uri = Uri.fromFile(new File(rs.documentPath));
                if (rs.file != null) {
                  // Copying needs mounted external storage; otherwise an alert is shown and
                  // nothing is sent.
                  if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    try {
                      File saveTo = copyUriToFile(uri, rs.documentName);
                      renderView2.saveModifiedAnnots(saveTo.getPath(), true, false);
                      uri = Uri.fromFile(saveTo);
                    } catch (Exception e) {
                      UiUtils.showAlertFromResource(UnifiedRenderScreen.this, R.string.tfp_err_operation_failed, false, false);
                      // A null uri skips the send block below.
                      uri = null;
                    }
                  } else {
                    UiUtils.showAlertFromResource(UnifiedRenderScreen.this, R.string.tfp_err_send_storage, false, false);
                    uri = null;
                  }
                } else {
                  if (rs.pdfDocument.blockerCache != null && rs.pdfDocument.blockerCache.isModified()) {
                    UiUtils.showAlertFromResource(UnifiedRenderScreen.this, R.string.tfp_save_to_continue, false, false);
                    uri = null;
                  }
                }
                if (uri != null) {
                  // Sharing goes ahead only if the file at rs.documentPath exists.
                  File shared = new File(rs.documentPath);
                  if (shared.exists()) {
                    // Paths containing /provider_files/ are shared as a TFFileProvider content URI
                    // with a read grant; other paths are sent as the file URI directly.
                    if (uri.getPath().contains("/provider_files/")) {
                      Intent intent = IntentUtils.createSendIntent(UnifiedRenderScreen.this,
                          TFFileProvider.getUriForFile(UnifiedRenderScreen.this, UriPathUtils.getFilesAuthority(UnifiedRenderScreen.this), shared),
                          shared.getName());
                      // The grant lets the receiving app open the content URI.
                      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                      try {
                        IntentUtils.startActivitySafely(UnifiedRenderScreen.this, intent);
                      } catch (Exception e) {
                        Log.e("SEND", e.getMessage());
                      }
                    } else {
                      IntentUtils.startActivitySafely(UnifiedRenderScreen.this, IntentUtils.createSendIntent(UnifiedRenderScreen.this, uri, rs.documentName));
                    }
                  }
                }
              }
            } else if (which == 1) {

              ShareImagesDialog imagesDialog = new ShareImagesDialog(UnifiedRenderScreen.this);
              imagesDialog.listener = new ShareOptionsListener() {

                @Override
                public void onOk(DialogInterface dialog, int formatId, int qualityId) {
                  // Format 0 sends each page as its own image and format 1 one zip of them (the
                  // task's asZip). Any other id keeps the default, false.
                  boolean dropZipOneImage = false;
                  switch (formatId) {
                  case 0:
                    dropZipOneImage = false;
                    break;
                  case 1:
                    dropZipOneImage = true;
                    break;
                  }

                  // Quality 0 or any unknown id gives 72, quality 1 gives 150.
                  int resolution = 72;
                  switch (qualityId) {
                  case 0:
                    resolution = 72;
                    break;
                  case 1:
                    resolution = 150;
                    break;
                  }

                  RenderState rs = renderView2.getRenderState();
                  if (rs != null) {
                    String documentPath = rs.documentPath;
                    SendAsImagesTask task =
                        new SendAsImagesTask(UnifiedRenderScreen.this, documentPath, rs.password, dropZipOneImage, resolution);
                    // On API 11 and later, plain execute() runs tasks one at a time, so the thread
                    // pool executor lets this export run alongside other tasks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                      task.execute();
                    }
                  }
                }
              };

              imagesDialog.show();

            }
          }
        });
        AlertDialog dialog = builder.create();
        // The dialog list uses the action bar item background as its selector.
        dialog.getListView().setSelector(R.drawable.actionbar_item_bg);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return true;
      } else if (id == R.id.tfp_menu_help) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Devices whose default language is Korean get the Korean help URL; all others get the
        // default one.
        intent.setData(Uri.parse(Locale.getDefault().getLanguage().equals("ko") ? getString(R.string.url_help_ko)
            : getString(R.string.url_help)));
        startActivity(intent);
        return true;
      } else if (id == R.id.tfp_menu_about_viewer || id == R.id.tfp_menu_about) {
        Intent intent = IntentUtils.createAboutIntent(this);
        // The title extra is the int resource id, not resolved text.
        intent.putExtra("title", R.string.tfpdf);
        IntentUtils.startActivitySafely(this, intent);

        return true;
      }
      return super.onOptionsItemSelected(item);
  }

  /**
   * Streams the content at uri in 16 KB chunks into a temp file from FileUtils.createTempFile;
   * read returns -1 at end of stream, which ends the loop.
   */
  private File copyUriToFile(Uri uri, String fileName) throws IOException {
    ContentResolver cr = getContentResolver();
    InputStream in = cr.openInputStream(uri);
    File target = FileUtils.createTempFile(this, fileName);
    FileOutputStream out = new FileOutputStream(target);
    byte[] buffer = new byte[1024 * 16];
    int read;
    while ((read = in.read(buffer)) != -1) {
      out.write(buffer, 0, read);
    }
    out.close();
    in.close();
    return target;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    viewerHelper.onWindowFocusChanged(hasFocus);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The helper sees touch events first, and a consumed event never reaches the inherited
    // handler.
    if (viewerHelper.onTouchEvent(event)) {
      return true;
    }

    return super.onTouchEvent(event);
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // Save-as requests get all of this screen's launch extras, so the save-as screen sees the same
    // inputs.
    if ("com.tf.intent.action.SAVE_AS".equals(intent.getAction())) {
      Intent viewerIntent = getIntent();
      if (viewerIntent != null) {
        Bundle extras = viewerIntent.getExtras();
        if (extras != null) {
          intent.putExtras(extras);
        }
      }
    }
    // Unresolvable intents show a short failure toast instead of throwing
    // ActivityNotFoundException.
    if (intent.resolveActivity(getPackageManager()) != null) {
      super.startActivityForResult(intent, requestCode);
    } else {
      Toast.makeText(this, R.string.msg_failed, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results reach the helper after the inherited handling.
    viewerHelper.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Tab leaves full screen if active, then falls through to the normal key handling.
      if(keyCode == KeyEvent.KEYCODE_TAB ) {
          if ((fullScreener != null) && ( fullScreener.isFullScreen2()) ) {
              fullScreener.requestFullScreen2(false);
              fullScreener.refreshContentPadding();
          }
      }

    if(renderView2 != null) {
          if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP)  && renderView2 != null) {
              // Pages count from 1: on page 1 the target is 0, so nothing scrolls, but the key is
              // still consumed.
              int moveToPageNum = renderView2.getPageNum() - 1;
              if(moveToPageNum > 0) {
                  renderView2.scrollToPage(moveToPageNum, true);
              }
              return true;
          } else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                  && renderView2 != null) {
              // On the last page, for example 10 of 10, the target 11 exceeds the count, so the
              // view stays put and the key is consumed.
              int moveToPageNum = renderView2.getPageNum() + 1;
              if( moveToPageNum <= renderView2.getNumPages()) {
                  renderView2.scrollToPage(moveToPageNum, true);
              }
              return true;
          }
      }

        if ( event.isAltPressed()) { // Alt+A moves focus to the first visible menu item

          // Any key pressed with Alt first leaves full screen, not only Alt+A.
          if ( (fullScreener != null)) {
              fullScreener.requestFullScreen2(false);
              fullScreener.refreshContentPadding();
          }

          if (event.getKeyCode() == KeyEvent.KEYCODE_A) {

              View childView = null;
              if (optionsMenu != null) {
                  MenuItem menuItem;
                  int menuId = -1;
                  // Takes the first visible and enabled item; menuId stays -1 when none qualifies.
                  for (int i = 0; i < optionsMenu.size(); i++) {
                      menuItem = optionsMenu.getItem(i);
                      if (menuItem.isVisible() && menuItem.isEnabled()) {
                          menuId = menuItem.getItemId();
                          break;
                      }
                  }
                  childView = findViewById(menuId);
                  if (childView != null) {
                      ViewParent menuItemParent = childView.getParent();
                      // When the item view sits in a FrameLayout, focus goes to its grandparent if
                      // that is a LinearLayout, otherwise to the FrameLayout itself.
                      if (menuItemParent instanceof FrameLayout) {
                          childView = (ViewGroup) menuItemParent.getParent();
                          if (childView instanceof LinearLayout == false) {
                              childView = (View) menuItemParent;
                          }
                      }
                      // The chosen view is made focusable so that requestFocus below can take
                      // effect.
                      childView.setFocusable(true);
                      childView.setFocusableInTouchMode(true);
                  }
              }
              if (childView != null) {
                  childView.requestFocus();
                  return true;
              }
          }
      }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void setSBeamUris() {
      if (sBeamHelper != null) {
        // The beam URI is set even when the file is missing; the toast only warns.
        File file = new File(renderView2.getRenderState().documentPath);
        if (!file.exists()) {
          Toast.makeText(this, "File doesn't exist. Please change proper file path ;-)", 5000).show();
        }

        Uri uris[] = new Uri[] { Uri.fromFile(file) };
        sBeamHelper.setBeamUris(uris, this);
      }
  }

    /**
     * Created during field initialization, so it binds to the looper of the thread that builds the
     * activity. Each message reads the current page and page count and moves at most one page
     * within 1 to numPages; codes 1 and 3 go back, 2 and 4 go forward, 12 finishes, and any other
     * code is ignored.
     */
    private Handler messageHandler2 = new Handler() {

        @Override
        public final void handleMessage(Message msg) {

            int currPage = renderView2.getPageNum();
            int numPages = renderView2.getNumPages();

            switch (msg.what) {
                case 1:{ // left to right
                    // For example, on page 1 nothing moves; on page 3 the view goes to page 2.
                    if(currPage > 1) {
                        if (DebugLog.isDebugEnabled()) {
                            Log.v("MotionDetection", "Handle TYPE_LEFT_TO_RIGHT");
                        }
                        renderView2.gotoPage(--currPage, null, false, true);
                    }
                    break;
                }
                case 2:{ // right to left
                    if(currPage < numPages) {
                        if (DebugLog.isDebugEnabled()) {
                            Log.v("MotionDetection", "Handle TYPE_RIGHT_TO_LEFT");
                        }
                        renderView2.gotoPage(++currPage, null, false, true);
                    }
                    break;
                }
                case 3:{ // bottom to top
                    if(currPage > 1) {
                        if (DebugLog.isDebugEnabled()) {
                            Log.v("MotionDetection", "Handle TYPE_BOTTOM_TO_TOP");
                        }
                        renderView2.gotoPage(--currPage, null, false, true);
                    }
                    break;
                }
                case 4:{ // top to bottom
                    if(currPage < numPages) {
                        if (DebugLog.isDebugEnabled()) {
                            Log.v("MotionDetection", "Handle TYPE_TOP_TO_BOTTOM");
                        }
                        renderView2.gotoPage(++currPage, null, false, true);
                    }
                    break;
                }
                case 12:{ // long cover gesture
                    if (DebugLog.isDebugEnabled()) {
                        Log.v("MotionDetection", "Handle TYPE_Z_COVER_LONG");
                    }
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
