/*
 * Static Java face of a native handwriting recognizer; almost every method is native and bound to
 * the library loaded in the static initializer. The Java code adds three things. recoInit runs
 * recognizerInit, then feeds a dictionary read from app assets to setDictionaryData.
 * initializeData runs initData before PhatPadFlagManager.initialize, so the flag edits land on
 * freshly set-up native data. Two static listener slots, one per callback interface, receive what
 * onEnumWord and onEnumUserWords forward. There are no instances; all state is static and shared
 * process-wide.
 */
package com.alvovan.phatpad.sdk;

import android.content.Context;

import com.lordedor.tfdrawing.sdk.utils.IOUtils;
import com.tf.common.util.NativeLibraryLoader;

import java.io.IOException;

public class PhatPadSDKManager {
/**
 * recognizer flags
 */
    public static final int FLAG_ERROR                      = -1;

    /**
     * Same values as the like-named constants in PhatPadFlagManager;
     * PhatPadFlagManager.initialize() reads these ones.
     */
    public static final int FLAG_SEPLET                     = 0x00000001;       /* separate letters */
    public static final int FLAG_NOSPACE                    = 0x00004000;       /* never add space char */
    public static final int FLAG_ONLYDICT                   = 0x00000008;       /* only dictionary */
    public static final int FLAG_SINGLEWORDONLY             = 0x00000020;       /* single word only */
    public static final int FLAG_USERDICT                   = 0x00000002;       /* use user dictionary */
    public static final int FLAG_MAINDICT                   = 0x00000004;       /* use main dictionary */
    public static final int FLAG_ALTDICT                    = 0x00008000;       /* use alternative dictionary */
    public static final int FLAG_CORRECTOR                  = 0x00000200;       /* call autocorrection dictionary */

    public static final int FLAG_SUGGESTONLYDICT            = 0x00000080;       /* only dictionary words for suggestion */
    public static final int FLAG_NOSINGLELETSPACE           = 0x00001000;       /* do not add spaces around single letter */
    public static final int FLAG_STATICSEGMENT              = 0x00000010;       /* static segmentation */
    public static final int FLAG_INTERNATIONAL              = 0x00000040;       /* enable international characters */
    public static final int FLAG_SPELLIGNORENUM             = 0x00000400;       /* ignore numeric values */
    public static final int FLAG_SPELLIGNOREUPPER           = 0x00000800;       /* ignore uppercase */
    public static final int FLAG_ANALYZER                   = 0x00000100;       /* analyze word */
    public static final int FLAG_ENABLECALC                 = 0x00002000;       /* enable calculator */

    public static final int HW_SPELL_USERDICT               = 0x0002;

    private static int recognizerFlags;

    /**
     * Native entry points. Each needs the library from the static initializer, which the JVM runs
     * before the first call to any static method here.
     */
    public static native void            enableShapeRecognition(boolean enable);
    public static native int             recognizeShape(Object[] p, int nPts);
    public static native String          recognizeInkData(int flags, boolean add_space,
                                                     boolean correct_numbers, boolean use_language);
    public static native boolean         setDictionaryData(byte[] bdata);
    public static native void            setPMISound(boolean enabled);

    public static native void            freeData();
    private static native void           initData();
    public static native int             getRecognizerFlags();
    public static native void            setRecognizerFlags(int flags);
    public static native boolean         resetAutocorrector();
    public static native boolean         newUserDict();
    public static native boolean         resetUserDict();
    public static native boolean         saveUserDict();
    public static native boolean         addWordToUserDict(java.lang.String word);
    public static native int             getEnumUserWordsList();
    public static native int             getEnumWordList();
    public static native boolean         saveWordList();
    public static native boolean         importWordList(String path);
    public static native boolean         exportWordList(String path);
    public static native boolean         importUserDictionary(String path);
    public static native boolean         exportUserDictionary(String path);
    public static native void            inkErase();

/**
 * Initializes the recognizer with the given language data path.
 */
    private static native int recognizerInit(String langDataPath);
    /**
     * rc comes only from recognizerInit. A missing or unreadable English.dct is printed and
     * swallowed, and the boolean from setDictionaryData is not looked at, so neither changes the
     * returned code. recognizerInit runs first, so the dictionary goes to the recognizer just
     * created.
     */
    public static         int recoInit(Context context, String langDataPath) {
        int rc = recognizerInit(langDataPath);
/**
 * Load English dictionary
 */
        try {
            // The whole asset is read into one byte array and handed to native code in a single
            // call. The file name is fixed, so langDataPath does not choose this dictionary.
            setDictionaryData(IOUtils.read(context.getAssets().open("English.dct")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rc;
    }

/**
 * Adds a stroke to the input
 */
    public static native boolean         addStroke(Object[] p, int nPts, int liftBefore, int pauseAfter);
/**
 * Reset cached input stroke data
 */
    public static native boolean         resetResult();

    public static native boolean         autocorrectorLearnWord(String word, String corrected, int st, boolean enable);

    /**
     * Single-slot listeners: each setter call replaces the previous listener, and null turns
     * forwarding off. The fields are package-private, so other classes in this package can also
     * read or replace them.
     */
    static PhatPadSDKManager$OnAutocorrectorListener       onAutocorrectorWordListener = null;
    static PhatPadSDKManager$OnUserDictionaryListener      onUserDictionaryListener    = null;

    static {
        // Runs once, when the class is initialized, before any method of this class can run.
        NativeLibraryLoader.loadVersionedLibrary("PhatPadFile", true);
    }

/**
 * Initializes native data and applies the recognizer flags
 */
    public static void initializeData(Context context) {
        // initData comes first so that the flag word PhatPadFlagManager.initialize() reads and
        // rewrites belongs to the data just set up.
        initData();
        PhatPadFlagManager.initialize();
    }

    public static void setOnAutocorrectorWordListener(PhatPadSDKManager$OnAutocorrectorListener listener) {
        onAutocorrectorWordListener = listener;
    }

    public static void setOnUserDictionaryListener(PhatPadSDKManager$OnUserDictionaryListener listener) {
        onUserDictionaryListener = listener;
    }

/**
 * Forwards an enumerated corrector word pair to the listener, if any.
 */
    public static void onEnumWord(String word, String corrected, int st) {
        // The field is read at call time, so a listener set or cleared between calls applies from
        // the next call. With no listener, the pair is dropped; st is passed on unchanged.
        if (onAutocorrectorWordListener != null) {
            onAutocorrectorWordListener.onWordPairAdded(word, corrected, st);
        }
    }

/**
 * Forwards an enumerated user dictionary word to the listener, if any.
 */
    public static void onEnumUserWords(String word) {
        // Same pattern as onEnumWord: the word is dropped when no listener is set.
        if (onUserDictionaryListener != null) {
            onUserDictionaryListener.onWordAdded(word);
        }
    }
}
