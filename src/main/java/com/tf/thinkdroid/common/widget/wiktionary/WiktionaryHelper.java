package com.tf.thinkdroid.common.widget.wiktionary;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Looks a word up in the Wiktionary of the requested language and answers the entry's HTML.
 */
public final class WiktionaryHelper implements IDicContentHelper {

    private static final int TIMEOUT_MILLIS = 10000;

    private static String languageCode(Languages language) {
        switch (language) {
            case KOREAN: return "ko";
            case JAPANESE: return "ja";
            case SPANISH: return "es";
            case FRENCH: return "fr";
            case PORTUGUESE: return "pt";
            case CHINESE: return "zh";
            default: return "en";
        }
    }

    @Override
    public String lookup(Languages language, String param) throws ApiException, ParseException {
        String body;
        try {
            URL url = new URL("https://" + languageCode(language) + ".wiktionary.org/w/api.php?action=parse"
                    + "&prop=text&formatversion=2&format=json&page=" + URLEncoder.encode(param.trim(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new ApiException("HTTP " + connection.getResponseCode());
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
                body = out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new ApiException("Problem communicating with the API", e);
        }
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("error")) {
                throw new ParseException(json.getJSONObject("error").optString("info"), null);
            }
            return json.getJSONObject("parse").getString("text");
        } catch (JSONException e) {
            throw new ParseException("Problem parsing the API response", e);
        }
    }
}
