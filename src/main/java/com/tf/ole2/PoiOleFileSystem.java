package com.tf.ole2;

import com.tf.org.apache.poi.poifs.filesystem.n;
import com.tf.org.apache.poi.poifs.storage.d;
import com.tf.org.apache.poi.poifs.storage.g;
import com.tf.org.apache.poi.poifs.storage.j;
import com.tf.org.apache.poi.poifs.storage.o;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.WritableOleFileSystem;
import com.seltatec.ole.WritableStorageEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PoiOleFileSystem implements WritableOleFileSystem {
    
    private n fileSystem = null;
    
    private PoiStorageEntry rootEntry = null;
    
    public PoiOleFileSystem() {
        fileSystem = new n();
    }
    
    /**
     * Reads the whole stream into an in-memory file system; an IOException is rethrown unchecked
     * even though the constructor declares none.
     */
    public PoiOleFileSystem(RoBinary bin) {
        try {
            InputStream in = bin.openStream();
            fileSystem = new n(in);
            // Not reached if n throws, so the stream stays open on a failed read.
            in.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }
    
    @Override
    public StorageEntry getRoot() {
        // Built lazily and cached, so every later call returns the same wrapper and its cached
        // child entries.
        if (rootEntry == null)
            rootEntry = new PoiStorageEntry(fileSystem.a(), null);
            
        return rootEntry;
    }
    
    @Override
    public void writeTo(OutputStream out) throws IOException {
        n fs = fileSystem;

        // Runs before any size is read, so the directory's block count reflects entries added
        // since loading.
        fs.a.c();
        final o bigBlockSizeDetails = new o(
                fs.b, fs.a.b());
        final d neededBlocks =
                new d();

        final List<com.tf.org.apache.poi.poifs.filesystem.a> algorithm =
                new ArrayList<com.tf.org.apache.poi.poifs.filesystem.a>();

        // Allocation order fixes block positions: documents first, then directory, then the
        // small-block parts.
        algorithm.addAll(fs.b);

        algorithm.add(fs.a);   // allocate directory block(s)

        // as the last thing we do, we will reserve space for mini-sat block
        algorithm.add(bigBlockSizeDetails);
        algorithm.add(bigBlockSizeDetails.a);

        // reserve the blocks each part needs
        for (Iterator<com.tf.org.apache.poi.poifs.filesystem.a> iter = algorithm.iterator(); iter.hasNext(); ) {
            final com.tf.org.apache.poi.poifs.filesystem.a
                    allocatable = iter.next();
            final int          size = allocatable.a();

            // Parts needing zero blocks are never given a start block.
            if (size != 0) {
                allocatable.a(neededBlocks.b(size));
            }
        }
        // Total block count after allocation sizes the SAT built next.
        final int header_size = neededBlocks.b();
        final j dataHeader =
                new j();

        // now create the SAT
        final com.tf.org.apache.poi.poifs.storage.a [] sat_blocks =
                dataHeader.a(neededBlocks.a_2.length, header_size);
        final int directory_size =
                fs.a.a;

        dataHeader.a_2.a(directory_size, dataHeader.d);
        final int small_sat_block = bigBlockSizeDetails.a.b;

        dataHeader.b.a(small_sat_block, dataHeader.d);
        final int mini_sat_block = bigBlockSizeDetails.b;

        // Rounded up by sixteen, e.g. 17 gives 2 and 16 gives 1.
        dataHeader.c.a((mini_sat_block + 15) / 16, dataHeader.d);

        // create a list for all the blocks we want to write
        final List<g> writeableBlocks =
                new ArrayList<g>();

        // The header goes first; the rest follow in the same order as allocation so the offsets
        // written match the offsets reserved.
        writeableBlocks.add(dataHeader);         // add header
        writeableBlocks.addAll(fs.b);
        writeableBlocks.add(fs.a);             // add directory
        writeableBlocks.add(bigBlockSizeDetails);
        writeableBlocks.add(bigBlockSizeDetails.a);         // add small blocks
        writeableBlocks.add(neededBlocks);       // add data
        for (int j = 0; j < sat_blocks.length; j++) {
            writeableBlocks.add(sat_blocks[ j ]);       // add SATs
        }

        // let each have a chance to write its own data
        for (Iterator<g> iter = writeableBlocks.iterator(); iter.hasNext(); ) 
        {
            final g writeableBlock =
                    iter.next();
            
            // Each block writes itself straight to out; nothing is buffered here and out is left
            // open.
            writeableBlock.a(out);
        }
    }

    @Override
    public void addPropertySet(String name, PropertySet propertySet) {
        // Cast assumes getRoot returns a writable entry, which holds because getRoot always builds
        // a PoiStorageEntry.
        WritableStorageEntry rootEntry = (WritableStorageEntry)getRoot();
        
        RoBinary binary = propertySet.createRoBinary();
        rootEntry.addStreamEntry(name, binary);
        // The stream is added before this close.
        binary.close();
    }

    @Override
    public void dispose() {
        // Any later call on this object fails with NullPointerException.
        fileSystem = null;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
