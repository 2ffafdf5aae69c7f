/*
 * Holds integer constants for the handwriting recognizer, covering spell options, recognizer flag
 * bits, gesture bits, recognition modes and language ids, plus six on/off settings that are pushed
 * into the native recognizer. The settings live in static fields, so every instance and the static
 * code share one copy. The instance setters only record a choice; nothing reaches the recognizer
 * until initialize() runs. initialize() reads the current native flag word through
 * PhatPadSDKManager, rewrites just the six bits tied to these settings with setRecoFlag, turns
 * shape recognition off and writes the word back. PhatPadSDKManager.initializeData calls it right
 * after its native data setup.
 */
package com.alvovan.phatpad.sdk;

public class PhatPadFlagManager {

    public static final int HW_MAXWORDLEN                   = 50; /* maximum word length */

    /**
     * HW_SPELL values are bit options that combine by OR; HW_SPELL_CHECK is zero, so it is what
     * remains when no other option bit is set.
     */
    public static final int HW_SPELL_CHECK                  = 0x0000; /* check word only */
    public static final int HW_SPELL_LIST                   = 0x0001;
    public static final int HW_SPELL_USERDICT               = 0x0002;
    public static final int HW_SPELL_USEALTDICT             = 0x0004;
    public static final int HW_SPELL_IGNORENUM              = 0x0008;
    public static final int HW_SPELL_IGNOREUPPER            = 0x0010;

// recognizer flags
    public static final int FLAG_ERROR                      = -1;

    /**
     * Recognizer flag bits. initialize() uses the same-valued constants declared in
     * PhatPadSDKManager, not these, so editing a value here does not change what initialize()
     * writes.
     */
    public static final int FLAG_SEPLET                     = 0x00000001;       /* separate letters */
    public static final int FLAG_ALWAYS_REPLACE             = 0x00000002;       /* always replace */
    public static final int FLAG_DISABLED                   = 0x00000004;       /* disabled */
    public static final int FLAG_ONLYDICT                   = 0x00000008;       /* only dictionary */
    public static final int FLAG_STATICSEGMENT              = 0x00000010;       /* static segmentation */
    public static final int FLAG_SINGLEWORDONLY             = 0x00000020;       /* single word only */
    public static final int FLAG_IGNORECASE                 = 0x00000001;       /* ignore case of letters */
    public static final int FLAG_SUGGESTONLYDICT            = 0x00000080;       /* only dictionary words for suggestion */
    public static final int FLAG_ANALYZER                   = 0x00000100;       /* analyze word */
    public static final int FLAG_CORRECTOR                  = 0x00000200;       /* call autocorrection dictionary */
    public static final int FLAG_MAINDICT                   = 0x00000004;       /* use main dictionary */
    public static final int FLAG_USERDICT                   = 0x00000002;       /* use user dictionary */
    public static final int FLAG_ALTDICT                    = 0x00008000;       /* use alternative dictionary */
    public static final int FLAG_NOSPACE                    = 0x00004000;       /* never add space char */
    public static final int FLAG_NOSINGLELETSPACE           = 0x00001000;       /* do not add spaces around single letter */
    public static final int FLAG_ENABLECALC                 = 0x00002000;       /* enable calculator */
    public static final int FLAG_INTERNATIONAL              = 0x00000040;       /* enable international characters */
    public static final int FLAG_SPELLIGNORENUM             = 0x00000400;       /* ignore numeric values */
    public static final int FLAG_SPELLIGNOREUPPER           = 0x00000800;       /* ignore uppercase */

    /**
     * Gesture codes are single bits, so several can be combined in one int; GEST_NONE is the empty
     * set.
     */
    public static final int GEST_NONE      = 0x00000000;
    public static final int GEST_DELETE    = 0x00000001;
    public static final int GEST_SCROLLUP  = 0x00000002;
    public static final int GEST_BACK      = 0x00000004;
    public static final int GEST_SPACE     = 0x00000008;
    public static final int GEST_RETURN    = 0x00000010;
    public static final int GEST_CORRECT   = 0x00000020;
    public static final int GEST_SPELL     = 0x00000040;
    public static final int GEST_SELECTALL = 0x00000080;
    public static final int GEST_UNDO      = 0x00000100;
    public static final int GEST_SMALLPT   = 0x00000200;
    public static final int GEST_CUT       = 0x00000800;
    public static final int GEST_COPY      = 0x00000400;
    public static final int GEST_PASTE     = 0x00001000;
    public static final int GEST_TAB       = 0x00002000;
    public static final int GEST_MENU      = 0x00004000;
    public static final int GEST_LOOP      = 0x00008000;
    public static final int GEST_REDO      = 0x00010000;
    public static final int GEST_SCROLLDN  = 0x00020000;
    public static final int GEST_SAVE      = 0x00040000;
    public static final int GEST_SENDMAIL  = 0x00080000;
    public static final int GEST_OPTIONS   = 0x00100000;
    public static final int GEST_BACK_LONG = 0x00400000;
    public static final int GEST_SENDTODEVICE = 0x00200000;
    public static final int GEST_LEFTARC      = 0x10000000;
    public static final int GEST_RIGHTARC     = 0x20000000;
    /**
     * Both arc bits together, so one AND tests for either arc: (g & GEST_ARCS) != 0.
     */
    public static final int GEST_ARCS         = GEST_LEFTARC | GEST_RIGHTARC;
    public static final int GEST_ALL          = 0xfffffff;

// recognition parameters    
    public static final int RECMODE_GENERAL         = 0;
    /**
     * Modes are plain ordinals 0 to 3, not bits: OR-ing two of them gives another mode's value,
     * for example 1 | 2 == 3.
     */
    public static final int RECMODE_NUM             = 1;
    public static final int RECMODE_CAPITAL         = 2;
    public static final int RECMODE_INTERNET        = 3;

    // supported languages
    public static final int LANGUAGE_NONE           = 0;    
    public static final int LANGUAGE_ENGLISH        = 1;
    public static final int LANGUAGE_FRENCH         = 2;
    public static final int LANGUAGE_GERMAN         = 3;
    public static final int LANGUAGE_SPANISH        = 4;
    public static final int LANGUAGE_ITALIAN        = 5;
    public static final int LANGUAGE_SWEDISH        = 6;
    public static final int LANGUAGE_NORWEGIAN      = 7;
    public static final int LANGUAGE_DUTCH          = 8;
    public static final int LANGUAGE_DANISH         = 9;
    public static final int LANGUAGE_PORTUGUESE     = 10;
    public static final int LANGUAGE_PORTUGUESEB    = 11;
    public static final int LANGUAGE_MEDICAL        = 12;
    public static final int LANGUAGE_FINNISH        = 13;
    
    public static final int MIN_RECOGNITION_WEIGHT = 51;
    public static final int MAX_RECOGNITION_WEIGHT = 100;

    /**
     * Shared settings, all false by default. With these defaults, initialize() clears CORRECTOR,
     * SEPLET, ONLYDICT, SINGLEWORDONLY and USERDICT, and sets NOSPACE.
     */
    private static boolean isAutoCorrectorEnabled = false;
    private static boolean isSeparateLetterModeEnabled = false;
    private static boolean isOnlyWordEnabled = false;
    private static boolean isSingleWordEnabled = false;
    private static boolean isUserDictionaryEnabled = false;
    /**
     * Applied inverted: false, the default, sets FLAG_NOSPACE, and true clears it.
     */
    private static boolean isAddSpaceEnabled = false;

    public static void initialize() {
        // Starts from the live native word, so bits this class does not manage, such as
        // FLAG_MAINDICT, keep their current state.
        int flags = PhatPadSDKManager.getRecognizerFlags();

        // Example with the defaults: a native word of 0x0209 (CORRECTOR, ONLYDICT, SEPLET) loses
        // all three bits and gains NOSPACE, giving 0x4000.
        flags = setRecoFlag(flags, isAutoCorrectorEnabled, PhatPadSDKManager.FLAG_CORRECTOR);
        flags = setRecoFlag(flags, isSeparateLetterModeEnabled, PhatPadSDKManager.FLAG_SEPLET);
        flags = setRecoFlag(flags, isOnlyWordEnabled, PhatPadSDKManager.FLAG_ONLYDICT);
        flags = setRecoFlag(flags, isSingleWordEnabled, PhatPadSDKManager.FLAG_SINGLEWORDONLY);
        flags = setRecoFlag(flags, isUserDictionaryEnabled, PhatPadSDKManager.FLAG_USERDICT);
        flags = setRecoFlag(flags, !isAddSpaceEnabled, PhatPadSDKManager.FLAG_NOSPACE);

        // Shape recognition is switched off before the flag word is stored. The word is written
        // once, after all six edits, in a single native call.
        PhatPadSDKManager.enableShapeRecognition(false);
        PhatPadSDKManager.setRecognizerFlags(flags);
    }

    /**
     * Returns fl with the mask bits set when value is true and cleared when it is false; fl comes
     * back unchanged when it already agrees. For example, (0x0000, true, 0x0200) gives 0x0200 and
     * (0x4008, false, 0x0008) gives 0x4000. The agreement test is "any mask bit set". So with a
     * multi-bit mask that is only partly present, true leaves fl as it is, while false clears
     * every mask bit.
     */
    public static int setRecoFlag(int fl, boolean value, int mask) {
        boolean val = (fl & mask) != 0;
        if (value && !val) {
            fl |= mask;
        } else if (!value && val) {
            fl &= ~mask;
        }
        return fl;
    }

    /**
     * Only records the choice in the shared static field; initialize() must run again before the
     * recognizer sees it.
     */
    public void setIsAutoCorrectorEnabled(boolean value) {
        isAutoCorrectorEnabled = value;
    }

    public boolean getIsAutoCorrectorEnabled() {
        return isAutoCorrectorEnabled;
    }

    public void setIsSeparateLetterModeEnabled(boolean value) {
        isSeparateLetterModeEnabled = value;
    }

    public boolean getIsSeparateLetterModeEnabled() {
        return isSeparateLetterModeEnabled;
    }

    public void setIsOnlyWordEnabled(boolean value) {
        isOnlyWordEnabled = value;
    }

    public boolean getIsOnlyWordEnabled() {
        return isOnlyWordEnabled;
    }

    public void setIsSingleWordEnabled(boolean value) {
        isSingleWordEnabled = value;
    }

    public boolean getIsSingleWordEnabled() {
        return isSingleWordEnabled;
    }

    public void setIsUserDictionaryEnabled(boolean value) {
        isUserDictionaryEnabled = value;
    }

    public boolean getIsUserDictionaryEnabled() {
        return isUserDictionaryEnabled;
    }

    public void setIsAddSpaceEnabled(boolean value) {
        isAddSpaceEnabled = value;
    }

    public boolean getIsAddSpaceEnabled() {
        return isAddSpaceEnabled;
    }
}
