/*
 * Decides the text encoding of a binary for a TextEncodingListener. An EncodingDetector runs over
 * the binary's stream. A result with confidence 100 naming a supported charset goes straight to
 * onEncodingSelected. Anything else opens an AlertDialog with a spinner of labelled charsets, the
 * best guess first, above a scrolling preview of the first bytes decoded in the chosen charset.
 * SpinnerSelectionListener, DialogConfirmListener and DialogKeyListener share the spinner's list:
 * a selection redraws the preview, OK reports the chosen charset, and back calls onCancel.
 */
package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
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
import com.tf.thinkdroid.common.R;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Only static use is possible; the private constructor blocks instances.
 */
public final class TextEncodingDialog {
	/**
	 * constructor
	 */
	private TextEncodingDialog() {
	}
	
	/**
     * Detects the encoding of the binary and reports it, or lets the user
     * choose one from a charset list dialog when detection is not certain.
     */
    public static void showTextEncodingDialog(Context context, RoBinary binary, TextEncodingListener listener){
    	// Maps lowercased charset names to display labels from the Charset bundle. Lookups below
    	// lowercase too, so case does not matter.
    	Map<String, String> encodingMap = new HashMap<String, String>();
    	
    	try {
    		ClassLoader loader = TextEncodingDialog.class.getClassLoader();
    		BundleBase bundle = BundleBase.getBundle("com.tf.common.i18n.resources.Charset", Locale.getDefault(), loader);
    		
    		for (Enumeration<String> e=bundle.getKeys(); e.hasMoreElements();) {
    			String key = e.nextElement();
    			String value = bundle.getString(key);
        		encodingMap.put(key.toLowerCase(), value);
    		}
    	} catch(Exception ex) {
    		// If the bundle fails to load, the map stays partly or wholly empty, and charsets
    		// without a label are left out of the list.
    		TFLog.debug(Category.COMMON, "", ex);
    	}
    	
		//detect encoding.
		DetectedEncoding detenc = null;
		try {
			InputStream is = binary.openStream();
			// An IOException leaves detenc null, which sends the flow to the dialog.
			detenc = new EncodingDetector().setInput(is).detect();
			is.close();
		} catch(IOException ex) {
			ex.printStackTrace();
		}
    	
		// Only a confidence of exactly 100 for a charset this runtime supports skips the dialog.
		if (detenc == null || detenc.confidence != 100 || !Charset.isSupported(detenc.charset.getName())) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	
	    	Collection<Charset> collection = Charset.availableCharsets().values();
	    	
	    	ArrayList<EncodingItem> charsetRows = new ArrayList<EncodingItem>();
	    	EncodingItem defaultCharset = null;
	    	
			String defaultCharsetName = null;
			// The preselected entry is the detected charset when supported, otherwise the platform
			// default.
			if (detenc != null && Charset.isSupported(detenc.charset.getName())) {
				defaultCharsetName = detenc.charset.getName();
			} else {
				defaultCharsetName = Charset.defaultCharset().name();
			}
						
	    	// Only charsets available at runtime and labelled in the bundle become rows.
	    	for (Charset charset : collection) {
	    		String charsetLabel = encodingMap.get(charset.name().toLowerCase());
	    		EncodingItem encodingName = null;
	    		
	    		if (charsetLabel != null) {
	    			encodingName = new EncodingItem();
	    			encodingName.charsetName = charset.name();
	    			encodingName.label = charsetLabel;
	    		}
	    		
	    		if (encodingName != null) {
	    			// The preselected charset is kept out of the sort and then inserted at index
	    			// 0, so the spinner's initial position 0 shows it.
	    			if (charset.name().equalsIgnoreCase(defaultCharsetName)) {
	    				defaultCharset = encodingName;
	    			} else {
	    				charsetRows.add(encodingName);
	    			}
	    		}
			}
	    	
	    	Collections.sort(charsetRows);
	    	
	    	if (defaultCharset != null) {
	    		charsetRows.add(0, defaultCharset);
	    	}
	    	
	    	LinearLayout vg = new LinearLayout(context);
	    	vg.setLayoutParams(new ViewGroup.LayoutParams(
	    			ViewGroup.LayoutParams.MATCH_PARENT,
	    			ViewGroup.LayoutParams.MATCH_PARENT));
	    	vg.setOrientation(LinearLayout.VERTICAL);
	    	builder.setView(vg);
	    	
	    	Spinner encodingSpinner = new Spinner(context);
	    	encodingSpinner.setLayoutParams(new ViewGroup.LayoutParams(
	    			ViewGroup.LayoutParams.MATCH_PARENT,
	    			ViewGroup.LayoutParams.WRAP_CONTENT));
	    	    	
	    	ArrayAdapter<EncodingItem> encodingAdapter = new ArrayAdapter<EncodingItem>(
	    			context,
	    			android.R.layout.simple_spinner_item,
	    			charsetRows);
	    	encodingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	encodingSpinner.setAdapter(encodingAdapter);
	    	vg.addView(encodingSpinner);
			
			ScrollView scrollView = new ScrollView(context);
			scrollView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelSize(R.dimen.textencodingdialog_scroll_height)));
			final TextView text = new TextView(context);
			text.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			text.setPadding(5, 5, 5, 5);
			scrollView.addView(text);
			vg.addView(scrollView);
	    	
			// The preview uses at most the first 200 bytes. A shorter binary gives its whole
			// length.
			int len = Math.min(200, binary.length());
			byte[] inbuf = binary.copyRange(0, len);
			
			// The listener shares charsetRows with the adapter, so a spinner position indexes the
			// same item in both.
			encodingSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(inbuf, charsetRows, text));
	    	
	    	builder.setPositiveButton(R.string.ok, new DialogConfirmListener(listener, charsetRows, encodingSpinner));
	    	builder.setOnKeyListener(new DialogKeyListener(listener));
	    	
	    	builder.setTitle(context.getString(R.string.text_encoding));
	    	
	    	AlertDialog ad = builder.create();
			// Touching outside does not close the dialog; it ends through OK or the back key.
			ad.setCanceledOnTouchOutside(false);
	    	ad.show();
    	} else {
    		// With a certain detection no dialog appears, and the listener is called before this
    		// method returns.
    		listener.onEncodingSelected(detenc.charset.getName());
    	}
    }
}
