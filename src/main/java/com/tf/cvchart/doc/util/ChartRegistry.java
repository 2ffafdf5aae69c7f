package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartDocument;

import java.util.HashMap;

/**
 * 여러건의 차트를 관리하기 위한 차트 등록 클래스.
 */
public final class ChartRegistry {
	/** 차트 등록 정보 맵 */
	private static HashMap registry = new HashMap();
	
	/**
	 * 1. 차트 문서를 등록한다.
	 * @param key 차트의 key
	 * @param chartDoc 차트 문서
	 */
	public static void register(int key, ChartDocument chartDoc) {
		// A repeated key replaces the earlier document; the map is not synchronized.
		registry.put(key, chartDoc);
	}
	
	/**
	 * 1. 등록된 차트 문서를 얻어온다.
	 * @param key 차트의 key
	 * @return 등록된 차트 문서
	 */
	public static ChartDocument lookup(int key) {
		// An unknown key returns null.
		return (ChartDocument)registry.get(key);
	}
}
