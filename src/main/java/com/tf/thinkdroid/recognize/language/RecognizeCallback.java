/*
 * Receives the top recognition candidate together with the full candidate list.
 */
package com.tf.thinkdroid.recognize.language;

import java.util.List;

public interface RecognizeCallback {
	void onResult(String result, List resultList);
}
