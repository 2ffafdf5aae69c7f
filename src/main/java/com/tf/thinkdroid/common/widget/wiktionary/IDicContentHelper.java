package com.tf.thinkdroid.common.widget.wiktionary;

/**
 * An api for loading definitions of requested query.
 * 
 */
public interface IDicContentHelper {

	/**
	 * Returns definition of requested query with language & parameter.
	 */
	public String lookup(Languages language, String param) throws ApiException, ParseException;

	/**
	 * Indicates a problem with the programmatic API through which content is
	 * served.
	 */
	public class ApiException extends Exception {

		public ApiException(String message, Throwable e) {
			super(message, e);
		}

		public ApiException(String message) {
			super(message);
		}
	}

	/**
	 * Indicates a problem parsing the response from the API.
	 */
	public class ParseException extends Exception {

		public ParseException(String message, Throwable e) {
			super(message, e);
		}
	}

	//******************************************
	// Enumerated types defining supported languages
	//******************************************
	public enum Languages {
		ENGLISH,
		KOREAN,		
		JAPANESE, 
		SPANISH, 
		FRENCH, 
		PORTUGUESE, 
		CHINESE;
		
		/**
		 * Maps an exact, case-sensitive constant name to its language; any other string, including
		 * lowercase names and "ENGLISH" itself, falls back to ENGLISH. A null argument throws
		 * NullPointerException, since equals is called on it.
		 */
		public static Languages fromString(String s) {
			return s.equals("KOREAN") ? KOREAN
					: s.equals("JAPANESE") ? JAPANESE : s.equals("SPANISH") ? SPANISH
							: s.equals("FRENCH") ? FRENCH
									: s.equals("PORTUGUESE") ? PORTUGUESE
											: s.equals("CHINESE") ? CHINESE : ENGLISH;
		}
	}
}
