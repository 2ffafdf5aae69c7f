/*
 * Adapts a POI HPSF property set to the project's PropertySet type. An instance is built empty,
 * parsed from a stream, or wrapped around an existing POI set, and the static factories start from
 * fresh summary or document summary sets. Property reads, writes and removals all go to the first
 * section. createRoBinary serializes the whole set into memory. Checked write errors reach callers
 * unchecked through sneakyThrow.
 */
package com.tf.ole2;

import org.apache.poi.hpsf.HPSFRuntimeException;
import org.apache.poi.hpsf.NoPropertySetStreamException;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.Section;
import org.apache.poi.hpsf.WritingNotSupportedException;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.PropertySet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class PoiPropertySet extends PropertySet {
    
    /**
     * Never null once constructed, because the wrapping constructor rejects null.
     */
    private org.apache.poi.hpsf.PropertySet propertySet;
    
    public PoiPropertySet() {
        this(new org.apache.poi.hpsf.PropertySet());
    }
    
    /**
     * Parsing goes through PropertySetFactory, and a stream that is not a property set fails with
     * NoPropertySetStreamException. The stream is not closed here, so the caller still owns it.
     */
    public PoiPropertySet(InputStream in) throws NoPropertySetStreamException, IOException {
        this(PropertySetFactory.create(in));
    }
    
    public PoiPropertySet(org.apache.poi.hpsf.PropertySet propertySet) {
        if (propertySet == null)
            throw new NullPointerException();
        
        this.propertySet = propertySet;
    }

    @Override
    public Object getProperty(int id) {
        Section section = propertySet.getFirstSection();
        
        // A set with no first section yields null for every id.
        return (section == null) ? null : section.getProperty(id);
    }
    

    @Override
    public void setProperty(int id, Object value) {
        
        // Each supported boxed type is stored with its own type code, or through the int overload
        // for Integer and Short. A null value matches no branch and reaches the else, where
        // value.getClass() throws NullPointerException. Any other type throws HPSFRuntimeException
        // naming its class.
        Section writableSection = propertySet.getFirstSection();
        
        if (value instanceof String) {
            writableSection.setProperty(id, 31L, (String)value);
        } else if (value instanceof Long) { 	
            writableSection.setProperty(id, 20L, Long.valueOf(((Long)value).longValue()));
        } else if (value instanceof Integer) { 	
            // Integer and Short go through the int overload with no type code.
            writableSection.setProperty(id, ((Integer)value).intValue());
        } else if (value instanceof Short) { 	
            writableSection.setProperty(id, ((Short)value).intValue());
        } else if (value instanceof Boolean) {
            writableSection.setProperty(id, 11L, Boolean.valueOf(((Boolean) value).booleanValue()));
        } else if (value instanceof Date) {
            // Date uses type 64 (FILETIME).
            writableSection.setProperty(id, 64L, value);
        } else 
            throw new HPSFRuntimeException("HPSF does not support properties of type " +
                    value.getClass().getName() + ".");
    }

    @Override
    public void removeProperty(int id) {
        
        // Writes to the same first section that getProperty reads.
        Section writableSection = propertySet.getFirstSection();
        writableSection.removeProperty(id);
    }

    /**
     * Writes the full set into a byte buffer and wraps the bytes as a RoBinary.
     */
    @Override
    public RoBinary createRoBinary() {
        
        RoBinary binary = null;
        
        ByteArrayOutputStream baout = null;
        try {
            baout = new ByteArrayOutputStream();
            propertySet.write(baout);
            binary = RoBinary.wrap(baout.toByteArray());
        } catch (WritingNotSupportedException e) {
            // WritingNotSupportedException is turned into an IOException that keeps it as the
            // cause. Callers therefore see one exception type, even though the signature declares
            // none.
            IOException ie = new IOException("not supported to write");
            ie.initCause(e);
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
        
        propertySet.setOSVersion(osVersion);
    }

    @Override
    public int getOSVersion() {
        return propertySet.getOSVersion();
    }

    @Override
    public boolean isSummaryInformation() {
        return propertySet.isSummaryInformation();
    }

    @Override
    public boolean isDocumentSummaryInformation() {
        return propertySet.isDocumentSummaryInformation();
    }
    
    /**
     * The new set comes from POI's document summary factory, so its first section is the one that
     * getProperty and setProperty use.
     */
    public static PoiPropertySet createDocumentSummaryInformation() {
        return new PoiPropertySet(PropertySetFactory.newDocumentSummaryInformation());
    }
    
    public static PoiPropertySet createSummaryInformation() {
        return new PoiPropertySet(PropertySetFactory.newSummaryInformation());
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so the compiler does not require the throw
        // to be declared. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
    
}
