package com.tf.common.util;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.io.XFile;
import com.tf.io.XFileUtil;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Provides a serial of methods helping to identify document format.
 *
 */
public final class FileFormatDetector {
    
    /**
     * OLE Compound file signature
     */
    private static final byte[] compoundSignature = new byte[] {
        (byte) 0xd0, (byte) 0xcf, (byte) 0x11, (byte) 0xe0,
        (byte) 0xa1, (byte) 0xb1, (byte) 0x1a, (byte) 0xe1
    };
    
    /**
     * Return whether the given input stream matches the OLE Compound format signature.
     * 
     * @param in	the input stream to be analyzed
     * @return		if the given stream is a compound document then <code>true</code>
     * 				otherwise <code>false</code>
     * @throws IOException
     */
    public static boolean isCompoundStream(InputStream in) throws IOException {
        if (in == null) {
           throw new IllegalArgumentException("No Compound stream to read...");
        }

        if (!in.markSupported()) {
            throw new IllegalArgumentException("InputStream must markSupported...");
        }
        
        in.mark(8);
        
        byte[] buffer = new byte[8];
        
        int read = in.read(buffer);
        in.reset();
                
        boolean result = false;
        if (read < compoundSignature.length) {
            result = false;
        } else {
        	result = Arrays.equals(compoundSignature, buffer);
        }
        return result;
    }


    /**
     * the first 19 characters of  xml header "<?xml version="1.0"" 
     */
    private static final byte[] xmlHeader = new byte[] {
    		(byte)'<', (byte)'?', (byte)'x', (byte)'m', (byte)'l', 
    		(byte)' ', (byte)'v', (byte)'e', (byte)'r', (byte)'s', 
    		(byte)'i', (byte)'o', (byte)'n', (byte)'=', (byte)'"',
    		(byte)'1', (byte)'.', (byte)'0', (byte)'"'
    };
    
    /**
     * check wheather this document is xml or not. 
     */
    public static boolean isXmlDocument(RoBinary binary, String path){    
    	boolean isXml = true;
    	if(!path.endsWith(".xml".toLowerCase())){
	    	try {
	    		boolean matched = true;
		    	byte[] b = new byte[4096];
		    	InputStream stream = binary.openStream();
				int read = stream.read(b);
				stream.close();
				
				if(read < xmlHeader.length){
					isXml = false;
				}else{
					// for speed up, check the first line only, or the XML declaration of a single-line document.
					int lineEnd = -1;
					for(int i=0;i<read;i++){
						if((b[i] == '\r') || (b[i] == '\n')){
							lineEnd = i;
							break;
						}else if(lineEnd < 0 && i > 0 && b[i] == '>' && b[i-1] == '?'){
							lineEnd = i + 1;
						}
					}
					read = lineEnd;
					
					if(read > 0){
						// append anchor tag to end of byte array b
						int anchorLength = anchorTagBytes.length;
						byte[] bTemp = new byte[read + anchorLength];
						
						System.arraycopy(b, 0, bTemp, 0, read);
						System.arraycopy(anchorTagBytes, 0, bTemp, read, anchorLength);
						
						SAXParserFactory factory = SAXParserFactory.newInstance();
						try {
							factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
							factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
						} catch (SAXException | ParserConfigurationException e) {
							// the parser does not support these features
						}
						SAXParser saxParser = factory.newSAXParser();
						
						ByteArrayInputStream bais = new ByteArrayInputStream(bTemp);
						saxParser.parse(bais, new DefaultHandler());
						isXml = matched;
						
					}else{
						isXml = false;
					}
				}
	    			
			} catch (IOException e) {		
				isXml = false;
			} catch(SAXException e) {
				isXml = false;
			} catch(ParserConfigurationException e) {
				isXml = false;
			}
    	}
    	
    	return isXml;
    }
    
    /**
     * anchor tag used for wellformless test  
     */
    private static final byte[] anchorTagBytes = new byte[] {
    		(byte)'<', (byte)'a', (byte)'>',(byte)'<', (byte)'/', (byte)'a', (byte)'>'
    };
    
    /**
     * checks whether this is a HTML document or not.
     * 
     * @param binary
     * @return true of this is a HTML document.
     */
    public static final boolean isHtmlDocument(RoBinary binary) {
    	byte[] buffer = new byte[4096];
    	int blen = binary.length();
    	int checkingSize = 0;
    	
    	for (int i = 0; i < buffer.length; i++) {
			if (blen > i) {
				checkingSize++;
				buffer[i] = binary.byteAt(i);
			} else {
				break;
			}
		}

		String test = new String(buffer, 0, checkingSize);
    	
    	int index = 0;
    	boolean found = false;
    	int length = test.length();    	
    	
    	StringBuilder builder = new StringBuilder();
    	for (int i = 0; i < length; i++) {
			if (found) {
				char c = test.charAt(i);
				if (c == '<') {
					builder.delete(0, builder.length());
				} else if (c == '>') {
					String token = builder.toString().toLowerCase();
					index = token.indexOf(' ');
					if (index >=0) {
						token = token.substring(0, index);
					}
					
					if (token.equalsIgnoreCase("html") ||
						token.equalsIgnoreCase("body") || 
						token.equalsIgnoreCase("head") || 
						token.equalsIgnoreCase("table") || 
						token.equalsIgnoreCase("p") || 
						token.equalsIgnoreCase("div") || 
						token.equalsIgnoreCase("span")) 
					{
						return true;
					}
					
					builder.delete(0, builder.length());
					found = false;
					
				} else {
					builder.append(c);
				}				
			} else {
				if (test.charAt(i) == '<') {
					builder.delete(0, builder.length());
					found = true;
				}
			}
		}
    	
    	return false;
    }


    /**
     * Return the proper document extension in the given application type.
     * 
     * @param applicationType
     * @return '.cbf'  when 'applicationType is 1'.<br>
     *         '.wbf'  when 'applicationType is 2'.<br>
     *         '.sbf'  when 'applicationType is 3'.<br>
     *         null    otherwise
     */
    public static String getDocumentExtension(int applicationType) {
        String extension = null;
        
        switch(applicationType) {
            case 2:
                extension = ".wbf";
                break;
            case 3:
                extension = ".sbf";
                break;
            case 1:
                extension = ".cbf";
                break;
        }
        
        return extension;
    }
    
    /**
     * Return the proper backup document extension in the given application type.
     * 
     * @param applicationType
     * @return '.cbk'  when 'applicationType is 1'.<br>
     *         '.wbk'  when 'applicationType is 2'.<br>
     *         '.sbk'  when 'applicationType is 3'.<br>
     *         null    when invalid type
     */
    public static String getBackupExtension(int applicationType) {
        String extension = null;
        switch(applicationType) {
            case 2:
                extension = ".wbk";
                break;
            case 3:
                extension = ".sbk";
                break;
            case 1:
                extension = ".cbk";
                break;
        }
        
        return extension;
    }
    
    /**
     * delete the backup file which will be restored.
     * @param document
     */
    
    public static void deleteBackupFile(DocumentContext document) {
    	if (document != null 
    			&& document.isRecovery()) {
    		String filePath = document.getFilePath();
    		if (filePath != null) {
    			XFile tempFile = new XFile(filePath);
    			if (tempFile.exists()) {
    				try {
						String oracle = null;
						XFileUtil.unlock(oracle, filePath);
						if (false == tempFile.delete()) {
							TFLog.debug(TFLog.Category.COMMON, 
									"fail to delete backup file : " + tempFile.getAbsolutePath());
						} else {
							TFLog.debug(TFLog.Category.COMMON, 
									"delete backup file : " + tempFile.getAbsolutePath());							
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
    			}
    		}
    	}
    }
    
    public static boolean isLocalPath(String documentPath) {
        try {
            int endIndex = documentPath.indexOf(':');
            String protocol = documentPath.substring(0, endIndex);
            if (protocol.equals("") || protocol.length() == 1 || protocol.startsWith("file"))
                return true;
            else
                return false;
        } catch (Exception e) {
        }
        return true;
    }
}
