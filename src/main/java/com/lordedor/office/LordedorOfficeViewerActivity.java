package com.lordedor.office;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lordedor.drm.DRMException;
import com.lordedor.drm.DRMFile;
import com.lordedor.drm.DRMHandler;
import com.tf.base.DebugLog;
import com.tf.common.util.NativeLibraryLoader;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionStateController;
import com.tf.thinkdroid.common.app.Marker;
import com.tf.thinkdroid.common.dialog.ShareImagesDialog;
import com.tf.thinkdroid.common.dialog.ShareOptionsListener;
import com.tf.thinkdroid.common.helper.SBeamHelper;
import com.tf.thinkdroid.common.helper.SBeamModeObserver;
import com.tf.thinkdroid.common.helper.SBeamUrisSetter;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Locale;

import kr.co.lordedor.hancomviewer.viewer.R;

/**
 * Besides being the viewer screen, the activity supplies the current file's URI to the device
 * sharing helper through setSBeamUris.
 */
public class LordedorOfficeViewerActivity extends ActionFrameWorkActivity implements SBeamUrisSetter {
	private static final String TAG = "LordedorViewerActivity";

	/**
	 * Zoom levels in percent offered by the zoom dialog; a chosen index is turned into a scale by
	 * dividing by 100, so index 3 gives 100 and a scale of 1.0.
	 */
	static final int[] ZOOM_VALUES = {25, 50, 75, 100, 200, 300, 400, 500};
	/**
	 * Static, so it is shared by every instance; it is reloaded from the "enable_debug" preference
	 * in each onCreate and then selects the debugger wait dialog and the synchronous open and
	 * close paths.
	 */
	private static boolean ENABLE_DEBUG = false;

	/**
	 * Ids for the managed dialogs; showDialog and removeDialog pass them in and onCreateDialog
	 * builds the matching dialog once per id until it is removed.
	 */
	private static final int DIALOG_PASSWORD = 1;
	private static final int DIALOG_ZOOM = 2;
	private static final int DIALOG_SAVE_AS_PROGRESS = 3;
	private static final int DIALOG_WAIT_FOR_DEBUGGER = 4;
	private static final int DIALOG_INSTALL_PROGRESS = 5;
	private static final int DIALOG_LOADING_DOCUMENT = 6;

	/**
	 * Request codes matched in onActivityResult; the DRM agent check is started with
	 * ACTIVITY_REQUEST_DRM_AGENT_CHECK from setupViews.
	 */
	private static final int ACTIVITY_REQUEST_SAVE_AS = 1;
	private static final int ACTIVITY_REQUEST_DRM_AGENT_CHECK = 2;

	/**
	 * Message codes read by MessageHandler; the two install codes are also sent as progress values
	 * by AsyncFileOpenTask.
	 */
	private static final int MSG_SAVE_AS_START = 1;
	private static final int MSG_SAVE_AS_PROGRESS = 2;
	private static final int MSG_SAVE_AS_DONE = 3;
	private static final int MSG_INSTALL_APPDATA_STARTED = 4;
	private static final int MSG_INSTALL_APPDATA_DONE = 5;

	/**
	 * Activity-level open errors, kept at 100 and above so they do not collide with the engine's
	 * own result codes that updateOpenResult maps to messages.
	 */
	private static final int ERROR_DRM_OPEN_EXCEPTION = 100;
	private static final int ERROR_DRM_OPEN_COUNT_EXCEEDED = 101;
	private static final int ERROR_DRM_PRINT_COUNT_EXCEEDED = 102;
	private static final int ERROR_DRM_LICENSE_EXPIRED  = 103;

	/**
	 * Bundle keys; print puts the document's file name under KEY_DOCUMENT_NAME.
	 */
	public static String KEY_DOCUMENT_NAME = "document_name";
	public static String KEY_DOCUMENT_SESSION = "document_session";

	// UI component
	private RelativeLayout mFrame;
	LinearLayout mFindPanel;
	EditText mFindEditText;
	ImageButton mFindPrevButton;
	ImageButton mFindNextButton;
	ImageButton mFindCancelButton;
	MenuItem mSearchMenuItem;
	SearchView mSearchView;
	SeekBar mSeekBar;
	TextView mCurrentPage;

	private boolean mIsRTL;

	// States
	History mHistory;
	protected String mPath;
	protected String mPathForTitle;
	/**
	 * Decrypted copy of a DRM document made by openDrmFile; closeFile deletes it.
	 */
	private File mTempFile;
	/**
	 * Null until the password dialog's OK is pressed; updateOpenResult shows the password dialog
	 * only while this is still null, so a second password failure becomes an error message
	 * instead.
	 */
	String mPassword;
	/**
	 * -1 means no start position; it is only filled from an "offset" int extra when the URI has
	 * the file scheme.
	 */
	int mInitialPositionFromIntent;
	/**
	 * Cleared when the document comes from a non-file URI and was copied into a temporary file;
	 * the add-bookmark menu item and action need it set.
	 */
	boolean mIsLocalFile;
	/**
	 * Set once the open engine has been handed to the next instance in
	 * onRetainNonConfigurationInstance, so onDestroy must not record history or close the file.
	 */
	boolean mEngineRetained;
	/**
	 * Tracks the top and bottom panels, which are toggled as a pair; the back key hides them when
	 * this is set.
	 */
	boolean mIsPanelVisible;

	// hwpviewer member variables
	public static final int REQUEST_ERROR_ACTIVITY = 0x1001;
	/**
	 * Single toast reused by every warning and seek message; each new toast cancels the previous
	 * one first, and pause, stop and destroy cancel it.
	 */
	private Toast mWarningToast;
	/**
	 * Set when the launch intent's action is the preview action; it switches the menu to the
	 * attach-only layout.
	 */
	private boolean mIsPreviewMode;
	/**
	 * MIME type handed to the sharing helper created in onCreate.
	 */
	private static final String TFM_MIMETYPE_FOR_SBEAM = "text/DirectSharePolarisViewer";

	/**
	 * Created by ScreenUtils in onCreate.
	 */
	PowerManager.WakeLock mWakeLock;
	/**
	 * Held in a field because SharedPreferences keeps registered listeners only weakly; without
	 * this reference the listener could be collected and stop firing.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener;
	
	/**
	 * Offsets for the seek percentage toast, computed in setupToasts before any toast is shown.
	 */
	private int mPageToastXoffset;
    private int mPageToastYoffset;

	/**
	 * Window features are requested before setContentView, which the platform requires; the
	 * content layout is inflated once into mFrame and set before super.onCreate runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intialize state
		mHistory = null;
		// Fresh state: no path, no password, no start position, the document assumed local until a
		// content URI is copied, and no retained engine.
		mPath = null;
		mPathForTitle = null;
		mTempFile = null;
		mPassword = null;
		mInitialPositionFromIntent = -1;
		mIsLocalFile = true;
		mEngineRetained = false;
		mIsPanelVisible = false;
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		// The root frame is kept so back handling can hand focus back to it and the optional
		// activity listener can be given it as its content view.
		mFrame = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.lordedor_viewer, null, true);
		
		// The action bar is used only on API 14 and later when the build config enables it, with
		// home and up hidden; otherwise the window has no title at all.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && getResources().getBoolean(R.bool.build_config_enable_actionbar)){
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
			setContentView(mFrame);
			getActionBar().setDisplayShowHomeEnabled(false);
			getActionBar().setDisplayHomeAsUpEnabled(false);
		
		} else {
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			setContentView(mFrame);
		}
		super.onCreate(savedInstanceState);

		if (Constants.DEBUG) {
			Log.d(TAG, "onCreate");
		}

		// The right-to-left flag later reverses the seek bar mapping, the page counter and the
		// zoom labels.
		mIsRTL = LayoutDirectionUtil.isRtl(this);
		
		// An optional listener class is named by a string resource; an empty string means none. It
		// is created by reflection through its no-argument constructor, and on the three caught
		// failures the field stays null so every hook below and in the lifecycle methods is
		// skipped.
		String strHncActivityListener = getString(R.string.build_config_activity_listener);
		if (strHncActivityListener.equals("") == false) {
			try {
				mHncActivityListener = (IHncActivityListener) Class.forName(strHncActivityListener)
						.newInstance();
			} catch (InstantiationException e) {
				if (Constants.DEBUG)
					e.printStackTrace();
			} catch (IllegalAccessException e) {
				if (Constants.DEBUG)
					e.printStackTrace();
			} catch (ClassNotFoundException e) {
				if (Constants.DEBUG)
					e.printStackTrace();
			}
			// The listener gets the activity and the root frame before its own onCreate, so it can
			// work with the views from the start.
			if (mHncActivityListener != null) {
				mHncActivityListener.setActivity(this);
				mHncActivityListener.setContentView(mFrame);
				mHncActivityListener.onCreate();
			}
		}
		
		// Setup Viewer
		mWakeLock = ScreenUtils.createWakeLock(this);

		mIsPreviewMode = getPreviewMode();
		// The anonymous listener only forwards to onPreferenceChanged, so subclasses override that
		// method rather than re-registering.
		mPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
					String key) {
				onPreferenceChanged(sharedPreferences, key);
			}
		};
		SharedPreferences tempPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		tempPrefs.registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);
		// Read after the listener is registered; the value decides the branch just below.
		ENABLE_DEBUG = tempPrefs.getBoolean("enable_debug", false);
		setupToasts();

		// In debug mode the views are not built here: waitForDebugger shows a dialog whose
		// dismissal calls setupViews.
		if (ENABLE_DEBUG) {
			waitForDebugger();
		} else {
			setupViews();
		}
		
		setRearCallback();
		
		// Only on devices the device-model check selects are the sharing helper and its observer
		// created; onResume and onPause touch them under the same check, so both stay null
		// elsewhere.
		if (DeviceModels.isSamsung()) {
			mSbeamHelper = new SBeamHelper(this, TFM_MIMETYPE_FOR_SBEAM);
			mSbeamObserver = new SBeamModeObserver(new Handler(), this);
		}
		
      	// Every layout change of the decor view is forwarded to the optional activity listener.
      	getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if(mHncActivityListener!=null){
					mHncActivityListener.onLayoutChange();
				}
			}
		});
	}

	/**
	 * Stay null on devices the device-model check in onCreate does not select.
	 */
	private SBeamHelper mSbeamHelper = null;
	private SBeamModeObserver mSbeamObserver = null;

	/**
	 * Wraps mPath in a one-element file URI array for the sharing helper; it is called from
	 * openFile after the path is resolved, and the missing-file toast does not stop the URI from
	 * being set.
	 */
	@Override
	public void setSBeamUris() {
		if (mSbeamHelper != null) {
			File file = new File(mPath);
			if (!file.exists()) {
				Toast.makeText(this, "File doesn't exist. Please change proper file path ;-)",
						5000).show();
			}
			Uri[] uris = new Uri[] {Uri.fromFile(file)};
			mSbeamHelper.setBeamUris(uris, this);
		} else {
			Log.d(TAG, "setSBeamUris : mSbeamHelper null ");
		}
	}

	/**
	 * After creation, an intent carried in EXTRA_INTENT is started 500 ms later, but only if
	 * prepareForwardedIntent accepts it; nothing is forwarded when extras are absent.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Forward a redirect intent, if any
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Intent redirect = (Intent) extras.get(Intent.EXTRA_INTENT);
			if (redirect != null && prepareForwardedIntent(redirect)) {
				new Handler().postDelayed(new Runnable() {					
					@Override
					public void run() {
						startActivity(redirect);				
					}
				}, 500);
			}
		}
	}
	
	
	/**
	 * Drops URI permission grants from an intent handed in by the caller and
	 * tells whether it resolves to an exported activity.
	 */
	private boolean prepareForwardedIntent(Intent intent) {
		// Clears the read, write, persistable and prefix grant bits with an AND against their
		// complement, so an intent with flags 0x1|0x40 keeps neither bit while any unrelated flag
		// survives; the intent is changed in place.
		intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
				| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
		// With flags 0, resolveActivity gives null when no activity handles the intent, and the
		// check then requires the chosen activity to be exported.
		ResolveInfo resolved = getPackageManager().resolveActivity(intent, 0);
		return resolved != null && resolved.activityInfo != null && resolved.activityInfo.exported;
	}

	/**
	 * Registers a rear callback on the window through reflection, where the platform provides one.
	 */
	public void setRearCallback(){
		// Gated by a build flag; both the nested callback class and the setter are looked up by
		// name, and any exception, such as the class not existing on the running platform, is
		// swallowed, leaving no callback registered.
		if (getResources().getBoolean(R.bool.build_config_enable_rearcallback)) {
		    try {

		        Class classWindow = Class.forName( "android.view.Window" );
		        Class classRearCallback = Class.forName( "android.view.Window$RearCallback" );

		        Object oCallback = createCallbackInstance( classRearCallback );
		        Method methodSetRearCallback = classWindow.getMethod( "setRearCallback", new Class[] { classRearCallback } );

		        methodSetRearCallback.invoke( getWindow(), oCallback );
		    } catch ( Exception e ) { } 
		}
		}
	
	/**
	 * Creates a proxy implementing the given callback interface.
	 * @param classRearCallback
	 * @return
	 */
	public Object createCallbackInstance( Class classRearCallback ) {
	    // Whatever method is called on the proxy, its first argument is treated as a touch event
	    // and replayed through dispatchTouchEvent, and null is returned.
	    InvocationHandler oHandler = new InvocationHandler() {
	        @Override
	        public Object invoke( Object oProxy, Method oMethod, Object[] oArgs ) { 
	            dispatchTouchEvent((MotionEvent)oArgs[0]);
	            return null;
	        }
	        
	    };

	    // The proxy is created in the callback interface's own class loader and implements only
	    // that interface.
	    return Proxy.newProxyInstance( classRearCallback.getClassLoader(), new Class<?>[] { classRearCallback }, oHandler );
	    }	
	
	/**
	 * True only for an intent whose action string equals the preview action; a null intent or
	 * action gives false.
	 */
	public boolean getPreviewMode() {
		Intent intent = getIntent();
		if (intent != null) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("com.tf.intent.action.PREVIEW")) {
					return true;
				}
			}
		}
		return false;
	}

	private void setupToasts() {
      // Default offset is 10 dp; without an action bar, low, medium and high densities use fixed
      // pixel values of 24, 32 and 48, and any other density keeps the 10 dp value, e.g. 20 px at
      // a density of 2.
      int yOffset = ScreenUtils.dpToPx(this, 10);
        if (getActionBar() == null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(displayMetrics);
            switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                yOffset = 24;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                yOffset = 32;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                yOffset = 48;
                break;
            }
        }
        mPageToastXoffset = ScreenUtils.dpToPx(this, 10);
        mPageToastYoffset = yOffset;
	}

	/**
	 * Runs once per activity, from onCreate or from the debugger dialog's dismissal; the native
	 * libraries are loaded first, either a custom one named by a resource with "-18" appended or
	 * the two versioned defaults.
	 */
	final void setupViews() {
		// Load Skia library
		final String customSkiaLibName = getString(R.string.build_config_custom_skia_lib);
		if (!customSkiaLibName.isEmpty()) {
			System.loadLibrary(customSkiaLibName + "-18");
		} else {
			NativeLibraryLoader.loadVersionedLibrary("skia_tf", true);
			NativeLibraryLoader.loadVersionedLibrary("hancomgraphics-tf", true);
		}

		// The engine view exists before either branch below, since both the restore path and the
		// open path use it.
		mLordedorOfficeView = new LordedorOfficeEngineView(this);
		mLordedorOfficeView.setOnSingleTapListener(new LordedorOfficeEngineView.OnSingleTapListener() {			
			@Override
			public boolean onSingleTab(MotionEvent e) {
				// A tap that stops a fling does not toggle the bars.
				boolean isEndOfFling = !mLordedorOfficeView.isFlingStopped();
				// When the bars are not pinned, a tap toggles them only when isFlingStopped
				// returns false; with the action bar always shown, a tap only leaves full screen.
				// Either way the tap is consumed.
				if (!fullScreener.alwaysShowActionBar) {
					if(isEndOfFling) {
						fullScreener.toggle2();
					}
				} else {					
					fullScreener.requestFullScreen2(false);
				}				
				return true;
			}
		});
		// Every scroll or page change moves the seek bar to match.
		mLordedorOfficeView.setOnPositionChangeListener(new LordedorOfficeEngineView.OnPositionChangeListener() {
			@Override
			public void onPositionChanged(LordedorOfficeEngineView view) {
				updateSeekBar();
			}
		});
		
		// Key events reaching the engine view are routed to the activity's own onKeyDown and
		// onKeyUp; any other action is left unhandled.
		mLordedorOfficeView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					return LordedorOfficeViewerActivity.this.onKeyDown(keyCode, event);
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					return LordedorOfficeViewerActivity.this.onKeyUp(keyCode, event);
				}
				return false;
			}
		});
		
		// Holds the KeepedInfo returned by the previous instance's
		// onRetainNonConfigurationInstance; it is null on a fresh start and when the previous
		// instance had no open document.
		final Object lordeDorFileEngineInstance = getLastNonConfigurationInstance();
		if (lordeDorFileEngineInstance == null) {
			// Start entire open file
			mHistory = new History(this);
			mHistory.open();
			// With DRM enabled the agent activity runs first and the open only starts from
			// onActivityResult after a login; without an installed agent the activity shows a
			// toast and finishes.
			if (getResources().getBoolean(R.bool.build_config_enable_drm)) {
				DRMHandler drmHandler = getDrmHandler();
				if (drmHandler != null && drmHandler.isAgentInstalled(this)) {
					drmHandler.runAgent(this, ACTIVITY_REQUEST_DRM_AGENT_CHECK);
				} else {
					showToast(R.string.lordedor_viewer_drm_agent_not_installed,
							Toast.LENGTH_SHORT);
					finish();
				}
			} else {
				// The loading dialog is shown before the open starts so the install progress
				// callbacks can change its message.
				showDialog(DIALOG_LOADING_DOCUMENT);
				startOpenFile();
			}
		} else {
			if (Constants.DEBUG) {
				Log.d(TAG, "use keeped info\n");
			}
			// Restore path: the engine moves into the new view and mResult is forced to 0 so the
			// lifecycle methods treat the document as open, then the view is added to the layout
			// and the title set, with no reopen.
			final KeepedInfo infoRestored = (KeepedInfo) lordeDorFileEngineInstance;
			mLordedorOfficeView.restoreEngine((LordedorOfficeEngine) infoRestored.engine);
			mHistory = infoRestored.history;
			mPath = infoRestored.path;
			mPathForTitle = infoRestored.title;
			mIsLocalFile = infoRestored.isLocalFile;
			mResult = 0;
			updateContentView();
			updateTitle();
		}

		setupFindPanel();

		// A max of 100000 gives fine steps; progress is the view position scaled by this max, and
		// releasing the thumb maps it back to a page.
		mSeekBar = (SeekBar) findViewById(R.id.lordedor_viewer_seekbar);
		mSeekBar.setMax(100000);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// -1 means the thumb has not moved since the current touch began, so a plain tap on
			// the bar does not change the page.
			private int mProgress = -1;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mProgress = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mProgress = -1;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			    // The page is the progress fraction times the page count, truncated: with 40 pages
			    // and progress 25000 of 100000 it is page 10, and right-to-left uses the remaining
			    // fraction, giving page 30.
			    if (mProgress != -1) {
    				if (mIsRTL) {
                        mLordedorOfficeView.setCurrentPage((int) ((seekBar.getMax() - mProgress) / (float) seekBar.getMax() * mLordedorOfficeView.getNumberOfPages()));
    				} else {
                        mLordedorOfficeView.setCurrentPage((int) (mProgress / (float) seekBar.getMax() * mLordedorOfficeView.getNumberOfPages()));
    				}
                    showSeekToast();
			    }
			    // The page counter is refreshed after every release, moved or not, and the
			    // progress is reset for the next touch.
			    updateCurrentPageText();
				mProgress = -1;
			}

			// The percentage is progress over max times 100, truncated, so 33333 shows 33, placed
			// at the bottom centre with the offsets from setupToasts.
			private void showSeekToast() {
			    if (mProgress != -1) {
	                if (mWarningToast != null) {
	                    mWarningToast.cancel();
	                }
	                int progress = mProgress;

	                mWarningToast = Toast.makeText(LordedorOfficeViewerActivity.this, "",
	                        Toast.LENGTH_SHORT);

	                String percentage = getString(R.string.percentage, Integer.valueOf((int) (progress / (float) mSeekBar.getMax() * 100)));
	                mWarningToast.setText(percentage);
	                mWarningToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, mPageToastXoffset, mPageToastYoffset);
	                mWarningToast.show();
			    }
            }
		});

		mCurrentPage = (TextView) findViewById(R.id.lordedor_viewer_current_page);
	}
	
	/**
	 * Set to null by closeFile, which is why many methods below check it before use.
	 */
	LordedorOfficeEngineView mLordedorOfficeView;
	private IHncActivityListener mHncActivityListener = null;
    private boolean mIsFinishViewPagination = false;
	/**
	 * Reports the flag set in onPause and cleared in onResume.
	 */
	public boolean isOnPause(){
		return isPauseState;
	}

    protected boolean isPauseState = false;
    
	/**
	 * The optional activity listener sees every key event first and consumes it by returning true.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mHncActivityListener != null) {
			if (mHncActivityListener.dispatchKeyEvent(event)) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

    /**
     * Returns the view of the first menu item that is both visible and enabled, made focusable so
     * keyboard focus can land on it. When no item qualifies the id stays -1, which findViewById
     * treats as no id and answers with null. If the item view sits in a FrameLayout, the enclosing
     * LinearLayout is returned when there is one, otherwise the FrameLayout.
     */
    public View getFirstVisiableMenuItemInActionBar() {
        int rxId = -1;
        for (int i = 0; i < this.menu.size(); i++) {
            MenuItem mi = this.menu.getItem(i);

            if (mi.isVisible() && mi.isEnabled()) {
                rxId = mi.getItemId();
                break;
            }
        }

        View v = this.findViewById(rxId);
        if (v != null) {
            ViewParent p = v.getParent();

            if (p instanceof FrameLayout) {
                v = (ViewGroup) p.getParent();
                if (!(v instanceof LinearLayout)) {
                    v = (View) p;
                }
            }
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
        }

        return v;
    }

	/**
	 * Every key goes to the engine view first, whatever happens after. Tab and Alt chords leave
	 * full screen, and Alt+A moves focus to the first usable action bar item. Enter is always
	 * consumed and toggles the bars only when isFlingStopped returns false, the find panel is
	 * hidden and the search action view exists but is collapsed; any other key falls through to
	 * the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		mLordedorOfficeView.onKeyDown(keyCode, event);

	    if (keyCode == KeyEvent.KEYCODE_TAB) {
	        fullScreener.requestFullScreen2(false);
	        fullScreener.requestFullScreen2(false);
	        
	    }
        if (event.isAltPressed()) {
            fullScreener.requestFullScreen2(false);
            fullScreener.requestFullScreen2(false);

            if (event.getKeyCode() == KeyEvent.KEYCODE_A) {
                View v = this.getFirstVisiableMenuItemInActionBar();
                if (v != null) {
                    v.requestFocus();
                }
            }
        }
		if(keyCode == KeyEvent.KEYCODE_ENTER) {
			if(!mLordedorOfficeView.isFlingStopped() && !isFindPanelVisible()
					&& mSearchMenuItem != null && !mSearchMenuItem.isActionViewExpanded()) {
				fullScreener.toggle2();
			}
		} else if (event != null) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (Constants.DEBUG) {
			Log.d(TAG, "onStart");
		}
	}
		

	@Override
	public void onRestart() {
		super.onRestart();
		if (Constants.DEBUG) {
			Log.d(TAG, "onRestart");
		}
	}


	/**
	 * The pause flag is cleared before the listener and the base class run. With a document open,
	 * the loading and pagination dialogs are dismissed here, which covers an open that finished
	 * while paused; the field is cleared so the install callbacks stop touching a removed dialog.
	 */
	@Override
	public void onResume() {
		isPauseState = false;
		if (mHncActivityListener != null) {
			mHncActivityListener.onResume();
		}
		super.onResume();
		
		if(mResult ==0){
			removeDialog(DIALOG_LOADING_DOCUMENT);
			mLoadingProgressDialog = null;
			if(mLordedorOfficeView != null){
				mLordedorOfficeView.dismissPaginationDialog();
			}
		}
		
		if (Constants.DEBUG) {
			Log.d(TAG, "onResume");
		}

		// The observer is registered for the visible period, and if the helper's stored enabled
		// state no longer matches the live setting, a change is forced so the two agree.
		if (DeviceModels.isSamsung()) {
			mSbeamObserver.register();
			if (mSbeamHelper.sbeamEnabled != mSbeamHelper.isSBeamOn()) {
				mSbeamObserver.onChange(true);
			}
		}
		

		
		// Full system UI visibility is restored on every resume.
		Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }		
	}

	/**
	 * Mirrors onResume: pause flag set, toast cancelled, listener notified, and the sharing
	 * observer unregistered under the same device check.
	 */
	@Override
	public void onPause() {
		isPauseState = true;
		cancelToast();
		if (mHncActivityListener != null) {
			mHncActivityListener.onPause();
		}
		super.onPause();
		if (Constants.DEBUG) {
			Log.d(TAG, "onPause");
		}
		if (DeviceModels.isSamsung()) {
			mSbeamObserver.unregister();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		cancelToast();
		if (Constants.DEBUG) {
			Log.d(TAG, "onStop");
		}
	}

	/**
	 * The thumbnail is saved first, while the view still holds an open document. A still-running
	 * open task is cancelled with interruption. Unless the engine was handed to a new instance,
	 * the view position is stored in history for an open document and the close is started;
	 * closeFile later sets the view, path and history to null.
	 */
	@Override
	public void onDestroy() {
		cancelToast();
		if (mHncActivityListener != null) {
			mHncActivityListener.onDestroy();
		}
		if (mResult == 0 && getResources().getBoolean(R.bool.build_config_enable_tf_thumbnail)) {
			saveSeltatecThumbnail();
		}

		if(mFileOpenTask !=null && mFileOpenTask.getStatus() == AsyncTask.Status.RUNNING){
			mFileOpenTask.cancel(true);
			mFileOpenTask = null;
		}
		
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(mPreferenceChangeListener);
		mPreferenceChangeListener = null;

		if (!mEngineRetained) {
			if (mResult == 0) {
				float pos = mLordedorOfficeView.getPosition();
				mHistory.addFilePosition(mPath, pos);
			}
			startCloseFile();			
		}
		if (mDialog != null) {
			mDialog = null;
		}
		super.onDestroy();
		
		if (Constants.DEBUG) {
			Log.d(TAG, "onDestroy");
		}
	}

	/**
	 * Carries the engine and the document state from one activity instance to the next across a
	 * configuration change.
	 */
	class KeepedInfo {
		Object engine;
		History history;
		String path;
		String title;
		boolean isLocalFile;
	}

	/**
	 * Only an open document (mResult 0) is handed over, and mEngineRetained then keeps onDestroy
	 * from closing it; otherwise null is returned and the next instance opens the file from
	 * scratch.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		if (Constants.DEBUG) {
			Log.d(TAG, "onRetainNonConfigurationInstance");
		}

		KeepedInfo keeped = null;
		if (mResult == 0) {
			keeped = new KeepedInfo();
			keeped.engine = mLordedorOfficeView.keepEngine();
			keeped.history = mHistory;
			keeped.title = mPathForTitle;
			keeped.path = mPath;
			keeped.isLocalFile = mIsLocalFile;
			mEngineRetained = true;
		}
		return keeped;
	}

	/**
	 * 1 until an open completes; 0 means a document is open, any other value is the failing engine
	 * or DRM code.
	 */
	int mResult = 1;

	
	/**
	 * In debug mode the open runs on the main thread after a short delay; otherwise it is queued
	 * on AsyncTask's serial executor.
	 */
	protected void startOpenFile(){
		if(ENABLE_DEBUG){
			syncOpenFile();
		} else {
			asyncOpenFile();
		}
	}
	
	/**
	 * In debug mode, closing runs on the calling thread; otherwise on the serial background
	 * executor, after any open still running there.
	 */
	protected void startCloseFile(){
		if(ENABLE_DEBUG){
			closeFile();
		} else {
			asyncCloseFile();
		}
	}
	

	/**
	 * Runs openFile in the background and delivers its result code to the main thread; progress
	 * values are the install message codes, not percentages.
	 */
	protected class AsyncFileOpenTask extends AsyncTask<Void, Integer, Integer>{

		public AsyncFileOpenTask() {
			super();
		}
		

		/**
		 * Exposes the protected publishProgress to openFile, which only holds the task object.
		 */
		public void sendMessage(int key) {
			publishProgress(key);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return openFile(this);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values[0] == MSG_INSTALL_APPDATA_STARTED) {
				onInstallAppDataStart();
			} else if (values[0] == MSG_INSTALL_APPDATA_DONE) {
				onInstallAppDataDone();
			}
		}
		
		/**
		 * A null result keeps the current mResult. Since AsyncTask calls onCancelled instead of
		 * this for a cancelled task, a cancelled open never reaches updateOpenResult.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			mResult = result == null ? mResult : result;
			updateOpenResult();
		}
	}
	

	AsyncTask mFileOpenTask = null;
	/**
	 * executeOnExecutor returns the task itself, kept so onDestroy, the back key and the loading
	 * dialog's dismissal can check its status or cancel it.
	 */
	protected void asyncOpenFile(){
		mFileOpenTask = new AsyncFileOpenTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
	
	AsyncTask mFileCloseTask = null;
	protected void asyncCloseFile(){
		// Pagination runs on the same executor; it is cancelled first so the close need not wait
		// for every page.
		if (mLordedorOfficeView != null && mLordedorOfficeView.mPaginateTask != null) {
			mLordedorOfficeView.mPaginateTask.cancel(false);
		}
		// The close is a plain Runnable on the serial executor, so it runs in turn after every
		// task already submitted there.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			
			@Override
			public void run() {
				closeFile();					
			}
		});
	}
	
	
	final Handler mHandler = new Handler();
	/**
	 * Shows the loading dialog and runs openFile on the main thread 200 ms later; with a null task
	 * there are no progress messages and no cancellation checks.
	 */
	protected void syncOpenFile(){
		showDialog(DIALOG_LOADING_DOCUMENT);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mResult = openFile(null);
				updateOpenResult();
			}
		}, 200);
	}
	
	/**
	 * The engine's JNI library is loaded before the dialog; views are built only when the dialog
	 * is dismissed.
	 */
	protected void waitForDebugger(){
		LordedorOfficeEngine.loadJni();
		showDialog(DIALOG_WAIT_FOR_DEBUGGER);
	}
	
	/**
	 * result starts at 1, so every early return on cancellation reports failure code 1. The path
	 * is resolved only while mPath is null, which lets a retry after the password dialog reuse the
	 * already copied or decoded file. The steps run in order: app data install check, engine
	 * start, intent parsing, then the actual open.
	 */
	protected int openFile(AsyncFileOpenTask task){
		int result = 1;
		Resources resources = getResources();
		File internalStorage = getFilesDir();
		if (mPath == null) {
			try {
				if(task != null && task.isCancelled()){
					return result;
				}
				// The timestamp resource is read to decide whether app data must be installed; it
				// is closed and reopened before installing so the install gets a stream from the
				// resource's start.
				InputStream appdataTimestamp = resources.openRawResource(R.raw.hancomviewer_timestamp);				
				if (LordedorOfficeEngine.needAppDataUpdate(appdataTimestamp,
						internalStorage)) {
					if (task != null) {
						// On the async path this switches the loading dialog's message to the
						// install text and back again afterwards.
						task.sendMessage(MSG_INSTALL_APPDATA_STARTED);
					}						

					if (Constants.DEBUG) {
						Log.d(TAG, "install app data");
					}

					appdataTimestamp.close();

					final InputStream assetManager = null;
					appdataTimestamp = resources.openRawResource(R.raw.hancomviewer_timestamp);
					LordedorOfficeEngine.installAppData(this, assetManager,
							appdataTimestamp, internalStorage);
					if (task != null) {
						task.sendMessage(MSG_INSTALL_APPDATA_DONE);
					}						
				}
				// Closes whichever timestamp stream is current: the first one, or the reopened one
				// after an install.
				appdataTimestamp.close();
				
				if(task != null && task.isCancelled()){
					return result;
				}
				
				LordedorOfficeEngine.start(internalStorage);
				
				if (task != null && task.isCancelled()) {
					return result;
				}	
				
				// Parse Intent
				final Intent intent = getIntent();
				final Uri uri = intent.getData();
				if (uri != null) {
					if (uri.getScheme().equals("file") == false) {
						final File dirTemp = new File(internalStorage, "hnc/tmp");
						final String prefix = uri.toString().replace('/', '.') + "-";
						final File filetmp = File.createTempFile(prefix, getSuffix(), dirTemp);
						final InputStream in = getContentResolver().openInputStream(uri);
						final OutputStream out = new FileOutputStream(filetmp);
						final byte[] buf = new byte[8192];
						// Copies in 8 KB chunks until read returns 0 or -1; a cancellation between
						// chunks closes both streams and returns failure code 1.
						int len = in.read(buf);
						while (len > 0) {
							if (task != null && task.isCancelled()) {
								in.close();
								out.close();
								return result;
							}
							out.write(buf, 0, len);
							len = in.read(buf);
						}
						in.close();
						out.close();
						// A copied document has no file name to show, so the title falls back to
						// the app name, and it is marked non-local.
						mPathForTitle = null;
						mPath = filetmp.getAbsolutePath();
						mIsLocalFile = false;
					} else {
						// For a file URI the path is used directly, the title is its last segment,
						// and an "offset" extra may give the start position.
						mPath = uri.getPath();
						mPathForTitle = new File(mPath).getName();
						if (intent.hasExtra("offset")) {
							mInitialPositionFromIntent = intent.getIntExtra(
									"offset", -1 /* defaultValue */);
						}
					}
				}
				
			} catch (IOException e) {
				Log.w(TAG, "openFile", e);
				if (Constants.DEBUG) {
					Log.d(TAG, Log.getStackTraceString(e));
				}
			} catch (Exception e) {
				if (Constants.DEBUG) {
					Log.d(TAG, "openFile: " + Log.getStackTraceString(e));
				}
			}
		}
		
		// The sharing URIs are set only after the path has been resolved.
		if (DeviceModels.isSamsung()) {
			setSBeamUris();
		}
		
		// A cancelled task skips the open and keeps result 1; with DRM enabled the DRM path may
		// first decrypt the file.
		if (task == null || !task.isCancelled()) {
			// Open File
			if (getResources().getBoolean(R.bool.build_config_enable_drm)) {
				result = openDrmFile(task);
			} else {
				result = mLordedorOfficeView.open(mPath, mPassword);
			}
		}
		return result;
	}
	
	/**
	 * Runs on the serial executor in normal mode. The order is history, view close, view destroy,
	 * engine finish, then the fields are nulled; the return value is always 0, and a failed
	 * temp-file delete is ignored.
	 */
	final int closeFile() {
		mHistory.close();
		mLordedorOfficeView.close();
		mLordedorOfficeView.destroy();
		LordedorOfficeEngine.finish();
		mLordedorOfficeView = null;					
		mPath = null;
		mHistory = null;
		// Deletes the decrypted DRM copy, if any; mLordedorOfficeView and mPath are null afterwards.
		if (mTempFile != null) {
			try {
				mTempFile.delete();
			} catch (Exception e) {
			}
		}
		return 0;
	}

	/**
	 * mDialog is the last AlertDialog built in onCreateDialog (password, zoom or debugger);
	 * onBackPressed and the password text watcher use it.
	 */
	AlertDialog mDialog;
	ProgressDialog mSaveAsProgressDialog;
	SaveAsThread mSaveAsThread;
	ProgressDialog mLoadingProgressDialog;
	
	/**
	 * For a DRM file with a logged-in user the file is decrypted into a temp file and mPath is
	 * switched to that copy's canonical path; the open count is decreased after decryption. A
	 * DRMException returns ERROR_DRM_OPEN_EXCEPTION without opening; a non-DRM file, or no login,
	 * is opened as it is.
	 */
	protected int openDrmFile(AsyncFileOpenTask task) {
		DRMHandler drmHandler = getDrmHandler();
		if (drmHandler.isDRMFile(mPath) && drmHandler.isLoggedIn()) {	

			try {
				DRMFile drmFile = drmHandler.createDRMFile(mPath);
				File internalStorage = getFilesDir();
				final File dirTemp = new File(internalStorage, "hnc/tmp");
				// The prefix is the source path with '/' turned into '.', and the suffix keeps the
				// extension, so "/sdcard/a.hwp" gives prefix ".sdcard.a.hwp-" and suffix ".hwp".
				final String prefix = mPath.replace('/', '.') + "-";
				mTempFile = File.createTempFile(prefix, getSuffix(mPath), dirTemp);
				mPath = mTempFile.getCanonicalPath();
				drmFile.decryptTo(mPath);
				drmFile.decreaseOpenCount();

			} catch (DRMException e) {
				if (Constants.DEBUG) {
					e.printStackTrace();
					Log.d(TAG, "DRM open exception: " + e);
				}
				return ERROR_DRM_OPEN_EXCEPTION;
			} catch (IOException e) {
				if (Constants.DEBUG)
					e.printStackTrace();
			}
		}
		return mLordedorOfficeView.open(mPath, mPassword);
	}

	protected void updateOpenResult() {
		// Engine result codes: 0 means success, 11 means a password is needed
		if (mResult == 0) {
			updateContentView();	
			updateTitle();
			onOpenFile();
		} else {
			if (Constants.DEBUG) {
				Log.d(TAG, "error code: " + mResult);
			}			
			// A first password request shows the dialog with OK disabled until text is typed;
			// because mPassword is set after that, a second code 11 falls to the error branch and
			// the wrong-password message.
			if (mPassword == null && mResult == 11) {
				showDialog(DIALOG_PASSWORD);	
				if(mDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null){
					mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				}
			} else {
				// Removing the loading dialog fires its dismiss listener, which, with mResult
				// neither 0 nor 11, cancels the open task and calls finish.
				removeDialog(DIALOG_LOADING_DOCUMENT);
				mLoadingProgressDialog = null;
				if(mLordedorOfficeView != null){
					mLordedorOfficeView.dismissPaginationDialog();
				}

				// The message is the generic cannot-open text followed by the specific text, so
				// code 2 gives the generic text plus the file-not-found text. Codes 6 and 11 share
				// a message, as do 9 and 10; any unlisted code drops the generic part and depends
				// on the file's header.
				String msg = getResources().getString(R.string.lordedor_viewer_cant_open_file);
				int msgRes = 0;
				if (mResult == 2) {
					msgRes = R.string.lordedor_viewer_file_not_found;
				} else if (mResult == 3) {
					msgRes = R.string.lordedor_viewer_read_error;
				} else if (mResult == 4) {
					msgRes = R.string.lordedor_viewer_unknown_format;
				} else if (mResult == 6) {
					msgRes = R.string.lordedor_viewer_wrong_password;
				} else if (mResult == 8) {
					msgRes = R.string.lordedor_viewer_has_digital_signature;
				} else if (mResult == 9) {
					msgRes = R.string.lordedor_viewer_has_drm;
				} else if (mResult == 10) {
					msgRes = R.string.lordedor_viewer_has_drm;
				} else if (mResult == 11) {
					msgRes = R.string.lordedor_viewer_wrong_password;
				} else if (mResult == 12) {
					msgRes = R.string.lordedor_viewer_hwpml_is_not_supported;
				} else if (mResult == ERROR_DRM_OPEN_EXCEPTION) {
					msgRes = R.string.lordedor_viewer_drm_open_exception;
				} else if (mResult == ERROR_DRM_OPEN_COUNT_EXCEEDED) {
					msgRes = R.string.lordedor_viewer_drm_open_count_exceeded;
				} else if (mResult == ERROR_DRM_PRINT_COUNT_EXCEEDED) {
					msgRes = R.string.lordedor_viewer_drm_print_count_exceeded;
				} else if (mResult ==  ERROR_DRM_LICENSE_EXPIRED) {
					msgRes = R.string.lordedor_viewer_drm_license_expired;
				} else {
					msg = "";
					// A null or unreadable path makes the header check return false, giving the
					// invalid-format message.
					if(isNaskaDRMFile(mPath)){
						msgRes = R.string.msg_secured_document_not_supported;						
					} else {
						msgRes = R.string.msg_invalid_format;
					}				
				}

				msg += getResources().getString(msgRes);
				LordedorOfficeViewerUtils.showErrorDlg(this, msg, this);
			}
			
		}
	}
	
	// Checks the file for a NASCA DRM header
	private boolean isNaskaDRMFile(String filePath) {
		// Reads as many bytes as the header string has and compares them as a string in the
		// default charset; a short file leaves zero bytes in the buffer, so the comparison fails.
		String header = "<## NASCA DRM FILE";
		FileInputStream is = null;
		try {
			is = new FileInputStream(filePath);
			byte[] data = new byte[header.length()];
			is.read(data, 0, header.length());
			if (header.compareTo(new String(data)) == 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs only after a successful open or a restore. The engine view goes in at index 0 with
	 * weight 1, so it takes the height the other children leave; removing the loading dialog here
	 * does not finish the activity because mResult is 0.
	 */
	private void updateContentView() {		
		if (Constants.DEBUG) {
			Log.d(TAG, "updateContentView");
		}		
		LinearLayout layout = (LinearLayout) findViewById(R.id.lordedor_viewer);	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP;
		params.weight = 1;
		layout.addView(mLordedorOfficeView, 0, params);
		removeDialog(DIALOG_LOADING_DOCUMENT);
		mLoadingProgressDialog = null;
	}

	/**
	 * A null display name, as for a copied content URI, falls back to the app name; the action bar
	 * title is set only when the action bar is in use.
	 */
	private void updateTitle() {
		String title;
		if (mPathForTitle != null) {
			title = mPathForTitle;
		} else {
			title = getString(R.string.app_name);
		}
		TextView v = (TextView) findViewById(R.id.lordedor_viewer_title_bar);
		v.setText(title);
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && getResources().getBoolean(R.bool.build_config_enable_actionbar)){
			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setTitle(title);
		}
	}

	@Override
	protected void createActionbarManager() {
		// no-op
	}
	
	/**
	 * The view's position is scaled by the max of 100000, so a position of 0.5 sets progress
	 * 50000.
	 */
	protected void updateSeekBar() {
		if (mLordedorOfficeView != null) {
			float position = mLordedorOfficeView.getPosition();
			int progress = (int) (mSeekBar.getMax() * position);
			mSeekBar.setProgress(progress);
		}
	}

	/**
	 * Reads both values from the engine view at call time; nothing happens once the view has been
	 * closed.
	 */
	protected void updateCurrentPageText() {
		if (mLordedorOfficeView != null) {
			int page = mLordedorOfficeView.getCurrentPage();
			int total = mLordedorOfficeView.getNumberOfPages();
			String currentPage = getCurrentPageString(page, total);
			mCurrentPage.setText(currentPage);
		}
	}

	protected void updateBottomPanel() {
		updateSeekBar();
		updateCurrentPageText();
	}

	/**
	 * Pages are 0-based, hence the +1: page 2 of 10 reads "3/10", and right-to-left reverses the
	 * order to "10/3" using Locale.US digits.
	 */
	protected String getCurrentPageString(int page, int total) {
		if (mIsRTL) {
			return String.format(Locale.US, "%d/%d", total, page + 1);
		} else {
			return String.format("%d/%d", page + 1, total);
		}
	}

	protected void cancelToast() {
		if (mWarningToast != null) {
			mWarningToast.cancel();
		}
	}

	/**
	 * Suffix for the temporary copy of a content URI; "" gives no extension, and subclasses may
	 * override it.
	 */
	protected String getSuffix() {
		return "";
	}

	protected String getMimeType() {
		return "*/*";
	}

	/**
	 * Managed dialogs: each is built once per id and reused until removeDialog. The password, zoom
	 * and debugger dialogs also replace mDialog, so it always refers to the last of those built.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_PASSWORD: {
			LayoutInflater inflater = LayoutInflater.from(this);
			final View layout = inflater.inflate(R.layout.lordedor_viewer_password_dialog, null);
			
			final EditText editText = (EditText) layout
					.findViewById(R.id.lordedor_viewer_password_dialog_edit);
			// The keyboard appears 100 ms after the field gains focus.
			showSoftInputDelayed(editText);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.password);
			builder.setView(layout);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						// The typed password is stored and the open restarts; because mPath is
						// already set, openFile skips path resolution and goes straight to the
						// open.
						public void onClick(DialogInterface dialog, int whichButton) {
							EditText passwordEdit = (EditText) layout
									.findViewById(R.id.lordedor_viewer_password_dialog_edit);
							mPassword = passwordEdit.getText().toString();
							showDialog(DIALOG_LOADING_DOCUMENT);
							startOpenFile();
						}
					});
			// Cancelling the password, by button or by back, closes the viewer.
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			// OK stays enabled only while the field is non-empty; the button does not exist until
			// the dialog is shown, hence the null check.
			editText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(mDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null){
						mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
								editText.getText().toString().length() > 0);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			mDialog = builder.create();
			dialog = mDialog;
		}
			break;
		case DIALOG_ZOOM: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.zoom);
			// Labels put the percent sign before the number in right-to-left layouts, as "%25",
			// and after it otherwise, as "25%".
			String[] items = new String[ZOOM_VALUES.length];
			for (int i = 0; i < ZOOM_VALUES.length; i++) {
				if (mIsRTL) {
					items[i] = "%" + String.format(Locale.US, "%d", ZOOM_VALUES[i]);
				} else {
					items[i] = String.format("%d", ZOOM_VALUES[i]) + "%";
				}
			}
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					mLordedorOfficeView.setScale(ZOOM_VALUES[item] / 100f);
				}
			});
			mDialog = builder.create();
			mDialog.getListView().setSelector(R.drawable.actionbar_item_bg);
			dialog = mDialog;
		}
			break;
		// Progress runs from 0 to 100; the cancel button and the back key both go to
		// onSaveAsCanceled.
		case DIALOG_SAVE_AS_PROGRESS: {
			mSaveAsProgressDialog = new ProgressDialog(this);
			mSaveAsProgressDialog.setTitle(R.string.lordedor_viewer_dialog_title_save_as_progress);
			mSaveAsProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mSaveAsProgressDialog.setMax(100);
			mSaveAsProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getText(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onSaveAsCanceled();
						}
					});
			mSaveAsProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					onSaveAsCanceled();
				}
			});
			dialog = mSaveAsProgressDialog;
		}
			break;
		// Any dismissal, including the Continue button's cancel, runs setupViews, which resumes
		// the normal startup.
		case DIALOG_WAIT_FOR_DEBUGGER: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Waiting for a debugger");
			builder.setNeutralButton("Continue", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			mDialog = builder.create();
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					setupViews();
				}
			});
			dialog = mDialog;
		}
			break;
		case DIALOG_INSTALL_PROGRESS: {
			ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.lordedor_viewer_dialog_msg_install_appdata));
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setIndeterminate(true);
			progress.setCancelable(false);
			dialog = progress;
		}
			break;
		// Not cancellable. On dismissal it finishes the activity, after cancelling the open task,
		// unless the document opened or a password is being asked for.
		case DIALOG_LOADING_DOCUMENT: {
			mLoadingProgressDialog = new ProgressDialog(this);
			mLoadingProgressDialog.setMessage(getString(R.string.lordedor_viewer_dialog_msg_loading_document));
			mLoadingProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mLoadingProgressDialog.setIndeterminate(true);
			mLoadingProgressDialog.setCancelable(false);
			mLoadingProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if ((mResult != 0) && (mResult != 11)) {
						if (mFileOpenTask != null) {
							mFileOpenTask.cancel(true);
						}
						finish();
					}
				}
			});
			dialog = mLoadingProgressDialog;
		}
			break;
		}

		return dialog;
	}

	/**
	 * Runs every time the dialog is shown, so each save-as run is started from here.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Starts the save-as thread once its progress dialog is prepared
		if (id == DIALOG_SAVE_AS_PROGRESS) {
			onSaveAsShowed();
		}
	}

    /**
     * Kept for getFirstVisiableMenuItemInActionBar and the search listeners, which show and hide
     * items after creation.
     */
    private Menu menu;
    
	/**
	 * Extra intent-driven items are added before the XML menu is inflated. Preview mode shows only
	 * the attach item and hides the default group; otherwise save-as, properties and find are
	 * hidden and bookmark, about and print depend on config, file origin and platform.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.menu = menu;
		
		if (getIntent().getBooleanExtra("add_collection_menu", false)) {
			Intent menuIntent = (Intent) getIntent().getExtras().get("collection_menu_intent");
			addExtraActionMenu(menu, R.id.menu_extra_action_1, MenuItem.SHOW_AS_ACTION_ALWAYS, menuIntent);
		}
		if (getIntent().getBooleanExtra("add_edit_menu", false)) {
			Intent menuIntent = (Intent) getIntent().getParcelableExtra("edit_menu_intent");
			addExtraActionMenu(menu, R.id.menu_extra_action_2, MenuItem.SHOW_AS_ACTION_NEVER, menuIntent);
		}
		
		getMenuInflater().inflate(R.menu.menu_lordedor_office, menu);
		
		// In SDK mode the share item stays visible only when the action controller allows it.
		if (isSDKMode() && !getActionController().isShareVisible()) {
			menu.findItem(R.id.lordedor_viewer_menu_send).setVisible(false);
		}
		
		if (mIsPreviewMode) {
			Log.d(TAG, "PreviewMode");
			menu.findItem(R.id.lordedor_viewer_menu_content_attachment).setVisible(true);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				menu.findItem(R.id.lordedor_viewer_menu_content_attachment).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			menu.setGroupVisible(R.id.menu_default_group, false);
			
		} else {
			if (mIsLocalFile) {
				menu.findItem(R.id.lordedor_viewer_menu_save_as).setVisible(false);
			}

			menu.findItem(R.id.lordedor_viewer_menu_save_as).setVisible(false);//hide "save as" menu item.
			menu.findItem(R.id.lordedor_viewer_menu_properties).setVisible(false);//hide "properties" menu item.
			menu.findItem(R.id.lordedor_viewer_menu_find).setVisible(false);//hide "find" menu item.
			
			// With the action bar, search uses the SearchView action item: expanding shows the
			// previous/next items, collapsing hides them and cancels the find.
			if(getResources().getBoolean(R.bool.build_config_enable_actionbar)){
				mSearchMenuItem = menu.findItem(R.id.lordedor_viewer_menu_search);
				mSearchMenuItem.setVisible(true);
				mSearchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
					
					@Override
					public boolean onMenuItemActionExpand(MenuItem item) {
						menu.findItem(R.id.lordedor_viewer_menu_search_prev).setVisible(true);
						menu.findItem(R.id.lordedor_viewer_menu_search_next).setVisible(true);
						return true;
					}

					@Override
					public boolean onMenuItemActionCollapse(MenuItem item) {
						menu.findItem(R.id.lordedor_viewer_menu_search_prev).setVisible(false);
						menu.findItem(R.id.lordedor_viewer_menu_search_next).setVisible(false);
						findCancel();
						return true;
					}
				});
				mSearchView = (SearchView) mSearchMenuItem.getActionView();
				ViewUtils.setupSearchView(this, mSearchView);
				
				// A missing hint string is rethrown unless debug logging is enabled.
				try {
					mSearchView.setQueryHint(getString(R.string.search));
				} catch (Resources.NotFoundException e){
					if (!DebugLog.isDebugEnabled())
						throw e;
				}
				
				// Submitting searches forward. Each text change shows the previous/next items only
				// for non-empty text; returning false leaves the SearchView's default handling in
				// place.
				mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					
					@Override
					public boolean onQueryTextSubmit(String query) {
						return findNext();	
					}
					
					@Override
					public boolean onQueryTextChange(String newText) {
						menu.findItem(R.id.lordedor_viewer_menu_search_prev).setVisible(false);
						menu.findItem(R.id.lordedor_viewer_menu_search_next).setVisible(false);
						
						if(newText.length()!=0){
							menu.findItem(R.id.lordedor_viewer_menu_search_prev).setVisible(true);
							menu.findItem(R.id.lordedor_viewer_menu_search_next).setVisible(true);
						}
						return false;
					}
				});
				
				menu.findItem(R.id.lordedor_viewer_menu_search_prev).setVisible(false);
				menu.findItem(R.id.lordedor_viewer_menu_search_next).setVisible(false);
			} 
			
			// Bookmarks need both the config flag and a local file.
			if (!getResources().getBoolean(R.bool.build_config_enable_add_bookmark)) {
				menu.findItem(R.id.lordedor_viewer_menu_add_bookmark).setVisible(false);
			}
			if (!mIsLocalFile) {
				menu.findItem(R.id.lordedor_viewer_menu_add_bookmark).setVisible(false);
			}

			if(getResources().getBoolean(R.bool.build_config_enable_about)){
				menu.findItem(R.id.lordedor_viewer_menu_about).setVisible(true);
			}

			// Printing needs the framework added in API 19, so the item is hidden below it.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				if (menu.findItem(R.id.lordedor_viewer_menu_print) != null) {
					menu.findItem(R.id.lordedor_viewer_menu_print).setVisible(false);
				}
			}
			
			// Disable printing in Knox mode
			if (SamsungUtils.isKnoxMode(this)) {
				MenuItem printItem = menu.findItem(R.id.lordedor_viewer_menu_print);
				printItem.setEnabled(false);
				ViewUtils.setMenuItemEnabled(printItem, false);
			}
		}
		return true;
	}

	/**
	 * A probe intent with only the given action and this package finds the first matching activity
	 * in this app, which supplies the item's label and icon; the item keeps the full intent. A
	 * null intent or no match adds nothing. On click the intent's grant flags are stripped in
	 * place and it is started only if it resolves to an exported activity, with no transition
	 * animation.
	 */
	private void addExtraActionMenu(Menu menu, int id, int showAsAction, Intent intent) {
		if (intent != null){
			String menuIntentAction = intent.getAction();
			Intent newIntent = new Intent(menuIntentAction);
			newIntent.setPackage(getPackageName());
			PackageManager pm = getPackageManager();
			List<ResolveInfo> resolvedList = pm.queryIntentActivities(newIntent, 0);
			if (resolvedList.size() > 0) {
				ResolveInfo resolved = resolvedList.get(0);
				Drawable iconDrawable = resolved.activityInfo.loadIcon(pm);
				MenuItem item = menu.add(0, id, 0, (String) resolved.activityInfo.loadLabel(pm));
				item.setShowAsAction(showAsAction);
				item.setIcon(iconDrawable);
				item.setIntent(intent);
				item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						Intent intent = item.getIntent();
						if (intent != null && prepareForwardedIntent(intent)) {
							startActivity(intent);
							overridePendingTransition(0, 0);
							return true;
						}
						return false;
					}
				});
			}
		}
	}	
	
	/**
	 * Zoom steps by 0.25: zoom out only from 0.75 or more, so the lowest result is 0.5, and zoom
	 * in only up to 4.75, so the highest is 5.0; 1.0 becomes 0.75 or 1.25. Print and help act but
	 * return false, unknown ids return false, and the attach item returns the launch intent as the
	 * result before finishing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.lordedor_viewer_menu_zoom_out) {
			float scale = mLordedorOfficeView.getScale();
			if (scale >= 0.75f) {
				mLordedorOfficeView.setScale(scale - 0.25f);
			}
		} else if (id == R.id.lordedor_viewer_menu_zoom_in) {
			float scale = mLordedorOfficeView.getScale();
			if (scale <= 4.75f) {
				mLordedorOfficeView.setScale(scale + 0.25f);
			}
		} else if (id == R.id.lordedor_viewer_menu_search_prev){
		    mSearchView.clearFocus();
		    findPrev();
		} else if (id == R.id.lordedor_viewer_menu_search_next){
            mSearchView.clearFocus();
            findNext();
        } else if (id == R.id.lordedor_viewer_menu_zoom) {
			showDialog(DIALOG_ZOOM);
		} else if (id == R.id.lordedor_viewer_menu_add_bookmark) {
			if (mIsLocalFile) {
				addBookmark();
			}
        } else if (id == R.id.lordedor_viewer_menu_print) {
        	print();
        	return false;
		} else if (id == R.id.lordedor_viewer_menu_send) {
			sendFile();
		} else if (id == R.id.lordedor_viewer_menu_save_as) {
			saveAsFile();
		} else if (id == R.id.lordedor_viewer_menu_preference) {
			showPreferences();
		} else if (id == R.id.lordedor_viewer_menu_properties) {
			showProperties();
		} else if (id == R.id.lordedor_viewer_menu_help) {
			goHelp();
			return false;
		} else if (id == R.id.lordedor_viewer_menu_about) {
			showAbout();
		} else if (id == android.R.id.home){		
			finish();		
		}else if (id == R.id.lordedor_viewer_menu_content_attachment) {
			setResult(RESULT_OK, getIntent());
			finish();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Wires the find panel: the keyboard's editor action and the next button search forward, the
	 * previous button backward, and the finish button ends the find.
	 */
	private void setupFindPanel() {
		mFindPanel = (LinearLayout) findViewById(R.id.lordedor_viewer_find_panel);
		mFindEditText = (EditText) findViewById(R.id.lordedor_viewer_edit_find);
		mFindEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return findNext();
			}
		});
		showSoftInputDelayed(mFindEditText);

		mFindPrevButton = (ImageButton) findViewById(R.id.lordedor_viewer_button_find_prev);
		mFindPrevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findPrev();
			}
		});
		mFindNextButton = (ImageButton) findViewById(R.id.lordedor_viewer_button_find_next);
		mFindNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findNext();
			}
		});
		mFindCancelButton = (ImageButton) findViewById(R.id.lordedor_viewer_button_find_finish);
		mFindCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findCancel();
			}
		});
	}

	final boolean isFindPanelVisible() {
		return mFindPanel.getVisibility() == View.VISIBLE;
	}

	/**
	 * Showing the find panel also hides the top and bottom panels when they are up, so the two
	 * never show together.
	 */
	private void showFindPanel() {
		mFindPanel.setVisibility(View.VISIBLE);
		mFindEditText.requestFocus();
		mFindEditText.selectAll();		
		if(mIsPanelVisible) {
			toggleTopPanel();
			toggleBottomPanel();
		}
	}

	private void hideFindPanel() {
		mFindPanel.setVisibility(View.GONE);
	}

	/**
	 * The document name comes from mPath, which for a DRM file or a content URI is the temporary
	 * copy's name.
	 */
	private void print() {
		Log.d(TAG, "Printing!!");
		final Bundle bundle = new Bundle();
		bundle.putString(KEY_DOCUMENT_NAME, new File(this.mPath).getName());

		HwpPrintAction printAction = new HwpPrintAction(this, mLordedorOfficeView);
		printAction.doIt(bundle);
	}

	/**
	 * Two choices: index 0 shares the original file, index 1 a captured page image.
	 */
	private void sendFile() {
		final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle(R.string.share);
		
		builder.setItems(new String[] {
				getResources().getString(R.string.original_file),
				getResources().getString(R.string.image)
			}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						sendOriginalFile();
					} else if (which == 1) {
						sendAsImage();
					}
				}
			});
		
		final AlertDialog dlg = builder.create();
		dlg.getListView().setSelector(R.drawable.actionbar_item_bg);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}

	/**
	 * Uses the launch intent's URI rather than mPath, so the original, not a decrypted or copied
	 * file, is shared, and nothing happens when that path does not exist. Paths containing
	 * "/provider_files/" are re-shared through the file provider with a read grant; others are
	 * sent with their own URI and the display name.
	 */
	final void sendOriginalFile() {
		final Uri dataUri = getIntent().getData();
		final File file = new File(dataUri.getPath());
		if (file.exists()) {
			if (dataUri.getPath().contains("/provider_files/")) {
				Uri shareUri = TFFileProvider.getUriForFile(this, UriPathUtils.getFilesAuthority(this), file);
				Intent intent = IntentUtils.createSendIntent(this, shareUri, file.getName());
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					IntentUtils.startActivitySafely(this, intent);
				} catch (Exception e) {
					Log.e("SEND", e.getMessage());
				}
			} else {
				IntentUtils.startActivitySafely(this, IntentUtils.createSendIntent(this, dataUri, mPathForTitle));
			}
		}
	}
	
	/**
	 * Runs on the thread pool from API 11 on, so it does not queue behind the open and close on
	 * the serial executor.
	 */
	@SuppressLint("NewApi")
	private void sendAsPdf() {
		String fileName = new File(mPath).getName();
		final SendAsPdfTask sendAsPdfTask = new SendAsPdfTask(this, mLordedorOfficeView, fileName);
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			sendAsPdfTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			sendAsPdfTask.execute();
		}
	}

	/**
	 * Sends the visible page as an image.
	 */
	final void sendAsImage() {
		final ShareImagesDialog dlg = new ShareImagesDialog(this);
		dlg.listener = new ShareOptionsListener() {

			@Override
			public void onOk(DialogInterface dialog, int type, int quality) {
				new SendCapturedImageTask(LordedorOfficeViewerActivity.this).execute();
			}			
		};
		Log.d("TFLOG", "dlg.show()");
		dlg.show();
	}

	private void saveAsFile() {
	}

	/**
	 * Launches the preferences screen; fullscreen changes come back through onPreferenceChanged.
	 */
	private void showPreferences() {
		Intent i = new Intent(this, HwpViewerPreferenceActivity.class);
		startActivity(i);
	}

	private void showProperties() {
	}

	/**
	 * The title extra is the string resource id as an int, not the text.
	 */
	private void showAbout() {
		Intent aboutIntent = IntentUtils.createAboutIntent(this);
		aboutIntent.putExtra("title", R.string.tfhwp);
		startActivity(aboutIntent);
	}

	protected void addBookmark() {

	}

	/**
	 * Hook called after each successful open from updateOpenResult; empty here.
	 */
	protected void onOpenFile() {

	}

	/**
	 * Only the fullscreen key is handled, mapping its boolean, default false, onto entering or
	 * leaving full screen; other keys are ignored.
	 */
	protected void onPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals("lordedor_viewer_use_fullscreen")) {
			if (sharedPreferences.getBoolean(key, false /* defaultValue */)) {
				fullScreener.requestFullScreen2(true);
			} else {
				fullScreener.requestFullScreen2(false);
			}
		}
	}

	/**
	 * The loading dialog may already be gone, for example after onResume removed it, so both
	 * install callbacks check for null.
	 */
	protected void onInstallAppDataStart() {
		if (mLoadingProgressDialog != null) {
			mLoadingProgressDialog.setMessage(getString(R.string.lordedor_viewer_dialog_msg_install_appdata));			
		}
	}

	protected void onInstallAppDataDone() {
		if (mLoadingProgressDialog != null) {
			mLoadingProgressDialog.setMessage(getString(R.string.lordedor_viewer_dialog_msg_loading_document));				
		}
	}

	protected void onSaveAsStart(int max) {
		if (mSaveAsProgressDialog != null) {
			mSaveAsProgressDialog.setProgress(max);
			if (Constants.DEBUG) {
				Log.d(TAG, "saveAsStart: " + max);
			}
		}
	}

	protected void onSaveAsProgress(int progress) {
		if (mSaveAsProgressDialog != null) {
			mSaveAsProgressDialog.setProgress(progress);
		}
	}

	/**
	 * Dismisses and forgets the progress dialog; the thread reference is cleared even when the
	 * dialog is already gone.
	 */
	protected void onSaveAsDone(int result) {
		if (mSaveAsProgressDialog != null) {
			mSaveAsProgressDialog.setProgress(result);
			mSaveAsProgressDialog.dismiss();
			mSaveAsProgressDialog = null;

			if (Constants.DEBUG) {
				Log.d(TAG, "saveAsDone: " + result);
			}
		}
		mSaveAsThread = null;
	}

	/**
	 * Starts the thread stored by saveAs; nothing happens when none is pending.
	 */
	protected void onSaveAsShowed() {
		if (mSaveAsThread != null) {
			mSaveAsThread.start();
		}
	}

	/**
	 * Sets the thread's cancel flag and forgets it; the thread still posts its done message.
	 */
	protected void onSaveAsCanceled() {
		if (mSaveAsThread != null) {
			mSaveAsThread.cancel();
			mSaveAsThread = null;
		}
	}

	/**
	 * The DRM agent's return starts the open only if the handler now reports a login, otherwise a
	 * toast is shown and the activity finishes; the error activity's return always finishes.
	 * Result codes are not read.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ACTIVITY_REQUEST_DRM_AGENT_CHECK) {
			DRMHandler drmHandler = getDrmHandler();
			if (drmHandler != null && drmHandler.isLoggedIn()) {
				showDialog(DIALOG_LOADING_DOCUMENT);
				startOpenFile();
			} else {
				showToast(R.string.lordedor_viewer_drm_login_failed,
						Toast.LENGTH_SHORT);
				finish();
			}
		} else if (requestCode == REQUEST_ERROR_ACTIVITY) {
			finish();
		}
	}

	/**
	 * Holds the activity weakly, so queued messages do not keep a destroyed activity alive;
	 * created as a field initializer, it is bound to the main thread's looper.
	 */
	static class MessageHandler extends Handler {
		WeakReference<LordedorOfficeViewerActivity> activity;

		public MessageHandler(LordedorOfficeViewerActivity activity) {
			this.activity = new WeakReference<LordedorOfficeViewerActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INSTALL_APPDATA_STARTED:
				activity.get().onInstallAppDataStart();
				break;
			case MSG_INSTALL_APPDATA_DONE:
				activity.get().onInstallAppDataDone();
				break;
			case MSG_SAVE_AS_START:
				activity.get().onSaveAsStart(msg.arg1);
				break;
			case MSG_SAVE_AS_PROGRESS:
				activity.get().onSaveAsProgress(msg.arg1);
				break;
			case MSG_SAVE_AS_DONE:
				activity.get().onSaveAsDone(msg.arg1);
				break;
			}
		}
	}

	/**
	 * Posts save-as progress to the activity's handler. mMsg is a reused template and each send
	 * copies it with Message.obtain, so later edits do not alter messages already queued. The run
	 * always ends by posting MSG_SAVE_AS_DONE.
	 */
	static class SaveAsThread extends Thread {
		private boolean mCanceled;

		private String mDir;
		private String mFilename;
		private Message mMsg;
		private MessageHandler messageHandler;

		public SaveAsThread(LordedorOfficeViewerActivity activity, String dir,
				String filename, MessageHandler handler) {
			messageHandler = handler;
			mDir = dir;
			mFilename = filename;
			mMsg = Message.obtain();
		}

		@Override
		public void run() {
			final String path = mDir + "/" + mFilename;
			if (Constants.DEBUG) {
				Log.d(TAG, "SaveAs: " + path);
			}
			mMsg.what = MSG_SAVE_AS_START;
			messageHandler.sendMessage(Message.obtain(mMsg));
			mMsg.what = MSG_SAVE_AS_PROGRESS;
			mMsg.arg1 = 0;
			while (true) {
				if (mCanceled) {
					mMsg.what = MSG_SAVE_AS_DONE;
					break;
				} else {
					int result = 0;
					if (result <= 0) {
						mMsg.what = MSG_SAVE_AS_DONE;
						break;
					} else {
						mMsg.arg1 = result;
						messageHandler.sendMessage(Message.obtain(mMsg));
					}
				}
			}
			messageHandler.sendMessage(Message.obtain(mMsg));
		}

		public void cancel() {
			mCanceled = true;
		}
	}

	/**
	 * The thread is stored before the dialog is shown because onPrepareDialog starts it; the
	 * dialog's message is the last segment of dir.
	 */
	private void saveAs(String dir, String filename) {
		mSaveAsThread = new SaveAsThread(this, dir, filename, mMessageHandler);
		showDialog(DIALOG_SAVE_AS_PROGRESS);
		File file = new File(dir);
		mSaveAsProgressDialog.setMessage(file.getName());
	}

	MessageHandler mMessageHandler = new MessageHandler(this);

	/**
	 * Back closes the first thing showing, in order: the current AlertDialog, the find panel, the
	 * panels, and only then the activity, returning focus to the root frame after each of the
	 * first three.
	 */
	@Override
	public void onBackPressed() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			if (mFrame != null)
				mFrame.requestFocus();
		} else if (isFindPanelVisible()) {
			findCancel();
			if (mFrame != null)
				mFrame.requestFocus();
		} else if (mIsPanelVisible) {
			toggleTopPanel();
			toggleBottomPanel();
			if (mFrame != null)
				mFrame.requestFocus();
		} else {
			// Back is ignored while an open task is still running.
			if(mFileOpenTask == null || mFileOpenTask.getStatus() == AsyncTask.Status.FINISHED){
				super.onBackPressed();				
			}
		}
	}

	/**
	 * Expands the search action view when there is one; the request is consumed either way.
	 */
	@Override
	public boolean onSearchRequested() {
		if(mSearchMenuItem !=null){
			mSearchMenuItem.expandActionView();
		}
		return true;
	}

	/**
	 * The query comes from the action bar SearchView, not the find panel's field; an empty query
	 * returns false with no toast, and a failed search shows the no-matches toast. findNext
	 * differs only in passing false as the second find argument.
	 */
	final boolean findPrev() {
		boolean result = false;
		if (mLordedorOfficeView != null) {
			String findWhat = mSearchView.getQuery().toString();
			if (findWhat.length() > 0) {
				result = mLordedorOfficeView.find(findWhat, true, false);
				showFindErrorToast(result);
			}
		}
		return result;
	}

	final boolean findNext() {
		boolean result = false;
		if (mLordedorOfficeView != null) {
			String findWhat = mSearchView.getQuery().toString();
			if (findWhat.length() > 0) {
				result = mLordedorOfficeView.find(findWhat, false, false);
				showFindErrorToast(result);
			}
		}
		return result;
	}
	
	private void showFindErrorToast(boolean result) {
		if(result == false) {
			showToast(R.string.msg_no_matches, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * The engine's find state is cleared only while the view exists, but the keyboard and panel
	 * are hidden either way.
	 */
	final void findCancel() {
		if (mLordedorOfficeView != null) {
			mLordedorOfficeView.findCancel();
		}
		hideSoftInput(mFindEditText);
		hideFindPanel();
	}

	@Deprecated
	private void fullscreen() {
		final Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * setFlags with value 0 and the fullscreen mask clears that one flag and leaves the others.
	 */
	@Deprecated
	private void unfullscreen() {
		final Window window = getWindow();
		window.setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * The animation is started before the visibility change. mIsPanelVisible records only the last
	 * toggled panel, so callers toggle the top and bottom panels together to keep it right.
	 */
	private void toggleTopPanel() {
		ViewGroup panel = (ViewGroup) findViewById(R.id.lordedor_viewer_top_panel);
		if(panel.getVisibility() != View.VISIBLE) {
			onShowTopPanel();
			panel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.lordedor_viewer_panel_show));
			panel.setVisibility(View.VISIBLE);
			mIsPanelVisible = true;
		} else {
			panel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.lordedor_viewer_panel_hide));
			panel.setVisibility(View.GONE);
			mIsPanelVisible = false;
		}
	}

	private void toggleBottomPanel() {		
		ViewGroup panel = (ViewGroup) findViewById(R.id.lordedor_viewer_bottom_panel);
		if(panel.getVisibility() != View.VISIBLE) {
			onShowBottomPanel();
			panel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.lordedor_viewer_panel_show));
			panel.setVisibility(View.VISIBLE);
			mIsPanelVisible = true;
		} else {
			panel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.lordedor_viewer_panel_hide));
			panel.setVisibility(View.GONE);
			mIsPanelVisible = false;
		}
	}

	/**
	 * SHOW_IMPLICIT asks for the keyboard without forcing it; nothing happens without a view or
	 * the input service.
	 */
	final void showSoftInput(View v) {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (v != null && imm != null) {
			SoftInputUtils.showSoftInput(imm, v, InputMethodManager.SHOW_IMPLICIT, null);
		}
	}

	final void hideSoftInput(View v) {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (v != null && imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Replaces any focus listener on the view; each time it gains focus the keyboard is requested
	 * 100 ms later, posted on the view.
	 */
	private void showSoftInputDelayed(View v) {
		v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean gainFocus) {
				if (gainFocus) {
				    view.postDelayed(new Runnable() {
	                    public void run() {
							showSoftInput(view);
	                    }
				    }, 100);
				}
			}
		});		
	}

	protected Uri getBookmarksUri() {
		return BookmarksAdapter.getBaseUri(this);
	}

	/**
	 * Any earlier toast is cancelled, and the requested duration is applied after creation.
	 */
	protected void showToast(int resId, int duration) {
		if (mWarningToast != null) {
			mWarningToast.cancel();
		}
		mWarningToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		mWarningToast.setText(resId);
		mWarningToast.setDuration(duration);
		mWarningToast.show();
	}

	protected void onShowTopPanel() {
	}

	/**
	 * Refreshes the seek bar and page counter each time the bottom panel is shown.
	 */
	protected void onShowBottomPanel() {
		updateBottomPanel();
	}

    /**
     * Only documents without a password, null or empty, get a thumbnail, written as thumbnail.png
     * at 480 by 522 into a directory derived from the launch URI. If the file cannot be created or
     * written, no broadcast is sent; otherwise the broadcast is limited to this package unless
     * debug logging is enabled.
     */
    protected void saveSeltatecThumbnail() {
        if (mLordedorOfficeView != null) {
            if (mPassword == null || mPassword.equals("")) {
                final String dir = FileUtils.getThumbnailPath(this, getIntent().getData());                
                File dirFile = new File(dir);
                dirFile.mkdirs();		
                final String path = dir + File.separator + "thumbnail.png";
                if (Constants.DEBUG) {
                    Log.d(TAG, "thumbnail: " + path);
                }

                try {
                    final OutputStream os = new FileOutputStream(path);
                    final int w = 480;
                    mLordedorOfficeView.saveThumbnail(os, w, 522);
                    os.close();
                } catch (FileNotFoundException e) {
                    return;
                } catch (IOException e) {
                    return;
                }
                Intent i = new Intent();
                i.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
                if (!DebugLog.isDebugEnabled()) {
                    i.setPackage(getPackageName());
                }
                sendBroadcast(i);
            }
        }
    }

	/**
	 * The handler is looked up by the name in a string resource; setupViews and onActivityResult
	 * check it for null.
	 */
	private DRMHandler getDrmHandler() {
		return DRMHandler.getInstance(getString(R.string.drm_handler));
	}

	protected String getSuffix(String path) {
		// The suffix keeps the dot: "/a/b.hwp" gives ".hwp". A path with no dot gives "".
		int dot = path.lastIndexOf(".");
		return dot < 0 ? "" : path.substring(dot);
	}

	/**
	 * A Korean default locale selects the Korean help URL; every other language gets the general
	 * one.
	 */
	private void goHelp() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String url;
		if (Locale.getDefault().getLanguage().equals("ko")) {
			url = getString(R.string.url_help_ko);
		} else {
			url = getString(R.string.url_help);
		}
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	@Override
	protected Marker createStateUpdater() {
		// Not used in this Activity
		return null;
	}

	/**
	 * The controller is built on the action bar manager held by the base class.
	 */
	@Override
	protected ActionStateController createActionController() {
		return new LordedorViewerActionController(mActionbarManager);
	}
}
