package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.LordedorActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * What a screen needs to know about the product, the device and the documents: which viewer an
 * extension belongs to, the product type the manifest gives, and the device's form.
 */
public final class ActivityUtil {

    /** Document type bits, as getDocumentType gives them. */
    public static final int TYPE_WRITE = 1;
    public static final int TYPE_CALC = 2;
    public static final int TYPE_SHOW = 4;
    public static final int TYPE_PDF = 8;
    public static final int TYPE_HWP = 16;

    private static final String[] WRITE_EXTENSIONS = {"doc", "docx", "dot", "dotx", "docm", "dotm", "txt", "rtf"};
    private static final String[] CALC_EXTENSIONS = {"xls", "xlsx", "xlt", "xltx", "xlsm", "xltm", "csv"};
    private static final String[] SHOW_EXTENSIONS = {"ppt", "pptx", "pps", "ppsx", "pot", "potx", "pptm", "ppsm", "potm"};
    private static final String[] PDF_EXTENSIONS = {"pdf"};
    private static final String[] HWP_EXTENSIONS = {"hwp"};

    /** The extensions the file search looks for, in eight groups. */
    public static final String[] firstSearchExtensions = {"doc", "dot", "docm", "dotm"};
    public static final String[] secondSearchExtensions = {"docx", "dotx"};
    public static final String[] thirdSearchExtensions = {"xls", "xlt", "xlsm", "xltm"};
    public static final String[] fourthSearchExtensions = {"xlsx", "xltx", "csv"};
    public static final String[] fifthSearchExtensions = {"ppt", "pps", "pot", "pptm", "ppsm", "potm"};
    public static final String[] sixthSearchExtensions = {"pptx", "ppsx", "potx"};
    public static final String[] seventhSearchExtensions = {"txt", "hwp"};
    public static final String[] lastSearchExtensions = {"pdf"};

    private static final String META_PRODUCT_TYPE = "product_type";

    private ActivityUtil() {
    }

    private static boolean contains(String[] list, String ext) {
        if (ext == null) {
            return false;
        }
        String e = ext.toLowerCase(Locale.US).trim();
        for (String s : list) {
            if (s.equals(e)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWriteExtension(String ext) {
        return contains(WRITE_EXTENSIONS, ext);
    }

    public static boolean isCalcExtension(String ext) {
        return contains(CALC_EXTENSIONS, ext);
    }

    public static boolean isShowExtension(String ext) {
        return contains(SHOW_EXTENSIONS, ext);
    }

    public static boolean isPdfExtension(String ext) {
        return contains(PDF_EXTENSIONS, ext);
    }

    public static boolean isHwpExtension(String ext) {
        return contains(HWP_EXTENSIONS, ext);
    }

    /** Word processor, spreadsheet, presentation and PDF documents. */
    public static boolean isOfficeExtension(String ext) {
        return isWriteExtension(ext) || isCalcExtension(ext) || isShowExtension(ext) || isPdfExtension(ext);
    }

    /** Every extension a viewer of the suite opens. */
    public static boolean isSupportedExtension(String ext) {
        return isOfficeExtension(ext) || isHwpExtension(ext);
    }

    /** TYPE_WRITE, TYPE_CALC, TYPE_SHOW, TYPE_PDF or TYPE_HWP for an extension; 0 for others. */
    public static int getDocumentType(String ext) {
        if (isWriteExtension(ext)) {
            return TYPE_WRITE;
        } else if (isCalcExtension(ext)) {
            return TYPE_CALC;
        } else if (isShowExtension(ext)) {
            return TYPE_SHOW;
        } else if (isPdfExtension(ext)) {
            return TYPE_PDF;
        } else if (isHwpExtension(ext)) {
            return TYPE_HWP;
        }
        return 0;
    }

    /** The extensions of the document types whose bits are set in typeFlags. */
    public static String[] getExtensions(int typeFlags) {
        List<String> exts = new ArrayList<String>();
        if ((typeFlags & TYPE_WRITE) != 0) exts.addAll(Arrays.asList(WRITE_EXTENSIONS));
        if ((typeFlags & TYPE_CALC) != 0) exts.addAll(Arrays.asList(CALC_EXTENSIONS));
        if ((typeFlags & TYPE_SHOW) != 0) exts.addAll(Arrays.asList(SHOW_EXTENSIONS));
        if ((typeFlags & TYPE_PDF) != 0) exts.addAll(Arrays.asList(PDF_EXTENSIONS));
        if ((typeFlags & TYPE_HWP) != 0) exts.addAll(Arrays.asList(HWP_EXTENSIONS));
        return exts.toArray(new String[exts.size()]);
    }

    /** The product type the manifest gives as the application's "product_type" meta-data; null if none. */
    public static String getProductType(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? null : meta.getString(META_PRODUCT_TYPE);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getBuildNumber(Context context) {
        return context.getString(R.string.build_number);
    }

    /** The office package's own build, which keeps its files in the ".Hnc" folders. */
    public static boolean isOfficePackage(Context context) {
        return "com.lordedor.office".equals(context.getPackageName());
    }

    /** Builds sold through the Branonia store. */
    public static boolean isBranoniaMode(Context context) {
        return "branonia".equals(getProductType(context));
    }

    /** Screens that the launcher started after the Branonia store authorised the product. */
    public static boolean isCalledFromBranonia(Activity activity) {
        Intent intent = activity.getIntent();
        return isBranoniaMode(activity) && intent != null && intent.hasExtra("branonia.permissionCode");
    }

    /** A client of another app: the SDK mode, where the calling app gets the saved document back. */
    public static boolean isClientMode(Activity activity) {
        return LordedorActivity.mSDKMode;
    }

    /** The SDK mode with a read-only configuration. */
    public static boolean isRestrictedMode(Context context) {
        return LordedorActivity.mSDKMode && LordedorActivity.mSdkConfig != null
                && LordedorActivity.mSdkConfig.bReadOnly;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** True when a clipboard provider (ClipboardHelper's authority) is installed. */
    public static boolean usesClipboardProvider(Context context) {
        return context.getPackageManager().resolveContentProvider("provider.example", 0) != null;
    }

    public static boolean isActivityBusy(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isMultiWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    /** Screens started for another app's edit action offer it in their menu. */
    public static boolean isEditMenuEnabled(Context context) {
        Intent intent = new Intent("com.tf.intent.action.EDIT");
        intent.setPackage(context.getPackageName());
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** The collection app, when installed, adds documents to its collections. */
    public static boolean isCollectionMenuEnabled(Context context) {
        Intent intent = new Intent("com.tf.intent.action.ADDTO_COLLECTION");
        intent.setPackage("com.tf.thinkdroid.amlite");
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
