/*
 * Loads a PowerPoint binary lazily. At open time, masters, layouts and slides are created as empty
 * shells, and their content is read later when loadRange is called with a kind and an id.
 * loadMasterLayouts lets the superclass build its maps, copies the master atoms, layout records
 * and layout slide ids into sparse arrays keyed by id, and then clears two superclass maps.
 * loadSlides records each slide's position in the slide list. loadMaster, loadLayout and
 * hasUnlinkedShapes read only these arrays, so both setup calls must finish before any loadRange
 * call. createShapeLoader supplies a PartialPictureRemapper.
 */
package com.tf.show.filter.binary.partial;

import com.tf.base.TFLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.util.algo.SparseArray;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextDocumentModel;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.image.BinarySlideLoader;
import com.tf.show.filter.binary.image.DocumentRecordConverter;
import com.tf.show.filter.binary.image.PersistDirectory;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.util.PartialLoadCallback;
import com.tf.show.util.ShapePlaceholders;
import com.seltatec.io.DocumentSession;
import lombok.SneakyThrows;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Set;

public final class PartialPptParser extends BinarySlideLoader implements PartialLoadCallback {
    /**
     * These timers are static and shared by all instances. Every use checks them for null.
     */
    private static TimeMeasure emptyMasterTimer = TimeMeasure.create("PartialPPTParser.parseEmptyMaster");

    private static TimeMeasure emptyLayoutTimer = TimeMeasure.create("PartialPPTParser.parseEmptyLayout");
    private static TimeMeasure emptySlideTimer = TimeMeasure.create("PartialPPTParser.parseEmptySlide");
    /**
     * Maps a master's slide id to the persist atom its content is read from.
     */
    private SparseArray masterPersistAtoms = new SparseArray();
    /**
     * Maps a layout's slide id to its record, which may be a SlidePersistAtom, an MAtom or absent.
     * loadLayout branches on which of these it finds.
     */
    private SparseArray layoutAtoms2 = new SparseArray();
    /**
     * Maps a slide id to its position in the document's slide list, which hasUnlinkedShapes uses
     * to find the slide's atom and records.
     */
    private SparseArray slideIndexes = new SparseArray();
    /**
     * Maps each layoutsById key to that layout's slide id, so getLayout can resolve a layout
     * without keeping the superclass map.
     */
    private SparseArray layoutSlideIds = new SparseArray();

    public PartialPptParser(PersistDirectory persistDirectory, ShowDoc document, DocumentSession session) {
        super(persistDirectory, document, session);
        this.imageCount = -1;
        this.skipImageCount = true;
    }

    @Override
    public final DocumentRecordConverter createShapeLoader() {
        return new PartialPictureRemapper(this);
    }

    /**
     * Kind 1 loads a master, kind 2 a layout and kind 3 a slide. Any other kind returns false.
     * Kind 2 always returns true, because loadLayout does.
     */
    @Override
    public final boolean loadRange(int type, int id) {
        boolean result = false;
        switch(type) {
            case 1:
                Master masterEntry = this.doc.getMasterById(id);
                result = this.loadMaster(masterEntry);
                break;
            case 2:
                Layout layoutEntry = this.doc.getLayoutById(id);
                result = this.loadLayout(layoutEntry);
                break;
            case 3:
                Slide slideEntry = this.doc.getSlideById(id);
                result = this.hasUnlinkedShapes(slideEntry);
        }

        return result;
    }

    @Override
    public final Layout getLayout(int slideSourceIndex) {
        Integer layoutSlideId = (Integer)this.layoutSlideIds.get(slideSourceIndex);
        return layoutSlideId != null ? this.doc.getLayoutById(layoutSlideId.intValue()) : null;
    }

    @Override
    public final void loadMasterLayouts() throws ShowFilterException {
        // The superclass fills masterAtoms, layoutAtoms and layoutsById. Their contents are copied
        // into the sparse arrays here because masterAtoms and layoutAtoms are cleared below.
        super.loadMasterLayouts();
        for (Master master : (Set<Master>)this.masterAtoms.keySet()) {
            SlidePersistAtom atom = (SlidePersistAtom)this.masterAtoms.get(master);
            this.masterPersistAtoms.put(master.slideId, atom);
        }

        for (Layout layout : (Set<Layout>)this.layoutAtoms.keySet()) {
            MAtom atom = (MAtom)this.layoutAtoms.get(layout);
            this.layoutAtoms2.put(layout.slideId, atom);
        }

        for (Integer layoutId : (Set<Integer>)this.layoutsById.keySet()) {
            Layout layout = (Layout)this.layoutsById.get(layoutId);
            this.layoutSlideIds.put(layoutId.intValue(), Integer.valueOf(layout.slideId));
        }

        // After this point, master and layout records are reachable only through the sparse
        // arrays.
        this.masterAtoms.clear();
        this.layoutAtoms.clear();
    }

    @Override
    @SneakyThrows
    public final void loadSlides() {
        int slideIdxLoaded = 0;
        // The count is reset, so it counts only slides added here. After a failure it holds the
        // number of slides added before the error.
        this.slideCount = 0;

        try {
            int size = this.reader.getDocument().getSlideCount();
            SlideListWithText slideList = this.reader.getDocument().m_slideList;

            for(; slideIdxLoaded < size; ++slideIdxLoaded) {
                SlidePersistAtom atom = slideList.getSlidePersistAtom(slideIdxLoaded);
                // This id-to-index entry is what later lets hasUnlinkedShapes locate the slide's
                // records.
                this.slideIndexes.put(atom.slideId, Integer.valueOf(slideIdxLoaded));
                Slide slide = this.newSlide(atom.slideId);
                slide.sourceIndex = slideIdxLoaded;
                this.doc.addSlide(slide);
                // Both events fire once, right after the first slide shell is added.
                if (slideIdxLoaded == 0) {
                    this.fireSlideEvent(5, slide, slideIdxLoaded);
                    this.fireEvent(3);
                }

                ++this.slideCount;
            }
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            // The cause is wrapped with code 1006. SneakyThrows lets this checked exception escape
            // without a throws clause, and the finally block's event fires on both success and
            // failure.
            throw new ShowFilterException(1006, e);
        } finally {
            this.fireEvent(6);
        }
    }

    @Override
    public final boolean isLoaded(Slide slide) {
        // A slide is loaded once it is no longer an empty shell.
        return !slide.empty;
    }

    @Override
    public final Master newMaster() {
        // Every shell starts with empty set to true. The load methods clear it, and isLoaded reads
        // it.
        Master newMaster = new Master(this.doc);
        newMaster.empty = true;
        return newMaster;
    }

    @Override
    public final Layout newLayout() {
        Layout newLayout = new Layout(this.doc);
        newLayout.empty = true;
        return newLayout;
    }

    @Override
    public final Slide newSlide(int slideId) {
        Slide slide = new Slide(this.doc);
        slide.slideId = slideId;
        slide.empty = true;
        return slide;
    }

    @Override
    public final boolean loadMaster(Master master) {
        boolean ret = false;
        if (emptyMasterTimer != null) {
            emptyMasterTimer.start();
        }

        try {
            SlidePersistAtom persistAtom = (SlidePersistAtom)this.masterPersistAtoms.get(master.slideId);
            MContainer container = this.readContainer(persistAtom);
            this.applyMasterTheme(master, container);
            master.empty = false;
            ret = true;
        } catch (ShowFilterException e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }

        if (emptyMasterTimer != null) {
            emptyMasterTimer.stop();
        }

        return ret;
    }

    @Override
    public final boolean loadLayout(Layout layout) {
        if (emptyLayoutTimer != null) {
            emptyLayoutTimer.start();
        }

        Master master = this.doc.getMasterOf(layout);
        // The master is loaded first while it is still empty.
        if (!this.isLoaded(master)) {
            this.loadMaster(master);
        }

        // The master id and slide id are captured first so that a replacement layout keeps both.
        int masterId = layout.linkInfo.masterId;
        int slideId = layout.slideId;
        MRecord layoutRecord = (MRecord)this.layoutAtoms2.get(layout.slideId);
        if (layoutRecord == null) {
            Layout newLayout = this.cloneLayout(layout);
            newLayout.setMasterId(masterId);
            newLayout.slideId = slideId;
            newLayout.empty = false;
            // The index is taken before insertion, so the new layout takes the old one's position
            // and the old object is then removed by reference.
            this.doc.insertSlide(newLayout, this.doc.getLayouts().indexOf(layout));
            this.doc.removeSlide(layout);
        } else if (layoutRecord instanceof SlidePersistAtom) {
            try {
                MContainer container = this.readContainer((SlidePersistAtom)layoutRecord);
                // A MainMaster container is applied as a full layout container, and any other
                // container as a title layout.
                if (container instanceof MainMaster) {
                    this.applyLayoutContainer(layout, container);
                } else {
                    this.applyTitleLayout(layout, container);
                }

                layout.setMasterId(masterId);
                layout.slideId = slideId;
                layout.empty = false;
            } catch (ShowFilterException e) {
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
        } else if (layoutRecord instanceof MAtom) {
            Layout newLayout = this.readLayout(master, ((MAtom)layoutRecord).data);
            if (newLayout != null) {
                newLayout.setMasterId(masterId);
                newLayout.slideId = slideId;
                newLayout.empty = false;
                this.doc.insertSlide(newLayout, this.doc.getLayouts().indexOf(layout));
                this.doc.removeSlide(layout);
            }
        }

        if (emptyLayoutTimer != null) {
            emptyLayoutTimer.stop();
        }

        return true;
    }

    /**
     * Reads the slide's records into its shell, updates its fields, renumbers drawing ids and
     * scans slide hyperlinks. It returns true when all of this completes. It returns false on
     * OutOfMemoryError or IOException, and other exceptions propagate. The slide must have been
     * registered by loadSlides, because the index lookup depends on it.
     */
    private boolean hasUnlinkedShapes(Slide slide) {
        if (emptySlideTimer != null) {
            emptySlideTimer.start();
        }

        boolean result = false;

        try {
            Integer newSlideIdx = (Integer)this.slideIndexes.get(slide.slideId);
            SlideListWithText slideList = this.reader.getDocument().m_slideList;
            SlidePersistAtom atom = slideList.getSlidePersistAtom(newSlideIdx.intValue());
            this.loadSlide(slideList.getSlideRecords(newSlideIdx.intValue()), this.reader.loadSlide(atom, 1006), slide);
            ShowTextUtil.updateSlideFields(slide);

            ShowDoc slideDoc = slide.doc;
            DrawingIDMap drawingIdMap = slideDoc.drawingIdMap;
            Layout layoutEntry = slideDoc.getLayoutOf(slide);
            Master masterEntry = slideDoc.getMasterOf(layoutEntry);

            // The master and layout are renumbered only if the drawing id map does not yet hold
            // them. The slide is always renumbered.
            if(!drawingIdMap.containsContainer(masterEntry)) {
                masterEntry.renumberAll();
            }

            if(!drawingIdMap.containsContainer(layoutEntry)) {
                layoutEntry.renumberAll();
            }

            slide.renumberAll();
            IntegerIdentityMap externalObjects = this.doc.externalObjects;
            // Keys are visited in sorted order. Only hyperlink objects whose custom object is a
            // URI starting with the given prefix reach the text comparison.
            for (Integer id : (List<Integer>)externalObjects.sortedKeys()) {
                ExternalObject externalObjectEntry = (ExternalObject)externalObjects.get(id);
                if(!(externalObjectEntry instanceof ExternalHyperlinkObject)) {
                    continue;
                }

                ExternalHyperlinkObject hlo = (ExternalHyperlinkObject)externalObjectEntry;
                CTHyperlink hyperlink = hlo.hyperlink;
                if(!(hyperlink.getCustomObject() instanceof URI)) {
                    continue;
                }

                String uriText = ((URI)hyperlink.getCustomObject()).toString();
                if(!uriText.startsWith("presentation://slide?id=*")) {
                    continue;
                }

                uriText = uriText.substring(uriText.indexOf("*") + 1);
                IShape shape = ShapePlaceholders.findSlideShape(slide, 1);
                if(shape == null) {
                    continue;
                }

                DefaultStyledDocument ds = ShowTextUtil.getTextDocument(shape);
                String placeholderText = ShowTextUtil.getTextRange((TextDocumentModel)ds, 0, ds.getLength());
                if(uriText.equals(placeholderText)) {
                    break;
                }
            }

            result = true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Besides printing the error, an out-of-memory failure notifies listeners through
            // event 10.
            this.fireEvent(10);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (emptySlideTimer != null) {
            emptySlideTimer.stop();
        }

        return result;
    }
}
