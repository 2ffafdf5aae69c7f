/*
 * Imports an xlsx package into a WorkbookDocument. initRelationships reads the package
 * relationships from _rels/.rels. doImport then reads [Content_Types].xml and checks that each
 * relationship target has a content type. It reads the core, extended and custom property parts
 * found through those relationships and copies the core and extended values into the book's
 * PrintSettings. Last, it hands the part named by the document relationship to a
 * CVWorkbookImporter. Progress queries go to that workbook importer once it exists, and
 * unsupported-feature codes are collected in two lists that hold each code once.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextCode;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.handler.ContentTypesHandler;
import com.tf.common.openxml.handler.CorePropertiesHandler;
import com.tf.common.openxml.handler.CustomPropertiesHandler;
import com.tf.common.openxml.handler.ExtendedPropertiesHandler;
import com.tf.common.openxml.types.ContentTypes;
import com.tf.common.openxml.types.CoreProperties;
import com.tf.common.openxml.types.ExtendedProperties;
import com.tf.common.openxml.types.PartList;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.common.util.DateUtils;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.dex.XlsxImporter;
import com.tf.spreadsheet.doc.PrintSettings;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xml.sax.SAXException;

public class CVXlsxImporter extends XMLPartImporter implements IProgressCheckable, XlsxImporter {

    /**
     * Part name handed to the superclass as this importer's own part; doImport reads the same
     * content types part separately through ContentTypesHandler.
     */
    public static final String FILE_NAME = "[Content_Types].xml";

    /**
     * Filled at the start of doImport. confirmContentType looks up each relationship target here,
     * so it must run only after that read.
     */
    private ContentTypes contentTypes;

    private CVPartImporterFactory partImporterFactory;

    /**
     * Assigned in doImport just before the workbook import runs. While it is null, the progress
     * getters report a fixed range of 0 to 100 with value 0.
     */
    CVWorkbookImporter workbookImporter = null;

    private WorkbookDocument book;
    
    /**
     * Each list holds a code at most once. Every critical code is also added to unsupportedList,
     * so the critical list is a subset of it.
     */
    private List unsupportedList;
    private List criticalUnsupportedList;

    public CVXlsxImporter(WorkbookDocument book, CachedZipFile cachedZipFile, DocumentSession session)
    	throws PartNotFoundException {
        // A null parent marks this as the root importer of the package.
        super(null, cachedZipFile, FILE_NAME, session);
        this.book = book;
        
        this.unsupportedList = new ArrayList(3);
        this.criticalUnsupportedList = new ArrayList(3);
    }

    protected void setPartImportorFactory(CVPartImporterFactory partImporterFactory) {
        this.partImporterFactory = partImporterFactory;
    }

    protected void initTagActions() {
    }

    /**
     * The package must contain _rels/.rels, otherwise PartNotFoundException is thrown. The parsed
     * relationships go into the inherited rels field that doImport and confirmContentType read.
     */
    protected void initRelationships() throws PartNotFoundException {
        if(!archive.hasEntry("_rels/.rels")){
        	throw new PartNotFoundException();
        }

        RelationshipImporter relationshipImportor = new RelationshipImporter(this, archive, "_rels/.rels", session);
        relationshipImportor.doImport();
        rels = relationshipImportor.getRelationships();
    }

    protected void confirmContentType(Relationships rels, List metadataProperties) throws MissingContentTypeException {
        if (metadataProperties == null) {
            if (rels == null) {
                throw new MissingContentTypeException();
            }
            Relationship[] relations = rels.getAll();
            for (int i = 0; i < relations.length; i++) {
                URI uri = relations[i].resolveTarget(rels);
                String uriString = uri.toString();
                // Content types are looked up by absolute part name, so a relative target such as
                // xl/workbook.xml is checked as /xl/workbook.xml.
                if (!uriString.startsWith("/")) {
                    uriString = "/" + uriString;
                }
                if (contentTypes.getContentType(uriString) == null
                        && uriString.indexOf("http://") == -1
                        && uriString.indexOf("mailto:") == -1
                        && uriString.indexOf("file://") == -1
                        && uriString.indexOf("javascript:") == -1) {
                    TFLog.trace(TFLog.Category.CALC, "CVXlsxImporter.confirmContentType() " + uriString);
                    throw new MissingContentTypeException();
                }
            }
        }
    }

    protected CVPartImporterFactory getPartImportorFactory() {
        return partImporterFactory;
    }

    /**
     * The metadata phase and the workbook phase fail independently. A missing content type or a
     * bad relationship URI is logged and skips the remaining property parts, but the workbook
     * import still runs. Only a missing workbook part makes this return false.
     */
    public boolean doImport() {
        try {
            // [Content_Types].xml 읽기
            ContentTypesHandler contentTypesHandler = new ContentTypesHandler();
            contentTypes = contentTypesHandler.read(archive);
            confirmContentType(rels, null);

            CoreProperties coreProperties = null;
            Relationship coreRelationships[] = rels.getRelationshipsByType(
                    new URI("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties"));
            // Only the first relationship of each type is used. A leading slash is stripped
            // because archive entries are addressed without one, as in _rels/.rels; for example,
            // /docProps/core.xml becomes docProps/core.xml.
            if (coreRelationships != null && coreRelationships[0] != null) {
                String corePath = coreRelationships[0].target.getPath();
                if (corePath != null && corePath.length() > 0 && corePath.charAt(0) == '/') {
                    corePath = corePath.substring(1);
                }
                CorePropertiesHandler coreHandler = new CorePropertiesHandler();
                coreProperties = coreHandler.read(archive, corePath);
            }

            ExtendedProperties extendedProperties = null;
            Relationship extendedRelationships[] = rels.getRelationshipsByType(
                    new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties"));
            if (extendedRelationships != null && extendedRelationships[0] != null) {
                String extPath = extendedRelationships[0].target.getPath();
                if (extPath != null && extPath.length() > 0 && extPath.charAt(0) == '/') {
                    extPath = extPath.substring(1);
                }
                ExtendedPropertiesHandler extendedHandler = new ExtendedPropertiesHandler();
                extendedProperties = extendedHandler.read(archive, extPath);
            }

            PartList customProperties = null;
            Relationship customRelationships[] = rels.getRelationshipsByType(
                    new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties"));
            if (customRelationships != null && customRelationships[0] != null) {
                String customPath = customRelationships[0].target.getPath();
                if (customPath != null && customPath.length() > 0 && customPath.charAt(0) == '/') {
                    customPath = customPath.substring(1);
                }
                CustomPropertiesHandler customHandler = new CustomPropertiesHandler();
                customProperties = customHandler.read(archive, customPath);
            }

            // A date that fails to parse is logged here. writePropertySets assigns the book's
            // settings only at its end, so in that case book.printSettings is left as it was.
            try {
                writePropertySets(coreProperties, extendedProperties, customProperties);
            } catch (ParseException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        } catch (MissingContentTypeException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } catch (URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        // A workbook part that is not found fails the import, as the loader treats a missing part.
        boolean importResult = true;
        Relationship[] workbookRelationship = rels.getRelationshipsByType(XlsxConstants.TYPE_DOCUMENT);
        try {
            // Uses the first document relationship, with its leading slash stripped in the same
            // way as the property parts.
            String targetString = workbookRelationship[0].target.toString();
            
            if (targetString.charAt(0) == '/') {
                targetString = targetString.substring(1);
            }
            
            // Stored in the field before doImport runs so that the progress getters can delegate
            // to it during the import.
            workbookImporter = createWorkbookImporter(book, this, archive, targetString, session);
            importResult = workbookImporter.doImport();
        } catch (PartNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            importResult = false;
        }
        
        return importResult;
    }

    /**
     * Copies the core and extended document properties into the book.
     */
    private void writePropertySets(CoreProperties coreProperties
    								, ExtendedProperties extendedProperties
    								, PartList customProperties) throws ParseException {
        // A fresh PrintSettings object replaces the book's settings as a whole, so fields absent
        // from the package end up unset rather than kept.
        PrintSettings ps = new PrintSettings();
        if (coreProperties != null) {
            String created = coreProperties.created;
            if (created != null) {
                // A ParseException from any of the three dates leaves this method before the
                // assignment at its end, so no property at all reaches the book.
                Date parsedDate = DateUtils.parseDate(created);
                ps.setCreated(parsedDate);
            }
            ps.setCreator(coreProperties.creator);
            ps.setKeywords(coreProperties.keywords);
            ps.setDescription(coreProperties.description);
            ps.setLastSavedBy(coreProperties.lastModifiedBy);

            String lastPrinted = coreProperties.lastPrinted;
            if (lastPrinted != null) {
                Date parsedDate = DateUtils.parseDate(lastPrinted);
                ps.setLastPrinted(parsedDate);
            }

            String modified = coreProperties.modified;
            if (modified != null) {
                Date parsedDate = DateUtils.parseDate(modified);
                ps.setModified(parsedDate);
            }

            String revision = coreProperties.revision;
            if (revision != null) {
                try {
                    // A non-numeric revision is only logged; the remaining core fields are still
                    // copied.
                    ps.setRevision(Integer.valueOf(Integer.parseInt(revision)));
                } catch (NumberFormatException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }

            ps.setSubject(coreProperties.subject);
            ps.setTitle(coreProperties.title);
            ps.setCategory(coreProperties.category);
        }
        
        if (extendedProperties != null) {
	        ps.setCompany(extendedProperties.company);
	        ps.setManager(extendedProperties.manager);
	        ps.setMmClips(Integer.valueOf(extendedProperties.mmClips));
        }

        book.printSettings = ps;
    }

    /**
     * Overridable hook that lets a subclass supply its own workbook importer.
     */
    protected CVWorkbookImporter createWorkbookImporter(WorkbookDocument book, XMLPartImporter rootPartImporter, CachedZipFile zipFile, String targetString, DocumentSession session) throws PartNotFoundException {
        return new CVWorkbookImporter(book, this, zipFile, targetString, session);
    }

    protected InputStream getInputStream() throws IOException {
        return archive.getInputStream(name);
    }

    public String getURI() {
        return "http://schemas.openxmlformats.org/package/2006/content-types";
    }

    protected TagAction createTagAction(String actionName) {
        return null;
    }

	/**
	 * Each progress getter reports the workbook importer's range and value once it exists, and a
	 * fixed range of 0 to 100 with value 0 before that.
	 */
	public int getProgressMax() {
		if (workbookImporter != null) {
			return workbookImporter.getProgressMax();
		}
		return 100;
	}

	public int getProgressMin() {
		if (workbookImporter != null) {
			return workbookImporter.getProgressMin();
		}
		return 0;
	}

	public int getProgressValue() {
		if (workbookImporter != null) {
			return workbookImporter.getProgressValue();
		}
		return 0;
	}

	/**
	 * indexOf compares codes with equals, so a code reported twice is stored once, in order of
	 * first report.
	 */
	public void fillUnsupportedList(ContextCode code) {
		if (this.unsupportedList.indexOf(code) == -1) {
			this.unsupportedList.add(code);
		}
	}

	/**
	 * A new critical code is also recorded in the general list; a repeated one changes neither
	 * list.
	 */
	public void fillCriticalUnsupportedList(ContextCode code) {
		if (this.criticalUnsupportedList.indexOf(code) == -1) {
			this.criticalUnsupportedList.add(code);
			this.fillUnsupportedList(code);
		}
	}
	
	/**
	 * Returns the list itself, so changes made by the caller affect what this importer holds.
	 */
	public List getUnsupportedList(){
		return this.unsupportedList;
	}
	
	public List getCriticalUnsupportedList(){
		return this.criticalUnsupportedList;
	}
}
