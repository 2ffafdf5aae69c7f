package com.tf.ole2;

import com.tf.org.apache.poi.hpsf.HPSFRuntimeException;
import com.tf.org.apache.poi.hpsf.MarkUnsupportedException;
import com.tf.org.apache.poi.hpsf.NoPropertySetStreamException;
import com.tf.org.apache.poi.hpsf.WritingNotSupportedException;
import com.tf.org.apache.poi.hpsf.d;
import com.tf.org.apache.poi.hpsf.e;
import com.tf.org.apache.poi.hpsf.g;
import com.tf.org.apache.poi.hpsf.h;
import com.tf.org.apache.poi.hpsf.i;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.PropertySet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class PoiPropertySet extends PropertySet {
    
    private g propertySet;
    
    public PoiPropertySet() {
        // An empty writable set.
        this(new d());
    }
    
    public PoiPropertySet(InputStream in) throws MarkUnsupportedException, NoPropertySetStreamException, IOException {
        this(h.a(in));
    }
    
    public PoiPropertySet(g propertySet) {
        // Rejects null at once so later calls can use propertySet without checks.
        if (propertySet == null)
            throw new NullPointerException();
        
        this.propertySet = propertySet;
    }

    @Override
    public Object getProperty(int id) {
        i section = propertySet.j();
        
        // Returns null when the set has no first section.
        return (section == null) ? null : section.b(id);
    }
    
    /**
     * Swaps in a writable copy on the first change; later reads and writes then go to that copy,
     * and read-only sets that are never changed are never copied.
     */
    private void ensureWritable() {
        if (!(propertySet instanceof d))
            propertySet = new d(propertySet);
    }

    @Override
    public void setProperty(int id, Object value) {
        ensureWritable();
        
        e writableSection = (e)propertySet.j();
        
        // A value matching none of the listed types, null included, ends in the final throw; a
        // null value throws NullPointerException when its class name is built.
        if (value instanceof String) {
            writableSection.a(id, 31L, (String)value);
            writableSection.a = true;
        } else if (value instanceof Long) { 	
            writableSection.a(id, 20L, new Long(((Long)value).longValue()));
            writableSection.a = true;
        } else if (value instanceof Integer) { 	
            // Integer and Short go through the int overload with no type code and do not set the a
            // flag, unlike String, Long and Boolean.
            writableSection.a(id, ((Integer)value).intValue());
        } else if (value instanceof Short) { 	
            writableSection.a(id, ((Short)value).intValue());
        } else if (value instanceof Boolean) {
            writableSection.a(id, 11L, Boolean.valueOf(((Boolean) value).booleanValue()));
            writableSection.a = true;
        } else if (value instanceof Date) {
            // Date uses type 64 and also leaves the a flag unset.
            writableSection.a(id, 64L, value);
        } else 
            throw new HPSFRuntimeException("HPSF does not support properties of type " +
                    value.getClass().getName() + ".");
    }

    @Override
    public void removeProperty(int id) {
        ensureWritable();
        
        e writableSection =(e)propertySet.j();
        writableSection.a(id);
    }

    @Override
    public RoBinary createRoBinary() {
        ensureWritable();
        
        RoBinary binary = null;
        
        ByteArrayOutputStream baout = null;
        try {
            baout = new ByteArrayOutputStream();
            ((d)propertySet).a(baout);
            // The bytes are taken only once the writable set has finished writing.
            binary = RoBinary.wrap(baout.toByteArray());
        } catch (WritingNotSupportedException e) {
            IOException ie = new IOException("not supported to write");
            ie.initCause(e);
            // Wrapped so the caller still gets an IOException, thrown unchecked.
            throw sneakyThrow(ie);
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            if (baout != null) {
                IoUtil.closeQuietly(baout);
            }
        }
        
        return binary;
    }

    @Override
    public void setOSVersion(int osVersion) {
        ensureWritable();
        
        ((d)propertySet).a(osVersion);
    }

    @Override
    public int getOSVersion() {
        // Reads from the current set and needs no writable copy.
        return propertySet.d();
    }

    @Override
    public boolean isSummaryInformation() {
        return propertySet.h();
    }

    @Override
    public boolean isDocumentSummaryInformation() {
        return propertySet.i();
    }
    
    public static PoiPropertySet createDocumentSummaryInformation() {
        return new PoiPropertySet(h.b());
    }
    
    public static PoiPropertySet createSummaryInformation() {
        return new PoiPropertySet(h.a());
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
