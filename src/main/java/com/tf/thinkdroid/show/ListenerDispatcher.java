/*
 * Routes setFlag and updateRange calls to the RangeController registered under the same id, and
 * passes that id on unchanged; an id with no registered listener makes the call do nothing.
 */
package com.tf.thinkdroid.show;

import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.common.widget.RangeController;

public final class ListenerDispatcher implements RangeController {
	
	SparseArray listeners = new SparseArray();

	public final void addListener(int listenerId, RangeController listener) {
		listeners.put(listenerId, listener);
	}

	@Override
	public final void setFlag(int listenerId, boolean newFlag) {
		RangeController listener = (RangeController)listeners.get(listenerId);
		if (listener != null) listener.setFlag(listenerId, newFlag);
	}

	@Override
	public final void updateRange(int listenerId, int newMax) {
		RangeController listener = (RangeController)listeners.get(listenerId);
		if (listener != null) listener.updateRange(listenerId, newMax);
	}
	
}
