/*
 * A viewer activity that declares .wmf as its file suffix.
 */
package com.lordedor.office;

public class LordedorWmfViewerActivity extends LordedorOfficeViewerActivity {

	@Override
	protected String getSuffix() {
		return ".wmf";
	}

}
