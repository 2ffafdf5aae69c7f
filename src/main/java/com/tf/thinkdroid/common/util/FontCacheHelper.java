/*
 * Copies a fixed list of font files from the app's "fonts/" assets into an AFonts directory under
 * the app's files directory. A font is skipped when both its copy and its hidden marker file are
 * already present. prepareAssetFonts fills the shared static fontDir and fontFiles, which
 * getFontDir and other callers read, so it must run first. A marker is written only after its font
 * copies without an IOException, so an interrupted copy is retried on the next call. Failures
 * inside the method are caught and logged only when debug logging is on.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.measure.TimeChecker;
import com.seltatec.io.IoUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the bundled asset fonts into the font directory.
 */
public class FontCacheHelper {
	
	/**
	 * Assigned before the directory is checked or created, so getFontDir returns this path even if
	 * mkdirs failed.
	 */
	public static File fontDir;
	/**
	 * Null until prepareAssetFonts finds or creates the font directory; after that it holds the
	 * twelve bundled names in copy order.
	 */
	public static String[] fontFiles = null;
	
	public static void prepareAssetFonts(Context context) {
		try{
			if (DebugLog.isDebugEnabled())
			{
				TimeChecker.log("INIT_OPEN", FontCacheHelper.class.getName()+".prepareAssetsFont-start");
			}
			String fontDirPath = FileUtils.getFilesDirPath(context)+"/";
			fontDir = new File(fontDirPath, "AFonts");
			if (fontDir.exists() || fontDir.mkdirs())
			{
				// These stream references are reused across loop iterations, and the finally block
				// below runs after every font, including skipped ones.
				InputStream bis = null;
				FileOutputStream figs = null;
				BufferedInputStream fgis = null;
				BufferedOutputStream bos = null;
				if (DebugLog.isDebugEnabled())
				{
					TimeChecker.log("INIT_OPEN", FontCacheHelper.class.getName()+".getAssets().list-start");
				}
				//앞에 . 이 붙은 fontFileName의 TFM 버전 캐시 체크파일을 확인하여 캐시파일이 없으면 캐싱.
				fontFiles = new String[] {
						"HANSymbol.ttf", //고대한글, 한자, 기호
						"HANWebdng.ttf", //서양 웹 딩벳
						"HANWingdng.ttf", //서양 윈도우즈 딩벳
						"HANWingdng2.ttf",//서양 윈도우즈 딩벳2
						"HANWingdng3.ttf",//서양 윈도우즈 딩벳3
						"Sanpya.ttf", //데바나가리, 산스크리트어, 힌두어 등 주로 기호로 사용하는 문자 몇개 들어있음
						"SourceSansPro-Regular.ttf", //기본 폰트
						"LiberationMono-Regular.ttf", //고정너비 영문 폰트
						"LiberationSans-Regular.ttf", //필수 폰트(sans)
						"LiberationSerif-Regular.ttf", //필수 폰트(serif)
						"ahn_l.ttf", //라틴 영문
						"XITS-Regular.otf" //영문 수식 폰트
				};
				if (DebugLog.isDebugEnabled())
				{
					TimeChecker.log("INIT_OPEN", FontCacheHelper.class.getName()+".getAssets().list-end");
				}
				for (int i = 0; i < fontFiles.length; i++) {
					File cacheCheckFile = null;
					File fontFile = null;
					try {
						// The marker name is a dot, the font name and a fixed tag; changing the
						// tag leaves every marker missing and forces a full recopy.
						String cacheCheckFileName = "."+fontFiles[i]+".cached.TFM-0912.190415(R352035)";
					    cacheCheckFile = new File(fontDir, cacheCheckFileName);
					    fontFile = new File(fontDir, fontFiles[i]);
					    boolean cacheCheckFileExists = cacheCheckFile.exists();
					    boolean fontFileExists = fontFile.exists();
					    // Both files must exist to skip. A font file without its marker, for
					    // example after an interrupted copy, is overwritten from the asset.
					    if (cacheCheckFileExists && fontFileExists)
					    {
					    	if (DebugLog.isDebugEnabled())
					    	{
					    		Log.d(FontCacheHelper.class.getName(), "already cached : "+fontFiles[i]);			    	
					    	}
					    	continue;
					    } else {
					    	if (DebugLog.isDebugEnabled())
					    	{
					    		Log.d(FontCacheHelper.class.getName(), 
					    				fontFiles[i]+" font cached checkfile exists : "+cacheCheckFileExists+
					    				", font file cached exists : "+fontFileExists);			    	
					    	}					    	
					    }
						bis = context.getAssets().open("fonts/"+fontFiles[i]);
						fgis = new BufferedInputStream(bis);					
						figs = new FileOutputStream(fontFile);
						bos = new BufferedOutputStream(figs);
						IoUtil.copyStream(fgis, bos);
						if (DebugLog.isDebugEnabled())
						{
							Log.d(FontCacheHelper.class.getName(), "copy complete : "+fontFiles[i]);			    	
						}
						// createNewFile returns false when the marker already exists, for example
						// when the marker survived but the font file was deleted. The font is
						// still recopied, and only the log message differs.
						if (cacheCheckFile.createNewFile())
						{
							if (DebugLog.isDebugEnabled())
							{
								Log.d(FontCacheHelper.class.getName(), "cache complete : "+fontFiles[i]);			    	
							}
						} else {
							if (DebugLog.isDebugEnabled())
							{
								Log.d(FontCacheHelper.class.getName(), "cache error : "+fontFiles[i]);			    	
							}							
						}
					} catch (IOException ioe) {
						if (DebugLog.isDebugEnabled())
						{
							TFLog.error(TFLog.Category.COMMON, ioe.getMessage(), ioe);
						}
					} finally {
						// Closed outermost first, so the buffered output is flushed before the
						// underlying file stream closes.
						IoUtil.closeQuietly(bos);
						IoUtil.closeQuietly(figs);
						IoUtil.closeQuietly(fgis);
						IoUtil.closeQuietly(bis);
					}
				}			
			}
		} catch (Throwable thr) {
			if (DebugLog.isDebugEnabled())
			{
				TFLog.error(TFLog.Category.COMMON, thr.getMessage(), thr);
			}
		}
		if (DebugLog.isDebugEnabled())
		{
			TimeChecker.log("INIT_OPEN", FontCacheHelper.class.getName()+".prepareAssetsFont-end");	
		}
	}
	
	/**
	 * Returns null before the first prepareAssetFonts call.
	 */
	public static String getFontDir(){
		return fontDir!=null?fontDir.getPath():null;
	}
	
}
