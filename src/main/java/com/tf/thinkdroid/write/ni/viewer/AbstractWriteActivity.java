/*
 * Binds one document in the shared native WriteInterface engine to the Android lifecycle, the
 * document views and the UI, action, status and event managers that subclasses create. onCreate
 * builds the views and managers; the first onResume in the process loads the engine, and each
 * resume then calls openNewDocument, which sets up a DocumentSessionManager and opens the file on
 * a worker thread. The engine reports back through the WriteDocument callbacks, which update
 * mStatus and the load state and forward to the event handler or UI manager, often by posting to
 * the main thread. finish may ask to save first, and onDestroy tears down the views and closes the
 * document. Hardware keyboards from USB, dock and Bluetooth sources are also tracked, and weakly
 * held listeners are told when that changes.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.input.InputManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.base.DebugLog;
import com.tf.base.StateFlags;
import com.tf.common.api.ApplicationInfo2;
import com.tf.common.awt.AwtToolkit;
import com.tf.thinkdroid.ni.AndroidFontExtracter;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.ApplicationContext;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.FileFormatDetector;
import com.tf.ni.Bounds;
import com.tf.ni.NativeInterface;
import com.tf.ni.Position;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionItem;
import com.tf.thinkdroid.common.app.ActionProvider;
import com.tf.thinkdroid.common.app.ActionStateController;
import com.tf.thinkdroid.common.app.CachePathHelper;
import com.tf.thinkdroid.common.app.Marker;
import com.tf.thinkdroid.common.app.ThumbnailProvider;
import com.tf.thinkdroid.common.font.InitializeFontActivity;
import com.tf.thinkdroid.common.helper.ActivityHelper2;
import com.tf.thinkdroid.common.helper.ALCHelperFactory;
import com.tf.thinkdroid.common.helper.SBeamModeObserver;
import com.tf.thinkdroid.common.helper.SBeamHelper;
import com.tf.thinkdroid.common.helper.SBeamUrisSetter;
import com.tf.thinkdroid.common.sensor.RearGestureDetector;
import com.tf.thinkdroid.common.sensor.RearGestureDetector.OnFlingListener;
import com.tf.thinkdroid.common.spopup.PopupAction;
import com.tf.thinkdroid.common.util.MediaFile;
import com.tf.thinkdroid.common.util.MediaStoreUtil;
import com.tf.thinkdroid.common.util.ThumbnailCleaner;
import com.tf.thinkdroid.common.util.ThumbnailUtils;
import com.tf.thinkdroid.common.util.ExtendedToast;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.actionbar.ActivityStateChecker;
import com.tf.thinkdroid.sdk.receiver.OfficeSDKBroadCastUtil;
import com.tf.thinkdroid.scribblepad.ShapeContainer;
import com.tf.thinkdroid.write.ni.ActionModeChangeListener;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteFilterListener;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.action.IWriteActionManager;
import com.tf.thinkdroid.write.ni.action.TtsHelper;
import com.tf.thinkdroid.write.ni.action.WriteViewerActionID;
import com.tf.thinkdroid.write.ni.ui.IDocPassword;
import com.tf.thinkdroid.write.ni.ui.IWriteContextMenuHandler;
import com.tf.thinkdroid.write.ni.ui.IWriteStatusManager;
import com.tf.thinkdroid.write.ni.ui.IWriteUIManager;
import com.tf.thinkdroid.write.ni.ui.PasswordDialog;
import com.tf.thinkdroid.write.ni.ui.SelectionHandler;
import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;
import com.tf.thinkdroid.write.ni.util.WriteMemoryMonitor;
import com.tf.thinkdroid.write.ni.util.WriteMemoryMonitor.MemoryMonitorListener;
import com.tf.thinkdroid.write.ni.view.WritePreviewView;
import com.tf.thinkdroid.write.ni.view.WriteScrollView;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.widget.ViewerShapeSelectionHandler;
import com.tf.thinkdroid.write.ni.widget.WriteTextEncodingDialog;
import com.tf.thinkdroid.write.ni.widget.WriteViewerShapeSelectionHandler;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the layout, managers, action performer and event handler through the abstract
 * factory methods. onCreate calls createWriteAcionManager before createUIManager, while
 * createWriteStatusManager and createEventHandler run only in the first onResume, so eventHandler
 * is null until then.
 */
public abstract class AbstractWriteActivity extends ActionFrameWorkActivity implements
		ApplicationInfo2, ThumbnailProvider, SBeamUrisSetter, OnFlingListener,
		OnPrepareOptionsMenuListener, WriteDocument, MemoryMonitorListener {

  /**
   * Process-wide flag: only the first instance to reach initContentView runs initStatically, and
   * later instances skip it. The storage paths, fonts and DPI set there are therefore shared by
   * every instance in the process.
   */
  public static boolean init = false;

  /**
   * Dialog ids handled by onCreateDialog; each one builds its ZoomList or Goto builder lazily and
   * keeps it for reuse.
   */
  public static final int DIALOG_ZOOM_LIST = 257;
  public static final int DIALOG_GOTO = 258;

  // message for resize UI after size changed
  public static final int MESSAGE_ON_SIZE_CHANGED = 0x00035676;

  /**
   * Values of mStatus: NONE before a load or after a cancelled one, FILTERING while a file is
   * being read, LAYOUTING while the engine paginates, DEFAULT when idle or saving. onPause and
   * onLowNativeMemory decide what to stop from this value.
   */
  protected static final int STATE_NONE = 0;
  protected static final int STATE_DEFAULT = 1;
  protected static final int STATE_FILTERING = 2;
  protected static final int STATE_LAYOUTING = 3;

  /**
   * Values handed to setActionMode; listeners receive the old and the new value as a pair.
   */
  public static final int ACTION_MODE_VIEWER_DEFAULT = 0;
  public static final int ACTION_MODE_VIEWER_SELECTION = 1;
  public static final int ACTION_MODE_VIEWER_FIND = 2;

  /**
   * Activation states: the first onResume moves NEEDED to PASSED, and onActivityResult with
   * request code 9999065 also sets PASSED. WAITING is not assigned anywhere in this class.
   */
  public static final int ACTIVATION_NEEDED = 0;
  public static final int ACTIVATION_WAITING = 1;
  public static final int ACTIVATION_PASSED = 2;

  private static final String TFM_MIMETYPE_FOR_SBEAM = "text/DirectSharePolarisViewer";

  private static final boolean DEBUG = false;

  /**
   * Counts onCreate calls in the process; it is only incremented and logged here.
   */
  static int INSTANCE_COUNT = 0;

  protected Menu actionBarMenu;

  protected boolean isShowKeyboardonShape = false;

  public boolean isPrintPreviewMode = false;

  /**
   * Raw list of ActionModeChangeListener objects. setActionMode casts every entry to that type, so
   * nothing else may be added. onDestroy empties it.
   */
  private ArrayList actionModeChangeListeners = new ArrayList();

  private static final int DEFAULT_THUMBNAIL_WIDTH = 400;
  private static final String TAG = "AbstractWriteActivity";
  /**
   * Static, so the keyboard-showing state is shared across instances. It is set true right after
   * showSoftInput is requested and false after hideSoftInputFromWindow, not from the input
   * method's real state.
   */
  protected static boolean mShowingKeyboard = false;
  /**
   * Process-wide: once initDelay has loaded the engine, later onResume calls, in this or a new
   * instance, take the font-check branch instead.
   */
  private static boolean initDelay = false;

  protected WritePreviewView writePreviewView;
  protected WriteView writeView;
  protected WriteScrollView writeScrollView;
  WriteEventHandler eventHandler;
  private WriteFilterListener filterListener;
  private ViewGroup rootView;
  protected Dialog finishSaveDialog;
  private ZoomList zoomListDialogBuilder;
  private Goto gotoDialogBuilder;
  protected WriteInterface writeInterface;

  protected DocumentSessionManager documentSessionManager;
  protected DocumentSession session;
  protected String encoding;
  protected boolean mEncodingInited;

  protected IWriteActionManager mWriteActionManager;
  protected IWriteUIManager mWriteUIManager;
  protected IWriteStatusManager mWriteStatusManager;

  protected boolean mActivityHided;
  protected boolean mIsLockSizeChanged;

  private boolean initDelayUI = false;
  protected WriteMemoryMonitor mMemoryMonitor;

  /**
   * Engine document handle; -1 means there is no document yet. openNewDocument resets it to -1,
   * and onFilterStarted or onDocumentCreated replace it with the id the engine reports.
   */
  private int docId = -1;

  /**
   * 0 means nothing is open. openNewDocument sets 1 when it starts opening, and a successful load
   * in onFilterEnded sets 2. Any non-zero value makes openNewDocument only reattach this activity
   * to the engine.
   */
  private int loadState;
  private boolean isLayouting;
  private boolean isFiltering;
  /**
   * Reused buffer that getModifiedBounds fills in onDocumentModified, so no Bounds is allocated
   * per edit.
   */
  private Bounds modifiedBounds = new Bounds();
  private int mActionMode;

  protected boolean finishing = false;
  protected boolean callSuper = false;
  private Menu mActiveActionMenu;
  /**
   * Stays -1 until setTotalPageCount is called. onFlingUp compares the page against count minus 1,
   * so with -1 (a limit of -2) it never moves forward.
   */
  private int mTotalPageCount = -1;
  // rear
  private RearGestureDetector rearGD = null;
  // ActivityLifeCycle
  protected ActivityHelper2 mALCHelper = null;

  private int mActivationStatus = ACTIVATION_NEEDED;

  protected int mStatus = STATE_NONE;
  protected boolean isLayoutStopped = false;

  protected boolean mChangeBluetoothState = false;

  /**
   * TRUE if the activity was started with the PREVIEW action; resolved lazily in isPreviewMode().
   */
  private Boolean isPreviewMode = null;

  boolean mIsDrawFindArea = false;

  /**
   * The result is resolved once and cached: TRUE only for the com.tf.intent.action.PREVIEW action,
   * FALSE for a missing intent, a missing action or any other action. A later setIntent does not
   * change the cached answer.
   */
  public boolean isPreviewMode() {

    if (isPreviewMode == null) {
      Intent intent = getIntent();
      if (intent != null) {
        String action = intent.getAction();
        if (action != null) {
          if (action.equals("com.tf.intent.action.PREVIEW")) {
            isPreviewMode = Boolean.TRUE;
          }
        }
      }
    }
    if (isPreviewMode == null) {
      isPreviewMode = Boolean.FALSE;
    }
    return isPreviewMode;
  }

  @Override
  protected Marker createStateUpdater() {
    return null;
  }

  /**
   * set call back
   */
  public void setFilterListener(WriteFilterListener listener) {
    filterListener = listener;
  }

  public void startActionMode() {

  }

  public ShapeContainer getScribblePadHandler(){
    return null;
  }

  private boolean mIsCreateThumbnail;
  private boolean mIsInitUI;
  protected int mOrientation;
  protected String mFindKey;
  private boolean mReadyNativeView;


  /**
   * requestWindowFeature must run before any setContentView, which initContentView performs after
   * super.onCreate. initContentView also sets writeInterface and the views that the managers
   * created below and onResume rely on.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    requestWindowFeature(android.view.Window.FEATURE_INDETERMINATE_PROGRESS);
    super.onCreate(savedInstanceState);
    mAndroidAPILevel11 = new ActivityStateChecker(this);
    initContentView();

    INSTANCE_COUNT++;
    Log.d(TAG, "onCreate - INSTANCE_COUNT = " + INSTANCE_COUNT);
    mWriteActionManager = createWriteAcionManager();
    mWriteUIManager = createUIManager();
    setActionPerformer(createActionPerformer());
    rearGD = new RearGestureDetector(this, this);
    mALCHelper = ALCHelperFactory.getHelper(this);
    mALCHelper.onCreate(savedInstanceState);

    // The beam helper and its observer exist only when DeviceModels.isSamsung() is true. onPause
    // and onResume test the same condition before touching mSbeamObserver, and the IDocument
    // callback routes back into setSBeamUris.
    if (DeviceModels.isSamsung()) {
      mSbeamHelper = new SBeamHelper(this, TFM_MIMETYPE_FOR_SBEAM);
      mSbeamObserver = new SBeamModeObserver(new Handler(), this);
      mSbeamHelper.document = new SBeamHelper.IDocument() {
        @Override
        public void setBeamUris() {
          setSBeamUris();
        }
      };
    }

    mWriteActionManager.getTtsHelper().initUI();

    // Collects the broadcast receivers and input-device listeners that prepareExternalKeyboard
    // registers, so onDestroy can unregister each one. It has to exist before
    // prepareExternalKeyboard is called.
    mReceivers = new ArrayList();

    // A subclass opts in through isUsedMemoryMonitor. onPause, onResume and onDestroy null-check
    // mMemoryMonitor because it stays null otherwise.
    if(isUsedMemoryMonitor()) {
      mMemoryMonitor = new WriteMemoryMonitor(this);
      mMemoryMonitor.start();
    }

    mIsCreateThumbnail = false;
    initDelayUI = false;

    // find string
    mFindKey = getIntent().getStringExtra("search-key");

    mOrientation = getResources().getConfiguration().orientation;
    mReadyNativeView = false;

    ApplicationContext.create(this);
    // onSizeChanged later compares the measured size of this root view with the screen size to
    // re-check the window state.
    View contentView = findViewById(R.id.write_view);
    if (contentView != null) {
      mActivityRootView = contentView.getRootView();
      SamsungUtils.checkWindowState(this, contentView);
    }

    mIsLowMemory = false;
  }

  /**
   * After the wrapped creation, font setup runs. If the font store cannot be prepared,
   * initializeFont finishes this activity and starts InitializeFontActivity, passing a callback
   * class and the path of the file to reopen.
   */
  @Override
  protected void onCreateBeWraped(Bundle savedInstanceState) {
    super.onCreateBeWraped(savedInstanceState);

    initializeFont(InitializeFontActivity.class, getClass(), getCallbackPath());
  }

  /**
   * Returns true, and records it in mInitFont, when AndroidFontManager.initializeForWrite succeeds
   * for the app files directory. On failure it finishes this activity, launches actCls with the
   * callback class, the file path and the storage path, then returns false. Exceptions from finish
   * or startActivity are only printed.
   */
  protected boolean initializeFont(Class actCls, Class callbackCls, String filePath) {
    // Creates the extracter only if none exists. initStatically later replaces it unconditionally
    // with one bound to the application context.
    if (AndroidFontExtracter.getInstance() == null) {
      AndroidFontExtracter.setInstance(new AndroidFontExtracter(this));
    }

    // This directory with its trailing slash is also where onResume looks for tfont.zip.
    String storagePath = FileUtils.getFilesDirPath(this) + "/";

    Log.d(TAG, "initializeForWrite(str) start.. with str: " + storagePath);
    boolean result = AndroidFontManager.initializeForWrite(storagePath);
    Log.d(TAG, "initializeForWrite(str) finished.. with: " + result);

    mInitFont = result;
    if (result) {
      return result;
    }

    Intent intent = new Intent(this, actCls);

    intent.putExtra("callback_package_name", callbackCls);
    intent.putExtra("callback_filePath", filePath);
    intent.putExtra("storage_path", storagePath);

    try {
      finish();
      startActivity(intent);

    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Turns the launch intent's data into a file path. MediaStore content URIs are resolved through
   * the DATA column of the first row, other content URIs are copied to a temp file, and any other
   * scheme yields uri.getPath(). The result is null when there is no intent or data, the cursor is
   * empty, or the copy fails.
   */
  private String getCallbackPath() {
    Intent intent = getIntent();

    if (intent != null) {
      Uri uri = intent.getData();
      if (uri != null) {

        if (uri.getScheme().contentEquals("content")) {
          if (uri.getAuthority().equals(MediaStore.AUTHORITY)) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            String origPath = null;
            try {
              // Starting from position -1, moveToNext lands on row 0, so only the first matching
              // row is read.
              if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToNext();
                origPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
              }
              return origPath;
            } finally {
              if (cursor != null) {
                cursor.close();
              }
            }
          } else {
            // The uri is from a content provider. Copy its content into a temporary file.
            return saveFileFromContentProvider(uri, intent.getType());
          }
        } else {
          return uri.getPath();
        }
      }
    }

    return null;
  }

  /**
   * Copies the provider's stream into a new temp file under <storage>/tmp and returns its absolute
   * path, or null on any IOException. The file name is built from the URI with '/' replaced by
   * '_', plus a suffix guessed from the MIME type.
   */
  private String saveFileFromContentProvider(Uri uri, String mime_type) {

    String rst = null;
    File t = new File(getFileStoragePath(), "tmp");
    // The mkdir result is ignored: an existing directory is fine, and if the directory cannot be
    // made, createTempFile throws IOException and the method returns null.
    t.mkdir();
    String fname = uri.toString().replace('/', '_');
    String dot = getSuffixFromMimeType(mime_type);
    try {
      File tmp = File.createTempFile(fname, dot, t);
      InputStream in = getContentResolver().openInputStream(uri);
      OutputStream out = new FileOutputStream(tmp);
      final byte[] buffer = new byte[8192];
      int length = in.read(buffer);
      // read returns -1 at end of stream; this loop also stops on a zero-length read.
      while (length > 0) {
        out.write(buffer, 0, length);
        length = in.read(buffer);
      }
      in.close();
      out.close();
      rst = tmp.getAbsolutePath();
    } catch (IOException e) {
      ;
    }
    return rst;
  }

  /**
   * Substrings are checked in order and the first match wins. For example,
   * application/vnd.openxmlformats-officedocument.wordprocessingml.document gives .docx and
   * text/plain gives .txt. A null type, application/hword or any unmatched type falls back to
   * .word.
   */
  private String getSuffixFromMimeType(String mime_type) {
    if (mime_type == null) {
      return ".word";
    }
    return mime_type
        .contains("openxmlformats-officedocument.wordprocessingml.document") ? ".docx"
        : mime_type.contains("openxmlformats-officedocument.wordprocessingml.template") ? ".dotx"
            : mime_type.contains("text/plain") ? ".txt" : mime_type.contains("rtf") ? ".rtf"
                : mime_type.contains("msword") ? ".doc" : mime_type.contains("vnd.ms-word") ? ".dot"
                    : mime_type.contains("application/hword") ? ".word" : ".word";
  }

  // ----------------------------------------------------------------------------------------------
  // initialization.
  // ----------------------------------------------------------------------------------------------
  /**
   * Creates a new instance of the ui manager.
   */
  public IWriteUIManager reCreateUIManager() {
    // Only returns a fresh manager from the subclass factory. mWriteUIManager is not replaced, so
    // the caller must keep the result.
    return createUIManager();
  }

  /**
   * call this method to set sbeam uris.
   */
  @Override
  public void setSBeamUris() {
    if (DebugLog.isDebugEnabled()) {
      Log.d(TAG, "SbeamHelper setSBeamUris start");
    }
    // Publishes the current file to the beam helper: a one-element URI array when the session path
    // exists on disk, otherwise null. Without a session manager nothing is published and only a
    // debug log is written. Exceptions are printed and swallowed.
    if (documentSessionManager != null) {
      try {
        File file = null;
        Uri[] mFileUris = null;
        String fileName = documentSessionManager.getFilePath();
        if (fileName != null) {
          file = new File(fileName);
          if (file.exists()) {
            mFileUris = new Uri[] {Uri.fromFile(file)};
          }
        }

        if (DebugLog.isDebugEnabled()) {
          Log.d(TAG, "setBeamUris before");
        }
        mSbeamHelper.setBeamUris(mFileUris, this);
        if (DebugLog.isDebugEnabled()) {
          Log.d(TAG, "setBeamUris after");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      if (DebugLog.isDebugEnabled()) {
        Log.d(TAG, "SBeam Error : documentContext = null");
      }
    }
    if (DebugLog.isDebugEnabled()) {
      Log.d(TAG, "SbeamHelper setSBeamUris end");
    }
  }

  /**
   * Each listener is held through a WeakReference, so one that nothing else references can be
   * collected; the notify methods drop cleared entries as they go. Adding the same listener twice
   * makes it be notified twice.
   */
  public void addExternalKeyboardListener(ExternalKeyboardConnectionListener listener) {
    if (mExternalKeyboardListeners == null) {
      mExternalKeyboardListeners = new ArrayList();
    }
    mExternalKeyboardListeners.add(new WeakReference(listener));
  }

  /**
   * for activity state checker.
   */
  private ActivityStateChecker mAndroidAPILevel11;
  protected View mActivityRootView;

  //These fields are used for mouse event.
  private MotionEvent mMouseRightEvent;
  private boolean mMouseRightPressed;
  private float mHoverX;
  private float mHoverY;

  protected boolean mInitFont;

  /**
   * Serves as the chart temp folder (initStatically), the parent of the tmp copy folder, and the
   * directory of the temporary save file; the choice depends on StateFlags.isStateTwo.
   */
  public String getFileStoragePath() {
    if (StateFlags.isStateTwo()) {
      return FileUtils.getFilesDirPath(this);
    }
    return FileUtils.getCacheRootPath();
  }

  public int getScribblePadLineColor() {
    return Color.BLACK;
  }

  public String getClipboardPath() {
    return FileUtils.getProviderFilesPath(this);
  }

  /**
   * Runs once per process from initContentView, after writeInterface is set. The fixed DPI from
   * setCommonConfigurations is applied here, before initDelay reads AwtToolkit.getValue for the
   * engine load.
   */
  protected void initStatically() {
    setCommonConfigurations();

    String chartTempFolder = getFileStoragePath();
    writeInterface.setFileStoragePath(chartTempFolder);
    String clipboardFileDirPath = getClipboardPath();
    writeInterface.setClipboardPath(clipboardFileDirPath);

    AndroidFontExtracter.setInstance(new AndroidFontExtracter(getApplicationContext()));
    FontManager.setFontManager(new AndroidFontManager());
  }

  public ViewGroup getRootView() {
    return rootView;
  }

  /**
   * Reuses the process-wide NativeInterface instance, or creates and registers a WriteInterface
   * when none exists. It then marks this activity as the engine's active document before any view
   * touches the engine.
   */
  protected void initContentView() {
    // set native interface.
    writeInterface = (WriteInterface) NativeInterface.getInstance();
    if(writeInterface == null) {
      writeInterface = new WriteInterface();
      NativeInterface.setInstance(writeInterface);
    }
    writeInterface.setActiveDocument(this);

    if (!init) {
      init = true;
      initStatically();
    }

    // initWriteView casts write_view, write_scroll_view and write_preview_view directly, and
    // setShowUiMainLayoutMargin looks up write_main_ui, so the layout from getLayoutID must
    // contain these ids.
    setContentView(getLayoutID());
    rootView = (ViewGroup) findViewById(android.R.id.content);
    rootView.setBackgroundColor(getResources().getColor(R.color.write_document_background));
    initWriteView();
  }

  public ActivityHelper2 getALCHelper() {
    return mALCHelper;
  }

  // ----------------------------------------------------------------------------------------------
  // activity life cycle.
  // ----------------------------------------------------------------------------------------------
  @Override
  protected void onPause() {
    // A finishing activity only runs the superclass. Otherwise engine background work is handled
    // first, then the superclass, the lifecycle helper, text-to-speech, the beam observer and the
    // toast, in that order.
    if(isFinishing()) {
      super.onPause();
    }
    else {
      if (mMemoryMonitor != null) {
        mMemoryMonitor.onPause();
      }

      handleNativeBackgroundJobOnPaused();
      super.onPause();
      mALCHelper.onPause();

      mWriteActionManager.getTtsHelper().stop();

      if (DeviceModels.isSamsung()) {
        mSbeamObserver.unregister();
      }

      cancelToast();
    }
  }

  /**
   * Nothing happens while mActivityHided is set or a save is running, so a save can finish while
   * paused. An unfinished load (FILTERING) is closed and the load state cleared, so the next
   * onResume opens the file again. A running layout is stopped, and isLayoutStopped makes onResume
   * restart the layout instead of reopening.
   */
  private void handleNativeBackgroundJobOnPaused() {
    if (!mActivityHided) {
      if (documentSessionManager == null || !documentSessionManager.isSaving()) {
        if (mStatus == STATE_FILTERING) {
          writeInterface.close(getDocType(), getDocId());
          mStatus = STATE_NONE;
          setLoadState(STATE_NONE);
        } else if (mStatus == STATE_LAYOUTING) {
          writeInterface.stopBackgroundJob(this);
          isLayoutStopped = true;
          mStatus = STATE_DEFAULT;
        }
      }
    }
  }

  /**
   * Rear-gesture fling up moves one page forward unless the current page is already the last known
   * one. With mTotalPageCount 5, page 3 goes to 4 and page 4 stays. It returns false in every
   * case.
   */
  @Override
  public boolean onFlingUp(final MotionEvent arg0, final MotionEvent arg1, final float arg2) {
    int docId = getDocId();
    int page = writeInterface.getCurrentPage(docId);
    if (page < mTotalPageCount - 1) {
      writeInterface.changePage(docId, page + 1);
      onPageChanged(page + 1);
    }
    Log.e("RearGesture", "onFlingUp");
    return false;
  }

  /**
   * Moves one page back unless already on page 0; it returns false in every case.
   */
  @Override
  public boolean onFlingDown(final MotionEvent arg0, final MotionEvent arg1, final float arg2) {
    int docId = getDocId();
    int page = writeInterface.getCurrentPage(docId);
    if (page > 0) {
      writeInterface.changePage(docId, page - 1);
      onPageChanged(page - 1);
    }
    Log.e("RearGesture", "onFlingDown");
    return false;
  }

  /**
   * Horizontal flings are only logged; both return false.
   */
  @Override
  public boolean onFlingRight(final MotionEvent arg0, final MotionEvent arg1, final float arg2) {
    Log.e("RearGesture", "onFlingRight");
    return false;
  }

  @Override
  public boolean onFlingLeft(final MotionEvent arg0, final MotionEvent arg1, final float arg2) {
    Log.e("RearGesture", "onFlingLeft");
    return false;
  }

  public WriteEventHandler getEventHandler() {
    return eventHandler;
  }

  /**
   * Loads the engine with the AwtToolkit DPI rounded to the nearest integer (159.6 becomes 160),
   * the display size in pixels and three locale strings. The flag is set before the call, so a
   * failed load is only logged and onResume will not call this again.
   */
  protected void initDelay() {
    AbstractWriteActivity.initDelay = true;
    try {
      DisplayMetrics dm = getResources().getDisplayMetrics();
      writeInterface.load((int) (AwtToolkit.getValue() + 0.5f), dm.widthPixels, dm.heightPixels,
          LocaleUtil.getLocale().toString(), LocaleUtil.getSystemLocale().toString(),
          LocaleUtil.getDisplayLocale().toString(), true);
    } catch (Throwable e) {
      Log.e(TAG, "onResume()", e);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Order: the engine load or a font check, one-time UI and manager creation, then either
   * restarting a stopped layout or opening the document. When neither restoring nor opening
   * succeeds, the activity finishes.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (mMemoryMonitor != null) {
      mMemoryMonitor.onResume();
    }
    if (!AbstractWriteActivity.initDelay) {
      initDelay();
    } else {
      // On later resumes the font archive is checked. If it is gone, a dialog offers to rerun font
      // initialization, and the rest of onResume is skipped, so no document is opened on this
      // pass.
      String fontFolderPath = FileUtils.getFilesDirPath(this) + "/";
      File fontTable = new File(fontFolderPath + "tfont.zip");
      if (!fontTable.exists()) {
        AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setMessage(getResources().getString(R.string.open_document_again));

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {

            initializeFont(InitializeFontActivity.class, AbstractWriteActivity.this.getClass(), getCallbackPath());
          }
        };

        builder.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), okListener);
        builder.show();
        return;
      }
      // Makes the engine pick up fonts that changed while this activity was in the background.
      if (writeInterface.isFontUpdated()) {
        writeInterface.updateFont();
      }
    }
    // Runs once per instance. The status manager and event handler are created here rather than in
    // onCreate, so the engine callbacks that use eventHandler depend on the first onResume having
    // run.
    if (!initDelayUI) {
      initDelayUI = true;

      mWriteUIManager.initializeUI();

      mWriteStatusManager = createWriteStatusManager();

      eventHandler = createEventHandler(writeInterface);

      updatePreferences();
    }

    if (mActivationStatus == ACTIVATION_NEEDED) {
      mActivationStatus = ACTIVATION_PASSED;
    }
    // A layout stopped by onPause or by low memory restarts here. Otherwise openNewDocument runs,
    // and it only re-registers this activity when a document is already loading or loaded.
    if (!mActivityHided && isLayoutStopped) {
      isLayoutStopped = false;
      writeInterface.layout(this, true, 0);
    } else {
      if (!checkRestoreFile() && !openNewDocument()) {
        finish();
        return;
      }
    }

    mActivityHided = false;
    mALCHelper.onResume();

    // On every resume, the intent's file path is published to the beam helper again, but only when
    // it resolves to an existing file.
    if (mSbeamHelper != null) {
      Intent intent = getIntent();
      String path = IntentUtils.getDataPath(getContentResolver(), intent);

      if (path != null) {
        File file = new File(path);
        if (file.exists()) {
          Uri[] mFileUris = {Uri.fromFile(file)};
          mSbeamHelper.setBeamUris(mFileUris, this);
        }
      }
    }

    if (DeviceModels.isSamsung()) {
      mSbeamObserver.register();
      // If the state the helper recorded differs from the current setting, the observer is fired
      // to resync it.
      if (mSbeamHelper.sbeamEnabled != mSbeamHelper.isSBeamOn()) {
        mSbeamObserver.onChange(true);
      }
    }
  }

  /**
   * Hook for subclasses; returning true skips openNewDocument in onResume.
   */
  protected boolean checkRestoreFile() {
    return false;
  }

  /**
   * The main view starts INVISIBLE. Both document views receive the same WriteInterface and this
   * activity as their document.
   */
  protected void initWriteView() {
    writeView = (WriteView)findViewById(R.id.write_view);
    writeView.setFocusable(true);
    writeView.setVisibility(View.INVISIBLE);
    writeView.setFocusableInTouchMode(true);
    writeView.setWriteInterface(writeInterface);
    writeView.setDocument(this);

    writeScrollView = (WriteScrollView) findViewById(R.id.write_scroll_view);
    writeScrollView.setWriteInterface(writeInterface);
    writeScrollView.setDocument(this);

    writePreviewView = (WritePreviewView)findViewById(R.id.write_preview_view);
    writePreviewView.initViews();
  }

  /**
   * The thumbnail width is fixed at 400, and the other side grows by the longer-to-shorter ratio
   * of the first page. A 600x800 page gives 400x533, and an 800x600 page also gives 400x533,
   * because both branches divide the larger side by the smaller.
   */
  public void saveThumbnail() {
    if (canMakeThumbnail() && writeInterface != null) {
      Bounds b = new Bounds();
      writeInterface.getPageBounds(getDocId(), 0, b);
      int width = b.getWidth();
      int height = b.getHeight();
      if (width < height) {
        int thumb_w = DEFAULT_THUMBNAIL_WIDTH;
        int thumb_h = (int) ((float) height / (float) width * (float) DEFAULT_THUMBNAIL_WIDTH);
        ThumbnailUtils.saveThumbnail(this, this, thumb_w, thumb_h);
      } else {
        int thumb_w = DEFAULT_THUMBNAIL_WIDTH;
        int thumb_h = (int) ((float) width / (float) height * (float) DEFAULT_THUMBNAIL_WIDTH);
        ThumbnailUtils.saveThumbnail(this, this, thumb_w, thumb_h);
      }
    }
  }

  // for make thumbnail
  public void saveBackupThumbnail() {
    if (canMakeThumbnail() && writeInterface != null) {
      Bounds b = new Bounds();
      writeInterface.getPageBounds(getDocId(), 0, b);

      int thumb_w = 0;
      int thumb_h = 0;
      int width = b.getWidth();
      int height = b.getHeight();
      if (width < height) {
        thumb_w = DEFAULT_THUMBNAIL_WIDTH;
        thumb_h = (int) ((float) height / (float) width * (float) DEFAULT_THUMBNAIL_WIDTH);
      } else {
        thumb_w = DEFAULT_THUMBNAIL_WIDTH;
        thumb_h = (int) ((float) width / (float) height * (float) DEFAULT_THUMBNAIL_WIDTH);
      }

      // The backup name is built next to the document: for /sdcard/Docs/report.docx, fileName is
      // report and the backup path is /sdcard/Docs/Backup of report.wbk. Its old thumbnail is
      // deleted before a new one is made.
      String path = documentSessionManager.getFilePath();
      int lastIdx = path.lastIndexOf(".");
      int slashIdx = path.lastIndexOf("/") + 1;
      if (slashIdx < 0) {
        throw new IllegalArgumentException("invalid path : " + path);
      }
      String fileName = path.substring(slashIdx, lastIdx);
      String bookz_file_str = path.substring(0, slashIdx);
      String backupFile = bookz_file_str + "Backup of " + fileName + ".wbk";
      // Makes the next getThumbnail call return the bitmap kept from the previous render, once,
      // instead of drawing again.
      mIsCreateBackupBitmap = true;
      // delete thumbnail
      ThumbnailCleaner.deleteThumbnail(this, backupFile);
      // save thumbnail
      ThumbnailUtils.saveThumbnailFromPath(this, this, backupFile, thumb_w, thumb_h);
    }
  }

  /**
   * Without a session manager only the superclass and the optional process kill run. Otherwise the
   * thumbnail is saved while the engine still holds the document. Then text-to-speech and the
   * three views are destroyed, the document is closed only when finishing, and the listeners and
   * registrations in mReceivers are removed.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected void onDestroy() {
    if (documentSessionManager == null) {
      super.onDestroy();
      killProcess();
    } else {
      saveThumbnail();

      if(mWriteActionManager != null) {
        TtsHelper ttsHelper = mWriteActionManager.getTtsHelper();
        if(ttsHelper != null) {
          ttsHelper.destroy();
        }
      }

      if(writeView != null) {
        writeView.destory();
        writeView = null;
      }

      if(writeScrollView != null) {
        writeScrollView.destory();
        writeScrollView = null;
      }

      if(writePreviewView != null) {
        writePreviewView.destory();
        writePreviewView = null;
      }

      if(mMemoryMonitor != null) {
        mMemoryMonitor.onDestroy();
        mMemoryMonitor = null;
      }

      // A finished viewer closes its document in the engine.
      if (isFinishing()) {
        closeCurrentDocument();
      }

      super.onDestroy();

      if (mALCHelper != null) {
        mALCHelper.onDestory();
        mALCHelper = null;
      }

      clearActionModeChangeListeners();

      if (mReceivers != null) {
        // Entries are either BroadcastReceivers or InputDeviceListeners, matching what
        // prepareForSamsung, prepareBluetoothKeyboard and prepareUSBKeyboard add.
        for(Object receiver : mReceivers) {
          if(receiver instanceof BroadcastReceiver) {
            unregisterReceiver((BroadcastReceiver) receiver);
          } else {
            if(receiver instanceof InputManager.InputDeviceListener) {
              InputManager inputManager = (InputManager) getSystemService(Context.INPUT_SERVICE);
              inputManager.unregisterInputDeviceListener((InputManager.InputDeviceListener) receiver);
            }
          }
        }
      }

      mWriteActionManager = null;

      killProcess();
    }
  }


  /**
   * Only when finishing, a task is posted that kills the whole process unless
   * DocumentSessionManager reports that a write to local storage is still running. Posting lets
   * the current destroy return first.
   */
  private void killProcess() {
    if(isFinishing()) {
      new Handler().post(new Runnable() {

        public void run() {
          if (!DocumentSessionManager.isWritingToLocal()) {
            android.os.Process.killProcess(android.os.Process.myPid());
          }
        }

      });
    }
  }



  @Override
  @SuppressWarnings("deprecation")
  public boolean onTouchEvent(MotionEvent event) {
    // The lifecycle helper sees each touch first; when it reports the event as handled, the
    // superclass does not get it.
    if (mALCHelper.onTouchEvent(event))
      return true;
    return super.onTouchEvent(event);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    mALCHelper.onWindowFocusChanged(hasFocus);
    super.onWindowFocusChanged(hasFocus);
  }

  /**
   * callSuper is a one-shot bypass: a caller sets it to finish without any prompt, and it is reset
   * here. Otherwise a document that is neither modified nor new finishes at once, a modified one
   * gets the save prompt, and a new unmodified one also finishes directly.
   */
  @Override
  public void finish() {
    if (callSuper) {
      callSuper = false;
      finishImpl();
    } else {
      if (documentSessionManager == null || (!documentSessionManager.isModified() && !documentSessionManager.isNewFile())) {
        finishImpl();
      } else {
        mSaved = false;

        if (documentSessionManager.isModified()) {
          handleFinishDialog();
        } else {
          finishImpl();
        }
      }
    }
  }

  /**
   * Yes sets finishing and runs the save action but does not finish here. No finishes at once.
   * Cancel, and any dismissal, clear finishing. In SDK mode with the save action hidden, the
   * activity finishes without asking.
   */
  private void handleFinishDialog() {

    if (!isSDKMode() || getActionController().isSaveVisible()) {
      final IWriteActionManager actionManager = mWriteActionManager;
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.exit));

      String message = "";
      if(documentSessionManager != null) {
        message = documentSessionManager.getFilename();

        // Template names ending in .hwdt appear in the prompt with a .word extension; for example,
        // letter.hwdt is shown as letter.word.
        if (documentSessionManager.isTemplateFile()) {
          int lastIndex = message.lastIndexOf(".");
          String extension = message.substring(lastIndex+1);

          if (extension.equalsIgnoreCase("hwdt")) {
            message = message.substring(0, lastIndex)+".word";
          }
        }
      }

      builder.setMessage(getString(R.string.msg_ask_to_save, message));



      builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          saveForPrint = false;
          finishing = true;
          actionManager.performAction(WriteViewerActionID.write_action_save);
        }
      });

      builder.setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          finishImpl();
        }
      });

      builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          finishing = false;
        }
      });

      finishSaveDialog = builder.create();
      finishSaveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

        public void onDismiss(DialogInterface dialog) {

          finishing = false;
        }
      });
      finishSaveDialog.show();

    } else {
      finishImpl();
    }
  }

  /**
   * Four-button variant of the exit prompt, built from dialog_4_buttons: save, don't save, cancel,
   * and a fourth button labelled auto_save that runs save-as and then finishes at once. Here a
   * .hwdt template name is shown with .docx.
   */
  private void handleFinishDiglogWithSeSameSave() {

    final Dialog dialog = new Dialog(this);

    View v = getLayoutInflater().inflate(R.layout.dialog_4_buttons, null);

    View left1Button = v.findViewById(R.id.btn_dialog_4_buttons_left_1);
    View left2Button = v.findViewById(R.id.btn_dialog_4_buttons_left_2);
    View left3Button = v.findViewById(R.id.btn_dialog_4_buttons_left_3);
    Button autoSaveButton = (Button) v.findViewById(R.id.btn_dialog_4_buttons_left_4);
    autoSaveButton.setText(R.string.auto_save);

    TextView msgBox = (TextView)v.findViewById(R.id.id_msg_dialog_4buttons);
    String message = "";
    if(documentSessionManager != null) {

      message = documentSessionManager.getFilename();

      if (documentSessionManager.isTemplateFile()) {
        int lastIndex = message.lastIndexOf(".");
        String extension = message.substring(lastIndex+1);

        if (extension.equalsIgnoreCase("hwdt")) {
          message = message.substring(0, lastIndex)+".docx";
        }
      }
    }

    msgBox.setText(getString(R.string.msg_ask_to_save, message));

    final IWriteActionManager actionManager = mWriteActionManager;

    left1Button.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        saveForPrint = false;
        finishing = true;
        dialog.cancel();

        mWriteActionManager.performAction(WriteViewerActionID.write_action_save);

      }
    });

    left2Button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishImpl();
        dialog.dismiss();
      }
    });

    left3Button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishing = false;
        dialog.dismiss();
      }
    });

    autoSaveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Save as command.
        actionManager.performAction(WriteViewerActionID.write_action_save_as);

        finishImpl();
        dialog.cancel();
      }
    });

    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface dialog) {

        finishing = false;
      }
    });

    dialog.setContentView(v);
    dialog.setTitle(R.string.exit);
    finishSaveDialog = dialog;
    finishSaveDialog.show();
  }

  /**
   * Calls the superclass finish directly, skipping the save checks in finish(); it is final so
   * subclasses cannot change this path.
   */
  final void finishImpl() {
    super.finish();
  }

  @Override
  public int getDocType() {
    return 0;
  }

  @Override
  public void setDocId(int docId) {
    this.docId = docId;
  }

  @Override
  public int getDocId() {
    return docId;
  }

  @Override
  public Position getPosition() {
    return null;
  }

  public int getOrientation() {
    return mOrientation;
  }

  /**
   * setup margin of main ui.
   */
  public void setShowUiMainLayoutMargin(int left, int top, int right, int bottom) {
    // write_main_ui must sit in a LinearLayout, because its params are cast to
    // LinearLayout.LayoutParams. The margins are written into the existing params object;
    // setLayoutParams is not called here.
    FrameLayout main_ui = (FrameLayout) findViewById(R.id.write_main_ui);
    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) main_ui.getLayoutParams();
    param.leftMargin = left;
    param.topMargin = top;
    param.rightMargin = right;
    param.bottomMargin = bottom;
  }

  @Override
  public void setPosition(Position position) {
    return;
  }

  /**
   * @return the mSyncExportMode
   */
  public boolean isSyncExportMode() {
    return mSyncExportMode;
  }

  /**
   * @param mSyncExportMode the mSyncExportMode to set
   */
  public void setSyncExportMode(boolean mSyncExportMode) {
    this.mSyncExportMode = mSyncExportMode;
  }

  /**
   * filterType 1 is the save direction: mStatus stays DEFAULT and the session is marked as saving,
   * so onPause leaves it running. Any other type counts as a load and sets FILTERING. The optional
   * listener is told first, then the event handler.
   */
  @Override
  public void onFilterStarted(int filterType, int docType, int docId, int message) {
    setDocId(docId);
    mStatus = STATE_FILTERING;
    if (filterType == 1) {
      mStatus = STATE_DEFAULT;
      if (documentSessionManager != null) {
        documentSessionManager.setSaving(true);
      }
    }
    if (filterListener != null) {
      filterListener.onFilterStarted(filterType, message);
    }
    if (eventHandler != null) {
      eventHandler.onFilterStarted(filterType, message);
    }
    isFiltering = true;
  }

  /**
   * Progress callback, passed to the optional listener and then to the event handler.
   */
  @Override
  public void onFiltering(int filterType, int docType, int docId, int message) {
    if (filterListener != null) {
      filterListener.onFiltering(filterType, message);
    }
    eventHandler.onFiltering(filterType, message);
  }

  /**
   * mStatus goes back to DEFAULT first, and sync export mode only clears the saving flag. For a
   * load, result 0 marks the document loaded and sets its author. Codes 1 to 6 and 8 show a
   * message whose OK finishes the activity, and they return before the message dialog is closed;
   * other codes fall through. For a save, the temp file is copied to the target unless the result
   * is 9 or this is a print save, and then onPostSave runs.
   */
  @Override
  public void onFilterEnded(int filterType, int docType, int docId, int resultCode) {
    mStatus = STATE_DEFAULT;
    if (filterListener != null) {
      filterListener.onFilterEnded(filterType);
    }
    if (isSyncExportMode()) {
      documentSessionManager.setSaving(false);
      return;
    }
    if (filterType == 0) {
      switch (resultCode) {
        case 0:
          // The load state gets the STATE_FILTERING value 2; openNewDocument treats any non-zero
          // value as already opened.
          setLoadState(STATE_FILTERING);
          mWriteUIManager.handleAfterDocumentLoaded();
          eventHandler.onFilterEnded(filterType);
          AddAuthor();
          break;
        case 1:
          showFinishMsgDialog(getApplicationName(), getString(R.string.msg_file_not_found, getFileName()));
          return;
        case 2:
          showFinishMsgDialog(getApplicationName(), getString(R.string.msg_failed_to_open));
          return;
        case 3:
          showFinishMsgDialog(getApplicationName(), getString(R.string.msg_encryped_file));
          return;
        case 4:
        case 5:
          showFinishMsgDialog(getApplicationName(), getString(R.string.password_Incorrect));
          return;
        case 6:
          showFinishMsgDialog(getApplicationName(), getString(R.string.msg_failed_to_open));
          return;
        case 8:
          showFinishMsgDialog(getApplicationName(), getString(R.string.msg_invalid_version));
          return;
        default:
          break;
      }
    } else if (filterType == 1) {
      if (resultCode != 9 && !saveForPrint) {
        // The file at mTempSaveFilePath, set in onPreSave, is copied to mTargetPath. In finally,
        // the temp file is deleted and the field cleared whether the copy worked or not.
        File saveFile = new File(mTempSaveFilePath);
        try {
          FileUtils.copyFile(saveFile, new File(mTargetPath));
        } catch (Exception e) {
          e.printStackTrace();

          eventHandler.onFilterEnded(filterType);
          getWriteUIManager().showToastMessage(
              String.format(getString(R.string.msg_failed_to_save), mTargetPath));
          // After a failed copy, a target shorter than one byte is deleted, so no empty file is
          // left at the target path.
          final File f = new File(mTargetPath);
          final long length = f.length();
          if (length < 1)
            f.delete();

          return;
        } finally {
          if (!saveFile.delete()) Log.w(TAG, "Failed to delete temporary file for save.");
          mTempSaveFilePath = null;
        }
      }
      documentSessionManager.setSaving(false);
      // Results 10 and 11 are passed to onPostSave as a local-copy save; every other result counts
      // as a normal save.
      onPostSave(resultCode == 10 || resultCode == 11);
    }
    // The progress message is closed on the handler thread for every path that reaches here,
    // including unknown load results.
    getHandler().post(new Runnable() {
      public void run() {

        mWriteUIManager.closeMessageDialog();
      }
    });
  }

  private boolean saveForPrint = false;
  private boolean mSyncExportMode;

  public void setSaveForPrint(boolean saveForPrint) {
    this.saveForPrint = saveForPrint;
  }

  public boolean saveForPrint() {
    return this.saveForPrint;
  }

  protected String mTargetPath;
  protected boolean mExistsTargetPath;

  public String getTargetPath() {
    return this.mTargetPath;
  }

  /**
   * Records the target path and whether it already exists, and points the temp file at
   * <storage>/<target file name>. For example, the target /sdcard/a/b.docx gives <storage>/b.docx.
   * In SDK interface mode a saving broadcast is sent.
   */
  public void onPreSave(String tartetPath) {
    mTargetPath = tartetPath;
    mExistsTargetPath = new File(mTargetPath).exists();
    mTempSaveFilePath = getFileStoragePath() + "/"
        + FileUtils.getFileName(mTargetPath);
    if (mSdkConfig.isSDKInterface) {
      OfficeSDKBroadCastUtil.onSaveing(AbstractWriteActivity.this);
    }
  }

  /**
   * Notifies the handler, then runs and clears the one-shot after-save job on the UI thread. A
   * local copy only shows the saved-to toast and drops the target's thumbnail; a print save just
   * clears its flag. A normal save rebinds the session when the path changed, clears the template,
   * new and modified flags, has the media store scan the file and reports the save.
   */
  public void onPostSave(boolean localCopy) {
    eventHandler.onFilterEnded(1);
    DocumentSessionManager dsManager = getDocumentSessionManager();
    final String targetPath = mTargetPath;

    if (mAfterSaveJob != null) {
      runOnUiThread(mAfterSaveJob);
      mAfterSaveJob = null;
    }

    if (localCopy) {
      if (!saveForPrint) {
        runOnUiThread(new Runnable() {

          public void run() {
            AbstractWriteActivity.this.showToastMessage(
                      String.format(getString(R.string.msg_saved_to), targetPath));
          }
        });

        ThumbnailCleaner.deleteThumbnail(this, targetPath);
      } else
        this.saveForPrint = false;
    } else {
      boolean isBoardFile = false;
      String originPath = dsManager.getFilePath();
      String fileDisplayName = FileUtils.getFileName(targetPath);
      boolean isFileNameChanged = (!targetPath.equals(originPath)) ? true : false;
      isBoardFile = dsManager.isBoardFile();
      Intent itt = getIntent();

      // Save-as to another path. When the intent asked to add the file to the board, a service
      // request carries the intent's extras plus the new display name, and those two extras are
      // then removed so later saves do not repeat the request.
      if (isFileNameChanged) {
        if (itt.getBooleanExtra("is_save_to_board", false) == true) {
          Intent intent = new Intent();
          if (!DebugLog.isDebugEnabled()) {
            intent.setPackage(getPackageName());
          }
          fileDisplayName = itt.getStringExtra("saveas_new_name");
          itt.putExtra("file_display_name", fileDisplayName);
          intent.setAction("com.tf.intent.action.ADDTO_BOARD");
          intent.putExtras(itt);
          startService(intent);

          itt.removeExtra("saveas_new_name");
          itt.removeExtra("is_save_to_board");
          isBoardFile = true;
        } else {
          ThumbnailCleaner.deleteThumbnail(this, targetPath);
          isBoardFile = false;
        }
        String uriStr = targetPath.replace("%", "%25");
        DocumentSession newSession = new CachePathHelper(this, "file://" + uriStr);
        newSession.setAttribute((Object) "rawFilePath", (Object) uriStr);
        newSession.start();
        dsManager.setNewDocumentSession(newSession);
        dsManager.setFileName(fileDisplayName);
        dsManager.setBoardFile(isBoardFile);
        dsManager.setFileType(writeInterface.getFileType(this, targetPath));

        // For Samsung S Beam.
        setSBeamUris();

        final String displayName = fileDisplayName;
        runOnUiThread(new Runnable() {

          public void run() {

            mWriteUIManager.updateTitle(displayName);
          }
        });
      } else {
        if (isBoardFile) {
          fileDisplayName = itt.getStringExtra("file_display_name");
        }
      }
      dsManager.setTemplateFile(false);
      dsManager.setNewFile(false);
      dsManager.setModified(false);

      MediaStoreUtil.scanPath(this, targetPath);

      runOnUiThread(new Runnable() {

        public void run() {
          eventHandler.onDocumentSaved();
        }
      });
    }

  }

  private boolean mIsCreateBackupBitmap;
  private Bitmap mBackupBitmap;
  protected boolean mIsStopDrawingView;

  protected String mTempSaveFilePath = null;
  private Runnable mAfterSaveJob;

  /**
   * @return the mTempSaveFilePath
   */
  public String getTempSaveFilePath() {
    return mTempSaveFilePath;
  }

  /**
   * @param mTempSaveFilePath the mTempSaveFilePath to set
   */
  public void setTempSaveFilePath(String mTempSaveFilePath) {
    this.mTempSaveFilePath = mTempSaveFilePath;
  }


  public void cancelFinishing() {
    finishing = false;
  }

  @Override
  public int getLoadState() {
    return loadState;
  }

  @Override
  public void setLoadState(int loadState) {
    this.loadState = loadState;
  }

  // ----------------------------------------------------------------------------------------------
  // Native Listener
  // ----------------------------------------------------------------------------------------------
  @Override
  public void onRendered() {

  }

  @Override
  public void onMovedBy(float x, float y) {

    // Engine callbacks can arrive off the main thread, so the view is invalidated directly only on
    // the UI thread and through postInvalidate otherwise; onMoved does the same.
    if (isUiThread()) {
      writeView.invalidate();
    } else {
      writeView.postInvalidate();
    }
  }

  @Override
  public void onMoved() {
    if (isUiThread()) {
      writeView.invalidate();
    } else {
      writeView.postInvalidate();
    }
  }

  @Override
  public void onTextSearchSucessed() {

  }

  @Override
  public void onTextSearchFailed() {

  }

  @Override
  public void onNextTextSearchItem(boolean nextStory) {

  }

  @Override
  public void onPreviousTextSearchItem(boolean nextStory) {

  }

  /**
   * Sets isLayouting, which this class clears only through setLayouting, and STATE_LAYOUTING, so a
   * pause or low memory stops the layout.
   */
  @Override
  public void onLayoutStarted(int docType) {
    isLayouting = true;
    mStatus = STATE_LAYOUTING;
    eventHandler.onLayoutStarted(docType);
  }

  @Override
  public void onLayouting(int docType, boolean value) {
    eventHandler.onLayouting(docType, value);
  }

  /**
   * The first completed layout triggers two one-shot jobs: saving the thumbnail on the UI thread
   * and calling onInitialized through the handler. The two flags stop later layouts, such as a
   * restart after onPause, from repeating them.
   */
  @Override
  public void onLayoutEnded(int pageCount, int docType) {
    mStatus = STATE_DEFAULT;
    eventHandler.onLayoutEnded(pageCount, docType);

    if (!mIsCreateThumbnail) {
      mIsCreateThumbnail = true;
      runOnUiThread(new Runnable() {
        public void run() {
          saveThumbnail();
        }
      });
    }

    if (!mIsInitUI) {
      mIsInitUI = true;
      getHandler().post(new Runnable() {
        public void run() {
          onInitialized();
        }
      });
    }
  }

  @Override
  public void onPageChanged(int pageNo) {
    eventHandler.onPageChanged(pageNo);
  }

  @Override
  public void onPositionSelected() {
    eventHandler.onPositionSelected();
  }

  @Override
  public void onZoomChanged() {
    writeView.onZoomChanged();
  }

  /**
   * Marks the session modified and redraws only the rectangle the engine reports; a width of 0
   * invalidates the whole view. For example, left 10, top 20, right 110, bottom 60 limits the next
   * draw to that area.
   */
  @Override
  public void onDocumentModified() {
    documentSessionManager.setModified(true);
    final WriteInterface writeInterface = this.writeInterface;
    writeInterface.getModifiedBounds(getDocType(), getDocId(), modifiedBounds);
    if (modifiedBounds.getWidth() == 0) {
      writeView.postInvalidate();
    } else {
      writeView.setInvalidRect(modifiedBounds.getLeft(),
          modifiedBounds.getTop(), modifiedBounds.getRight(),
          modifiedBounds.getBottom());
      writeView.postInvalidate();
    }
    eventHandler.onDocumentModified();
  }

  @Override
  public void onChartLoading() {
    documentSessionManager.setChartLoading(true);
  }

  @Override
  public void onChartLoaded() {
    documentSessionManager.setChartLoading(false);
  }

  @Override
  public void onDrawingCached() {
    eventHandler.onDrawingCached();
  }

  /**
   * Find callbacks are posted to the handler before they reach the UI manager. onFindFinished
   * passes the count before the id to the UI manager.
   */
  @Override
  public void onFindStarted(final int findingID) {
    getHandler().post(new Runnable() {
      public void run() {
        mWriteUIManager.onFindStarted(findingID);
      }
    });
  }

  @Override
  public void onFindFinished(final int findingID, final int findItemCount) {
    getHandler().post(new Runnable() {
      public void run() {
        mWriteUIManager.onFindFinished(findItemCount, findingID);
      }
    });
  }

  /**
   * True between onReplaceStarted and onReplaceFinished; it is cleared before the posted UI update
   * runs.
   */
  protected boolean onReplace = false;

  @Override
  public void onReplaceStarted() {
    eventHandler.onReplaceStarted();
    onReplace = true;
  }

  @Override
  public void onReplaceFinished(final int findingID, final int replaceItemCount) {
    getHandler().post(new Runnable() {
      public void run() {
        mWriteUIManager.onReplaceFinished(findingID, replaceItemCount);
      }
    });
    onReplace = false;
  }

  @Override
  public void onChartInserted(int docType, int viewType) {
    eventHandler.onChartInserted(docType, viewType);
  }

  @Override
  public void onChartCloned(int docType, int viewType) {
    eventHandler.onChartCloned(docType, viewType);
  }

  @Override
  public void onShapeInserted(int viewType, int shapeId) {
    eventHandler.onShapeInserted(viewType, shapeId);
  }

  @Override
  public void onShapeChanged(int viewType, int shapeId) {
    eventHandler.onShapeChanged(viewType, shapeId);
  }

  @Override
  public void onShapeGrouped(int viewType, int shapeId) {
    eventHandler.onShapeGrouped(viewType, shapeId);
  }

  @Override
  public void onShapeUngrouped(int viewType, int shapeId) {
    eventHandler.onShapeUngrouped(viewType, shapeId);
  }

  @Override
  public void onShapeSelected(int viewType, int shapeId) {
    eventHandler.onShapeSelected(viewType, shapeId);
  }

  // ----------------------------------------------------------------------------------------------
  // Dialogs
  // ----------------------------------------------------------------------------------------------
  @Override
  protected Dialog onCreateDialog(int id, Bundle args) {
    // An unknown id returns null. Because the builders are cached, each id reuses its first
    // ZoomList or Goto builder for the activity's lifetime.
    Dialog dialog = null;
    switch (id) {
      case DIALOG_ZOOM_LIST: {
        if (zoomListDialogBuilder == null) {
          zoomListDialogBuilder = new ZoomList(this, this);
        }
        dialog = zoomListDialogBuilder.getDialog();
        break;
      }
      case DIALOG_GOTO: {
        if (gotoDialogBuilder == null) {
          gotoDialogBuilder = new Goto(this, this);
        }
        dialog = gotoDialogBuilder.getDialog();
        break;
      }
    }
    return dialog;
  }

  // ----------------------------------------------------------------------------------------------
  // Action
  // ----------------------------------------------------------------------------------------------
  public void setActiveActionMenu(Menu actionMenu) {
    this.mActiveActionMenu = actionMenu;
  }

  public Menu getActiveActionMenu() {
    return mActiveActionMenu;
  }

  /**
   * @return the actionMode
   */
  public int getActionMode() {
    return mActionMode;
  }

  /**
   * Listeners run only when the mode really changes and receive (old, new) before the field is
   * updated, so getActionMode still returns the old mode inside the callback.
   */
  public void setActionMode(int actionMode) {
    if (mActionMode != actionMode) {
      for ( int i = 0; i < actionModeChangeListeners.size() ; i++) {
        ActionModeChangeListener listener = ((ActionModeChangeListener) actionModeChangeListeners.get(i));
        listener.onActionModeChanged(mActionMode, actionMode);
      }
    }
    mActionMode = actionMode;
  }

  public void addActionModeChangeListener (ActionModeChangeListener listener) {
    actionModeChangeListeners.add(listener);
  }

  public void clearActionModeChangeListeners() {
    if( actionModeChangeListeners != null ) {
      actionModeChangeListeners.clear();
    }
  }

  // ----------------------------------------------------------------------------------------------
  // ui
  // ----------------------------------------------------------------------------------------------
  @Override
  public boolean onPrepareOptionsMenu(ActionBarManager manager) {
    return mWriteUIManager.onPrepareOptionsMenu(manager);
  }

  public IWriteUIManager getWriteUIManager() {
    return mWriteUIManager;
  }

  public IWriteActionManager getWriteActionManager() {
    return mWriteActionManager;
  }

  public IWriteStatusManager getWriteStatusManager() {
    return mWriteStatusManager;
  }

  // ----------------------------------------------------------------------------------------------
  // action
  // ----------------------------------------------------------------------------------------------
  @Override
  public ActionItem getAction(final int actionID) {
    // Performs the action at once and returns null, so callers never get an ActionItem back.
    mWriteActionManager.performAction(actionID);
    return null;
  }

  @Override
  public MenuItem.OnMenuItemClickListener getMenuClickListener(final int groupId) {
    // The action manager itself is the click listener for every group id.
    return mWriteActionManager;
  }

  // ----------------------------------------KeyBoard------------------------------------------------
  public boolean softKeyboardAvailable() {
    // False while any tracked hardware keyboard (USB, dock or Bluetooth) is attached. Before
    // prepareExternalKeyboard runs the state is null, so the soft keyboard counts as available.
    return !hasAttachedKeyboardDevice();
  }

  /**
   * Ignores its argument and hides the soft keyboard in every case.
   */
  public void hanldeSoftKeyboard(boolean available) {
    hideSoftKeyboard();
  }

  public void showSoftKeyboard() {
    showSoftKeyboard(null);
  }

  public void showSoftKeyboard(final Runnable successCallbackFunction) {
    // The soft keyboard is not shown while a hardware keyboard is attached.
    if (!softKeyboardAvailable()) {
      // With a hardware keyboard attached, the success callback still runs on the UI thread even
      // though no soft keyboard is shown.
      if (successCallbackFunction != null) {
        runOnUiThread(successCallbackFunction);
      }
      return;
    }
    final View view = writeView;
    final InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    runOnUiThread(new Runnable() {

      public void run() {

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Focus is requested only from API 14 (ICE_CREAM_SANDWICH) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        view.requestFocus();
        }
        inputMgr.showSoftInput(view, 0);
        // The flag is set right after the request, without waiting for the input method to appear.
        mShowingKeyboard = true;

        if (successCallbackFunction != null) {
          successCallbackFunction.run();
        }
        if (writeView != null) {
          writeView.invalidate();
        }
      }

    });
  }

  protected void setShowingKeyboard(boolean showing) {
    mShowingKeyboard = showing;
  }

  public boolean isShowingKeyboard() {
    return mShowingKeyboard;
  }

  /**
   * Runs on the UI thread and reads writeView's window token, so writeView must not have been
   * cleared by onDestroy. The callback runs after the flag is cleared.
   */
  public void hideSoftKeyboard(final Runnable runnable) {
    runOnUiThread(new Runnable() {
      public void run() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(writeView.getWindowToken(), 0);
        mShowingKeyboard = false;
        if (runnable != null) {
          runnable.run();
        }
      }
    });
  }

  public void hideSoftKeyboard() {
    hideSoftKeyboard(null);
  }

  /**
   * hideSoftInputFromWindow returns true only if it actually hid a keyboard; when nothing was
   * shown it returns false and the keyboard is shown instead.
   */
  public void toggleSoftInput() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    boolean hide = imm.hideSoftInputFromWindow(writeView.getWindowToken(), 0);
    if (!hide) {
      showSoftKeyboard();
    }
  }

  // ----------------------------------------------------------------------------------------------
  //
  // ----------------------------------------------------------------------------------------------

  public WriteView getWriteView() {
    return writeView;
  }

  public String getFileName() {
    if (documentSessionManager == null) {
      return "";
    }
    return documentSessionManager.getFilename();
  }
  public DocumentSessionManager getDocumentSessionManager() {
    return documentSessionManager;
  }

  // ----------------------------------------------------------------------------------------------
  //
  // ----------------------------------------------------------------------------------------------
  @Override
  public void changeColor(int actionId, int requestId, Intent data) {
    // The colour comes as the int extra "color", defaulting to opaque white 0xFFFFFFFF, and is
    // passed boxed to the action.
    int newColor = data.getIntExtra("color", 0xFFFFFFFF);
    mWriteActionManager.performAction(actionId, Integer.valueOf(newColor));
  }

  /**
   * Returning from any child activity first clears mActivityHided. Request 4097 finishes this
   * activity, 9999065 marks activation passed, and all others go to the action manager.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    mActivityHided = false;
    switch (requestCode) {
      case 4097:
        finish();
        break;
      case 9999065:
        mActivationStatus = ACTIVATION_PASSED;
        break;
      default:
        mWriteActionManager.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  public void performAction(int actionID, Object action) {
    mWriteActionManager.performAction(actionID, action);
  }

  @Override
  public void setTotalPageCount(int pageCount) {
    mTotalPageCount = pageCount;
  }

  @Override
  public int getTotalPageCount() {
    return mTotalPageCount;
  }

  /**
   * Only setHomeEnabled(visible) is applied to the action bar manager.
   */
  public void setActionBarProgressIndicator(final boolean visible) {
    ActionBarManager actionBarManager = getActionbarManager();

    final int config = this.getResources().getConfiguration().orientation;
    actionBarManager.setHomeEnabled(visible);
  }

  @Deprecated
  public boolean quit(int errCode) {
    return false;
  }

  public void handleFinderViewEditTextFocusChanged(boolean hasFocus) {
    // this method serves as callback method.
  }


  /**
   * Returns whether this document can make thumb nail or not.
   *
   * @return true if document can make thumb nail
   */
  public boolean canMakeThumbnail() {
    // No thumbnail for new files, cached copies flagged by is_cache_file, file types 6 and 7, or
    // templates other than .hwdt. For example, a template named plan.hwdt qualifies and plan.dotx
    // does not.
    if (documentSessionManager == null || documentSessionManager.isNewFile()) {
      return false;
    }
    if(getIntent().getBooleanExtra("is_cache_file", false)) {
     return false;
    }
    int type = documentSessionManager.getFileType();
    if(type == 6 || type == 7){
      return false;
    }
   if (documentSessionManager.isTemplateFile()) {
     String filename = documentSessionManager.getFilename();
     return filename.substring(filename.lastIndexOf('.') + 1).equals("hwdt");
    }
    return true;
  }

  /**
   * A looser check than canMakeThumbnail: only a missing session manager or a new file rules it
   * out.
   */
  public boolean canMakeThumbnailOnDestory() {
    if (documentSessionManager == null || documentSessionManager.isNewFile()) {
      return false;
    }
    return true;
  }

  @Override
  public Bitmap getThumbnail(int max_width, int max_height) {
    // Returns null while drawing is stopped. A pending backup request returns the bitmap kept from
    // the previous render, once. Otherwise the first page is drawn into a new ARGB_8888 bitmap of
    // the requested size and a copy is kept as the next backup. Non-positive sizes draw nothing,
    // and file type 0 returns null even after drawing.
    Bitmap bm = null;
    if (!mIsStopDrawingView) {
      if (mIsCreateBackupBitmap == true && mBackupBitmap != null) {
        bm = mBackupBitmap;
        mIsCreateBackupBitmap = false;
      } else {
        Bitmap bitmap = null;
        if (max_width > 0 && max_height > 0) {
          bitmap = Bitmap.createBitmap(max_width, max_height,
              Bitmap.Config.ARGB_8888);

          final WriteInterface ni = writeInterface;
          ni.drawPage(getDocId(), bitmap, 0, max_width, max_height);
          mBackupBitmap = Bitmap.createBitmap(bitmap);
        }

        if (documentSessionManager.getFileType() != 0) {
          bm = bitmap;
        }
      }
    }
    return bm;
  }

  @Override
  public String getApplicationName() {
    return getString (R.string.tfwrite);
  }

  // ----------------------------------------------------------------------------------------------
  // application life cycle
  // ----------------------------------------------------------------------------------------------

  @Override
  protected void onNewIntent(Intent intent) {
    // A new intent does not reuse this instance: the current document is closed first, which
    // leaves no session manager, so the finish in requestRelaunch does not prompt to save.
    super.onNewIntent(intent);
    closeCurrentDocument();
    setIntent(intent);
    requestRelaunch(intent, 0);
  }

  /**
   * The activity finishes and the new intent is scheduled 500 ms later through an alarm. Stopping
   * the engine's background job is posted to the handler.
   */
  protected void requestRelaunch(Intent intent, int flags) {
    finish();
    redirectIntent(intent, 500, flags);
    getHandler().post(new Runnable() {
      public void run() {
        writeInterface.stopBackgroundJob(AbstractWriteActivity.this);
      }
    });
  }

  /**
   * The flags argument becomes the PendingIntent request code, and FLAG_UPDATE_CURRENT updates the
   * extras of a matching pending intent. RTC_WAKEUP fires at wall-clock now plus delay, even if
   * the device is asleep.
   */
  protected void redirectIntent(Intent intent, long delay, int flags) {
    AlarmManager alarmService;
    PendingIntent pending;

    alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    pending = PendingIntent.getActivity(this, flags, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    alarmService.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pending);
  }

  protected boolean openNewDocument() {
    if (getLoadState() != 0) {
      NativeInterface localWT = NativeInterface.getInstance();
      if (localWT != null) {
        localWT.setActiveDocument(this);
      }
      return true;
    }
    setDocId(-1);
    setLoadState(1);

    Intent objectData = getIntent();
    if (objectData == null) {
      finish();
      return false;
    }
    final String protocol = objectData.getScheme();
    String fileName = IntentUtils.getFileNameFromResolver(getContentResolver(), objectData);
    // The CachePathHelper session is built from the data string before the scheme is checked; it
    // is started only on the file branch below.
    session = new CachePathHelper(this, objectData.getDataString());

    if ("file".equals(protocol)) {

      String path = objectData.getData().getPath();
      boolean isBoardFile = objectData.getBooleanExtra("isBoardFile", false);
      // For board files the display name comes from the file_display_name extra instead of the
      // content resolver.
      if (isBoardFile) {
        fileName = objectData.getStringExtra("file_display_name");
      }
      // If fileName is null, the activity finishes and the method returns.
      if (fileName == null) {
        finish();
        return false;
      }
      boolean isNewFile = objectData.getBooleanExtra("newfile", false);
      // For a new document whose path does not exist yet, the blank template resource is copied
      // into the app files directory under the display name, and that copy is opened. On an I/O
      // error the partial file is deleted, but the new path is still used.
      if (isNewFile) {
        // chekc if file already exist
        File targetFile = new File(path);
        if (!targetFile.exists()) {
          path = FileUtils.getFilesDirPath(this) + "/" + fileName;

          // make blank document from default template.
          File outputFile = new File(path);
          InputStream inputStream = null;
          OutputStream outputStream = null;
          try {
            outputFile.createNewFile();

            inputStream = getResources().openRawResource(R.raw.blank_docx);
            outputStream = new FileOutputStream(outputFile);
            int readedLenth = 0;
            // The copy uses 40 KB (0xA000-byte) chunks and loops until read returns -1.
            final int DEFAULT_SIZE = 0xA000;
            byte[] byteBuffer = new byte[DEFAULT_SIZE];
            while ((readedLenth = inputStream.read(byteBuffer)) >= 0) {
              outputStream.write(byteBuffer, 0, readedLenth);
            }

          } catch (IOException e) {
            e.printStackTrace();
            if (outputFile.exists()) {
              outputFile.delete();
            }
          } finally {
            try {
              if (inputStream != null) inputStream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
            try {
              if (outputStream != null) outputStream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }

      }
      session.setAttribute((Object) "rawFilePath", (Object) path);

      session.start();

      documentSessionManager = new DocumentSessionManager(this, writeInterface, this, session, new Handler());
      // ext is the text after the last dot, e.g. docx for report.docx; a name without a dot yields
      // the whole name.
      final String ext = fileName.substring(fileName.lastIndexOf('.') + 1);
      final boolean isTemplateFile = objectData.getBooleanExtra("templatefile", false) || ext.equals("hwdt");

      // New and template files may get a number from checkNewFileNumber: with suffix 2,
      // Untitled.docx becomes Untitled2.docx. The base class returns null, which leaves the name
      // unchanged.
      if (isNewFile || isTemplateFile) {
        final String untitlePlusNumber = checkNewFileNumber();
        if (untitlePlusNumber != null) {
          fileName = fileName.substring(0, fileName.lastIndexOf('.')) + untitlePlusNumber + "." + ext;
        }
      }

      documentSessionManager.setFileName(fileName);
      documentSessionManager.setNewFile(isNewFile);
      documentSessionManager.setModified(false);
      documentSessionManager.setChartLoading(false);
      documentSessionManager.setSaving(false);

      documentSessionManager.setEncoding(encoding);
      documentSessionManager.setOnlineFile(objectData.getBooleanExtra("isOnlineFile", false));
      documentSessionManager.setTemplateFile(isTemplateFile);
      documentSessionManager.setBoardFile(isBoardFile);

      String path2 = getIntent().getStringExtra("local_contenturi_realpath");

      // save real filepath if it is valid.
      documentSessionManager.setCachedFileRealpath(path2);
      boolean isCachedFile = false;

      // The file counts as a cached copy when the originaluri extra is a content URI whose path
      // does not contain "file".
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
        Uri uri = (Uri) extras.get("originaluri");
        if (uri != null && "content".equals(uri.getScheme())
            && !uri.getPath().contains("file")) {
          isCachedFile = true;
        }
      }
      documentSessionManager.setCachedFile(isCachedFile);

      // Backup detection compares the lower-cased name with the lower-cased extension that
      // FileFormatDetector returns for argument 2; a null extension leaves isBackupFile false.
      String backupExtension = FileFormatDetector.getBackupExtension(2);
      boolean isBackupFile = false;
      if (backupExtension != null) {
        isBackupFile = fileName.toLowerCase().endsWith(backupExtension.toLowerCase());
      }
      documentSessionManager.setBackupFile(isBackupFile);

      setTitle(fileName);

      // The document's type is read and the document opened off the UI thread; the engine's
      // events come back through the handler.
      new Thread(new AbstractWriteActivity$25(this)).start();

      new Thread(new Runnable() {
        public void run() {
          mALCHelper.registerOrientationListener();
        }
      }).start();
    } else {
      throw new IllegalArgumentException("Unexpected scheme: " + protocol);
    }
    return true;
  }

  protected String checkNewFileNumber() {
    return null;
  }

  /**
   * Closes the engine document, then releases the session: a CachePathHelper clears its temp files
   * instead of being closed. The encoding and the session manager are dropped, and code that
   * checks documentSessionManager for null then treats the activity as having no document.
   */
  protected void closeCurrentDocument() {
    writeInterface.close(this);
    if (session != null) {
      if (session instanceof CachePathHelper) {
        ((CachePathHelper) session).clearTempFiles(true);
      } else {
        session.close();
      }
      session = null;
      encoding = null;
    }
    documentSessionManager = null;
  }

  @Override
  public void onUndoRedo(boolean isUndo, int errorCode) {
    eventHandler.onUndoRedo(isUndo, errorCode);
  }

  @Override
  public void onPasted() {
    eventHandler.onPasted();
  }

  @Override
  public void onHyperlinkRemoved() {
    eventHandler.onHyperlinkRemoved();
  }

  @Override
  public boolean isLayouting() {
    return isLayouting;
  }

  @Override
  public void setLayouting(boolean layouting) {
    isLayouting = layouting;
  }

  public boolean isFiltering() {
    return isFiltering;
  }

  public void setFiltering(boolean loading) {
    isFiltering = loading;
  }

  public boolean isOnPause() {
    return isPauseState;
  }

  /**
   * To Set Tablet , Phone DPI
   *
   */
  protected void setCommonConfigurations() {
    // A fixed_dpi resource of 0 keeps AwtToolkit's current value; any other value overrides it
    // before the engine is loaded.
    int fixedDpi = getResources().getInteger(R.integer.fixed_dpi);

    if (fixedDpi != 0) {
      AwtToolkit.setValue(fixedDpi);
    }
  }

  /**
   * While a filter runs, the action bar is emptied and the progress indicator is requested;
   * onPostFilterEnded resets the bar.
   */
  public void onPostFilterStarted() {

    ActionBarManager actionBarManager = getActionbarManager();

    actionBarManager.removeAll();

    setActionBarProgressIndicator(true);
  }

  public void onPostFilterEnded() {

    setActionBarProgressIndicator(false);

    final ActionBarManager actionBarManager = getActionbarManager();
    actionBarManager.reset();
  }

  /**
   * Leaves full-screen mode if it is active.
   */
  public void handleFullScreenMode() {
    if (fullScreener.isFullScreen2()) {
      fullScreener.requestFullScreen2(false);
    }
  }


  public boolean useFormatToolbar() {
    return true;
  }

  public boolean useActionbarManager() {
    return true;
  }

  public boolean useSPopup() {
    return true;
  }
  public WriteInterface getWriteInterface() {
    return writeInterface;
  }

  protected abstract int getMenuId();

  public abstract IWriteContextMenuHandler createContextMenuHandler();

  protected abstract IWriteStatusManager createWriteStatusManager();

  protected abstract PopupAction createActionPerformer();

  protected abstract WriteEventHandler createEventHandler(WriteInterface writeInterface);

  protected abstract IWriteUIManager createUIManager();

  protected abstract IWriteActionManager createWriteAcionManager();

  /**
   * The dialog is built inside runOnUiThread, so engine threads can call this. Its OK goes through
   * finish(), so a modified document still triggers the save prompt.
   */
  public void showFinishMsgDialog(final String title, final String msg) {

    runOnUiThread(new Runnable() {
      public void run() {

        AlertDialog.Builder builder = new AlertDialog.Builder(AbstractWriteActivity.this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {

            finish();
          }

        });
        builder.create().show();
      }
    });

  }

  @Override
  public boolean dispatchGenericMotionEvent(MotionEvent event) {
    // The pointer position from generic motion events is recorded before normal dispatch.
    mHoverX = event.getX();
    mHoverY = event.getY();
    return super.dispatchGenericMotionEvent(event);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Alt+A moves focus between the document and the action bar; Tab moves focus forward.
    if(event.getAction() == KeyEvent.ACTION_DOWN) {

        // Alt+A with neither Ctrl nor Shift toggles focus: to the document when it lacks focus,
        // otherwise to the action bar's view. The key is consumed in both cases.
        if (!event.isCtrlPressed() && !event.isShiftPressed() && event.isAltPressed() && event.getKeyCode() == KeyEvent.KEYCODE_A) {
            if(!writeView.isFocused()){
                // make document as a focus;
                writeView.requestFocus();
                return true;
            } else {
                //make actionBarManager as a focus
                View actionItem = getActionbarManager().getActionView();
                if(actionItem != null){
                    actionItem.requestFocus();
                }
                return true;
            }
        }

        // Tab outside the document moves to the next focusable view unless that view is the
        // document. Otherwise focus goes to the text-to-speech stop button while speech is
        // playing, or else to the action bar view. When none of these applies, normal dispatch
        // gets the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_TAB && !writeView.hasFocus()) {
            View focused = getCurrentFocus();
            View nextView = focused == null ? null : focused.focusSearch(View.FOCUS_FORWARD);
            View textToSpeechStopButton = findViewById(R.id.write_text_to_speech_stop_button);
            if(nextView != null && !nextView.equals(writeView)) {
                if(textToSpeechStopButton.isHovered()) {
                    textToSpeechStopButton.setHovered(false);
                }
                nextView.setFocusable(true);
                nextView.setFocusableInTouchMode(true);
                nextView.requestFocus();

                return true;
            }

            View actionItem = getActionbarManager().getActionView();
            if((textToSpeechStopButton != null)
                    && mWriteActionManager.getTtsHelper().isSpeaking()) {
                textToSpeechStopButton.requestFocus();
                textToSpeechStopButton.setHovered(true);

                return true;
            } else if(actionItem != null){

                actionItem.requestFocus();

                return true;
            }
        }

    }

    return super.dispatchKeyEvent(event);

  }


  private boolean mIsLowMemory;

  /**
   * During a load, filtering is stopped, the status cleared and the temp save file deleted. During
   * a layout, the job is stopped and flagged to restart on resume. Every path sets mIsLowMemory,
   * requests a GC and posts the out-of-memory dialog.
   */
  @Override
  public void onLowNativeMemory() {

      // Memory clear job.
      int oldStatus = mStatus;

      mIsLowMemory = true;

      if (oldStatus == STATE_FILTERING) {

        // Stop the filtering

        writeInterface.requestStopFiltering(getDocType(), getDocId());

        mStatus = STATE_NONE;
        System.gc();

        getHandler().post(new Runnable() {

          public void run() {

            showLowMemoryDlg();
          }
        });

        if(mTempSaveFilePath != null) {
          new File(mTempSaveFilePath).delete();
        }
        return;
      }
      else if (oldStatus == STATE_LAYOUTING) {
        writeInterface.stopBackgroundJob(this);
        isLayoutStopped = true;
        mStatus = STATE_DEFAULT;

      }

      System.gc();
      getHandler().post(new Runnable() {

        public void run() {

          showLowMemoryDlg();
        }
      });
  }

  /**
   * Hook: a subclass returns true to have onCreate start the WriteMemoryMonitor.
   */
  protected boolean isUsedMemoryMonitor() {
    return false;
  }
  public WriteMemoryMonitor getMemoryMonitor() {
    return mMemoryMonitor;
  }


  protected boolean mDocOpened;
  /**
   * Check whether a path belongs to external SD card or not
   * @param path
   * @return true, if the path is external SD card
   */
  public boolean isExternalSdPath(String path) {
    // Plain string test: true for any path containing /extSdCard or /external_SD, such as
    // /storage/extSdCard/a.docx; null gives false.
    if ((path != null) && (path.contains("/extSdCard") || path.contains("/external_SD"))) {
      return true;
    }
    return false;
  }

  /**
   * Writes sourcePath to targetPath through the content resolver instead of java.io. An existing
   * non-directory or empty-directory entry for the path is removed, a fresh row is inserted, and
   * the bytes are copied in 16 KB blocks into the stream the resolver opens for that row.
   * IOException is thrown when the target is a directory or the insert returns null.
   */
  public void handleAfterSaveExternalSdPath(String targetPath, String sourcePath) throws IOException {
    OutputStream os = null;
    InputStream fis = null;
    BufferedOutputStream bos = null;
    BufferedInputStream bis = null;

    try {
      File newFile = new File(targetPath);
      MediaFile sdFile = new MediaFile(this.getContentResolver(), newFile);
      if (newFile.exists() && sdFile.file.exists()) {
        String[] list;
        // an existing entry is removed unless it is a non-empty directory
        if (!sdFile.file.isDirectory() || (list = sdFile.file.list()) == null || list.length <= 0) {
          String path = sdFile.file.getAbsolutePath();
          sdFile.contentResolver.delete(sdFile.contentUri, MediaStore.Files.FileColumns.DATA + "=?", new String[] {path});
          // If the file still exists after its row is deleted, a row is inserted under
          // secondaryUri and then deleted again under contentUri.
          if (sdFile.file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, path);
            sdFile.contentResolver.insert(sdFile.secondaryUri, values);
            sdFile.contentResolver.delete(sdFile.contentUri, MediaStore.Files.FileColumns.DATA + "=?",
                new String[] {path});
          }
        }
      }
      if (sdFile.file.exists()) {
        if (sdFile.file.isDirectory()) {
          throw new IOException("File exists and is a directory.");
        }
      }
      String path = sdFile.file.getAbsolutePath();
      sdFile.contentResolver.delete(sdFile.contentUri, MediaStore.Files.FileColumns.DATA + "=?", new String[] {path});
      ContentValues values = new ContentValues();
      values.put(MediaStore.Files.FileColumns.DATA, path);
      Uri uri = sdFile.contentResolver.insert(sdFile.contentUri, values);
      if (uri == null) {
        throw new IOException("Internal error.");
      }

      os = sdFile.contentResolver.openOutputStream(uri);

      bos = new BufferedOutputStream(os);
      fis = new FileInputStream(sourcePath);
      bis = new BufferedInputStream(fis);

      byte[] buff = new byte[16 * 1024];
      int len = 0;
      while ((len = bis.read(buff, 0, buff.length)) != -1) {
        bos.write(buff, 0, len);
      }

    } catch (Exception e) {
      e.printStackTrace();
      throw e;

    } finally {

      try {
        if (bis != null)
          bis.close();
      } catch (Throwable t) {
        t.printStackTrace();
      }

      try {
        if (fis != null)
          fis.close();
      } catch (Throwable t) {
        t.printStackTrace();
      }

      try {
        if (bos != null)
          bos.close();
      } catch (Throwable t) {
        t.printStackTrace();
      }
      try {
        if (os != null)
          os.close();
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }

    return;
  }

  public boolean isDocOpened() {
    return mDocOpened;
  }

  public void setDocOpened(boolean opened) {
    mDocOpened = opened;
  }

  /** Set once the saved encoding of a text document was reset. */
  public void setEncodingInited(boolean encodingInited) {
    mEncodingInited = encodingInited;
  }

  /** Called once, after the first layout of the document: the action bar reflects the loaded document. */
  protected void onInitialized() {
    invalidateOptionsMenu();
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public String getEncoding() {
    return encoding;
  }

  public void cancelToast() {
    if(mWriteUIManager != null) {
      mWriteUIManager.cancelToast();
    }
  }

  ExtendedToast mToast;

  /**
   * Replaces any visible toast instead of queuing: the previous one is cancelled before a new
   * short toast is shown, directly on the UI thread or through the handler.
   */
  public void showToastMessage(final String text) {
    if (isUiThread()) {
      if (mToast != null) {
        mToast.toast.cancel();
        mToast = ExtendedToast.makeText(this, text, Toast.LENGTH_SHORT);
        mToast.show();
      } else {
        mToast = ExtendedToast.makeText(this, text, Toast.LENGTH_SHORT);
        mToast.show();
      }
    } else {

      getHandler().post(new Runnable() {

        public void run() {
          if (mToast != null) {
            mToast.toast.cancel();
            mToast = ExtendedToast.makeText(AbstractWriteActivity.this, text,
                Toast.LENGTH_SHORT);
            mToast.show();
          } else {
            mToast = ExtendedToast.makeText(AbstractWriteActivity.this, text,
                Toast.LENGTH_SHORT);
            mToast.show();
          }
        }

      });
    }

  }

  protected boolean dragNDrop;
  private SBeamHelper mSbeamHelper = null;
  protected SBeamModeObserver mSbeamObserver = null;

  public void setDragNDrop(boolean drag) {
    this.dragNDrop = drag;
  }

  /**
   * This method is for checking whether drag'n'drop is enabled or not.
   */
  public boolean isDragNDropEnabled() {
    return true;
  }

  // ----------------------------------------------------------------------------------------------
  //
  // ----------------------------------------------------------------------------------------------
  private boolean mIsFittedZoom;

  public void setFittedZoomStatus(boolean isFittedZoomStatus) {

    mIsFittedZoom = isFittedZoomStatus;
  }

  public boolean isFittedZoom() {

    return mIsFittedZoom;
  }

  // ----------------------------------------------------------------------------------------------
  //
  // ----------------------------------------------------------------------------------------------

  protected void handleFindKey() {
    // A missing or empty search-key does nothing. Otherwise the intent's key is searched,
    // changePage is called with the engine's current page, and the view is invalidated.
    if (mFindKey != null && !mFindKey.isEmpty()) {
        writeInterface.find(getDocId(), mFindKey, false,
            false, 3);
      int page = writeInterface.getCurrentPage(getDocId());
      writeInterface.changePage(getDocId(), page);
      writeView.invalidate();
    }
  }

  public boolean isReadyNativeView() {
    return mReadyNativeView;
  }

  public void setReadyNativeView(boolean mReadyNativeView) {
    this.mReadyNativeView = mReadyNativeView;
  }

  public void setAfterSaveJob(Runnable job) {
    mAfterSaveJob = job;
  }

  /**
   * Size changes are debounced: each call drops any pending MESSAGE_ON_SIZE_CHANGED and schedules
   * it again 400 ms later, so a burst of resizes yields one message. When the window is not normal
   * and the root view now fills the screen, the window state is re-checked first.
   */
  public void onSizeChanged() {

    // check window state for samsung multi-window and split view.
    if (mActivityRootView != null && !SamsungUtils.isNormalWindow()) {

        float[] screenSize = ScreenUtils.getScreenSize(this);

        if (mActivityRootView.getMeasuredWidth() == screenSize[0]
                && mActivityRootView.getMeasuredHeight() == screenSize[1]) {

          View contentView = findViewById(R.id.write_view);
          if (contentView != null) {
            SamsungUtils.checkWindowState(this, contentView);
          }
        }
    }

    mMessageHandler.removeMessages(MESSAGE_ON_SIZE_CHANGED);
    mMessageHandler.sendEmptyMessageDelayed(MESSAGE_ON_SIZE_CHANGED, 400);

  }

  public boolean isUseSingleHandler() {
    return true;
  }

  /**
   * Bound to the main looper, so delayed messages such as the size-change message are handled on
   * the UI thread; MessageCallback is given this activity.
   */
  Handler mMessageHandler = new Handler(Looper.getMainLooper(), new MessageCallback(this));
  protected boolean mSaved;
  protected boolean mIsShowZoomToast;

  public void setShowZoomToastState(boolean flag) {
    mIsShowZoomToast = flag;
  }

  /**
   * Returns false for viewers, true for editors.
   */
  public boolean isEditor() {
    return false;
  }

  public abstract void updatePreferences();

  public void initSoftKeyboardListener() {
    // no need to listen soft keyboard in write
  }

  /**
   * The system low-memory callback runs the same cleanup as a native low-memory report;
   * onTrimMemory only logs.
   */
  @Override
  public void onLowMemory() {
    super.onLowMemory();
    onLowNativeMemory();
    Log.d("PH", "Called onLowMemory()");
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    Log.d("PH", "Called onTrimMemory(" + level + ")");
  }

  public boolean isLowMemory() {
    return mIsLowMemory;
  }

  /**
   * The builder is prepared on the calling thread and the dialog is shown on the UI thread; OK
   * only dismisses it.
   */
  public void showLowMemoryDlg() {

    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getResources().getString(R.string.msg_out_of_memory));
    builder.setPositiveButton(getString(R.string.ok), null);

    runOnUiThread(new Runnable() {

      @Override
      public void run() {

        builder.create().show();
      }
    });
  }

  public boolean isStopDrawingView() {
    return mIsStopDrawingView;
  }

  public ActivityStateChecker getAPILevel() {
    return mAndroidAPILevel11;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    writeView.setContentDrawMode(1);
  }

  @Override
  protected ActionStateController createActionController() {
    return new ActionProvider(mActionbarManager);
  }

  public int getStatus() {
    return mStatus;
  }

  /**
   * Author fallback order: the device name from ScreenUtils, then document info field 0, then
   * Build.MODEL, then the literal "User". The result is written back to the document.
   */
  private void AddAuthor(){
      String author = ScreenUtils.getDeviceName(this);
      if(author.equals("")) {
        author = writeInterface.getDocInfo(getDocId(), 0);
      }

      if (author.isEmpty()) {
        author = Build.MODEL;
      }

      if(author != null && author.equals("")) {
        author = "User";
      }

      writeInterface.setAuthor(getDocId(), author);
  }

  public boolean getShowingKeyboardonShape(){
    return isShowKeyboardonShape;
  }

  public void setShowingKeyboardonShape(boolean isShow){
    isShowKeyboardonShape = isShow;
  }

  private boolean mIsOpenFlag = false;

  public boolean getOpenFlag(){
    return mIsOpenFlag;
  }

  public void setOpenFlag(boolean isOpen){
    mIsOpenFlag = isOpen;
  }

  // --------------------------------------------------------------------------------------------------------------------
  // Password Dialog related methods.
  // --------------------------------------------------------------------------------------------------------------------

  public IDocPassword getPasswordDialog() {
    // Each call returns a new dialog instance.
    return new PasswordDialog(this);
  }

  public boolean isOldPasswordDialogWay() {
    return true;
  }

  /**
   * Does nothing by default; subclasses override it to handle password protected documents.
   */
  public void handleOpenPasswordDocument(WriteDocument doc, String outPasswordStr, int retryCount, String type) {

  }

  /**
   * Override to return true to handle loading progress in a custom way.
   */
  public boolean useCustomProgressDialog() {

    return false;
  }

  public boolean useCaretView() {
    return false;
  }

  public ViewerShapeSelectionHandler createViewerShapeSelectionHandler() {
    return new WriteViewerShapeSelectionHandler(this);
  }

  public Menu getActionbarMenu() {
    return actionBarMenu;
  }

  protected boolean isToggleFullScreenByBackKey() {
    return true;
  }

  // *********************************************************************************************
  // SECTION: External Keyboard Support
  // *********************************************************************************************
  private ArrayList mReceivers;

  private ArrayList mExternalKeyboardListeners;

  ExternalKeyboardState mExternalKeyboardState;

  /**
   * Needs mReceivers from onCreate. It resets the keyboard state, then registers the vendor, USB
   * and Bluetooth sources; each registration goes into mReceivers so onDestroy can undo it.
   */
  protected void prepareExternalKeyboard() {
    mExternalKeyboardState = new ExternalKeyboardState();

    prepareForSamsung();
    prepareUSBKeyboard();
    prepareBluetoothKeyboard();
  }

  /**
   * Looks up vendor-specific Intent constants by reflection. When a platform lacks them, getField
   * throws and that source is skipped. Each receiver notifies only when the combined attached
   * state flips.
   */
  private void prepareForSamsung() {
    try {
      Class<?> intentCls = Class.forName("android.content.Intent");
      Field KEYBOARD_EVENT = intentCls.getField("ACTION_USBHID_KEYBOARD_EVENT");
      Field EXTRA_USB_HID_DEVICE_STATE = intentCls.getField("EXTRA_USB_HID_DEVICE_STATE");
      Field EXTRA_USB_HID_STATE_DETTACHED = intentCls.getField("EXTRA_USB_HID_STATE_DETTACHED");
      Field EXTRA_USB_HID_STATE_ATTACHED = intentCls.getField("EXTRA_USB_HID_STATE_ATTACHED");
      String ACTION_USBHID_KEYBOARD_EVENT = (String) KEYBOARD_EVENT.get(null);
      final String strExtra = (String) EXTRA_USB_HID_DEVICE_STATE.get(null);
      final Integer aAttached = (Integer) EXTRA_USB_HID_STATE_ATTACHED.get(null);
      final Integer aDetached = (Integer) EXTRA_USB_HID_STATE_DETTACHED.get(null);
      BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // A missing extra counts as detached.
          int state = intent.getIntExtra(strExtra, aDetached);
          boolean before = hasAttachedKeyboardDevice();
          if (state == aAttached) {
            mExternalKeyboardState.mUsbKeyboardAttached = true;
          } else if (state == aDetached) {
            mExternalKeyboardState.mUsbKeyboardAttached = false;
          }
          if (before != hasAttachedKeyboardDevice()) {
            notifyHardKeyboardChange();
          }
        }
      };
      AbstractWriteActivity.this.registerReceiver(receiver, new IntentFilter(ACTION_USBHID_KEYBOARD_EVENT));
      mReceivers.add(receiver);
    }
    catch (Exception e) {
    }

    try {
      Class<?> intentCls = Class.forName("android.content.Intent");
      Field DOCK_EVENT = intentCls.getField("ACTION_DOCK_EVENT");
      Field EXTRA_DOCK_STATE = intentCls.getField("EXTRA_DOCK_STATE");
      Field EXTRA_DOCK_STATE_KEYBOARD = intentCls.getField("EXTRA_DOCK_STATE_KEYBOARD");
      Field EXTRA_DOCK_STATE_KEYBOARD_UNDOCKED = intentCls.getField("EXTRA_DOCK_STATE_KEYBOARD_UNDOCKED");
      Field EXTRA_DOCK_STATE_UNDOCKED = intentCls.getField("EXTRA_DOCK_STATE_UNDOCKED");
      String ACTION_DOCK_EVENT = (String) DOCK_EVENT.get(null);
      final String strExtra = (String) EXTRA_DOCK_STATE.get(null);
      final Integer aAttached = (Integer) EXTRA_DOCK_STATE_KEYBOARD.get(null);
      final Integer aDetached = (Integer) EXTRA_DOCK_STATE_KEYBOARD_UNDOCKED.get(null);
      final Integer aDetached2 = (Integer) EXTRA_DOCK_STATE_UNDOCKED.get(null);
      BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // Dock events write the same USB flag, so a docked keyboard and a USB keyboard share one
          // state. A missing extra counts as undocked.
          int state = intent.getIntExtra(strExtra, aDetached2);
          boolean before = hasAttachedKeyboardDevice();
          if (state == aAttached) {
            mExternalKeyboardState.mUsbKeyboardAttached = true;
          } else if (state == aDetached || state == aDetached2) {
            mExternalKeyboardState.mUsbKeyboardAttached = false;
          }
          if (before != hasAttachedKeyboardDevice()) {
            notifyHardKeyboardChange();
          }
        }
      };
      AbstractWriteActivity.this.registerReceiver(receiver, new IntentFilter(ACTION_DOCK_EVENT));
      mReceivers.add(receiver);
    }
    catch (Exception e) {
    }
  }

  /**
   * From API 16, input devices are watched and the current ones scanned. Only the first matching
   * full keyboard is recorded, and only the removal of that device id clears the flag.
   */
  private void prepareUSBKeyboard() {
    if (Build.VERSION.SDK_INT >= 16) {
      final InputManager inputManager = (InputManager) getSystemService(Context.INPUT_SERVICE);
      InputManager.InputDeviceListener listener = new InputManager.InputDeviceListener() {
        @Override
        public void onInputDeviceAdded(int deviceId) {
          if (checkHardKeyboard(inputManager.getInputDevice(deviceId))) {
            boolean before = hasAttachedKeyboardDevice();
            mExternalKeyboardState.mUsbKeyboardAttached = true;
            mExternalKeyboardState.mUsbKeyboardId = deviceId;
            if (before != hasAttachedKeyboardDevice())
              notifyHardKeyboardChange();
          }
        }

        @Override
        public void onInputDeviceRemoved(int deviceId) {
          if (mExternalKeyboardState.mUsbKeyboardAttached && mExternalKeyboardState.mUsbKeyboardId == deviceId) {
            boolean before = hasAttachedKeyboardDevice();
            mExternalKeyboardState.mUsbKeyboardAttached = false;
            if (before != hasAttachedKeyboardDevice())
              notifyHardKeyboardChange();
          }
        }

        @Override
        public void onInputDeviceChanged(int deviceId) {
        }
      };
      inputManager.registerInputDeviceListener(listener, getHandler());
      int[] devices = inputManager.getInputDeviceIds();
      // The initial scan stops at the first qualifying keyboard; the listener registered above
      // covers later changes.
      for (int aDevice : devices) {
        if (checkHardKeyboard(inputManager.getInputDevice(aDevice))) {
          boolean before = hasAttachedKeyboardDevice();
          mExternalKeyboardState.mUsbKeyboardAttached = true;
          mExternalKeyboardState.mUsbKeyboardId = aDevice;
          if (before != hasAttachedKeyboardDevice())
            notifyHardKeyboardChange();
          break;
        }
      }
      mReceivers.add(listener);
    }
  }

  /**
   * Checks once now, then again on every bond-state change and every ACL connect or disconnect
   * broadcast.
   */
  private void prepareBluetoothKeyboard() {
    checkConnectionBluetoothKeyboard();

    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        checkConnectionBluetoothKeyboard();
      }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
     registerReceiver(receiver, filter);
     mReceivers.add(receiver);
  }

  /**
   * When Bluetooth is absent or off, the flag is cleared without notifying. Otherwise the answer
   * arrives later in onServiceConnected, which sets the flag if any connected device is a
   * peripheral with the keyboard bit, and notifies on change.
   */
  final void checkConnectionBluetoothKeyboard() {
    BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    if (mAdapter == null || !mAdapter.isEnabled()) {
      mExternalKeyboardState.mBluetoothKeyboardAttached = false;
    }
    else {
      // profile 4 is the HID input device profile
      mAdapter.getProfileProxy(getApplicationContext(), new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
          List list = proxy.getConnectedDevices();
          int count = list.size();
          boolean before = hasAttachedKeyboardDevice();
          mExternalKeyboardState.mBluetoothKeyboardAttached = false;
          for (int ii = 0; ii < count; ++ii) {
            BluetoothDevice device = (BluetoothDevice) list.get(ii);
            if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL) {
              // The keyboard bit is tested by masking the full device class, so combined classes
              // such as keyboard-plus-pointing also match.
              if ((device.getBluetoothClass().getDeviceClass() & BluetoothClass.Device.PERIPHERAL_KEYBOARD) ==
                  BluetoothClass.Device.PERIPHERAL_KEYBOARD) {
                mExternalKeyboardState.mBluetoothKeyboardAttached = true;
                break;
              }
            }
          }
          if (before != hasAttachedKeyboardDevice()) {
            notifyHardKeyboardChange();
          }
        }

        @Override
        public void onServiceDisconnected(int profile) {

        }
      }, 4);
    }
  }

  /**
   * Does nothing while finishing; otherwise exactly one of the attached or detached notifications
   * is sent.
   */
  final void notifyHardKeyboardChange() {
    if (isFinishing()) {
      return;
    }

    boolean hasKeyboard = hasAttachedKeyboardDevice();
    if (hasKeyboard) {
      notifyHardKeyboardAttached();
    } else {
      notifyHardKeyboardDetached();
    }
  }

  /**
   * Iterates by index and removes cleared references in place, stepping i back so the element that
   * moves into the freed slot is not skipped; the detached variant does the same.
   */
  protected void notifyHardKeyboardAttached() {
    if (mExternalKeyboardListeners != null) {
        for (int i = 0; i < mExternalKeyboardListeners.size(); i++) {
            WeakReference ref = (WeakReference) mExternalKeyboardListeners.get(i);
            ExternalKeyboardConnectionListener item = (ExternalKeyboardConnectionListener) ref.get();
            if(item==null) {
                mExternalKeyboardListeners.remove(i--);
            }else {
                item.onKeyboardAttached(this);
            }
        }
    }
  }

  protected void notifyHardKeyboardDetached() {
    if (mExternalKeyboardListeners != null) {
        for (int i = 0; i < mExternalKeyboardListeners.size(); i++) {
            WeakReference ref = (WeakReference) mExternalKeyboardListeners.get(i);
            ExternalKeyboardConnectionListener item = (ExternalKeyboardConnectionListener) ref.get();
            if (item == null) {
                mExternalKeyboardListeners.remove(i--);
            } else {
                item.onKeyboardDetached(this);
            }
        }
    }
  }

  /**
   * A device qualifies only if it is not virtual, reports the keyboard source bits and has an
   * alphabetic keyboard type; null does not qualify.
   */
  static boolean checkHardKeyboard(InputDevice device) {
    if (device == null)
      return false;

    int sources = device.getSources();
    boolean keyboard = (sources & (InputDevice.SOURCE_KEYBOARD)) == (InputDevice.SOURCE_KEYBOARD);
    boolean fullKeyboard = keyboard
        && device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC;

    if (device.isVirtual() || !fullKeyboard)
        return false;
    return true;
  }

  /**
   * False until prepareExternalKeyboard has created the state object.
   */
  public boolean hasAttachedKeyboardDevice() {
    return mExternalKeyboardState != null ? mExternalKeyboardState.hasExternalKeyboard() : false;
  }

  /**
   * Returns null, logging the exception, when InputDevice has no public isFullKeyboard method.
   */
  private static Method getInputDeviceIsFullKeyboardMethod() {
    Method method = null;
    try {
      method = InputDevice.class.getMethod("isFullKeyboard");
    }
    catch (Exception e) {
      Log.d(TAG, "", e);
    }
    return method;
  }

  public SelectionHandler createSelectionHandler() {
    SelectionHandler selectionHander = new SelectionHandler(this, getWriteView());
    return selectionHander;
  }

  public Drawable getCaretHandlerImage() {
    TypedArray arr = getTheme().obtainStyledAttributes(new int[] {android.R.attr.textSelectHandle});
    Drawable handleDrawable = arr.getDrawable(0);
    return handleDrawable;
  }

  /**
   * @return the inputMethodManager
   */
  public InputMethodManager getInputMethodManager() {
    return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  public ClipboardManager getClipboardManager() {
    return (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
  }

  /**
   * Choosing an encoding stores it, writes it to the session's encoding file when "always" is
   * picked, and reopens the document from rawFilePath with it. Cancelling finishes the activity,
   * and a null encoding does nothing.
   */
  public void showTextEncodingDialog(FileRoBinary fileRoBinary, final WriteDocument document) {
    WriteTextEncodingDialog.show(this, fileRoBinary, false, new WriteTextEncodingDialog.Callback() {

      public void open(String encoding, boolean always) {
        // null if no failure.
        if (encoding != null) {
          setEncoding(encoding);
          DocumentSession session = documentSessionManager.getDocumentSession();
          if (always) {
            WriteMaintainEncodingUtils.writeEncodingFile(session, encoding, "false");
          }
          writeInterface.open(document, (String) session.getAttribute("rawFilePath"), null,
              documentSessionManager.getFileType(), encoding, session.getDirectory() + "/", true);
        }
      }

      public void cancel() {
        finish();
      }
    });
  }

  public void showInvalidHyperlinkMsg(String address) {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getString(R.string.write_mas_invalid_hyperlink_address));
    builder.setPositiveButton(getString(R.string.ok), null);
    builder.create().show();

  }

  /**
   * Sets the document id directly, without the load-state changes of onFilterStarted.
   */
  @Override
  public void onDocumentCreated(int docId) {
    this.docId = docId;

  }
  public void SetActivityHided(boolean isHided) {
    mActivityHided = isHided;
  }

  public boolean isUseAutoFit() {

    return true;
  }

  // Check if the activity is abandoned. An abandoned activity must not show a dialog and must not implement UI change.
  public boolean available() {
    boolean available = true;
    // The destroyed check goes through ActivityStateChecker and is made only from API 17; on older
    // releases only isFinishing is consulted.
    if (Build.VERSION.SDK_INT >= 17) {
      if (isFinishing() || getAPILevel().isActivityDestroyed())
        available = false;
    }
    else {
      if (isFinishing())
        available = false;
    }
    return available;
  }

}
