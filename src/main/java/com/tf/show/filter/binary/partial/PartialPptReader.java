/*
 * Opens the persist directory, stores it on the input session under a fixed attribute name, and
 * registers a PartialPptParser with PartialLoader. It then runs image counting, master and layout
 * setup, and slide shell creation in that order. ShowFilterException is rethrown, while other
 * exceptions are only printed.
 */
package com.tf.show.filter.binary.partial;

import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.PptReader;
import com.tf.show.filter.binary.image.PersistDirectory;
import com.tf.show.util.PartialLoader;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import lombok.SneakyThrows;

public class PartialPptReader extends PptReader {
    public PartialPptReader(DocumentSession session) {
        super(session);
    }

    @Override
    @SneakyThrows
    public final void read(RoBinary binary, ShowDoc doc) {
        PersistDirectory persistDirectory = openDocument(binary);
        input.setAttribute("com.tf.show.persist.directory", persistDirectory);
        PartialPptParser partialPptParser = new PartialPptParser(persistDirectory, doc, input);
        try {
            PartialLoader.setCallback(partialPptParser);
            partialPptParser.setListeners(listeners);
            partialPptParser.countImages();
            partialPptParser.loadMasterLayouts();
            partialPptParser.loadSlides();

        } catch (ShowFilterException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
}
