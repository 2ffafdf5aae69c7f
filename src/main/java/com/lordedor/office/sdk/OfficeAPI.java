/*
 * Static facade that loads an office engine class by reflection when this class is initialised,
 * trying one class name and then a second, builds it with a no-argument constructor and keeps it
 * only if the version it reports reaches the required minimum. Each public call looks up a method
 * of the same name and parameter types on that class and invokes it on the shared instance. When
 * no engine was kept, or the lookup or call throws, the stack trace is printed and an error code
 * is returned or nothing happens. The stream overload of openDocument first copies the stream into
 * a private app file and opens that copy.
 */
package com.lordedor.office.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.lordedor.office.sdk.common.SDKConstants;
import com.lordedor.office.sdk.common.SdkInterface;
import com.seltatec.sdk.serial.TFSerial;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.crypto.CipherInputStream;

public class OfficeAPI {
	static private final String TAG = "OfficeAPI";
	/**
	 * Shared by every call: these two fields are either both set or both null, and null means each
	 * call is skipped.
	 */
	static private Class mOfficeSDKClass = null;
	static private Object mOfficeAPIObject = null;
	static private final String TFM_API_CLASS_NAME = "com.tf.thinkdroid.sdk.OfficeSDKAPI";
	static private final String HNC_API_CLASS_NAME = "com.lordedor.office.sdk.OfficeSDKAPI";
	/**
	 * Minimum engine version; for example an engine reporting 11 fails the check and both fields
	 * are cleared, while 12 or more is kept.
	 */
	static private int Version = 12;

	static {
		if (mOfficeSDKClass == null) {
			try {
				// A ClassNotFoundException here moves on to the second class name; if both are
				// absent, both fields stay null.
				mOfficeSDKClass = Class.forName(TFM_API_CLASS_NAME);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				try {
					mOfficeSDKClass = Class.forName(HNC_API_CLASS_NAME);
				} catch (ClassNotFoundException ex) {
					ex.printStackTrace();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			if (mOfficeSDKClass != null) {
				try {
					// The instance must be assigned before the version check, because getVersion
					// reads it and returns -1 while it is null.
					mOfficeAPIObject = mOfficeSDKClass.getConstructor().newInstance();

					if(!isVersionVaildCheck()) {
						mOfficeSDKClass = null;
						mOfficeAPIObject = null;
					}

				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}

		}
	}

	private static boolean isVersionVaildCheck() {

		int ret = getVersion();

		// A failed lookup yields -1, which is rejected here along with any version below the
		// minimum.
		if(ret !=-1 && ret >= Version)
			return true;
		else
			return false;
	}

    private static boolean isSupportedHWP() {

	    // .hwp 지원 버전 Check
        return true;
    }

    /**
     * Returns the engine's version, or -1 when no engine is held or the reflective call throws; a
     * missing method also logs every declared method of the engine class.
     */
    public static int getVersion() {
        Method getVersionMethod;
        int ret = -1;
        if (mOfficeAPIObject != null && mOfficeSDKClass != null) {
            try {
                getVersionMethod = mOfficeSDKClass.getMethod("getVersion");
                ret = (Integer) getVersionMethod.invoke(mOfficeAPIObject);
            } catch (NoSuchMethodException e) {
                printReflectionFunction();
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

	/**
	 * Returns SDKConstants.ERROR_UNSUPPORTED_FORMAT when no engine is loaded or reflection fails,
	 * so a caller can tell a skipped call from a successful one.
	 */
	public static int openDocument(Context context, String filePath, int options) {
		// Stays the result whenever the engine is absent or reflection throws, so this code alone
		// cannot tell those cases from a real format error.
		int ret = SDKConstants.ERROR_UNSUPPORTED_FORMAT;
		if (mOfficeAPIObject != null && mOfficeSDKClass != null) {
			Method openDocumentMethod;
			try {
				// The lookup uses the boxed Integer type, so it matches only an engine method
				// declared with Integer; invoke autoboxes options to fit it.
				openDocumentMethod = mOfficeSDKClass.getMethod("openDocument", Context.class, String.class, Integer.class);
				ret = (Integer) openDocumentMethod.invoke(mOfficeAPIObject, context, filePath, options);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

    /**
     * cahced 파일을 사용하여 문서를 오픈한다.
     * @param context
     * @param orgFilePath
     * @param cis
     * @param options
     */

    public static int openDocument(Context context, String orgFilePath, CipherInputStream cis, int options) {
        // Every branch below overwrites this value.
        int ret = SDKConstants.ERROR_NONE;

        // The stream is written to an app-private file named by orgFilePath; a null result means
        // the copy failed or the name was null.
        String file = fwriteToSandBox(context, cis, orgFilePath);

		if(file != null) {
			ret = openDocument(context, file, options);
		} else {
			ret = SDKConstants.ERROR_UNSUPPORTED_FORMAT;
		}

		return ret;
    }

	/**
	 * Follows the same reflective pattern as openDocument, calling the engine's newDocument with
	 * the same argument types.
	 */
	public static int newDocument(Context context, String filePath, int options) {
		int ret = SDKConstants.ERROR_UNSUPPORTED_FORMAT;
		if (mOfficeAPIObject != null && mOfficeSDKClass != null) {
			Method openDocumentMethod;
			try {
				openDocumentMethod = mOfficeSDKClass.getMethod("newDocument", Context.class, String.class, Integer.class);
				ret = (Integer)openDocumentMethod.invoke(mOfficeAPIObject, context, filePath, options);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	public static void registerSdkInterface(SdkInterface sdkInterface) {

		// The key is validated before forwarding; a failing key is replaced with null in the
		// caller's own config, so the engine receives null.
		if(sdkInterface.mUserConfig.strCID != null) {
			if(TFSerial.validate(sdkInterface.mUserConfig.strCID).isValid() == false) {
				Log.w(TAG, "key is invalid!!");
				sdkInterface.mUserConfig.strCID = null;
			} else {
				Log.w(TAG, "key is valid!!");
			}
		}

		// The key check above runs even when no engine is loaded; only the forwarding is skipped.
		if (mOfficeAPIObject != null && mOfficeSDKClass != null) {
			Method registerSdkInterfaceMethod;
			try {
				registerSdkInterfaceMethod = mOfficeSDKClass.getMethod("registerSdkInterface", SdkInterface.class);
				registerSdkInterfaceMethod.invoke(mOfficeAPIObject, sdkInterface);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	public static void finish(Context context) {
		String actionFinish = "com.lordedor.office.sdk.intent.action.activity.FINISH_ACTIVITY";
		Intent intent = new Intent(actionFinish);
		intent.putExtra(SDKConstants.INTENT_EXTRA_KEY_PACKAGE_NAME, context.getPackageName());
		// The broadcast carries the caller's package name so a receiver can match it to the
		// sending app.
		context.sendBroadcast(intent);
	}

	/**
	 * Diagnostic dump of the engine class's declared methods with their parameter types; called
	 * only from getVersion, after it has checked that the class is non-null.
	 */
	private static void printReflectionFunction() {
		Class cls = mOfficeSDKClass;
		Method[] methods = cls.getDeclaredMethods();
		StringBuilder sb = new StringBuilder();;
		for(Method method : methods) {
			sb.append("name = " + method.getName() + "   ");

			Class[] parameterTypes = method.getParameterTypes();
			for(Class pt : parameterTypes) {
				sb.append(pt.getName() +"");
				sb.append(", ");
			}
			sb.append("\n");
		}
		Log.e(TAG, sb.toString());
	}

	/**
	 * Clears the static fields, so once any instance is finalised every later call in the process
	 * is skipped.
	 */
	@Override
	protected void finalize() throws Throwable {
		Log.e(TAG, "finalize()");

		mOfficeSDKClass = null;
		mOfficeAPIObject = null;
		super.finalize();
	}

    /**
     * 100 * 1024 = 102400 bytes read per pass.
     */
    private static final int BUFF_SIZE = 100 * 1024;
	private static String fwriteToSandBox(Context context, CipherInputStream cis, String filePath) {
		String ret = null;
		if(filePath != null) {
			// Any earlier copy with the same name is deleted first, so a failed write never leaves
			// an old file behind.
			File deleteFile = new File(context.getFilesDir().getPath(), filePath);
			if(deleteFile.exists()) {
				deleteFile.delete();
			}

			try {

				int open_mode = Context.MODE_PRIVATE;

				// openFileOutput throws IllegalArgumentException for a name containing a path
				// separator; the catch below turns that into a null result.
				FileOutputStream fos = context.openFileOutput(filePath, open_mode);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				byte[] bfile = new byte[BUFF_SIZE];

				while(true) {
					// read returns -1 at end of stream; until then only the len bytes it filled
					// are written.
					int len = cis.read(bfile);
					if(len == -1)
						break;
					bos.write(bfile, 0, len);
				}
				// Closing the buffered stream flushes its remaining bytes; the input stream is
				// left open for the caller.
				bos.close();
				fos.close();

				File sandBoxFile = new File(context.getFilesDir().getPath(), filePath);
				// The path is set only after the whole copy succeeds, so any exception leaves the
				// result null.
				ret = sandBoxFile.getAbsolutePath();
			}catch (Exception e) {
				e.printStackTrace();
			}


		}
		return ret;
	}
}
