/*
 * Keeps a replaceable singleton that holds registered MemoryController objects and compares heap
 * use against two limits, one for the app and a lower one for parsing. When usage is over a limit,
 * the check asks every controller to release memory once, then measures again and reports failure
 * only if still over.
 */
package com.tf.show.util;

import java.util.ArrayList;

public class ShowMemoryManager {
	protected static final Runtime RUNTIME = Runtime.getRuntime();
	protected static final long MAXIMUM_HEAP_SPACE = RUNTIME.maxMemory();
	/**
	 * With a 1000 MB maximum heap, the app limit is 830 MB and the parser limit 730 MB.
	 */
	private static final double APP_MAXIMUM_HEAP_SPACE = MAXIMUM_HEAP_SPACE * 0.83;
	private static final double PARSER_MAXIMUM_HEAP_SPACE = MAXIMUM_HEAP_SPACE * 0.73;

	private static ShowMemoryManager mManager = new ShowMemoryManager();
	private ArrayList cList = new ArrayList();

	public static void setInstance(ShowMemoryManager manager) {
		mManager = manager;
	}

	public static ShowMemoryManager getInstance() {
		return mManager;
	}

	public synchronized void addMemoryController(MemoryController controller) {
		cList.add(controller);
	}
	
	public synchronized void removeMemoryController(MemoryController controller) {
		// Only the first equal controller is removed, and the break is required: continuing the
		// for-each after remove would throw ConcurrentModificationException.
		for (MemoryController c : (ArrayList<MemoryController>) cList) {
			if (c.equals(controller)) {
				cList.remove(c);
				break;
			}
		}
	}

	public synchronized void removeAllMemoryController() {
		cList.clear();
	}

	public synchronized boolean isEnoughMemory() {
		boolean enoughMemory = true;

		if (isDangerMemory()) {
			releaseMemory();
			if (isDangerMemory()) {
				enoughMemory = false;
			}
		}

		return enoughMemory;
	}

	public synchronized boolean isEnoughParsingMemory() {
		boolean enoughMemory = true;

		if (isDangerParsableMemory()) {
			releaseMemory();
			if (isDangerParsableMemory()) {
				enoughMemory = false;
			}
		}

		return enoughMemory;
	}

	protected void releaseMemory() {
		for (MemoryController c : (ArrayList<MemoryController>) cList) {
			c.releaseMemory();
		}
	}
	
	public boolean isDangerMemory() {
		return !(getUsedMemory() <= APP_MAXIMUM_HEAP_SPACE);
	}
	
	public boolean isDangerParsableMemory() {
		return !(getUsedMemory() <= PARSER_MAXIMUM_HEAP_SPACE);
	}
	
	public long getUsedMemory() {
        // Used memory is allocated heap minus its free part, so garbage not yet collected still
        // counts as used.
        return (RUNTIME.totalMemory() - RUNTIME.freeMemory());
	}
}
