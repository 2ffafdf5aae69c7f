/*
 * Loops forever on one background thread. It takes the service's pending path list, clears the
 * field so the same list is not handled twice, deletes the stale caches, then waits on itself
 * until notified.
 */
package com.tf.thinkdroid.show.service;

/**
 * Deletes the caches of presentations that TFCacheService.paths no longer lists, each time
 * onStartCommand wakes it, and waits for the next request.
 */
final class CleanupThread extends Thread {
	final TFCacheService service;

	CleanupThread(final TFCacheService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		while (true) {
			String[] paths = this.service.paths;
			if (paths != null) {
				this.service.paths = null;
				TFCacheService.deleteStaleCaches(this.service, paths);
			}
			synchronized (this) {
				try {
					// An interrupt only logs and loops back to waiting, so interrupting does not
					// end the thread.
					this.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
