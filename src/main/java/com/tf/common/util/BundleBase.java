/*
 * Resolves locale-specific resource bundles, caching each one under its class loader and name in a
 * shared map. A lookup builds candidate names from the base name plus the locale's language,
 * country and variant. It loads each candidate and makes each one found the parent of the next, so
 * a key missing from a specific bundle is looked up in the less specific ones. Threads loading the
 * same name coordinate through a table of loading markers and wait on the cache monitor. A
 * sentinel value cached for a name records that nothing was found. On Dalvik, resources are read
 * from the application's APK zip file rather than through the class loader.
 */
package com.tf.common.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class BundleBase {
	private static final CacheKey lookupKey = new CacheKey();

	private static final Hashtable loadingThreads = new Hashtable(12, (float) 1.0);

    private static final Integer NOT_FOUND = Integer.valueOf(-1);

    private static Map cache = new HashMap(25, (float) 1.0);

    private static int dalvikFlag = -1;

	protected BundleBase parent = null;

	private Locale locale = null;

	/**
	 * The stored object is cast to String, so a non-string value under this key raises
	 * ClassCastException.
	 */
	public final String getString(String key) {
		return (String) getObject(key);
	}

	/**
	 * StringTokenizer drops empty fields, so "a||b" gives {"a", "b"}, and an empty value gives an
	 * empty array.
	 */
	public final String[] getStringArray(String key) {
		String value = getString(key);
		StringTokenizer st = new StringTokenizer(value, "|");
		String[] ret = new String[st.countTokens()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = st.nextToken();
		}
		return ret;
	}

	/**
	 * Checks this bundle first, then recurses up the parent chain; it throws only when no bundle
	 * in the chain holds the key.
	 */
	public final Object getObject(String key) {
		Object obj = handleGetObject(key);
		if (obj == null) {
			if (parent != null) {
				obj = parent.getObject(key);
			}
			if (obj == null) {
				throw new MissingResourceException("Can't find resource for bundle " + getClass().getName() + ", key " + key, getClass().getName(), key);
			}
		}
		return obj;
	}

	protected abstract Object handleGetObject(String key);

	/**
	 * Always requests type 1, which loads only properties files and no bundle classes.
	 */
	public static BundleBase getBundle(String baseName, Locale locale, ClassLoader loader) {
		if (loader == null) {
			throw new NullPointerException();
		}
		return loadBundle(baseName, 1, locale, loader);
	}

	private static BundleBase
	loadBundle(String baseName, int type, Locale locale, ClassLoader loader) {
		if (baseName == null) {
			throw new NullPointerException();
		}
		// The loader itself doubles as the "not found" marker in the cache. It can never equal a
		// real BundleBase instance.
		Object loaderRef = (loader != null ? loader : NOT_FOUND);
		String localeName = locale.toString();
		// Example: base "Res" with locale en_US gives "Res_en_US". A locale whose string form is
		// empty but which has a variant gives "Res___" plus the variant.
		String bundleName = (localeName.length() > 0) ? (baseName + "_" + localeName)
			: (locale.getVariant().length() > 0) ? baseName + "___" + locale.getVariant() : baseName;

		// Check caches
		Object result = getCached(loader, bundleName);
		// An earlier lookup already recorded that nothing exists for this name.
		if (result == loaderRef) {
			throwMissingBundle(baseName, locale);
		} else if (result != null) {
			return (BundleBase) result;
		}
		try {
			// Load default bundle
			Object primary = loadBundleInstance(loader, baseName, baseName, type, null, loaderRef);
			// A missing default bundle is cached as the marker, so it is not searched for again.
			// The chain below then starts from the marker, which means no parent.
			if (primary == null) {
				putCached(loader, baseName, loaderRef);
				primary = loaderRef;
			}

			// Then look for a set of candidates
			Vector candidates = new Vector(12);
			String language = locale.getLanguage();
			int languageLength = language.length();
			String country = locale.getCountry();
			int countryLength = country.length();
			String variant = locale.getVariant();
			int variantLength = variant.length();
			StringBuffer buffer = new StringBuffer(baseName);

			// Candidates run from least to most specific. For base "Res" and locale en_US with no
			// variant, the list is "Res_en", then "Res_en_US". With variant "V", the list is
			// "Res_V", "Res_en", "Res_en_V", "Res_en_US", "Res_en_US_V".
			candidates = addCandidate(candidates, buffer.toString(), variant, variantLength);

			// Build set of candidates

			if ((languageLength + countryLength + variantLength) != 0) {
				buffer.append('_');
				buffer.append(language);
				candidates.addElement(buffer.toString());
				candidates = addCandidate(candidates, buffer.toString(), variant, variantLength);

				if ((countryLength + variantLength) != 0) {
					buffer.append('_');
					buffer.append(country);
					candidates.addElement(buffer.toString());
					candidates = addCandidate(candidates, buffer.toString(), variant, variantLength);
				}
			}
			// When the default bundle exists and the locale adds no candidates, there is nothing
			// more to load.
			boolean lastTry = ((primary != loaderRef) && (candidates.size() == 0));

			if (!lastTry) {
				Object lastResortBundle = primary;
				// Each candidate that loads becomes the fallback parent of the next one. A missing
				// candidate leaves the previous fallback in place.
				for (int i = 0; i < candidates.size(); i++) {
					String candidate = (String) candidates.elementAt(i);

					Object cand = loadBundleInstance(loader, candidate, baseName, type, lastResortBundle,
							loaderRef);
					if (cand != null) {
						lastResortBundle = cand;
					}
				}
			}
			// Tracing the example with "Res_en" found and "Res_en_US" missing: the result becomes
			// Res_en, and "Res_en_US" is then cached as Res_en, so later lookups for en_US skip
			// loading.
			result = loadFromCandidates(loader, candidates, primary);
		} catch (Exception e) {
			// Drop this thread's loading entries and wake threads waiting in loadBundleInstance so
			// that they do not wait on a stale entry.
			removeCurrentThreadEntries();
			throwMissingBundle(baseName, locale);
		} catch (Error e) {
			removeCurrentThreadEntries();
			throw e;
		}
		// Neither the default bundle nor any candidate was found.
		if (result == loaderRef) {
			throwMissingBundle(baseName, locale);
		}
		return (BundleBase) result;
	}

	/**
	 * Walks the candidates in order. A cached name replaces the running result; an uncached name
	 * is cached with the current result. The final value is therefore the most specific cached
	 * candidate, or the primary if none is cached.
	 */
	private static Object loadFromCandidates(ClassLoader loader, Vector candidates, Object result) {
		for (int i = 0; i < candidates.size(); i++) {
			String name = (String) candidates.elementAt(i);
			Object cand = getCached(loader, name);
			if (cand == null) {
				putCached(loader, name, result);
			} else {
				result = cand;
			}
		}
		return result;
	}

	private static void throwMissingBundle(String baseName, Locale locale) {
		throw new MissingResourceException("Can't find bundle for base name " + baseName + ", locale " + locale, baseName + "_" + locale, "");
	}

	private static void removeCurrentThreadEntries() {
		synchronized (cache) {
			Collection threads = loadingThreads.values();
			Thread current = Thread.currentThread();
			// Collection.remove deletes a single matching entry per call, so the loop repeats
			// until this thread owns no markers.
			while (threads.remove(current))
				;
			cache.notifyAll();
		}
	}

	/**
	 * Returns a cached bundle if there is one. Otherwise it waits while another thread holds the
	 * loading marker for this name, claims the marker itself, and loads the bundle outside the
	 * lock. Afterwards it sets the bundle's parent and locale and caches it, but only if it still
	 * owns the marker.
	 */
	private static Object
	loadBundleInstance(ClassLoader loader,
			String newBundleName, String baseName, int type,
			Object parent, Object loaderRef) {
		Object bundle;
		synchronized (cache) {
			//
			// Wait while another thread is loading the same bundle.
			//
			lookupKey.set(loader, newBundleName);
			bundle = cache.get(lookupKey);
			if (bundle != null) {
				lookupKey.set(null, "");
				return bundle;
			}
			Thread loadingThread = (Thread) loadingThreads.get(lookupKey);
			// A marker owned by the current thread does not block, so a thread that already
			// claimed this name carries on.
			boolean anotherUnderway = (loadingThread != null) && (loadingThread != Thread.currentThread());
			if (anotherUnderway) {
				while (anotherUnderway) {
					lookupKey.set(null, "");
					try {
						// putCached and removeCurrentThreadEntries call notifyAll. Interruptions
						// are ignored, and the loop re-checks whether the marker is still present.
						cache.wait();
					} catch (InterruptedException e) {
					}
					lookupKey.set(loader, newBundleName);
					anotherUnderway = loadingThreads.containsKey(lookupKey);
				}
				bundle = cache.get(lookupKey);
				if (bundle != null) {
					lookupKey.set(null, "");
					return bundle;
				}
			}

			// The marker needs its own key, because the shared lookup key is changed on the very
			// next line.
			Object keyCopy = lookupKey.clone();
			loadingThreads.put(keyCopy, Thread.currentThread());
			lookupKey.set(null, "");
		}

		// Type 1 loads properties only, type 2 loads classes only, and any other type tries a
		// class and then falls back to properties.
		if (type == 1) {
			bundle = loadPropertiesBundle(loader, newBundleName);
		} else if (type == 2) {
			bundle = loadClassBundle(loader, newBundleName);
		} else {
			bundle = loadClassBundle(loader, newBundleName);
			if (bundle == null) {
				bundle = loadPropertiesBundle(loader, newBundleName);
			}
		}
		if (bundle != null) {
			boolean putFlag;
			synchronized (cache) {
				lookupKey.set(loader, newBundleName);
				// If this thread no longer owns the marker, the bundle is still returned, but it
				// is neither linked to a parent, given a locale, nor cached.
				putFlag = (loadingThreads.get(lookupKey) == Thread.currentThread());
				lookupKey.set(null, "");
			}
			if (putFlag) {
				BundleBase b = (BundleBase) bundle;
				if (parent != loaderRef) {
					b.parent = (BundleBase) parent;
				} else {
					b.parent = null;
				}

				Locale l;
				// The locale is rebuilt from the name's suffix. For example, base "Res" with name
				// "Res_en_US_V" gives the suffix "en_US_V", which yields language en, country US
				// and variant V. A variant containing '_' is kept whole, because only the first
				// two underscores split the suffix.
				if (baseName.length() == newBundleName.length()) {
					l = new Locale("" /* language */, "" /* country */);
				} else if (baseName.length() >= newBundleName.length()) {
					throw new IllegalArgumentException();
				} else {
					String suffix = newBundleName.substring(baseName.length() + 1);
					int i = suffix.indexOf('_');
					if (i == -1) {
						l = new Locale(suffix, "" /* country */, "" /* variant */);
					} else {
						String language = suffix.substring(0, i);
						String s2 = suffix.substring(i + 1);
						i = s2.indexOf('_');
						if (i == -1) {
							l = new Locale(language, s2, "" /* variant */);
						} else {
							String country = s2.substring(0, i);
							String variant = s2.substring(i + 1);
							l = new Locale(language, country, variant);
						}
					}
				}
				b.locale = l;
				// Besides storing the bundle, putCached removes this thread's marker and wakes any
				// waiting threads.
				putCached(loader, newBundleName, bundle);
			}
		}
		return bundle;
	}

	private static Vector
	addCandidate(Vector vector, String name, String variant, int variantLength) {
		if (variantLength != 0) {
			int varIndex = variant.indexOf("_");
			if (varIndex >= 0) {
				vector.addElement(name + "_" + variant.substring(0, varIndex));
			} else {
				vector.addElement(name + "_" + variant);
			}
		}
		return vector;
	}

	private static Object getCached(ClassLoader loader, String baseName) {
		synchronized (cache) {
			lookupKey.set(loader, baseName);
			Object result = cache.get(lookupKey);
			lookupKey.set(null, "");
			return result;
		}
	}

	/**
	 * The key is cloned because the shared lookup key keeps being reused. Caching a name also ends
	 * its loading phase, so any waiters in loadBundleInstance are woken.
	 */
	private static void putCached(ClassLoader loader, String baseName, Object obj) {
		synchronized (cache) {
			lookupKey.set(loader, baseName);
			cache.put(lookupKey.clone(), obj);
			loadingThreads.remove(lookupKey);
			lookupKey.set(null, "");
			cache.notifyAll();
		}
	}

	/**
	 * Returns null when the resource is absent. On Dalvik the entry is read from the APK zip, and
	 * an IOException is rethrown wrapped in a RuntimeException.
	 */
	public static InputStream getResourceStream(ClassLoader loader, String resourceName) {
		InputStream propStream = null;
		if(isDalvik()) {
			ZipFile file = getApkZipFile(loader);
			ZipEntry zipEnt = file.getEntry(resourceName);
			if (zipEnt == null) {
				propStream = null;
			} else {
				try {
					propStream = file.getInputStream(zipEnt);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		} else {
			propStream = loader.getResourceAsStream(resourceName);
		}
		return propStream;
	}

	private static ClassLoader apkLoader = null;
	private static ZipFile apkFile = null;
	/**
	 * Keeps the zip of the last loader it was asked for. It locates the application context
	 * through a static applicationContext field, trying a second application class if the first
	 * field is null. It then reads getApplicationInfo().sourceDir and opens that path. Any failure
	 * is printed and rethrown as a RuntimeException.
	 */
	private static synchronized ZipFile getApkZipFile(ClassLoader loader) {
		if(apkLoader == loader) {
			return apkFile;
		} else {
			try {
				Object ctx = Class.forName("com.tf.thinkdroid.common.app.TFApplication").getField("applicationContext").get(null);
				if(ctx == null) {
					ctx = Class.forName("com.lordedor.office.sdk.TFSDKApplication").getField("applicationContext").get(null);
				}
				Object applicationInfo = ctx.getClass().getMethod("getApplicationInfo", new Class[] {}).invoke(ctx, new Object[] {});
				String apkPath = (String)applicationInfo.getClass().getField("sourceDir").get(applicationInfo);
				apkFile = new ZipFile(apkPath);
				apkLoader = loader;
				return apkFile;
			} catch (Throwable e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
	}

	private static Object loadPropertiesBundle(final ClassLoader loader, final String newBundleName) {
		PropertyResourceBundle bundle = null;
		// Example: "com.a.Res_en" becomes "com/a/Res_en.properties".
		final String resourceName = newBundleName.replace('.', '/') + ".properties";
		if(isDalvik()) {
			ZipFile file = getApkZipFile(loader);
			ZipEntry zipEnt = file.getEntry(resourceName);
			if (zipEnt == null) {
				bundle = null;
			} else {
				try {
					InputStream propStream = file.getInputStream(zipEnt);
					bundle = new PropertyResourceBundle(propStream);
					propStream.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		} else {
			InputStream propStream = (InputStream) AccessController.doPrivileged(new PrivilegedAction() {
				@Override
				public Object run() {
					// A null loader falls back to the system class loader's resources.
					if (loader != null) {
						return loader.getResourceAsStream(resourceName);
					}
					return ClassLoader.getSystemResourceAsStream(resourceName);
				}
			});
			if (propStream != null) {
				BufferedInputStream bufStream = new BufferedInputStream(propStream, 40960);
				try {
					// On this path a parse failure is swallowed, so the method returns null as if
					// the file were absent.
					bundle = new PropertyResourceBundle(bufStream);
				} catch (Exception e) {
				} finally {
					try {
						bufStream.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return bundle;
	}

	/**
	 * Returns null when the class cannot be found, cannot be created, or is not a BundleBase. When
	 * an instance is already cached under the same name, that cached object is returned in place
	 * of the new one.
	 */
	private static Object loadClassBundle(ClassLoader loader, String bundleName) {
		Object bundle;
		try {
			Class newClass;
			if (loader != null) {
				newClass = loader.loadClass(bundleName);
			} else {
				newClass = Class.forName(bundleName);
			}
			if (BundleBase.class.isAssignableFrom(newClass)) {
				bundle = newClass.newInstance();
				Object cache = getCached(loader, bundleName);
				if (cache != null) {
					bundle = cache;
				}
			} else {
				bundle = null;
			}
		} catch (Exception e) {
			bundle = null;
		} catch (LinkageError e) {
			bundle = null;
		}
		return bundle;
	}

	/**
	 * The VM name is compared case-insensitively to "dalvik" once, and the answer is kept in
	 * dalvikFlag for later calls.
	 */
	private static boolean isDalvik() {
		if (dalvikFlag == -1) {
			String vmName = System.getProperty("java.vm.name");
			dalvikFlag = (vmName != null && vmName.toLowerCase().equals("dalvik")) ? (byte) 1 : (byte) 0;
		}
		return (dalvikFlag == 1);
	}

	public abstract Enumeration getKeys();
}
