package com.tf.spreadsheet.doc.func;

public final class FunctionSpec
{
	/**
	 * category indexes this array and subCategory indexes subCategoryNames. Together they name the
	 * package that FunctionManager loads the class from, and a negative subCategory leaves out the
	 * sub-package.
	 */
	static final String[] categoryNames = new String[] { "basic", "standard",
			"extended", "auto" };

	static final String[] subCategoryNames = new String[] { "date", "database",
			"eng", "financial", "info", "logical", "lookup", "math",
			"statistical", "text", "cube", "addin" };

	byte category;

	byte subCategory;

	String code;

	String englishName;

	String localName;

	public byte returnType;

	public short spec;

	public boolean loadable;

	private boolean isVolatile;

	public int minArgs;

	public int maxArgs;

	/**
	 * Caches the loaded instance; it stays null until the first successful load.
	 */
	public BaseFunction function;

	/**
	 * Constructor.
	 * 
	 * @param category category
	 * @param code code
	 * @param name name
	 */
	public FunctionSpec(byte category, byte subCategory, String code,
			String name, byte returnType, short spec, boolean loadable,
			boolean isVolatile, int minArgs, int maxArgs)
	{
		super();
		this.category = category;
		this.subCategory = subCategory;
		this.code = code;
		this.englishName = name;
		this.returnType = returnType;
		this.spec = spec;
		this.loadable = loadable;
		this.isVolatile = isVolatile;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
	}

	/**
	 * returns function name. if the localName is not null, the localName is
	 * return. if not, the englishName is return.
	 */
	public final String getDisplayName()
	{
		return (localName != null ? localName : englishName);
	}
}
