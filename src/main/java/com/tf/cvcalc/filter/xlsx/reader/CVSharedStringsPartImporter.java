/*
 * Parses the shared-string table part of an xlsx workbook into book.sharedStrings, one
 * TextWithRuns per si element, using a hand-written character state machine over a char array that
 * holds the whole part. doImport opens the stream and parseSST decodes it. A first pass stops at
 * the sst start tag to read uniqueCount. If that count is usable, the list is resized, each si's
 * character range is stored in indexTable, and the importer is installed as the list's parser, so
 * parsePartly can parse one entry on demand; otherwise every si is parsed at once and appended.
 * Within an si, tag handlers build the current run font, gather t text, add StyleRuns and store
 * the result at the si end tag. All parse state lives in instance fields, so one parse must finish
 * before another starts.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.framework.context.ContextCode;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.spreadsheet.doc.PartialParser;
import com.tf.spreadsheet.doc.TextWithRuns;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xml.sax.SAXException;

/**
 * xl/sharedStrings.xml 파트를 importing하기 위한 importer.
 */
public class CVSharedStringsPartImporter extends XMLPartImporter implements PartialParser {

    /** book */
	WorkbookDocument book = null;
	
	/** uniqcount exsit*/
	boolean isUniqueCountExsit = false;

    /** buffer 증가 단위 length */
    static final int BUFFER_INCREASE_SIZE = 512;

    /** 상태 */
    static final byte STATE_CONTENTS = 0;
    /**
     * Parser states for parseSAXWay; each names what the characters read so far have left open,
     * e.g. STATE_ATTR_VALUE while inside a double-quoted value and STATE_ESCAPING just after an
     * '&' in content.
     */
    static final byte STATE_TAG = 1;
    static final byte STATE_TAG_NAME = 2;
    static final byte STATE_ATTR = 3;
    static final byte STATE_ATTR_NAME = 4;
    static final byte STATE_ATTR_SPACE = 5;
    static final byte STATE_ATTR_EQUAL = 6;
    static final byte STATE_ATTR_VALUE = 7;
    static final byte STATE_ATTR_VALUE_ENDING = 8;
    static final byte STATE_TAG_EMPTY_ELEMENT_ENDING = 9;
    static final byte STATE_TAG_ENDING = 10;
    static final byte STATE_TAG_ENDING_NAME = 11;
    static final byte STATE_TAG_ENDING_SPACE = 12;
    static final byte STATE_ESCAPING = 13;
    static final byte STATE_DECLARATION = 14;
    static final byte STATE_COMMENT = 15;
    static final byte STATE_ATTR_VALUE_ENDING_SPACE = 16;

    /** 태그명 */
    static final int TAG_SST = 0;
    /**
     * Tag numbers that getTag returns for known local names; any other name yields -1, which both
     * processStartTag and processEndTag ignore.
     */
    static final int TAG_SI = 1;
    static final int TAG_T = 2;
    static final int TAG_PHONETICPR = 3;
    static final int TAG_R = 4;
    static final int TAG_SZ = 5;
    static final int TAG_COLOR = 6;
    static final int TAG_RFONT = 7;
    static final int TAG_RPR = 8;
    static final int TAG_RPH = 9;
    static final int TAG_B = 10;
    static final int TAG_FAMILY = 11;
    static final int TAG_CHARSET = 12;
    static final int TAG_SCHEME = 13;
    static final int TAG_STRIKE = 14;
    static final int TAG_VERTALIGN = 15;
    static final int TAG_U = 16;
    static final int TAG_I = 17;
    
    
    /**
     * Local names that getTag compares against buffer after any namespace prefix; its switch
     * covers only their lengths 1, 2, 3, 5, 6, 7, 9 and 10.
     */
    static final char[] CHAR_ARRAY_TAG_SST = "sst".toCharArray();
    static final char[] CHAR_ARRAY_TAG_SI = "si".toCharArray();
    static final char[] CHAR_ARRAY_TAG_T = "t".toCharArray();
    static final char[] CHAR_ARRAY_TAG_PHONETICPR = "phoneticPr".toCharArray();
    static final char[] CHAR_ARRAY_TAG_R = "r".toCharArray();
    static final char[] CHAR_ARRAY_TAG_SZ = "sz".toCharArray();
    static final char[] CHAR_ARRAY_TAG_COLOR = "color".toCharArray();
    static final char[] CHAR_ARRAY_TAG_RFONT = "rFont".toCharArray();
    static final char[] CHAR_ARRAY_TAG_RPR = "rPr".toCharArray();
    static final char[] CHAR_ARRAY_TAG_RPH = "rPh".toCharArray();
    static final char[] CHAR_ARRAY_TAG_B = "b".toCharArray();
    static final char[] CHAR_ARRAY_TAG_FAMILY = "family".toCharArray();
    static final char[] CHAR_ARRAY_TAG_CHARSET = "charset".toCharArray();
    static final char[] CHAR_ARRAY_TAG_SCHEME = "scheme".toCharArray();
    static final char[] CHAR_ARRAY_TAG_STRIKE = "strike".toCharArray();
    static final char[] CHAR_ARRAY_TAG_VERTALIGN = "vertAlign".toCharArray();
    static final char[] CHAR_ARRAY_TAG_U = "u".toCharArray();
    static final char[] CHAR_ARRAY_TAG_I = "i".toCharArray();
    
    
    // //////////////////////////////////////////////////////////////////////
    // 속성명
    // //////////////////////////////////////////////////////////////////////

    static final char[] CHAR_ARRAY_ATTR_UNIQUECOUNT = "uniqueCount".toCharArray();
    /**
     * Write position in buffer, shared by content text, tag names, attribute names and attribute
     * values; a start tag resets it to 0, so content read before a tag is dropped and only text
     * after the last tag reaches processCharacter.
     */
    protected int index;
    protected char[] buffer = new char[BUFFER_INCREASE_SIZE];

    /** runs */
    StyleRun[] m_ayRuns;
    /**
     * Length of the text in m_strText for the si being built; reset by the si start tag and after
     * the si end tag stores it.
     */
    int m_strTextIndex;
    /**
     * Slot in book.sharedStrings that the next si end tag sets when uniqueCount is present;
     * parsePartly sets it and parseSST zeroes it.
     */
    int strIndex ;

    /** runs cell */
    FontFormat m_CellFont = null;

    /** 태그명 */
    protected int currentTag = -1;
    /**
     * Attribute name to value for the tag being read; cleared at each '<', so processStartTag sees
     * only the current tag's attributes.
     */
    protected HashMap attrs = new HashMap(5);
	/**
	 * Offset in buffer where the local name starts, i.e. just past the last ':' of the tag name,
	 * or 0 when there is no prefix.
	 */
	int localNameOffset;
    /**
     * Text of the current t element, copied from buffer by processCharacter and appended to
     * m_strText by handleString.
     */
    protected char[] characterBuffer = new char[BUFFER_INCREASE_SIZE];
    protected int characterBufferIndex;
    /**
     * Text of the current si, built by appending each t element in turn; grown in multiples of
     * BUFFER_INCREASE_SIZE.
     */
    char[] m_strText = new char[BUFFER_INCREASE_SIZE];
    
    /**
     * One row per si when uniqueCount is present: [0] is the offset of its '<' and [1] is one past
     * the '>' of its end tag, the range that parsePartly hands to parseSAXWay.
     */
    int[][] indexTable;
    /**
     * The whole decoded part; kept when uniqueCount is present so parsePartly can parse entries
     * later, otherwise set to null once every si is parsed.
     */
    char[] readBuffer;
    /**
     * Read position in readBuffer; parseSAXWay leaves it just after the last character it
     * consumed, which parseSST relies on to keep scanning after the sst tag.
     */
    int bufferIndex;
    /**
     * Number of filled slots in m_ayRuns for the current si.
     */
    int strunCount;
    /**
     * Cleared by the sst start tag to make parseSAXWay return, so the first pass ends right after
     * that tag.
     */
    boolean loop;
    /**
     * True between the rPh start and end tags; handleString then drops t text, so phonetic text
     * never joins the stored string.
     */
    boolean isFontFormat;
    /**
     * 생성자.
     * 
     * @param book 워크북
     * @param parent 상위 importer
     * @param zip 패키지 zip
     * @param name 파트이름
     * @param session 문서 세션
     */
    public CVSharedStringsPartImporter(WorkbookDocument book, XMLPartImporter parent, CachedZipFile zip, String name,
            DocumentSession session) throws PartNotFoundException {
        super(parent, zip, name, session);
        // The workbook whose sharedStrings list and numberFormats font list this parse fills.
        this.book = book;
    }


	/**
	 * Registers nothing: tags here are dispatched by parseSAXWay through getTag rather than by tag
	 * actions.
	 */
	protected void initTagActions() {
	}
	
	/**
	 * No tag action exists for any name, so null is always returned.
	 */
	protected TagAction createTagAction(String tagName) {
		return null;
	}

    /**
     * Returns false when parseSST throws SAXException or IOException, after logging it; an empty
     * part parses nothing and still returns true.
     */
    public boolean doImport() {

        InputStream in = null;

        try {
            in = getInputStream();
            parseSST(in);
            
        } catch (SAXException e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            return false;
        } catch (IOException e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            return false;
        } finally {
            // The stream is closed even when parsing failed, and any IOException raised by that
            // close is ignored.
            if (in != null)
                try {
                    in.close();
                } catch (IOException ex) {
                }
        }
        return true;
    }

    /**
     * sharedString.xml 의 data 를 resource로 초기에 가지고 있는 단위로 쪼갠다.
     * 
     * @param source
     * @throws IOException
     * @throws SAXException
     */
    private void parseSST(InputStream source) throws IOException, SAXException {
    	
    	// Resets the buffer write position and the target slot before the first pass.
    	index = 0;
    	strIndex = 0;
    	
    	// The char array is sized from available() and filled by a single read; UTF-8 never yields
    	// more chars than bytes, and end, the count that read returned, bounds every later scan.
    	int dataSize = source.available();
        if (dataSize > 0) {
            InputStreamReader reader = new InputStreamReader(source, "utf8");
            readBuffer = new char[dataSize];
            int end = reader.read(readBuffer);
            reader.close();
            
            // First pass: parses from the start until the sst start tag clears loop, which sets
            // isUniqueCountExsit when the count is usable and leaves bufferIndex just past that
            // tag.
            parseSAXWay(0, end);
            
             // Lazy mode: only the position of each si is recorded and the strings are parsed
             // later through parsePartly; scanning stops once uniqueCount entries are filled even
             // if more si elements follow.
             if(isUniqueCountExsit) {
            	 int atIndex = 0;
            	 while (bufferIndex < end && atIndex < indexTable.length) {
            		 if(readBuffer[bufferIndex] == '<') {
            			 // On '<si' the start offset is the '<'; skipping 3 and then up to '>'
            			 // passes the start tag, after which the inner loop searches for the
            			 // matching '</si'.
            			 if(isSiTag(readBuffer, bufferIndex + 1)) {
            				 indexTable[atIndex][0] = bufferIndex;
            				 bufferIndex += 3;

            				 while (bufferIndex < end && readBuffer[bufferIndex] != '>') {
            					 bufferIndex++;
            				 }


            				 while (bufferIndex < end) {
            					 if(readBuffer[bufferIndex] == '<') {
            						 if(readBuffer[bufferIndex + 1] == '/' && isSiTag(readBuffer, bufferIndex + 2)) {
            							 while (bufferIndex < end && readBuffer[bufferIndex] != '>') {
            								 bufferIndex++;
            							 }

            							 // The end offset is one past the closing '>'. Example:
            							 // '<si><t>a</t></si>' starting at offset 100 closes at
            							 // 116, so the range stored is 100 to 117.
            							 indexTable[atIndex][1] = bufferIndex + 1;
            							 atIndex++;
            							 
            							 break;
            						 }
            					 }
            					 bufferIndex++;
            				 }
            			 }
            		 }

            		 // Steps past the '>' just handled, or past a character that did not start an
            		 // si.
            		 bufferIndex++;
            	 }
            	 
             } else {
            	 
            	 // Eager mode: each si is parsed as soon as its closing tag is found, so strings
            	 // reach sharedStrings in document order.
            	 while (bufferIndex < end) {
            		 if(readBuffer[bufferIndex] == '<') {
            			 if(isSiTag(readBuffer, bufferIndex + 1)) {

            				 int startIndex = bufferIndex;
            				 bufferIndex += 3;
            				 
            				 while (bufferIndex < end && readBuffer[bufferIndex] != '>') {
            					 bufferIndex++;
            				 }


            				 while (bufferIndex < end) {
            					 if(readBuffer[bufferIndex] == '<') {
            						 if(readBuffer[bufferIndex + 1] == '/' && isSiTag(readBuffer, bufferIndex + 2)) {
            							 
            			        		 // Skips '</si' (four characters) and finds the closing
            			        		 // '>'; the range given to parseSAXWay ends one past it.
            			        		 int atEnd = bufferIndex + 4;
            			        		 
            			        		 while (atEnd < end && readBuffer[atEnd] != '>') {
				        		 			atEnd++;
            			        		 }
            			        		 parseSAXWay(startIndex, atEnd + 1);
            			        		 // parseSAXWay moved bufferIndex, so the scan resumes at
            			        		 // the closing '>' and the outer increment steps past it.
            			        		 bufferIndex = atEnd;
            							 break;
            						 }
            					 }
            					 bufferIndex++;
            				 }
            			 }
            		 }
            		 bufferIndex++;
            	 }

            	 // Nothing is parsed later in this mode, so both arrays are released and hasData
            	 // reports false.
            	 readBuffer = null;
            	 indexTable = null;
             }

        }       
    }

    /**
     * Tests whether the name at index is 'si' with an optional prefix: it skips to the first ':',
     * 's' or '>', steps over a ':', then needs 's', 'i' and a '>', space or tab. Example: 'x:si>'
     * matches, while 'sst' and 't>' do not.
     */
    private boolean isSiTag(final char[] tContent,int index){
    	
    	while(tContent[index] != ':' && tContent[index] != 's' && tContent[index] != '>')
    		index++; 

    	if(tContent[index] == ':') index++;

    	return (tContent[index] == 's' && tContent[index+1] == 'i'
    			&& (tContent[index+2] == '>' || isWhiteSpace(tContent[index + 2])));

    }
    
    
    /**
     * Parses the si recorded at this position so processEndTag stores it in that slot; does
     * nothing unless lazy mode built indexTable, and a parse error is only logged.
     */
    public void parsePartly(final int index) {
    	strIndex = index;
		if(indexTable != null) {
			try {
				parseSAXWay(indexTable[index][0], indexTable[index][1]);
			} catch (SAXException e) {
	            TFLog.trace(Category.CALC, e.getMessage(), e);
			}
		}
    }
    
    
    /**
     * Character state machine over readBuffer from start to end: content collects in buffer, names
     * are matched as they end, and processStartTag, processCharacter and processEndTag run at tag
     * boundaries. It throws SAXException on a character that the current state does not accept.
     */
    private void parseSAXWay(int start, int end) throws SAXException {
    	
    	String attrname = null;
		loop = true;
		bufferIndex = start;
		int state = STATE_CONTENTS;
		
		// loop is set true on every call, so a range runs to its end unless it contains an sst
		// start tag.
		while (loop && bufferIndex < end) {
			// bufferIndex advances before the switch, so lookahead reads of
			// readBuffer[bufferIndex] see the character after currentChar.
			char currentChar = readBuffer[bufferIndex++];
	
			switch (state) {
			case STATE_CONTENTS: // 0
			{
				if (currentChar == '<') {
					state = STATE_TAG;
					
					continue;
				} else if (currentChar == '&') {
					state = STATE_ESCAPING;
					
					continue;
				}
	
				checkBufferSize();
	
				buffer[index++] = currentChar;
				
				continue;
			}
			case STATE_TAG: // 1
			{
	
				// attrs is cleared at every '<', including end tags, declarations and comments.
				attrs.clear();
	
				if (isLetter(currentChar)) {
					buffer[0] = currentChar;
					index = 1;
					localNameOffset = 0;
					
					state = STATE_TAG_NAME;
					
					continue;
				} else if (currentChar == '/') {
					// Content in buffer is flushed before the end tag name overwrites it;
					// processCharacter keeps it only while currentTag is TAG_T.
					processCharacter();
					
					state = STATE_TAG_ENDING;
					
					continue;
				} else if (currentChar == '?') {
					state = STATE_DECLARATION;
					
					continue;
				} else if (currentChar == '!') { // Comment
					// '<!--' starts a comment; any other '<!' leaves the state unchanged.
					if (readBuffer[bufferIndex] == '-' && readBuffer[bufferIndex + 1] == '-') {
						state = STATE_COMMENT;
						
						bufferIndex = bufferIndex + 2;
					}
					
					continue;
				}
	
				throw new SAXException("Illegal tag name.");
			}
			case STATE_TAG_NAME: // 2
			{
				if (isLetter(currentChar) || isDigit(currentChar) || currentChar == ':') {
					buffer[index++] = currentChar;
	
					// Example: for 'x:si', localNameOffset becomes 2 and index 4, so getTag
					// compares only the two characters 'si'.
					if(currentChar == ':') {
						localNameOffset = index;
					}
					
					continue;
				} else if (currentChar == '/') {
					currentTag = getTag();
					
					state = STATE_TAG_EMPTY_ELEMENT_ENDING;
					
					continue;
				} else if (isWhiteSpace(currentChar)) {
					currentTag = getTag();
					
					state = STATE_ATTR;
					
					continue;
				} else if (currentChar == '>') {
					currentTag = getTag();
	
					// A start tag without attributes is handled at its '>'; index is reset so the
					// element's content starts at buffer[0].
					processStartTag();
	
					index = 0;
					state = STATE_CONTENTS;
					
					continue;
				}
	
				throw new SAXException("Illegal tag name.");
			}
			case STATE_ATTR: // 3
			{
				if (isLetter(currentChar)) {
					buffer[0] = currentChar;
					index = 1;
					
					state = STATE_ATTR_NAME;
					
					continue;
				} else if (currentChar == '/') {
					state = STATE_TAG_EMPTY_ELEMENT_ENDING;
					
					continue;
				} else if (currentChar == '>') {
					processStartTag();
	
					index = 0;
					
					state = STATE_CONTENTS;
					
					continue;
				} else if (isWhiteSpace(currentChar)) {
					continue;
				}
	
				throw new SAXException("Illegal tag name.");
			}
			case STATE_ATTR_NAME: // 4
			{
				// Attribute names use the same character rules as tag names, including a ':' for a
				// prefix.
				if (isLetter(currentChar) || isDigit(currentChar) || currentChar == ':') {
					buffer[index++] = currentChar;
					
					continue;
				} else if (isWhiteSpace(currentChar)) {
					attrname = new String(buffer, 0, index);
					
					state = STATE_ATTR_SPACE;
					
					continue;
				} else if (currentChar == '=') {
					attrname = new String(buffer, 0, index);
					
					state = STATE_ATTR_EQUAL;
					
					continue;
				}
	
				throw new SAXException("Illegal tag name.");
			}
			case STATE_ATTR_SPACE: // 5
			{
				if (isWhiteSpace(currentChar)) {
					state = STATE_ATTR_SPACE;
					
					continue;
				} else if(currentChar == '=') {
					state = STATE_ATTR_EQUAL;
					
					continue;
				}
	
				throw new SAXException("Illegal tag name.");
			}
			case STATE_ATTR_EQUAL: // 6
			{
				// Only a double quote opens the value; any other character between '=' and it is
				// skipped.
				if (currentChar == '\"') {
					index = 0;
					
					state = STATE_ATTR_VALUE;
					
					continue;
				}
	
				continue;
			}
			case STATE_ATTR_VALUE: // 7
			{
				if (currentChar == '\"') {
					if(attrname != null) {
						// The value is stored as read, with no entity decoding inside attributes.
						attrs.put(attrname, new String(buffer, 0, index));
					}

					state = STATE_ATTR_VALUE_ENDING;
					
					continue;
				} else {
					
	
					checkBufferSize();

					buffer[index++] = currentChar;
				}
	
				continue;
			}
			case STATE_ATTR_VALUE_ENDING: // 8
			{
				if (isWhiteSpace(currentChar)) {
					state = STATE_ATTR_VALUE_ENDING_SPACE;
					
					continue;
				} else if (currentChar == '/') {
					state = STATE_TAG_EMPTY_ELEMENT_ENDING;
					
					continue;
				} else if (currentChar == '>') {
					processStartTag();
	
					index = 0;
					
					state = STATE_CONTENTS;
				}
	
				continue;
			}
			case STATE_TAG_EMPTY_ELEMENT_ENDING: // 9
			{
				if (currentChar == '>') {
					// A self-closing tag such as '<sz val="11"/>' gets both calls, so its
					// attributes apply and end-tag work, like handleString for '<t/>', still runs.
					processStartTag();
					
					processEndTag();
	
					index = 0;
					
					state = STATE_CONTENTS;
					continue;
	
				} else if (isWhiteSpace(currentChar)) {
					continue;
				}
	
				throw new SAXException("Illegal tag name.");
			}
			case STATE_TAG_ENDING: // 10 </tag> 
			{
				if (isLetter(currentChar)) {
					buffer[0] = currentChar;
					index = 1;
					localNameOffset = 0;
					
					state = STATE_TAG_ENDING_NAME;
					continue;
				}
	
				throw new SAXException("Illegal tag name.");
			}
			case STATE_TAG_ENDING_NAME: // 11
			{
				if (isLetter(currentChar) || isDigit(currentChar) || currentChar == ':') {
					buffer[index++] = currentChar;
					
					if(currentChar == ':') {
						localNameOffset = index;
					}
					continue;
					
				} else if (currentChar == '>') {
					// currentTag becomes the closing tag's number before processEndTag, which
					// switches on it.
					currentTag = getTag();
					processEndTag();
	
					index = 0;
					
					state = STATE_CONTENTS;
					
					continue;
				} else if (isWhiteSpace(currentChar)) {
					currentTag = getTag();
					
					state = STATE_TAG_ENDING_SPACE;
					
					continue;
				}
	
				throw new SAXException("Illegal tag name.");
			}
			case STATE_TAG_ENDING_SPACE: // 12
			{
				if (currentChar == '>') {
					// getTag runs again on the unchanged buffer and so yields the same tag number.
					currentTag = getTag();
	
					processEndTag();
					
					index = 0;
					
					state = STATE_CONTENTS;
					
					continue;
				} else if (isWhiteSpace(currentChar)) {
					continue;
				}
	
				throw new SAXException("Illegal tag name.");
			}
	
			case STATE_ESCAPING: // 13
			{
				
				checkBufferSize();
	
				switch (currentChar) {
				case 'l': {
					// '&lt;' writes '<' and skips the two looked-ahead characters; when they do
					// not match, '&' and the letter are written as plain text and scanning resumes
					// after them.
					if (readBuffer[bufferIndex] == 't' && readBuffer[bufferIndex + 1] == ';') {
						buffer[index++] = '<';
						bufferIndex += 2;
						
						state = STATE_CONTENTS;
						continue;
					} else {
						buffer[index++] = '&';
						buffer[index++] = currentChar;
						
						state = STATE_CONTENTS;
						continue;
					}
				}
				case 'g': {
					if (readBuffer[bufferIndex] == 't' && readBuffer[bufferIndex + 1] == ';') {
						buffer[index++] = '>';
						bufferIndex += 2;
						
						state = STATE_CONTENTS;
						continue;
					} else {
						buffer[index++] = '&';
						buffer[index++] = currentChar;
						
						state = STATE_CONTENTS;
						continue;
					}
				}
				case 'q': {
					// '&quot;' needs the four characters 'uot;' after the 'q'.
					if (readBuffer[bufferIndex] == 'u' && readBuffer[bufferIndex + 1] == 'o'
							&& readBuffer[bufferIndex + 2] == 't' && readBuffer[bufferIndex + 3] == ';') {
						buffer[index++] = '"';
						bufferIndex += 4;
						
						state = STATE_CONTENTS;
						
						continue;
					} else {
						buffer[index++] = '&';
						buffer[index++] = currentChar;
						
						state = STATE_CONTENTS;
						
						continue;
					}
				}
				case 'a': {
					// After 'a', the next character chooses between '&amp;' and '&apos;'.
					if (readBuffer[bufferIndex] == 'm') {
						if (readBuffer[bufferIndex + 1] == 'p' && readBuffer[bufferIndex + 2] == ';') {
							buffer[index++] = '&';
							bufferIndex += 3;
							
							state = STATE_CONTENTS;
							
							continue;
						} else {
							buffer[index++] = '&';
							buffer[index++] = currentChar;
							
							state = STATE_CONTENTS;
							
							continue;
						}
					} else if (readBuffer[bufferIndex] == 'p') {
						if (readBuffer[bufferIndex + 1] == 'o' && readBuffer[bufferIndex + 2] == 's'
								&& readBuffer[bufferIndex + 3] == ';') {
							buffer[index++] = '\'';
							bufferIndex += 4;
							
							state = STATE_CONTENTS;
							
							continue;
						} else {
							buffer[index++] = '&';
							buffer[index++] = currentChar;
							
							state = STATE_CONTENTS;
						}
					}
	
					continue;
				}
				case '#': {
					// Numeric reference: the position after '#' is saved so a failed parse can
					// rewind and reread the digits as plain text.
					int retreatBufferIndex = bufferIndex;

					int radix = 10;
					if (readBuffer[bufferIndex] == 'x') {
						radix = 16;
						bufferIndex++;
					}

					int count = 0;
					int value = 0;
					// Reads at most seven characters before ';'. Example: '&#x41;' sets radix 16,
					// then 4 and 1 give 65, the ';' is met after two digits, and char 65 is
					// written with the ';' skipped.
					while (readBuffer[bufferIndex] != ';' && bufferIndex < end && count <= 6){
						if (isDigit(readBuffer[bufferIndex])) {
							value = value * radix + (readBuffer[bufferIndex] - '0');
						} else if(isLetter(readBuffer[bufferIndex])) {
							if(readBuffer[bufferIndex] >= 'A' && readBuffer[bufferIndex] <= 'F') { //A - F
								value = value * radix + (readBuffer[bufferIndex] - 'A' + 10);
							} else { //a - f
								value = value * radix + (readBuffer[bufferIndex] - 'a' + 10);
							}
						}
						
						bufferIndex++;
						count++;
					}
					
					// Too many characters or reaching end writes '&#' and rewinds, so what follows
					// is copied as ordinary content.
					if(count > 6 || bufferIndex >= end) {
						buffer[index++] = '&';
						buffer[index++] = currentChar;
						
						bufferIndex = retreatBufferIndex;
					} else {
						buffer[index++] = (char) value;
						bufferIndex++;
					}

					state = STATE_CONTENTS;
					continue;

				}
				}
	
				continue;
			}
			case STATE_DECLARATION: // 14 ?>
			{
				// A declaration such as '<?xml ...?>' is skipped up to '?>' without parsing its
				// contents.
				if (currentChar == '?') {
					if (readBuffer[bufferIndex] == '>') {
						
						bufferIndex++;
						
						state = STATE_CONTENTS;
					}
				}
	
				continue;
			}
			case STATE_COMMENT: // 15 -- -->
			{
				// Inside a comment every '-' must begin '-->'; otherwise SAXException is thrown.
				if (currentChar == '-') {
					if (readBuffer[bufferIndex] == '-' && readBuffer[bufferIndex + 1] == '>') {
	
						index = 0;
						bufferIndex += 2;
						state = STATE_CONTENTS;
					} else {
						throw new SAXException("Illegal comment.");
					}
				}
	
				continue;
			}
			
			case STATE_ATTR_VALUE_ENDING_SPACE: // 16
			{
				// After a quoted value and whitespace, another attribute, a '/' or a '>' may
				// follow.
				if (isLetter(currentChar)) {
					buffer[0] = currentChar;
					index = 1;
					
					state = STATE_ATTR_NAME;
					
					continue;
				} else if (currentChar == '/') {
					state = STATE_TAG_EMPTY_ELEMENT_ENDING;
					continue;
				} else if (currentChar == '>') {
					processStartTag();
	
					index = 0;
					state = STATE_CONTENTS;
				}
	
				continue;
			}
				
			default: {
				throw new SAXException("Illegal state.");
			}
			}
		}
	}

    /**
     * 버퍼의 태그명(local name)에 해당하는 태그 번호를 돌려준다.
     * 
     * @return 태그 번호, 모르는 태그면 -1
     */
    protected int getTag() {
        
    	// The local name's length picks the candidate names and match compares the characters.
    	// Example: 'rPr' has length 3 and, after failing 'sst', matches CHAR_ARRAY_TAG_RPR.
    	switch (index - localNameOffset) {
        case 1:
            if (match(buffer, CHAR_ARRAY_TAG_T, index, localNameOffset)) {

                return TAG_T;
            } else if (match(buffer, CHAR_ARRAY_TAG_R, index, localNameOffset)) {

                return TAG_R;
            } else if (match(buffer, CHAR_ARRAY_TAG_B, index, localNameOffset)) {

                return TAG_B;
            } else if (match(buffer, CHAR_ARRAY_TAG_I, index, localNameOffset)) {
            	
                return TAG_I;
            } else if (match(buffer, CHAR_ARRAY_TAG_U, index, localNameOffset)) {
            	
                return TAG_U;
            }
            break;
            
        case 2:
            if (match(buffer, CHAR_ARRAY_TAG_SI, index, localNameOffset)) {

                return TAG_SI;
            } else if (match(buffer, CHAR_ARRAY_TAG_SZ, index, localNameOffset)) {

                return TAG_SZ;
            }
            break;
            
        case 3:
            if (match(buffer, CHAR_ARRAY_TAG_SST, index, localNameOffset)) {

                return TAG_SST;
            } else if (match(buffer, CHAR_ARRAY_TAG_RPR, index, localNameOffset)) {

                return TAG_RPR;
            } else if (match(buffer, CHAR_ARRAY_TAG_RPH, index, localNameOffset)) {

                return TAG_RPH;
            }
            break;
            
        case 5:
            if (match(buffer, CHAR_ARRAY_TAG_COLOR, index, localNameOffset)) {

                return TAG_COLOR;
            } else if (match(buffer, CHAR_ARRAY_TAG_RFONT, index, localNameOffset)) {

                return TAG_RFONT;
            }
            break;
            
        case 6:
            if (match(buffer, CHAR_ARRAY_TAG_SCHEME, index, localNameOffset)) {

                return TAG_SCHEME;
            } else if (match(buffer, CHAR_ARRAY_TAG_FAMILY, index, localNameOffset)) {

                return TAG_FAMILY;
            } else if (match(buffer, CHAR_ARRAY_TAG_STRIKE, index, localNameOffset)) {

                return TAG_STRIKE;
            }
            break;
            
        case 7:
            if (match(buffer, CHAR_ARRAY_TAG_CHARSET, index, localNameOffset)) {

                return TAG_CHARSET;
            }
            break;
            
        case 9:
            if (match(buffer, CHAR_ARRAY_TAG_VERTALIGN, index, localNameOffset)) {

                return TAG_VERTALIGN;
            }
            break;
            
        case 10:
            if (match(buffer, CHAR_ARRAY_TAG_PHONETICPR, index, localNameOffset)) {

                return TAG_PHONETICPR;
            }
            break;
        }
    	return -1;
    }

	/**
	 * 문자열을 비교한다.(ex. equlas xml test "<worksheet>")
	 * 
	 * @param chars 비교피연산자
	 * @param name 비교피연산자
	 * @param currentPos 비교 끝 위치
	 * @param index 비교 시작 위치
	 * @return
	 */
	protected boolean match(final char[] chars, final char[] name, int currentPos, int index) {
	    // Compares chars from index up to currentPos with name from position 0; it relies on the
	    // range length equalling name's length, which getTag's switch ensures.
	    boolean result = false; // should be pessimistic.
	    int i = 0;
	    while (index < currentPos) {
	        if (chars[index] != name[i])
	            return result; // match length and content.
	        index++;
	        i++;
	    }
	
	    result = true; // all chars matched, so return true;
	    return result;
	}

    private boolean isDigit(int ch) {
        return ('0' <= ch && ch <= '9');
    }

    private boolean isLetter(int ch) {
        return (('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z'));
    }

    /**
     * Only space and tab count as whitespace, so a line break inside a tag is not accepted by the
     * tag and attribute states.
     */
    private boolean isWhiteSpace(int ch) {
        return (ch == ' ' || ch == '\t');
    }

    /** 태그가 시작한다 */
    protected void processStartTag() {
        
    	// Acts on the tag number from getTag and the attributes in attrs; font tags edit
    	// m_CellFont, which is set only between r start and end tags.
    	switch (currentTag) {
        case TAG_SST: {// sst
        	String uniqueCount = (String)attrs.get("uniqueCount");
        	if(uniqueCount != null) {
        		// A non-numeric uniqueCount makes Integer.parseInt throw NumberFormatException out
        		// of the parse; a count below 0 or above readBuffer.length leaves eager mode in
        		// place.
        		int count = Integer.parseInt(uniqueCount);
        		if (count >= 0 && readBuffer != null && count <= readBuffer.length) {
        			isUniqueCountExsit = true;
        			book.sharedStrings.resize(count);
        			indexTable = new int[count][2];
        			// the strings are parsed when first read: the list asks this importer for them
        			book.sharedStrings.parser = this;
        		}
            }
        	// Cleared whether or not uniqueCount was usable, so the first pass in parseSST always
        	// ends at this tag.
        	loop = false;
            break;
        }
        case TAG_SI://si
            // A new si starts with empty text and room for 10 runs.
            m_strTextIndex = 0;
            m_ayRuns = new StyleRun[10];
            strunCount = 0;
            break;
            
        case TAG_T:// t
            characterBufferIndex = 0;
            break;
            
        case TAG_R: // r
            //cell font
            m_CellFont = (FontFormat) book.numberFormats.get(0).clone();
            break;
            
        case TAG_SZ: {// sz
            String text = (String) attrs.get("val");
            float fSize = Float.parseFloat(text);
            m_CellFont.setFontSize(fSize);
            break;
        }
        
        case TAG_COLOR: { // color
            String theme = (String) attrs.get("theme");
            String tint = (String) attrs.get("tint");
            String rgb = (String) attrs.get("rgb");
            String auto = (String) attrs.get("auto");
            String index = (String) attrs.get("index");
            byte m_colorIndex = XlsxReadUtil.getColorIndex(theme, tint, rgb, auto, index, book);

            // A result of -1 leaves the run's color index unchanged.
            if (m_colorIndex != -1) {
                m_CellFont.colorIndex = m_colorIndex;
            }
            break;
        }
        case TAG_RFONT: // rFont
        {
            m_CellFont.setFontName((String) attrs.get("val"));
            break;
        }
        case TAG_RPH: //rph
        {
        	// Sets the flag that makes handleString skip t text until the rPh end tag, and reports
        	// the item through fillUnsupportedList.
        	isFontFormat = true;
        	fillUnsupportedList(ContextCode.ITEM_3022);
        	break;
        }
        case TAG_B:
        {
            m_CellFont.setBold(true);
            break;
        }
        case TAG_I: {
            m_CellFont.setItalic(true);
            break;
        }
        
        case TAG_STRIKE: {
        	m_CellFont.setStrikethrough(true);
        	break;
        }
        
        case TAG_VERTALIGN: {
        	String val = (String)attrs.get("val");
        	if(val != null) {
                if(val.equals("subscript")){
                	m_CellFont.setSubscript(true);
                } else if(val.equals("superscript")){
                	m_CellFont.setShadow(true);
                } 
                
        	}
            break;
        }
        
        case TAG_U: {
            // Sets underline to 1 whatever val the u tag carries.
            m_CellFont.setUnderline((byte)0x01);
            break;
        }
        
        case TAG_FAMILY: {
        	String val = (String)attrs.get("val");
        	if(val != null) {
        		// val is parsed as a byte; a non-numeric or out-of-range value throws
        		// NumberFormatException.
        		m_CellFont.family = Byte.parseByte(val);
        	}
        	break;
        }
        
        // rPr, charset, scheme, phoneticPr and unknown names need no work here.
        default: {
            break;
        }
    	}
    }

    /**
     * t 태그의 텍스트를 문자열에 붙이고 해당 run 을 추가한다.
     */
    protected void handleString() {
        // Nothing is appended while inside rPh.
        if(!isFontFormat) {
            FontFormatList fontList = book.numberFormats;
            
            // The run array grows by 10 slots whenever it is full.
            if (m_ayRuns.length <= strunCount) {
                final StyleRun[] ayRunT = new StyleRun[m_ayRuns.length + 10];
                System.arraycopy(m_ayRuns, 0, ayRunT, 0, m_ayRuns.length);
                m_ayRuns = ayRunT;
            }
            
            // Text outside an r element has no run font and is recorded with font index 0.
            if (m_CellFont == null) {
            	if (m_strText.length <= (m_strTextIndex + characterBufferIndex)) {
					final char[] cf = m_strText;
					// Capacity is rounded up to a multiple of BUFFER_INCREASE_SIZE. Example: 500
					// chars held plus 30 new needs 530, so the array becomes 1024 long.
					m_strText = new char[(int) (Math.ceil((characterBufferIndex + m_strTextIndex) / ((double) BUFFER_INCREASE_SIZE)) * BUFFER_INCREASE_SIZE)];
					if (m_strTextIndex > 0) {
						System.arraycopy(cf, 0, m_strText, 0, m_strTextIndex);
					}
				}
            	System.arraycopy(characterBuffer, 0, m_strText, m_strTextIndex,
                        characterBufferIndex);
            	m_strTextIndex += characterBufferIndex;
                
                m_ayRuns[strunCount] = new StyleRun((short) m_strTextIndex, (short) 0);
                ++strunCount;
            } else {
                // cell font check
                int idx = fontList.indexOf(m_CellFont);
                
                // A font not yet in fontList is added as a clone of m_CellFont, and the index
                // addUnique returns is used for the run.
                if (idx == -1) {
                    idx = fontList.addUnique((FontFormat) m_CellFont.clone());
                }
                
                if (m_strText.length <= (m_strTextIndex + characterBufferIndex)) {
                    final char[] cf = m_strText;
                    m_strText = new char[(int) (Math.ceil((characterBufferIndex + m_strTextIndex) / ((double) BUFFER_INCREASE_SIZE)) * BUFFER_INCREASE_SIZE)];
                    if (m_strTextIndex > 0) {
                        System.arraycopy(cf, 0, m_strText, 0, m_strTextIndex);
                    }
                }
                
                // The run records where this t text begins in m_strText and its font's list index,
                // both kept as short.
                short startPosition  = (short)m_strTextIndex;
                System.arraycopy(characterBuffer, 0, m_strText, m_strTextIndex, characterBufferIndex);
                m_strTextIndex += characterBufferIndex;
                m_ayRuns[strunCount] = new StyleRun(startPosition , (short)idx);
                ++strunCount;
                
            }
        }
    }
    

	/** 태그가 끝난다 */
    protected void processEndTag() {
        switch (currentTag) {
        case TAG_SI:  //si
            // 텍스트가 없으면 빈 문자열을 등록한다
            if (m_strTextIndex == 0) {
                m_ayRuns = null;
                TextWithRuns textRun = new TextWithRuns("", m_ayRuns);
                
                // With uniqueCount the string goes to slot strIndex set by parsePartly; otherwise
                // it is appended in document order.
                if (isUniqueCountExsit) {
                	 book.sharedStrings.set(strIndex, textRun);
                } else {
                	 book.sharedStrings.add(textRun);
                }
            } else {
            	 // Trims runs to the filled count; with fewer than two runs the list is dropped,
            	 // so single-font text is stored as plain text.
            	 changeayRunsSpace(strunCount);
	        	 if(strunCount < 2) {
	        	     m_ayRuns = null;
	        	 }
	            
	             TextWithRuns textRun = new TextWithRuns(new String(m_strText, 0, m_strTextIndex), m_ayRuns);
	             if (isUniqueCountExsit) {
	            	 book.sharedStrings.set(strIndex, textRun);
	             } else {
	            	 book.sharedStrings.add(textRun);
	             }
	             
	             
	             m_strTextIndex = 0;
	             m_ayRuns = null;
            }
            break;
        // processCharacter already moved the text into characterBuffer at '</'; handleString
        // appends it and the t buffer is emptied for the next t.
        case TAG_T:  // t
        	handleString();
            characterBufferIndex = 0;
            break;  
        case TAG_R: // r
            // Clearing the run font sends later t text outside an r to handleString's index-0
            // branch.
            m_CellFont = null;
            break;
        
        case TAG_RPH: {
        	isFontFormat = false;
            break;
        }
        default:
            break;
        }
    }
    
    
    /**
     * True once an sst tag with a usable uniqueCount was read, meaning strings are filled slot by
     * slot through parsePartly.
     */
    public boolean isUniqueCount() {
    	return isUniqueCountExsit;
    }
    
   /**
    * Copies the first dataCount runs into an array of exactly that size; dataCount must not exceed
    * m_ayRuns.length.
    */
   private void changeayRunsSpace(int dataCount) {
    		
    	final StyleRun[] ayRunT = new StyleRun[dataCount];
    	System.arraycopy(m_ayRuns, 0, ayRunT, 0, dataCount);
    	m_ayRuns = ayRunT;
    }

    /**
     * 태그내 컨텐츠를 처리한다.(ex. <row r="1">contents</row>)
     */
    protected void processCharacter() {
        // Called at the start of every end tag with index content characters in buffer; they are
        // appended only while currentTag is TAG_T, with characterBuffer grown to a multiple of
        // BUFFER_INCREASE_SIZE.
        switch (currentTag) {
        case TAG_T: {
            if (characterBuffer.length <= (characterBufferIndex + index)) {
                final char[] cf = characterBuffer;
                characterBuffer = new char[(int) (Math.ceil((characterBufferIndex + index) / ((double) BUFFER_INCREASE_SIZE)) * BUFFER_INCREASE_SIZE)];
                if (characterBufferIndex > 0) {
                    System.arraycopy(cf, 0, characterBuffer, 0, characterBufferIndex);
                }
            }
            
            System.arraycopy(buffer, 0, characterBuffer, characterBufferIndex, index);
            characterBufferIndex += index;
            break;
        }
        default:
            break;
        }
    }
    
    /**
     * 버퍼사이즈를 확인한다.
     */
    private void checkBufferSize() {
        // Grows buffer by BUFFER_INCREASE_SIZE characters once the write position reaches its
        // length, keeping the contents.
        if (index >= buffer.length) {
            char[] temp = buffer;
            int oldLength = buffer.length;
            buffer = new char[oldLength + BUFFER_INCREASE_SIZE];

            System.arraycopy(temp, 0, buffer, 0, oldLength);
        }
    }

    /**
     * True only in lazy mode after parseSST, while the decoded text and the per-si ranges are both
     * kept for parsePartly.
     */
    @Override
    public boolean hasData() {
        return readBuffer != null && indexTable != null;
    }
}
