/*
 * Renders a document thumbnail through a ThumbnailProvider, stores it, and reads it back at a
 * reduced size. For local files the bitmap is written as a PNG into a per-document thumbnail
 * directory, and a SAVE_THUMBNAIL broadcast carrying the launch intent's extras is sent. For board
 * files it is instead downsampled and inserted or updated in the board content provider. The
 * target size comes from static dimensions scaled once by screen density. Both the board path and
 * loadThumbnail use calculateSampleSize for power-of-two decoding.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.api.Resettable;
import com.tf.common.util.FileFormatDetector;
import com.tf.io.XFile;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.app.ThumbnailProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ThumbnailUtils
{
    /**
     * These start as base sizes; initDimensions overwrites them in place, so they hold pixel
     * values only after its first call.
     */
    private static int thumbWidth = 493;
    private static int thumbHeight = 385;
    /**
     * A quarter of the base size, 123 by 96, scaled by density in initDimensions.
     */
    private static int halfThumbWidth = thumbWidth / 4;
    private static int halfThumbHeight = thumbHeight / 4;
    private static boolean DEBUG = DebugLog.isDebugEnabled();
    /**
     * Guards initDimensions so the density scaling runs once per process; a second run would
     * subtract 8 and multiply again.
     */
    private static boolean sizeInitialized = false;
    private static ThreadLocal threadLocal = new ThreadLocal();

    public static void saveThumbnail(TFActivity activity)
    {
        initDimensions(activity);
        int expectedThumbWidth;
        int expectedThumbHeight;
        
        // Read after initDimensions, so the scaled pixel size is passed on, not the base size; the
        // activity also serves as its own ThumbnailProvider.
        expectedThumbWidth = ThumbnailUtils.thumbWidth;
        expectedThumbHeight = ThumbnailUtils.thumbHeight;
        
        initDimensions(activity);
        saveThumbnail(activity, activity
                , expectedThumbWidth, expectedThumbHeight);
    }

    /**
     * Example at density 2.0: 493 by 385 becomes (493-8)*2 = 970 by (385-8)*2 = 754, and the
     * quarter size becomes 246 by 192; fractional results are truncated by the int cast.
     */
    private static void initDimensions(Activity activity) {
        if(!sizeInitialized){
            DisplayMetrics displaymetrics = new DisplayMetrics();
        
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(displaymetrics);
            
            float density = displaymetrics.density;
            thumbWidth = thumbWidth - 8;
            thumbHeight = thumbHeight - 8;
            thumbWidth = (int) (thumbWidth * density);
            thumbHeight = (int) (thumbHeight * density);
            
            halfThumbWidth = (int) (halfThumbWidth * density);
            halfThumbHeight = (int) (halfThumbHeight * density);
            
            if (DEBUG)
                Log.i("ThumbnailUtils", "density : " + density);
            
            if (DEBUG)
                Log.i("ThumbnailUtils", "W : " + thumbWidth
                        + " , H : " + thumbHeight);
            
            sizeInitialized = true;
        }
    }

    /**
     * Returns without writing anything when the launch intent has no data, no path can be
     * resolved, the path is not local, or the provider returns a null bitmap.
     */
    public static void saveThumbnail(Activity activity, ThumbnailProvider thumbnailable, int expectedThumbWidth, int expectedThumbHeight) {
        if (DEBUG) Log.d("ThumbnailUtils", "start saveThumbnail");
            
        Intent intent = activity.getIntent();
        if (intent == null || intent.getData() == null)
            return;
        
        // An explicit real-path extra wins. Otherwise a TFActivity uses the path in its
        // DocumentContext and gives up when it has no state holder. Any other activity falls back
        // to the intent's data string, reduced to the URI's scheme-specific part when it looks
        // like a local path.
        String filePath = intent.getStringExtra("local_contenturi_realpath");
        if(filePath == null){
            Uri uri = intent.getData();
            filePath = intent.getDataString();
            // A TFActivity takes the path from its document state holder.
            if ( activity instanceof TFActivity ) {
                Resettable stateHolder = ((TFActivity)activity).getStateHolder();
                if(stateHolder != null){
                    filePath = DocumentContext.get(stateHolder).getFilePath();
                }else
                    return;
            }
            else {
                if(FileFormatDetector.isLocalPath(filePath)){
                    filePath = uri.getSchemeSpecificPart();
                }
            }
        }
        
        if ( filePath == null ) {
            return;
        }
            
        if (FileFormatDetector.isLocalPath(filePath)) {
            String absolutePath = new XFile(filePath).getAbsolutePath();
            Uri contentUri = Uri.fromFile(new File(absolutePath));
            
            if (DEBUG) Log.d("ThumbnailUtils", "start thumbnailable.getThumbnail(ii)");
            Bitmap bitmap = thumbnailable.getThumbnail(expectedThumbWidth, expectedThumbHeight);
            if (DEBUG) Log.d("ThumbnailUtils", "end thumbnailable.getThumbnail(ii)");
            if(bitmap == null) return;
            
            // Board files go to the content provider and skip both the PNG file and the broadcast.
            if(intent.getBooleanExtra("isBoardFile", false)){
                saveBoardThumbnail(activity, bitmap);
            } else {
                // 파일로 저장한다.
                if (DEBUG) Log.d("ThumbnailUtils", "start thumbnail write to file");
                try {
                    
                    String path = FileUtils.getThumbnailPath(activity, contentUri);

                    // The name is joined by plain concatenation, so the directory string must end
                    // in a separator to match the file that getThumbnailFile and loadThumbnail
                    // build with new File(path, name).
                    File outFile = new File(path + "thumbnail.png");
                    if(!outFile.exists()){
                        FileUtils.ensureDirectory(path);
                        outFile.createNewFile();
                    }

                    OutputStream outStream = new FileOutputStream(outFile);
                    // Quality 100 has no effect on the lossless PNG encoder; the bitmap is
                    // recycled only after the write and close succeed.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.close();
                    
                    bitmap.recycle();
                    if (DEBUG) Log.d("ThumbnailUtils", "end thumbnail write to file_path : " + outFile.getAbsolutePath());
                    if (DEBUG) Log.d("ThumbnailUtils", "end thumbnail write to file_result : " + outFile.exists());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The broadcast still goes out when the write above failed, because both IO
                // exceptions are caught and only printed. It copies every extra of the launch
                // intent and, outside debug builds, is limited to this app's package.
                Intent broadcastIntent = new Intent();
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    broadcastIntent.putExtras(bundle);
                }
                broadcastIntent.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
                if ( !DEBUG ) {
                    broadcastIntent.setPackage(activity.getPackageName());
                }

                activity.sendBroadcast(broadcastIntent);
            }
        }

        if (DEBUG) Log.d("ThumbnailUtils", "end saveThumbnail");
    }
    
    /**
     * Same flow as saveThumbnail, but with a caller-given path. It still requires intent data and
     * always requests a 400-pixel width, ignoring expectedThumbWidth.
     */
    public static void saveThumbnailFromPath(Activity activity, ThumbnailProvider thumbnailable, String filePath, int expectedThumbWidth, int expectedThumbHeight){
        if (DEBUG) Log.d("ThumbnailUtils", "start saveThumbnail");
        Intent intent = activity.getIntent();
        if (intent == null || intent.getData() == null)
            return;
        
        // This rejection is logged even when debug logging is off.
        if(filePath == null || filePath.equals("")){
            Log.d("ThumbnailUtils", "Invalid File Path");
            return;
        }
        
        if (FileFormatDetector.isLocalPath(filePath)) {
            String absolutePath = new XFile(filePath).getAbsolutePath();
            Uri contentUri = Uri.fromFile(new File(absolutePath));
            
            if (DEBUG) Log.d("ThumbnailUtils", "start thumbnailable.getThumbnail(ii)");
            Bitmap bitmap = thumbnailable.getThumbnail(400, expectedThumbHeight);
            if (DEBUG) Log.d("ThumbnailUtils", "end thumbnailable.getThumbnail(ii)");
            if(bitmap == null) return;
            
            if(intent.getBooleanExtra("isBoardFile", false)){
                saveBoardThumbnail(activity, bitmap);
            } else {
                // 파일로 저장한다.
                if (DEBUG) Log.d("ThumbnailUtils", "start thumbnail write to file");
                try {
                    
                    String path = FileUtils.getThumbnailPath(activity, contentUri);

                    File outFile = new File(path + "thumbnail.png");
                    if(!outFile.exists()){
                        FileUtils.ensureDirectory(path);
                        outFile.createNewFile();
                    }

                    OutputStream outStream = new FileOutputStream(outFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.close();
                    
                    bitmap.recycle();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (DEBUG) Log.d("ThumbnailUtils", "end thumbnail write to file");

                Intent broadcastIntent = new Intent();
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    broadcastIntent.putExtras(bundle);
                }
                broadcastIntent.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
                if ( !DEBUG ) {
                    broadcastIntent.setPackage(activity.getPackageName());
                }

                activity.sendBroadcast(broadcastIntent);
            }
        }

        if (DEBUG) Log.d("ThumbnailUtils", "end saveThumbnail");
    }
    
    /**
     * Encodes the bitmap to an in-memory PNG; closing a ByteArrayOutputStream has no effect, so
     * the catch only guards the checked signature.
     */
    private static byte[] toPngBytes(Bitmap bitmap){
        ByteArrayOutputStream byteout = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteout);
        
        byte[] bytes = byteout.toByteArray();
        try {
            byteout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return bytes;
    }
    
    /**
     * Returns early unless the intent marks a board file with a boardFileId other than -1. The
     * bitmap takes a PNG round trip so it can be decoded with a sample size against the square
     * thumbnail_view_thumbnail_width dimension, then it is re-encoded and stored. Example: 970 by
     * 754 against 200 gives sample size 2, so about 485 by 377 is stored.
     */
    private static void saveBoardThumbnail(Activity activity, Bitmap bitmap){
        if(bitmap == null)
            return;
        
        Intent intent = activity.getIntent();
        if(intent == null || !intent.getBooleanExtra("isBoardFile", false)){
            return;
        }
        
        int boardFielIndex = intent.getIntExtra("boardFileId", -1);
        if(boardFielIndex == -1)
            return;
        
        byte[] bytes =  toPngBytes(bitmap);
        
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
        
        float defaultSize = activity.getResources().getDimension(R.dimen.thumbnail_view_thumbnail_width);
        int defaultThumbWidth = (int)defaultSize;
        int defaultThumbHeight = (int)defaultSize;
        
        opt.inSampleSize = calculateSampleSize(opt, defaultThumbWidth, defaultThumbHeight);
        opt.inJustDecodeBounds = false;
        
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
        
        bytes = toPngBytes(bitmap);
        
        try {
            if(bytes != null){
                ContentValues values;
                Cursor cursor;
                // The provider URI is built once from the application package and cached in the
                // static CacheUris field, so later calls reuse it.
                if(CacheUris.cacheUri == null)
                    CacheUris.cacheUri = Uri.parse("content://" + activity.getApplicationContext().getPackageName() + ".board" + "/tf_boards/FILE_THUMBNAILS");
                Uri uri = CacheUris.cacheUri;
                ContentResolver resolver = activity.getContentResolver();
                String fileIndex = "file_index=\""+boardFielIndex+"\" COLLATE NOCASE";
                
                // With no matching row a new one is inserted, and with exactly one row it is
                // updated; with two or more rows nothing is written, and any exception in this
                // step is swallowed.
                cursor = resolver.query(uri, new String[]{"thumbnail"}, fileIndex, null, null);
                // 썸네일이 없을 경우에 새로 만든다.
                if(cursor == null || cursor.getCount() == 0){
                    values = new ContentValues();
                    values.put("file_index", boardFielIndex);
                    values.put("thumbnail", bytes);
                    resolver.insert(uri, values);
                }
                // 이미 파일에 대한 썸네일이 존재한다면, 그 정보를 업데이트 한다.
                else if(cursor.getCount() == 1){
                    values = new ContentValues();
                    values.put("thumbnail", bytes);
                    resolver.update(uri, values, "file_index=?", new String[]{String.valueOf(boardFielIndex)});
                }
                if(cursor != null)
                    cursor.close();
            }
        } catch (Exception e) {
        }
        
        // This recycles the downsampled copy decoded above, not the bitmap the caller passed in.
        bitmap.recycle();
    }
    /**
     * Builds the same location that loadThumbnail reads, without checking that the file exists.
     */
    public static File getThumbnailFile(Context context, Uri uri){
        String path = FileUtils.getThumbnailPath(context, uri);
        return new File(path, "thumbnail.png");
    }

    
    /**
     * Decodes the stored PNG in two passes: bounds only first, then pixels with a power-of-two
     * sample size aimed at a square of expectedThumbWidth. Returns null when the file is missing,
     * a stream cannot be opened, or a caught error occurs, including OutOfMemoryError; the finally
     * block closes whichever stream is still open.
     */
    public static Bitmap loadThumbnail(Context context, Uri uri, int expectedThumbWidth) {
        Bitmap sampledBitmap = null;
        
        ContentResolver contentResolver = context.getContentResolver();
        
        InputStream is = null;
        String path = FileUtils.getThumbnailPath(context, uri);
        
        File outFile = new File(path, "thumbnail.png");
        if(outFile.exists()){
            uri = Uri.fromFile(outFile); 
            try {
                is = contentResolver.openInputStream(uri);
                if (is == null) {
                    return null;
                }
                
                // Decode the image bounds to find the size
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, opt);
                
                // The bounds pass consumes the stream, so it is closed and a fresh one is opened
                // for the real decode.
                is.close();
                is = null;
                
                opt.inSampleSize = calculateSampleSize(opt, expectedThumbWidth, expectedThumbWidth);
                opt.inJustDecodeBounds = false;
                
                // Decode the image and return
                is = contentResolver.openInputStream(uri);
                
                if (is == null) {
                    return null;
                }
                
                sampledBitmap = BitmapFactory.decodeStream(is, null, opt);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        return sampledBitmap;
    }

    /**
     * Returns 1 when both sides already fit the target. Otherwise it doubles while half of each
     * side, divided by the current size, stays above its target. Example: 1000 by 800 for 200 by
     * 200 gives halves 500 and 400; at 1 both exceed 200, so it becomes 2, then 400/2 = 200 is not
     * above 200, so 2 is returned.
     */
    private static int calculateSampleSize(BitmapFactory.Options opt,
            int expectedThumbWidth, int expectedThumbHeight) {
        final int videoHeight = opt.outHeight;
        final int videoWidth = opt.outWidth;
        
        int sampleSize = 1;
        long orgWidth = videoWidth;
        long orgHeight = videoHeight;

        // 원본사이즈가 필요한 사이즈보다 클 경우에만 sampleSize 1 이상으로 변경
        if (orgHeight > expectedThumbHeight || orgWidth > expectedThumbWidth) {

            final int halfHeight = videoHeight / 2;
            final int halfWidth = videoWidth / 2;

            /**
             * 가장 큰 inSampleSize 값은 height나 width 값이 설정된 크기를 충족시키는 선에서 반환됨<br>width/height 중 하나라도 사이즈가 초과되면 더 이상 inSampleSize값을 증가시키지 않음
             */
            while (((halfHeight / sampleSize) > expectedThumbHeight)
                    && ((halfWidth / sampleSize) > expectedThumbWidth)) {
                sampleSize *= 2;
            }

        }
        return sampleSize;
    }
}
