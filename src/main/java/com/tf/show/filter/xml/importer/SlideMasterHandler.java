package com.tf.show.filter.xml.importer;

import com.tf.common.openxml.types.ContentType;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;

import java.net.URI;
import java.util.Iterator;
import java.util.Set;

import org.xml.sax.Attributes;

/**
 * Handles a master part.
 */
final class SlideMasterHandler extends ElementHandler {
    
    SlideMasterHandler(final PptxSlideHandler context) {
        super(context, new String[0]);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(final String localName, final Attributes attributes) {
                
        final URI slidePath = (URI)getHandler().uriStack.peek();
        final PptxSlideHandler slideHandler = this.context;
        final URI master = OoxmlConstants.SLIDE_MASTER_RELATIONSHIP;
        final ContentType slideMasterPartType = OoxmlConstants.SLIDE_MASTER_CONTENT_TYPE;
        
        // externalLinks keeps the order of the master list. Masters listed before this one that
        // have not been parsed yet are parsed first, with presentation.xml pushed as the source
        // part.
        final Set entries = context.externalLinks.keySet();
        final Iterator other = entries.iterator();

        // parse the masters listed before this one that were not read yet
        while (other.hasNext()) {
            final URI key = (URI)other.next();
            if (!slidePath.equals(key) && !context.pictureIdByUri.containsKey(key)) {
                final String relId = (String)context.externalLinks.get(key);

                context.pptxHandler.uriStack.push(URI.create("ppt/presentation.xml"));
                context.pptxHandler.parsePart(relId, master, slideMasterPartType);
                if (!context.pptxHandler.uriStack.isEmpty()) {
                    context.pptxHandler.uriStack.pop();
                }
                continue;
            }
            if (slidePath.equals(key)) {
                break;
            }
        }
        
        Master previous = null;
        // findRelIndex returns the last position when the path is absent, so it is -1 only for an
        // empty set; then previous stays null and setThemeKey throws.
        final int slideIndex = findRelIndex(entries, slidePath);

        if (slideIndex != -1) {
            previous = (Master) context.getShowDoc().getMasters().get(slideIndex);
        }

        context.currentSlide = previous;
        // theme must be discovered initially!
        URI themeUri = OoxmlConstants.THEME_RELATIONSHIP;
        ContentType themePartType = OoxmlConstants.THEME_CONTENT_TYPE;
        // The theme is loaded before the shapes are parsed, because the master's shapes depend on
        // it.
        getHandler().loadDrawingPart(themeUri, themePartType);

        URI colorSchemeUri = getHandler().getRelatedUri(themeUri);
        context.currentSlide.setThemeKey(colorSchemeUri);
        
        String preservePres = attributes.getValue("preserve");
        if (preservePres != null && preservePres.equals("1")) {
            previous.preserve = true;
        }

        URI slidePartUri = OoxmlConstants.VML_DRAWING_RELATIONSHIP;
        ContentType slidePartType = OoxmlConstants.VML_DRAWING_CONTENT_TYPE;
        getHandler().parsePart(slidePartUri, slidePartType);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void endElement(String localName) {
        final PptxSlideHandler slideHandler = this.context;
        final Slide currentSlide = context.currentSlide;
        // A master inherits nothing, so every link flag is cleared before the text styles are
        // applied.
        currentSlide.setObjectLinked(false);
        currentSlide.setBackgroundLinked(false);
        currentSlide.setSchemeLinked(false);
        context.applyMasterTextStyles();
        final URI masterPath = (URI)getHandler().uriStack.peek();
        final int layoutId = context.currentSlide.slideId;
        Integer Id = Integer.valueOf(layoutId);

        // Storing this id marks the master as parsed, so the pre-parse loop and SlideLayoutHandler
        // do not parse it again.
        context.pictureIdByUri.put(masterPath, Id);
        context.currentSlide = null;
    }

    /**
     * Returns the position of the given identifier within the given Set,
     * the position of the last element if the Set doesn't contain the
     * identifier, or -1 if the Set is empty.
     * 
     * @param set
     *            the Set to find the identifier into.
     * @param id
     *            the id to find.
     * @return the position of the given identifier, of the last element
     *         if it is absent, or -1 for an empty Set.
     */
    private static int findRelIndex(Set set, Object id) {
        // Like the layout lookup, this returns the last index when the id is absent.
        final Iterator it = set.iterator();
        int index = -1;
        
        while (it.hasNext()) {
            index++;
            Object id2 = it.next();
            if (id.equals(id2)) {
                break;
            }
        }
        return index;
    }
}
