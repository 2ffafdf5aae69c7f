package com.tf.show.filter.xml.importer;

/**
 * Registered for notesMasterIdLst with no overrides, so it only uses the base ElementHandler
 * behaviour.
 */
final class NotesMasterIdListHandler extends ElementHandler {

    NotesMasterIdListHandler(PptxSlideHandler handler0) {
        super(handler0, new String[]{"notesMasterIdLst"});
    }
}
