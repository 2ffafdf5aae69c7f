/*
 * Java binding to a native gesture recognizer loaded from the GestureRecogJNI library, where every
 * recognition method is native. The constants name gesture result codes, parameter ids and values,
 * and the size of the work buffer mByteArrRam, which a caller can pass to the native side through
 * HZSetCacheBuffer.
 */
package com.velvalia.GestureRecog;

public class GestureRecog
{
	/**
	 * Backspace, enter and space use their ASCII codes 8, 13 and 32.
	 */
	public static final short GESTURE_DG_BACKSPACE = (short)8;
	public static final short GESTURE_DG_ENTER = (short)13;
	public static final short GESTURE_DG_COPY = (short)27;
	public static final short GESTURE_DG_PASTE = (short)28;
	public static final short GESTURE_DG_CUT = (short)29;
	public static final short GESTURE_DG_DELETE = (short)30;
	public static final short GESTURE_DG_SPACE = (short)32;
	public static final short GESTURE_DG_UNDO = (short)26;
	public static final short GESTURE_DG_ZERO = (short)0;
	public static final int GESTURE_DG_GESTURE_NUM = 50;
	public static final int GESTURE_PARAM_SLANTDEGREE = 7;
	public static final int GESTURE_PARAM_RECORANG = 1;
	/**
	 * 18 × 1024 = 18432 bytes.
	 */
	public static final int GESTURE_RAM_SIZE = (1024 * 18);
	public static final int GESTURE_SD_NONE = 0;
	public static final int GESTURE_SD_90DEGREE = 2;
	public static final int GESTURE_SD_180DEGREE = 4;
	public static final int GESTURE_SD_360DEGREE = 7;
	public static final int GESTURE_RECOG_RANGE_GESTURE = 128;
	public static final int HZ_TRUE = 1;
	public static final int HZ_FALSE = 0;
	public static final int HZ_PARAM_GESTURETOPN = 5;
	/**
	 * Allocated with each instance at GESTURE_RAM_SIZE bytes.
	 */
	public byte[] mByteArrRam = new byte[GESTURE_RAM_SIZE];
	public long mGestureRecogHandle = 0;
	static
	{
		try{
            System.loadLibrary("GestureRecogJNI");
        }catch(Exception e){
            System.out.println("Load GestureRecogJNI failed");
        }
	}
	public native void HZSetCacheBuffer(byte[] mByteArrRam);
	public native void HZGetCacheBuffer(byte [] ArrCacheBuffer);
	/**
	 * One overload takes two module paths, and the other takes two module byte arrays.
	 */
	public native boolean HZInitCharacterRecognition(String strModulePathFir,String strModulePathSnd);
	public native boolean HZInitCharacterRecognition(byte[]ByteArrModuleData,byte[] ByteArrModuleData2);
	public native boolean HZExitCharacterRecognition();
	public native void HZSetDefGesture(short[] ArrfGesture);
	public native void HZGetDefGesture(short[] ArrfGesture);
	public native void HZSetParam(int iParam, int lValue);
	public native int  HZGetParam(int  iParam);
	public native int  HZCharacterRecognize(short [] ArrfGesture, short [] ArrCandidate);
}
