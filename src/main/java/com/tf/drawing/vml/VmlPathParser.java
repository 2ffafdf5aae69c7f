/*
 * Parses a path string into segments once, on the first getSegments call, and caches the array.
 * Each letter starts a command, optionally preceded by 'h' and one more letter, matched against
 * PathSegment.commands; the comma-separated values after it become that segment's Arguments.
 */
package com.tf.drawing.vml;

import com.tf.drawing.Argument;

import java.io.Serializable;
import java.util.ArrayList;

public class VmlPathParser implements PathSegmentSource, Serializable {

	

	/**
	 * Filled on the first getSegments call; the other fields hold parse state that is not reset
	 * afterwards.
	 */
	private PathSegment [] segmentArray;
	private ArrayList segments = new ArrayList();
	private VmlPathSegment currSegment = null;
	private StringBuffer currParam = new StringBuffer();
	private ArrayList currParamList = new ArrayList();
	private String pathString;

	public VmlPathParser(String pathString) {
		this.pathString = pathString;
	}

	@Override
	public synchronized PathSegment [] getSegments() {
		if (segmentArray == null) {
			// Characters other than letters, '@', digits, '-' and ',' are ignored.
			for (int i = 0; i < pathString.length(); i++) {
				char ch = pathString.charAt(i);
				if (Character.isLetter(ch)) {

					if (currSegment != null) {
						// If there's a comma before, we add a param to add '0'.
						if (i > 0 && pathString.charAt(i - 1) == ',') {
							addEmptyParam();
						} else {
							flushParam();
						}
						finishSegment();
					}

					currSegment = new VmlPathSegment();
					if (pathString.charAt(i) == 'h') {
						// The letter after 'h' is stored as its distance from 'a', and command
						// matching starts two characters later.
						currSegment.prefix = pathString.charAt(i + 1) - 'a';
					}
					// Every command is tried and the last one that matches wins.
					for (int k = 0; k < PathSegment.commands.length; k++) {
						if (pathString.startsWith(PathSegment.commands[k], (currSegment.prefix != -1) ? i + 2
								: i)) {
							currSegment.type = k;
						}
					}
					clearParam();
					currParamList.clear();

					// Skips the prefix and the rest of the command; the loop's i++ then moves past
					// its last character.
					i += ((currSegment.prefix != -1) ? 2 : 0) + PathSegment.commands[currSegment.type].length() - 1;
				} else if (ch == '@') {
					// If there's a comma before, we add a param to add '0'.
					if (i > 0 && pathString.charAt(i - 1) == ',') {
						addEmptyParam();
					} else {
						flushParam();
					}
					clearParam();
					// '@' begins a new value that keeps the '@' mark for Argument.parse.
					currParam.append("@");
				} else if (Character.isDigit(ch) || ch == '-') {
					currParam.append(ch);
				} else if (ch == ',') {
					// An empty value between commas becomes 0, so "5,,7" gives 5, 0 and 7, and a
					// comma ending the string adds one more 0.
					if (currParam.length() != 0) {
						flushParam();
					} else {
						addEmptyParam();
					}

					if (i == pathString.length() - 1) {
						addEmptyParam();
					}
					clearParam();
				}
			}
			// Flushes the last value and stores the last segment; a string with no letters yields
			// an empty array.
			flushParam();
			finishSegment();

			segmentArray = (PathSegment [])segments.toArray(new VmlPathSegment[segments.size()]);
		}

		return segmentArray;
	}

	private boolean addEmptyParam() {
		return currParamList.add(new Argument(0));
	}

	private void clearParam() {
		currParam.delete(0, currParam.length());
	}

	private void flushParam() {
		if (currParam.length() != 0) {
			Argument param = Argument.parse(currParam.toString());
			currParamList.add(param);
		}
	}

	private void finishSegment() {
		Argument [] toparams = (Argument [])currParamList
				.toArray(new Argument[currParamList.size()]);
		if (currSegment != null) {
			currSegment.params = toparams;
			segments.add(currSegment);
		}
	}

	@Override
	public String toString() {
		return "Path String : " + this.pathString;
	}

}
