/*
 * Turns rendered page bitmaps into image files for the office service. The generate methods
 * resolve the output path first. A path that is an existing directory or ends with "/" is created
 * as a directory and gets a name like image03.png from the page index. Otherwise its parent is
 * created, and the path is used as given when it is an existing file or has an image extension.
 * The bitmap is then compressed as PNG or JPEG or handed to an encrypt interface, and is recycled
 * in a finally block whatever the outcome. Temporary files go under .hoffice/tmp, numbered by how
 * many entries that folder already holds, and the extension helpers split names on '.', '/' and
 * '\\'.
 */
package com.tf.thinkdroid.common.service;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.RemoteException;
import android.util.Log;

import com.lordedor.office.service.IEncryptInterface;
import com.samsung.android.sdk.office.aidl.SofficeThumbnailProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ServiceImageUtil {

  private static final String TAG = "ImageUtil";
  /**
   * Ends with "/" so it names the folder itself; File(TEMPORARY_DIR, name) places files inside it.
   */
  private static final String TEMPORARY_DIR = OfficeStorage.HOFFICE_DIR + "/tmp/";
  private static final String IMAGE_FILE_PREFIX = "image";
  private static final String IMAGE_FILE_JPG_EXTENTION = ".jpeg";
  private static final String IMAGE_FILE_PNG_EXTENTION = ".png";
  private static final String PREFIX_NAME = "image";

	/**
	 * Only the provider's getThumbnail result is used; fileName, page and sheetNum appear only in
	 * the log. Returns null when the provider or its thumbnail is null, or when writing fails.
	 */
	public static String makeTemporaryImageFile(String fileName, int page,
	 	int sheetNum, SofficeThumbnailProvider encrypt) {
        Log.d(TAG, "makeTemporaryImageFile: path " + fileName + " width = " + page + " height"
                + sheetNum + " encrypt = " + encrypt);
	    Bitmap bitmap = null;
	    String path = null;
	    if (encrypt != null) {
	      try {
	        if (false) {
	          throw new RemoteException();
	        }
	        bitmap = encrypt.getThumbnail();
	        // The thumbnail bitmap is owned here and recycled once written.
	        if (bitmap != null) {
	          path = makeTemporaryBitmapToImageFile(bitmap);
	          if (bitmap != null && !bitmap.isRecycled()) {
	            bitmap.recycle();
	          }
	        }
	      } catch (RemoteException e) {
	        e.printStackTrace();
	      }

	    }
	    return path;

	  }
	/**
	 * Returns the entry count of tempDir, or 0 when the folder is missing or cannot be listed;
	 * e.g. 3 when it holds three files, which names the next file image3.png.
	 */
	public static int getImageIndexing(String tempDir) {
		File file = new File(tempDir);
		if (file.exists() == false) {
			if (file.mkdirs()) {
				return 0;
			}
		} else {
			File[] files = file.listFiles();
			if (files != null) {
				return files.length;
			}
		}

		return 0;
	}

  public static String makeTemporaryBitmapToImageFile(Bitmap bitmap) {
    String path = null;
    // getImageIndexing runs first, so it also creates the tmp folder before the file is created in
    // it.
    String fileName = IMAGE_FILE_PREFIX + getImageIndexing(TEMPORARY_DIR)
        + IMAGE_FILE_PNG_EXTENTION;
    File temporaryFile = new File(TEMPORARY_DIR, fileName);
    try {
      temporaryFile.createNewFile();
      OutputStream out = new FileOutputStream(temporaryFile);
      // PNG is lossless, so the quality of 100 has no effect.
      bitmap.compress(CompressFormat.PNG, 100, out);
      out.close();
      path = temporaryFile.getAbsolutePath();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return path;
  }
	/**
	 * Always writes PNG at quality 80, even for a .jpg output name; returns the absolute path, or
	 * null for a null bitmap or a failed write.
	 */
	public static String generateBitmapToPNGFile(Bitmap bitmap, String output, int pageIndex) {
		Log.e(TAG, "generateBitmapToPNGFile() output = " + output + " page = " + pageIndex + " bitmap = " + bitmap);
		if (bitmap == null) {
			return null;
		}
		
		File outputFile = new File(output);

		// File branch: the parent is created unless it exists as something other than a directory;
		// mkdirs is a no-op when it already exists.
		if (!outputFile.isDirectory()
				&& !output.endsWith("/")) {
			if (!outputFile.getParentFile().isDirectory()
					&& outputFile.getParentFile().exists()) {

			} else {
				Log.e(TAG, " outputFile.getParentFile() = "
						+ outputFile.getParentFile().getAbsolutePath());
				outputFile.getParentFile().mkdirs();
			}
		} else {
			outputFile.mkdirs();
		}

		try {
			// E.g. output "/sdcard/out/" with page 3 writes /sdcard/out/image03.png, while output
			// "/sdcard/out/p.jpg" writes p.jpg directly.
			if (outputFile.isFile() || isImageFileString(output)) {
				return makeImageFile(outputFile, bitmap);
			} else {
				return makeImageFile(
						new File(output, makeFileNameTempTemplate(pageIndex,0)), bitmap);
			}

		} finally {
			bitmap.recycle();
		}
	}
  /**
   * officeType 0 selects PNG; every other value goes to the JPEG path, which also names directory
   * output .jpeg.
   */
  public static String generateBitmapToImgFile(Bitmap bitmap, String output, int pageIndex,
      IEncryptInterface encrypt, boolean isAddMode, int officeType) {
    Log.e(TAG, "generateBitmapToImgFile() output = " + output + " page = " + pageIndex
        + " bitmap = " + bitmap + " encrypt = " + encrypt + " type = "+officeType);

    if (officeType == 0) {
      return generateBitmapToPNGFile(bitmap, output, pageIndex, encrypt, isAddMode);
    } else {
      return generateBitmapToJPGFile(bitmap, output, pageIndex, encrypt, isAddMode, officeType);
    }

  }

  /**
   * officeType is passed to both the file-name template and makeImageFile, so 0 gives a .png name
   * with PNG data and any other value gives .jpeg with JPEG data.
   */
  public static String generateBitmapToJPGFile(Bitmap bitmap, String output, int pageIndex,
      IEncryptInterface encrypt, boolean isAddMode, int officeType) {
    String path = null;
    Log.e(TAG, "generateBitmapToJPGFile() output = " + output + " page = " + pageIndex
        + " bitmap = " + bitmap + " encrypt = " + encrypt);
    if (bitmap == null) {
      return null;
    }

    File outputFile = new File(output);

    if (!outputFile.isDirectory() && !output.endsWith("/")) {
      if (!outputFile.getParentFile().isDirectory() && outputFile.getParentFile().exists()) {

      } else {
        Log.e(TAG, " outputFile.getParentFile() = " + outputFile.getParentFile().getAbsolutePath());
        outputFile.getParentFile().mkdirs();
      }
    } else {
      outputFile.mkdirs();
    }

    try {
      if (outputFile.isFile() || isImageFileString(output)) {
        path = makeImageFile(outputFile, bitmap, encrypt, isAddMode, officeType);
      } else {
        path =
            makeImageFile(new File(output, makeFileNameTempTemplate(pageIndex,officeType)), bitmap,
                encrypt, isAddMode, officeType);
      }

    } finally {
      bitmap.recycle();
    }

    return path;
  }

  /**
   * Same path resolution as the three-argument PNG method, but the write goes through
   * makeImageFile with encrypt and isAddMode, so quality is 60 in add mode and 80 otherwise.
   */
  public static String generateBitmapToPNGFile(Bitmap bitmap, String output, int pageIndex,
      IEncryptInterface encrypt, boolean isAddMode) {

    String path = null;

    Log.e(TAG, "generateBitmapToPNGFile() output = " + output + " page = " + pageIndex
        + " bitmap = " + bitmap + " encrypt = " + encrypt);
    if (bitmap == null) {
      return null;
    }

    File outputFile = new File(output);

    if (!outputFile.isDirectory() && !output.endsWith("/")) {
      if (!outputFile.getParentFile().isDirectory() && outputFile.getParentFile().exists()) {

      } else {
        Log.e(TAG, " outputFile.getParentFile() = " + outputFile.getParentFile().getAbsolutePath());
        outputFile.getParentFile().mkdirs();
      }
    } else {
      outputFile.mkdirs();
    }

    try {
      if (outputFile.isFile() || isImageFileString(output)) {
        path = makeImageFile(outputFile, bitmap, encrypt, isAddMode);
      } else {
        path = makeImageFile(new File(output, makeFileNameTempTemplate(pageIndex,0)), bitmap, encrypt, isAddMode);
      }

    } finally {
      bitmap.recycle();
    }

    return path;
  }

  /**
   * Pads the page index to at least two digits: page 3 with type 0 gives image03.png, page 12 with
   * type 1 gives image12.jpeg, and page 123 gives image123.
   */
  private static String makeFileNameTempTemplate(int pageIndex,int type) {
  	String templateName = PREFIX_NAME + "%02d%s";
  	String extention = (type == 0) ? IMAGE_FILE_PNG_EXTENTION : IMAGE_FILE_JPG_EXTENTION;
  	return String.format(templateName, pageIndex, extention);
  }
	

	private static String makeImageFile(File file, Bitmap bitmap) {
		String path = null;
		try {
			file.createNewFile();
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(CompressFormat.PNG, 80, out);
			out.close();
			path = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

  /**
   * With an encrypt interface nothing is written here: its EnCrypt result is returned as the path,
   * or null after a RemoteException, and quality and format go unused. Otherwise writes PNG for
   * officeType 0 and JPEG for any other value, at quality 60 in add mode and 80 otherwise.
   */
  private static String makeImageFile(File file, Bitmap bitmap, IEncryptInterface encrypt,
      boolean isAddMode, int officeType) {
    String path = null;

    int quality = isAddMode? 60: 80;
    CompressFormat format = (officeType == 0) ? CompressFormat.PNG
        : CompressFormat.JPEG;
    if (encrypt != null) {
      try {
        path = encrypt.EnCrypt(bitmap, file.getAbsolutePath());
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    } else {
      try {
        file.createNewFile();
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(format, quality, out);
        out.close();
        path = file.getAbsolutePath();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return path;
  }

  /**
   * Same as the officeType overload but always PNG, whose quality setting has no effect on the
   * output.
   */
  private static String makeImageFile(File file, Bitmap bitmap, IEncryptInterface encrypt,
      boolean isAddMode) {
    String path = null;

    int quality = isAddMode? 60: 80;
    if (encrypt != null) {
      try {
        path = encrypt.EnCrypt(bitmap, file.getAbsolutePath());
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    } else {
      try {
        file.createNewFile();
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(CompressFormat.PNG, quality, out);
        out.close();
        path = file.getAbsolutePath();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return path;
  }

	/**
	 * Case-insensitive match of png, jpg, jpeg and bmp; a name with no extension yields "" and
	 * returns false.
	 */
	public static boolean isImageFileString(String path) {
		String extension = getExtension(path);
		if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
				|| extension.equalsIgnoreCase("jpeg")
				|| extension.equalsIgnoreCase("bmp")) {
			return true;
		}

		return false;
	}

	public static String getExtension(String filename) {
		if (filename == null) {
			return null;
		}
		int index = indexOfExtension(filename);
		if (index == -1) {
			return "";
		} else {
			return filename.substring(index + 1);
		}

	}

	/**
	 * A dot only counts when it comes after the last separator: "a.b/c" has its dot at 1 and its
	 * separator at 3, so the result is -1, while "a/b.png" gives 3.
	 */
	public static int indexOfExtension(String filename) {
		if (filename == null) {
			return -1;
		}
		int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
		int lastSeparator = indexOfLastSeparator(filename);
		return lastSeparator > extensionPos ? -1 : extensionPos;
	}

	/**
	 * Takes whichever of '/' or '\\' appears last, so mixed separators work; -1 when neither
	 * occurs.
	 */
	public static int indexOfLastSeparator(String filename) {
		if (filename == null) {
			return -1;
		}
		int lastUnixPos = filename.lastIndexOf(UNIX_SEPARATOR);
		int lastWindowsPos = filename.lastIndexOf(WINDOWS_SEPARATOR);
		return Math.max(lastUnixPos, lastWindowsPos);
	}

	private static final char EXTENSION_SEPARATOR = '.';
	private static final char UNIX_SEPARATOR = '/';
	private static final char WINDOWS_SEPARATOR = '\\';

	/**
	 * Creates the folder that output will live in and returns its path: "/x/y/z.png" gives "/x/y"
	 * and "/x/y/" gives "/x/y". Returns null for null output, when the parent exists as a
	 * non-directory, or on any Throwable; the path is returned whether or not mkdirs succeeded.
	 */
	public static String prepare(String output) {
    String result = null;
    if (output != null) {
      File outputFile = new File(output);
      try {
        if (!outputFile.isDirectory() && !output.endsWith("/")) {
          if (!outputFile.getParentFile().isDirectory() && outputFile.getParentFile().exists()) {

          } else {
            outputFile.getParentFile().mkdirs();
            Log.i(TAG, "OLE Folder prepare make directory :: "
                + outputFile.getParentFile().getAbsolutePath());
            result = outputFile.getParentFile().getAbsolutePath();
          }
        } else {
          outputFile.mkdirs();
          Log.i(TAG, "OLE Folder prepare make directory ::  " + outputFile.getAbsolutePath());
          result = outputFile.getAbsolutePath();
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Writes JPEG at quality 100 to exactly the output path, creating missing parents, with no
   * page-name template; the bitmap is recycled in finally.
   */
  public static String generateFiles(Bitmap bitmap, String output) {
    if (bitmap == null) {
      return null;
    }
    File outputFile = new File(output);
    if (!outputFile.getParentFile().exists()) {
      outputFile.getParentFile().mkdirs();
    }
    try {
      return makeImageFile(outputFile, bitmap, CompressFormat.JPEG);
    } finally {
      bitmap.recycle();
    }
  }
	
  private static String makeImageFile(File file, Bitmap bitmap, CompressFormat format) {
    String path = null;
    try {
      file.createNewFile();
      OutputStream out = new FileOutputStream(file);
      bitmap.compress(format, 100, out);
      out.close();
      path = file.getAbsolutePath();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return path;
  }

  /**
   * Here officeType 1 selects PNG, unlike generateBitmapToImgFile, where 0 does; every other value
   * takes the JPEG path. The catch rethrows unchanged.
   */
  public static String generateBitmapToImgFileWithException(Bitmap bitmap, String outputFile,
      int pageIndex, SofficeThumbnailProvider encrypt, boolean highQuality, int officeType){
    try {
      if (officeType == 1) {
        return generateBitmapToPNGFileWithException(bitmap, outputFile, pageIndex, encrypt,
            highQuality);
      } else {
        return generateBitmapToJPGFileWithException(bitmap, outputFile, pageIndex, encrypt,
            highQuality, officeType);
      }
    } catch (Exception ex) {
      throw ex;
    }
  }
  /**
   * With a provider, no bitmap data is written; the resolved path is returned only when isReady()
   * is true.
   */
  public static String generateBitmapToPNGFileWithException(Bitmap bitmap, String output,
      int pageIndex, SofficeThumbnailProvider encrypt, boolean highQuality) {
    String path = null;
    Log.e(TAG, "generateBitmapToPNGFile() output = " + output + " page = " + pageIndex
        + " bitmap = " + bitmap + " encrypt = " + encrypt);
    if (bitmap == null) {
      return null;
    }

    File outputFile = new File(output);

    if (!outputFile.isDirectory() && !output.endsWith("/")) {
      if (!outputFile.getParentFile().isDirectory() && outputFile.getParentFile().exists()) {

      } else {
        Log.e(TAG, " outputFile.getParentFile() = " + outputFile.getParentFile().getAbsolutePath());
        outputFile.getParentFile().mkdirs();
      }
    } else {
      outputFile.mkdirs();
    }
    try {
      if (outputFile.isFile() || isImageFileString(output)) {
        path = makePNGImageFileWithException(outputFile, bitmap, encrypt, highQuality);
      } else {
        path =
            makePNGImageFileWithException(new File(output, makeFileNameTempTemplate(pageIndex,0)), bitmap,
                encrypt, highQuality);
      }

    } catch (Exception ex) {
      throw ex;
    } finally {
      bitmap.recycle();
    }

    return path;
  }

  /**
   * The constant 1 is passed for the name template and the format, so output is always JPEG, with
   * a .jpeg name for directory output.
   */
  public static String generateBitmapToJPGFileWithException(Bitmap bitmap, String output,
      int pageIndex, SofficeThumbnailProvider encrypt, boolean highQuality, int officeType) {
    String path = null;
    Log.e(TAG, "generateBitmapToJPGFile() output = " + output + " page = " + pageIndex
        + " bitmap = " + bitmap + " encrypt = " + encrypt);
    if (bitmap == null) {
      return null;
    }

    File outputFile = new File(output);

    if (!outputFile.isDirectory() && !output.endsWith("/")) {
      if (!outputFile.getParentFile().isDirectory() && outputFile.getParentFile().exists()) {

      } else {
        Log.e(TAG, " outputFile.getParentFile() = " + outputFile.getParentFile().getAbsolutePath());
        outputFile.getParentFile().mkdirs();
      }
    } else {
      outputFile.mkdirs();
    }

    try {
      if (outputFile.isFile() || isImageFileString(output)) {
        path = makeImageFileWithException(outputFile, bitmap, encrypt, highQuality, 1);
      } else {
        path =
            makeImageFileWithException(new File(output, makeFileNameTempTemplate(pageIndex,1)), bitmap,
                encrypt, highQuality, 1);
      }

    } catch (Exception ex) {
      throw ex;
    } finally {
      bitmap.recycle();
    }

    return path;
  }

  /**
   * quality is 60 when highQuality is true and 80 otherwise, though PNG ignores it. The exceptions
   * thrown on a failed compress are caught by the surrounding catch, so the caller sees null
   * rather than an exception.
   */
  private static String makePNGImageFileWithException(File file, Bitmap bitmap,
      SofficeThumbnailProvider encrypt, boolean highQuality) {
    String path = null;
    int quality = highQuality ? 60 : 80;

    if (encrypt != null) {
      boolean resultOfEncrypt = false;
      try {
        if (false) {
          throw new RemoteException();
        }
        path = file.getAbsolutePath();
        resultOfEncrypt = encrypt.isReady();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
      // A provider that is not ready clears the path, so callers get null.
      if (!resultOfEncrypt) {
        path = null;
      }

    } else {
      try {
        file.createNewFile();
        OutputStream out = new FileOutputStream(file);
        boolean result = bitmap.compress(CompressFormat.PNG, quality, out);
        out.close();
        if (!result) {
          if ((bitmap.getWidth() == 0) || (bitmap.getHeight() == 0)) {
            throw new IllegalArgumentException("Bitmap compress error width = "
                + bitmap.getWidth() + " height = " + bitmap.getHeight());
          }
          throw new IllegalStateException("Memory is full exception");
        }
        path = file.getAbsolutePath();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return path;
  }

  /**
   * Same provider handling as the PNG method; without a provider, officeType 0 gives PNG and any
   * other value gives JPEG, at quality 60 or 80 depending on highQuality.
   */
  private static String makeImageFileWithException(File file, Bitmap bitmap,
      SofficeThumbnailProvider encrypt, boolean highQuality, int officeType) {
    String path = null;

    int quality = highQuality ? 60 : 80;
    CompressFormat format = (officeType == 0) ? CompressFormat.PNG
        : CompressFormat.JPEG;
    if (encrypt != null) {
      boolean resultOfEncrypt = false;

      try {
        if (false) {
          throw new RemoteException();
        }
        path = file.getAbsolutePath();
        resultOfEncrypt = encrypt.isReady();

      } catch (RemoteException e) {
        e.printStackTrace();
      }
      if (!resultOfEncrypt) {
        path = null;
      }
    } else {
      try {
        file.createNewFile();
        OutputStream out = new FileOutputStream(file);
        boolean result = bitmap.compress(format, quality, out);
        // A zero-width or zero-height bitmap counts as success and its path is returned. So only a
        // failed compress of a non-empty bitmap reaches the IllegalStateException, which the catch
        // below turns into a null result.
        if ((bitmap.getWidth() == 0) || (bitmap.getHeight() == 0)) {
          result = true;
        }
        out.close();
        if (!result) {
          if ((bitmap.getWidth() == 0) || (bitmap.getHeight() == 0)) {
            throw new IllegalArgumentException("Bitmap compress error width = "
                + bitmap.getWidth() + " height = " + bitmap.getHeight());
          }
          throw new IllegalStateException("Memory is full exception");
        }
        path = file.getAbsolutePath();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return path;
  }

}
