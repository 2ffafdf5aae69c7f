package com.tf.cvchart.doc.util;

import com.tf.base.TFLog;
import com.tf.common.util.BundleBase;

import java.util.Locale;

/**
 * itemName 및 trendlineName들에 대한 다국어를 지원하는<br>
 * 유틸리티 클래스.
 */
public final class ItemNameResources {
	/** 리소스번들 */
	public static BundleBase resourceBundle;

	/**
	 * 언어 설정에 따른 아이템 이름.
	 */
	public static String[] itemNames;

	/**
	 * 언어 설정에 따른 트랜드 라인 이름.
	 */
	public static String[] trendlineNames;

	/**
	 * 언어 설정에 따른 공통 아이템 이름.
	 */
	public static String[] commonItemNames;

	/**
	 * 언어 설정과 객체의 클래스 로더에 따른 아이템 이름들을 로딩한다.
	 * @param lang Locale
	 * @param obj Object
	 */
	public static synchronized void loadNames(Locale lang, Object obj) {
		// Any failure is logged and leaves the name arrays as they were.
		try {
            // Loads only once; later calls with another locale keep the first bundle.
            if(resourceBundle == null) {
                resourceBundle = BundleBase.getBundle("com.tf.cvchart.doc.resources.ItemNameResource", lang, obj.getClass().getClassLoader());
                if(resourceBundle != null) {
                	// Array sizes are fixed; keys are prefix_0 up to prefix_(count-1).
                	itemNames = loadNameArray("ITEM_NAME", 26);
                	trendlineNames = loadNameArray("TRENDLINE_NAME", 6);
                	commonItemNames = loadNameArray("ITEM_NAME_COMMON", 6);
                }
            }
        } catch (Exception e) {
        	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
	}

	private static String[] loadNameArray(String keyPrefix, int nameCount) {
		String[] names = new String[nameCount];
		for (int i = 0; i < nameCount; i++) {
			// A missing key stores whatever getResource returns for that index.
			names[i] = (String) resourceBundle.getObject(keyPrefix + "_" + i);
		}

		return names;
    }
}
