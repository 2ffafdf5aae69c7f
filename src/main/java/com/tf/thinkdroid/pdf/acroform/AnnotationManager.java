package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.Page;
import com.tf.thinkdroid.pdf.pdf.AnnotationEntry;
import com.tf.thinkdroid.pdf.pdf.AnnotationTree;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.RenderObject;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class manages PDF annotations. Instances of this class contain a page number index in which each
 * element is a Vector comprising 0 or more {@link PdfAnnotation} objects for a single PDF page.
*/

public final class AnnotationManager
	implements Iterable
{
/**
 * Global flag to enable / disable annotations.
*/

	public static boolean enabled = false;

/**
 * A flag to indicate whether or not a <b>Highlight</b> or <b>Hand Drawing</b> created by the
 * user should apply a color filter.
*/

	private static boolean filterEnabled = true;

/**
 * The total number of pages contained in the current document.
*/

	public int pageCount;

/**
 * Flag set when one or more annotations have been changed. Cleared by {@link #removeHidden}.
*/

	public boolean modified;

/**
 * Page whose widget annotations are returned by {@link #iterator}.
*/

	private int currentPage;

/**
 * The render context this object refers to.
*/

	PageRenderer document;

/**
 * Cache of annotations retrieved from PDF pages. This is a hash table whose keys are the
 * page numbers, with the annotations for each page contained in Vector objects.
*/

	public Hashtable pageCache;

/**
 * A dummy vector used when there are no annotations on the specified page. Returning
 * this to the caller makes it unnecessary for them to check for a <code>null</code> value.
*/
	public Vector emptyList;

/**
 * The annotations of the cached pages grouped by their key (/NM), each group a Vector.
*/
	public Hashtable annotationsByKey = new Hashtable();

/**
 * Return the set of annotations on the specified physical page as a list of {@link PdfAnnotation}
 * objects. If this is the first time annotations have been requested for this page, they are
 * read from the PDF page and stored in the {@link #pageCache}. If there are no annotations on
 * the current page then {@link #emptyList} is returned. Annotations are only read if {@link #enabled}
 * is <code>true</code>.
 * 
 * @param physPage The requested physical PDF page (0-based).
 * @param visibleOnly <code>true</code> to return only the visible annotations.
 * 
 * @return The annotations on the specified physical PDF page.
*/

	public final Vector getAnnotations(int physPage, boolean visibleOnly)
	{
		// While annotations are disabled, every caller shares the same emptyList and nothing is
		// read or cached.
		if (!enabled)
			return emptyList;

		Vector annotations = null;

		Integer pageKey = physPage;	

		// The cache is filled only once per page; later calls return the cached Vector even if the
		// page changes afterwards.
		if ((annotations = (Vector) pageCache.get(pageKey)) == null) {
			Page page = document.getPageObject(physPage);
			PDFArray annotEntries = (PDFArray) page.getAnnotations();

			if (annotEntries != null) {
				annotations = new Vector();
				Object entry;
				PdfRef ref;

				int i;
				int count = annotEntries.items.size();

				for (i = 0; i < count; i++) {
					// Only indirect entries are used, because each annotation needs the PdfRef of
					// its own object.
					if (!((entry = annotEntries.getRawItem(i)) instanceof PdfRef))
						continue;

					ref = (PdfRef) entry;

					if ((entry = annotEntries.getItem(i)) instanceof PDFDict)
						try {
							// An entry that fails to parse is skipped so that one bad annotation
							// doesn't stop the rest of the page from loading.
							annotations.addElement(PdfAnnotation.create((PDFDict) entry, ref, page.getIndex(), physPage, this));
						}
						catch (Exception err) {}
				}

				// A page whose entries all failed is stored as emptyList, so callers and the cache
				// share the empty Vector.
				if (annotations.size() <= 0)
					annotations = emptyList;
			}
			else
				annotations = emptyList;

			pageCache.put(pageKey, annotations);
		}

		// selectVisible builds a new Vector, so filtering never changes the cached list.
		if (visibleOnly)
			annotations = selectVisible(annotations);

		return annotations;
	}

/**
 * Load the specified physical PDF page's annotations, unless they are already cached.
 * 
 * @param physPage Physical number of the PDF page whose annotations should be loaded (0-based).
 * @param acroForm If not <code>null</code>, the form that receives the page's widget annotations.
*/

	public final void loadAnnotations(int physPage, final AcroForm acroForm)
	{
		if (!enabled)
			return;
		
		try {
			Page page = document.getPageObject(physPage);
			Vector pageAnnotations;
			Integer pageKey = physPage;	

			// A page that is already cached is left untouched, including its form fields.
			if (pageCache.get(pageKey) == null) {
				AnnotationTree root;

				// A page with no annotation tree is not cached, so later calls look at it again.
				if ((root = page.info) == null || root.entries.size() <= 0)
					return;

				PdfAnnotation annotation;

				int i;
				int count = root.entries.size();
				int nextZOrder;

				pageAnnotations = new Vector(count);

				for (i = 0; i < count; i++) {
					AnnotationEntry entry = root.getEntry(i);
					PdfRef reference = entry.ref;
					annotation = PdfAnnotation.create(entry.dict, reference, page.getIndex(), physPage, this);
					pageAnnotations.addElement(annotation);

					if (acroForm != null && annotation instanceof WidgetAnnotation) {
						if (acroForm.fieldMap == null)
							acroForm.fieldMap = new HashMap();

						// Fields are keyed by the widget's reference string, so loading the same
						// reference again replaces the earlier entry.
						acroForm.fieldMap.put(reference.toString(), new FieldEntry2(acroForm, (WidgetAnnotation) annotation));
					}
				}

				if (acroForm != null)
					acroForm.refreshFields();

				pageCache.put(pageKey, pageAnnotations);

				// Attach the page's render objects to the annotations with the matching Z-order;
				// annotations without a match rebuild their own appearance.

				Vector objects = document.renderContext.elements;
				int objectCount = objects.size();
				boolean found;

				for (i = 0; i < count; i++) {
					annotation = (PdfAnnotation) pageAnnotations.elementAt(i);

					if (annotation.isMarkup() || annotation.isWidget()) {
						nextZOrder = annotation.getZOrder();

						// A Z-order of zero or less means no render object can be matched, so the
						// annotation keeps its current appearance.
						if (nextZOrder <= 0)
							continue;

						found = false;

						// Subtype 1 annotations and square or circle widgets are never matched to
						// page objects; they always rebuild their appearance instead.
						if (annotation.getSubtype() != 1 && (!annotation.isWidget() || !annotation.isSquareOrCircle()))
							for (int j = 0; j < objectCount; j++) {
								RenderObject renderObject = (RenderObject) objects.elementAt(j);

								if (renderObject.getZOrder() == nextZOrder) {
									annotation.addRenderObject(renderObject);
									found = true;
								}
							}

						if (!found)
							annotation.refreshAppearance();
					}
				}
		
				// Move the render objects of grouped replies to their parent annotations.
		
				for (i = 0; i < count; i++) {
			
					annotation = (PdfAnnotation) pageAnnotations.elementAt(i);
				
					// Replies of type 1 hand their objects to the parent, and every reply then
					// drops its own so nothing is drawn twice.
					if (annotation.getReplyType() != 0) {
						if (annotation.getReplyType() == 1) {
							// findByReference can return null when the parent is not on this page;
							// the exception that follows is swallowed by the outer catch.
							PdfAnnotation groupAnnotation = findByReference(annotation);
							Vector groupObjects = annotation.getRenderObjects();
							int groupCount = groupObjects.size();
					
							for (int j = 0; j < groupCount; j++)
								groupAnnotation.addRenderObject((RenderObject) groupObjects.elementAt(j));
						}
					
						annotation.resetRenderObjects();
					}
					else if (annotation.getSubtype() == 18) {
						Vector annotationObjects = annotation.getRenderObjects();
						int annotationCount = annotationObjects.size();
					
						for (int j = 0; j < annotationCount; j++)
							((PathObject) annotationObjects.elementAt(j)).flags |= 8;
					}
				}
			}
		}
		catch (Exception err) {}
	}

/**
 * Constructor. This creates an empty cache used to store the annotations for each page.
 * 
 * @param document The render context to use for obtaining annotations from PDF pages.
*/

	public AnnotationManager(PageRenderer document)
	{
		this.document = document;
		pageCache = new Hashtable();
		emptyList = new Vector();
	}

/**
 * Returns the visible items from the specified set of annotations.
 * 
 * @param annotations Set of annotations.
 * 
 * @return Visible annotations in a new Vector, which may be empty.
*/

	private static Vector selectVisible(Vector annotations)
	{
		Vector visibleItems = new Vector();
		PdfAnnotation annotation;

		int i;
		int count = annotations.size();

		for (i = 0; i < count; i++)
			if ((annotation = (PdfAnnotation) annotations.elementAt(i)).isVisible())
				visibleItems.addElement(annotation);

		return visibleItems;
	}

/**
 * Set the global <b>Annotations</b> flag.
 * 
 * @param setting <code>true</code> to enable annotations, <code>false</code> to disable them.
*/

	public static void setEnabled(boolean setting)
	{
		enabled = setting;
	}

/**
 * Return the state of this class' global <b>Annotations</b> flag.
*/

	public static boolean isEnabled()
	{
		return enabled;
	}

/**
 * Find the parent of a grouped reply annotation among the annotations of its page.
 * 
 * @param annotation The {@link PdfAnnotation} entry whose parent is to be identified.
 * 
 * @return The matching {@link PdfAnnotation} entry, or <code>null</code> if there isn't one.
*/

	private PdfAnnotation findByReference(PdfAnnotation annotation)
	{
		PdfRef refKey = annotation.getParentRef();

		if (refKey != null) {
			// Only the annotation's own page is searched, so a parent on another page is not
			// found.
			Vector annotations = (Vector) pageCache.get(annotation.getPageNumber());

			if (annotations != null) {
				PdfAnnotation anAnnotation;

				int i;
				int count = annotations.size();

				for (i = 0; i < count; i++) {
					if (((anAnnotation = (PdfAnnotation) annotations.elementAt(i)).getObjectRef()).equals(refKey))
						return anAnnotation;
				}
			}
		}

		return null;
	}

/**
 * Return the class flag indicating whether or not newly drawn <b>Highlighting</b> or <b>Hand Drawing</b>
 * annotations should apply a color filter.
*/

	public static boolean isFilterEnabled()
	{
		return filterEnabled;
	}

/**
 * Invalidate the specified annotation, and the annotation its reference key points to, and mark
 * the annotations as modified.
 * 
 * @param annotation The {@link PdfAnnotation} whose appearance has changed.
*/

	public final void refreshAnnotation(PdfAnnotation annotation)
	{
		if (!enabled)
			return;

		Integer key = annotation.getPageNumber();
		Vector annotations = (Vector) pageCache.get(key);
		PdfRef refKey;

		if (annotations != null) {
			annotation.invalidate();

			if ((refKey = annotation.getRefKey()) != null) {
				int i;
				int count = annotations.size();
				PdfAnnotation anAnnotation;

				for (i = 0; i < count; i++)
					if (((anAnnotation = (PdfAnnotation) annotations.elementAt(i)).
							getObjectRef()).equals(refKey)) {
						anAnnotation.invalidate();
						break;
					}
			}
		}

		// The modified flag is set even when the page isn't cached and nothing was invalidated.
		modified = true;
	}

/**
 * Return whether or not the view actually needs to be repainted.
 * 
 * @param physPage Physical page being displayed.
*/

	public final boolean needsRedraw(int physPage)
	{
		// While nothing has been modified, this returns false without scanning the page.
		if (!modified)
			return false;

		Vector annotations = (Vector) pageCache.get(physPage);

		if (annotations != null) {
			int i;
			int count = annotations.size();
			PdfAnnotation annotation;

			for (i = 0; i < count; i++)
				if ((annotation = (PdfAnnotation) annotations.elementAt(i)).isDirty() || annotation.isHidden())
					return true;
		}

		return false;
	}

/**
 * Return a boolean indicating whether or not this object has annotations for the specified physical PDF page.
 * 
 * @param physPage Physical PDF page number (0-based).
 * 
 * @return <code>true</code> if this object has annotations for the specified physical page,
 * <code>false</code> if it doesn't.
*/

	public final boolean hasPage(int physPage)
	{
		return enabled ? pageCache.containsKey(physPage) : false;
	}

/**
 * Return a vector of {@link RenderObject} objects associated with the specified page's
 * visible {@link PdfAnnotation}s.
 * 
 * @param physPage Physical PDF page number (0-based).
*/

	public final Vector getAnnotationPoints(int physPage)
	{
		if (!enabled)
			return new Vector();

		Vector pageAnnotations = new Vector();
		Vector annotations;

		if ((annotations = (Vector) pageCache.get(physPage)) != null) {
			int i;
			int count = annotations.size();
			PdfAnnotation annotation;
			Vector objects;

			for (i = 0; i < count; i++)
				if ((annotation = (PdfAnnotation) annotations.elementAt(i)).isVisible()) {

					objects = annotation.getRenderObjects();
					int j;
					int limit = objects.size();

					for (j = 0; j < limit; j++)
						pageAnnotations.addElement((RenderObject) objects.elementAt(j));
				}
		}

		return pageAnnotations;
	}

/**
 * Return the class's modified state.
*/

	public final boolean isModified()
	{
		return enabled ? modified : false;
	}

/**
 * Delete an annotation: it is hidden now and dropped from the file when it is saved.
*/

	public final void remove(PdfAnnotation annotation)
	{
		annotation.setState(1);
		modified = true;
	}

/**
 * Remove all hidden annotations from the cache and clear the dirty flag of the others.
*/

	public final void removeHidden()
	{
		try {
			Enumeration keys = pageCache.keys();
			Integer pageKey;

			while (keys.hasMoreElements()) {
				pageKey = (Integer) keys.nextElement();
				PdfAnnotation annotation;

				Vector annotations = (Vector) pageCache.get(pageKey);
				// Removing through the subList iterator removes the annotation from the cached
				// Vector itself.
				Iterator annotIter = annotations.subList(0, annotations.size()).iterator();

				while (annotIter.hasNext())
					if ((annotation = (PdfAnnotation) annotIter.next()).isHidden())
						annotIter.remove();
					else if (annotation.isDirty())
						annotation.setDirty(false);
			}

			// The modified flag is cleared only if every page was processed without an exception.
			modified = false;
		}
		catch (Exception err) {}
	}

/**
 * Clear the stored references of detached and dirty annotations in the cache.
*/

	public final void clearAppearances()
	{
		try {
			Enumeration keys = pageCache.keys();
			Integer pageKey;
			int i;
			int count;
			PdfAnnotation annotation;
	
			while (keys.hasMoreElements()) {
				pageKey = (Integer) keys.nextElement();

				Vector annotations = (Vector) pageCache.get(pageKey);

				for (i = 0, count = annotations.size(); i < count; i++)
					if ((annotation = (PdfAnnotation) annotations.elementAt(i)).isDetached()) {
						// A detached annotation loses all of its references, while one that is
						// only dirty keeps its object references and loses only its page
						// references.
						annotation.clearRefs(null, null);
						annotation.setObjectRefs(null);
						annotation.setAppearanceRefs(null);
					}
					else if (annotation.isDirty()) {
						annotation.setAppearanceRefs(null);
					}
			}
		}
		catch (Exception err) {}
	}

/**
 * Return an iterator over the widget annotations of {@link #currentPage}.
*/

	@Override
	public final Iterator iterator()
	{
		return new AnnotationIterator(this, currentPage);
	}
}
