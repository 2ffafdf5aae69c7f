/*
 * Performs one-time process-wide setup. On the first ensureInit call it can install a secondary
 * dex and publish its class loader through ClassLoaderHolder. It then stores a ResolutionHolder
 * and the rounded display width in AwtToolkit, resolves the shared OLE file-system factory, and
 * sets the font, file-system security, font-info and registration singletons. A static flag turns
 * later calls into no-ops, so callers can call ensureInit before using those singletons.
 * isFastOleAvailable repeats the factory-loader resolution only as a probe.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.tf.base.TFLog;
import com.tf.base.measure.TimeChecker;
import com.tf.common.ClassLoaderHolder;
import com.tf.common.awt.AwtToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.manager.RegistrationInfo;
import com.tf.io.custom.FileSystem;
import com.tf.thinkdroid.common.dex.DexInstaller;
import com.tf.thinkdroid.common.dex.fastole2.FastOleFsFactoryLoader;
import com.seltatec.ole.OleFileSystemFactory;

/**
 * This class is responsible for the initialization of the application.
 */
public class AppInitializer {

	/**
	 * Set only after every step has finished, so an exception partway through leaves it false and
	 * the next ensureInit runs the whole sequence again.
	 */
	private static boolean initialized = false;

	private AppInitializer() {
	}

	public static void ensureInit(Context context) {
		if (!initialized) {
			TimeChecker.log("INIT_OPEN", AppInitializer.class.getName() + ".ensureInit-start");

			// Dex installation needs an Activity; for any other Context it is skipped and
			// ClassLoaderHolder is not replaced here.
			if (context instanceof Activity) {
				// A failure in either dex step is only logged; setInstance is then skipped and the
				// class loader already held stays in use.
				try {
					TimeChecker.log("INIT_OPEN",
							AppInitializer.class.getName() + ".ensureInit.before.installDex");
					DexInstaller.install((Activity) context);
					TimeChecker.log("INIT_OPEN",
							AppInitializer.class.getName() + ".ensureInit.after.installDex");

					TimeChecker.log("INIT_OPEN",
							AppInitializer.class.getName() + ".ensureInit.before.createClassLoader");
					ClassLoader classLoader = DexInstaller.getDexClassLoader(context);
					TimeChecker.log("INIT_OPEN",
							AppInitializer.class.getName() + ".ensureInit.after.createClassLoader");

					ClassLoaderHolder.setInstance(new ClassLoaderHolder(classLoader));
				} catch (Exception ex) {
					TFLog.info(TFLog.Category.COMMON,
							"Failed to load second.jar. falling back to main class loader");
				}
			}

			AwtToolkit.instance = new ResolutionHolder();
			
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
            Display display = wm.getDefaultDisplay(); 
            float dpi = com.tf.thinkdroid.common.system.DisplayUtils.getDisplayWidthDp(display); 
            // Rounds to the nearest integer by adding 0.5 before truncating, e.g. 411.6 becomes
            // 412; the value comes from getDisplayWidthDp despite the variable name.
            AwtToolkit.setValue( (int)( dpi + 0.5F ) ); 
			
			TimeChecker.log("INIT_OPEN",
					AppInitializer.class.getName() + ".ensureInit.before.loadClassFromSubDex");
			OleFileSystemFactory.setShared(FastOleFsFactoryLoader.resolveClassLoader());
			TimeChecker.log("INIT_OPEN",
					AppInitializer.class.getName() + ".ensureInit.after.loadClassFromSubDex");

			FontManager.setFontManager(new AndroidFontManager());
			FileSystem.setSecurityHandler(new CustomIoAdapter());
			FontInfoUtils.setFontInfoUtils(new ThinkDroidFontInfoUtils());

			RegistrationInfo.setInstance(new CommonManager());

			initialized = true;

			TimeChecker.log("INIT_OPEN", AppInitializer.class.getName() + ".ensureInit-end");
		}
	}

	/**
	 * Returns false only when resolveClassLoader throws a RuntimeException, printing its trace;
	 * any other throwable propagates, and the resolved loader is discarded.
	 */
	public static boolean isFastOleAvailable() {
		boolean available = true;
		try {
			FastOleFsFactoryLoader.resolveClassLoader();
		} catch (RuntimeException e) {
			e.printStackTrace();
			available = false;
		}
		return available;
	}
}
