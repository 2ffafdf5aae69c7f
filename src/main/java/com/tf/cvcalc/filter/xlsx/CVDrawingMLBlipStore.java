/*
 * Maps DrawingML image references to indexes in the workbook's picture table. A pattern index is
 * first turned into a picture by PatternFill, and a relation id is looked up through the importer;
 * either picture is then found with indexOfPicture. The reverse lookups return fixed values.
 */
package com.tf.cvcalc.filter.xlsx;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ImageIndexResolver;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.xcom.filleffect.PatternFill;

/**
 * this class provides external options of image parts
 *  
 *  
 */
public class CVDrawingMLBlipStore implements ImageIndexResolver {

    private XMLPartImporter importer = null;
    private WorkbookDocument book;

    public CVDrawingMLBlipStore() {
    }

    /**
     * Lookups need this constructor, since the no-argument one leaves the importer and book null.
     */
    public CVDrawingMLBlipStore(XMLPartImporter importer, WorkbookDocument book) {
        this.importer = importer;
        this.book = book;
    }

    @Override
    public int getImageIndexFromPatternIndex(int patternIndex) {
        PatternFill patternFill = new PatternFill(patternIndex, null, null);
        TFPicture pic = patternFill.toPicture();
        int id = book.pictureTable.indexOfPicture(pic);
        return id;
    }

    @Override
    public int getImageIndexFromRelationId(String relationId) {
        // Stays 0 when the importer has no picture for the relation id.
        int imageIndex = 0;
        TFPicture picture = importer.getPictureBoard(relationId);
		if (picture != null) {
			imageIndex = book.pictureTable.indexOfPicture(picture);
		}
        return imageIndex;
    }

	public int getPatternIndexFromImageIndex(int imageIndex) {
		return 0;
	}

	public String getRelationIdFromImageIndex(int imageIndex) {
		return null;
	}
}
