package com.tf.show.filter.binary.image;

import com.tf.show.doc.text.RowFormatCache;

import com.tf.base.TFLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.filter.crypto.EncryptedDocument;
import com.tf.common.filter.crypto.OleEncryptedDocument;
import com.tf.common.font.FontInfo;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.ContextCode;
import com.tf.common.framework.context.ContextCodeSet;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.util.algo.SparseArray;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.PictureTable;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.ShapeUtil;
import com.tf.io.Seekable;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.common.image.ImageDataStore;
import com.tf.show.doc.CommentInfo2;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.NamedSlideShow;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.anim.CTCornerDirectionTransition;
import com.tf.show.doc.anim.CTEightDirectionTransition;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.anim.CTInOutTransition;
import com.tf.show.doc.anim.CTOptionalBlackTransition;
import com.tf.show.doc.anim.CTOrientationTransition;
import com.tf.show.doc.anim.CTSideDirectionTransition;
import com.tf.show.doc.anim.CTSlideTransition;
import com.tf.show.doc.anim.CTSplitTransition;
import com.tf.show.doc.anim.CTWheelTransition;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STDirection;
import com.tf.show.doc.anim.STTransitionCornerDirectionType;
import com.tf.show.doc.anim.STTransitionEightDirectionType;
import com.tf.show.doc.anim.STTransitionInOutDirectionType;
import com.tf.show.doc.anim.STTransitionSideDirectionType;
import com.tf.show.doc.anim.STTransitionSpeed;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalOLEObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.media.SoundFile;
import com.tf.show.doc.media.Sounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MutableTextNode;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextChangeListener;
import com.tf.show.doc.text.TextDocumentModel;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.filter.ShowTemplateFactory;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CommentAtom;
import com.tf.show.filter.binary.record.CommentIndexAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.util.RecordFactory;
import com.tf.show.util.PlaceholderSynchronizer;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowDateFormats;
import com.tf.show.util.ShowShapeUtil;
import com.tf.show.util.ShowThemeUtil;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.BytesInputStream;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.MSPartialRoBinary;
import com.seltatec.io.RoBinary;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no per-document state apart from the owner reference and the two shared timers, so every
 * result lands in the ShowDoc or Slide passed to each call.
 */
public class DocumentRecordConverter {

    // key under which a master keeps its footer shape for the slides
    private static final IShape.Key shapeKey = new IShape.Key(0L, 6);

    /**
     * Loader this converter works for. It supplies the image loader, the text document index, the
     * reader and binary stream, the current ShowDoc, and master and layout loading for
     * convertSlide.
     */
    protected BinarySlideLoader owner;

    public DocumentRecordConverter(BinarySlideLoader owner) {
        this.owner = owner;
    }

    /**
     * Fills showDoc from the document record in persist, in a fixed order, because later steps
     * read what earlier ones stored. The 1001 atom, the 1010 text container with its 2005 font
     * collection, and the 1035 drawing group are dereferenced without null checks, so they must be
     * present. Other sections, such as custom shows, external objects, sounds, comments and show
     * settings, are optional.
     */
    protected final void convertDocument(ShowDoc showDoc, PersistDirectory persist) {

        // The same document record is fetched again further down as document. Both names refer to
        // what persist.getDocument() returns.
        Document docRec = persist.getDocument();

        DocumentAtom docAtom;
        double width;
        double height;
        short sizeType;
        boolean portrait;

        // The factory is set up only once: the first document converted supplies the binary and
        // the slide count, and later calls leave those values in place.
        if (!StorageHandlerFactory.isInitialized()) {
            StorageHandlerFactory.setBinary(persist.otherBinary);
            StorageHandlerFactory.setSlideCount(persist.getDocument().getSlideCount());
        }

        // document properties
        docAtom = (DocumentAtom)docRec.findChildByType(1001);
        // The sizes stay in record units here. They are converted with longToScaledInt only when
        // the Dimension is built below.
        width = docAtom.slideSize.x;
        height = docAtom.slideSize.y;
        sizeType = docAtom.slideSizeType;
        // Orientation is taken from the notes size, not the slide size. A notes page whose width
        // is not greater than its height, including a square one, counts as portrait.
        portrait = docAtom.noteSize.x <= docAtom.noteSize.y;

        // slide size
        Dimension slideSize = new Dimension(
            UnitConverter.longToScaledInt((long) width),
            UnitConverter.longToScaledInt((long) height));

        if (width == 8064D && height == 6048D || width == 6048D && height == 8064D) {
            // 8064 x 6048 in either orientation is always size type 7
            sizeType = (short)7;
        }

        // setPaperSize gets the size type, which may have been forced to 7 above, the scaled slide
        // size and the orientation derived from the notes page.
        showDoc.getPageSetup().setPaperSize(sizeType, slideSize, portrait); // slide size type

        // first slide number
        showDoc.getPageSetup()._nFirstSlideNumber = docAtom.firstSlideNum;

        // default text size
        owner.setDefaultTextSize(1);

        // hideSpecialPlaceholdersOnTitle is read again in convertSlide, where it turns off
        // header/footer syncing for slides whose layout is the one returned for their master.
        showDoc.hideSpecialPlaceholdersOnTitle = docAtom.omitTitlePlace;
        showDoc.rightToLeft = docAtom.rightToLeft;

        // custom shows (named slide shows)
        MRecord cntr = docRec.findChildByType(1040);
        // Only container children of type 1041 become custom shows. Atoms and other record types
        // in the 1040 container are skipped.
        if (cntr != null && cntr instanceof MContainer) {

            MRecord[] namedShows = ((MContainer)cntr).getChildren();
            for (MRecord namedShow : namedShows) {

                if (namedShow != null && namedShow instanceof MContainer) {

                    if (namedShow.getRecType() == 1041) {

                        // If a show container holds several CString or NamedShowSlides children,
                        // the last of each wins.
                        String name = null;
                        Integer[] slideIds = null;

                        MRecord[] children = ((MContainer)namedShow).getChildren();
                        for (MRecord element2 : children) {

                            if (element2 instanceof CString) {
                                name = ((CString) element2).text;
                            } else if (element2 instanceof NamedShowSlides) {
                                slideIds = ((NamedShowSlides) element2).slideIDs;
                            }
                        }

                        // A show that lacks either its name or its slide id list is dropped
                        // without a warning.
                        if (name != null && slideIds != null) {
                            NamedSlideShow ns = new NamedSlideShow(name, slideIds);
                            // convertSlideShowSettings later walks slideObjects.sortedKeys() and
                            // looks each key up to match a custom show by name, so shows must be
                            // added before that step runs.
                            showDoc.slideObjects.addValue(ns);
                        }
                    }
                }
            }
        }

        // extended OLE, media, hyperlinks
        Document document = persist.getDocument();

        // The external object list is optional. Each child is dispatched on its record type: 4044
        // and 4078 go to convertOleObject, 4055 becomes a hyperlink, and the media types go to
        // convertMedia, which receives the outer type so that it can choose the object class.
        if (document.findChildByType(1033) != null) {
            MRecord[] recordArray = ((ExObjList) document.findChildByType(1033)).getChildren();
            
            for (MRecord record : recordArray) {
                if (record == null) {
                    continue;
                }
                
                switch (record.getHeader().getRecType()) {
                    
                    case 4044:
                    case 4078:
                        convertOleObject(showDoc, (MContainer)record, persist);
                        break;
                    
                    case 4055: {
                        MContainer hyperlinkContainer = (MContainer) record;

                        // A hyperlink container without its 4051 atom is skipped, so no external
                        // object is stored under its id.
                        ExHyperlinkAtom hyperlinkAtom = (ExHyperlinkAtom) hyperlinkContainer.findChildByType(4051);
                        if (hyperlinkAtom == null) {
                            break;
                        }
                        Integer objectId = hyperlinkAtom.ObjectID;
                        
                        // read all CStrings inside the hyperlink container
                        String[] hs = new String[] { null, null, null, null };
                        MRecord[] hrecordArray = hyperlinkContainer.getChildren();
                        for (MRecord children : hrecordArray) {
                            if ( children != null && children.getRecType() == 4026) {
                                // The string's record instance is used directly as the slot in the
                                // four-element hs array, so only instances 0 to 3 fit. A repeated
                                // instance overwrites the earlier string, and missing instances
                                // leave their slot null.
                                int instanceId = children.getHeader().getRecInstance();
                                String linkString = ((CString)children).text;
                                hs[instanceId] = linkString;
                            }                                
                        }

                        // The strings are attached to the CTHyperlink as a raw custom object in
                        // instance order. The hyperlink is stored under the atom's ObjectID, where
                        // convertComments later finds it to set its tooltip.
                        CTHyperlink hyperlink = new CTHyperlink("hlinkClick");
                        hyperlink.setCustomObject(hs);
                        
                        ExternalHyperlinkObject shapeHyperlink = new ExternalHyperlinkObject(hyperlink);
                        showDoc.putExternalObject(objectId, shapeHyperlink);
                    }
                        break;
                    
                    // The outer type is passed on unchanged because nested media containers are
                    // converted recursively and must still map to the same object class.
                    case 4074:
                    case 4102:
                    case 4103:
                    case 4109:
                    case 4110:
                    case 4112:
                        convertMedia(showDoc, (MContainer) record, record.getHeader().getRecType());
                        break;
                    
                    // 4111 goes through the same call. Inside convertMedia it is the only type
                    // that produces an embedded wav object, and only when a 4115 atom is present.
                    case 4111:
                        convertMedia(showDoc, (MContainer) record, record.getHeader().getRecType());
                        break;
                        
                    default:
                        break;
                }
            }
        }

        // The 1010 container is required. It holds the font collection and the default text atoms
        // read below.
        MRecord docTextInfo = docRec.findChildByType(1010);
        MContainer docTextInfo1 = (MContainer) docTextInfo;

        // font collection
        FontCollection fontCollection = (FontCollection) (((FontCollection) docTextInfo1.findChildByType(2005)).clone());
        // The clone is what showDoc keeps, and it is also the collection passed to the text
        // conversions below, which may add the default Show font to it.
        showDoc.fontCollection = fontCollection;

        MAtom atom;

        // default document character attributes
        MutableTextNode defaultCharAttrs = AttributeSetCache.acquire();
        // The 4004 atom is optional. When present, convertCharacterFont reads it from the atom's
        // current read position.
        atom = (MAtom)docTextInfo1.findChildByType(4004);
        if (atom != null) {
            convertCharacterFont(atom, defaultCharAttrs, fontCollection);
        }
        showDoc.defaultCharAttrs = defaultCharAttrs;

        // default document run
        MutableTextNode defaultRunAttrs = AttributeSetCache.acquire();
        atom = (MAtom)docTextInfo1.findChildByType(4005);
        if (atom != null) {
            // The read offset is set to 2, so convertCharacterAttributes starts its mask two bytes
            // into the 4005 atom and the first two bytes are skipped.
            atom.offset = 2;
            convertCharacterAttributes(atom, defaultRunAttrs);
        }
        // defaultParagraphAttrs first receives the 4005 result. If a 4009 atom exists, it is
        // replaced just below by the set that parseRunProps fills, and the 4005 set then remains
        // reachable only as the local defaultRunAttrs used for alignment.
        showDoc.defaultParagraphAttrs = defaultRunAttrs;

        // default document paragraph attributes
        SimpleAttributeSet defaultParaAttrs = AttributeSetCache.acquire();
        // 4009 is optional. Without it, the 4005 set stays as the document's paragraph attributes.
        atom = (MAtom)docTextInfo1.findChildByType(4009);
        if (atom != null) {
            TextRecordUtil.parseRunProps(atom, defaultParaAttrs, 0);
            showDoc.defaultParagraphAttrs = defaultParaAttrs;
        }

        // default paragraph level
        convertParagraphAtom((MAtom)docTextInfo1.findChildByType(4003), showDoc, showDoc.fontCollection);

        // some defaults
        TextChangeListener defaultLevelProps = showDoc.getDefaultTextStyle(0);

        // These defaults are taken from the level-0 default text style, read after
        // convertParagraphAtom has processed the 4003 atom, so this block must stay after that
        // call. Each value is copied only when the character set has none of its own. Bold, italic
        // and kerning are copied only when the level value is Boolean.TRUE.
        if (defaultCharAttrs.getProperty(3) == null && defaultLevelProps.getProperty(3) == Boolean.TRUE) {
            TextPropertyUtil.setBold(defaultCharAttrs, true);
        }
        
        if (defaultCharAttrs.getProperty(4) == null && defaultLevelProps.getProperty(4) == Boolean.TRUE) {
            TextPropertyUtil.setItalic(defaultCharAttrs, true);
        }
        
        // Underline and font size are copied whenever the level has a value, with no check on what
        // that value is.
        if (defaultCharAttrs.getProperty(28) == null) {
            Integer ul = (Integer) defaultLevelProps.getProperty(28);
            if (ul != null) {
                TextPropertyUtil.setUnderlineType(defaultCharAttrs, ul.intValue());
            }
        }
        
        if (defaultCharAttrs.getProperty(6) == null && defaultLevelProps.getProperty(6) == Boolean.TRUE) {
            TextPropertyUtil.setKerning(defaultCharAttrs, 1);
        }
        
        if (defaultCharAttrs.getProperty(1) == null) {
            Float size = (Float) defaultLevelProps.getProperty(1);
            if (size != null) {
                TextPropertyUtil.setFontSize(defaultCharAttrs, size.floatValue());
            }
        }
        
        // Alignment is filled into defaultRunAttrs, the set read from 4005, rather than into the
        // character set.
        if (((SimpleAttributeSet) defaultRunAttrs).getAttribute(70) == null) {
            Integer align = (Integer) defaultLevelProps.getProperty(70);
            if (align != null) {
                TextPropertyUtil.setAlignment(defaultRunAttrs, align.intValue());
            }
        }

        // embedded sounds
        MContainer docSound = (MContainer) docRec.findChildByType(2020);

        // Sounds are optional. Each 2022 child becomes a SoundFile whose CString instances 0 to 3
        // give the file name, extension, sound id and built-in id. Strings with other instances
        // are ignored.
        if (docSound != null) {
            IntegerIdentityMap soundFiles = new IntegerIdentityMap(false, true);

            for (MRecord record : docSound.getChildren()) {
                
                if (record != null && record.getHeader().getRecType() == 2022) {
                    SoundFile sndFile = new SoundFile();

                    MRecord[] children = ((MContainer)record).getChildren();
                    for (MRecord element : children) {
                        if (element != null && element instanceof CString) {

                            CString s = (CString)element;
                            
                            // The sound id and built-in id are parsed with Integer.valueOf, so a
                            // non-numeric string throws NumberFormatException, which is not caught
                            // anywhere in convertDocument.
                            switch (s.getHeader().getRecInstance()) {
                            case 0:
                                sndFile.fileName = s.text;
                                break;
                            case 1:
                                sndFile.extension = s.text;
                                break;
                            case 2:
                                sndFile.soundId = Integer.valueOf(s.text);
                                break;
                            case 3:
                                sndFile.builtInId = Integer.valueOf(s.text);
                                break;
                            }
                        }
                    }
                    
                    // A sound counts as embedded when Sounds does not know its file name, or when
                    // it carries a built-in id, even if the name is known.
                    if (Sounds.findByFileName(sndFile.fileName) == null || sndFile.builtInId != null) {
                        sndFile.embedded = true;
                    }

                    // Only sounds that have a 2023 data record are stored in soundFiles, keyed by
                    // soundId. Sounds without data are dropped.
                    MRecord soundData = ((MContainer)record).findChildByType(2023);
                    if (soundData != null) {
                        try {
                            DocumentSession session = DocumentContext.getSessionOf(showDoc);
                            RoBinary soundBinary = ((SoundData) soundData).soundBinary;

                            // The sound data stays as the record's RoBinary, and filePath only
                            // names a location inside the session's transient directory. If the
                            // name cannot be placed inside that directory, the IOException is
                            // logged and the sound is still stored, with filePath and data left
                            // unset.
                            sndFile.filePath = transientFilePath(session.getTransientPath(), sndFile.fileName);
                            sndFile.data = soundBinary;
                        } catch (IOException e) {
                            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                        }

                        soundFiles.putWithId(sndFile.soundId, sndFile);
                    }
                }
            }

            // soundFiles is replaced only when a 2020 record exists. convertSlide passes this map
            // to SlideTimingBuilder2.
            showDoc.soundFiles = soundFiles;
        }

        // process drawings options
        convertDrawingOptions(showDoc, docRec);

        // process comments
        convertComments(showDoc, docRec);

        // slide show settings
        convertSlideShowSettings(showDoc, docRec);

        // Document-wide 4057 records are read here. convertSlide reads the instance-3 record again
        // on its own, as the fallback for slides that have no header/footer record of their own.
        convertHeaderFooterFlags(showDoc, docRec);

        // The same 1001 atom is fetched again. A notes master persist reference of 0 means there
        // is none and leaves containerB untouched.
        docAtom = (DocumentAtom) docRec.findChildByType(1001);

        MContainer notesMaster = null;
        if (docAtom.notesMasterPersist != 0) {
            try {
                notesMaster = persist.findNotesContainer((int)docAtom.notesMasterPersist);
            } catch (IOException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }

            // containerB is assigned whenever the reference is non-zero, so a failed lookup sets
            // it to null.
            showDoc.containerB = notesMaster;
        }

        // process handout container
        MContainer hc = null;
        // Unlike containerB, containerA is set only when a handout container is found, so an
        // earlier value survives a failed or empty lookup.
        try {
            hc = persist.findHandoutContainer();
        } catch (IOException e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        if (hc != null) {
            showDoc.containerA = hc;
        }
    }

    /**
     * Returns basePath joined with fileName when the canonical form of the result lies under the
     * canonical base directory. Otherwise it retries with only the last name component of
     * fileName, and throws IOException if that also falls outside. The separator added to the
     * canonical base stops a sibling such as B2 from matching base B. For example, "a.wav" gives
     * B/a.wav, while "../x/a.wav" resolves outside B, fails, and is retried as B/a.wav.
     */
    private static String transientFilePath(String basePath, String fileName) throws IOException {
        String baseCanonical = new File(basePath).getCanonicalPath() + File.separator;
        String path = basePath + File.separatorChar + fileName;
        if (new File(path).getCanonicalPath().startsWith(baseCanonical)) {
            return path;
        }
        // String.valueOf means a null name is retried as the text "null" instead of failing in the
        // File constructor.
        path = basePath + File.separatorChar + new File(String.valueOf(fileName)).getName();
        if (new File(path).getCanonicalPath().startsWith(baseCanonical)) {
            return path;
        }
        throw new IOException("Invalid sound file name: " + fileName);
    }

    /**
     * Stores an ExternalOLEObject under the 4035 atom's objID when the atom's storage reference
     * matches a persist entry of type 4113. Nothing is stored when the atom is missing, when the
     * reference is -1, when no entry matches, or when reading fails, which is logged. Each stored
     * object also adds OLE_CONTROL to the context for subType 4, and OLE_OBJECT for any other
     * subType, each at most once.
     */
    private static void convertOleObject(ShowDoc data, MContainer oleContainer, PersistDirectory persist) {
        //get OLE information atom (ExOleObjAtom)

        final ExOleObjAtom oleAtom = (ExOleObjAtom) oleContainer.findChildByType(4035);
        if (oleAtom == null) {
            return;
        }

        ExOleObjStg ole = null;
        final int oleDataRef = oleAtom.objStgDataRef;
        final boolean isControl = (oleAtom.subType == 4);

        try {
            if (oleDataRef != -1) {  // note:  oleDataRef == -1 indicates no embedded data
                // A linear scan in which the first entry with both the matching psrRef and type
                // 4113 is read and the scan stops.
                for (int i = 0; i < persist.entries.size(); i++) {
                    PersistEntry pe = (PersistEntry) persist.entries.elementAt(i);
                    if ((pe.psrRef == oleDataRef) && (pe.type == 4113)) {
                        ole = (ExOleObjStg) persist.readRecord(pe);
                        ole.objStgDataRef = oleDataRef;  // keep IDREF
                        break;
                    }
                }
            }
        } catch (IOException e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        // The feature codes are added only for objects whose storage was actually read. Objects
        // without embedded data mark nothing.
        if (ole != null) {

            int oid = oleAtom.objID;

            ExternalOLEObject eObj = new ExternalOLEObject(oleContainer, ole);
            data.putExternalObject(Integer.valueOf(oid), eObj);

            // mark a feature
            ContextCodeSet contextCodes = data.getContext();
            if (isControl) {
                if (!contextCodes.contains(ContextCode.OLE_CONTROL)) {
                    contextCodes.add(ContextCode.OLE_CONTROL);
                }
            } else {
                if (!contextCodes.contains(ContextCode.OLE_OBJECT)) {
                    contextCodes.add(ContextCode.OLE_OBJECT);
                }
            }
        }
    }

    /**
     * Converts every child container first, passing the same outer recType, then reads this
     * level's own records: the last 4100 atom gives objID, the last 4026 string the reference
     * path, and the last 4115 atom the embedded wav data. Because each level checks only its own
     * children, nested levels can each register an object of their own.
     */
    private void convertMedia(ShowDoc data, MContainer mediaContainer, int recType) {

        Long objID = null;
        ExWavAudioEmbeddedAtom wavAtom = null;
        String refPath = null;

        MRecord[] children = mediaContainer.getChildren();
        for (MRecord child : children) {

            if (child != null) {

                if (child instanceof MContainer) {
                    convertMedia(data, (MContainer) child, recType);
                }

                if (child.getHeader().getRecType() == 4100) {
                    objID = ((ExMediaAtom) child).exObjId;
                } else if (child.getHeader().getRecType() == 4026) {
                    refPath = ((CString) child).text;
                }
                else if (child.getHeader().getRecType() == 4115) {
                    wavAtom = (ExWavAudioEmbeddedAtom) child;
                }
            }
        }

        // An object is made only when this level has an id together with either a path or a wav
        // atom.
        if (objID != null && (refPath != null || wavAtom != null)) {

            // Slashes are replaced only when the first slash is after position 0, so a path that
            // starts with "/" keeps all of its slashes. Any path that does not start with the
            // platform separator then gets one prepended. With a backslash separator,
            // "media/a.avi" becomes "media\a.avi" and then "\media\a.avi".
            if (refPath != null && refPath.indexOf("/") > 0) {
                refPath = refPath.replace("/", File.separator);
            }

            if (refPath != null && !refPath.startsWith(File.separator)) {
                refPath = File.separator + refPath;
            }

            ExternalObject extObj = null;

            // The outer record type picks the class: 4074, 4102 and 4103 give
            // ExternalMCIMovieObject, and 4109, 4110 and 4112 give ExternalMIDIAudioObject. 4111
            // gives ExternalEmbeddedWavAudioObject only when a 4115 atom was found, so a 4111
            // level that has only a path adds nothing.
            switch (recType) {
                case 4074:
                case 4102:
                case 4103:
                    extObj = new ExternalMCIMovieObject(refPath);
                    break;
                case 4109:
                case 4110:
                case 4112:
                    extObj = new ExternalMIDIAudioObject(refPath);
                    break;
                case 4111:
                    if (wavAtom != null) {
                        extObj = new ExternalEmbeddedWavAudioObject(wavAtom.soundId, wavAtom.soundLength);
                    }
                default:
                    break;
            }

            if (extObj != null) {
                // The Long id is narrowed with intValue for the key, so an id above
                // Integer.MAX_VALUE would wrap around.
                data.putExternalObject(Integer.valueOf(objID.intValue()), extObj);
            }
        }
    }


    /**
     * Decide using headers/footers flags embedded in main document
     *
     * @param data
     *        the source document data container
     * @param document
     *        the document
     */
    private static void convertHeaderFooterFlags(ShowDoc data, Document document) {

        // Walks the direct children. An instance-3 4057 record produces a new ShowHeaderFooter
        // with only todayDateVisible set, replacing any earlier headerFooter. An instance-4 record
        // is kept as notesContainer. When several records match, the last one wins.
        MRecord[] recordArray = document.getChildren();

        for (int i = 0; i < document.getChildCount(); i++) {

            if (recordArray[i].getRecType() == 4057) {

                if (recordArray[i].getHeader().getRecInstance() == 3) {
                    
                    ShowHeaderFooter hf = new ShowHeaderFooter();
                    hf.todayDateVisible = true;
                    data.headerFooter = hf;
                    
                } else if (recordArray[i].getHeader().getRecInstance() == 4) {
                    
                    MContainer hfContainer = (MContainer) recordArray[i];
                    data.notesContainer = hfContainer;
                }
            }
        }
    }

    /**
     * Applies document-level drawing defaults. The 1035 container and its 61440 child are both
     * required.
     */
    private void convertDrawingOptions(ShowDoc data, Document document) {
        
        MContainer drawingGroup = null;

        drawingGroup = (MContainer)document.findChildByType(1035);
        drawingGroup = (MContainer) drawingGroup.findChildByType(61440);

        MRecord[] groupChildren = drawingGroup.getChildren();
        MsofbtOPT opt = null;
        
        // Children are scanned in order. Each MsofbtDgg met before the first MsofbtOPT is
        // converted by the image loader's converter, and the scan stops at that first OPT, so a
        // Dgg placed after it is never converted.
        for (int i = 0; i < drawingGroup.getChildCount(); i++) {
            if (groupChildren[i] instanceof MsofbtOPT) {
                opt = (MsofbtOPT) groupChildren[i];
                break;
            } else if (groupChildren[i] instanceof MsofbtDgg) {
                owner.getImageLoader().getConverter().convertDgg((MsofbtDgg)groupChildren[i], data);
            }
        }

        // The OPT properties go onto the document's active shape. TextFormat.doubleKey is then
        // removed from that shape's text format, so it never carries over from the parsed options.
        if (opt != null) {
            IShape shape = data.getActiveShape();
            RecordConverter.convertOpt(opt, shape, owner.binaryStream);
            
            TextFormat txtFormat = shape.getTextFormat();
            if (txtFormat != null) {
                txtFormat.remove(TextFormat.doubleKey);
            }
        }
    }

    /**
     * Handles the optional 2000 container. 1018 children are kept as masterContainer when their
     * record version is 15 and as layoutContainer when it is 31. Each 5000 child is searched for
     * hyperlink tooltips and then for the comment author list.
     */
    private void convertComments(ShowDoc showDoc, Document document) {
        MContainer container = (MContainer) document.findChildByType(2000);
        if (container == null) {
            return;
        }

        MRecord[] recordArray = container.getChildren();

        for (int i = 0; i < container.getChildCount(); i++) {

            // Direct children are used without a null check, unlike the nested levels below, which
            // skip null entries.
            if (recordArray[i].getRecType() == 1018) {

                if (recordArray[i].getHeader().getRecVer() == 15) {
                    showDoc.masterContainer = (MContainer) recordArray[i];
                } else if (recordArray[i].getHeader().getRecVer() == 31) {
                    showDoc.layoutContainer = (MContainer) recordArray[i];
                }
            } else if (recordArray[i].getRecType() == 5000) {

                // Tooltips sit at the path 5002, then 5003, then 4068. Each 4068 container pairs a
                // 4051 atom with a 4026 string.
                MRecord[] recordArray1 = ((MContainer) recordArray[i]).getChildren();

                for (int loop = 0; loop < recordArray1.length; loop++) {

                    if (recordArray1[loop] != null && recordArray1[loop].getRecType() == 5002) {

                        MRecord[] recordArray2 = ((MContainer) recordArray1[loop]).getChildren();

                        for (int loop1 = 0; loop1 < recordArray2.length; loop1++) {

                            if (recordArray2[loop1] != null && recordArray2[loop1].getRecType() == 5003) {

                                MRecord[] recordArray3 = ((MContainer) recordArray2[loop1]).getChildren();

                                for (int loop2 = 0; loop2 < recordArray3.length; loop2++) {

                                    if (recordArray3[loop2] != null && recordArray3[loop2].getRecType() == 4068) {

                                        MRecord[] recordArray4 = ((MContainer) recordArray3[loop2]).getChildren();
                                        ExternalHyperlinkObject hl = null;
                                        String tooltip = null;

                                        // The 4051 atom's ObjectID is resolved against the
                                        // external objects that convertDocument stored before
                                        // calling this method, so the hyperlink pass there must
                                        // come first. If the id maps to something other than a
                                        // hyperlink, hl stays null.
                                        for (MRecord record : recordArray4) {
                                            
                                            if (record == null) {
                                                continue;
                                            }
                                            
                                            if (record.getRecType() == 4051) {
                                                Object o = showDoc.getExternalObject(Integer.valueOf(((ExHyperlinkAtom) record).ObjectID));
                                                if (o instanceof ExternalHyperlinkObject) {
                                                    hl = (ExternalHyperlinkObject) o;
                                                }
                                            } else if (record.getRecType() == 4026) {
                                                tooltip = ((CString) record).text;
                                            }
                                        }

                                        // A tooltip is set only when both a hyperlink and a string
                                        // were found. When a 4068 container holds several of
                                        // either, the last one wins.
                                        if (hl != null && tooltip != null) {
                                            hl.hyperlink.setTooltip(tooltip);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // parse comment authors
                MContainer container1 = (MContainer) findNamedContainer((MContainer) recordArray[i], "___PPT10");

                // Authors come from each 12004 child of the "___PPT10" tag container and are
                // stored as sparse objects keyed 0, 1, 2 and so on in file order. The counter
                // restarts for every 5000 record. A missing string or 12005 atom throws inside the
                // try block, which is logged and ends reading for the remaining authors of that
                // container.
                if (container1 != null) {

                    int authorCount = 0;

                    try {
                        MRecord[] recordArray2 = container1.getChildren();

                        for (int loop2 = 0; loop2 < container1.getChildCount(); loop2++) {

                            if (recordArray2[loop2].getRecType() == 12004) {
                                MContainer commentsContainer = (MContainer) recordArray2[loop2];
                                CString commentAuthorRec = (CString) commentsContainer.findChildByType(4026);
                                CommentIndexAtom commentIndex = (CommentIndexAtom) commentsContainer.findChildByType(12005);
                                CommentInfo2 ci = new CommentInfo2(commentAuthorRec.text, commentIndex.colorIndex, commentIndex.commentIndexSeed);
                                // These keys are what convertSlide matches comment authors against
                                // by name, so this method must run before slides are converted.
                                showDoc.setSparseObject(authorCount++, ci);
                            }
                        }
                    } catch (Exception e) {
                        TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * Converts the text containers of a slide to styled documents and applies extended bullet information.
     *
     * @param slideNumber
     *        - slide the text belongs to, or -1
     * @param containers
     *        - containers with text
     * @param doc
     *        - target document
     * @param persist
     *        - persist directory information
     * @return list of S Documents
     */

    public final ArrayList convertTextBodies(int slideNumber, ArrayList containers, ShowDoc doc, PersistDirectory persist) {

        // For each container i, the document's bullet data decides first whether the text document
        // is built with bullet support and then which extended bullet info is applied. Here i is
        // the container's position in the list, and applyBulletInfo compares it with a record
        // instance.
        Document document = persist.getDocument();

        ArrayList out = new ArrayList();
        for (int i = 0; i < containers.size(); i++) {

            MContainer cntr = (MContainer) containers.get(i);
            boolean existBullets = false;
            BinaryTagData otd = null;

            // A slide number of -1 skips both bullet steps, so the text document is created
            // without bullet support.
            if (slideNumber == -1 || i == -1) {
                existBullets = false;
            } else {
                otd = document.getExBulletData();
                
                if (otd != null) {
                    existBullets = otd.hasSlideTextInfo(slideNumber, TextRecordUtil.getTextType(cntr), i);
                }
            }

            // createTextDocument receives null as its second argument. The text type is then set
            // on the result, taken from the same container.
            DefaultStyledDocument sd = owner.getDocIndex().createTextDocument(cntr, null, existBullets);
            sd.txType = TextRecordUtil.getTextType(cntr);

            // The bullet data is fetched again here rather than reusing otd, so the lookup is
            // independent of the earlier check. A null result skips the bullets.
            if (!(slideNumber == -1 || i == -1)) {

                otd = document.getExBulletData();
                
                if (otd != null) {
                    applyBulletInfo(otd, slideNumber, i, TextRecordUtil.getTextType(cntr), sd, doc);
                }
            }

            out.add(sd);
        }

        // The whole list replaces the doc index's cachedDocuments, so each call discards the
        // previous cache.
        owner.getDocIndex().cachedDocuments = out;

        return out;
    }

    /**
     * Runs only when the 1025 atom exists. It creates slideShowSettings if absent and otherwise
     * overwrites the listed fields of the existing settings.
     */
    private static void convertSlideShowSettings(ShowDoc data, Document document) {
        SSDocInfoAtom docAtom = (SSDocInfoAtom) document.findChildByType(1025);

        if (docAtom != null) {
            if (data.slideShowSettings == null) {
                data.slideShowSettings = new SlideShowSettings();
            }

            SlideShowSettings settings = data.slideShowSettings;

            // show type
            SlideShowSettings.ShowType showType = SlideShowSettings.ShowType.PRESENTER;

            // Flag bit 16 selects browse mode, in which bit 256 hides the scrollbar. Otherwise bit
            // 32 selects kiosk, and with neither bit the show type stays presenter.
            if (docAtom.isFlagSet(16)) {
                showType = SlideShowSettings.ShowType.BROWSE;
                if (docAtom.isFlagSet(256)) {
                    settings.setBrowseShowScrollbar(Boolean.valueOf(false));
                } else {
                    settings.setBrowseShowScrollbar(Boolean.valueOf(true));
                }
            } else if (docAtom.isFlagSet(32)) {
                showType = SlideShowSettings.ShowType.KIOSK;
            }

            // Further bits: 128 turns looping on, and a set bit 64 hides narration while a set bit
            // 2 turns animation off.
            settings.setShowType(showType);

            // loop
            settings.setLoop(Boolean.valueOf(docAtom.isFlagSet(128)));

            // narration
            settings.setShowNarration(Boolean.valueOf(!docAtom.isFlagSet(64)));

            // animation
            settings.setShowAnimation(!docAtom.isFlagSet(2));

            // Bit 4 gives a slide range built from startSlide and endSlide, taking precedence over
            // bit 8, which selects a custom show. With neither bit, all slides are shown.
            if (docAtom.isFlagSet(4)) {
                settings.setSlideListChoice(SlideShowSettings.SlideListChoice.SLIDE_RANGE);
                settings.setSlideListRangeStart(Integer.valueOf(docAtom.startSlide));
                settings.setSlideListRangeEnd(Integer.valueOf(docAtom.endSlide));
            } else if (docAtom.isFlagSet(8)) {
                settings.setSlideListChoice(SlideShowSettings.SlideListChoice.CUSTOM_SHOW);
            } else {
                settings.setSlideListChoice(SlideShowSettings.SlideListChoice.ALL_SLIDES);
            }

            // The custom show is chosen by prefix. The first NamedSlideShow in sorted key order
            // whose name starts with the trimmed atom name wins, so an atom name "Sales" matches a
            // show named "Sales 2" if that show has the lower key. The lookup runs whether or not
            // bit 8 is set.
            String namedShow = docAtom.namedShow.trim();

            if (namedShow != null && namedShow.length() > 0) {
                Iterator iterator = data.slideObjects.sortedKeys().iterator();

                while (iterator.hasNext()) {

                    Integer key = (Integer) iterator.next();
                    NamedSlideShow namedSlideShow = data.getSharedObject(key.intValue());

                    if (namedSlideShow.name.startsWith(namedShow)) {

                        settings.setSlideListCustomShowId(key);

                        break;
                    }
                }
            }

            // Bit 1 turns on using the recorded slide timings.
            settings.setUseTiming(docAtom.isFlagSet(1));

            // The pen colour is narrowed to int and wrapped as an MSOColor.
            MSOColor penColor = new MSOColor((int)docAtom.penColor);
            
            settings.putSetting(SlideShowSettings.Key.PEN_COLOR, penColor);
        }
    }

    /**
     * Timers shared by all instances and created in the static block. slideMeasure spans all of
     * convertSlide, and drawingListMeasure spans shape conversion, picture loading and the
     * feature-marking loop.
     */
    private static TimeMeasure slideMeasure = null;
    private static TimeMeasure drawingListMeasure = null;

    static {
        slideMeasure = TimeMeasure.create("DocumentRecordConverter.initSlide");
        drawingListMeasure = TimeMeasure.create("DocumentRecordConverter.initDrawingList");
    }

    /**
     * Converts S slide description.
     *
     * @param data
     *        - model data
     * @param slide
     *        - target slide
     * @param persist
     *        - persist directory information
     * @param slideContainer
     *        - slide record container
     */
    public final void convertSlide(ShowDoc data, Slide slide, PersistDirectory persist, MContainer slideContainer) {
        
        // The timer is stopped only at the normal end of the method, so an exception leaves it
        // running.
        if (slideMeasure != null) slideMeasure.start();

        // slideId is set from the persist container here and again near the end of the method.
        if (slideContainer instanceof PContainer) {
            slide.slideId = ((PContainer) slideContainer)._nId;
        }

        // keep masterId
        int masterId = -1;

        // A layout's master id is saved before linkInfo is rebuilt from the 1007 atom, and it is
        // put back with setMasterId once the layout logic is done.
        if (slide.isLayout()) {
            masterId = slide.linkInfo.masterId;
        }

        // convert slide properties
        SlideAtom sa = (SlideAtom) slideContainer.findChildByType(1007);

        // The 1007 atom is required. Its master and notes ids and its three flag bits make up the
        // new SlideLinkInfo.
        int id = sa.masterId;
        int nId = sa.notesId;

        boolean m_bMasterObjects = (sa.Flags & 0x0002) != 0;             // Background shapes flag
        boolean m_bMasterColorScheme = (sa.Flags & 0x0004) != 0;         // Color scheme flag

        boolean m_bMasterScheme = (sa.Flags & 0x0001) != 0;              // Follow scheme flag

        slide.linkInfo = new SlideLinkInfo(id, nId, m_bMasterObjects, m_bMasterColorScheme, m_bMasterScheme);

        // currentLayoutId only for slides.
        if (!slide.isLayout() && !slide.isMaster()) {

            // For a normal slide, the layout is found in this order: the 1058 atom's one-based
            // master and layout indices; then a layout registered under the slide's master id when
            // no master has that id; then a layout of the master whose type matches the one
            // derived from Geom and the placeholder ids; and finally a new layout of that type.
            ShowDoc eventData = owner.getDoc();

            MRecord recl = slideContainer.findChildByType(1058);

            Layout layout = null;

            if (recl != null) {
                MAtom atom = (MAtom) recl;
                // Both values are stored one-based. A stored 0 becomes -1, and any out-of-range
                // index falls through to the lookups below. For example, stored 1 and 2 select
                // master 0 and that master's layout 1.
                int module = atom.readInt() - 1;
                int layoutID = atom.readInt() - 1;

                ArrayList masterIDs = eventData.getMasters();

                if (module >= 0 && module < masterIDs.size()) {
                    ArrayList layoutIDs = eventData.getLayoutIdsForMaster((Master) masterIDs.get(module));
                    if (layoutID >= 0 && layoutID < layoutIDs.size()) {
                        Integer layoutIdInt = (Integer) layoutIDs.get(layoutID);
                        layout = eventData.getLayoutById(layoutIdInt.intValue());
                    }
                }
            }

            // The layout can still be null here even when the 1058 atom exists, when its indices
            // are out of range or getLayoutById finds nothing.
            if (layout == null) {
                // If persist ID is not cached, find Master and layout.
                Master master = eventData.getMasterById(slide.linkInfo.masterId);

                // When no master has this id, the id may name a layout instead. If no layout is
                // found either, the document's default master is used.
                if (master == null) {

                    layout = owner.getLayout(slide.linkInfo.masterId);

                    if (layout == null) {
                        /** no master found for this slide */
                        master = eventData.getMaster();
                    }
                }

                // When getMasterById succeeds, layout is still null here, so the placeholder-based
                // search runs against that master.
                if (layout == null) {
                    // find the layout by the placeholder information
                    int geom = sa.Geom;
                    short[] placeHolderId = sa.PlaceHolderId;
                    SlideLayoutType layoutType;

                    // Geom selects the layout family, and placeholder ids 1 to 3 refine it. For
                    // example, Geom 8 with ids[1] = 14 and ids[2] = 22 gives TEXT_AND_CLIP_ART,
                    // while ids[1] = 22 with ids[2] = 18 gives CLIP_ART_AND_VERTICAL_TEXT. Any
                    // Geom value not listed gives BLANK.
                    switch (geom) {
                        case 0:
                            layoutType = SlideLayoutType.TITLE;
                            break;
                        case 1:
                            if (placeHolderId[1] == 18) {
                                layoutType = SlideLayoutType.VERTICAL_TEXT;
                            } else if (placeHolderId[1] == 21) {
                                layoutType = SlideLayoutType.TABLE;
                            }
                            else {
                                layoutType = SlideLayoutType.TITLE_AND_OBJECT;
                            }
                            break;
                        case 7:
                            layoutType = SlideLayoutType.TITLE_ONLY;
                            break;
                        case 8:
                            if (placeHolderId[1] == 14) {
                                if (placeHolderId[2] == 22) {
                                    layoutType = SlideLayoutType.TEXT_AND_CLIP_ART;
                                } else if (placeHolderId[2] == 24) {
                                    layoutType = SlideLayoutType.TEXT_AND_MEDIA;
                                }
                                else if (placeHolderId[2] == 14) {
                                    layoutType = SlideLayoutType.TWO_OBJECTS;
                                }
                                else {
                                    layoutType = SlideLayoutType.TEXT_AND_OBJECT;
                                }
                            }
                            else {
                                if (placeHolderId[1] == 22) {
                                    if (placeHolderId[2] == 18) {
                                        layoutType = SlideLayoutType.CLIP_ART_AND_VERTICAL_TEXT;
                                    }
                                    else {
                                        layoutType = SlideLayoutType.CLIP_ART_AND_TEXT;
                                    }
                                }
                                else if (placeHolderId[1] == 24) {
                                    layoutType = SlideLayoutType.MEDIA_AND_TEXT;
                                }
                                else {
                                    if (placeHolderId[2] == 14) {
                                        layoutType = SlideLayoutType.OBJECT_AND_TEXT;
                                    }
                                    else {
                                        layoutType = SlideLayoutType.TWO_OBJECTS;
                                    }
                                }
                            }
                            break;
                        case 9:
                            if (placeHolderId[1] == 14) {
                                layoutType = SlideLayoutType.TEXT_OVER_OBJECT;
                            }
                            else {
                                layoutType = SlideLayoutType.OBJECT_OVER_TEXT;
                            }
                            break;
                        case 10:
                            if (placeHolderId[1] == 14) {
                                layoutType = SlideLayoutType.TEXT_AND_TWO_OBJECTS;
                            }
                            else {
                                layoutType = SlideLayoutType.OBJECT_AND_TWO_OBJECT;
                            }
                            break;
                        case 11:
                            // Geom 11 reads position 3, so the atom's PlaceHolderId array must
                            // hold at least four entries for that case.
                            if (placeHolderId[3] == 14) {
                                layoutType = SlideLayoutType.TWO_OBJECTS_AND_TEXT;
                            }
                            else {
                                layoutType = SlideLayoutType.TWO_OBJECTS_AND_OBJECT;
                            }

                            break;
                        case 13:
                            layoutType = SlideLayoutType.TWO_OBJECTS_OVER_TEXT;
                            break;
                        case 14:
                            layoutType = SlideLayoutType.FOUR_OBJECTS;
                            break;
                        case 15:
                            layoutType = SlideLayoutType.OBJECT;
                            break;
                        case 17:
                            layoutType = SlideLayoutType.VERTICAL_TITLE_AND_TEXT;
                            break;
                        case 18:
                            layoutType = SlideLayoutType.VERTICAL_TITLE_AND_TEXT_OVER_CHART;
                            break;
                        default:
                            layoutType = SlideLayoutType.BLANK;
                            break;
                    }

                    // The first layout of the master with the same layoutType is used. Each layout
                    // id listed for the master must resolve, because layoutType is read without a
                    // null check.
                    ArrayList alMasterLayout = eventData.getLayoutIdsForMaster(master);
                    for (Iterator iter = alMasterLayout.iterator(); iter.hasNext();) {
                        Integer masterLayout = (Integer) iter.next();
                        layout = eventData.getLayoutById(masterLayout.intValue());
                        if (layout.layoutType == layoutType) {
                            break;
                        }
                        layout = null;
                    }

                    // A new layout is created only when the master has no layout of the derived
                    // type.
                    if (layout == null) {
                        // if null, import the master slide first if it has not been imported yet.
                        if (!owner.isLoaded((Slide) master)) {
                            // The master must be loaded before createLayout derives a layout from
                            // it. isLoaded keeps it from being loaded twice.
                            owner.loadMaster(master);
                        }

                        // create layout
                        layout = ShowTemplateFactory.createLayout(layoutType, master);
                        // The new layout is flagged as modified, since no record exists for it in
                        // the file.
                        layout.modified = true;
                        // The new layout goes directly after the master's last existing layout in
                        // the document's layout list. If that layout sits at index 4, the new one
                        // is inserted at 5. With no existing layouts it goes to index 0.
                        int layoutCount = 0;

                        if (alMasterLayout.size() > 0) {
                            Integer lastId = (Integer) alMasterLayout.get(alMasterLayout.size() - 1);
                            Layout val = eventData.getLayoutById(lastId.intValue());
                            layoutCount = eventData.getLayouts().indexOf(val) + 1;
                        }

                        // The event fired next reports size() - 1, not layoutCount, as the new
                        // layout's index.
                        eventData.insertSlide(layout, layoutCount);

                        // The slide index passed is the new last layout position,
                        // eventData.getLayouts().size() - 1.
                        owner.fireSlideEvent(5, layout, (eventData.getLayouts().size() - 1));
                    }
                }
            }

            // Every layout found or created is loaded once, guarded by isLoaded, before the slide
            // is pointed at it.
            if (!owner.isLoaded((Slide) layout)) {
                owner.loadLayout(layout);
            }

            // For a slide, setMasterId receives the chosen layout's slideId, not the master id
            // from the atom.
            slide.setMasterId(layout.slideId);
        }

        // Layouts get back the master id saved before linkInfo was rebuilt. Masters keep the id
        // from their 1007 atom.
        if (slide.isLayout()) {
            slide.setMasterId(masterId);
        }

        // convert slide transition
        SSlideInfoAtom slideInfoAtom = (SSlideInfoAtom) slideContainer.findChildByType(1017);

        // The 1017 atom is optional. Its method type and direction choose the option element, and
        // TransitionTypes.transitionName supplies its name. Types not listed below, and type 0
        // with direction 2, produce no option.
        if (slideInfoAtom != null) {
            SlideTransition sst = new SlideTransition();

            int type = slideInfoAtom._method;
            int direction = slideInfoAtom._direction;

            // The name is computed from the pair (type, direction), so the same type can produce
            // differently named elements for different directions.
            String name = TransitionTypes.transitionName(type, direction);
            DocElement option = null;

            switch (type) {
                case 0:
                {
                    // Direction 2 produces no option. Direction 1 turns on going through black,
                    // and any other direction gives a plain optional-black element.
                    if (direction != 2) {
                        option = new CTOptionalBlackTransition(name);
                        if (direction == 1) {
                            ((CTOptionalBlackTransition)option).setThroughBlack(true);
                        }
                    }
                    break;
                }
                case 1:
                case 5:
                case 17:
                case 18:
                case 19:
                case 22:
                case 27:
                {
                    option = new CTEmpty(name);
                    break;
                }
                // Type 2 becomes vertical for direction 0, while types 3, 8 and 21 become vertical
                // for direction 1. Every other direction keeps the element's default orientation.
                case 2: {
                    option = new CTOrientationTransition(name);
                    if (direction == 0) {
                        ((CTOrientationTransition)option).setDirection(STDirection.VERTICAL);
                    }
                    break;
                }
                case 3:
                case 8:
                case 21: {
                    option = new CTOrientationTransition(name);
                    if (direction == 1) {
                        ((CTOrientationTransition)option).setDirection(STDirection.VERTICAL);
                    }
                    break;
                }
                case 4:
                case 7:
                {
                    option = new CTEightDirectionTransition(name);
                    // Direction 0, and any value above 7, sets nothing and leaves the element's
                    // default direction.
                    switch (direction) {
                    case 1:
                        ((CTEightDirectionTransition)option).setDirection(STTransitionEightDirectionType.UP);
                        break;
                    case 2:
                        ((CTEightDirectionTransition)option).setDirection(STTransitionEightDirectionType.RIGHT);
                        break;
                    case 3:
                        ((CTEightDirectionTransition)option).setDirection(STTransitionEightDirectionType.DOWN);
                        break;
                    case 4:
                        ((CTEightDirectionTransition)option).setDirection(STTransitionEightDirectionType.LEFT_UP);
                        break;
                    case 5:
                        ((CTEightDirectionTransition)option).setDirection(STTransitionEightDirectionType.RIGHT_UP);
                        break;
                    case 6:
                        ((CTEightDirectionTransition)option).setDirection(STTransitionEightDirectionType.LEFT_DOWN);
                        break;
                    case 7:
                        ((CTEightDirectionTransition)option).setDirection(STTransitionEightDirectionType.RIGHT_DOWN);
                        break;
                    default:
                        break;
                    }
                    break;
                }
                // Type 6 always goes through black, whatever the direction.
                case 6: {
                    option = new CTOptionalBlackTransition(name);
                    ((CTOptionalBlackTransition)option).setThroughBlack(true);
                    break;
                }
                case 9: {
                    option = new CTCornerDirectionTransition(name);
                    // Only directions 5, 6 and 7 set a corner. Any other direction keeps the
                    // element's default.
                    switch (direction) {
                        case 5:
                            ((CTCornerDirectionTransition)option).setDirection(STTransitionCornerDirectionType.RIGHT_UP);
                            break;
                        case 6:
                            ((CTCornerDirectionTransition)option).setDirection(STTransitionCornerDirectionType.LEFT_DOWN);
                            break;
                        case 7:
                            ((CTCornerDirectionTransition)option).setDirection(STTransitionCornerDirectionType.RIGHT_DOWN);
                            break;
                    }
                    break;
                }
                case 10:
                {
                    option = new CTSideDirectionTransition(name);
                    // Only directions 1, 2 and 3 are set here. Type 20 below also maps direction 0
                    // to LEFT.
                    switch (direction) {
                        case 1:
                            ((CTSideDirectionTransition)option).setDirection(STTransitionSideDirectionType.UP);
                            break;
                        case 2:
                            ((CTSideDirectionTransition)option).setDirection(STTransitionSideDirectionType.RIGHT);
                            break;
                        case 3:
                            ((CTSideDirectionTransition)option).setDirection(STTransitionSideDirectionType.DOWN);
                            break;
                    }
                    break;
                }
                case 11: {
                    // Direction 1 sets IN. Every other direction keeps the element's default.
                    option = new CTInOutTransition(name);
                    if (direction == 1) {
                        ((CTInOutTransition)option).setDirection(STTransitionInOutDirectionType.IN);
                    }
                    break;
                }
                case 13:
                {
                    option = new CTSplitTransition(name);
                    // Direction 3 sets IN and then falls through into case 2, so it gets both IN
                    // and vertical orientation. Direction 2 gets vertical only, and direction 1
                    // gets IN only.
                    switch (direction) {
                        case 1:
                            ((CTSplitTransition)option).setDirection(STTransitionInOutDirectionType.IN);
                            break;
                        case 3:
                            ((CTSplitTransition)option).setDirection(STTransitionInOutDirectionType.IN);
                        case 2:
                            ((CTSplitTransition)option).setOrientation(STDirection.VERTICAL);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 20:
                {
                    option = new CTSideDirectionTransition(name);
                    switch (direction) {
                        case 0:
                            ((CTSideDirectionTransition)option).setDirection(STTransitionSideDirectionType.LEFT);
                            break;
                        case 1:
                            ((CTSideDirectionTransition)option).setDirection(STTransitionSideDirectionType.UP);
                            break;
                        case 2:
                            ((CTSideDirectionTransition)option).setDirection(STTransitionSideDirectionType.RIGHT);
                            break;
                        case 3:
                            ((CTSideDirectionTransition)option).setDirection(STTransitionSideDirectionType.DOWN);
                            break;
                    }
                    break;
                }
                // Type 23 never turns on going through black, whatever the direction.
                case 23: {
                    option = new CTOptionalBlackTransition(name);
                    break;
                }
                case 26:
                {
                    option = new CTWheelTransition(name);
                    // The spoke count equals the direction for 1, 2, 3 and 8. Other directions
                    // keep the element's default spoke count.
                    switch (direction) {
                        case 1:
                            ((CTWheelTransition)option).setSpokes(1L);
                            break;
                        case 2:
                            ((CTWheelTransition)option).setSpokes(2L);
                            break;
                        case 3:
                            ((CTWheelTransition)option).setSpokes(3L);
                            break;
                        case 8:
                            ((CTWheelTransition)option).setSpokes(8L);
                            break;
                    }

                    break;
                }
                default:
                    break;
            }

            // When the new SlideTransition carries no element, a "transition" element is made so
            // that the option, speed, click and timing settings have a parent. The repeated null
            // checks below matter only if it is still null.
            if (sst.element == null) {
                sst.element = new CTSlideTransition("transition");
            }
            
            // the first child that is neither a sound action nor an extension list is replaced
            DocElement removingOption = null;
            // Only the first matching child is removed. The new option, if there is one, is then
            // appended after any remaining sound or extension children.
            if (sst.element != null) {

                for (Object obj : sst.element.getChildNodes()) {

                    DocElement el = (DocElement)obj;
                    String elementName = el.getName();

                    if ("sndAc".equals(elementName) || "extLst".equals(elementName)) {
                        continue;
                    }

                    removingOption = el;
                    break;
                }
            }

            if (removingOption != null) {
                sst.element.removeChildNode(removingOption);
            }

            if (option != null) {
                sst.element.appendChildNode(option);
            }
            
            STTransitionSpeed speed = null;
            // Effect speed 0 is slow, 1 is medium, and any other value is fast.
            switch(slideInfoAtom.m_effectSpeed) {
            case 0:
                speed = STTransitionSpeed.SLOW;
                break;
            case 1:
                speed = STTransitionSpeed.MEDIUM;
                break;
            default:
                speed = STTransitionSpeed.FAST;
                break;
            }
            
            if (sst.element == null) {
                sst.element = new CTSlideTransition("transition");
            }
            sst.element.setTransitionSpeed(speed);
            
            // Bit 1 of m_mouseClick controls advancing on click. Bit 4 of the same field is used
            // below to hide the slide.
            Boolean advanceOnClick = (slideInfoAtom.m_mouseClick & 1) != 0;

            if (sst.element == null) {
                sst.element = new CTSlideTransition("transition");
            }
            sst.element.setAdvanceOnClick(advanceOnClick);

            // The slide advances after m_slideTime only when bit 4 of m_time is set. The value is
            // widened to long unchanged.
            Boolean setAdvanceAfterTime = (slideInfoAtom.m_time & 4) != 0;
            if (setAdvanceAfterTime) {
                Long advanceAfterTime = (long) slideInfoAtom.m_slideTime;
                if (sst.element == null) {
                    sst.element = new CTSlideTransition("transition");
                }
                sst.element.setAdvanceAfterTime(advanceAfterTime);
            }

            // The transition is set only when the 1017 atom exists. Slides without the atom keep
            // their current transition and visibility.
            slide.setTransition(sst);
            // Example: an m_mouseClick value of 5 has bits 1 and 4 set, so the slide advances on
            // click and is hidden.
            slide.setVisible((slideInfoAtom.m_mouseClick & 0x0004) == 0);
        }

        // drawingListMeasure covers shape conversion, picture loading and the feature loop, and
        // stops before timing and header/footer work.
        if (drawingListMeasure != null) drawingListMeasure.start();

        // convert the slide drawing
        MContainer container = (MContainer) ((MContainer) slideContainer.findChildByType(1036))
                .findChildByType(61442);
        // The 1036 container and its 61442 child are required. Pictures are loaded right after
        // this step, because they are found through the blip ids these shapes carry.
        owner.getImageLoader().convertShapes(container, slide);

        // load pictures
        loadSlideBlips(data, slide, persist);

        // The count is taken once, before the loop, so shapes added later in this method, such as
        // header/footer placeholders, are not visited here.
        ShapeContainer shapes = slide.getShapeContainer();
        int count = shapes.size();

        // Walks the top-level shapes to mark document features and to style tables. WORD_ART is
        // added at most once, whether the WordArt shape is at the top level or inside a flattened
        // group.
        for (int i = 0; i < count; i++) {


            IShape shape = shapes.getShapeByOrder(i);
            // if WordArt exists, add the feature code.
            if (ShapeTypes.isWordArtType(shape.getShapeType()) && !data.getContext().contains(ContextCode.WORD_ART)) {
                data.getContext().add(ContextCode.WORD_ART);
            }

            // if WordArt exists inside a group, add the feature code.
            if (shape instanceof GroupShape && !data.getContext().contains(ContextCode.WORD_ART)) {
                // Groups are flattened, so WordArt at any nesting depth counts. The check is
                // skipped entirely once WORD_ART is already present.
                ShapeContainer shapeContainer = (ShapeContainer) ((GroupShape) shape).getChildList();
                shapeContainer = ShapeUtil.flattenShapes(shapeContainer);
                int shapeCount = shapeContainer.size();
                boolean isWordArt = false;
                for (int j = 0; j < shapeCount; j++) {
                    if (ShapeTypes.isWordArtType(shapeContainer.getShapeByOrder(j).getShapeType())) {
                        isWordArt = true;
                        break;
                    }
                }
                if (isWordArt) {
                    data.getContext().add(ContextCode.WORD_ART);
                }
            }

            // Each table gets a style built for the slide's master from its table style id,
            // registered with the document's table styles, and then applied through
            // TableStyleHandler.applyAllStyle.
            if (shape instanceof ShowTableShape) {
                ShowTableShape tableShape = (ShowTableShape) shape;
                
                Master master = ShowThemeUtil.toMaster(data, slide);
                TableStyleIDList tableStyleID = tableShape.getTableProperties().getTableStyleId().getTableStyleID();
                // The style is built with this class's class loader, passed as the source for the
                // style templates.
                DefaultTableStyle tableStyle = TableStyleFactory.createTableStyle(this.getClass().getClassLoader(), tableStyleID, master);

                data.getTableStyles().addTableStyle(tableStyleID, tableStyle);
                TableStyleHandler.applyAllStyle(tableShape);             
            }
        }

        if (drawingListMeasure != null) drawingListMeasure.stop();

        // The soundFiles map from convertDocument is handed to the timing builder under this local
        // name.
        IntegerIdentityMap fontED = data.soundFiles;

        ColorScheme colorScheme = slide.getColorScheme();
        ColorMap colorMap = slide.resolveColorMap();
        // The eight slots hold bg1, tx1, bg2, tx2, accent1, accent2, hlink and folHlink, each
        // resolved through the slide's colour map. The timing builder receives them as a
        // ColorSchemeAtom.
        Color[] theme = new Color[8];

        theme[0] = colorScheme.getAwtColor(colorMap.getMappedKey(ColorSchemeKey.bg1));
        theme[1] = colorScheme.getAwtColor(colorMap.getMappedKey(ColorSchemeKey.tx1));
        theme[2] = colorScheme.getAwtColor(colorMap.getMappedKey(ColorSchemeKey.bg2));
        theme[3] = colorScheme.getAwtColor(colorMap.getMappedKey(ColorSchemeKey.tx2));
        theme[4] = colorScheme.getAwtColor(colorMap.getMappedKey(ColorSchemeKey.accent1));
        theme[5] = colorScheme.getAwtColor(colorMap.getMappedKey(ColorSchemeKey.accent2));
        theme[6] = colorScheme.getAwtColor(colorMap.getMappedKey(ColorSchemeKey.hlink));
        theme[7] = colorScheme.getAwtColor(colorMap.getMappedKey(ColorSchemeKey.folHlink));

        ColorSchemeAtom atom = new ColorSchemeAtom(theme);

        // slide timing

        SlideTimingBuilder2 slideTimingBuilder = new SlideTimingBuilder2(slideContainer, slide, fontED, atom);

        // When timing is found, the builder's result is kept even if building failed or produced
        // null. The element is logged only when building succeeded.
        if (slideTimingBuilder.timingFound) {
            if (slideTimingBuilder.timingBuilt) {
                if (slideTimingBuilder.timing != null) {
                    TFLog.info(TFLog.Category.SHOW, slideTimingBuilder.timing.element.toString());
                }
            }
            slide.timing = slideTimingBuilder.timing;
        }

        // With no timing in the file, SlideTimingBuilder produces a default timing for the slide.
        if (!slideTimingBuilder.timingFound) {
            // Create a default timing node if none was found in the file.
            slide.timing = new SlideTimingBuilder(slide).timing;
        }

        // convert header/footer

        MContainer hf = null;

        // The document-level instance-3 4057 record serves as the fallback when the slide has no
        // instance-0 record. If there are several, the last one is used.
        Document document = persist.getDocument();
        MRecord[] records = document.getChildren();
        for (int i = 0; i < document.getChildCount(); i++) {
            if ((records[i].getRecType() == 4057) && (records[i].getHeader().getRecInstance() == 3)) {
                hf = (MContainer) records[i];
            }
        }

        MContainer hfContainer = null;
        ShowHeaderFooter header = null;

        // These values come from the slide's own record when it has one, and from the document
        // fallback otherwise. They drive all the placeholder work below. bFooter is set only by a
        // footer string in the slide's own record.
        String footerText = null;
        boolean bFooter = false;
        int utmDateTimeFormat = 0;
        String dateText = null;

        MRecord[] recordArray = slideContainer.getChildren();

        for (int i = 0; i < slideContainer.getChildCount(); i++) {
            // Only the slide's own instance-0 record is attached to the slide with
            // setHeadersFooters. Masters get theirs again near the end of the method.
            if ((recordArray[i].getRecType() == 4057) && (recordArray[i].getHeader().getRecInstance() == 0)) { // Slide flags
                hfContainer = (MContainer) recordArray[i];
                header = new ShowHeaderFooter(hfContainer);
                slide.setHeadersFooters(header);

                for (int loop = 0; loop < hfContainer.getChildCount(); loop++) {
                    MRecord rec = hfContainer.getChildren()[loop];

                    if (rec instanceof HeadersFootersAtom) {
                        HeadersFootersAtom hfa = (HeadersFootersAtom) rec;
                        // The slide's own date format id is used as is. The fallback path below
                        // resets ids above 12 to 0.
                        utmDateTimeFormat = hfa._dateFormatId;
                    } else if (rec instanceof CString) {
                        CString cstr = (CString) rec;
                        int index = rec.getHeader().getRecInstance();

                        // String instance 0 is the date text and instance 2 the footer text. Other
                        // instances are ignored.
                        switch (index) {
                            case 0:
                                dateText = cstr.text;
                                break;
                            case 2:
                                bFooter = true;
                                footerText = cstr.text;
                                header.footerString = footerText;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

        // Without either record a default ShowHeaderFooter is used, so header is never null after
        // this block.
        if (header == null) {
            if (hf != null) {

                header = new ShowHeaderFooter(hf);

                for (int i = 0; i < hf.getChildCount(); i++) {
                    MRecord rec = hf.getChildren()[i];

                    if (rec instanceof HeadersFootersAtom) {
                        HeadersFootersAtom hfa = (HeadersFootersAtom) rec;
                        utmDateTimeFormat = hfa._dateFormatId;

                        // For example, a fallback format id of 13 becomes 0, which later selects a
                        // 4088 field instead of a 4087 field with that id.
                        if (utmDateTimeFormat > 12) {
                            utmDateTimeFormat = 0;
                        }
                    } else if (rec instanceof CString) {
                        CString cstr = (CString) rec;
                        int index = rec.getHeader().getRecInstance();

                        switch (index) {
                            case 0:
                                dateText = cstr.text;
                                break;
                            case 2:
                                footerText = cstr.text;
                                header.footerString = footerText;
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                header = new ShowHeaderFooter();
            }
        }

        // prepare the "Today's date" to "Date Field".
        if (!header.dateVisible && header.todayDateVisible) {
            // Walks the date placeholder (type 3) one character at a time. Characters with a
            // non-date field are reset to a full copy of their own attributes, and the walk ends
            // at the first 4087 or 4088 field.
            IShape dateShape = ShapePlaceholders.findSlideShape(slide, 3);
            
            if (dateShape != null) {
                final ShowClientTextbox cd2 = (ShowClientTextbox) dateShape.getClientTextbox();
                DefaultStyledDocument textDoc = cd2.textDoc;

                for (int index = 0; index < textDoc.getLength(); index++) {
                    TextElement e = textDoc.getCharacterElement(index);
                    TextNode attr = (TextNode) e;

                    FieldData field = TextPropertyUtil.getFieldData(attr);
                    if (field != null) {
                        SimpleAttributeSet charAttr = AttributeSetCache.acquire();
                        charAttr.addAttributes(attr);

                        int fType = field.type;

                        if (fType == 4088 ||
                            fType == 4087) {

                            if (utmDateTimeFormat != 0) {

                                int dateType = field.dateType;

                                field = new FieldData(4087, dateType);
                                TextPropertyUtil.setFieldData(charAttr, field);
                            }
                            break;
                        }

                        textDoc.setCharacterAttributes(e.getStartOffset(), e.getEndOffset() - e.getStartOffset(), charAttr, true);
                        AttributeSetCache.release(charAttr);
                    }
                }
            }
        }

        // flag controls whether header and footer placeholders are synced for this slide. It
        // starts true and can be cleared only by the title-slide option.
        ShowDoc doc = slide.doc;
        boolean flag = true;

        // with "omit on title slide", a slide using the title layout gets no header/footer
        if (doc.hideSpecialPlaceholdersOnTitle && !slide.isMaster() && !slide.isLayout()) {
            Layout layout = doc.getLayoutOf(slide);

            // This is a reference comparison. flag becomes false when the slide's layout is the
            // very object that getLayoutOf returns for that layout's master.
            if (layout == doc.getLayoutOf(doc.getMasterOf(layout))) {
                flag = false;
            } else {
                flag = true;
            }
        }

        // follow the master header and footer.
        if (flag && (slide.isMaster() || slide.isLayout() || slide.linkInfo.isObjectLinked())) {
            // Syncing runs for masters, layouts, and slides whose link info says they follow the
            // master's objects.
            if (header.dateVisible) {
                IShape shape = null;

                // userDateVisible means a fixed date text rather than a date field.
                if (header.userDateVisible) {
                    // Masters and layouts replace the date placeholder's text with dateText. With
                    // no dateText, they drop a leading date field and hide the date if the
                    // placeholder ends up empty.
                    if (slide.isMaster() || slide.isLayout()) {
                        IShape dateShape = ShapePlaceholders.findSlideShape(slide, 3);

                        if (dateShape != null) {
                            DefaultStyledDocument textDoc = ((ShowClientTextbox) dateShape.getClientTextbox()).textDoc;

                            if (dateText != null && dateText.length() > 0) {
                                ShowTextUtil.removeText(textDoc, 0, textDoc.getLength());
                                ShowTextUtil.insertTextWithAttributes(textDoc, 0, dateText, null);
                            } else {
                                // drop a leading date field
                                TextElement e = textDoc.getCharacterElement(0);
                                if (e != null) {
                                    FieldData field = TextPropertyUtil.getFieldData((TextNode) e);
                                    if (field != null) {
                                        int fType = field.type;

                                        if (fType == 4088 || fType == 4087) {
                                            ShowTextUtil.removeText(textDoc, e.getStartOffset(), e.getEndOffset() - e.getStartOffset());
                                        }
                                    }
                                }

                                // The date is hidden only through this path. A placeholder that
                                // still holds other text keeps the date visible.
                                if (textDoc.getLength() <= 0) {
                                    header.dateVisible = false;
                                }
                            }
                        }
                    } else {
                        // slide
                        Layout layout = doc.getLayoutOf(slide);
                        // A slide gets its own date placeholder when the layout's placeholder has
                        // text and the layout's computed settings show a fixed date, or when the
                        // slide has date text of its own. The && binds before the ||.
                        IShape layoutShape = ShapePlaceholders.findSlideShape(layout, 3);

                        if (layoutShape != null) {
                            boolean isExistText = false;

                            if (dateText != null && dateText.length() > 0) {
                                isExistText = true;
                            }

                            if (ShowTextUtil.getTextDocument(layoutShape).getLength() > 0 && layout.computeHeaderFooter().userDateVisible || isExistText) {
                                shape = PlaceholderSynchronizer.findOrCreatePlaceholder(slide, 3);
                            }

                            // When the slide has date text, the placeholder was created just
                            // above, so shape is not null here, and its contents are replaced by
                            // dateText.
                            if (isExistText) {
                                ShowClientTextbox cd = (ShowClientTextbox) shape.getClientTextbox();
                                DefaultStyledDocument textDoc = cd.textDoc;
                                ShowTextUtil.removeText(textDoc, 0, textDoc.getLength());
                                ShowTextUtil.insertTextWithAttributes((TextDocumentModel) textDoc, 0, dateText, (TextNode) null);
                            }
                        }
                    }
                } else {
                    // to change the Date Format : not same to the layout's shape.
                    if (slide.isMaster() || slide.isLayout()) {
                        // Masters and layouts use their own date placeholder. Slides get one
                        // created, and when the layout's placeholder is empty it is seeded with a
                        // "*" carrying a 4087 field with the current format id.
                        shape = ShapePlaceholders.findSlideShape(slide, 3);
                    } else {
                        IShape layoutShape = ShapePlaceholders.findSlideShape(doc.getLayoutOf(slide), 3);

                        if (layoutShape != null) {
                            shape = PlaceholderSynchronizer.findOrCreatePlaceholder(slide, 3);

                            // if the layout has no text, add a "*" character carrying the date and time field.
                            if (ShowTextUtil.getTextDocument(layoutShape).getLength() <= 0) {
                                DefaultStyledDocument textDoc = ShowTextUtil.getTextDocument(shape);
                                SimpleAttributeSet attr = AttributeSetCache.acquire();
                                FieldData field = new FieldData(4087, utmDateTimeFormat);
                                TextPropertyUtil.setFieldData(attr, field);
                                ShowTextUtil.insertTextWithAttributes((TextDocumentModel) textDoc, 0, "*", (TextNode) attr);
                                AttributeSetCache.release(attr);
                            }
                        }
                    }

                    // The target text is searched for a 4087 or 4088 field. If there is none, the
                    // date is hidden and marked as fixed text instead.
                    if (shape != null) {
                        DefaultStyledDocument textDoc = ShowTextUtil.getTextDocument(shape);

                        boolean isExistField = false;
                        // The index steps one character at a time, so the first date field found
                        // in any run ends the search.
                        for (int i = 0; i < textDoc.getLength(); i++) {
                            FieldData field = TextPropertyUtil.getFieldData(textDoc.getCharacterElement(i));
                            if (field != null) {
                                int fType = field.type;

                                if (fType == 4088 ||
                                    fType == 4087) {
                                    isExistField = true;
                                    break;
                                }
                            }
                        }

                        if (isExistField) {
                            shape = ShapePlaceholders.findSlideShape(slide, 3);

                            if (shape != null) {
                                ShowClientTextbox cd = (ShowClientTextbox) shape.getClientTextbox();
                                DefaultStyledDocument slideTextDoc = cd.textDoc;

                                SimpleAttributeSet charAttr = AttributeSetCache.acquire();
                                // Format 0 produces a 4088 field, and any other format produces a
                                // 4087 field carrying the format id.
                                FieldData field = (utmDateTimeFormat == 0) ? new FieldData(4088, utmDateTimeFormat) : new FieldData(4087, utmDateTimeFormat);
                                TextPropertyUtil.setFieldData(charAttr, field);

                                int len = 1;
                                int index = 0;
                                boolean flagChk = false;
                                // The field is applied over the existing date field's run. For
                                // example, if the run spans offsets 5 to 12, it is found at index
                                // 5 and len becomes 7.
                                for (index = 0; index < slideTextDoc.getLength(); index++) {
                                    field = TextPropertyUtil.getFieldData(slideTextDoc.getCharacterElement(index));
                                    if ((field != null) && (field.type == 4088 || field.type == 4087)) {
                                        flagChk = true;
                                        len = slideTextDoc.getCharacterElement(index).getEndOffset() - index;
                                        break;
                                    }
                                }
                                // If the slide's placeholder has no date field, all its text is
                                // replaced by a single "*", and the field is applied to that one
                                // character.
                                if (flagChk == false) {
                                    ShowTextUtil.removeText(slideTextDoc, 0, slideTextDoc.getLength());
                                    ShowTextUtil.insertTextWithAttributes(slideTextDoc, 0, "*", null);
                                    index = 0;
                                }

                                // The false argument merges the field into the existing attributes
                                // instead of replacing them. refresh() is then called on the
                                // document.
                                slideTextDoc.setCharacterAttributes(index, len, charAttr, false);
                                slideTextDoc.refresh();
                                AttributeSetCache.release(charAttr);
                            }
                        } else {
                            header.dateVisible = false;
                            header.userDateVisible = true;
                        }
                    }
                }
            }

            // replace the "*" marker with the footer text
            ShapeContainer shapeContainer = slide.getShapeContainer();

            for (int i = 0; i < shapeContainer.size(); i++) {

                IShape shape = shapeContainer.getShapeByOrder(i);
                // SHAPE_KEY_2 holds the offset of a "*" marker. The marker is removed and
                // replaced with the footer text using the paragraph attributes found at that
                // offset, and the key is always cleared.
                Object oPlaceholder = shape.getAdditionalProperty(IShape.SHAPE_KEY_2);

                // SHAPE_KEY_2 is removed whether or not a marker was found at the stored offset.
                if (oPlaceholder != null) {
                    Integer I = (Integer) oPlaceholder;
                    int afterSlideNumber = I.intValue();
                    DefaultStyledDocument textDoc = ShowTextUtil.getTextDocument(shape);
                    String dateSlideNumber = ShowTextUtil.getTextRange((TextDocumentModel) textDoc, afterSlideNumber, 1);
                    
                    // Only a single "*" counts as the marker. Any other character at that offset
                    // is left in place.
                    if (dateSlideNumber != null && dateSlideNumber.equals("*")) {
                        ShowTextUtil.removeText(textDoc, I, 1);

                        if (footerText != null && footerText.length() > 0) {
                            // The attributes are read after the marker has been removed, so they
                            // come from the character that followed it, and they are then applied
                            // as paragraph attributes over the inserted footer text. For example,
                            // with the marker at 4 and the footer "Draft", offsets 4 to 8 get the
                            // attributes found at 4.
                            TextNode propPointer = textDoc.getCharacterElement(I.intValue()).getAttributes();
                            ShowTextUtil.insertTextWithAttributes((TextDocumentModel) textDoc, I.intValue(), footerText, (TextNode) null);
                            textDoc.setParagraphAttributes(I.intValue(), footerText.length(), propPointer, false);
                        }
                    }
                    shape.removeAdditionalProperty(IShape.SHAPE_KEY_2);
                }
            }

            // footer field
            if (header.footerVisible) {
                IShape shape = null;

                // For a slide whose layout has a footer placeholder (type 5), a slide placeholder
                // is created when the layout text is not empty, or when the slide's own record
                // gave footer text. Footer text taken only from the document fallback does not
                // create one.
                if (!slide.isMaster() && !slide.isLayout()) {
                    IShape layoutShape = ShapePlaceholders.findSlideShape(doc.getLayoutOf(slide), 5);
                    if (layoutShape != null) {
                        DefaultStyledDocument textDoc = ShowTextUtil.getTextDocument(layoutShape);
                        
                        boolean isExistText = false;
                        if (footerText != null && footerText.length() > 0) {
                            isExistText = true;
                        }

                        if (textDoc.getLength() > 0 || (isExistText && bFooter)) {
                            shape = PlaceholderSynchronizer.findOrCreatePlaceholder(slide, 5);
                        }

                        // The existing text is rewritten only when a footer string exists, and
                        // only against the footer string computed for the slide that holds the
                        // layout placeholder.
                        if (shape != null && isExistText) {
                            ShowClientTextbox cd = (ShowClientTextbox) shape.getClientTextbox();
                            DefaultStyledDocument textDoc2 = cd.textDoc;
                            // When the slide holding the layout shape has no footer string, the
                            // slide's footer text replaces the placeholder text as is. When that
                            // string equals footerText, nothing changes.
                            Slide master = ShowShapeUtil.getSlideOf(layoutShape);
                            if (master != null) {
                                String masterFooterText = master.computeHeaderFooter().footerString;
                                if (masterFooterText != null && masterFooterText.length() > 0) {
                                    if (!masterFooterText.equals(footerText)) {
                                        DefaultStyledDocument textDoc1 = ShowTextUtil.getTextDocument(layoutShape);
                                        String layoutFooterText = ShowTextUtil.getTextRange((TextDocumentModel) textDoc1, 0, textDoc1.getLength());
                                        String footerText2 = footerText;

                                        // If the layout text differs from that footer string, only
                                        // the first literal occurrence of it is swapped for
                                        // footerText. For example, "Co" in a layout text of "Co -
                                        // p", with a slide footer of "X", gives "X - p". Quoting
                                        // makes regex characters and $ or \ literal.
                                        if (!layoutFooterText.equals(masterFooterText)) {
                                            footerText2 = layoutFooterText.replaceFirst(Pattern.quote(masterFooterText), Matcher.quoteReplacement(footerText));
                                        }

                                        ShowTextUtil.removeText(textDoc2, 0, textDoc2.getLength());
                                        ShowTextUtil.insertTextWithAttributes((TextDocumentModel) textDoc2, 0, footerText2, (TextNode) null);
                                    }
                                } else {
                                    ShowTextUtil.removeText(textDoc2, 0, textDoc2.getLength());
                                    ShowTextUtil.insertTextWithAttributes((TextDocumentModel) textDoc2, 0, footerText, (TextNode) null);
                                }

                            }
                        }
                    } else {
                        // the layout has no footer: copy the footer shape kept by the master.
                        ShowDoc showDoc = doc;
                        // A footer shape is stored under shapeKey on the master's shape range only
                        // after that master has gone through the branch below, so the master must
                        // be converted before its slides.
                        Slide slideMaster = ShowThemeUtil.toMaster(showDoc, slide);

                        ShapeRange masterShapes = (ShapeRange) slideMaster.getShapeContainer();

                        if (masterShapes.isAdditionalPropertyDefined(shapeKey)) {
                            //set the master footer shape on slide
                            IShape footerShape = (IShape) masterShapes.getAdditionalProperty(shapeKey);
                            // The copy is given this slide as its container, no client data and a
                            // new shape id from the slide, so it is not tied to the master's
                            // placeholder record.
                            footerShape = footerShape.copy();
                            footerShape.setContainer(slide);
                            footerShape.setClientData(null);
                            footerShape.setShapeID(slide.getNextId());
                            slide.addShape(footerShape);
                        }
                    }
                } else {
                    // For masters and layouts, a footer placeholder that has a client textbox but
                    // no text hides the footer. One without a textbox is moved out of the shapes
                    // and kept under shapeKey for the slides, and the footer is hidden.
                    IShape footerShape = ShapePlaceholders.findSlideShape(slide, 5);
                    if (footerShape != null) {
                        ShowClientTextbox clientTextbox = (ShowClientTextbox) footerShape.getClientTextbox();
                        if (clientTextbox != null) {
                            DefaultStyledDocument textDoc = clientTextbox.textDoc;
                            String text = ShowTextUtil.getTextRange((TextDocumentModel) textDoc, 0, textDoc.getLength());
                            // A null result and an empty text are treated the same way.
                            if (text == null || text.length() <= 0) {
                                header.footerVisible = false;
                            }
                        } else {
                            // keep the footer shape for the slides of this master
                            ShapeRange footerShapes = (ShapeRange) shapeContainer;
                            // The shape is stored before it is removed, so later slides can still
                            // copy it from the master's range.
                            footerShapes.putAdditionalProperty(shapeKey, footerShape);
                            footerShapes.removeShape(footerShape);
                            header.footerVisible = false;
                        }
                    }
                }
            }

            // slide number field
            if (header.slideNumberVisible && !slide.isMaster() && !slide.isLayout()) {
                // Slides get their own slide-number placeholder (type 4) only when the layout's
                // one has text.
                IShape layoutShape = ShapePlaceholders.findSlideShape(doc.getLayoutOf(slide), 4);

                if (layoutShape != null && ShowTextUtil.getTextDocument(layoutShape).getLength() > 0) {
                    PlaceholderSynchronizer.findOrCreatePlaceholder(slide, 4);
                }
            }

            // A shape flagged with SHAPE_KEY_14 holds a placeholder type. If any shape of that
            // type has a resolve parent, the flagged shape, not the match, loses its placeholder
            // properties and, unless its line visibility is already defined, gets an invisible
            // line.
            for (int i = 0; i < shapeContainer.size(); i++) {
                IShape shape = shapeContainer.getShapeByOrder(i);
                if (shape.isAdditionalPropertyDefined(IShape.SHAPE_KEY_14)) {
                    // remove all prompt.
                    Integer iType = (Integer) shape.getAdditionalProperty(IShape.SHAPE_KEY_14);
                    final int ph = iType.intValue();

                    for (int j = 0; j < shapeContainer.size(); j++) {
                        IShape curshape = shapeContainer.getShapeByOrder(j);
                        // The search covers the whole container, including the flagged shape
                        // itself, and stops at the first match.
                        if (ShapePlaceholders.getPlaceholderType(curshape) == ph && curshape.getResolveParent() != null) {

                            ShowClientData clientData = (ShowClientData) shape.getClientData();

                            clientData.phProp = null;

                            LineFormat lineFormat = shape.getLineFormat();
                            // A constant line format is replaced by a new one before it is
                            // changed, but it is stored on the shape only when visibility was
                            // undefined.
                            if (lineFormat.isConstant()) {
                                lineFormat = new LineFormat();
                            }
                            if (!lineFormat.isDefined(LineFormat.visible)) {
                                lineFormat.setVisible(false);
                                shape.setLineFormat(lineFormat);
                            }
                            break;
                        }
                    }

                    // The flag is removed whether or not a match was found.
                    shape.removeAdditionalProperty(IShape.SHAPE_KEY_14);
                }
            }
            
            // Masters keep the header object built here. Slides and layouts keep only what their
            // own instance-0 record set earlier.
            if (slide.isMaster()) {
                slide.setHeadersFooters(header);
            }
        }

        // slide ID
        if (slideContainer instanceof PContainer) {
            // This is set again after the header/footer work, with the same value from the persist
            // container.
            slide.slideId = ((PContainer) slideContainer)._nId;
        }

        if (!slide.isMaster() && !slide.isLayout()) {
            // Comments are read only for normal slides, and only from the "___PPT10" tag container
            // inside the optional 5000 record.
            MContainer tagRec = (MContainer) slideContainer.findChildByType(5000);
            // parse comments
            if (tagRec != null) {
                // Any exception, such as a missing 12001 atom or a string instance above 2, is
                // logged and ends the comments of this slide.
                MContainer comment10 = (MContainer) findNamedContainer(tagRec, "___PPT10");
                if (comment10 != null) {
                    try {
                        MRecord[] recordArray2 = comment10.getChildren();
                        for (int loop2 = 0; loop2 < comment10.getChildCount(); loop2++) {

                            // Each 12000 container gives one ShowComment. String instance 0 is the
                            // author, 1 the text and 2 the author's short name, while the 12001
                            // atom gives the index, date and anchor.
                            if (recordArray2[loop2].getRecType() == 12000) {
                                MContainer commentsContainer = (MContainer) recordArray2[loop2];

                                MRecord[] recs = commentsContainer.getChildren();
                                CommentAtom commentAtom = null;
                                String[] texts = new String[3];
                                for (int i = 0; i < commentsContainer.getChildCount(); i++) {
                                    switch (recs[i].getRecType()) {
                                        case 4026:
                                            CString str = (CString) recs[i];
                                            int type = str.getHeader().getRecInstance();
                                            texts[type] = str.text;
                                            break;
                                        case 12001:
                                            commentAtom = (CommentAtom) recs[i];
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                int infoIdx = -1;
                                String author = texts[0];
                                final int count3 = data.sparseObjects.size();
                                // The author is matched by exact name against the sparse objects
                                // stored by convertComments, and the first match wins. A null
                                // author matches nothing.
                                for (int i = 0; i < count3; i++) {
                                    SparseArray comments = data.sparseObjects;
                                    if (((CommentInfo2) comments.valueAt(i)).name.equals(author)) {
                                        infoIdx = i;
                                        break;
                                    }
                                }

                                // An unmatched author gets the key -1. For a match, the entry's
                                // own key is used, not its position: with authors keyed 0 and 1, a
                                // comment by the second author gets keyAt(1).
                                int authorKey = (infoIdx == -1) ? -1 : data.sparseObjects.keyAt(infoIdx);
                                // commentAtom is null if the container has no 12001 atom. The
                                // resulting exception is caught by the surrounding handler.
                                int dateIndex = commentAtom.commentIndex;
                                ShowComment comment = new ShowComment(slide, authorKey, dateIndex);

                                // comment atom
                                comment.setDate(ShowDateFormats.toDate(commentAtom.year,
                                    commentAtom.month, commentAtom.day, commentAtom.hour, commentAtom.minute,
                                    commentAtom.second, commentAtom.milliseconds));

                                // anchor point
                                int x = UnitConverter.longToScaledInt((long) commentAtom.x);
                                // The anchor uses the same longToScaledInt conversion as the slide
                                // size.
                                int y = UnitConverter.longToScaledInt((long) commentAtom.y);
                                comment.anchor = new Point(x, y);

                                // comment text
                                comment.setComment(texts[1]);                                

                                slide.addComment(comment);

                                // The short name is written onto the shared author entry, so the
                                // last comment carrying a short name for an author sets it.
                                CommentInfo2 info = data.getSparseObject(authorKey);
                                if (info != null && texts[2] != null) {
                                    info.shortName = texts[2];
                                }                                
                            }
                        }
                    } catch (Exception e) {
                        TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                    }
                }
            }
        }

        // master options
        if (slide.isMaster() && (slide instanceof Master)) {
            // Master options come from the 5003 containers under each 5002 child of the optional
            // 5000 record.
            Master master = (Master) slide;
            // preserve settings
            MContainer tagRec = (MContainer) slideContainer.findChildByType(5000);

            if (tagRec != null) {
                MRecord[] recordArray3 = tagRec.getChildren();

                for (int loop2 = 0; loop2 < tagRec.getChildCount(); loop2++) {

                    if (recordArray3[loop2].getRecType() == 5002) {

                        MContainer binaryTagsContainer = (MContainer) recordArray3[loop2];
                        MRecord[] recordArray4 = binaryTagsContainer.getChildren();

                        for (int loop3 = 0; loop3 < binaryTagsContainer.getChildCount(); loop3++) {

                            if (recordArray4[loop3].getRecType() == 5003) {

                                MContainer progBinaryTagContainer = (MContainer) recordArray4[loop3];

                                // preserve set
                                MAtom preserve = (MAtom)progBinaryTagContainer.findChildByType(12010);
                                // Only bit 1 of the int read from the 12010 atom is tested. Once
                                // set, preserve stays true even if a later tag lacks it.
                                if (preserve != null) {
                                    int preserveInt = preserve.readInt();

                                    if ((preserveInt & 1) == 1) {
                                        master.preserve = true;
                                    }
                                }

                                // header footer setting
                                MAtom hfAtom = (MAtom)progBinaryTagContainer.findChildByType(1060);
                                // Each 1060 atom builds a new header/footer setting for the master
                                // from the first byte of its data.
                                if (hfAtom != null) {
                                    // data[0] is a signed byte that is sign-extended here, but
                                    // only bits 1, 2 and 8 are tested, so the extension does not
                                    // change the result.
                                    int test = hfAtom.data[0];
                                    ShowHeaderFooter hdrFtrHlp = new ShowHeaderFooter();

                                    // Bit 1 shows the date only when a date placeholder exists.
                                    // The date counts as a fixed date unless the placeholder's
                                    // text holds a 4087 or 4088 field, in which case today's date
                                    // is shown instead.
                                    if ((test & 0x01) == 0x01) {
                                        IShape dateShape = ShapePlaceholders.findSlideShape((Slide) master, 3);

                                        if (dateShape != null) {
                                            hdrFtrHlp.dateVisible = true;
                                            hdrFtrHlp.userDateVisible = true;

                                            DefaultStyledDocument dateTextDoc = ((ShowClientTextbox) dateShape.getClientTextbox()).textDoc;

                                            for (int i = 0; i < dateTextDoc.getLength(); i++) {
                                                FieldData fd = TextPropertyUtil.getFieldData(dateTextDoc.getCharacterElement(i));
                                                if (fd == null) {
                                                    continue;
                                                }
                                                
                                                int fType = fd.type;
                                                
                                                if (fType == 4087 ||
                                                    fType == 4088) {
                                                    hdrFtrHlp.todayDateVisible = true;
                                                    hdrFtrHlp.userDateVisible = false;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    if ((test & 0x02) == 0x02) {
                                        hdrFtrHlp.footerVisible = true;
                                    }

                                    if ((test & 0x08) == 0x08) {
                                        hdrFtrHlp.slideNumberVisible = true;
                                    }

                                    // The footer string from the master's previous settings is
                                    // carried over into the new settings.
                                    ShowHeaderFooter tmpHnF = master.getHeadersFooters();

                                    if (tmpHnF != null) {
                                        if (tmpHnF.footerString != null) {
                                            hdrFtrHlp.footerString = tmpHnF.footerString;
                                        }
                                    }

                                    // With several tag containers the last 1060 atom wins.
                                    master.setHeadersFooters(hdrFtrHlp);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (slideMeasure != null) slideMeasure.stop();
    }

    /**
     * Reads a default paragraph-style atom into the style levels of doc. The record instance picks
     * the style type: 0 gives 1, 4 gives 7, 5 gives 9, 6 gives 8, 7 gives 10, 8 gives 11, and any
     * other instance gives 2. A leading short gives the number of levels that follow, each read in
     * turn, and some instances also fill the remaining levels up to 8.
     */
    void convertParagraphAtom(MAtom atom, ShowDocument doc, FontCollection collection) {
        int type = 1;
        // level holds the record instance, not a text level. The loop variable i is the level
        // index within the chosen type.
        int level = atom.getHeader().getRecInstance();
        
        switch (level) {
            case 0:
                type = 1;
                break;
            case 4:
                type = 7;
                break;
            case 5:
                type = 9;
                break;
            case 6:
                type = 8;
                break;
            case 7:
                type = 10;
                break;
            case 8:
                type = 11;
                break;
            default:
                type = 2;
                break;
        }

        // This is the number of levels the record announces. The catch below ends reading if fewer
        // are present.
        int docLevelProps = atom.readShort();
        TextChangeListener prevAttrs = null;

        // For each level index i, the level style is fetched or created, filled from the record,
        // and then combined with prevAttrs through copyAttributes.
        for (int i = 0; i < docLevelProps; i++) {
            // stop when the record holds fewer levels than announced
            try {
                // Instances 5 to 8 begin each level with an extra short that is read and
                // discarded. They also reset prevAttrs to the same level of type 1 (instance 6) or
                // type 2 (instances 5, 7 and 8), so those levels are combined with that style
                // instead of the level before.
                if (level == 6) {
                    atom.readShort();
                    prevAttrs = doc.getTextRange(1, i);
                } else if (level == 5) {
                    atom.readShort();
                    prevAttrs = doc.getTextRange(2, i);
                } else if (level == 7) {
                    atom.readShort();
                    prevAttrs = doc.getTextRange(2, i);
                } else if (level == 8) {
                    atom.readShort();
                    prevAttrs = doc.getTextRange(2, i);
                }

                // The level style is fetched or created with no parent. convertCharacterAttributes
                // and convertCharacterFont then consume the record in this order, so swapping them
                // would misread every later field.
                TextChangeListener attrs = createLevelAttributes(doc, type, i, null);
                convertCharacterAttributes(atom, attrs);
                convertCharacterFont(atom, attrs, collection);

                if (prevAttrs != null) {
                    ShowTextUtil.copyAttributes(attrs, prevAttrs);
                }

                prevAttrs = attrs;
            } catch (ArrayIndexOutOfBoundsException e) {
                // Reading past the end of the atom is logged and ends the loop. The levels read so
                // far stay in place.
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                break;
            }
        }

        // Instances 0 and 6 keep only what the record holds. The others fill every missing level
        // up to 8 from the previous one, starting at the announced count even if reading stopped
        // early.
        if (level != 0 && level != 6) {
            for (int i = docLevelProps; i < 9; i++) {
                TextChangeListener attrs = createLevelAttributes(doc, type, i, prevAttrs);
                ShowTextUtil.copyAttributes(attrs, prevAttrs);
                // Each filled level resolves to the previous one, takes its attributes and adds
                // 720 to its left margin. For example, if level 4 has margin 2880, levels 5 to 8
                // get 3600, 4320, 5040 and 5760.
                TextPropertyUtil.setLeftMargin(attrs, TextPropertyUtil.getLeftMargin(prevAttrs) + 720);
                prevAttrs = attrs;
            }
        }
    }

    /**
     * Reads one masked character run from the atom's current position: a 32-bit mask, then one
     * value per set bit in the fixed order below. The reads must stay in this order, or every
     * later field is misaligned. Each setter runs only when its bit is set, so attrs keeps
     * whatever it had for absent fields.
     */
    private static void convertCharacterFont(MAtom atom, MutableTextNode attrs, FontCollection fontCollection) {
        // Bits 0x10000 and 0x400000 both set the Latin font index. When both are present, the
        // later read wins.
        int runMask = atom.readInt();

        int isBulletFlags = runMask & 0x0000FF;

        // A flags short is read when any bit of the low byte is set, or bit 0x400 is set.
        if (isBulletFlags != 0 || TextRecordUtil.hasFlag(runMask, 0x0400)) {
            TextRecordUtil.applyParaFlags(attrs, runMask, atom.readShort());
        }
        if (TextRecordUtil.hasFlag(runMask, 0x00010000)) {
            TextPropertyUtil.setFontIndexLatin(attrs, atom.readShort());
        }
        // Either bit reads a single short font reference. Korean, Japanese and Chinese fonts go to
        // the Asian slot, Thai, Arabic and Hebrew fonts to the complex-script slot, and any other
        // font is replaced by the default Show font, which is added to the collection.
        if (TextRecordUtil.hasFlag(runMask, 0x00200000) || TextRecordUtil.hasFlag(runMask, 0x01000000)) {
            int fontRef = atom.readShort();
            String fontName = fontCollection.getFontName(fontRef);
            // Korean, Japanese and Chinese fonts are kept as east asian fonts.
            FontInfo fontInfo = FontManager.getFontInfo(fontName);
            boolean isFallbackSet = FontInfoUtils.isKorean(fontInfo)
                    || FontInfoUtils.isJapanese(fontInfo)
                    || FontInfoUtils.isSimplifiedChinese(fontInfo)
                    || FontInfoUtils.isTraditionalChinese(fontInfo);
            if (!isFallbackSet) {
                // Thai, Arabic and Hebrew fonts are kept as complex script fonts.
                fontInfo = FontManager.getFontInfo(fontName);
                boolean isAppliedPpt = (FontInfoUtils.isThai(fontInfo)
                        || FontInfoUtils.isArabic(fontInfo)
                        || FontInfoUtils.isHebrew(fontInfo));
                if (isAppliedPpt) {
                    TextPropertyUtil.setFontIndexCs(attrs, fontRef);
                } else {
                    // In all other cases, assign the default Show font.
                    fontRef = fontCollection.addFont(ShowShapeUtil.getDefaultShowFontName());
                    // The index stored is the one addFont returns for the default Show font, not
                    // the reference read from the record.
                    TextPropertyUtil.setFontIndexAsia(attrs, fontRef);
                }
            } else {
                TextPropertyUtil.setFontIndexAsia(attrs, fontRef);
            }
        }
        if (TextRecordUtil.hasFlag(runMask, 0x00400000)) {
            TextPropertyUtil.setFontIndexLatin(attrs, atom.readShort());
        }
        if (TextRecordUtil.hasFlag(runMask, 0x00800000)) {
            TextPropertyUtil.setFontIndexSymbol(attrs, atom.readShort());
        }
        if (TextRecordUtil.hasFlag(runMask, 0x00020000)) {
            TextPropertyUtil.setFontSize(attrs, (float) atom.readShort());
        }
        if (TextRecordUtil.hasFlag(runMask, 0x00040000)) {
            // The colour is read as a long, passed through normalizeId, and then narrowed to int
            // for MSOColor.
            long fore = atom.readLong();
            fore = RecordFactory.normalizeId(fore);

            // scheme colors beyond the known scheme keys are not applied.
            MSOColor color = new MSOColor((int)fore);
            // A type-8 colour whose value is at or above the number of ColorSchemeKey values sets
            // no fill, so attrs keeps any fill it already had.
            if (color.type != 8 || color.value < ColorSchemeKey.values().length) {

                FillFormat format = new FillFormat();
                format.setColor1(color);

                TextPropertyUtil.setTextFillFormat(attrs, format);
            }
        }
        if (TextRecordUtil.hasFlag(runMask, 0x00080000)) {
            TextPropertyUtil.setScriptPercent(attrs, atom.readShort());
        }
    }

    /**
     * Reads one masked paragraph run from the atom's current position: a 32-bit mask followed by
     * one value per set bit, in the order of the checks below. The order must match the record
     * layout, because each read advances the atom.
     */
    private void convertCharacterAttributes(MAtom atom, MutableTextNode mutableTextNode) {
        int runMask = atom.readInt();

        // Any of the four low mask bits causes one short to be read and passed, with the mask, to
        // applyFontFlags.
        if ((runMask & 0x0000000f) != 0) {
            TextRecordUtil.applyFontFlags(mutableTextNode, runMask, atom.readShort());
        }
        
        if (TextRecordUtil.hasFlag(runMask, 0x00000080)) {
            TextPropertyUtil.setBulletChar(mutableTextNode, atom.readShort());
        }
        
        if (TextRecordUtil.hasFlag(runMask, 0x00000010)) {
            TextPropertyUtil.setBulletFontIndex(mutableTextNode, atom.readShort());
        }
        
        if (TextRecordUtil.hasFlag(runMask, 0x00000040)) {
            TextPropertyUtil.setBulletSize(mutableTextNode, atom.readShort());
        }
        
        if (TextRecordUtil.hasFlag(runMask, 0x00000020)) {
            long fore = atom.readLong();
            fore = RecordFactory.normalizeId(fore);

            // scheme colors beyond the known scheme keys are not applied.
            MSOColor color = new MSOColor((int)fore);
            if (color.type != 8 || color.value < ColorSchemeKey.values().length) {
                TextPropertyUtil.setBulletColor(mutableTextNode, color);
            }
        }
        
        if (TextRecordUtil.hasFlag(runMask, 0x00000800)) {
            TextPropertyUtil.setAlignment(mutableTextNode, atom.readShort());
        }
        
        if (TextRecordUtil.hasFlag(runMask, 0x00001000)) {
            TextPropertyUtil.setLineSpacing(mutableTextNode, atom.readShort());
        }
        
        if (TextRecordUtil.hasFlag(runMask, 0x00002000)) {
            TextPropertyUtil.setSpaceAbove(mutableTextNode, atom.readShort());
        }
        
        if (TextRecordUtil.hasFlag(runMask, 0x00004000)) {
            TextPropertyUtil.setSpaceBelow(mutableTextNode, atom.readShort());
        }
        
        // indent stays at Integer.MIN_VALUE as a marker that no left margin was read.
        int offset;
        int indent = Integer.MIN_VALUE;
        
        // The left margin is read before the indent, and the indent is stored relative to it.
        if (TextRecordUtil.hasFlag(runMask, 0x00000400)) {
            offset = UnitConverter.longToScaledInt(atom.readShort());
            TextPropertyUtil.setLeftMargin(mutableTextNode, offset);
            indent = offset;
        }
        
        // For example, a margin of 720 and a raw indent value of 360 store an indent of
        // scaled(360) minus scaled(720). With only the indent bit set, both the indent and the
        // left margin are set to 0, and the value read is not used.
        if (TextRecordUtil.hasFlag(runMask, 0x00000100)) {
            offset = UnitConverter.longToScaledInt(atom.readShort());
            if (indent != Integer.MIN_VALUE) {
                TextPropertyUtil.setIndent(mutableTextNode, offset - indent);
            } else {
                TextPropertyUtil.setIndent(mutableTextNode, 0);
                TextPropertyUtil.setLeftMargin(mutableTextNode, 0);
            }
        }
        
        // The default tab size is converted with longToScaledInt before it is stored.
        if (TextRecordUtil.hasFlag(runMask, 0x00008000)) {
            int spacing = atom.readShort();
            spacing = UnitConverter.longToScaledInt(spacing);
            TextPropertyUtil.setDefaultTabSize(mutableTextNode, spacing);
        }
        
        // Each tab stop is a position short followed by an alignment short. A count of 0 or less
        // reads nothing more and leaves any existing tab set untouched.
        if (TextRecordUtil.hasFlag(runMask, 0x00100000)) {
            int size = atom.readShort();
            if (size > 0) {
                ArrayList tabs = new ArrayList();
                for (int i = 0; i < size; i++) {
                    int pos = atom.readShort();
                    int alignment = atom.readShort();
                    tabs.add(new TabStop(UnitConverter.longToScaledInt(pos), alignment));
                }
                
                TextPropertyUtil.setTabSet(mutableTextNode, new TabSet(tabs));
            }
        }
        
        // This short is read only to keep the read position aligned, and its value is discarded.
        if (TextRecordUtil.hasFlag(runMask, 0x00010000)) {
            atom.readShort();
        }

        // Any of the three bits causes a single effect short to be read. Its bits 1, 2 and 4 set
        // Latin line break, East Asian line break and hanging punctuation, and each property is
        // written explicitly as true or false.
        if (TextRecordUtil.hasFlag(runMask, 0x00020000) ||
            TextRecordUtil.hasFlag(runMask, 0x00040000) ||
            TextRecordUtil.hasFlag(runMask, 0x00080000)) {

            int effectMask = atom.readShort();
            
            if ((effectMask & 0x0001) == 0x0001) {
                TextPropertyUtil.setLatinLineBreak(mutableTextNode, true);
            }
            else {
                TextPropertyUtil.setLatinLineBreak(mutableTextNode, false);
            }
            
            if ((effectMask & 0x0002) == 0x0002) {
                TextPropertyUtil.setEastAsianLineBreak(mutableTextNode, true);
            }
            else {
                TextPropertyUtil.setEastAsianLineBreak(mutableTextNode, false);
            }
            
            if ((effectMask & 0x0004) == 0x0004) {
                TextPropertyUtil.setHangingPunctuation(mutableTextNode, true);
            }
            else {
                TextPropertyUtil.setHangingPunctuation(mutableTextNode, false);
            }
        }
        
        // The right-to-left value is the last field, so it is read only after every earlier
        // flagged field.
        if (TextRecordUtil.hasFlag(runMask, 0x00200000)) {
            TextPropertyUtil.setRightToLeft(mutableTextNode, atom.readShort());
        }
    }

    /**
     * Reads images from {@code persist} and applies them to {@code slide}.
     *
     * @param doc
     *        {@code ShowDoc} to store images
     * @param slide
     *        {@code Slide} to apply
     * @param persist
     *        {@code PersistDirectory} to read images
     */
    public void loadSlideBlips(ShowDoc doc, Slide slide, PersistDirectory persist) {
        // A single stream over persist.otherBinary serves every loadBlip call for this slide and
        // is closed at the end. Without a binary, each referenced picture is registered by
        // loadBlip without image data.
        Document document = persist.getDocument();
        InputStream binaryStream = null;

        RoBinary binary = persist.otherBinary;
        if (binary != null) {
            binaryStream = binary.openStream();
        }

        // blips is passed to loadBlip and loadGroupBlips, which take a PictureTable.
        ImageDataStore blips = doc.getImageStorage();
        int count = slide.getShapeContainer().size();
        boolean isMaster = slide.isMaster();

        // Each plain top-level shape contributes up to three blip ids: the primary blip, the
        // fill's FILL_INT_0 and the line's lineCap property. An id of 0 or less means none. A BSE
        // that getBlip cannot find is skipped.
        for (int i = 0; i < count; i++) {
            IShape obj = slide.getShapeContainer().getShapeByOrder(i);

            // Groups are handled recursively by loadGroupBlips and skip all the checks below,
            // including the media type step.
            if (obj instanceof GroupShape) {
                loadGroupBlips((GroupShape) obj, document, binaryStream, blips, isMaster);
                continue;
            }

            // A table contributes only the blips of its cell fills. Its own shape formats are not
            // read.
            if (obj instanceof ShowTableShape) {
                ShowTableShape ts = (ShowTableShape) obj;

                Iterator itRow = ts.getTableRowList().iterator();

                while (itRow.hasNext()) {

                    TableRow tr = (TableRow) itRow.next();

                    Iterator itCell = tr.getTableCellList().iterator();

                    while (itCell.hasNext()) {

                        TableCell tc = (TableCell) itCell.next();

                        TableFillContext tfc = tc.getTableCellProperties().getFillContext();
                        // Only picture, texture and pattern cell fills can reference a blip.
                        if (tfc.fillType != TableFillContext.FillType.PictureFill &&
                                tfc.fillType != TableFillContext.FillType.TextureFill &&
                                tfc.fillType != TableFillContext.FillType.PatternFill) {
                            continue;
                        }

                        int blipId = tfc.getBlipIndex();
                        if (blipId <= 0) {
                            continue;
                        }

                        MsofbtBSE bse = document.getBlip(blipId);
                        if (bse != null) {
                            loadBlip(blips, bse, binaryStream, blipId);
                        }
                    }
                }

                continue;
            }

            // The same blip id can be loaded more than once, by several shapes or by several
            // properties of one shape. loadBlip reuses the cached _blip on the BSE after the first
            // read.
            int blipId = obj.getBlipFormat().getIntProperty(BlipFormat.intKeyPrimary);
            if (blipId > 0) {
                MsofbtBSE bse = document.getBlip(blipId);
                if (bse != null) {
                    loadBlip(blips, bse, binaryStream, blipId);
                }
            }

            blipId = obj.getFillFormat().getIntProperty(FillFormat.FILL_INT_0);
            if (blipId > 0) {
                MsofbtBSE bse = document.getBlip(blipId);
                if (bse != null) {
                    loadBlip(blips, bse, binaryStream, blipId);
                }
            }

            // When the line has no blip id, any non-zero dash style is reset to 0.
            blipId = obj.getLineFormat().getIntProperty(LineFormat.lineCap);
            if (blipId > 0) {
                MsofbtBSE bse = document.getBlip(blipId);
                if (bse != null) {
                    loadBlip(blips, bse, binaryStream, blipId);
                }
            } else {
                if (obj.getLineFormat().getIntProperty(LineFormat.dashStyle) != 0) {
                    obj.getLineFormat().setDashStyle(0);
                }
            }

            // A media shape's type comes from the external object that convertMedia registered
            // under its OLE index. MIDI and embedded wav objects count as audio, MCI movies as
            // video, and anything else is left unchanged.
            if (obj instanceof ShowMediaShape) {
                ShowMediaShape event = (ShowMediaShape) obj;

                Object extObj = doc.getExternalObject(Integer.valueOf(event.getOleIndex()));

                if (extObj instanceof ExternalMIDIAudioObject || extObj instanceof ExternalEmbeddedWavAudioObject) {
                    event.setMediaType(MediaType.Audio);
                } else if (extObj instanceof ExternalMCIMovieObject) {
                    event.setMediaType(MediaType.Video);
                }
            }
        }

        //background
        if (slide.getBackground() != null) {
            // The background is checked only when its fill format is defined.
            IShape bg = slide.getBackground();

            if (bg.isDefined(IShape.FILL_FORMAT)) {
                int blipId = bg.getFillFormat().getIntProperty(FillFormat.FILL_INT_0);

                if (blipId > 0) {
                    MsofbtBSE bse = document.getBlip(blipId);

                    // A background blip is loaded when it has data, or when the background is not
                    // linked. An empty blip on a linked background is skipped.
                    if (bse != null && (bse.size != 0 || ! slide.isBackgroundLinked())) {
                        loadBlip(blips, bse, binaryStream, blipId);
                    }
                }
            }
        }

        // The stream is closed here even though it is shared by every loadBlip call above, so it
        // must not be kept by the picture table.
        IoUtil.closeQuietly((Closeable) binaryStream);
    }

    /**
     * Loads the primary, fill and line blips of every shape in the group, recursing into nested
     * groups. Tables, media types and the dash-style reset are not handled here, and isMaster is
     * only passed down to nested calls.
     */
    private void loadGroupBlips(GroupShape obj, Document document, InputStream binaryStream, PictureTable blips, boolean isMaster) {
        final int count = obj.getShapeContainer().size();

        // The count is read once per group level, before the loop starts.
        for (int i = 0; i < count; i++) {
            IShape shape = obj.getShapeContainer().getShapeByOrder(i);

            if (shape instanceof GroupShape) {
                loadGroupBlips((GroupShape) shape, document, binaryStream, blips, isMaster);
                continue;
            }

            int imgIdx = shape.getBlipFormat().getIntProperty(BlipFormat.intKeyPrimary);

            if (imgIdx > 0) {
                MsofbtBSE bse = document.getBlip(imgIdx);
                if (bse != null) {
                    loadBlip(blips, bse, binaryStream, imgIdx);
                }
            }

            imgIdx = shape.getFillFormat().getIntProperty(FillFormat.FILL_INT_0);

            if (imgIdx > 0) {
                MsofbtBSE bse = document.getBlip(imgIdx);
                if (bse != null) {
                    loadBlip(blips, bse, binaryStream, imgIdx);
                }
            }

            imgIdx = shape.getLineFormat().getIntProperty(LineFormat.lineCap);

            if (imgIdx > 0) {
                MsofbtBSE bse = document.getBlip(imgIdx);
                if (bse != null) {
                    loadBlip(blips, bse, binaryStream, imgIdx);
                }
            }
        }
    }

    /**
     * Registers picture blipId in blips. The record at the BSE's offset is read once and cached on
     * the BSE as _blip, so later calls reuse it. Any exception is logged and not rethrown, which
     * leaves that picture unregistered unless readPicture had already run.
     */
    private void loadBlip(PictureTable blips, MsofbtBSE bse, InputStream binaryStream, int blipId) {
        try {
            // An empty BSE or a missing stream registers the picture with type -1, no data and a
            // count of 1.
            if (bse.size == 0 || binaryStream == null) {
                blips.readPicture(blipId, -1, null, 1);
                return;
            }
            
            // For example, a 1000-byte stream with foDelay 900 and size 200 needs 1100 bytes, so
            // the picture is registered without data.
            if (((Seekable) binaryStream).size() < (bse.foDelay + bse.size)) {
                blips.readPicture(blipId, -1, null, 1); // Reading a picture not in the binary. Read placeholder.
                return;
            }

            // A BSE whose blip was cached by an earlier call skips the seek and the read.
            MsofbtBlip blip = bse._blip;
            if (blip == null) {
                ((Seekable) binaryStream).seek(bse.foDelay);

                RoBinary partilBinary = null;
                InputStream orgInputStream = null;
                // For a byte stream, size bytes at foDelay are copied into a new array. The copy
                // becomes both the record reader's binary and its input stream.
                if (binaryStream instanceof BytesInputStream) {
                    byte[] dest = new byte[(int) bse.size];
                    binaryStream.read(dest);

                    RoBinary binary = RoBinary.wrap(dest);
                    partilBinary = binary;
                    orgInputStream = binary.openStream();
                } else {
                    // For any other stream, a partial view of owner.getReader().otherBinary starts
                    // at the position after the seek, which is foDelay, and spans size bytes.
                    int startIdx = (int) ((Seekable) binaryStream).getPosition();
                    RoBinary binary = owner.getReader().otherBinary;
                    partilBinary = new MSPartialRoBinary(binary, startIdx, (int) bse.size);
                    orgInputStream = partilBinary.openStream();
                }

                // The reader gets the partial binary together with the owner's main binary stream.
                RecordReader reader = new RecordReader(orgInputStream, partilBinary, owner.binaryStream);
                MRecord rec = null;
                EncryptedDocument crypto = OleEncryptedDocument.getInstance();
                // When the document is agile-encrypted, the blip is read as an encrypted record at
                // offset 0 of the partial binary.
                if (crypto != null && crypto.isAgile(2)) {
                    rec = reader.readEncryptedRecord(0);
                }
                else {
                    rec = reader.readRecord();
                }
                
                // Only an MsofbtBlip is cached. Any other record leaves blip null, so nothing is
                // registered, and the next call reads the record again.
                if (rec instanceof MsofbtBlip) {
                    blip = (MsofbtBlip)rec;
                    bse._blip = blip;
                }

                // Only the stream opened for this read is closed. The shared binaryStream stays
                // open for the caller.
                IoUtil.closeQuietly((Closeable) orgInputStream); // Release my InputStream.
            }

            // A successfully read blip registers its image type, the BSE's image and the BSE's
            // reference count.
            if (blip != null) {
                blips.readPicture(blipId, blip.getImageType(), bse.getBlipImage(), (int)bse.cRef);
            }
        } catch (Exception ex) {
            TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
        }
    }

    /**
     * Scans the direct 5002 children for one whose 4026 string equals key exactly and returns that
     * child's 5003 record, or null if none matches.
     */
    private static MRecord findNamedContainer(MContainer containerRecord, String key) {
        MRecord found = null;

        if (containerRecord != null) {
            MRecord[] recordArray1 = containerRecord.getChildren();
            
            for (int loop1 = 0, length = containerRecord.getChildCount(); loop1 < length; loop1++) {

                // The scan does not stop at a match. A later matching child overrides an earlier
                // one, and a match without a 5003 record resets the result to null.
                if (recordArray1[loop1].getRecType() == 5002) {
                    
                    MContainer perBinaryTag = (MContainer) recordArray1[loop1];
                    CString cstring = (CString) perBinaryTag.findChildByType(4026);
                    
                    if (cstring != null && cstring.text != null) {
                        if (cstring.text.equals(key)) {
                            found = perBinaryTag.findChildByType(5003);
                        }
                    }
                }
            }
        }
        
        return found;
    }

    /**
     * Looks for the bullet information of a text and applies it to the document.
     *
     * @param buildList
     * @param slideId
     * @param placeHolderId
     * @param txType
     * @param sd
     * @param data
     */
    private static void applyBulletInfo(BinaryTagData buildList, int slideId, int placeHolderId, int txType, DefaultStyledDocument sd, ShowDoc data) {

        // Uses the first 4015 atom whose slideId, textIndex and record instance match the slide
        // number, the text type and the container position from convertTextBodies, and which is
        // directly followed by a 4012 atom.
        final MContainer bulletOles = buildList.getTextInfoContainer();
        
        if (bulletOles != null) {
            MRecord[] buildListRecords = bulletOles.getChildren();
            
            for (int loop = 0; loop < bulletOles.getChildCount(); loop++) {
                // Records other than 4015 are skipped, so only 4015 atoms are checked.
                if (buildListRecords[loop].getRecType() != 4015) {
                    continue;
                }

                OEExInfoAtom oei = (OEExInfoAtom) buildListRecords[loop];
                // The matched 4012 atom and the build list are applied to sd, and the method
                // returns, so later matches are ignored.
                if ((oei.slideId == slideId) && (oei.textIndex == txType) && ((oei.getHeader().getRecInstance() == placeHolderId) && (buildListRecords[loop + 1].getRecType() == 4012))) {
                    TextRecordUtil.applyBulletInfo(sd, (ExBulletInfoAtom) buildListRecords[loop + 1], buildList.getBuildList(), data);
                    return;
                }
            }
        }

    }

    /**
     * The level style of the given type and level of a style owner; one that inherits from the
     * given parent is stored first when there is none.
     */
    private static TextChangeListener createLevelAttributes(ShowDocument owner, int type, int level, TextNode parent) {
        // The value returned by setTextRange is what callers fill, so they modify whatever the
        // owner actually keeps for that type and level.
        TextChangeListener style = owner.getTextRange(type, level);
        // A new RowFormatCache is created only when the type and level have no style yet. An
        // existing style keeps its own resolve parent, and the parent argument is ignored.
        if (style == null) {
            RowFormatCache created = new RowFormatCache();
            created.setResolveParent(parent);
            style = owner.setTextRange(type, level, created);
        }
        return style;
    }
}
