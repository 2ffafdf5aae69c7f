/*
 * Rewrites the picture references of a freshly loaded slide so they point into the destination
 * document's image store rather than into the source file's blip store. Each top-level shape is
 * handled in one of three ways. Groups are recursed into. Table cells with picture, texture or
 * pattern fills are walked. Any other shape has its own blip, fill and line formats checked. Every
 * positive index is resolved to a BSE record through the persist directory's document, and
 * remapBlipIndex turns it into a destination index. Media shapes also get an audio or video type,
 * and the slide background fill is remapped last.
 */
package com.tf.show.filter.binary.partial;

import com.tf.base.TFLog;
import com.tf.common.filter.crypto.EncryptedDocument;
import com.tf.common.filter.crypto.OleEncryptedDocument;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.PictureTable;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.show.common.image.ImageDataStore;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.filter.binary.image.BinarySlideLoader;
import com.tf.show.filter.binary.image.DocumentRecordConverter;
import com.tf.show.filter.binary.image.PersistDirectory;
import com.tf.show.filter.binary.record.Document;
import com.seltatec.io.IoUtil;
import com.seltatec.io.MSPartialRoBinary;
import com.seltatec.io.RoBinary;

import java.io.Closeable;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Works only through loadSlideBlips. The owner loader supplies the binary stream handed to each
 * RecordReader.
 */
public final class PartialPictureRemapper extends DocumentRecordConverter {
    public PartialPictureRemapper(BinarySlideLoader owner) {
        super(owner);
    }

    /**
     * An index is written back only when the remapped value differs from the old one. Because
     * remapBlipIndex returns 0 on any failure, an unreadable picture turns a positive index into
     * 0. For example, old 5 with remap result 0 is stored as 0, while old 5 with remap result 5 is
     * left untouched.
     */
    @Override
    public final void loadSlideBlips(ShowDoc slideDst, Slide slide, PersistDirectory persistDirectory) {
        Document doc1 = persistDirectory.getDocument();
        // BSE offsets point into this binary. When it is null, remapBlipIndex returns 0 for every
        // blip, so every resolved reference becomes 0.
        RoBinary binary = persistDirectory.otherBinary;
        ImageDataStore pictureTable = slideDst.getImageStorage();
        // The shape count is read once, so the loop visits only the shapes present when it starts.
        int count = slide.getShapeContainer().size();

        IShape shape;
        MsofbtBSE bseRecord;
        int index;
        int oldIndex;
        BlipFormat blipFormat;
        FillFormat fillFormat;
        LineFormat lineFormat;
        for(int i = 0; i < count; ++i) {
            shape = slide.getShapeContainer().getShape(i);
            int blipIndex;
            // A group is handled entirely by recursion, but the media check further down still
            // runs on the group shape itself.
            if (shape instanceof GroupShape) {
                this.remapGroupPictures((GroupShape)shape, pictureTable, doc1, binary);
            } else {
                Iterator tableIter;
                if (shape instanceof ShowTableShape) {
                    tableIter = ((ShowTableShape)shape).getTableRowList().iterator();

                    while(tableIter.hasNext()) {
                        TableRow cellIter = (TableRow)tableIter.next();
                        Iterator cells = cellIter.getTableCellList().iterator();

                        while(cells.hasNext()) {
                            TableCell cell = (TableCell)cells.next();
                            TableFillContext cellFillContext = cell.getTableCellProperties().getFillContext();
                            // Only these three fill types carry a blip index in the cell fill
                            // context. Cells with any other fill keep their values.
                            if (cellFillContext.fillType == TableFillContext.FillType.PictureFill || cellFillContext.fillType == TableFillContext.FillType.TextureFill || cellFillContext.fillType == TableFillContext.FillType.PatternFill) {
                                blipIndex = cellFillContext.getBlipIndex();
                                // An index of 0 or below means there is no picture, so the BSE
                                // lookup is skipped. A null BSE likewise leaves the index
                                // unchanged.
                                if (blipIndex > 0) {
                                    bseRecord = doc1.getBlip(blipIndex);
                                    if (bseRecord != null) {
                                        index = this.remapBlipIndex(pictureTable, bseRecord, binary);
                                        if (blipIndex != index) {
                                            cellFillContext.setBlipIndex(index);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    blipFormat = (BlipFormat)shape.getOwnObjectProperty(IShape.BLIP_FORMAT);
                    if (blipFormat != null) {
                        blipIndex = blipFormat.getIntProperty(BlipFormat.intKeyPrimary);
                        if (blipIndex > 0) {
                            bseRecord = doc1.getBlip(blipIndex);
                            if (bseRecord != null) {
                                index = this.remapBlipIndex(pictureTable, bseRecord, binary);
                                if (blipIndex != index) {
                                    blipFormat.setPrimaryInt(index);
                                }
                            }
                        }
                    }

                    fillFormat = (FillFormat)shape.getOwnObjectProperty(IShape.FILL_FORMAT);
                    if (fillFormat != null) {
                        blipIndex = fillFormat.getIntProperty(FillFormat.FILL_INT_0);
                        if (blipIndex > 0) {
                            bseRecord = doc1.getBlip(blipIndex);
                            if (bseRecord != null) {
                                index = this.remapBlipIndex(pictureTable, bseRecord, binary);
                                if (blipIndex != index) {
                                    fillFormat.setFillInt0(index);
                                }
                            }
                        }
                    }

                    lineFormat = (LineFormat)shape.getOwnObjectProperty(IShape.LINE_FORMAT);
                    if (lineFormat != null) {
                        // The line format's picture index is read under the lineCap key and
                        // written back with setLineCap, following the same remap rule as the blip
                        // and fill formats.
                        blipIndex = lineFormat.getIntProperty(LineFormat.lineCap);
                        if (blipIndex > 0) {
                            bseRecord = doc1.getBlip(blipIndex);
                            if (bseRecord != null) {
                                index = this.remapBlipIndex(pictureTable, bseRecord, binary);
                                if (blipIndex != index) {
                                    lineFormat.setLineCap(index);
                                }
                            }
                        } else if (lineFormat.getIntProperty(LineFormat.dashStyle) != 0) {
                            // A line without a positive picture index has any nonzero dash style
                            // reset to 0.
                            lineFormat.setDashStyle(0);
                        }
                    }
                }
            }

            // The media type is set from the external object that the shape's OLE index selects in
            // the destination document. MIDI and embedded WAV objects give Audio, and MCI movie
            // objects give Video. Any other object, or none at all, leaves the type unchanged.
            if (shape instanceof ShowMediaShape) {
                ShowMediaShape mediaShape = (ShowMediaShape)shape;
                oldIndex = mediaShape.getOleIndex();
                ExternalObject ole = slideDst.getExternalObject(oldIndex);
                if (ole instanceof ExternalMIDIAudioObject || ole instanceof ExternalEmbeddedWavAudioObject) {
                    mediaShape.setMediaType(MediaType.Audio);
                } else if (ole instanceof ExternalMCIMovieObject) {
                    mediaShape.setMediaType(MediaType.Video);
                }
            }
        }

        if (slide.getBackground() != null) {
            shape = slide.getBackground();
            // Only a background whose fill format is defined is examined. Its index is read
            // through getFillFormat but written through the shape's own FILL_FORMAT property.
            if (shape.isDefined(IShape.FILL_FORMAT)) {
                fillFormat = shape.getFillFormat();
                oldIndex = fillFormat.getIntProperty(FillFormat.FILL_INT_0);
                if (oldIndex > 0) {
                    bseRecord = doc1.getBlip(oldIndex);
                    // A background blip is skipped only when its BSE has size 0 and the background
                    // is linked. For example, with size 0 and an unlinked background the record
                    // still goes to remapBlipIndex, which returns 0, so the fill index becomes 0.
                    if (bseRecord != null && (bseRecord.size != 0L || !slide.isBackgroundLinked())) {
                        index = this.remapBlipIndex(pictureTable, bseRecord, binary);
                        if (oldIndex != index) {
                            ((FillFormat)shape.getOwnObjectProperty(IShape.FILL_FORMAT)).setFillInt0(index);
                        }
                    }
                }
            }
        }

    }

    /**
     * Walks a group depth-first to any nesting depth, remapping the blip, fill and line indices of
     * each non-group member. Unlike the top-level loop, it has no table handling, no dash-style
     * reset and no media typing.
     */
    private void remapGroupPictures(GroupShape groupShape, PictureTable newPictureTable, Document doc, RoBinary otherBinary) {
        int count = groupShape.getShapeContainer().size();

        for(int i = 0; i < count; ++i) {
            IShape shape = groupShape.getShapeContainer().getShape(i);
            if (shape instanceof GroupShape) {
                this.remapGroupPictures((GroupShape)shape, newPictureTable, doc, otherBinary);
            } else {
                // As in the top-level loop, only the shape's own blip, fill and line formats are
                // remapped.
                BlipFormat blipFormat = (BlipFormat)shape.getOwnObjectProperty(IShape.BLIP_FORMAT);
                // A missing format counts as index 0, so its whole block is skipped.
                int oldPrimaryPictureIndex = blipFormat != null ? blipFormat.getIntProperty(BlipFormat.intKeyPrimary) : 0;
                int newPrimaryPictureIndex;
                MsofbtBSE bseRecord;
                if (oldPrimaryPictureIndex > 0) {
                    bseRecord = doc.getBlip(oldPrimaryPictureIndex);
                    if (bseRecord != null) {
                        newPrimaryPictureIndex = this.remapBlipIndex(newPictureTable, bseRecord, otherBinary);
                        if (oldPrimaryPictureIndex != newPrimaryPictureIndex) {
                            ((BlipFormat)shape.getOwnObjectProperty(IShape.BLIP_FORMAT)).setPrimaryInt(newPrimaryPictureIndex);
                        }
                    }
                }

                FillFormat fillFormat = (FillFormat)shape.getOwnObjectProperty(IShape.FILL_FORMAT);
                oldPrimaryPictureIndex = fillFormat != null ? fillFormat.getIntProperty(FillFormat.FILL_INT_0) : 0;
                if (oldPrimaryPictureIndex > 0) {
                    bseRecord = doc.getBlip(oldPrimaryPictureIndex);
                    if (bseRecord != null) {
                        newPrimaryPictureIndex = this.remapBlipIndex(newPictureTable, bseRecord, otherBinary);
                        if (oldPrimaryPictureIndex != newPrimaryPictureIndex) {
                            ((FillFormat)shape.getOwnObjectProperty(IShape.FILL_FORMAT)).setFillInt0(newPrimaryPictureIndex);
                        }
                    }
                }

                LineFormat lineFormat = (LineFormat)shape.getOwnObjectProperty(IShape.LINE_FORMAT);
                oldPrimaryPictureIndex = lineFormat != null ? lineFormat.getIntProperty(LineFormat.lineCap) : 0;
                if (oldPrimaryPictureIndex > 0) {
                    bseRecord = doc.getBlip(oldPrimaryPictureIndex);
                    if (bseRecord != null) {
                        newPrimaryPictureIndex = this.remapBlipIndex(newPictureTable, bseRecord, otherBinary);
                        if (oldPrimaryPictureIndex != newPrimaryPictureIndex) {
                            ((LineFormat)shape.getOwnObjectProperty(IShape.LINE_FORMAT)).setLineCap(newPrimaryPictureIndex);
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the index of the BSE's picture in the output table, or 0 in several cases. These are
     * a null binary, a BSE size of 0, a byte range running past the end of the binary, a record
     * that is not a blip, or any exception. For example, with a binary length of 1000, foDelay 900
     * and size 200, the sum 1100 exceeds 1000 and the result is 0.
     */
    private int remapBlipIndex(PictureTable outputTable, MsofbtBSE bseRecord, RoBinary otherBinary) {
        int index = 0;
        if (otherBinary != null) {
            try {
                // only blips that lie completely inside the available data are read
                if (bseRecord.size != 0L && otherBinary.length() >= bseRecord.foDelay + bseRecord.size) {
                    // A blip already cached on the BSE is reused, so the binary is read at most
                    // once per successfully parsed BSE.
                    Object blip = bseRecord._blip;
                    if (blip == null) {
                        MRecord record = null;
                        // The offset and length are narrowed to int to build a view of exactly the
                        // BSE's byte range.
                        RoBinary binaryToPlain = new MSPartialRoBinary(otherBinary, (int)bseRecord.foDelay, (int)bseRecord.size);
                        InputStream blipBinaryIn = binaryToPlain.openStream();
                        RecordReader blipRecordReader = new RecordReader(blipBinaryIn, binaryToPlain, this.owner.binaryStream);
                        EncryptedDocument handler = OleEncryptedDocument.getInstance();
                        // The encrypted read path is taken only when an encryption handler exists
                        // and reports agile mode for the argument 2. Otherwise the record is read
                        // as plain data.
                        if (handler != null && handler.isAgile(2)) {
                            record = blipRecordReader.readEncryptedRecord(0);
                        } else {
                            record = blipRecordReader.readRecord();
                        }

                        // Only a blip record is cached. Any other record type leaves blip null and
                        // yields 0.
                        if (record instanceof MsofbtBlip) {
                            blip = (MsofbtBlip)record;
                            bseRecord._blip = (MsofbtBlip)blip;
                        }

                        IoUtil.closeQuietly((Closeable)blipBinaryIn);
                    }

                    if (blip != null) {
                        MsofbtBlip blipRecord = (MsofbtBlip)blip;
                        // The picture is built from the BSE's image bytes and the blip's image
                        // type, and the table decides which index it maps to.
                        index = outputTable.indexOfPicture(new TFPicture(bseRecord.getBlipImage(), blipRecord.getImageType()));
                    }
                }
            } catch (Exception e) {
                // Failures are logged only at debug level, and the method returns the initial 0.
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }

        return index;
    }
}
