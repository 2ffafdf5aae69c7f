/*
 * Four public tables that turn a one-byte character code into a glyph name. The index of each
 * table is the code, and null marks a code the encoding leaves unassigned. The tables hold names
 * only, with no widths or Unicode values, and the class has no instances. A code past the end of a
 * table's array isn't guarded here, so callers must stay within it.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The glyph names of the built-in encodings, indexed by character code: StandardEncoding,
 * WinAnsiEncoding, and the encodings of the Symbol and ZapfDingbats fonts (taken from their font
 * metrics).
 */
public final class FontEncodings
{
  /**
   * Codes below 32 and from 127 to 160 are all null. Code 39 is quoteright and 96 is quoteleft,
   * where WIN_ANSI has quotesingle and grave; quotesingle sits at 169 here. Standalone accents
   * start at 193 (grave) and no accented letters appear at all, while 174 and 175 name the fi and
   * fl ligatures, so one code there stands for two letters.
   */
  public static final String[] STANDARD = {
    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    "space", "exclam", "quotedbl", "numbersign", "dollar", "percent", "ampersand", "quoteright",
    "parenleft", "parenright", "asterisk", "plus", "comma", "hyphen", "period", "slash", "zero",
    "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "colon", "semicolon",
    "less", "equal", "greater", "question", "at", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
    "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "bracketleft",
    "backslash", "bracketright", "asciicircum", "underscore", "quoteleft", "a", "b", "c", "d", "e",
    "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x",
    "y", "z", "braceleft", "bar", "braceright", "asciitilde", null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null, null, null, "exclamdown", "cent",
    "sterling", "fraction", "yen", "florin", "section", "currency", "quotesingle", "quotedblleft",
    "guillemotleft", "guilsinglleft", "guilsinglright", "fi", "fl", null, "endash", "dagger",
    "daggerdbl", "periodcentered", null, "paragraph", "bullet", "quotesinglbase", "quotedblbase",
    "quotedblright", "guillemotright", "ellipsis", "perthousand", null, "questiondown", null,
    "grave", "acute", "circumflex", "tilde", "macron", "breve", "dotaccent", "dieresis", null,
    "ring", "cedilla", null, "hungarumlaut", "ogonek", "caron", "emdash", null, null, null, null,
    null, null, null, null, null, null, null, null, null, null, null, null, "AE", null,
    "ordfeminine", null, null, null, null, "Lslash", "Oslash", "OE", "ordmasculine", null, null,
    null, null, null, "ae", null, null, null, "dotlessi", null, null, "lslash", "oslash", "oe",
    "germandbls", null, null, null, null
  };

  /**
   * Unlike STANDARD, most codes from 128 up have names, with Euro at 128 and the Latin-1 letters
   * from Agrave at 192. Some names appear twice, space at 32 and 160 and hyphen at 45 and 173, so
   * a search by name from the low end finds the ASCII code first.
   */
  public static final String[] WIN_ANSI = {
    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    "space", "exclam", "quotedbl", "numbersign", "dollar", "percent", "ampersand", "quotesingle",
    "parenleft", "parenright", "asterisk", "plus", "comma", "hyphen", "period", "slash", "zero",
    "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "colon", "semicolon",
    "less", "equal", "greater", "question", "at", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
    "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "bracketleft",
    "backslash", "bracketright", "asciicircum", "underscore", "grave", "a", "b", "c", "d", "e", "f",
    "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y",
    "z", "braceleft", "bar", "braceright", "asciitilde", null, "Euro", null, "quotesinglbase",
    "florin", "quotedblbase", "ellipsis", "dagger", "daggerdbl", "circumflex", "perthousand",
    "Scaron", "guilsinglleft", "OE", null, "Zcaron", null, null, "quoteleft", "quoteright",
    "quotedblleft", "quotedblright", "bullet", "endash", "emdash", "tilde", "trademark", "scaron",
    "guilsinglright", "oe", null, "zcaron", "Ydieresis", "space", "exclamdown", "cent", "sterling",
    "currency", "yen", "brokenbar", "section", "dieresis", "copyright", "ordfeminine",
    "guillemotleft", "logicalnot", "hyphen", "registered", "macron", "degree", "plusminus",
    "twosuperior", "threesuperior", "acute", "mu", "paragraph", "periodcentered", "cedilla",
    "onesuperior", "ordmasculine", "guillemotright", "onequarter", "onehalf", "threequarters",
    "questiondown", "Agrave", "Aacute", "Acircumflex", "Atilde", "Adieresis", "Aring", "AE",
    "Ccedilla", "Egrave", "Eacute", "Ecircumflex", "Edieresis", "Igrave", "Iacute", "Icircumflex",
    "Idieresis", "Eth", "Ntilde", "Ograve", "Oacute", "Ocircumflex", "Otilde", "Odieresis",
    "multiply", "Oslash", "Ugrave", "Uacute", "Ucircumflex", "Udieresis", "Yacute", "Thorn",
    "germandbls", "agrave", "aacute", "acircumflex", "atilde", "adieresis", "aring", "ae",
    "ccedilla", "egrave", "eacute", "ecircumflex", "edieresis", "igrave", "iacute", "icircumflex",
    "idieresis", "eth", "ntilde", "ograve", "oacute", "ocircumflex", "otilde", "odieresis",
    "divide", "oslash", "ugrave", "uacute", "ucircumflex", "udieresis", "yacute", "thorn",
    "ydieresis"
  };

  /**
   * Digits and much ASCII punctuation keep their codes, but the letter codes map to Greek and
   * mathematical names: 65 is Alpha, 97 is alpha, and 45 is minus rather than hyphen. Codes 127 to
   * 159 are null and 160 is Euro; the upper half holds arrows, operators and the pieces of tall
   * brackets, braces and integral signs.
   */
  public static final String[] SYMBOL = {
    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    "space", "exclam", "universal", "numbersign", "existential", "percent", "ampersand", "suchthat",
    "parenleft", "parenright", "asteriskmath", "plus", "comma", "minus", "period", "slash", "zero",
    "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "colon", "semicolon",
    "less", "equal", "greater", "question", "congruent", "Alpha", "Beta", "Chi", "Delta", "Epsilon",
    "Phi", "Gamma", "Eta", "Iota", "theta1", "Kappa", "Lambda", "Mu", "Nu", "Omicron", "Pi",
    "Theta", "Rho", "Sigma", "Tau", "Upsilon", "sigma1", "Omega", "Xi", "Psi", "Zeta",
    "bracketleft", "therefore", "bracketright", "perpendicular", "underscore", "radicalex", "alpha",
    "beta", "chi", "delta", "epsilon", "phi", "gamma", "eta", "iota", "phi1", "kappa", "lambda",
    "mu", "nu", "omicron", "pi", "theta", "rho", "sigma", "tau", "upsilon", "omega1", "omega", "xi",
    "psi", "zeta", "braceleft", "bar", "braceright", "similar", null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null, null, "Euro", "Upsilon1", "minute",
    "lessequal", "fraction", "infinity", "florin", "club", "diamond", "heart", "spade", "arrowboth",
    "arrowleft", "arrowup", "arrowright", "arrowdown", "degree", "plusminus", "second",
    "greaterequal", "multiply", "proportional", "partialdiff", "bullet", "divide", "notequal",
    "equivalence", "approxequal", "ellipsis", "arrowvertex", "arrowhorizex", "carriagereturn",
    "aleph", "Ifraktur", "Rfraktur", "weierstrass", "circlemultiply", "circleplus", "emptyset",
    "intersection", "union", "propersuperset", "reflexsuperset", "notsubset", "propersubset",
    "reflexsubset", "element", "notelement", "angle", "gradient", "registerserif", "copyrightserif",
    "trademarkserif", "product", "radical", "dotmath", "logicalnot", "logicaland", "logicalor",
    "arrowdblboth", "arrowdblleft", "arrowdblup", "arrowdblright", "arrowdbldown", "lozenge",
    "angleleft", "registersans", "copyrightsans", "trademarksans", "summation", "parenlefttp",
    "parenleftex", "parenleftbt", "bracketlefttp", "bracketleftex", "bracketleftbt", "bracelefttp",
    "braceleftmid", "braceleftbt", "braceex", null, "angleright", "integral", "integraltp",
    "integralex", "integralbt", "parenrighttp", "parenrightex", "parenrightbt", "bracketrighttp",
    "bracketrightex", "bracketrightbt", "bracerighttp", "bracerightmid", "bracerightbt", null
  };

  /**
   * Apart from space at 32, the names are the font's own glyph names, mostly "a" followed by a
   * number; they tell nothing of the shapes, and lookups must use them exactly as they stand, with
   * null again marking empty codes.
   */
  public static final String[] ZAPF_DINGBATS = {
    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    "space", "a1", "a2", "a202", "a3", "a4", "a5", "a119", "a118", "a117", "a11", "a12", "a13",
    "a14", "a15", "a16", "a105", "a17", "a18", "a19", "a20", "a21", "a22", "a23", "a24", "a25",
    "a26", "a27", "a28", "a6", "a7", "a8", "a9", "a10", "a29", "a30", "a31", "a32", "a33", "a34",
    "a35", "a36", "a37", "a38", "a39", "a40", "a41", "a42", "a43", "a44", "a45", "a46", "a47",
    "a48", "a49", "a50", "a51", "a52", "a53", "a54", "a55", "a56", "a57", "a58", "a59", "a60",
    "a61", "a62", "a63", "a64", "a65", "a66", "a67", "a68", "a69", "a70", "a71", "a72", "a73",
    "a74", "a203", "a75", "a204", "a76", "a77", "a78", "a79", "a81", "a82", "a83", "a84", "a97",
    "a98", "a99", "a100", null, "a89", "a90", "a93", "a94", "a91", "a92", "a205", "a85", "a206",
    "a86", "a87", "a88", "a95", "a96", null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, "a101", "a102", "a103", "a104", "a106",
    "a107", "a108", "a112", "a111", "a110", "a109", "a120", "a121", "a122", "a123", "a124", "a125",
    "a126", "a127", "a128", "a129", "a130", "a131", "a132", "a133", "a134", "a135", "a136", "a137",
    "a138", "a139", "a140", "a141", "a142", "a143", "a144", "a145", "a146", "a147", "a148", "a149",
    "a150", "a151", "a152", "a153", "a154", "a155", "a156", "a157", "a158", "a159", "a160", "a161",
    "a163", "a164", "a196", "a165", "a192", "a166", "a167", "a168", "a169", "a170", "a171", "a172",
    "a173", "a162", "a174", "a175", "a176", "a177", "a178", "a179", "a193", "a180", "a199", "a181",
    "a200", "a182", null, "a201", "a183", "a184", "a197", "a185", "a194", "a198", "a186", "a195",
    "a187", "a188", "a189", "a190", "a191", null
  };

  /**
   * Private, so the class serves only as a holder for the static tables.
   */
  private FontEncodings()
  {
  }
}
