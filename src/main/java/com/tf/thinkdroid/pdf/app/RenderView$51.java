/*
 * Saves the temporary document copy to the root of external storage under the document's current
 * file name.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

final class RenderView$51 implements DialogInterface.OnClickListener {
	final RenderView renderView;

	RenderView$51(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String str1 = Environment.getExternalStorageDirectory().getAbsolutePath();
		String str2 = str1;
		// A separator is added only when missing, so "/sdcard" and "/sdcard/" both give "/sdcard/"
		// followed by the file name.
		if (!str1.endsWith(File.separator))
			str2 = str1 + File.separator;
		File localFile = new File(str2 + renderView.docState.fileName);
		renderView.doSaveAs(renderView.docState.tempFile, localFile);
	}
}
