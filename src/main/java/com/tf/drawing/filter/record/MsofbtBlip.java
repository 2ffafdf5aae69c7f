/*
 * Reads a picture record body and keeps the image bytes as _imageData. loadImage reads a 16-byte
 * UID and skips a second UID when the instance's low bit is set. It then reads one flag byte and
 * exposes the rest of the stream as the image. Under agile encryption the UID and image bytes are
 * decrypted. getImageType maps the instance, low bit cleared, to a type code. For 1760 it probes
 * the image bytes.
 */
package com.tf.drawing.filter.record;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.io.Seekable;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.MSByteArrayRoBinary;
import com.seltatec.io.MSPartialRoBinary;
import com.seltatec.io.ProgressListener;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import com.tf.common.filter.crypto.EncryptedDocument;
import com.tf.common.filter.crypto.OleEncryptedDocument;

public class MsofbtBlip extends MAtom
{
    protected byte[] _rgbUid;
    /**
     * Holds the flag byte read after the UIDs. It stays 0xff until loadImage runs, and is -1 if
     * the stream ended there.
     */
    private int _flag;

	public MsofbtBlip(MHeader header, DocumentSession session)
    {
        super(header);
        _rgbUid = new byte[16];
        _imageData = null;
        _flag = 0xff;
        this.session = session;
    }

	public void loadImage(RoBinary strm) {
        InputStream dis = null;
		int inst = getRecInstance();
        try
        {
        	dis = strm.openStream();
            
        	dis.read(_rgbUid);
        	
            EncryptedDocument ecd = OleEncryptedDocument.getInstance();
            if(ecd != null && ecd.isAgile(2))
            {
            	_rgbUid = ecd.decrypt(_rgbUid);
            }

            // a set low bit of the instance means a second 16-byte UID follows
            if ((inst & 0x1) == 0x1) {
            	dis.skip(16);
            }
            // The stream position after this read marks where the image bytes begin.
            _flag = dis.read();
            
            // The stream must implement Seekable. Otherwise the exception is caught and logged,
            // and _imageData keeps its earlier value.
            int off = (int) (((Seekable)dis).getPosition());
            // The image runs from here to the end of the body. For example, a 100-byte body with
            // the low bit clear gives off 17 and 83 image bytes.
            int length = strm.length() - off;
            if(ecd != null && ecd.isAgile(2))
            {
            	byte[] byteImage = ecd.decrypt(strm.copyRange(off, length));
            	_imageData = new MSByteArrayRoBinary(byteImage);
            }
            else {
            	_imageData = new MSPartialRoBinary(strm, off, length);
            }
            ((ProgressListener) _imageData).onProgress(_flag);
            // An all-zero UID (as decrypted) is not used as the key. The MD4 is then computed from
            // the image bytes.
            if(isAllZero(_rgbUid))
            	_imageData.md4 = _imageData.getMd4(true);
            else
            	_imageData.md4 = _rgbUid;
        }
        catch(Exception e)
        {
        	TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        finally
        {
        	if(dis != null)
        	{
        		try {
        			dis.close();
        		} catch(IOException e) {
        		}
        	}
        }
    }
	
	/**
	 * Also returns true for an empty array.
	 */
	protected static boolean isAllZero(byte[] bs) {
		for(byte b : bs) {
			if(b != 0) return false;
		}
		return true;
	}
    
    
    public final int getImageType()
    {
        int i = getRecInstance();
        // Clearing the low bit makes both UID variants map alike. For example, 1131 becomes 1130,
        // which gives 1.
        if ((i & 0x1) == 0x1) {
            i = i-1;
        }
        switch(i) {
            case 534:
            	return 2;

            case 980:
                return 7;

            case 1130:
            	return 1;

            case 1346:
            	return 10;

            case 1760:
                // Returns the detected format unless detection yields 4 or no data is loaded. In
                // both of those cases it returns 4.
                if(_imageData != null)
                {
                	int imageType = ImageFormatDetector.detectFormat(_imageData);
                	if(4 != imageType)  
                		return imageType;
                }
                return 4;

            case 1960:
            	return 6;
        }

        // Any instance not listed yields -1.
        return -1;
    }

    /**
     * Returns the raw image data, or null before loading. Subclasses override this to transform
     * the bytes.
     */
    public RoBinary getImageBinary() {
    	RoBinary ret = _imageData;
        if(ret == null)
        {
            return null;
        }
        return ret;
    }
    
    public final RoBinary getImageData() {
		return _imageData;
	}

	/**
	 * Passed on by subclasses, such as to ImageInflater.
	 */
	protected DocumentSession session;
	protected RoBinary _imageData;
}
