/*
 * Sends pages to a remote print service: each page is recorded into a Picture, saved as a file
 * under the document session's storage, and handed to the service's print job. The job is opened
 * lazily on the first createCanvas and paused, with the service unbound, in doFlush, so pages must
 * be created and finished between those calls and off the main thread.
 */
package com.tf.thinkdroid.print.tfmp;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.print.PageRenderer;
import com.tf.thinkdroid.print.PrintClient;
import com.seltatec.io.DocumentSession;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class TFMobilePrintJob extends PageRenderer {
	static {
		// Runs when this class is initialised and changes the action for every PrintClient that
		// binds afterwards, including ones from other job types.
		PrintClient.serviceAction = "com.syveza.print.service.domp.lg.PAGEPRINT";
	}

	private PrintClient printClient;
	private com.syveza.print.service.PrintJob printSession;
	private Bundle printerSettings;

	private Picture picture;
	private DocumentSession storage;

	public TFMobilePrintJob(String jobName, Activity activity, DocumentSession storage, Bundle printerAndSettings) {
		super(jobName);
		this.storage = storage;
		printClient = new PrintClient(activity);
		if (printerAndSettings == null) {
			throw new IllegalArgumentException("printerAndSettings can not be null");
		}
		this.printerSettings = printerAndSettings;
	}

	@Override
	protected final byte getPageType() {
		// TFMP
		return 2;
	}

	@Override
	protected final Canvas createCanvas(int width, int height) {
		if (DebugLog.isDebugEnabled()) {
			Log.d("TFMobilePrintJob", "createPage(" + width + "," + height + ")");
		}

		// The first page binds, waiting up to 3000 ms, opens a job with the printer settings and
		// the job name and starts it; later pages reuse it.
		if (printSession == null) {
			com.syveza.print.service.PrintServiceInterface service = printClient.getService(3000);
			if (service == null) {
				throw new RuntimeException("print service not found");
			}

			try {
				printSession = service.openPrintJob(printerSettings, name);
				printSession.start();
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
		}

		picture = new Picture();
		Canvas canvas = picture.beginRecording(width, height);
		return new TFMobilePrintCanvas(canvas, storage.getTransientPath());
	}

	@Override
	protected final void finishPage(Canvas canvas) {
		picture.endRecording();
		File file = storage.createTempFile("seltatec", "skp");
		try {
			OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			picture.writeToStream(out);
			out.close();

			// The cast holds only for canvases made by createCanvas; its temporary PNGs are
			// deleted after the picture has been written.
			TFMobilePrintCanvas serializablePrintCanvas = (TFMobilePrintCanvas) canvas;
			serializablePrintCanvas.cleanUpTmpFiles2();
			Log.d("TFMobilePrintJob", "onEndPage() : wrote " + file + " in " + file.length() + " bytes");
			printSession.configure(file.getCanonicalPath(), 1);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	protected final void doFlush() {
		try {
			printSession.pause();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
		printClient.unbind();
	}
}
