/*
 * Turns on native shape recognition through the drawing SDK manager when initialize runs.
 */
package com.lordedor.tfdrawing.sdk.engine;

public class TFDrawingFlagManager {
 
	public static void initialize() {
		TFDrawingSDKManager.enableShapeRecognition(true);
	}
 
	public TFDrawingFlagManager() {
		
	}	
}
