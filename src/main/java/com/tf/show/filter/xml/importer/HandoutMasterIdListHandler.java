/*
 * Passes handoutMasterIdLst to ElementHandler and overrides nothing, so only base ElementHandler
 * behaviour applies.
 */
package com.tf.show.filter.xml.importer;

final class HandoutMasterIdListHandler extends ElementHandler {

    HandoutMasterIdListHandler(PptxSlideHandler context) {
        super(context, new String[]{"handoutMasterIdLst"});
    }
}
