/*
 * Classifies the device by the brand, manufacturer and model strings, which are read from Build
 * once when the class loads. Each check ignores case and tolerates null values. It tries the brand
 * or model first and falls back to the manufacturer.
 */
package com.tf.thinkdroid.common.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class DeviceModels {
	private static String brand = Build.BRAND;
	private static String manufacturer = Build.MANUFACTURER;
	private static String model = Build.MODEL;
	
	public static boolean isSamsung() {
		boolean isSamsung = false;
		if (brand != null) {
			isSamsung = brand.equalsIgnoreCase("Samsung");
		}
		if (!isSamsung && manufacturer != null) {
			isSamsung = manufacturer.equalsIgnoreCase("Samsung");
		}
		return isSamsung;
	}

	public static boolean isPantech() {
		boolean isPantech = false;
		if (brand != null) {
			isPantech = brand.equalsIgnoreCase("VEGA");
		}
		if (!isPantech && manufacturer != null) {
			isPantech = manufacturer.equalsIgnoreCase("PANTECH");
		}
		return isPantech;
	}
	
	/**
	 * Matches either listed model string exactly, ignoring case, and otherwise falls back to the
	 * manufacturer name; the model list is rebuilt on every call.
	 */
	public static boolean isValuePlus() {
		boolean isValuePlus = false;
		
		List<String> valuePlusModels = new ArrayList< String >();
		valuePlusModels.add("SSB-12LSYA20");
		valuePlusModels.add("CV-SSB-12LSYA20");
		
		if (model != null) {
			for(String v : valuePlusModels){
				isValuePlus = model.equalsIgnoreCase(v);
				if(true == isValuePlus){
					break;
				}
			}
		}
		
		if (!isValuePlus && manufacturer != null) {
			isValuePlus = manufacturer.equalsIgnoreCase("valueplus");
		}
		
		return isValuePlus;
	}
}
