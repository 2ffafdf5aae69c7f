/*
 * Base for a bound Android service that serves documents through a DocumentConverter that
 * subclasses supply via getCoreConverter. onBind looks up or creates the converter for the binding
 * intent in a process-wide map guarded by sLock, then wraps it in a binder stub chosen by the
 * intent's "version" extra. onUnbind drops that entry and stops the service once the map is empty.
 * The map key is Intent.FilterComparison, which compares the intent's filter fields (action, data,
 * type, component, categories) but not its extras, so binds that differ only in "version" share
 * one converter. Static helpers center bitmaps on a colored canvas and check file extensions.
 */
package com.tf.thinkdroid.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;

import com.lordedor.office.service.IEncryptInterface;
import com.lordedor.office.service.IServiceCallback;

import java.util.HashMap;
import java.util.Locale;

public abstract class OfficeBaseService extends Service {
	protected static final String TAG = "OfficeServiceBase";

	/**
	 * Static, so the converter cache outlives any one service instance; a raw HashMap from
	 * FilterComparison to DocumentConverter.
	 */
	private static final HashMap sRemoteHCores = new HashMap();
	private static final Object sLock = new Object();

	private Context mContext;

	static IEncryptInterface m_encrypt_interface = null;
	static IServiceCallback m_service_callback = null;
	
	public static final int ERR_OPEN_UNKNOWN_FAIL = -10;
    public static final int ERR_OPEN_DRM_FAIL = -11;
    public static final int ERR_OPEN_PASSWORD_FAIL = -12;
    public static final  int RESULT_FAILED = -1;
    /**
     * 9000 * 1024 = 9,216,000.
     */
    public static final  int MAXIMUM_SIZE = 9000 * 1024;
    public static boolean isSharedInstalled = false;
	@Override
	public IBinder onBind(Intent intent) {
		if (mContext == null) {
			mContext = getApplicationContext();
		}
		DocumentConverter coreConverter;
		synchronized(sLock){
			Intent.FilterComparison filter = new Intent.FilterComparison(intent);
			if (!sRemoteHCores.containsKey(filter)) {
				coreConverter = getCoreConverter(intent);
				sRemoteHCores.put(filter, coreConverter);
			} else {
				coreConverter = (DocumentConverter)sRemoteHCores.get(filter);
			}
			String version = intent.getStringExtra("version");
			IBinder stub = null;
			// A missing extra selects OfficeServiceStub; any version string other than the two
			// matched leaves stub null, and null is what onBind returns.
			if(version != null){
				Log.i(TAG, " onBind() version = "+version);
				if(version.equalsIgnoreCase("thumbnail-only")){
					stub = new ThumbnailServiceStub(getApplicationContext(), coreConverter);
				}else if(version.equalsIgnoreCase("soffice2.1")){
					stub = new SofficeSdkManager(getApplicationContext(),coreConverter);
				}
			}else{
      Log.i(TAG, " onBind() version = 1.x");
				stub = new OfficeServiceStub(getApplicationContext(), coreConverter);
			}
			
			return stub;
		}
	}

	public abstract DocumentConverter getCoreConverter(Intent intent);

	@Override
	public boolean onUnbind(Intent intent) {
		synchronized(sLock){
			Intent.FilterComparison filter = new Intent.FilterComparison(intent);
			if (sRemoteHCores.containsKey(filter)) {
				DocumentConverter core = (DocumentConverter)sRemoteHCores.get(filter);
				sRemoteHCores.remove(filter);
			}
		}
		// Runs after the lock is released; the service stops itself only when no binding intent
		// still has a cached converter.
		if (sRemoteHCores.isEmpty()) {
			stopSelf();
		}
		return super.onUnbind(intent);
	}
	/**
	 * With a non-transparent color and a size mismatch, copies the pixels into a new thumb-sized
	 * ARGB_8888 bitmap filled with color and centers them; e.g. 80x60 into 100x100 gives offsets
	 * (10, 20). The input is then recycled, so callers must use only the returned bitmap.
	 */
	public static Bitmap getBitmapWithColor(Bitmap bitmap, int thumb_width, int thumb_height, int color) {
		Log.e("OfficeServiceBase", "getBitmapWithColor: color = " + color);
		if (color != Color.TRANSPARENT) {
			int reg_width = bitmap.getWidth();
			int reg_height = bitmap.getHeight();
			if ((reg_width != thumb_width) || (reg_height != thumb_height)) {
				// height 와 세로 크기가 다를 경우 center로 이동해 준다.
				int[] pixels = new int[reg_width * reg_height];
				bitmap.getPixels(pixels, 0, reg_width, 0, 0, reg_width, reg_height);
				int xPixel = (thumb_width - reg_width)/2;
				int yPixel = (thumb_height - reg_height)/2;
				Bitmap alterBitmap = Bitmap.createBitmap(thumb_width, thumb_height, Bitmap.Config.ARGB_8888);
				alterBitmap.eraseColor(color);
				alterBitmap.setPixels(pixels, 0, reg_width, xPixel, yPixel, reg_width, reg_height);
				bitmap.recycle();
				bitmap = alterBitmap;
			}
		}
		return bitmap;
	}
	/**
	 * Only type 2 with ppt or pptx, and type 4 with pdf, are valid; any other type returns false.
	 */
	public static boolean checkFilePathValid(int officeType,String filePath) {
		boolean isValid = false;
		String fileExtention = FileUtils.getFileExtension(filePath).toLowerCase(Locale.US);
		if(fileExtention != null){
			switch(officeType){
				case 2 :
					  if(fileExtention.equalsIgnoreCase("ppt") || fileExtention.equalsIgnoreCase("pptx")){
					        isValid = true;
					       }
					  break;
				case 4 :
					if(fileExtention.equalsIgnoreCase("pdf")){
			        	isValid = true;
			       }
					break;
				default : 
				       break;
			
			}
		   
		}
		
		return isValid;
	}
	
	protected static boolean isCreateSupportedDocument(int officeType){
	
		return (officeType == 4 || 
		    	 officeType == 2);
	}
	
	public static boolean checkSupportedImageType(String fileName){
		String fileExtention = FileUtils.getFileExtension(fileName);
		if(fileExtention != null){
			String fileExt = fileExtention.toLowerCase(Locale.US);
			if(fileExt.equalsIgnoreCase("png") || fileExt.equalsIgnoreCase("jpg")
			    		   || fileExt.equalsIgnoreCase("jpeg")){
			    return true;
			}
		}
		return false;
	}

}
