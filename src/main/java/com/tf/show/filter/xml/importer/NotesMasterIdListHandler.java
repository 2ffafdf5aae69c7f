/*
 * Passes notesMasterIdLst to ElementHandler and overrides nothing beyond that.
 */
package com.tf.show.filter.xml.importer;

final class NotesMasterIdListHandler extends ElementHandler {

    NotesMasterIdListHandler(PptxSlideHandler context) {
        super(context, new String[]{"notesMasterIdLst"});
    }
}
