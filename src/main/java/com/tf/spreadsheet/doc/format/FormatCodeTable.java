/*
 * Keeps the workbook's list of number format codes, each a FormatCode holding its text and the
 * bytes compiled by the CellFormatTable, alongside a parallel array of hashes of those bytes that
 * init, setElement, setElement2, allocate and expand keep aligned with the inherited objects
 * array. The constructor picks a locale-specific set of built-in format strings, compiles them and
 * registers them first. Later codes come through findOrAddIndex, which returns the slot of an
 * equal text or fills an empty or new slot with a freshly compiled code.
 */
package com.tf.spreadsheet.doc.format;

/**
 * The class to manage the format codes table.
 */
public final class FormatCodeTable extends com.tf.spreadsheet.doc.util.IndexedObjectTable {
	/**
	 * One flag per built-in format, all 1; its 61 entries match the count passed to
	 * reserveCapacity in the constructor.
	 */
	final static int defaultFlags[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

	/**
	 * Parallel to objects: hashes[i] is java.util.Arrays.hashCode of the compiled bytes at slot i,
	 * or -1 for an empty slot (a code whose bytes are null hashes to 0).
	 */
	private int hashes[];
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Compiles format text into the bytes stored in each FormatCode; used by loadCodes and
	 * findOrAddIndex.
	 */
	private CellFormatTable keyMap;

	/**
	 * Constructor.
	 */
	public FormatCodeTable(CellFormatTable theKeyMap) {
		// Must be assigned before loadCodes runs, since compiling each built-in string goes
		// through keyMap.
		keyMap = theKeyMap;

		// Register the built-in formats with their default flags.
		FormatCode formatCodes[] = loadCodes();
		reserveCapacity(formatCodes, defaultFlags, 61, 67);
	}

	/**
	 * Grows the tables by eight entries.
	 */
	public final void expand(int capacity) {
		// All three arrays get count + 8 slots and only their first count entries are copied, so
		// the hash at each index still belongs to the object at that index.
		Object newTable[] = new Object[count + 8];
		int newFlags[] = new int[count + 8];
		int newHashes[] = new int[count + 8];

		System.arraycopy(objects, 0, newTable, 0, count);
		System.arraycopy(flags, 0, newFlags, 0, count);
		System.arraycopy(hashes, 0, newHashes, 0, count);
		
		objects = newTable;
		flags = newFlags;
		hashes = newHashes;
	}

	public final void init(Object theObjects[], int theFlags[], int theCount) {
		super.init(theObjects, theFlags, theCount);
		// Hashes are sized to the whole objects array but computed only for the first count
		// entries; slots beyond count stay 0.
		hashes = new int[objects.length];
		storeHashes(objects, count);
	}

	public final void setElement(int index, Object element) {
		super.setElement(index, element);
		// Recomputes the slot's hash after the base class stores the element; the element must be
		// a FormatCode or null, otherwise the cast throws ClassCastException.
		storeHash(index, (FormatCode)element);
	}

	private void storeHashes(Object table[], int count) {
		// A null table leaves hashes as freshly allocated.
		if (table != null) {
			for (int i=0; i<count; i++) {
				storeHash(i, (FormatCode)table[i]);
			}
		}
	}

	private void storeHash(int index, FormatCode formatCode) {
		if (formatCode != null)
			hashes[index] = java.util.Arrays.hashCode(formatCode.bytes);
		else
			hashes[index] = -1;
	}

	public final void allocate(int capacity) {
		// The current size() entries are copied into the new array before super.allocate and
		// installed with setObjects afterwards, so they carry over to the new capacity; a capacity
		// below size() makes arraycopy throw IndexOutOfBoundsException.
		Object newTable[] = new Object[capacity];
		System.arraycopy(getObjects(), 0, newTable, 0, size());
		super.allocate(capacity);
		setObjects(newTable);
		hashes = new int[objects.length];
		storeHashes(objects, count);
	}

	public final void setElement2(int index, Object element) {
		super.setElement2(index, element);
		storeHash(index, (FormatCode)element);
	}

	/** The format code at index, or null. */
	public final Object getFormat(int index) {
		return (index < 0 || index >= count) ? null : objects[index];
	}

	/**
	 * How a value shown with the format at index is rounded: -1 leaves it as it is (General or no
	 * format), -2 means the format code itself tells (CellFormatTable.evalDouble).
	 */
	public final int lookupIndex(int index) {
		FormatCode code = (FormatCode) getFormat(index);
		// Example: "0.00" gives -2, while "general" or "GENERAL" gives -1 because the check
		// ignores case.
		return (code == null || code.text == null || code.text.equalsIgnoreCase("General")) ? -1 : -2;
	}

	public final int getHash(int index) {
		// An index at or past count gives -1, the same value an empty slot stores; a negative
		// index is not checked and throws ArrayIndexOutOfBoundsException.
		return (index >= count) ? -1 : hashes[index];
	}
	
	public final short findOrAddIndex(String formatString) {
		short result = -1;
		short size = size();
		Object[] objects = getObjects();
		// Scans from slot 0: an exact, case-sensitive text match returns its index at once; an
		// empty slot at or below reuseFloor is skipped, while the first empty slot above
		// reuseFloor stops the scan and becomes the target, so codes stored after it are not
		// compared.
		for (result = 0; result < size; ++result) {
			FormatCode fc = (FormatCode)objects[result];
			if (fc == null) {
				if (result > reuseFloor)
					break;
			}
			else if (formatString.equals(fc.text)) {
				return result;
			}
		}
		// No free slot found: append at the end.
		if (result >= size)
			result = -1;
		
		try {
			FormatCode fc = new FormatCode();
			fc.setData(formatString, keyMap.compileFormat(formatString));
			// (short)0xffff is -1, so this appends through add; otherwise the compiled code fills
			// the empty slot found above. Example: with size 5, slot 3 empty and reuseFloor 2,
			// result is 3 and the new code goes to slot 3 along with its hash.
			if (result == (short)0xffff)
				result = add(fc);
			else
				setElement(result, fc);
		} 
		catch (Exception e) {
			// Any failure, such as the format text not compiling, reports -1 to the caller.
			result = -1;
		}
		
		return result;
	}

	/**
	 * Allocates the built-in format strings. 
	 */	
	private FormatCode[] loadCodes() {
		FormatCode codes[] = null;
		try {
			int i;
			
			java.util.Locale loc = com.tf.common.i18n.LocaleUtil.currentLocale();
			FormatStringHolder holder;
			// The first matching branch wins, so each language-and-country test comes before its
			// language-only test: de_CH gets BuiltinFormatsSwissFranc while de_AT falls to
			// BuiltinFormatsEuro, and any locale not listed gets GeneralFormatStrings.
			if(loc.getLanguage().equals("ar")) { holder = new DefaultFormatStrings(); }
			else if(loc.getLanguage().equals("bg") && loc.getCountry().equals("BG")) { holder = new BulgarianFormatStrings(); }
			else if(loc.getLanguage().equals("cs") && loc.getCountry().equals("CZ")) { holder = new CzechFormatStrings(); }
			else if(loc.getLanguage().equals("da") && loc.getCountry().equals("DK")) { holder = new BuiltinFormatsDefault(); }
			else if(loc.getLanguage().equals("de") && loc.getCountry().equals("CH")) { holder = new BuiltinFormatsSwissFranc(); }
			else if(loc.getLanguage().equals("de")) { holder = new BuiltinFormatsEuro(); }
			else if(loc.getLanguage().equals("el") && loc.getCountry().equals("GR")) { holder = new BuiltinFormatsEuroDayFirst(); }
			else if(loc.getLanguage().equals("en") && loc.getCountry().equals("AU")) { holder = new EnglishAustraliaFormatStrings(); }
			else if(loc.getLanguage().equals("en") && loc.getCountry().equals("GB")) { holder = new BuiltinFormatsFullwidthPound(); }
			else if(loc.getLanguage().equals("en") && loc.getCountry().equals("SG")) { holder = new EnglishSingaporeFormatStrings(); }
			else if(loc.getLanguage().equals("es") && loc.getCountry().equals("MX")) { holder = new SpanishMexicoFormatStrings(); }
			else if(loc.getLanguage().equals("es") && loc.getCountry().equals("US")) { holder = new SpanishUnitedStatesFormatStrings(); }
			else if(loc.getLanguage().equals("es")) { holder = new SpanishFormatStrings(); }
			else if(loc.getLanguage().equals("fi") && loc.getCountry().equals("FI")) { holder = new FinnishFormatStrings(); }
			else if(loc.getLanguage().equals("fr") && loc.getCountry().equals("BE")) { holder = new FrenchBelgiumFormatStrings(); }
			else if(loc.getLanguage().equals("fr") && loc.getCountry().equals("CA")) { holder = new DollarNumberFormats(); }
			else if(loc.getLanguage().equals("fr") && loc.getCountry().equals("CH")) { holder = new FrancNumberFormats(); }
			else if(loc.getLanguage().equals("fr")) { holder = new FrenchFormatStrings(); }
			else if(loc.getLanguage().equals("hr") && loc.getCountry().equals("HR")) { holder = new KunaNumberFormats(); }
			else if(loc.getLanguage().equals("hu") && loc.getCountry().equals("HU")) { holder = new ForintNumberFormats(); }
			else if(loc.getLanguage().equals("is")) { holder = new KroneNumberFormats(); }
			else if(loc.getLanguage().equals("it") && loc.getCountry().equals("CH")) { holder = new FrancDmyNumberFormats(); }
			else if(loc.getLanguage().equals("it")) { holder = new EuroNumberFormats(); }
			else if(loc.getLanguage().equals("iw")) { holder = new ShekelNumberFormats(); }
			else if(loc.getLanguage().equals("ja")) { holder = new JapaneseNumberFormats(); }
			else if(loc.getLanguage().equals("ko")) { holder = new KoreanNumberFormats(); }
			else if(loc.getLanguage().equals("mk") && loc.getCountry().equals("MK")) { holder = new DenarNumberFormats(); }
			else if(loc.getLanguage().equals("nb") && loc.getCountry().equals("NO")) { holder = new KronaNumberFormats(); }
			else if(loc.getLanguage().equals("no") && loc.getCountry().equals("NO")) { holder = new KronaNumberFormats(); }
			else if(loc.getLanguage().equals("nl") && loc.getCountry().equals("BE")) { holder = new EuroSpaceNumberFormats(); }
			else if(loc.getLanguage().equals("nl") && loc.getCountry().equals("NL")) { holder = new EuroPrefixNumberFormats(); }
			else if(loc.getLanguage().equals("pl") && loc.getCountry().equals("PL")) { holder = new PolishZlotyNumberFormats(); }
			else if(loc.getLanguage().equals("pl")) { holder = new PolishStandardNumberFormats(); }
			else if(loc.getLanguage().equals("pt") && loc.getCountry().equals("BR")) { holder = new BrazilianRealBuiltinFormats(); }
			else if(loc.getLanguage().equals("pt")) { holder = new DotEuroBuiltinFormats(); }
			else if(loc.getLanguage().equals("ro") && loc.getCountry().equals("RO")) { holder = new RomanianLeuBuiltinFormats(); }
			else if(loc.getLanguage().equals("ru") && loc.getCountry().equals("RU")) { holder = new RussianRubleBuiltinFormats(); }
			else if(loc.getLanguage().equals("sk") && loc.getCountry().equals("SK")) { holder = new EuroBuiltinFormats(); }
			else if(loc.getLanguage().equals("sv") && loc.getCountry().equals("FI")) { holder = new DollarEuroBuiltinFormats(); }
			else if(loc.getLanguage().equals("sv") && loc.getCountry().equals("SE")) { holder = new KronaBuiltinFormats(); }
			else if(loc.getLanguage().equals("tr")) { holder = new TrNumberFormats(); }
			else if(loc.getLanguage().equals("zh") && loc.getCountry().equals("CN")) { holder = new JpNumberFormats(); }
			else if(loc.getLanguage().equals("zh") && loc.getCountry().equals("TW")) { holder = new TwNumberFormats(); }
			else if(loc.getLanguage().equals("zh") && loc.getCountry().equals("HK")) { holder = new ChineseHongKongFormatStrings(); }
			else { holder = new GeneralFormatStrings(); }
			String[] formatStrings = holder.strings;
			
			// Only when both the current and default locale are zh_TW, the entries at indices 5,
			// 6, 7, 8, 41 and 43 have NT$ replaced by $, changing holder's array in place.
			if(com.tf.common.i18n.LocaleUtil.currentLocale().equals(new java.util.Locale("zh",   "TW")) && com.tf.common.i18n.LocaleUtil.defaultLocale().equals(new java.util.Locale("zh", "TW"))){
	            int arr[] = {5,6,7,8,41,43};
	            
	            for(int z = 0; z<arr.length; z++){
	                formatStrings[arr[z]] = replaceAll(formatStrings[arr[z]], "NT$", "$");
	            }
			}
			int length = formatStrings.length;
			codes = new FormatCode[length];
			// Text and compiled bytes are set together in the same order as the strings, so slot i
			// holds built-in string i.
			for (i = 0; i < length; i++) {	
				codes[i] = new FormatCode();
				String scratch = formatStrings[i];
				codes[i].setData(scratch, keyMap.compileFormat(scratch));
			}
		} catch (Exception e) {
			// Any exception, including a failed compile or a null strings array, is logged and the
			// whole set of built-ins is dropped by returning null.
			com.tf.base.TFLog.trace(com.tf.base.TFLog.Category.CALC, e.getMessage(), e);
			codes = null;
		}
		
		return codes;
	}

	public static String replaceAll(String str, String oldString, String newString) {
        // Searching resumes just past the inserted text, so a newString that contains oldString is
        // not replaced again. Example: replaceAll("NT$#,##0", "NT$", "$") finds i = 0, builds
        // "$#,##0", then searches from index 1 and stops.
        int i = str.indexOf(oldString);
        while (i != -1) {
            str = str.substring(0, i) + newString + str.substring(oldString.length() + i);
            i = str.indexOf(oldString, i + newString.length());
        }
        return str;
    }
}
