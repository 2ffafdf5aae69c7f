/*
 * Static helpers that read result values out of Intents returned by the Drive app, returning null
 * when a value is missing.
 */
package com.branonia.clientlib;

import android.content.Intent;
import android.net.Uri;

public class IntentReader {
	private IntentReader() {
	}

	/*
	 * Drive App에서 파일 저장이 완료된 다음 그 결과로 넘어오는 Intent에서 파일 경로를 읽어오는 함수.
	 */
	public final static String readResultPathExtra(Intent intent) {
		String extra = intent.getStringExtra("return_path");
		return extra;
	}

	public final static String readResultPathForPicker(Intent intent) {
		String ret = null;
		try {
			Uri data = intent.getData();
			// A null data Uri throws NullPointerException here, which is caught, so the method
			// returns null.
			ret = data.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/*
	 * 선택된 Drive App이 Intent에 들어있으므로 이 함수를 통해서 얻어 올 수 있다.
	 */
	public final static String readDriveApp(Intent data) {
		String packageName = null;
		if (data != null) {
			// A null Intent returns null without being read.
			packageName = data.getStringExtra("com.branonia24.intent.extra.DRIVE");
		}
		return packageName;
	}
}
