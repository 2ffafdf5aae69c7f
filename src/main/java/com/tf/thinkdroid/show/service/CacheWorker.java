/*
 * Background thread that takes paths from the service's pendingPaths queue and passes each
 * presentation path to TFCacheService.createCache. When the queue is empty, it sleeps on its own
 * monitor.
 */
package com.tf.thinkdroid.show.service;

import java.io.File;

final class CacheWorker extends Thread {
	final TFCacheService service;

	CacheWorker(final TFCacheService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		super.run();

		while (true) {
			String path = (String) this.service.pendingPaths.poll();

			if (path == null) {
				synchronized (this ) {
					try {
						// onStartCommand calls notify on this object to wake it, and continue then
						// polls the queue again.
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
			}

			// only .pptx and .ppt files are cached
			final String nullString = new File(path).getName().toLowerCase();
			if (nullString.endsWith(".pptx") || nullString.endsWith(".ppt")) {
				TFCacheService.createCache(this.service, path);
			}
		}
	}
}
