/*
 * Builds a SOAP activation request from device and version details plus a hashed check code. It
 * posts the request over HTTPS and turns the reply into a serial string. activate assembles the
 * fields and sendActivationRequest performs the POST, pulling the retval, serial or errcd tag out
 * of the reply into an ActivationResult. decodeResponse then URL-decodes, character-decodes and
 * DES-decrypts the serial. A server or transport failure surfaces as a thrown Exception whose
 * message is a short code string, while a decoding failure yields null. Every member is static and
 * the only shared state is the constants.
 */
package com.tf.thinkdroid.common.registration;

import com.tf.base.BuildConst;
import com.tf.base.DebugLog;
import com.tf.common.util.algo.CharacterDecoder;
import com.tf.common.util.algo.DefaultCharacterDecoder;
import com.tf.common.util.algo.HashEncoder;
import com.tf.common.util.algo.KeyHasher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class LicenseActivator {
	private static final String VOL_PASSWD = "<volume-license-password>";
	private static final String BOARD_VENDOR = "generic";
	private static final String REG_TYPE = "F";
	private static final String PROD_TYPE = "B";
	private static final String PKG_TYPE = "TF";
	private static final String SERIAL_KEY = "";

	/**
	 * Returns the decrypted serial on success. It returns an empty string when the URL-decoded
	 * serial is empty and null when decryption fails. Any unsuccessful ActivationResult is
	 * rethrown as a checked Exception carrying its code, even though the method declares none.
	 */
	public static String activate(String model, String envString, String boardModel, String version, String hwidType,
			String hwid) {

    	// Falls back to "AND" when no vendor is configured at build time.
    	String vendor = BuildConst.VOLUME_LICENSE_VENDOR == null ? "AND" : BuildConst.VOLUME_LICENSE_VENDOR;
    	// The suffix is appended before hashing, so the check code and the Model element both
    	// carry the same combined value. For example, "X1" with env "prod" becomes "X1_prod".
    	model = model + "_" + envString;
    	
		// Every request field feeds this one string in a fixed order, so changing any value or the
		// order changes the resulting check code.
		String keySource = vendor + REG_TYPE + PROD_TYPE + PKG_TYPE + version + model + hwidType + hwid + BOARD_VENDOR
				+ boardModel + VOL_PASSWD;

		KeyHasher hash = new KeyHasher();
		byte[] hashSource = hash.digest(keySource);

		// The digest bytes from KeyHasher become the text sent in the Check element.
		HashEncoder checkHash = new HashEncoder(256);
		String checkCode = checkHash.encode(hashSource);

		StringBuffer xml = new StringBuffer(3072);
		xml.append("<soapenv:Envelope\n");
		xml.append("       xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n");
		xml.append("       xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\n");
		xml.append("       xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n");
		xml.append("       xmlns:q0=\"http://license.activation.example/LicenseManager/services/tfActivation/\">\n");
		xml.append("       <soapenv:Body>\n");
		xml.append("             <q0:ActivationTFOM>\n");
		// Caller-supplied values are escaped, while the constants are appended as they stand.
		xml.append("                    <Vendor>" + escapeXml(vendor) + "</Vendor>\n");
		xml.append("                    <RegisterType>" + REG_TYPE + "</RegisterType>\n");
		xml.append("                    <ProductType>" + PROD_TYPE + "</ProductType>\n");
		xml.append("                    <PackageType>" + PKG_TYPE + "</PackageType>\n");
		xml.append("                    <Version>" + escapeXml(version) + "</Version>\n");
		xml.append("                    <SerialKey>" + SERIAL_KEY + "</SerialKey>\n");
		xml.append("                    <Model>" + escapeXml(model) + "</Model>\n");
		xml.append("                    <HwidType>" + escapeXml(hwidType) + "</HwidType>\n");
		xml.append("                    <Hwid>" + escapeXml(hwid) + "</Hwid>\n");
		xml.append("                    <BoardVendor>" + BOARD_VENDOR + "</BoardVendor>\n");
		xml.append("                    <BoardModel>" + escapeXml(boardModel) + "</BoardModel>\n");
		xml.append("                    <Check>" + escapeXml(checkCode) + "</Check>\n");
		xml.append("             </q0:ActivationTFOM>\n");
		xml.append("       </soapenv:Body>\n");
		xml.append("</soapenv:Envelope>\n");

		// On success the message holds the still-encoded serial; otherwise it holds a failure code
		// such as "-9".
		ActivationResult activRet = sendActivationRequest(xml.toString());
		if (activRet.success) {
			// decodeResponse catches its own exceptions and returns null, so a decoding problem
			// normally falls through to the final return null rather than reaching this catch.
			try {
				String serialKey = decodeResponse(activRet.message);
				return serialKey;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The Exception is built with the code string as its message, so callers read the failure
		// code from getMessage().
		if (!activRet.success)
			throw LicenseActivator.<RuntimeException>throwUnchecked(new Exception(activRet.message));

		return null;
	}

	// Escapes text placed into the XML request body.
	private static String escapeXml(String value) {
		// A null input stays null, and string concatenation at the call sites then writes the text
		// "null" into the element.
		if (value == null)
			return null;
		// The ampersand is replaced first, so the entities added afterwards are not escaped again.
		// If it ran last, "<" would end up as "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the compiler accepts throwing a
		// checked exception undeclared. The method always throws and never actually returns a
		// value.
		throw (T) thrown;
	}

	/**
	 * Posts the SOAP body and maps every outcome to an ActivationResult. A success carries the
	 * serial. A missing tag gives "-9", an HTTP 401 gives "-7", any other HTTP error gives "-8",
	 * and a failure with no readable status gives "-10".
	 */
	private static ActivationResult sendActivationRequest(String requestMsg) {

		URL url;
		ActivationResult retVal = null;
		StringBuffer sbResponse = new StringBuffer(2048);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        
        String activeUrl = "https://license.activation.example/LicenseManager/services/tfActivation";

		try {
			url = new URL(activeUrl);
			connection = (HttpURLConnection) url.openConnection();

			connection.setRequestMethod("POST");
			connection.addRequestProperty("SOAPAction", "");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			// Both connect and read are capped at 20 seconds. A timeout raises an IOException and
			// is handled by the catch below.
			connection.setConnectTimeout(20 * 1000);
			connection.setReadTimeout(20 * 1000);

			outputStream = connection.getOutputStream();
			// The body is encoded as UTF-8 to match the charset declared in Content-Type.
			outputStream.write(requestMsg.getBytes("UTF-8"));
			outputStream.flush();

			// HttpURLConnection throws an IOException here for error statuses, which is why status
			// codes are examined in the catch block.
			inputStream = connection.getInputStream();

			int ch;
			// Each byte read is appended as one char.
			while ((ch = inputStream.read()) != -1) {
				sbResponse.append((char) ch);
			}
			String response = sbResponse.toString();

			// indexOf finds the first occurrence of each tag, so only the first retval element is
			// used.
			int startTag = response.indexOf("<retval>");
			int endTag = response.indexOf("</retval>");
			if ((startTag < 0) || (endTag < 0)) // read retval failed. May have
												// a
												// problem with response data
				return new ActivationResult(false, "-9");

			// The offset 8 is the length of "<retval>". For "<retval>success</retval>" starting at
			// index 0, substring(8, 15) yields "success".
			String retval = response.substring(startTag + 8, endTag);
			if (retval.equals("success")) {
				startTag = response.indexOf("<serial>");
				endTag = response.indexOf("</serial>");
				if ((startTag >= 0) && (endTag >= 0)) {
					// "<serial>" is also 8 characters long, so the same offset skips it.
					String serial = response.substring(startTag + 8, endTag);
					retVal = new ActivationResult(true, serial);
				} else
					return new ActivationResult(false, "-9");

			} else {
				startTag = response.indexOf("<errcd>");
				endTag = response.indexOf("</errcd>");
				if ((startTag >= 0) && (endTag >= 0)) {
					// "<errcd>" is 7 characters, hence the offset 7.
					String errcd = response.substring(startTag + 7, endTag);
					return new ActivationResult(false, errcd);
				} else
					return new ActivationResult(false, "-9");

			}

		} catch (IOException ioe) {
			// connection is still null when the failure came before openConnection returned, for
			// example a malformed URL.
			if (connection != null) {
				try {
					// Reading the status can itself fail with an IOException, which leads to
					// "-10". An HTTP 500 and any status other than 401 both map to "-8".
					int responseCode = connection.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR)
						return new ActivationResult(false, "-8");
					else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED)
						return new ActivationResult(false, "-7");
					else
						return new ActivationResult(false, "-8");

				} catch (IOException e2) {
					e2.printStackTrace();
					return new ActivationResult(false, "-10");

				}
			} else {
				return new ActivationResult(false, "-10");
			}
		} finally {
			// The streams are closed on every path, including the early returns.
			try {
				if (inputStream != null)
					inputStream.close();
				if (outputStream != null)
					outputStream.close();
			} catch (IOException ioe2) {
				ioe2.printStackTrace();
			}
		}
		// retVal is assigned only on the success path, because every failure path has already
		// returned.
		return retVal;
	}

	private static String decodeResponse(String message) {
		String decrypt = null;
		try {
			// When the decoded text is empty, the method returns an empty string instead of null.
			message = URLDecoder.decode(message, "UTF-8");
			if ((message == null) || (message.length() == 0))
				return "";

			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec uses the first 8 bytes of the key material, which is encoded here with
			// the platform default charset.
			DESKeySpec keySpec = new DESKeySpec(VOL_PASSWD.getBytes(Charset.defaultCharset()));
			Key desKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);

			cipher.init(Cipher.DECRYPT_MODE, desKey);

			CharacterDecoder decoder = new DefaultCharacterDecoder();
			ByteArrayOutputStream decoded = new ByteArrayOutputStream();
			// message.getBytes() also uses the default charset before DefaultCharacterDecoder
			// turns the text into raw bytes.
			decoder.decodeBuffer(new ByteArrayInputStream(message.getBytes()), decoded);
			byte[] decodeBytes = decoded.toByteArray();
			if (DebugLog.isDebugEnabled())
				DebugLog.debugTagged("CharacterDecoder.decodeBuffer",
								"new byte[" + decodeBytes.length + "]");
			// doFinal strips the PKCS5 padding. A length or padding mismatch throws and is caught
			// below, which leaves decrypt null.
			decodeBytes = cipher.doFinal(decodeBytes);

			decrypt = new String(decodeBytes, "UTF8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypt;
	}
}
