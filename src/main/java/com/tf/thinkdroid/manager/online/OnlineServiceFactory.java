/*
 * Lazy, process-wide singleton that creates one OnlineServiceProvider by reflection and counts the
 * contexts that use it. Callers register before getService or getServiceType and unregister when
 * done. When the count falls to zero, the application context and the initialized flag are
 * cleared, but the provider instance is kept.
 */
package com.tf.thinkdroid.manager.online;

import android.content.Context;

import com.tf.thinkdroid.bridge.wrapper.BridgeConfig;

public class OnlineServiceFactory {

	private boolean serviceInitialized;
	/**
	 * Number of registerContext calls not yet matched by unregisterContext.
	 */
	private int contextCount ;
	private OnlineServiceProvider serviceManager;
	private Context appContext;
	private OnlineMarker listener;

	/**
	 * Must be non-null when getService first runs, or a RuntimeException is thrown.
	 */
	private static Class serviceManagerClass;
	private static OnlineServiceFactory instance;
	/**
	 * Filled on the first call and never reset, so later calls return the first provider's type.
	 */
	private static ServiceType cachedServiceType;
	
	private OnlineServiceFactory() {
		serviceInitialized = false;
		contextCount = 0;
	}

	

	/**
	 * registerContext() 호출은 반드시 unregisterContext() 호출과 쌍을 이루어야 한다. 그래야 정상적으로
	 * cleanup도 수행되고, context 등록과 해제에 따른 etc 동작도 처리된다.
	 */
	public static void registerContext(Context context, OnlineMarker listener) {
		OnlineServiceFactory f = getInstance();
		if (BridgeConfig.isEnabled()) {
			Thread.dumpStack();
		}

		{
			if (context == null) {
				throw new RuntimeException("context is NULL !!!");
			}

			if (f.appContext == null) {
				// Only the first caller's application context is kept; later registrations only
				// raise the count.
				f.appContext = context.getApplicationContext();
			}
			f.contextCount++;
		}
		
		// Overwritten by each registration and cleared by any unregister.
		f.listener = listener;
	}

	public static void unregisterContext() {
		OnlineServiceFactory f = getInstance();

		if (f.appContext != null) {
			if (f.contextCount > 0) {
				f.contextCount--;
				if (f.contextCount == 0) {
					if (f.serviceManager != null) {
						if (f.serviceInitialized) {
							f.serviceInitialized = false;
						}
					}
					f.appContext = null;
				}
			}
		} else {
			// Unregistering with no context throws when BridgeConfig is enabled; otherwise the
			// count is reset to zero.
			if (BridgeConfig.isEnabled()) {
				throw new RuntimeException("Invalid mApplicationContextCount count");
			}
			f.contextCount = 0;
		}
		
		f.listener = null;
	}

	public static OnlineServiceProvider getService() {
		OnlineServiceFactory f = getInstance();

		return f.initServiceManager();
	}

	public static ServiceType getServiceType() {
		if (cachedServiceType == null) {
			OnlineServiceFactory f = getInstance();
			OnlineServiceProvider mgr = f.initServiceManager();
			cachedServiceType = mgr.getServiceType();
		}
		return cachedServiceType;
	}

	private OnlineServiceProvider initServiceManager() {
		if (serviceManager == null) {
			if (serviceManagerClass == null) {
				throw new RuntimeException("ServiceManagerClass is null !!!");
			}
			synchronized (this) {
				// The second check inside the lock keeps concurrent callers from each creating a
				// provider.
				if (serviceManager == null) {
					try {
						// Needs a public no-argument constructor; any reflection failure is
						// rethrown wrapped in a RuntimeException.
						serviceManager = (OnlineServiceProvider) serviceManagerClass.newInstance();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}

					if (serviceManager != null) {
						// Creating the provider before any registerContext call throws.
						if (appContext == null) {
							throw new RuntimeException("OnlineServiceFactory.registerContext(...) required !!!");
						} else {
							new Object() {
							};
						}
					}
				}
			}
		}

		// Marks the provider initialized again after a full unregister, once a new context has
		// been registered.
		if (serviceManager != null && !serviceInitialized) {
			if (appContext != null) {
				serviceInitialized = true;
			}
		}

		return serviceManager;
	}

	private static final OnlineServiceFactory getInstance() {
		if (instance == null) {
			synchronized (OnlineServiceFactory.class) {
				if (instance == null) {
					instance = new OnlineServiceFactory();
				}
			}
		}
		return instance;
	}

	public enum ServiceType {

		DEFAULT_SERVICE,

		LGCLOUD_SERVICE, ONO_SERVICE, ZIMBRA_SERVICE
	}
}
