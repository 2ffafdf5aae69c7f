/*
 * Picks a character set for opening a text binary, either silently or by asking the user. show
 * loads localized charset display names, runs EncodingDetector on at most the first 500 bytes, and
 * calls Callback.open directly when auto-open is allowed and detection is certain with a supported
 * charset. Otherwise it builds a dialog whose spinner lists the platform charsets that have a
 * display name, with the preferred one first. The dialog previews the first 200 bytes decoded in
 * the chosen charset and reports the outcome through Callback.open or Callback.cancel.
 */
package com.tf.thinkdroid.write.ni.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.i18n.DetectedEncoding;
import com.tf.common.i18n.EncodingDetector;
import com.tf.common.util.BundleBase;
import com.tf.thinkdroid.write.ni.R;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class found the detected encoding and creates a dialog to let the user
 * open the text by selected encoding.
 */
public final class WriteTextEncodingDialog {

    private final static String TAG = "WriteTextEncodingDialog";
    private final static boolean DEBUG = false;

    /**
     * open's second argument is true only from the "always" button; the silent path and the "once"
     * button pass false.
     */
    public static interface Callback {
        public void cancel();

        public void open(String charsetName, boolean always);
    }

    private WriteTextEncodingDialog() {
    }

    /**
     * Shorthand that permits the silent auto-open path.
     */
    public static void show(Context context, RoBinary binary, Callback callback) {
        show(context, binary, true, callback);
    }

    public static void show(Context context, final RoBinary binary, boolean autoOpen, final Callback callback) {

        // Keys are lowercased so that lookups with a lowercased platform charset name match
        // whatever case the bundle uses. If loading fails, the map stays empty and the spinner
        // ends up with no entries.
        final Map<String, String> displayNamesMap = new HashMap<String, String>();
        try {
            BundleBase resources = BundleBase.getBundle(
                    "com.tf.common.i18n.resources.Charset", Locale
                            .getDefault(),
                    WriteTextEncodingDialog.class.getClassLoader());

            for (Enumeration e = resources.getKeys(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                String name = resources.getString(key);
                displayNamesMap.put(key.toLowerCase(), name);
            }
        } catch (Exception e) {
            TFLog.error(Category.COMMON, "", e); //$NON-NLS-1$
        }

        // detect with EncodingDetector.
        final int size = binary.length();
        EncodingDetector d = new EncodingDetector();
        // Binaries longer than 500 bytes are sampled from their start; for example, a 10,000-byte
        // file gives the detector bytes 0 to 499. Shorter ones are streamed whole, and the stream
        // is closed after reading.
        if (BYTE_ARRAY_LENGTH < size) {
            d.setInput(binary.copyRange(0, BYTE_ARRAY_LENGTH));
        } else {
            InputStream instream = binary.openStream();
            try {
                d.setInput(instream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // detect may return null, and both later uses check for that.
        DetectedEncoding detected = d.detect();

        // if the confidence is 100, we open with the detected charset and don't pop up.
        if (autoOpen && detected != null && detected.confidence == 100
                && Charset.isSupported(detected.charset.getName())) {
            callback.open(detected.charset.getName(), false);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            Collection<Charset> availableCharsets = Charset
                    .availableCharsets().values();
            final ArrayList<LanguageEncoding> list = new ArrayList<LanguageEncoding>();
            LanguageEncoding selectedEncoding = null;
            String currentEncoding;
            // This repeats the certainty test from the auto-open path, so a certain, supported
            // detection still becomes the preselected entry when autoOpen is false. Otherwise the
            // locale's default encoding is preferred.
            if (detected != null && detected.confidence == 100 && Charset.isSupported(detected.charset.getName()))
                currentEncoding = detected.charset.getName();
            else
                currentEncoding = getDefaultEncodingByLocale(context
                        .getResources().getConfiguration().locale);
            // Only charsets with a display name in the bundle become entries; all others are left
            // out of the spinner.
            for (Charset charset : availableCharsets) {
                LanguageEncoding langauageEncoding = null;
                String localeName = displayNamesMap.get(charset.name()
                        .toLowerCase());
                if (localeName != null) {
                    langauageEncoding = new LanguageEncoding();
                    langauageEncoding.encoding = charset.name();
                    langauageEncoding.displayText = localeName;
                }

                if (langauageEncoding != null) {
                    // The match is a substring test on lowercased names; for example, a current
                    // encoding of "EUC-KR" matches the charset "EUC-KR". The match is kept out of
                    // the list here so it can be put first later.
                    if (currentEncoding.toLowerCase().contains(
                            charset.name().toLowerCase())) {
                        selectedEncoding = langauageEncoding;
                    } else {
                        list.add(langauageEncoding);
                    }
                }
            }
            // The list is sorted by display text through LanguageEncoding.compareTo before the
            // preferred entry goes to index 0. This keeps the preferred entry on top, where it is
            // the spinner's initial selection.
            Collections.sort(list);
            if (selectedEncoding != null) {
                list.add(0, selectedEncoding);
            }
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            builder.setView(linearLayout);
            final Spinner spinner = new Spinner(context);
            spinner.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ArrayAdapter<LanguageEncoding> adapter = new ArrayAdapter<WriteTextEncodingDialog.LanguageEncoding>(
                    context, android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            linearLayout.addView(spinner);

            // The preview's height comes from a dimension resource, so longer samples scroll
            // inside it.
            ScrollView scrollView = new ScrollView(context);
            scrollView
                    .setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            context.getResources().getDimensionPixelSize(
                                    R.dimen.textencodingdialog_scroll_height)));
            final TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // 16 dp is converted to pixels; for example, density 2.0 gives 32 px.
            final int padding16 = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources()
                            .getDisplayMetrics());
            textView.setPadding(padding16, padding16, padding16, padding16);
            // Adds 6 px of extra space between lines, with the multiplier left at 1.
            textView.setLineSpacing(6, 1);
            scrollView.addView(textView);
            linearLayout.addView(scrollView);

            // Separator
            TextView sepTextView = new TextView(context);
            sepTextView
                    .setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            SEPERATOR_HEIGHT));
            sepTextView.setPadding(5, 5, 5, 5);
            sepTextView.setBackgroundColor(SEPARATOR_COLOR);
            linearLayout.addView(sepTextView);

            // At most 200 bytes are copied; a 50-byte file is copied whole.
            final byte[] sample = binary.copyRange(0,
                    Math.min(SAMPLE_LENGTH, binary.length()));

            // Each selection re-decodes the same byte sample, so the preview follows the spinner,
            // including its initial selection.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                        int position, long id) {

                    try {

                        // If the charset name is unsupported, the exception is only printed and
                        // the preview keeps its previous text.
                        String content = new String(sample,
                                list.get(position).encoding);

                        // CRLF must be replaced before lone CR; otherwise each CRLF would become
                        // two line breaks.
                        content = content.replaceAll("\r\n", "\n");
                        content = content.replaceAll("\r", "\n");

                        int length, lastCharacterIndex;

                        for (length = content.length(), lastCharacterIndex = -1; length >= 0
                                && Character.isLetterOrDigit(length); length--, lastCharacterIndex++)
                            ;

                        if (lastCharacterIndex != -1)
                            content = content.substring(0,
                                    content.length() - lastCharacterIndex);
                        else if (content.length() >= 100)
                            content = content.substring(0,
                                    content.length() - 1);
                        textView.setText(content);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Reports the entry at the spinner's current position with always set to true.
            builder.setNeutralButton(R.string.encoding_always,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.open(list.get(
                                    spinner.getSelectedItemPosition()).encoding,
                                    true);
                        }
                    });
            // Same as the neutral button, but with always set to false.
            builder.setPositiveButton(R.string.encoding_once,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.open(list.get(
                                    spinner.getSelectedItemPosition()).encoding,
                                    false);
                        }
                    });

            // Returning true consumes Back, so the dialog's own Back handling does not run; only
            // the callback is told. Other keys pass through.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // 취소
                        callback.cancel();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            builder.setTitle(context.getString(R.string.text_encoding));
            final AlertDialog alertDialog = builder.create();
            // Touches outside the dialog do not dismiss it, so it ends through a button or the
            // Back key.
            alertDialog.setCanceledOnTouchOutside(false);

            alertDialog.show();
        }
    }

    /**
     * Only the language part is compared, so any country variant matches. Korean gives EUC-KR, and
     * any English locale gives UTF-8, since Locale.US's language is "en". Languages not listed
     * fall back to the platform's default charset.
     */
    public static String getDefaultEncodingByLocale(Locale locale) {
        String r = Charset.defaultCharset().name();
        String language = locale.getLanguage();
        if (language.equals(Locale.CHINA.getLanguage())) {
            r = "GBK";
        } else if (language.equals(Locale.KOREA.getLanguage())) {
            r = "EUC-KR";
        } else if (language.equals(Locale.JAPAN.getLanguage())) {
            r = "EUC-JP";
        } else if (language.equals(Locale.US.getLanguage())) {
            r = "UTF-8";
        }
        return r;
    }

    /**
     * The ArrayAdapter shows the text that toString supplies, and compareTo orders entries by that
     * same text. Entries are created only with a name found in the map, so displayText is set for
     * every entry.
     */
    static class LanguageEncoding implements Comparable<LanguageEncoding> {
        public String displayText;
        public String encoding;

        @Override
        public String toString() {
            return displayText;
        }

        @Override
        public int compareTo(LanguageEncoding another) {
            return displayText.compareTo(another.displayText);
        }
    }

    /**
     * Byte limit for detector input; larger binaries are sampled from the start.
     */
    private static final int BYTE_ARRAY_LENGTH = 500;
    private static final int SEPERATOR_HEIGHT = 2;
    private static final int SEPARATOR_COLOR = 0x77888888;
    /**
     * Byte size of the preview sample shown in the dialog.
     */
    private static final int SAMPLE_LENGTH = 200;

}
