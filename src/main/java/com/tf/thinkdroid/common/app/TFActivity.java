/*
 * Base activity for document editor screens. init checks storage and builds helpers, onPostCreate
 * registers receivers and calls the subclass's initViews, and onResume starts the document import
 * on a background thread once loadState and resumeState are both 2. finish guards a modified
 * document with an ask-to-save dialog. Opening a different document finishes this activity, sets
 * an alarm to relaunch with the new intent and exits the process. The static instanceCount, raised
 * in init and lowered after onDestroy, ends the process when it drops to zero. It also handles
 * toasts, error activities, idle alarms, speech on a long volume-up press, and the about dialog.
 */
package com.tf.thinkdroid.common.app;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.base.DebugLog;
import com.tf.base.StateFlags;
import com.tf.base.TFLog;
import com.tf.base.measure.TimeChecker;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.api.ApplicationApi;
import com.tf.common.api.ContextNameProvider;
import com.tf.common.api.Resettable;
import com.tf.common.framework.commonaction.AndroidOpenActionHelper;
import com.tf.common.framework.commonaction.SaveAction;
import com.tf.common.framework.context.ApplicationContext;
import com.tf.common.framework.context.BaseContext;
import com.tf.common.framework.context.ContextCode;
import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.TfoContext;
import com.tf.common.framework.documentloader.DocumentImportDelegate;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.common.framework.documentloader.DocumentImporter;
import com.tf.common.framework.documentloader.DocumentImporterFactory;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.manager.ManagerRegistry;
import com.tf.common.util.BundleBase;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.helper.ALCHelperFactory;
import com.tf.thinkdroid.common.helper.ActivityHelper2;
import com.tf.thinkdroid.common.helper.SBeamHelper;
import com.tf.thinkdroid.common.helper.SBeamModeObserver;
import com.tf.thinkdroid.common.helper.SBeamUrisSetter;
import com.tf.thinkdroid.common.nfc.ContextDocumentAdapter;
import com.tf.thinkdroid.common.tester.performance.PerformanceImportListener;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.ExtendedToast;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.DimmedTimeOutView;
import com.tf.thinkdroid.common.widget.popup.PopupResources;
import com.tf.thinkdroid.spopup.SpopupActionPerformer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.undo.UndoManager;

/**
 * BaseActivity for document editor Activities.
 */
public abstract class TFActivity extends ActionFrameWorkActivity implements
    ApplicationApi, ColorChangeListener, SBeamUrisSetter, ThumbnailProvider {

	/**
	 * Shared by all instances in the process: init increments it and a task posted from onDestroy
	 * decrements it, calling System.exit(0) once it is zero or below.
	 */
	static int instanceCount = 0;

	/**
	 * Orientation baseline set in init and overwritten at the end of each onConfigurationChanged;
	 * isOrientationChanged compares against it, so it must be read before being replaced.
	 */
	protected int orientation;

	/**
	 * Created and registered in onPostCreate and unregistered in onStop only when finishing;
	 * receiverRegistered prevents a second registration of the same receiver.
	 */
	private MediaUnmountReceiver mediaReceiver;

	public KeyEventHandler keyEventHandler;

	/**
	 * Comes from the "originaluri" extra when present, otherwise from the launching intent's data.
	 */
	public Uri originalUri;
	
	/**
	 * The one toast this activity keeps; each show path cancels it before making a new one, and
	 * onPause and onDestroy cancel it too.
	 */
	ExtendedToast toast;

	/**
	 * Relaunch task built by onNewIntent before showing dialog 69905; the dialog reads this field
	 * at click time rather than capturing it.
	 */
	Runnable saveCallback;

	/**
	 * Picked in init from the debug flag; finishWithOpenError and showOomError call onImportError
	 * on it.
	 */
	public LogSink errorHandler;

	public View containerView;

	/**
	 * True while speech is playing; the back key, a second speak call and SpeechCompletionListener
	 * clear it.
	 */
	protected boolean speaking = false;

	/**
	 * When true, cleanupTempFile and canExitDirectly delete the file named by the intent data
	 * string.
	 */
	private boolean deleteOnClose = false;

	private TextToSpeech textToSpeech;

	/**
	 * Built lazily by finish and then reused; onNewIntent cancels and clears it before showing
	 * dialog 69905 so two exit prompts do not stack.
	 */
	private AlertDialog exitDialog;

	/**
	 * Views registered through addTimeOutView; idleHideTask hides them unless one of them has
	 * focus.
	 */
	ArrayList timeOutViews = new ArrayList();

	/**
	 * Intent from the "android.intent.extra.INTENT" extra; onPostCreate starts it 500 ms later if
	 * isLaunchableIntent accepts it.
	 */
	Intent launchIntent;

	/**
	 * Read by onPause and getDocumentContext and cleared in onDestroy; most methods look the
	 * context up through getStateHolder instead.
	 */
	private DocumentContext documentContext = null;

	/**
	 * Set only when the TextToSpeech engine reports SUCCESS; speak is called from onKeyDown only
	 * after that.
	 */
	boolean ttsInitialized = false;

	/**
	 * Marks that the current volume-up hold already toggled speech, so later repeats are ignored
	 * and the matching key-up is swallowed.
	 */
	private boolean longPressed = false;

	/**
	 * Ensures onResume starts the loading thread at most once per instance.
	 */
	private boolean documentLoadStarted = false;

	private long keyDownTime = 0;

	/**
	 * First load gate: 0 means no one has set it, and 2 means ready. onResume turns 0 into 2. A
	 * subclass can hold the load back by setting another value before the first resume, and
	 * request 4098 in onActivityResult sets it back to 2.
	 */
	protected int loadState = 0;

	/**
	 * Set to 2 when request 4100 returns; it is not read elsewhere in this class.
	 */
	private int restartState = 0;

	/**
	 * Second load gate: onResume turns 0 into 2, and request 4099 sets 2 on RESULT_OK (any other
	 * result finishes the activity).
	 */
	private int resumeState = 0;

	private int lastResultCode = RESULT_OK;

	/**
	 * Set when an error dialog or message has been shown; onPostCreate, onResume and
	 * onConfigurationChanged skip their normal work while it is true.
	 */
	public boolean errorShown = false;

	private boolean progressFeatureEnabled = true;

	private boolean resumedOnce = false;

	private final Object lock = new Object();

	private Boolean saveAsFlag = null;

	/**
	 * Built in onPostCreate; it re-posts itself on getHandler() while a timeout view has focus.
	 */
	Runnable idleHideTask;

	/**
	 * Created in init after the storage checks; dispatchKeyEvent, onTouchEvent,
	 * onWindowFocusChanged and onResume call it without a null check, so they rely on init having
	 * reached that point.
	 */
	ActivityHelper2 inputHelper = null;
	
	protected SBeamHelper sbeamHelper = null;
	
	/**
	 * Snapshot taken in onPostCreate. Because it is not refreshed afterwards,
	 * onConfigurationChanged always restores the locale in effect at that moment.
	 */
	private Configuration lastConfiguration;

	protected SBeamModeObserver sbeamListener = null;

	private View focusedView = null;

	/**
	 * Tracks whether mediaReceiver is currently registered, so register and unregister happen once
	 * each.
	 */
	private boolean receiverRegistered = false;
	
	/**
	 * Idle broadcast receiver: onResume registers it and onPause unregisters it, and both do so
	 * only when it is non-null.
	 */
	private BroadcastReceiver autoSaveReceiver = null;
	
	private boolean autoSaveRegistered = false;
	
	/**
	 * Wall-clock time of the last user interaction; idle alarms fire 10 000 ms after it.
	 */
	private long lastInteractTime = 0L;

	/**
	 * Number of relaunches scheduled by onNewIntent while finishing; once it exceeds 2, the next
	 * such intent exits the process at once.
	 */
	private int redirectCount = 0;

	private Object relaunchLock = new Object();

	private boolean finishPending = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Creates without the indeterminate progress window feature.
		init(savedInstanceState, false);
	}

	/**
	 * Sets up process-wide registries and the action performer, resolves originalUri, then checks
	 * storage before setting the layout and helpers. When storage is missing or too small it shows
	 * an error and returns early, leaving errorShown true and the later helpers null.
	 */
	public void init(Bundle savedInstanceState, boolean showProgress) {

		// super.finish skips the ask-to-save logic of this class's finish(); the rest of init
		// still runs.
		if(getIntent().getData() == null) {
			super.finish();
		}
		
		instanceCount++;
		TimeChecker.log("INIT_OPEN", TFActivity.class.getName() + ".onCreate-start : INSTANCE_COUNT " + instanceCount);

		// requestWindowFeature has to run before the content view is set, so this comes ahead of
		// super.onCreate and setContentView.
		if (progressFeatureEnabled && showProgress) {
			// Start out with a progress indicator.
			requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		}

		ManagerRegistry.setInstance(new ActionFrameWorkManager());

		TfoContext.getDefault().addModule(getType());

		ApplicationContext.create(this);

		PopupResources.resources = getResources();
		setActionPerformer(new SpopupActionPerformer());

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// Both values are cast directly, so a value of another type under either key
				// throws ClassCastException.
				originalUri = (Uri) extras.get("originaluri");
				launchIntent = (Intent) extras.get("android.intent.extra.INTENT");
			}
		}

		if (originalUri == null) {
			if (DebugLog.isDebugEnabled()) {
				Log.d("Thinkdroid", "original uri not found from TFLauncherActivity.ORIGINAL_URI");
			}
			originalUri = getIntent().getData();
		}

		if (DebugLog.isDebugEnabled()) {
			Log.d("Thinkdroid", "original uri = " + (originalUri == null ? "null" : originalUri.toString()));
		}

		if (DebugLog.isDebugEnabled()) {
			Log.d("Thinkdroid", "dataStr : " + intent.getData().toString());
		}
		// In the StateFlags two state, the document size is compared with free internal bytes.
		// Example: a 5 000 KB document with 3 000 KB free switches the cache to external storage,
		// which must then be mounted and have at least 5 000 KB free. Both error messages appear
		// only when write-storage permission is held.
		if(StateFlags.isStateTwo()) {
			long docSize = FileUtils.getContentSize(getContentResolver(), getIntent().getData());
	
	
			long availableByte = FileUtils.getAvailableBytes(this);
	
			if (DebugLog.isDebugEnabled()) {
				Log.d("Thinkdroid", "Document Size: " + (docSize / 1024) + " KB, Internal Storage Size: "
					+ (availableByte / 1024) + "KB");
			}
	
			if (availableByte < docSize) {
				// SDCard 쪽용량 체크
				CachePathHelper.setUseInternalStorage(false);
				
				if (!FileUtils.isExternalStorageMounted() && FileUtils.hasWriteStoragePermission(this)) {
					showErrorMessage(getString(R.string.msg_insert_sdcard));
					return;
				} else {
					availableByte = FileUtils.getAvailableExternalBytes();
					if (DebugLog.isDebugEnabled()) {
						Log.d("Thinkdroid", "Document Size: " + (docSize / 1024) + " KB, Internal Storage Size: "
							+ (availableByte / 1024) + "KB");
					}
					if (availableByte < docSize && FileUtils.hasWriteStoragePermission(this)) {
						showErrorMessage(getString(R.string.msg_not_enough_sdcard_space));
						return;
					}
				}
			}
		} else {
			// Outside that state, only a mounted external storage is required, again checked only
			// when write-storage permission is held.
			if (!FileUtils.isExternalStorageMounted() && FileUtils.hasWriteStoragePermission(this)) {
				showErrorMessage(getString(R.string.msg_insert_sdcard));
				return;
			}
		}
		
		// Baseline orientation for isOrientationChanged, taken before the layout is inflated.
		orientation = getResources().getConfiguration().orientation;
		
		TimeChecker.log("INIT_OPEN", TFActivity.class.getName() + ".onCreate.layout-start");
		setContentView(getLayoutID());
		TimeChecker.log("INIT_OPEN", TFActivity.class.getName() + ".onCreate.layout-end");
		
		// The drawing initializer is loaded by class name and its init method is invoked
		// reflectively; any failure, including a missing class, is printed and ignored so the
		// activity still opens.
		try {
			Object drawingInit = getClass().getClassLoader().loadClass(
					"com.tf.thinkdroid.drawing.image.DrawingInitalizer").newInstance();
			drawingInit.getClass().getMethod("init").invoke(drawingInit);
		} catch(Exception e) {
			e.printStackTrace();
		}

		/* Handler registering */
		if (DebugLog.isDebugEnabled()) {
			errorHandler = new PerformanceImportListener(this);
		} else {
			errorHandler = new DocumentExportListener(this);
		}

		inputHelper = ALCHelperFactory.getHelper(this);
		inputHelper.onCreate(savedInstanceState);

		// The beam helper and its mode observer exist only when the DeviceModels check passes;
		// onPause and onResume repeat the same check before using them.
		if (DeviceModels.isSamsung()) {
			sbeamHelper = new SBeamHelper(this, "text/DirectSharePolarisViewer");
			Handler mHandler = new Handler();
			sbeamListener = new SBeamModeObserver(mHandler, this);
			if (DebugLog.isDebugEnabled()) {
				Log.d("Thinkdroid", "SbeamHelper create");
			}
		}

		TimeChecker.log("INIT_OPEN", TFActivity.class.getName() + ".onCreate-end");
	}

	@Override
	public void setSBeamUris() {
		if (DebugLog.isDebugEnabled()) {
			Log.d("Thinkdroid", "SbeamHelper setSBeamUris start");
		}

		Resettable stateHolder = getStateHolder();
		if (stateHolder != null) {
			DocumentContext documentContext = DocumentContext.get(stateHolder);

			ContextDocumentAdapter documentAdapter = new ContextDocumentAdapter(documentContext);
			sbeamHelper.document = documentAdapter;

			Uri[] beamUris = null;
			// Errors from file access or the helper are printed and swallowed so a share failure
			// does not affect the editor.
			try {
				String filePath = documentContext.getFilePath();
				if(filePath != null) {
					File f = new File(filePath);
					if(f.exists()) {
						beamUris = new Uri[] { Uri.fromFile(f) };
					}
				}

				if (DebugLog.isDebugEnabled()) {
					Log.d("Thinkdroid", "setBeamUris before");
				}

				sbeamHelper.setBeamUris(beamUris, this);

				if (DebugLog.isDebugEnabled()) {
					Log.d("Thinkdroid", "setBeamUris after");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (DebugLog.isDebugEnabled()) {
				Log.d("Thinkdroid", "SBeam Error : documentContext = null");
			}
		}

		if (DebugLog.isDebugEnabled()) {
			Log.d("Thinkdroid", "SbeamHelper setSBeamUris end");
		}
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// AutoSave 추가
		lastInteractTime = System.currentTimeMillis();
		rescheduleIdleTimers();
	}
	
	/**
	 * For each idle component of a TFApplication, sets an RTC_WAKEUP alarm 10 000 ms after now
	 * with that component's PendingIntent. Setting an alarm with an equal PendingIntent replaces
	 * the earlier one, so each call moves the deadline. Example: an interaction at 1 000 000 ms
	 * schedules 1 010 000 ms. Any other application class gets no alarms.
	 */
	public final void rescheduleIdleTimers() {
		lastInteractTime = System.currentTimeMillis();
		if(getApplication() instanceof TFApplication) {
			Iterator<IdleIntentProvider> it = ((TFApplication)getApplication()).iterateComponents();
			AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			while (it.hasNext()) {
				IdleIntentProvider component = it.next();
				PendingIntent intent = component.createPendingIntent();
				long idleTime = lastInteractTime + 10000L;
				alarmMgr.set(AlarmManager.RTC_WAKEUP, idleTime, intent);
				if (DebugLog.isDebugEnabled()) {
					Log.d("Thinkdroid", "AUTOSAVE : rescheduleAllIdleTimer() - lastInteractTime : " + lastInteractTime + ", IdleTimeOut : 10000");
				}
			}
		}
	}
	
	@Override
	protected ActionStateController createActionController() {
		// Action states are driven through the action bar manager inherited from the base class.
		return new ActionProvider(mActionbarManager);
	}

	/**
	 * Called from onPostCreate after idleHideTask exists, and only when no error has been shown.
	 */
	public abstract void initViews();

	@Override
	protected void onNewIntent(Intent intent) {
		Uri uri = intent.getData();
		if (uri == null)
			return;

		if (getIntent() == null || getIntent().getData() == null) {
			return;
		}

		super.onNewIntent(intent);

		final Intent intentFinal = intent;

		if (DebugLog.isDebugEnabled()) {
			Log.d("Thinkdroid", "onNewIntent : " + intent);
		}

		String uriPath = uri.getPath();
		String dataPath = getIntent().getData().getPath();
		if (DebugLog.isDebugEnabled()) {
			Log.d("Thinkdroid", "uriPath : " + uriPath);
			Log.d("Thinkdroid", "dataPath : " + dataPath);
		}

		// Only paths are compared, so URIs with different schemes but equal paths count as the
		// same document.
		if (uriPath.equals(dataPath)) {
			showToast(getString(R.string.msg_same_document_open), true);
		} else {

			if (isFinishing()) {
				if (redirectCount > 2) {
					Log.d("Thinkdroid", "onNewIntent activity is Finishing. and RedirectCount is more than 2. system.exit : count = "
						+ redirectCount);
					System.exit(0);
				} else {
					scheduleRelaunch(intent, 500, 0);
					redirectCount++;
				}
			} else {
				Resettable stateHolder = getStateHolder();
				if (stateHolder != null) {
					DocumentContext documentContext = DocumentContext.get(stateHolder);
					if (documentContext != null && documentContext.isModified()) {
						// Unsaved changes: the relaunch is kept as saveCallback and runs when the
						// user answers No in dialog 69905. The Yes branch passes it to the save
						// action in its extras.
						saveCallback = new Runnable() {

							public final void run() {
								requestRelaunch(intentFinal, 0);
							}
						};

						if (exitDialog != null && exitDialog.isShowing()) {
							exitDialog.cancel();
							exitDialog = null;
						}

						// showDialog reuses the dialog created the first time for this id, which
						// is why the listener reads saveCallback from the field on each click.
						showDialog(69905);
						return;
					}
				}
				requestRelaunch(intentFinal, 0);
			}
		}
	}

	/**
	 * Creates the ask-to-save dialog shown before relaunching with another
	 * document and the about dialog.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Intent intent = null;
		String fileName = null;

		switch (id) {
			// Ask-to-save dialog for onNewIntent. No runs saveCallback and relaunches; Yes runs
			// the save action with saveCallback in its extras; Cancel does nothing.
			case 69905:
				final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					public final void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActionExtras extras = new ActionExtras();
							extras.putExtra("thinkdroid.action.savecallback", saveCallback);
							getAction(-1).action(extras);
							TFActivity.onSaveCallbackDone();
						} else if (which == DialogInterface.BUTTON_NEUTRAL) {
							saveCallback.run();
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				// The file name is taken when the dialog is first created; later showDialog calls
				// reuse the same message.
				intent = getIntent();
				fileName = IntentUtils.getFileNameFromResolver(getContentResolver(), intent);

				builder.setTitle(R.string.exit);
				builder.setMessage(getString(R.string.msg_ask_to_save, fileName));
				builder.setPositiveButton(R.string.yes, listener);
				builder.setNeutralButton(R.string.no, listener);
				builder.setNegativeButton(R.string.cancel, null);

				dialog = builder.create();
				break;

			// About dialog: product label, the package version name, the contents of the private
			// file "license", and the link rows restyled without underlines.
			case 139810:
				dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.about_dialog);

				final TextView product = (TextView) dialog.findViewById(R.id.label_product);
				product.setText(String.format(getString(R.string.label_product), getString(R.string.app_name)));

				final TextView version = (TextView) dialog.findViewById(R.id.label_version);
				try {
					version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				final TextView serial = (TextView) dialog.findViewById(R.id.label_serial);
				final StringBuffer sb = new StringBuffer();
				FileInputStream fis = null;

				try {
					// Each byte is appended as one char, so the file is read as single-byte text;
					// a missing file leaves the serial label empty.
					fis = openFileInput("license");

					int c;
					while ((c = fis.read()) != -1) {
						sb.append((char) c);
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				serial.setText(sb.toString());

				final ViewGroup links = (ViewGroup) dialog.findViewById(R.id.links);
				final ArrayList<TextView> linkViews = new ArrayList<TextView>();
				// Every child except the separator text gets its URLSpans replaced by
				// non-underlined spans.
				for (int i = 0; i < links.getChildCount(); i++) {
					linkViews.add((TextView) links.getChildAt(i));

					final TextView textView = (TextView) links.getChildAt(i);
					if (textView != null && !textView.getText().equals(getString(R.string.link_separator))) {
						setLinkStyle(textView, false);
					}
				}

				break;

			default:
				dialog = super.onCreateDialog(id);
				break;
		}

		return dialog;
	}

	/**
	 * Replaces each URLSpan in the view's text with one of the custom spans over the same range
	 * and installs LinkMovementMethod so clicks reach them. Setting the movement method first
	 * makes the TextView keep its text as a Spannable, which the SpannableString cast relies on. A
	 * null view is ignored.
	 */
	private static void setLinkStyle(final TextView textView, boolean isUnderline) {
		if (textView != null) {
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			SpannableString s = (SpannableString) textView.getText();
			URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
			for (URLSpan span : spans) {
				int start = s.getSpanStart(span);
				int end = s.getSpanEnd(span);
				s.removeSpan(span);
				s.setSpan(isUnderline ? new TFActivity$URLSpanUnderline(span.getURL()) : new TFActivity$URLSpanNoUnderline(span.getURL()),
					start, end, 0);
			}
			// Sets the text again so the view picks up the swapped spans.
			textView.setText(s);
		}
	}

	/**
	 * Empty static hook run right after the Yes branch of dialog 69905 starts the save action.
	 */
	protected static void onSaveCallbackDone() {
	}

	/**
	 * Wraps the intent in a PendingIntent with FLAG_UPDATE_CURRENT, so a later call with the same
	 * request code updates the extras of a pending one, and sets an RTC_WAKEUP alarm 500 ms from
	 * now.
	 */
	private void scheduleRelaunch(Intent intent, final long delay, final int requestCode) {
		final AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		final PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
			PendingIntent.FLAG_UPDATE_CURRENT);

		mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500, pendingIntent);
	}

	/**
	 * Finishes this activity, schedules the relaunch with the new intent and exits the process.
	 */
	protected final void requestRelaunch(Intent newIntent, final int delay) {
		if (DebugLog.isDebugEnabled()) {
			Log.d("Thinkdroid", "requestRelaunch : " + newIntent);
		}

		// cleanup temporary file
		cleanupTempFile();

		// super.finish bypasses the save prompt; callers get here only with an unmodified document
		// or after the user chose not to save.
		super.finish();

		scheduleRelaunch(newIntent, 500, 0);
		// The exit is posted so it runs after the current callback returns, when the alarm for the
		// relaunch is already set.
		getHandler().post(new Runnable() {

			public final void run() {
				Log.d("Thinkdroid", "requestRelaunch. system.exit", new Throwable());
				System.exit(0);
			}
		});

		return;
	}

	/**
	 * Marks errorShown before showing, so later lifecycle callbacks skip document setup.
	 */
	private void showErrorMessage(String message) {
		errorShown = true;
		showErrorDialog(getString(R.string.app_name), message, null, this);
	}

	/**
	 * Starts the error activity for request 4097, whose return finishes this activity in
	 * onActivityResult; if no activity can be started, a toast shows the message instead.
	 */
	public final void showErrorDialog(String title, String message, Throwable exp, Context context) {
		Intent intent = IntentUtils.createErrorIntent(title, message, exp, context);

		if (!IntentUtils.tryStartActivityForResult(this, intent, 4097)) {
			showToast(message, false);
		}
	}

	/**
	 * Maps the import error code to the activity result and attaches msg as "result_message".
	 * Codes 1001 and 1002 both become 1001, the other listed codes pass through, and anything else
	 * becomes 1006. Example: 1002 gives 1001, and 1005 gives 1006. Unless already finishing, it
	 * starts the error activity for request 4101, which finishes this activity on return.
	 */
	public final void finishWithOpenError(DocumentImportResult result, String title, String msg) {

		if (DebugLog.isDebugEnabled()) {
			Log.d("Thinkdroid", "finishWithOpenErrorMessage(" + result.errorCode + "," + title + "," + msg + ")");
		}

		int activityResult = 1006;
		Intent intent = new Intent();

		switch (result.errorCode) {
			case 1001:
			case 1002:
				activityResult = 1001;
				break;
			case 1003:
				activityResult = 1003;
				break;
			case 1004:
				activityResult = 1004;
				break;
			case 1007:
				activityResult = 1007;
				break;
			case 1008:
				activityResult = 1008;
				break;
			case 1012:
				activityResult = 1012;
				break;
			case 50001:
				activityResult = 50001;
				break;
			default:
				break;
		}

		intent.putExtra("result_message", msg);
		setResult(activityResult, intent);

		if (DebugLog.isDebugEnabled()) {
			Log.d("Thinkdroid", "activity result code is " + activityResult);
		}

		if (!isFinishing()) {
			// not finishing
			if (title == null) {
				title = getApplicationName();
			}

			if (title == null) {
				title = getString(R.string.app_name);
			}

			if (DebugLog.isDebugEnabled()) {
				Log.d("Thinkdroid", "not on finishing. show message dialog or toast. title = " + title);
			}

			if (!IntentUtils.tryStartActivityForResult(this, IntentUtils.createErrorIntent(title, msg, result.cause, this),
				4101)) {
				showToast(msg, false);
			}

			// Stops the indeterminate progress indicator requested in init.
			setProgressBarIndeterminateVisibility(false);
		} else {
			if (DebugLog.isDebugEnabled()) {
				Log.d("Thinkdroid", "but on finishing. do not show any message.");
			}
		}

		// The listener is notified whether or not a message was shown.
		errorHandler.onImportError(null, null, -1, null);
	}

	/**
	 * Shows an out-of-memory dialog whose continue button only dismisses and whose close button
	 * calls finish, so a modified document still gets the save prompt. Creating and showing the
	 * dialog are posted through getHandler().
	 */
	public final void showOomError(String title, final boolean isExport) {
		String noti = getString(R.string.oom_error_msg);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(noti);
		builder.setTitle(title);

		// Set before the dialog appears, so a later onResume or onConfigurationChanged skips
		// document setup.
		errorShown = true;

		// the dialog is always built with the continue and close buttons
		final boolean singleButton = false;

		getHandler().post(new Runnable() {

			public final void run() {
				AlertDialog dialog = builder.create();

				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				};

				if (singleButton) {
					dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), listener);
				} else {
					dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.oom_error_continue_label),
						(DialogInterface.OnClickListener) null);
					dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.oom_error_close_label),
						listener);
				}
				dialog.show();
			}
		});

		// Notified right away, before the posted dialog is shown.
		errorHandler.onImportError(null, null, -1, null);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (!errorShown) {

			mediaReceiver = new MediaUnmountReceiver(this);
			if (!receiverRegistered) {
				registerReceiver(mediaReceiver, MediaUnmountReceiver.createMediaFilter());
				receiverRegistered = true;
			}

			lastConfiguration = new Configuration(getResources().getConfiguration());
			
			// If any timeout view has focus, dimmed views are shown again and the task re-posts
			// itself after the zoom-controls timeout. Otherwise each view is hidden, dimmed views
			// through hide() and others set to GONE. removeCallbacks before postDelayed keeps at
			// most one pending copy.
			idleHideTask = new Runnable() {

				public void run() {
					boolean findFocusedView = false;
					for (int i = 0; i < timeOutViews.size(); i++) {
						View timeoutView = (View) timeOutViews.get(i);
						if (timeoutView.hasFocus()) {
							findFocusedView = true;
							break;
						}
					}

					if (findFocusedView) {
						if (timeOutViews.size() > 0) {
							Iterator view = timeOutViews.iterator();

							while (view.hasNext()) {
								View v = (View) view.next();
								if (v instanceof DimmedTimeOutView) {
									((DimmedTimeOutView) v).show();
								}
							}

							Handler handler = getHandler();
							handler.removeCallbacks(idleHideTask);
							handler.postDelayed(idleHideTask, ViewConfiguration.getZoomControlsTimeout());
						}
					} else {
						for (int i = 0; i < timeOutViews.size(); i++) {
							View timeoutView = (View) timeOutViews.get(i);
							if (timeoutView instanceof DimmedTimeOutView) {
								((DimmedTimeOutView) timeoutView).hide();
							} else {
								timeoutView.setVisibility(View.GONE);
							}
						}
					}
				}
			};

			initViews();

			ActionBarManager actionbarManager = getActionbarManager();
			if (actionbarManager != null) {

				// The "add_collection_menu" flag adds menu_extra_action_1 at position 1 from
				// "collection_menu_intent", and "add_edit_menu" adds menu_extra_action_2 at
				// position 3 from "edit_menu_intent".
				if (getIntent().getBooleanExtra("add_collection_menu", false)) {

					Intent pivotShareIntent = (Intent) getIntent().getExtras().get("collection_menu_intent");
					addMenuItem(actionbarManager, R.id.menu_extra_action_1,
						1, pivotShareIntent);
				}

				if (getIntent().getBooleanExtra("add_edit_menu", false)) {

					Intent pivotShareIntent = (Intent) getIntent().getExtras().get("edit_menu_intent");
					addMenuItem(actionbarManager, R.id.menu_extra_action_2,
						3, pivotShareIntent);
				}
			}

			// The URI grant flags are cleared before starting, so the target activity does not
			// receive read or write access to the intent's data through this launch.
			if (launchIntent != null && isLaunchableIntent(launchIntent)) {
				launchIntent.setFlags(launchIntent.getFlags()
					& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
				new Handler().postDelayed(new Runnable() {

					public void run() {
						startActivity(launchIntent);
					}
				}, 500);
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (toast != null) {
			toast.toast.cancel();
		}

		if (speaking) {
			textToSpeech.stop();
		}
		
		if(autoSaveReceiver != null && autoSaveRegistered) {
			Log.d("Thinkdroid","[AutoSave] unregisterReceiver() call");
			unregisterReceiver(autoSaveReceiver);
			autoSaveRegistered = false;
		}
		
		if (shouldClearClipboard()) {
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			if (cm != null) { 
				cm.setText(" ");
			}
		}
		
		// A new file's path is deleted when finishing; if delete fails, it is marked for deletion
		// at JVM exit.
		if(isFinishing() && documentContext != null){
			if(documentContext.isNewFile()){
				String origPath = documentContext.getFilePath();
				if(origPath != null){
					File targetFile = new File(origPath);
					if (!targetFile.delete()) {
						targetFile.deleteOnExit();
					}
				}
			}
		}
		
		if (inputHelper != null) {
			inputHelper.onPause();
		}

		// The observer exists only when the same device check passed in init and creation did not
		// stop early.
		if (DeviceModels.isSamsung() && sbeamListener != null) {
			// The observer is created in onCreate only on the same device check, and not when
			// creation stopped early with an error.
			sbeamListener.unregister();
		}
	}

	/**
	 * Whether onPause() should clear the clipboard.
	 */
	public boolean shouldClearClipboard() {
		return false;
	}

	@Override
	public void onResume() {
		TimeChecker.log("INIT_OPEN", TFActivity.class.getName() + ".onResume-start");
		super.onResume();
		
		rescheduleIdleTimers();
		if(autoSaveReceiver != null) {
			registerReceiver(autoSaveReceiver, new IntentFilter("com.tf.thinkdroid.idle"));
			
			if(getApplication() instanceof TFApplication) {
				Iterator<IdleIntentProvider> it = ((TFApplication)getApplication()).iterateComponents();
				while (it.hasNext()) {
					IdleIntentProvider component = it.next();
					registerReceiver(autoSaveReceiver, new IntentFilter(component.getIdleAction()));
				}
				if (DebugLog.isDebugEnabled()) {
					Log.d("Thinkdroid","[AUTOSAVE] rescheduleAllIdleTimer() call");
				}
			}
			rescheduleIdleTimers();
		}
		
		if(!errorShown) {
			// Only values of 0 are promoted, so a gate a subclass or onActivityResult set to
			// something else is left alone.
			if (loadState == 0) {
				loadState = 2;
			}

			if (resumeState == 0) {
				resumeState = 2;
			}

			if (!documentLoadStarted && loadState == 2 && resumeState == 2) {
				documentLoadStarted = true;
				
				final Intent intent = getIntent();
				
				if (intent != null) {
					AutoTestMonitor.setAutoTestEnabled(intent.getBooleanExtra("auto_test", false));
				}
				
				// Import runs on a thread named "loading". For a "newfile" intent the path is null
				// and only the file name comes from the URI. A file URI is turned into an absolute
				// path. The "file_display_name" extra wins over the derived name.
				Thread loadThread = new Thread("loading") {

					public final void run() {
						TimeChecker.log("INIT_OPEN", TFActivity.class.getName() + ".unifiedLoad-start");
						final ApplicationApi application = TFActivity.this;
						final DocumentImportDelegate delegate = application.getDocumentLoader();
						
						final Intent importIntent = getIntent();
						final Uri imporOriginDataUri = importIntent.getData();
						
						final boolean isMksFile = importIntent.getBooleanExtra("newfile", false);
						final boolean isTemplate = importIntent.getBooleanExtra("templatefile", false);
						final String importOriginFileName = importIntent.getStringExtra("file_display_name");
						final List items = application.getItems();
						
						final DocumentImporter importer = DocumentImporterFactory.create(TFActivity.this);
						
						if (importer != null) {
							String importOriginFileName2 =null;
							String importFilePath = isMksFile ? null : imporOriginDataUri.toString();

							if(isMksFile && imporOriginDataUri != null){
								URI temp = URI.create(imporOriginDataUri.toString());
								File tempFile = new File(temp);
								importOriginFileName2 = tempFile.getName();
							}
							
							if(importFilePath != null && importFilePath.startsWith("file")){
								try{
									URI temp = URI.create(importFilePath);
									File orig = new File(temp);
									importOriginFileName2 = orig.getName();
									importFilePath = orig.getAbsolutePath();
								}catch (Exception e){
									importFilePath = importFilePath.substring(7, importFilePath.length());
									File orig = new File(importFilePath);
									importOriginFileName2 = orig.getName();
								}
							}
							
							if (DebugLog.isDebugEnabled()) {
								Log.d("Thinkdroid", "intent Document Name : " + importOriginFileName);
							}
							
							final String fileName = importOriginFileName != null ? importOriginFileName : importOriginFileName2;
							getIntent().getStringExtra("local_contenturi_realpath");
							
							// The delegate is whatever getDocumentLoader returns, which is null
							// unless a subclass overrides it.
							importer.importDocument(delegate, importFilePath, items, fileName, isTemplate, "");
							TimeChecker.log("INIT_OPEN", TFActivity.class.getName() + ".unifiedLoad-end");
						}
					}
				};
				loadThread.start();
			}

			if (!resumedOnce) {
				resumedOnce = true;
			}

			inputHelper.onResume();

			// The observer is registered again, and onChange(true) is forced when the helper's
			// stored enabled flag differs from the current state, which catches changes made while
			// paused.
			if (DeviceModels.isSamsung()) {
				sbeamListener.register();

				if (sbeamHelper.sbeamEnabled != sbeamHelper.isSBeamOn()) {
					sbeamListener.onChange(true);
				}
			}
			
			TimeChecker.log("INIT_OPEN", TFActivity.class.getName() + ".onResume-end");
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// hide soft input (ime)
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentView = getCurrentFocus();
		if (imm != null && currentView != null) {
			if (imm.isActive(currentView)) {
				imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
			}
		}

		if (isFinishing() && mediaReceiver != null && receiverRegistered) {
			unregisterReceiver(mediaReceiver);
			receiverRegistered = false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		isOrientationChanged(newConfig);
		if (errorShown) {
			orientation = newConfig.orientation;
		} else {
			
			if(newConfig != null && lastConfiguration != null) {
				
				int configDiff = newConfig.diff(lastConfiguration);
				if((configDiff & ActivityInfo.CONFIG_LOCALE) != 0) {
					//reset locale
					Configuration configForReset = new Configuration(newConfig);
					configForReset.locale = lastConfiguration.locale;
					
					Resources r = getResources();
					r.updateConfiguration(configForReset, r.getDisplayMetrics());
				}
			}
			
			orientation = newConfig.orientation;
		}
	}

	/**
	 * Compares with the stored orientation, so it must run before orientation is updated.
	 */
	protected final boolean isOrientationChanged(Configuration newConfig) {
		return orientation != newConfig.orientation ? true : false;
	}

	/**
	 * On ACTION_MEDIA_UNMOUNTED, finishes without the save prompt, but only while the window is
	 * active.
	 */
	protected final void handleSystemAction(String action) {
		if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
			if (getWindow().isActive()) {
				super.finish();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (DebugLog.isDebugEnabled()) {
			Log.d("Thinkdroid", "TFActivity.onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
			inputHelper.onActivityResult(requestCode, resultCode, data);
		}

		if (requestCode == 4098) {
			loadState = 2;
		} else if (requestCode == 4097) {
			finish();
		} else if (requestCode == 4101) {
			finish();
		} else if (requestCode == 4128) {
			finish();
		} else if (requestCode == 4100) {
			super.onActivityResult(requestCode, resultCode, data);
			restartState = 2;
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(getIntent());
				intent.setClass(this, getClass());
				AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				PendingIntent pi = PendingIntent.getActivity(this, 0, getIntent(), 0);

				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());

				calendar.add(Calendar.MILLISECOND, 1000);

				am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pi);
				finish();
			}
		} else if (requestCode == 4099) {
			if (resultCode != RESULT_OK) {
				finish();
			} else {
				resumeState = 2;
			}
		} else if (requestCode == 4112) {
			if (resultCode == 4113) {
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

		if (requestCode == 4115) {
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatched = false;

		if (inputHelper.dispatchKeyEvent(event)) {
			if (DebugLog.isDebugEnabled()) {
				Log.d("Thinkdroid", "event consumed");
			}
			return true;
		}

		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (textToSpeech != null) && (speaking == true)) {
			textToSpeech.stop();
			speaking = false;
			return true;
		}

		if (keyEventHandler != null) {
			dispatched = keyEventHandler.dispatchKeyEvent(event);
		}

		if (!dispatched) {
			dispatched = super.dispatchKeyEvent(event);
		}

		return dispatched;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		TimeChecker.log("APP_CLOSE", TFActivity.class.getName() + ".onDestory.start");

		if (isFinishing()) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.debug(TimeMeasure.describeAll()); // ALL
			}

			cleanupTempFile();

			if (textToSpeech != null) {
				textToSpeech.stop();
				textToSpeech.shutdown();
			}

			AutoTestMonitor.disableAutoTest();

			// exit the process once the last instance is destroyed
			new Handler().post(new Runnable() {

				public final void run() {
					instanceCount--;
					Log.d("Thinkdroid", "onDestory - Handler - INSTANCE_COUNT = " + instanceCount);
					if (instanceCount <= 0) {
						Log.d("Thinkdroid", "onDestory - Handler - INSTANCE_COUNT is 0. System.exit()");
						System.exit(0);
					}
				}

			});

			documentContext = null;
			Resettable stateHolder = getStateHolder();
			if (stateHolder != null) {
				DocumentContext.remove(stateHolder);
			}
		}

		if (inputHelper != null) {
			inputHelper.onDestory();
		}
		if (toast != null) {
			toast.toast.cancel();
		}
		TimeChecker.log("APP_CLOSE", TFActivity.class.getName() + ".onDestory.end");
		TimeChecker.logTimings("INIT_OPEN");
		TimeChecker.logTimings("APP_CLOSE");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The default handling runs only when the input helper did not consume the touch.
		boolean consumed = inputHelper.onTouchEvent(event);

		if (!consumed) {
			return super.onTouchEvent(event);
		} else {
			return true;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The input helper sees focus changes before the base class.
		inputHelper.onWindowFocusChanged(hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (event.getRepeatCount() == 0) {
				keyDownTime = SystemClock.uptimeMillis();
				result = super.onKeyDown(keyCode, event);
			}

			if (speaking) {
				if (!longPressed && event.getRepeatCount() > 0) {
					long timeDown = event.getEventTime() - keyDownTime;
					if (timeDown >= 1000) {
						longPressed = true;
						containerView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

						if (textToSpeech == null) {
							textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

								public void onInit(int initStatus) {
									if (initStatus == TextToSpeech.SUCCESS) {
										ttsInitialized = true;
										// This path is reached only while speaking, so speak(null)
										// stops the current speech.
										speak(null);
									}
								}
							});
						} else {
							if (ttsInitialized) {
								speak(null);
							}
						}

						return result;
					}
				}

				return result;
			}
		}

		result = super.onKeyDown(keyCode, event);

		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && longPressed) {
			longPressed = false;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	//text to speech
	private void speak(String text) {

		if (speaking) {
			textToSpeech.stop();
			speaking = false;
			return;
		}

		if (text != null && text.length() > 0) {

			if (speaking) {
				textToSpeech.stop();
			}

			speaking = true;

			Locale locale = Locale.getDefault();
			int isSupportCurrentLanguage = textToSpeech.isLanguageAvailable(locale);
			if (isSupportCurrentLanguage == TextToSpeech.LANG_MISSING_DATA
				|| isSupportCurrentLanguage == TextToSpeech.LANG_NOT_SUPPORTED) {
				locale = Locale.US;
			}
			textToSpeech.setLanguage(locale);

			final HashMap<String, String> param = new HashMap<String, String>(1);
			param.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "myID");

			final TextToSpeech tts = textToSpeech;

			if (tts != null) {
				tts.setOnUtteranceCompletedListener(new SpeechCompletionListener());
			}

			int textSize = text.length();
			int volumn = 3999;

			if (textSize > volumn) {

				int individual = textSize / volumn;

				for (int i = 0; i <= individual; i++) {
					String speakLog;
					if (i != individual) {
						speakLog = text.substring(i * volumn, (i + 1) * volumn);
					} else {
						speakLog = text.substring(i * volumn);
					}

					if (i == 0) {
						textToSpeech.speak(speakLog, TextToSpeech.QUEUE_FLUSH, param);
					} else {
						textToSpeech.speak(speakLog, TextToSpeech.QUEUE_ADD, param);
					}
				}
			} else {
				textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, param);
			}
		}
	}

	/**
	 * With deleteOnClose set, the intent data string is used directly as a file path and that file
	 * is deleted if it exists.
	 */
	private void cleanupTempFile() {

		TimeChecker.log("APP_CLOSE", TFActivity.class.getName() + ".onBeforeDestory-start");
		Intent intent = getIntent();

		if (intent != null && deleteOnClose) {
			String randomFileStr = intent.getData().toString();
			File file = new File(randomFileStr);
			if (file.exists()) {
				file.delete();
			}
		} else {
			TimeChecker.log("APP_CLOSE", TFActivity.class.getName() + ".onBeforeDestory.end");
		}
	}

	/**
	 * activity가 직접 종료 가능한지 여부를 반환한다.
	 */
	public final boolean canExitDirectly() {
		boolean finished = false;

		Intent intent = getIntent();

		if (intent != null && deleteOnClose) {
			// 임시파일 지운다.
			String path = intent.getData().toString();
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		} else {
			DocumentContext documentContext = DocumentContext.get(getStateHolder());
			if (documentContext == null
				|| (!documentContext.isNewFile() && !documentContext.isTemplateFile() && documentContext.isModified() == false && documentContext.getPassword() == null)) {
				// 저장할 필요가 없는 경우
				finished = true;
			}
		}
		return finished;
	}

	/**
	 * Refreshes display metrics before the onDocumentClosed hook, which is empty here.
	 */
	public final void closeDocument() {
		DisplayConfig.updateMetrics(this);
		
		onDocumentClosed();
	}
	
	public void onDocumentClosed() {
	}

	public void setContainerView(View container) {
		this.containerView = container;
	}

	/**
	 * On the UI thread it shows at once; from other threads the same work is posted to
	 * getHandler(). The previous toast is cancelled first so messages replace each other instead
	 * of queuing. The toast shows only while the decor view is visible, unless force is set.
	 */
	public final void showToast(final String message, final boolean force) {
		if (isUiThread()) {

			if (toast != null) {
				toast.toast.cancel();
			}

			toast = ExtendedToast.makeText(TFActivity.this, message, Toast.LENGTH_SHORT);

			if (getWindow().getDecorView().isShown() || force) {
				toast.show();
			}
		} else {
			getHandler().post(new Runnable() {

				public void run() {
					if (toast != null) {
						toast.toast.cancel();
						toast = ExtendedToast.makeText(TFActivity.this, message, Toast.LENGTH_SHORT);
					} else {
						toast = ExtendedToast.makeText(TFActivity.this, message, Toast.LENGTH_SHORT);
					}

					if (getWindow().getDecorView().isShown() || force) {
						toast.show();
					}
				}
			});
		}
	}

	/**
	 * Turns the gravity into offsets from the visible window frame. For BOTTOM, y is display
	 * height minus the frame bottom: a 1920 display with a frame ending at 1800 gives 120. For
	 * TOP, y starts at the action bar item count and, in a split window, adds the frame top, less
	 * the status bar height when the content view is not at 0. LEFT and RIGHT set x the same way.
	 */
	public final void showToastWithGravity(String message, int showMilliSec, int locatation) {
		Rect rootBounds = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rootBounds);

		android.view.Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point displaySize = new Point();
		display.getSize(displaySize);
		int width = displaySize.x;
		int height = displaySize.y;

		int x = 0;
		int y = 0;

		if ((locatation & (Gravity.TOP)) == Gravity.TOP) {

			int itemSize = 0;
			if (getActionbarManager() != null) {
				itemSize = getActionbarManager().getItemCount();
			}

			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			int statusBarHeight = 0;
			if (resourceId > 0) {
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			}

			y = itemSize;
			if(FullScreener.isSplittedWindow(this)){
				y += rootBounds.top;
				if(getWindow().findViewById(android.R.id.content).getTop() != 0){
					y -= statusBarHeight;
				}
			}
		} else if ((locatation & (Gravity.BOTTOM)) == Gravity.BOTTOM) {
			y = height - rootBounds.bottom;
		}

		if ((locatation & (Gravity.LEFT)) == Gravity.LEFT) {
			x = rootBounds.left;
		} else if ((locatation & (Gravity.RIGHT)) == Gravity.RIGHT) {
			x = width - rootBounds.right;
		}

		showToastAt(message, 1000, locatation, x, y);
	}

	/**
	 * Runs showToastNow directly on the UI thread, otherwise posts it.
	 */
	public final void showToastAt(final String message, final int duration, final int gravity, final int xOffset, final int yOffset) {

		if (isUiThread()) {
			showToastNow(message, duration, gravity, xOffset, yOffset);
		} else {
			getHandler().post(new Runnable() {

				public void run() {
					showToastNow(message, duration, gravity, xOffset, yOffset);
				}

			});
		}
	}

	/**
	 * Does nothing while isPauseState is set. On API 19 and later the old toast is cancelled
	 * before a new one is made. The default LinearLayout content is centered, and its text is
	 * forced left-to-right in RTL layouts. The toast shows only while the decor view is visible.
	 */
	final void showToastNow(String message, int duration, int gravity, int xOffset, int yOffset) {

		if (isPauseState == false) {
			if (toast != null) {
				if (Build.VERSION.SDK_INT >= 19) {
					toast.toast.cancel();
				}
				toast = ExtendedToast.makeText(this, "", Toast.LENGTH_SHORT);
			} else {
				toast = ExtendedToast.makeText(this, "", Toast.LENGTH_SHORT);
			}

			View view = toast.toast.getView();
			if (view instanceof LinearLayout) {
				((LinearLayout) view).setGravity(Gravity.CENTER);
				if (LayoutDirectionUtil.isRtl(this)) {
					((LinearLayout) view).setTextDirection(View.TEXT_DIRECTION_LTR);
				}
			}

			toast.setDuration(duration);
			toast.setGravity(gravity, xOffset, yOffset);
			toast.setText(message);

			if (getWindow().getDecorView().isShown()) {
				toast.show();
			}
		}
	}

	/**
	 * Adds a view for idleHideTask to hide; the list keeps duplicates and is never pruned here.
	 */
	public void addTimeOutView(View view) {
		timeOutViews.add(view);
	}

	@Override
	public void finish() {
		Resettable stateHolder = getStateHolder();
		if (stateHolder != null) {
			DocumentContext documentContext = DocumentContext.get(stateHolder);
			if (documentContext == null) {
				super.finish();
				return;
			}

			boolean isModified = documentContext.isModified();
			boolean isNewFile = documentContext.isNewFile();
			boolean isTemplate = documentContext.isTemplateFile();
			boolean isReadOnly = documentContext.isReadOnly();
			boolean isRecovery = documentContext.isRecovery();
			boolean isSaveToBoard = documentContext.isBoardFile();
			boolean isBackupFile = documentContext.isBackupFile();

			String path = documentContext.getFilePath();

			if (path != null && path.indexOf(FileUtils.getCacheRootPath()) == -1 && path.indexOf(getCacheDir().getAbsolutePath()) == -1 && path.indexOf(getFilesDir().getAbsolutePath()) == -1) {
			}

			if (!isModified) {
				super.finish();
			}else{
				if(mSDKMode) {
					if( ! mSdkConfig.bSave && !mSdkConfig.bSaveAs ) {
						super.finish();
						return;
					} else if( !mSdkConfig.bSave && mSdkConfig.bSaveAs ) {
						super.finish();
						return;
					} else if( mSdkConfig.bSave ) {
						if( mSdkConfig.bSaveAs ) ;
						else ;
					}
				}
				
				int dialogMsg = R.string.msg_ask_to_save;
				
				// The dialog is built once; its button listeners keep the flags from the call that
				// built it, and later calls only refresh the message.
				if (exitDialog == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.exit);

					if (dialogMsg == R.string.msg_ask_to_save) {
						Intent intent = getIntent();

						String fileName = IntentUtils.getFileNameFromResolver(getContentResolver(), intent);
						builder.setMessage(getString(dialogMsg, fileName));
					} else {
						builder.setMessage(dialogMsg);
					}

					builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// These context flags tell the save action to exit after saving and
							// not to send the file.
							ApplicationContext context = ApplicationContext.get(TFActivity.this);
							context.setData("action.save.exit", new ContextData(true));
							context.setData("action.save.send", new ContextData(false));
							if (isNewFile || isTemplate || isReadOnly || isRecovery
								|| isBackupFile) {
								ActionExtras params = new ActionExtras(3);

								SaveAction.setSaveAs(params, true);
								SaveAction.setSesameSave(params, false);

								getAction(-1).action(params);
							} else {
								ActionExtras params = new ActionExtras(4);

								SaveAction.setSaveAs(params, false);
								SaveAction.setSesameSave(params, false);
								SaveAction.setSaveToBoard(params, isSaveToBoard);

								getAction(-1).action(params);
                            }
                            
						}
					});

					builder.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finishActivity();
						}
					});
					
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

					exitDialog = builder.create();
				}

				String docName = DocumentContext.get(stateHolder).getDocumentName();
				if (docName != null) {
					exitDialog.setMessage(getString(dialogMsg, docName));
				}
				exitDialog.show();

				// The button backgrounds are set after show because AlertDialog creates its
				// buttons only when shown.
				exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.actionbar_item_bg);
				exitDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setBackgroundResource(R.drawable.actionbar_item_bg);
				exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.actionbar_item_bg);
			}
		}else{
			super.finish();
		}
	}

	/**
	 * Finishes without the save prompt; the No button and subclasses use it once saving is
	 * settled.
	 */
	protected final void finishActivity(){
		super.finish();
	}

	@Override
	public Bitmap getThumbnail(int width, int height) {
		final Resettable stateHolder = getStateHolder();
		if (stateHolder != null) {
			final DocumentContext documentContext = DocumentContext.get(stateHolder);
			if(documentContext.isDrmFile()){
				return null;
            }
		}	
		return null;
	}

	@Deprecated
	public DocumentContext getDocumentContext() {
		if(documentContext != null) {
			return documentContext;
		} else {
			Resettable stateHolder = getStateHolder();
			if(stateHolder != null) {
				return DocumentContext.get(stateHolder);
			} else {
				return documentContext;
			}
		}
	}

	@Override
	public int getTaskId() {
		return super.getTaskId();
	}

	@Override
	public DocumentImportDelegate getDocumentLoader() {
		return null;
	}

	/**
	 * Clears speaking when an utterance finishes; every chunk from speak shares one utterance id,
	 * so the first completed chunk clears it.
	 */
	private class SpeechCompletionListener implements TextToSpeech.OnUtteranceCompletedListener {

		@Override
		public void onUtteranceCompleted(String errorCode) {
			speaking = false;
		}

	}

	@Override
	public final List getItems() {

		List items = new ArrayList();

		items.add(new AndroidOpenActionHelper(this));
		return items;
	}
	
	@Override
	public Resettable getStateHolder() {
		return null;
	}

	private ContextNameProvider contextNameProvider;
	
	@Override
	public final ContextNameProvider getContextNameProvider() {
		if(contextNameProvider == null){
			contextNameProvider = new ContextNameProvider() {
				// The bundle is loaded when the provider is first created, so its locale stays
				// fixed after that.
				private BundleBase unsupportedMessages = BundleBase.getBundle(
						"com.tf.common.filter.TFUnSupportedData", LocaleUtil.getLocale(),	TFActivity.class.getClassLoader());
			
				@Override
				public String resolveName(ContextCode code) {
			    	String description = "";
			    	switch (code.code) {
				    	case 1001:
				    		description = unsupportedMessages.getString("IDS_IMPORTMSG_COMMON_OCX");
				    		break;
						case 1002:
				    		description = unsupportedMessages.getString("IDS_IMPORTMSG_COMMON_OLE");
				    		break;
				    	case 1003:
				    		description = unsupportedMessages.getString("IDS_IMPORTMSG_COMMON_MACRO");
				    		break;
				    	case 1004:
				    		description = unsupportedMessages.getString("IDS_IMPORTMSG_COMMON_WORDART");
				    		break;
				    	case 1005:
				    		description = unsupportedMessages.getString("IDS_IMPORTMSG_COMMON_SMARTART");
				    		break;
				    	case 1006:
				    		description = unsupportedMessages.getString("IDS_IMPORTMSG_COMMON_DIAGRAM");
				    		break;
				    	case 1007:
				    		description = unsupportedMessages.getString("IDS_IMPORTMSG_COMMON_CHART");
				    		break;
				    	case 1008:
				    		description = unsupportedMessages.getString("IDS_IMPORTMSG_COMMON_DUOTONE");
				    		break;
				    	case 1009:
				    		description = unsupportedMessages.getString("IDS_IMPORTMSG_COMMON_BRIGHTNESS_CONTRAST");
				    		break;				
						case 2002:
				            description = unsupportedMessages.getString("IDMS_UC_2");
				            break;
				        case 2003:
				            description = unsupportedMessages.getString("IDMS_UC_3");
				            break;
				        case 2004:
				            description = unsupportedMessages.getString("IDMS_UC_4");
				            break;
				        case 2005:
				            description = unsupportedMessages.getString("IDMS_UC_5");
				            break;
				        case 2008:
				            description = unsupportedMessages.getString("IDMS_UC_8");
				            break;
				        case 2009:
				            description = unsupportedMessages.getString("IDMS_UC_9");
				            break;
				        case 2010:
				            description = unsupportedMessages.getString("IDMS_UC_10");
				            break;
				        case 2011:
				            description = unsupportedMessages.getString("IDMS_UC_11");
				            break;
				        case 2012:
				            description = unsupportedMessages.getString("IDMS_UC_12");
				            break;
				        case 2013:
				            description = unsupportedMessages.getString("IDMS_UC_13");
				            break;
				        case 2014:
				            description = unsupportedMessages.getString("IDMS_UC_14");
				            break;
				        case 2015:
				            description = unsupportedMessages.getString("IDMS_UC_15");
				            break;
				        case 2016:
				            description = unsupportedMessages.getString("IDMS_UC_16");
				            break;
				        case 2017:
				            description = unsupportedMessages.getString("IDMS_UC_17");
				            break;
				    	case 3000:
				        	description = unsupportedMessages.getString("ID_FILTER_MSG_HEADER_FOOTER_PICTURE");
				        	break;
				    	case 3010:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_CUSTOM_VIEW");
				    		break;
				    	case 3020:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_CF");
				    		break;
				    	case 3021:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_STYLE");
				    		break;
				    	case 3022:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_PHONETIC_GUIDE");
				    		break;
				    	case 3023:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_BACKGROUND");
				    		break;
				    	case 3030:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_SHARE_WORKBOOK");
				    		break;
				    	case 3031:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_SCENARIO");
				    		break;
				    	case 3043:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_DATA_VALIDATION");
				    		break;
				    	case 3044:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_TABLE");
				    		break;
				    	case 3045:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_DATA_CONSOLIDATION");
				    		break;
				    	case 3046:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_PIVOT_TABLE");
				    		break;
				    	case 3050:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_UNSUPPORTED_FILEPASS");
				            break;
				    	case 3052:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_UNSUPPORTED_EXCEL_2007_WORKBOOK");
				    		break;
				    	case 3053:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_UNSUPPORTED_EXCEL_95_WORKBOOK");
				    		break;
				    	case 3055:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_WORKBOOK_PROTECTION");
				    		break;
				    	case 3056:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_WORKBOOK_FEATHDR11");
				    		break;
				    	case 3057:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_DATA_CALC_FEAT_PROTECTION");
				    		break;
				    	case 3058:
				    		description = unsupportedMessages.getString("ID_FILTER_MSG_PIVOT_CHART");
				    		break;
						// The message's "%s" occurrences are replaced with the function names from
						// the document's calcUnsupportFunction set, joined by commas in HashSet
						// iteration order. Example: {SUMIFS, IFERROR} gives "SUMIFS,IFERROR". With
						// no such data the message stays as loaded.
						case 3061:
							description = unsupportedMessages
									.getString("ID_FILTER_MSG_DATA_UNSUPPORT_FUNCTION");
							ContextData calcUnsupportFunction = ((BaseContext)DocumentContext
											.get(getStateHolder()))
									.getData("calcUnsupportFunction");
							if (calcUnsupportFunction != null) {
								@SuppressWarnings("unchecked")
								HashSet<String> functionSet = (HashSet<String>) calcUnsupportFunction.value;

								StringBuilder buf = new StringBuilder();
								for (String str : functionSet) {
									buf.append(str);
									buf.append(",");
								}

								buf.deleteCharAt(buf.length() - 1);

								description = description.replaceAll("%s", buf.toString());
							}
							break;
			            case 4001:
			                description = unsupportedMessages.getString("IDS_IMPORTMSG_SHOW_NOTES_HEADERFOOTER");
			                break;
			            case 4002:
			                description = unsupportedMessages.getString("IDS_IMPORTMSG_HANOUTMASTER");
			                break;
			            // Codes 4002 and 4003 share the same message key.
			            case 4003:
			                description = unsupportedMessages.getString("IDS_IMPORTMSG_HANOUTMASTER");
			                break;
			            case 4004:
			                description = unsupportedMessages.getString("IDS_IMPORTMSG_NOTEMASTER");
			                break;
			            case 4005:
			                description = unsupportedMessages.getString("IDS_IMPORTMSG_MEMO");
			                break;
			            case 4006:
			                description = unsupportedMessages.getString("IDS_IMPORTMSG_TEXT_COLUMN");
			                break;
			            case 4007:
			                description = unsupportedMessages.getString("IDS_IMPORTMSG_PHOTOALBUM");
			                break;
			            default:
			                TFLog.debug(TFLog.Category.COMMON, "Description not found.");
			    	}
			    	
			    	return description;
			    }
			};
		}
		return contextNameProvider;
	}

	@Override
	public String getApplicationName() {
		return null;
	}

	/**
	 * Static defaults meaning no save format, no save-as choices and no default index.
	 */
	public static int getDefaultSaveFormat() {
		return -1;
	}

	public static SaveAsRadioItem[] getSaveAsItems() {
		return null;
	}

	public static int getDefaultFormatIndex() {
		return -1;
	}

	public UndoManager getUndoManager() {
		return null;
	}

	/**
	 * Adds an action bar item labeled with the icon and name of the first activity that handles
	 * the share intent's action alone, so its data and type are not used in the lookup. The item
	 * is bound to a StartActivityAction for the share intent with URI grant flags cleared. A null
	 * or non-launchable intent, or no matching activity, adds nothing.
	 */
	private void addMenuItem(ActionBarManager actionBarManager, int menuId, int position, Intent shareIntent) {
		if (shareIntent == null || actionBarManager == null || !isLaunchableIntent(shareIntent)) {
			return;
		}
		shareIntent.setFlags(shareIntent.getFlags()
			& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

		String action = shareIntent.getAction();
		Intent intent = new Intent(action);

		Drawable icon = null;
		String label = null;

		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);

		if (resolveInfoList != null && resolveInfoList.size() > 0) {
			ResolveInfo info = resolveInfoList.get(0);
			icon = info.activityInfo.loadIcon(packageManager);
			label = (String) info.activityInfo.loadLabel(packageManager);

			if (position == 1) {
				actionBarManager.addItemWithIconAndState(Integer.valueOf(menuId), label, icon, true, true);
			} else {
				actionBarManager.addItemWithIconAndState(menuId, label, icon, true, true);
			}

			actionBarManager.updateRange(menuId, 4);

			putAction(menuId, new StartActivityAction(this, this, menuId, shareIntent));
		}
	}

	/**
	 * True when the intent resolves to an activity that is exported or that belongs to another
	 * package; an unexported activity of this app, or none at all, gives false.
	 */
	private boolean isLaunchableIntent(Intent intent) {
		ActivityInfo info = intent.resolveActivityInfo(getPackageManager(), 0);
		if (info == null) {
			return false;
		}
		return info.exported || !getPackageName().equals(info.packageName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (mActionbarManager == null){
			return true;
		}else{
			return super.onCreateOptionsMenu(menu);
		}
	}
}
