/*
 * Turns UTF-8 XML into SAX-style callbacks on a PresentationXmlHandler using a character state
 * machine. parse reads the whole stream into input, then parseInput walks it one char at a time.
 * It collects text, names and attribute values in buffer, interns names and values through the
 * StringPool, and fills the AttributeBuffer. Element names are reported without their prefix.
 * startElement and endElement are the hooks subclasses override; a false return from startElement
 * keeps a self-closing tag from reporting its end.
 */
package com.tf.show.filter.xml.im.saxparser;

import com.tf.show.filter.xml.importer.PresentationXmlHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XmlStreamParser {

	/**
	 * Current state of the machine; the values are the case labels in parseInput.
	 */
	protected byte state;
	/**
	 * Number of chars in buffer that currently hold text, a name or a value.
	 */
	protected int length;
	protected char[] input;
	protected int position;
	/**
	 * Buffer index just after the last ':' in the current tag name, or 0 if there is none;
	 * readName starts there.
	 */
	protected int localNameStart;
	/**
	 * Input index just after that ':' in the current tag name, or 0 if there is none; subclasses
	 * use it to locate the tag's raw text.
	 */
	protected int prefixEnd;
	protected char[] buffer;
	protected String tagName;
	protected AttributeBuffer attributes = new AttributeBuffer();
	protected boolean parsing;
	protected StringPool stringPool;
	protected PresentationXmlHandler handler;

	public XmlStreamParser(PresentationXmlHandler handler) {
		super();
		this.buffer = new char[1024];
		this.parsing = false;
		this.stringPool = new StringPool();
		this.handler = handler;
	}

	public final void parse(InputStream ins) throws SAXException {
		length = 0;

		InputStreamReader reader = null;
		try {
			// The stream is read to its end. A stream that reports nothing available returns
			// without any events.
			int inputAvailable = ins.available();
			if (inputAvailable <= 0) {
				return;
			}

			reader = new InputStreamReader(ins, "utf8");	// NOI18N
			// available() only sizes the first array; the array is kept between parses and reused
			// when it is big enough.
			if (input == null || inputAvailable > input.length) {
				input = new char[inputAvailable];
			}
			// Reads continue until the end of the stream, growing the array when it is full. The
			// total count bounds the parse.
			int total = 0;
			int count;
			while ((count = reader.read(input, total, input.length - total)) != -1) {
				total += count;
				// Doubling as soon as the array is full keeps a free slot, so read is never asked
				// for zero chars, which would return 0 forever.
				if (total == input.length) {
					char[] tmpOld = input;
					input = new char[tmpOld.length * 2];
					System.arraycopy(tmpOld, 0, input, 0, total);
				}
			}
			parseInput(reader, total);
		} catch (IOException e) {
			// On a read error the trace is printed and the reader closed, and no events are sent.
			e.printStackTrace();
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return;
		}
	}

	private void parseInput(InputStreamReader reader, int inputAvailable) throws SAXException {
		state = 0;
		String lastAttrName = null;
		byte entityReturn = 0;
		position = 0;
		// Only the first inputAvailable chars are parsed; text after the last closing tag is never
		// reported.
		while (position < inputAvailable) {
			// position always points at the character after chr
			char chr = input[position++];
			switch (state) {
			// Text builds up in buffer and goes to the handler only when '</' follows. A start tag
			// overwrites buffer from index 0, so text before it is dropped.
			case 0:
				if (chr == '<') {
					state = 1;
					continue;
				} else if (chr == '&') {
					state = 13;
				} else {
					growBuffer();
					buffer[length++] = chr;
				}
				break;
			case 1:
				attributes.clear();
				if (isLetter(chr)) {
					buffer[0] = chr;
					length = 1;
					localNameStart = 0;
					prefixEnd = 0;
					state = 2;
				} else if (chr == '/') {
					handler.characters(buffer, 0, length);
					state = 10;
				} else if (chr == '?') {
					state = 14;
				} else if (chr == '!') {
					if (charAt(position) == '-' && charAt(position + 1) == '-') {
						state = 15;
						position += 2;
					}
				} else {
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 2:
				// A ':' marks the end of the prefix; for "a:rPr", localNameStart becomes 2 and
				// readName returns "rPr".
				if (isLetter(chr) || isDigit(chr) || chr == ':') {
					growBuffer();
					buffer[length++] = chr;
					if (chr == ':') {
						localNameStart = length;
						prefixEnd = position;
					}
				} else if (chr == '/') {
					tagName = readName();
					state = 9;
				} else if (isWhitespace(chr)) {
					tagName = readName();
					state = 3;
				} else if (chr == '>') {
					tagName = readName();
					startElement();
					length = 0;
					state = 0;
				} else {
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 3:
				if (isLetter(chr)) {
					buffer[0] = chr;
					length = 1;
					state = 4;
				} else if (isWhitespace(chr)) {
					// do nothing.
				} else if (chr == '/') {
					state = 9;
				} else if (chr == '>') {
					startElement();
					length = 0;
					state = 0;
				} else {
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 4:
				if (isLetter(chr) || isDigit(chr) || chr == ':') {
					growBuffer();
					buffer[length++] = chr;
				} else if (isWhitespace(chr)) {
					lastAttrName = stringPool.intern(buffer, 0, length,
							StringPool.NAMES);
					state = 5;
				} else if (chr == '=') {
					lastAttrName = stringPool.intern(buffer, 0, length,
							StringPool.NAMES);
					state = 6;
				} else {
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 5:
				if (isWhitespace(chr)) {
					// do nothing.
				} else if (chr == '=') {
					state = 6;
				} else {
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 6:
				// Only a double quote opens a value; any other char before it is ignored.
				if (chr == '"') {
					length = 0;
					state = 7;
				}
				break;
			case 7:
				if (chr == '"') {
					if (lastAttrName != null) {
						attributes.add(lastAttrName, stringPool.intern(buffer,
								0, length, StringPool.VALUES));
					}
					state = 8;
				} else if (chr == '&') {
					// entityReturn makes state 13 come back here, so an entity inside a value
					// stays part of the value.
					entityReturn = 7;
					state = 13;
				} else {
					growBuffer();
					buffer[length++] = chr;
				}
				break;
			case 8:
				if (isWhitespace(chr)) {
					state = 16;
				} else if (chr == '/') {
					state = 9;
				} else if (chr == '>') {
					startElement();
					length = 0;
					state = 0;
				}
				break;
			case 16:
				if (isLetter(chr)) {
					buffer[0] = chr;
					length = 1;
					state = 4;
				} else if (isWhitespace(chr)) {
					// do nothing.
				} else if (chr == '/') {
					state = 9;
				} else if (chr == '>') {
					startElement();
					length = 0;
					state = 0;
				}
				break;
			case 9:
				if (chr == '>') {
					// A false result means a subclass already handled and skipped the element, so
					// no end event is sent.
					if (startElement()) {
						endElement();
					}
					length = 0;
					state = 0;
				} else if (!isWhitespace(chr)) {
					throw new SAXException("Illegal tag name.");
				}
				break;
			// States 10 to 12 read a closing tag name and report its local part once '>' arrives;
			// whitespace is allowed before the '>'.
			case 10:
				if (isLetter(chr)) {
					buffer[0] = chr;
					length = 1;
					localNameStart = 0;
					prefixEnd = 0;
					state = 11;
				} else {
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 11:
				if (isLetter(chr) || isDigit(chr) || chr == ':') {
					growBuffer();
					buffer[length++] = chr;
					if (chr == ':') {
						localNameStart = length;
						prefixEnd = position;
					}
				} else if (chr == '>') {
					tagName = readName();
					endElement();
					length = 0;
					state = 0;
				} else if (isWhitespace(chr)) {
					tagName = readName();
					state = 12;
				} else {
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 12:
				if (chr == '>') {
					tagName = readName();
					endElement();
					length = 0;
					state = 0;
				} else if (isWhitespace(chr)) {
					state = 12;
				} else {
					throw new SAXException("Illegal tag name.");
				}
				break;
			// Decodes lt, gt, quot, amp, apos and numeric references. A named one that fails to
			// match writes '&' and the current char as text.
			case 13:
				growBuffer();
				if (chr == 'l') {
					if (charAt(position) == 't' && charAt(position + 1) == ';') {
						buffer[length++] = '<';
						position += 2;
						state = 0;
					} else {
						state = 0;
						buffer[length++] = '&';
						buffer[length++] = chr;
					}
				} else if (chr == 'g') {
					if (charAt(position) == 't' && charAt(position + 1) == ';') {
						buffer[length++] = '>';
						position += 2;
						state = 0;
					} else {
						state = 0;
						buffer[length++] = '&';
						buffer[length++] = chr;
					}
				} else if (chr == 'q') {
					if (charAt(position) == 'u' && charAt(position + 1) == 'o'
							&& charAt(position + 2) == 't'
							&& charAt(position + 3) == ';') {
						buffer[length++] = '"';
						position += 4;
						state = 0;
					} else {
						state = 0;
						buffer[length++] = '&';
						buffer[length++] = chr;
					}
				} else if (chr == 'a') {
					if (charAt(position) == 'm') {
						if (charAt(position + 1) == 'p'
								&& charAt(position + 2) == ';') {
							buffer[length++] = '&';
							position += 3;
							state = 0;
						} else {
							state = 0;
							buffer[length++] = '&';
							buffer[length++] = chr;
						}
					} else if (charAt(position) == 'p') {
						if (charAt(position + 1) == 'o'
								&& charAt(position + 2) == 's'
								&& charAt(position + 3) == ';') {
							buffer[length++] = '\'';
							position += 4;
							state = 0;
						} else {
							state = 0;
							buffer[length++] = '&';
							buffer[length++] = chr;
						}
					}
				} else if (chr == '#') {
					// Up to seven hex or decimal chars are read before ';'; for example, "&#x41;"
					// gives code 65. The value is cast to char, so anything above 0xFFFF is cut to
					// 16 bits.
					int base;
					int code = 0;
					int codePosition = position;
					if (charAt(position) == 'x') {
						position++;
						base = 16;
					} else {
						base = 10;
					}
					int iii;
					for (iii = 0; position < inputAvailable && input[position] != ';'
							&& iii <= 6; ++iii) {
						if (isDigit(input[position])) {
							code = code * base + (input[position] - 48);
						} else if (isLetter(input[position])) {
							if (input[position] >= 65 && input[position] <= 70) {
								code = code * base + (input[position] - 65 + 10);
							} else {
								code = code * base + (input[position] - 97 + 10);
							}
						}
						++position;
					}
					if (iii <= 6 && position < inputAvailable) {
						buffer[length++] = (char) code;
						++position;
					} else {
						// With no ';' in reach, '&#' is written and position goes back to just
						// after '#', so the digits are read again as plain text.
						buffer[length++] = '&';
						buffer[length++] = chr;
						position = codePosition;
					}
					state = 0;
				}
				// A decode sets state 0, which is then replaced by entityReturn: 0 for text or 7
				// inside an attribute value.
				if (state == 0) {
					state = entityReturn;
					entityReturn = 0;
				}
				break;
			case 14:
				// Processing instructions are skipped up to '?>'.
				if (chr == '?' && charAt(position) == '>') {
					state = 0;
					position++;
				}
				break;
			case 15:
				// Any '-' in a comment body must begin '-->'; otherwise an exception is raised.
				if (chr == '-') {
					if (charAt(position) == '-' && charAt(position + 1) == '>') {
						state = 0;
						length = 0;
						position += 2;
					} else {
						throw new SAXException("Illegal comment.");
					}
				}
				break;
			default:
				throw new SAXException("Illegal state.");
			}
		}
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private char charAt(int index) {
		// Lookahead past the end of input gives '\0', so checks near the end fail instead of
		// throwing.
		return index < input.length ? input[index] : '\0';
	}

	private void growBuffer() {
		// Growing whenever fewer than two slots remain lets the entity code write two chars after
		// a single call; growth is by 1024.
		if (length + 1 >= buffer.length) {
			char[] tmpOld = buffer;
			int oldLen = buffer.length;
			buffer = new char[oldLen + 1024];
			System.arraycopy(tmpOld, 0, buffer, 0, oldLen);
		}
	}

	private String readName() {
		return stringPool.intern(buffer, localNameStart, length
				- localNameStart, StringPool.TEXT_PLAIN);
	}

	/**
	 * Hook for subclasses; returning true tells a self-closing tag to report its end too.
	 */
	protected boolean startElement() throws SAXException {
		handler.startElement(null, tagName, tagName, getAttributes());
		
		return true;
	}

	protected boolean endElement() {
		handler.endElement(null, tagName, tagName);
		
		return true;
	}

	private static boolean isDigit(int chr) {
		return chr >= 48 && chr <= 57;
	}

	/**
	 * ASCII letters only, so a name starting with any other letter raises "Illegal tag name.".
	 */
	private static boolean isLetter(int chr) {
		return chr >= 97 && chr <= 122 || chr >= 65 && chr <= 90;
	}

	protected static boolean isWhitespace(int chr) {
		// Space, tab, line feed and carriage return count as whitespace.
		return chr == 32 || chr == 9 || chr == 10 || chr == 13;
	}

	/**
	 * Replaces the text and attribute buffers; the string pool, input array and handler are kept.
	 */
	public final void reset() {
		buffer = new char[1024];
		attributes = new AttributeBuffer();
	}
	
	private Attributes getAttributes() {
		AttributesImpl ret = new AttributesImpl();

		if (attributes != null) {

			/* copy attributes. */
			for (int i=0; i<attributes.count; i++) {
				// Each attribute is added with a null namespace URI and type, using its name as
				// both the local and the qualified name.
				ret.addAttribute(null, 
								 attributes.names[i], 
								 attributes.names[i], null, 
								 attributes.values[i]);
			}
		}
		return ret;
	}
}
