/*
 * Keeps a process-wide list of typed canvases and answers type questions about a given canvas.
 * Lookups compare canvases by reference, so only the exact registered object matches. An entry
 * stays until remove is called with the same canvas; remove drops only the first match, so a
 * canvas added twice needs two removes.
 */
package com.tf.thinkdroid.print;

import android.graphics.Canvas;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 인쇄용 Canvas들의 type을 기록해 두는 클래스.
 * type 값: 0 = PDF, 1 = PNG, 2 = TFMP
 */
public final class PrintCanvasRegistry {

	private static List entries = new ArrayList();

	public static synchronized void add(byte pageType, Canvas canvas) {
		entries.add(new CanvasEntry(pageType, canvas));
	}

	public static synchronized void remove(Canvas canvas) {
		int size = entries.size();
		for (int i = 0; i < size; i++) {
			CanvasEntry entry = (CanvasEntry) entries.get(i);
			if (entry.canvas == canvas) {
				entries.remove(i);
				return;
			}
		}
	}

	public static boolean isNotPdf(Canvas canvas) {
		int size = entries.size();
		for (int i = 0; i < size; i++) {
			CanvasEntry entry = (CanvasEntry) entries.get(i);
			if (entry.canvas == canvas && entry.type == 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Unregistered and PNG canvases give true; otherwise the first PDF or TFMP entry decides: PDF
	 * gives true only from API 19, TFMP always false. Example: a PDF canvas on API 18 gives false.
	 */
	public static boolean supportsPdfLayer(Canvas canvas) {
		int size = entries.size();

		for (int i = 0; i < size; i++) {
			CanvasEntry entry = (CanvasEntry) entries.get(i);
			if (entry.canvas == canvas) {
				if (entry.type == 0 || entry.type == 2) {
					return 19 <= Build.VERSION.SDK_INT && entry.type == 0;
				}
			}
		}

		return true;
	}

	public static boolean isTfmp(Canvas canvas) {
		int size = entries.size();
		for (int i = 0; i < size; i++) {
			CanvasEntry entry = (CanvasEntry) entries.get(i);
			if (entry.canvas == canvas && entry.type == 2) {
				return true;
			}
		}

		return false;
	}

	public static boolean isPdf(Canvas canvas) {
		int size = entries.size();
		for (int i = 0; i < size; i++) {
			CanvasEntry entry = (CanvasEntry) entries.get(i);
			if (entry.canvas == canvas && entry.type == 0) {
				return true;
			}
		}

		return false;
	}
}
