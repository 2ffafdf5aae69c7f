/*
 * Implements the standard password-based security handler. The constructor validates the
 * encryption dictionary and the trailer ID. It reduces the crypt-filter settings to a version,
 * revision, key length and cryptMethod, and marks itself initialized only for the combinations it
 * supports. authenticate then hands those values and the passwords to PdfEncryption together with
 * the key array. The Identity filter yields version and revision -1, which isIdentity reports, and
 * skips initialization without logging.
 */
package com.tf.thinkdroid.pdf.pdf;

final class StandardSecurityHandler extends SecurityHandler
{
    private int version, revision, keyLength;
    private int cryptMethod;
    private int permissions;
    private boolean encryptMetadata;

    /**
     * The constructor caps the key length at 32 bytes; authenticate passes this array to
     * PdfEncryption.authenticate and getKey returns it as is.
     */
    private byte[] key = new byte[32];
    // encryption key
    private boolean authenticated;
    private boolean initialized = false;
    
    // intialization data
    private String fileId = null;
    private String ownerKey = null;
    private String userKey = null;
    private String ownerEncKey = null;
    private String userEncKey = null;

    StandardSecurityHandler(PdfDocument2 doc, Object encryptDictObj)
    {
        super(doc);
        // get the encryption dictionary
        Object o1 = ((PDFDict) encryptDictObj).lookup("/V");
        Object o2 = ((PDFDict) encryptDictObj).lookup("/R");
        Object o3 = ((PDFDict) encryptDictObj).lookup("/Length");
        Object o4 = ((PDFDict) encryptDictObj).lookup("/O");
        Object o5 = ((PDFDict) encryptDictObj).lookup("/U");
        Object o6 = ((PDFDict) encryptDictObj).lookup("/OE");
        Object o7 = ((PDFDict) encryptDictObj).lookup("/UE");        
        Object o8 = ((PDFDict) encryptDictObj).lookup("/P");
        Object idArray = document.trailer.trailer.lookup("/ID");
        
        // V, R and P must be integers and O and U strings; otherwise the error flag is set and the
        // handler stays uninitialized.
        if( o1 instanceof Integer && o2 instanceof Integer && o4 instanceof PDFString && 
            o5 instanceof PDFString && o8 instanceof Integer )
        {
            version = ((Integer) o1).intValue();
            revision = ((Integer) o2).intValue();
            
            // Revisions up to 4 need 32-character O and U; revisions up to 6 may instead have O
            // and U of at least 48 characters with 32-character OE and UE.
            if( (revision <= 4 && (((PDFString)o4).value.length() == 32 && 
                ((PDFString)o5).value.length() == 32 ) ) ||	 
                (revision <= 6 && (((PDFString)o4).value.length() >= 48 && 
                 ((PDFString)o5).value.length() >= 48) && o6 instanceof PDFString && ((PDFString)o6).value.length() == 32 &&
                 o7 instanceof PDFString && ((PDFString)o7).value.length() == 32) )
            {
                cryptMethod = 0;
                // Key length in bytes: 5 for revision 2 or a missing Length, otherwise Length in
                // bits divided by 8, so 128 gives 16.
                keyLength = (revision == 2 || !(o3 instanceof Integer)) ? 
                            5 : ((Integer)o3).intValue() / 8;
                encryptMetadata = true;
                
                if( version == 4 || version == 5)
                {
                    if( revision == 4 || revision == 5 || revision == 6 )
                    {
                    	Object o9 = ((PDFDict)encryptDictObj).lookup("/CF");
                    	Object o10 = ((PDFDict)encryptDictObj).lookup("/StmF");
                    	Object o11 = ((PDFDict)encryptDictObj).lookup("/StrF");
                    	
                    	// StmF and StrF must both be names and the same object, compared by
                    	// reference, as are the name literals below.
                    	if( o9 instanceof PDFDict && o10 instanceof String && ((String)o10).startsWith("/") && 
                    		o11 instanceof String && ((String)o11).startsWith("/") && o10 == o11 )
                    	{
                    		if( o10 == "/Identity" )
                    		{
                    			revision = -1;
                    			version = -1;
                    		}
                    		else
                    		{
                    			Object o12 = ((PDFDict)o9).lookup((String)o10);
                    			if( o12 instanceof PDFDict )
                    			{
                    				o10 = ((PDFDict)o12).lookup("/CFM");
                    				// A V2 filter keeps cryptMethod 0, takes its Length as is, and
                    				// follows the version 2, revision 3 path.
                    				if( o10 == "/V2" )
                    				{
                    					o11 = ((PDFDict)o12).lookup("/Length");
                    					if( o11 instanceof Integer )
                    					{
                    						keyLength = ((Integer)o11).intValue();
                    					}
                    					
                        				version = 2;
                        				revision = 3;
                    				}
                    				else if( o10 == "/AESV2" || o10 == "/AESV3" )
                    				{
                    					// AES with a 16-byte key also follows version 2, revision
                    					// 3 but with cryptMethod 1; any other key length becomes
                    					// version 5, revision 5 or 6, with cryptMethod 2.
                    					if( keyLength == 16 )
                    					{
                    						version = 2;
                    						revision = 3;
                    						cryptMethod = 1;
                    					}
                    					else
                    					{
                    						version = 5;
                    						if( revision != 5 )
                    						{
                    							revision = 6;
                    						}
                    						
                    						cryptMethod = 2;
                    					}
                    				}
                    			}
                    		}
                    	}
                    	
                    	// EncryptMetadata defaults to true and is read only for version 4 or 5
                    	// with revision 4 to 6.
                    	o11 = ((PDFDict)encryptDictObj).lookup("/EncryptMetadata");
                    	if( o11 instanceof Boolean )
                    	{
                    		encryptMetadata = ((Boolean)o11).booleanValue();
                    	}
                    }
                }
                
                permissions = ((Integer)o8).intValue();
                ownerKey = ((PDFString)o4).value;
                userKey = ((PDFString)o5).value;

                // Versions 1 and 2 with revision 2 or 3 take the first /ID entry as fileId, or an
                // empty string when it is absent or not a string.
                if ((version > 0 && version <= 2) && (revision >= 2 && revision <= 3))
                {
                	if( idArray instanceof PDFArray )
                	{
                		Object o = ((PDFArray)idArray).getItem(0);
                		if( o instanceof PDFString )
                		{
                			fileId = ((PDFString)o).value;
                		}
                		else
                			fileId = "";
                	}
                	else
                		fileId = "";
                	
	        		// Keys outside 0..16 bytes become 16, so a filter Length of 128, taken as
	        		// bytes, ends up 16.
	        		if( keyLength > 16 || keyLength < 0 )
	        		{
	        			keyLength = 16;
	        		}
	        		
	        		initialized = true;
                } 
                else if (version == 5 && (revision == 5 || revision == 6))
                {
                	// Version 5 uses no file ID and keeps OE and UE, with the key capped at 32
                	// bytes.
                	fileId = "";
                	
                	ownerEncKey = ((PDFString)o6).value;
                	userEncKey = ((PDFString)o7).value;
                	
	        		if( keyLength > 32 || keyLength < 0 )
	        		{
	        			keyLength = 32;
	        		}
	        		
	        		initialized = true;
                } 
                else  if( version != -1 || revision != -1 )
                {
                    // Identity filters set both values to -1 and so never reach this log.
                    PdfLog.log(-1, "Unsupported version/revision (" + version + "/" + revision + ")"
                            + " of Standard security handler");
                }
            }
            else
            {
                PdfLog.errorOccurred = true;
                PdfLog.log(-1, "Invalid encryption key length");
            }
        }
        else
        {
            PdfLog.errorOccurred = true;
            PdfLog.log(-1, "Weird encryption info");
        }
    }

    @Override
    final Object createCredentials(String userPassword, String ownerPassword)
    {
        return new PasswordPair(userPassword, ownerPassword);
    }

    @Override
    final boolean isIdentity()
    {
        return (version == -1 && revision == -1);
    }
    
    @Override
    final boolean authenticate(Object credentials)
    {
        // Without a supported dictionary no credentials are checked and false comes back.
        if( !initialized )
            return false;

        String owner = null, user = null;
        // Null credentials pass null passwords on.
        if( credentials != null )
        {
        	owner = ((PasswordPair)credentials).ownerPassword;
        	user = ((PasswordPair)credentials).userPassword;
        }
        
        int result = PdfEncryption.authenticate( version, revision, keyLength, ownerKey, userKey, ownerEncKey, userEncKey, 
        										 permissions, fileId, user, owner, key, encryptMetadata );
        
        // Only result 1 marks the handler authenticated, yet any result but 3 returns true.
        authenticated = result == 1;
        
        return result != 3;
    }

    @Override
    final int getPermissions()
    {
        return permissions;
    }

    @Override
    final boolean isAuthenticated()
    {
        return authenticated;
    }

    @Override
    final byte[] getKey()
    {
        return key;
    }

    @Override
    final int getKeyLength()
    {
        return keyLength;
    }

    @Override
    final int getVersion()
    {
        return version;
    }

    @Override
    final int getCryptMethod()
    {
        return cryptMethod;
    }
}
