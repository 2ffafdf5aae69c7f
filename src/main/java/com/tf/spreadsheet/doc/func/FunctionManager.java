package com.tf.spreadsheet.doc.func;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.BundleBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * Function information manager class.
 */
public class FunctionManager implements ParamTypes
{
	/** The functions by code. */
	protected static HashMap functionsByCode;

	/** The names by code. */
	protected static HashMap namesByCode;

	/** The codes by name. */
	protected static HashMap codesByName;

	/** The codes by local name. */
	protected static HashMap codesByLocalName;
	
	/** The count of loaded function */
	private static int loadedCount;
	/** The max of function code value */
	private static int maxCode;

	/**
	 * Holds the display names of functions that are not loadable or failed to load.
	 */
	protected static HashSet unloadedNames = new HashSet();

	private static boolean initialized = false;

	/** The class loader. */
	protected ClassLoader classLoader;

	/** 
	 * whether the given {@link Locale} is Korean, Japanese or Chinese (China).
	 * @param in {@link Locale}
	 * @return whether the given {@link Locale} is Korean, Japanese or Chinese (China).
	 */
	private static final boolean isCjkLocale(Locale in) {
		// && binds tighter than ||, so Chinese needs country CN while Korean and Japanese match
		// any country.
		return "ko".equals(in.getLanguage()) || "ja".equals(in.getLanguage()) || "zh".equals(in.getLanguage()) && "CN".equals(in.getCountry());
	}

	private static final void initialize()
	{
		// Fast path without the lock; the null check inside the lock builds the tables only once.
		if (initialized) return;

		synchronized (FunctionManager.class)
		{

			if (functionsByCode == null)
			{
				functionsByCode = new HashMap();
				namesByCode = new HashMap();
				codesByName = new HashMap();

				InputStream resource = null;

				final Locale theLocale = LocaleUtil.getSystemLocale();
				final boolean cjk = isCjkLocale(theLocale);
					
				ClassLoader cl = FunctionManager.class.getClassLoader();
				
				// The catch is outside the read loop, so any parse error stops loading the
				// remaining lines.
				try
				{
					// Line format is
					// category|subCategory|code|englishName|returnType|spec|loadable|volatile|minArgs|maxArgs;
					// the fields from loadable on are optional.
					resource = BundleBase.getResourceStream(cl, "com/tf/spreadsheet/doc/resources/FunctionList.txt");

					InputStreamReader isr = new InputStreamReader(resource,
							"UTF-8");

					final BufferedReader reader = new BufferedReader(isr);
					String line;

					while ((line = reader.readLine()) != null)
					{
						if (line.length() == 0 || line.startsWith("#")
								|| line.indexOf('|') == -1
								)
							continue;
						
						final int i = line.indexOf('|');

						final byte category = Byte.parseByte(line
								.substring(0, i));

						final int j = line.indexOf('|', i + 1);

						final byte subCat = Byte.parseByte(line.substring(
								i + 1, j));

						final int k = line.indexOf('|', j + 1);

						final String key = line.substring(j + 1, k);
						
						// 쓰고 있는 함수의 개수와 가장 큰 코드 값을 얻는다.
						try {
							final int code = Integer.parseInt(key);
							loadedCount++;
							maxCode = Math.max(maxCode, code);
						} catch (Exception e) {}

						final int l = line.indexOf('|', k + 1);

						String enName = line.substring(k + 1, l);

						final int m = line.indexOf('|', l + 1);

						final byte cf = Byte
								.parseByte(line.substring(l + 1, m));

						final int n = line.indexOf('|', m + 1);

						final short spec = Short.parseShort(line.substring(
								m + 1, n));

						int o = line.indexOf('|', n + 1);
						// These defaults apply when the optional fields are missing.
						boolean ld = false;
						boolean isVolatile = true;
						int minArgs = 0;
						int maxArgs = 0;
						if (o >= 0)
						{
							ld = line.substring(n + 1, o).equals("1");

							int p = 0;
							if (o + 1 < line.length())
							{
								p = line.indexOf('|', o + 1);
								if (p >= 0)
								{
									isVolatile = line.substring(o + 1, p)
											.equals("1");

									final int q = p + 1;
									int r = line.indexOf('|', q);
									if (r < 0) r = line.length();
									minArgs = Integer.parseInt(line.substring(q, r));

									int s = r + 1;
									if (s < line.length())
									{
										r = line.indexOf('|', s);
										if (r >= 0)
										{
											maxArgs = Integer.parseInt(line
													.substring(s, r));
										}
										else
										{
											maxArgs = Integer.parseInt(line
													.substring(s, line.length()));
										}
									}
								}
								else
								{
									isVolatile = line.substring(o + 1, line
											.length()).equals("1");
								}
							}
						}
						else
						{
							ld = line.substring(n + 1, line.length()).equals(
									"1");
						}

						FunctionSpec info = new FunctionSpec(category, subCat,
								key, enName, cf, spec, ld, isVolatile, minArgs,
								maxArgs);

						// A repeated code overwrites the earlier entry, but codesByName keeps the
						// first code for a repeated name.
						functionsByCode.put(key, info);
						namesByCode.put(key, enName);
						if (!codesByName.containsKey(enName))
							codesByName.put(enName, key);
					}
				}
				catch (Exception ex)
				{
					TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
				}
				finally
				{
					try
					{
						if (resource != null)
						{
							resource.close();
							resource = null;
						}
					}
					catch (IOException e)
					{
					}
				}

				// Local names are read only when the UI language is not English.
				boolean loadLocalName = !LocaleUtil.getUiLocale().getLanguage().equals(Locale.ENGLISH.getLanguage());
				if (loadLocalName)
				{
					// Load the local names unless the UI language is English.
					final boolean cjk2 = isCjkLocale(LocaleUtil.getUiLocale());
						
					try
					{
						// Tries the full locale file first, such as FunctionList_ko_KR.txt, then
						// the language-only file, such as FunctionList_ko.txt.
						InputStream r = BundleBase.getResourceStream(cl, "com/tf/spreadsheet/doc/resources/FunctionList_" + LocaleUtil.getUiLocale().toString() + ".txt");
						if (r == null) {
							r = BundleBase.getResourceStream(cl, "com/tf/spreadsheet/doc/resources/FunctionList_" + LocaleUtil.getUiLocale().getLanguage() + ".txt");
						}
						try
						{
							InputStreamReader isr = new InputStreamReader(r, "UTF-8");
							final BufferedReader reader = new BufferedReader(isr);

							codesByLocalName = new HashMap();

							String line;
							while ((line = reader.readLine()) != null)
							{
								if (line.length() == 0 || line.startsWith("#")
										|| line.indexOf('|') == -1)
									continue;
								// The first two fields are skipped; the third is the code and the
								// fourth is the local name.
								int i = line.indexOf('|');
								i = line.indexOf('|', i + 1) + 1;
								int j = line.indexOf('|', i);
								final String key = line.substring(i, j);
								i = j + 1;
								j = line.indexOf('|', i);
								String name = line.substring(i, j);
								// code 13 is the currency function, named after the locale's currency
								if(key.equals("13")){
									// cjk comes from the system locale and cjk2 from the UI
									// locale. A CJK system locale picks WON, YEN or RMB; otherwise
									// a CJK UI locale picks DOLLAR.
									if (cjk)
									{
										if ("ko".equals(theLocale.getLanguage())) {
											name = "WON";
										} else if ("ja".equals(theLocale.getLanguage())) {
											name = "YEN";
										} else if ("zh".equals(theLocale.getLanguage()) && "CN".equals(theLocale.getCountry())) {
											name = "RMB";
										} 
									}else if (cjk2){
										name = "DOLLAR";
									}
								}

								if (!codesByLocalName.containsKey(name)) {
									codesByLocalName.put(name, key);
									// Whenever code 13 is stored, "DOLLAR" is also mapped to code
									// 204.
									if(key.equals("13") && !name.equals("DOLLAR")){
										codesByLocalName.put("DOLLAR", "204");
									}
								}

								FunctionSpec info = (FunctionSpec) functionsByCode
										.get(key);
								// Without -ea, an unknown code throws NullPointerException here,
								// which is caught below and leads to the fallback.
								assert info != null;
								info.localName = name;
							}
							loadLocalName = true;
						}
						catch (Exception e)
						{
							// A missing file also ends up here, because a null stream makes the
							// reader constructor throw.
							loadLocalName = false;
						}
						finally
						{
							if (r != null)
							{
								try
								{
									r.close();
								}
								catch (IOException e)
								{
								}
							}
						}
					}
					catch (Exception e)
					{
						loadLocalName = false;
					}
				}

				// In the fallback, CJK system locales get only the currency name and DOLLAR as
				// local names; all other locales reuse the English name map.
				if (!loadLocalName)
				{
					if("ko".equals(theLocale.getLanguage())){
						codesByLocalName = createCurrencyMap();
						codesByLocalName.put("WON", "13");
						FunctionSpec info = (FunctionSpec) functionsByCode.get("13");
						info.localName = "WON";
					}else if("ja".equals(theLocale.getLanguage())){
						codesByLocalName = createCurrencyMap();
						codesByLocalName.put("YEN", "13");
						FunctionSpec info = (FunctionSpec) functionsByCode.get("13");
						info.localName = "YEN";
					}else if("zh".equals(theLocale.getLanguage()) && "CN".equals(theLocale.getCountry())){
						codesByLocalName = createCurrencyMap();
						codesByLocalName.put("RMB", "13");
						FunctionSpec info = (FunctionSpec) functionsByCode.get("13");
						info.localName = "RMB";
					} else{
						codesByLocalName = codesByName;
					}
				}
			}
		}

		// This is set even when loading failed, so a failed load is not retried.
		initialized = true;
	}
	 
	private static final HashMap createCurrencyMap(){
		final HashMap out = new HashMap();
		out.put("DOLLAR", "204");
		return out;
	}

	/**
	 * Get the function code from function name.
	 * 
	 * @param name the function name.
	 * @return the function code. if there is no function match the name, return
	 *         -1;
	 */
	public final int getCode(String name)
	{
		// name must be non-null. Functions of category 2 report -1.
		FunctionSpec spec = FunctionManager
				.findInfo(-1, name.toUpperCase(Locale.ENGLISH));

		return (spec != null && spec.category != 2) ? Integer
				.parseInt(spec.code)
				: -1;
	}

	/**
	 * Get the function name and load the function.
	 * 
	 * @param name function name.
	 * @return function
	 */
	public final BaseFunction getFunction(String name)
	{
		BaseFunction function = null;
		if (name != null)
		{
			FunctionSpec spec = FunctionManager.findInfo(-1, name.toUpperCase(Locale.ENGLISH));
			if (spec != null)
			{
				if ((spec.loadable == true))
				{
					function = spec.function;
					if (function == null)
					{
						String functionName;
						// Code 13 always loads the CURRENCY class, whatever its display name.
						if (spec.code.equals("13")) {
							functionName = "CURRENCY";
						}else{
							functionName = spec.englishName;
						}

						// Only the first '.' is removed; for example, "A.B.C" becomes "AB.C".
						int i = functionName.indexOf('.');
						if (i >= 0)
						{
							functionName = functionName.substring(0, i)
									+ functionName.substring(i + 1);
						}
						String packageName = FunctionSpec.categoryNames[spec.category]
								+ '.';
						if (spec.subCategory >= 0)
						{
							packageName += FunctionSpec.subCategoryNames[spec.subCategory]
									+ '.';
						}

						String className = packageName + functionName;

						try
						{
							function = loadFunction(className);
							if (function != null)
							{
								spec.function = function;
							}
							else
							{
								// A null result marks the spec as not loadable. An exception
								// leaves loadable set, so the next call tries again.
								unloadedNames.add(spec.getDisplayName());
								spec.loadable = false;
							}
						}
						catch (Exception ex)
						{
							TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
							TFLog.trace(TFLog.Category.CALC, "function com.tf.calc.doc.func."
									+ className + " loading failed");
						}
					}
				}
				else
				{
					this.unloadedNames.add(spec.getDisplayName());
				}
			}
		}

		return function;
	}

	/**
	 * Loads and instantiates the function class.
	 * 
	 * @param packagedFunctionName the packaged function name
	 * @return the base function
	 * @throws ClassNotFoundException the class not found exception
	 * @throws IllegalAccessException the illegal access exception
	 * @throws InstantiationException the instantiation exception
	 */
	private BaseFunction loadFunction(String packagedFunctionName)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException
	{
		// The class loader is checked again under the lock. If the holder throws, this class's own
		// loader is used instead.
		if (this.classLoader == null)
		{
			try
			{
				synchronized (this)
				{
					if (this.classLoader == null)
					{
						classLoader = com.tf.common.ClassLoaderHolder.getClassLoader();
					}
				}
			}
			catch (Exception e)
			{
				this.classLoader = this.getClass().getClassLoader();
			}
		}

		Class cls = classLoader
				.loadClass("com.tf.spreadsheet.doc.func." + packagedFunctionName);

		// The class needs an accessible no-argument constructor.
		return (BaseFunction) cls.newInstance();
	}

	/**
	 * Gets BaseFunction Instance in the case of code value.
	 * 
	 * @param code the function code
	 * @return the base function
	 */
	public final BaseFunction getFunction(int code)
	{
		// A code with no entry gives a null name, so null is returned.
		return getFunction(getNameByCode(code));
	}

	/**
	 * Gets the function name in the case of code value.
	 * 
	 * @param code the function code
	 * @return the function name
	 */
	public static String getNameByCode(int code)
	{
		initialize();
		FunctionSpec spec = (FunctionSpec) FunctionManager.functionsByCode.get(String.valueOf(code));
		
		return (spec != null) ? spec.getDisplayName() : null;
	}

	/**
	 * Gets the function code based on the function name.
	 * 
	 * @param name
	 * @return the function code.
	 */
	private static String findCodeByName(String name)
	{
		initialize();
		// Local names take precedence over English names.
		String code = (String) codesByLocalName.get(name);
		// code will be null, if no local function exists
		return (code == null ? (String) codesByName.get(name) : code);
	}

	/**
	 * Finds the function information. default name is used.
	 * 
	 * @param code the function code
	 * @param name the function code
	 * @return the function information
	 */
	public static FunctionSpec findInfo(int code, String name)
	{
		initialize();
		FunctionSpec spec = null;
		// A non-negative code takes precedence over the name.
		if (code >= 0)
		{
			spec = (FunctionSpec) functionsByCode.get(String.valueOf(code));
		}
		else if (name != null)
		{
			String code_ = findCodeByName(name.toUpperCase(Locale.ENGLISH));
			spec = (FunctionSpec) functionsByCode.get(code_);
		}

		return spec;
	}

	public final int getReturnType(int code, String name)
	{
		FunctionSpec spec = findInfo(code, name);
		// The function must exist; an unknown code or name makes this throw NullPointerException.
		return spec.returnType;
	}
}
