package com.tf.thinkdroid.recognize.language;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.PointF;

import com.alvovan.phatpad.sdk.PhatPadSDKManager;
import com.velvalia.FreeWriteJNI;
import com.velvalia.jtFWResultCB;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

/***
 * Hand writing recognizer API
 */
public final class HandwritingRecognizer {

	/** Candidates parsed from the last recognition result */
	List results;
	
	/** Input mode: 0 collects strokes with end markers, 1 hands each stroke to the PhatPad SDK */
	public int mode;
	
	/**
	 * Not read by the shown code.
	 */
	private int engineParam = 1;

	/** Point list for recognize */
	public List strokePoints;

	/** Recognizer engine initial complete state flag */
	public static boolean engineReady = false;

	/** The number of stroke entered */
	public int strokeCount;

	/** Listener Object  for return recognized result */
	public RecognizeCallback listener;

	/** Flag for ink data initialize */
	public boolean dataLoaded;
	
	private Context context;

	/**
	 * Constructor for Recognizer
	 * @param context context used to open the engine assets
	 */
	public HandwritingRecognizer(Context context) {
		
		mode = 0;
		strokePoints = new ArrayList();
		strokeCount = 0;
		dataLoaded = false;
		results = new ArrayList();
		
		this.context = context;
		// engineReady is static, so the native engine is initialised once per process and shared
		// by every instance until uninitEngine runs.
		if (!engineReady) {
			if (initEngine(this.context) == 0) {
				// Only when init and this first parameter both return 0 is the engine marked
				// ready; on any failure the next constructor tries again.
				if (FreeWriteJNI.jtFW_SetParam(10, 2) == 0)
				{
					FreeWriteJNI.jtFW_SetParam(3, 261903);
					engineReady = true;
				}
			}
		}
		
		if(!dataLoaded){
			this.initInkData();
			dataLoaded = true;
		}

		strokePoints.clear();
	}
	
	/**
	 * Always returns 0, even when the native call throws.
	 */
	public static int uninitEngine() {
	    try {
	        FreeWriteJNI.jtFW_Uninit();       
	        engineReady = false;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return 0;
	}

	/** Start Character input handler */
	public final void beginInput() {

		// initInkData resets the PhatPad data only while strokeCount is 0.
		if (mode == 1) {
			this.initInkData();
		}
	}

	/** Stroke input end handler */
	public final void endStroke() {

		if (mode == 0) {
			// End of stroke marker
			strokePoints.add(new PointF(-1, 0));
		} else {
			PhatPadSDKManager.addStroke(this.strokePoints.toArray(), 5, 15, 0);
			this.strokePoints.clear();
		}
		strokeCount++;
	}

	/**
	 * Populate an array of shorts from the points that have been entered
	 */
	public short[] getPointsAsShorts() {

		int j = 0;
		// Two shorts per point, x then y; markers are included, e.g. (-1,0) becomes -1, 0. Casting
		// truncates fractions and wraps values beyond the short range.
		short[] points = new short[strokePoints.size() * 2];
		for (int i = 0; i < strokePoints.size(); ++i) {
			points[j++] = (short) ((PointF) strokePoints.get(i)).x;
			points[j++] = (short) ((PointF) strokePoints.get(i)).y;
		}
		return points;
	}

	/**
	 * Clear all strokes
	 */
	public final void clearStrokes() {
		strokePoints.clear();
		strokeCount = 0;
	}

	/** Recognizer engine callback proc */
    private jtFWResultCB resultCallback = new jtFWResultCB() {
		
		@Override
		public void callBackProc(int channelID, int resultSize, String lpResult) {
			// Parses candidates separated by a space; each separator and the one character after
			// it are skipped.
			int space = 0;
			int startIdx = 0;
	        space = lpResult == null ? 0 : lpResult.length();
	        results.clear();
	        
	        // Text after the last separator is never added, so a result with no space yields no
	        // candidates.
	        for (int i = 0; i < space; i++) {
	            char ch = lpResult.charAt(i);
	            if (ch == ' ') {
	                final String str = lpResult.substring(startIdx, i);
	                results.add(str);
	                // The character following each separator is skipped
	                i++;
	                startIdx = i + 1;
	            }
	        }
	        
	        boolean resultAvail = false;
	        
	        if (results.size() > 0) {
	        	resultAvail = true;
	        }
	        
	        // Without a listener or any candidate the strokes are cleared, dropping the input.
	        if (lpResult != null && listener != null && resultAvail) { 
	        	listener.onResult((String) results.get(0), results);
	        } else {
	        	clearStrokes();
	        }

		}
	};

	
	/** Recognizer engine initializer */
	private int initEngine(Context context) {
	    int result = 0;
	    
		AssetFileDescriptor iniFileDesc = null;
		AssetFileDescriptor dataFileDesc = null;
		
		try {
            // Both assets must be stored uncompressed, as openFd fails on compressed entries; any
            // failure leaves result 0.
            iniFileDesc = context.getAssets().openFd("License.mp3");
            dataFileDesc = context.getAssets().openFd("fw.mp3");

            // Offsets and lengths are cut to int, so files of 2 GB or more would be passed
            // wrongly.
            int iniFilePath = (int) iniFileDesc.getStartOffset();
            int iniFileLength = (int) iniFileDesc.getLength();
            int dataFilePath = (int) (dataFileDesc.getStartOffset());
            int dataFileLength = (int) (dataFileDesc.getLength());
                        
            FileDescriptor ini = iniFileDesc.getFileDescriptor();
            FileDescriptor data = dataFileDesc.getFileDescriptor();
                        
            result = FreeWriteJNI.jtFW_Init(ini, iniFilePath, iniFileLength, data, dataFilePath, dataFileLength, null, 0L, 0L, 32, resultCallback);
            
            // The descriptors are not closed if jtFW_Init throws.
            iniFileDesc.close();
            dataFileDesc.close();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
	}

	/**
	 * Ink data initialize
	 */
	private void initInkData() {
		// Resetting only with no strokes entered keeps ink that is already in progress.
		if (strokeCount == 0) {
			PhatPadSDKManager.initializeData(context);
			PhatPadSDKManager.inkErase();
		}
	}
}
