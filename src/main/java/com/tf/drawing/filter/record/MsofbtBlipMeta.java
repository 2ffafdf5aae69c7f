/*
 * Reads a metafile picture record. After the UID, or both UIDs when the instance's low bit is set,
 * it decodes a 34-byte header holding sizes, bounds, a point size, and compression and filter
 * bytes. The rest of the body becomes the image data. getImageBinary inflates types 2, 7 and 10
 * through ImageInflater, under a key built from the UID and header fields. It falls back to the
 * raw bytes if anything throws. loadImage must run first so that the data and key fields are set.
 */
package com.tf.drawing.filter.record;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.util.ImageInflater;
import com.tf.drawing.filter.ByteUtil;
import com.tf.drawing.filter.MHeader;
import com.tf.io.Seekable;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.PartialRoBinary;
import com.seltatec.io.RoBinary;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import com.tf.common.filter.crypto.EncryptedDocument;
import com.tf.common.filter.crypto.OleEncryptedDocument;

public class MsofbtBlipMeta extends MsofbtBlip
{
	public MsofbtBlipMeta(MHeader header,DocumentSession session) {
		super(header, session);
    }

    private Rectangle _rcBounds = new Rectangle();
    private Point _ptSize = new Point();
    private int _cb;
    private int _cbSize;
    private int _fCompression;
    /**
     * Starts at 254 and is overwritten by loadImage. It is part of the inflation cache key.
     */
    private int _fFilter = 254;

	
	@Override
	public final void loadImage(RoBinary strm) {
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

            byte[] data = new byte[34];
            // read may return fewer than 34 bytes. The unfilled entries stay zero.
            dis.read(data);

            if(ecd != null && ecd.isAgile(2))
            	data = ecd.decrypt(data);
            
            // Header layout: cb at bytes 0–3, bounds x, y, width and height at 4–19, size at
            // 20–27, cbSize at 28–31, then one compression byte and one filter byte.
            _cb = ByteUtil.packInt(data[0], data[1], data[2], data[3]);
            _rcBounds.x = ByteUtil.packInt(data[4], data[5], data[6], data[7]);
            _rcBounds.y = ByteUtil.packInt(data[8], data[9], data[10], data[11]);
            _rcBounds.width = ByteUtil.packInt(data[12], data[13], data[14], data[15]);
            _rcBounds.height = ByteUtil.packInt(data[16], data[17], data[18], data[19]);
            _ptSize.x = ByteUtil.packInt(data[20], data[21], data[22], data[23]);
            _ptSize.y = ByteUtil.packInt(data[24], data[25], data[26], data[27]);
            _cbSize = ByteUtil.packInt(data[28], data[29], data[30], data[31]);

            // Single bytes are sign-extended, so 0xFE becomes -2. That value then appears as
            // "fffffffe" in the cache key.
            _fCompression = data[32];
            _fFilter = data[33];

            if(ecd != null && ecd.isAgile(2))
            {
            	// When decrypting, the real stream position is used, so a short read does not
            	// shift the image start.
            	int off = (int) (((Seekable)dis).getPosition());
            	byte[] byteImage = ecd.decrypt(strm.copyRange(off, strm.length() - off));
            	_imageData = new ByteArrayRoBinary(byteImage);
            }
            else {
            	// 16 UID bytes plus 34 header bytes, plus 16 more when a second UID was skipped.
            	// The encrypted branch uses the actual stream position instead.
            	int off = ((inst & 0x1) == 0x1) ? 66 : 50;
            	_imageData = new PartialRoBinary(strm, off, strm.length() - off);
            }
            // Same MD4 rule as the base class: an all-zero UID means the MD4 is computed from the
            // data.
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
    
    @Override
    public final RoBinary getImageBinary()
    {
        RoBinary rb = super.getImageBinary();
        if(rb == null)
        	return null;
        try {
        	// Only types 2, 7 and 10 are inflated. Other types, and any Throwable during
        	// inflation, return rb unchanged.
        	switch (getImageType()) {
        	case 2:
        	case 7:
        	case 10: {
                String key = "inflatedBlip/" + getCacheKey();
        		return ImageInflater.inflate(rb, key, session);
        	}
        	}
        } catch(Throwable t) {
        	TFLog.warn(Category.DRAWING, t.getMessage(), t);
        }
        return rb;
    }
    
    /**
     * Concatenates the unpadded hex of each UID byte, then cb, cbSize and filter. For example, UID
     * bytes 0x0a and 0xff give "aff".
     */
    private String getCacheKey() {
    	StringBuffer sb = new StringBuffer();
    	if(_rgbUid != null) {
    		for(int b : _rgbUid)
    			sb.append(Integer.toHexString(b & 0xff));
    	}
        sb.append(Integer.toHexString(_cb)).append(Integer.toHexString(_cbSize)).append(Integer.toHexString(_fFilter));
        
        return sb.toString();
    }
}
