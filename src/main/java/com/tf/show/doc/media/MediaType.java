package com.tf.show.doc.media;

import java.util.ArrayList;

/**
 * Represents media type including Video and Audio. 
 */
public enum MediaType {
	/**
	 * The first argument is the type name and the rest are the file extensions, stored without the
	 * dot.
	 */
	Video("video", "avi", "mpeg", "mpg", "mp4", "m4v", "mov"),
	Audio("audio", "wav", "mp3", "mid", "midi");	
	
	private String name;
	private ArrayList formatList;

	/**
	 * Constructs a MediaType instance with the name formats
	 * 
	 * @param name Name of MediaType such as Video and Audio
	 * @param formats Formats that can be contained in this MediaType
	 */
	private MediaType(String name, String... formats) {
		this.name = name;
		formatList = new ArrayList();
		for (String format : formats) {
			formatList.add(format);
		}
	}
}
