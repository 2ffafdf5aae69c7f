package com.seltatec.ole;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An OLE2 compound file that is built in memory and written out.
 */
public interface WritableOleFileSystem extends IOleFileSystem {

    /** writes the whole compound file */
    void writeTo(OutputStream out) throws IOException;

    /** adds the property set as a stream of the root storage */
    void addPropertySet(String name, PropertySet propertySet);
}
