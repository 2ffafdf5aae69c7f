/*
 * Sets up process-wide state when the application starts: folder-name system properties, a
 * right-to-left layout flag, optional debug properties from external storage and a replacement
 * default uncaught-exception handler. Package, device-type and platform-build checks can then
 * schedule a toast followed by process exit, after which asset fonts are prepared and only then
 * the superclass onCreate runs. The component list and license are created last, so
 * iterateComponents, addComponent and getLicense rely on onCreate having finished; subclasses
 * supply the license by overriding createLicense.
 */
package com.tf.thinkdroid.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import com.tf.thinkdroid.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import com.tf.base.BuildConst;
import com.tf.base.DebugLog;
import com.tf.base.TestDebugLog;
import com.tf.base.measure.TimeChecker;
import com.tf.thinkdroid.common.license.LicenseChecker;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.FontCacheHelper;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.seltatec.io.IoUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * SeltaTec Application을 관리하기 위한 기본 클래스
 *
 */
public class TFApplication extends MultiDexApplication {

	/** 토스트 보여주는 지연시간. */
	private final int toastDelayMillis = 2000;

	/**
	 * Set to this instance at the start of onCreate so static code can reach a Context; null
	 * before then.
	 */
	public static Context applicationContext;

	private final String soLinkErrorName = "UnsatisfiedLinkError";
	private final String soMismatchMessage = "APK not match with so file. Please check so file.";

	/**
	 * Raw list created in onCreate; iterateComponents and addComponent throw NullPointerException
	 * if called earlier.
	 */
	protected List components = null;

	protected LicenseChecker license = null;

	public Object lock = new Object();

	private BroadcastReceiver receiver = null;

	/**
	 * Handler installed before onCreate replaced it; the new handler delegates to it.
	 */
	protected Thread.UncaughtExceptionHandler defaultUncaughtHandler;

	@Override
	public void onCreate() {
		TimeChecker.log("INIT_OPEN", "start Application onCreate");

		applicationContext = this;

		boolean loadSeltaTec = false;

		// A fixed package prefix or an office package reported by ActivityUtil switches the system
		// and cache folder properties below.
		if (getApplicationContext().getPackageName().startsWith("com.lordedor.office.") || ActivityUtil.isOfficePackage(applicationContext)) {
			loadSeltaTec = true;
		}

		if (loadSeltaTec) {
			if (DebugLog.isDebugEnabled()) Log.d(TFApplication.class.getSimpleName(), "change sysfolder property to .Hnc from .seltatec");

			System.setProperty("tfo.sysfolder", ".Hnc");
			System.setProperty("tfo.io.cache.dirname", ".Hnc");
		}
		try {
			// The RTL flag is read by reflection so startup survives where the field is absent;
			// the exception is then only printed.
			Field declaredField = ApplicationInfo.class.getDeclaredField("FLAG_SUPPORTS_RTL");
			int rtlFlag = declaredField.getInt(null);
			// The flag is added only when the manifest left it unset and the default language
			// starts with a listed code, e.g. "ar".
			if ((getApplicationInfo().flags & rtlFlag) != rtlFlag) {
				String st = Locale.getDefault().getLanguage();
				if (st.startsWith("ar") || st.startsWith("fa") || st.startsWith("ur")
						|| st.startsWith("he") || st.startsWith("iw") || st.startsWith("yi") || st.startsWith("ji")) {
					getApplicationInfo().flags |= rtlFlag;
				}
			}
		} catch (NoSuchFieldException exception) {
			exception.printStackTrace();
		} catch (IllegalArgumentException exception) {
			exception.printStackTrace();
		} catch (IllegalAccessException exception) {
			exception.printStackTrace();
		}

		// for debug properties.
		File f = Environment.getExternalStorageDirectory();
		// Either file in the external storage root turns on its logging mode and merges its
		// entries into system properties.
		File prop = new File(f, "tfdebug.prop");
		File testProp = new File(f, "tftestdebug.prop");
		if (prop.isFile()) {
			DebugLog.enableDebug(true);
			loadDebugProperties(prop);
		}
		if (testProp.isFile()) {
			TestDebugLog.enableTestDebug(true);
			loadDebugProperties(testProp);
			Log.d("Memory", "testDebug");
		}

		defaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public final void uncaughtException(Thread thread, Throwable ex) {
				// A crash is treated as a UI crash when the thread is the main looper's thread.
				boolean isUiThread = (Looper.getMainLooper().getThread() == thread);
				boolean isSoError = (ex != null && ex.toString() != null && ex.toString().contains(soLinkErrorName));
				// For a native link error on the UI thread, the toast runs on a new thread with
				// its own Looper because the main looper is stopped, and the crashing thread
				// sleeps 2000 ms so it stays visible before delegation.
				if (isSoError && defaultUncaughtHandler != null && isUiThread) {
					new Thread() {
						public final void run() {
							Looper.prepare();
							Log.e("TFApplication.UncaughtExceptionHandler", soMismatchMessage);
							Toast.makeText(TFApplication.this.getApplicationContext(), soMismatchMessage, Toast.LENGTH_SHORT).show();
							Looper.loop();
						}
					}.start();
					try {
						Thread.sleep(toastDelayMillis);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
				Log.e("TFApplication.UncaughtExceptionHandler", "handle on UncaughtExceptionHandler in [" + (thread.getName() == null ? "No Name" : thread.getName()) + "] thread.", ex);
				// Non-UI threads with their own handler, other than the ThreadGroup fallback, use
				// it; everything else goes to the saved default handler.
				if (handler != null && !(handler instanceof ThreadGroup) && !isUiThread) {
					Log.e("TFApplication.UncaughtExceptionHandler", "handle current thread UncaughtExceptionHandler.");
					handler.uncaughtException(thread, ex);
				} else if (defaultUncaughtHandler != null) {
					Log.e("TFApplication.UncaughtExceptionHandler", "handle default UncaughtExceptionHandler.");
					defaultUncaughtHandler.uncaughtException(thread, ex);
				} else {
					Log.e("TFApplication.UncaughtExceptionHandler", "any UncaughtExceptionHandler is not found.");
				}
			}
		});

		if (getPackageName().equals("com.tf.thinkdroid.viewer.valueplus")) {
			if (!DebugLog.isDebugEnabled() && !DeviceModels.isValuePlus()) {
				showMessageAndExit("Sorry. This product dose not work on devices.", toastDelayMillis);
			}
		}

		TimeChecker.log("INIT_OPEN", TFApplication.class.getName() + ".onCreate-start");
		// deny running on the device type listed in the build configuration
		if (BuildConst.DENY_DEVICE_TYPE != null) {
			int deviceType = ScreenUtils.getDeviceType();
			if (BuildConst.DENY_DEVICE_TYPE.contains("tablet")) {
				if (deviceType == 1) {
					showMessageAndExit("Sorry. This product dose not work on tablet.", toastDelayMillis);
				}
			} else if (BuildConst.DENY_DEVICE_TYPE.contains("phone")) {
				if (deviceType == 2) {
					showMessageAndExit("Sorry. This product dose not work on phone.", toastDelayMillis);
				}
			}
		}

		try {
			verifyPlatformBuild();
		} catch (InvalidParameterException e) {
			showMessageAndExit("Not supported Hardward - ensureValidPlatformBuild.", toastDelayMillis);
		}

		FontCacheHelper.prepareAssetFonts(getApplicationContext());
		System.setProperty("tfo.user.name", ScreenUtils.getDeviceName(this));

		// The checks above only schedule an exit, so startup continues here until the delayed exit
		// fires.
		super.onCreate();

		components = new ArrayList();
		license = createLicense();
	}



	@Override
	public void onTerminate() {
		super.onTerminate();
		TimeChecker.log("APP_CLOSE", "TFApplication : end onTerminate");
	}

	/**
	 * Both runnables go to a Handler on the calling thread's looper: the toast at once, then
	 * System.exit(1) after delayMillis, so the message is shown for about that long.
	 */
	private void showMessageAndExit(final String msg, long delayMillis) {
		Handler handler = new Handler();
		handler.post(new Runnable() {
			public final void run() {
				Toast.makeText(TFApplication.this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			}
		});
		handler.postDelayed(new Runnable() {
			public final void run() {
				System.exit(1);
			}
		}, delayMillis);
	}


	/**
	 * Loaded entries overwrite existing system properties with the same key; any I/O or parse
	 * failure is rethrown as RuntimeException and aborts onCreate.
	 */
	private static void loadDebugProperties(File prop) {
		try {
			DebugLog.debug("Debug mode enabled. trying to load " + prop);
			Properties p = new Properties();
			FileInputStream fis = new FileInputStream(prop);
			p.load(fis);
			IoUtil.closeQuietly((Closeable) fis);
			System.getProperties().putAll(p);
			DebugLog.debug("Loaded 'tfdebug.prop'");
			p.list(System.err);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public final Iterator iterateComponents() {
		return components.iterator();
	}

	public final LicenseChecker getLicense() {
		return license;
	}

	/**
	 * Synchronized on this instance; iterateComponents does not take the same lock.
	 */
	public final synchronized boolean addComponent(IdleIntentProvider c) {
		return components.add(c);
	}

	/** Default: do not need to creating License */
	public LicenseChecker createLicense() {
		// Returning null leaves getLicense returning null.
		return null;
	}

	private void verifyPlatformBuild() {
		// expected build values as "FIELD=value" pairs separated by ':'
		if (("" != null) && ("".length() > 0)) {
			// Each ':'-separated entry is split at its first '=' into a Build field name and the
			// expected string value.
			String[] buildInfo = "".split(":");
			try {
				for (String build : buildInfo) {
					int pos = build.indexOf('=');
					final String fieldName = build.substring(0, pos);
					final String value = build.substring(pos + 1);
					Field field = Build.class.getDeclaredField(fieldName);
					// The static Build field is read with a null receiver and compared by its
					// toString form.
					if (!field.get(null).toString().equals(value)) {
						throw new InvalidParameterException("Invalid OS build");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any mismatch, unknown field or entry without '=' ends here as
				// InvalidParameterException, which onCreate turns into a scheduled exit.
				throw new InvalidParameterException("Falid to verify hardware");
			}
		}
	}

}
