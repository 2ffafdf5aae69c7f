package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.openxml.OpenXmlPackageReader;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.ContentTypes;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.io.CachedZipFile;
import com.tf.show.extra.simple.ElementList;
import com.seltatec.io.DocumentSession;

import java.io.InputStream;
import java.net.URI;

/**
 * loads the showdoc
 * 
 */
public final class OoxmlShowLoader {

    /**
     * loaded presentation.
     */
    ElementList slideShow;

    /**
     * reader for pptx package.
     */
    OpenXmlPackageReader packageReader;

    /**
     * base uri for relationship.
     */
    URI baseUri;

    /**
     * 
     * Load the showdoc with presentation part which is the showdoc root in pptx format.
     * 
     * 
     * 
     * @param documentSession
     *            The presentation document session.
     */
    public final ElementList load(DocumentSession documentSession) {

        // Every failure below is caught and printed, so a package that cannot be read yields an
        // empty or partly filled list, never an exception.
        try {

            slideShow = new ElementList();

            CachedZipFile fileAccess = CachedZipFile.open(documentSession.getBinary());
            // A reader already stored on the session under "ooxml.reader" is reused; a new one
            // over the cached zip is built only when none is stored.
            packageReader = (OpenXmlPackageReader) documentSession.getAttribute((Object) "ooxml.reader");
            if (packageReader == null) {
                packageReader = new OpenXmlPackageReader(fileAccess, false);
            }

            ContentTypes contentTypes = packageReader.contentTypes;

            Relationships rels = packageReader.readRelationships("/");
            if (rels == null) {
                // A package with no root relationships has no entry point, so loading stops here
                // with the empty list.
                throw new Exception();
            }

            // Get the 'officeDocument' relationship.
            Relationship[] officeDocumentRelationship = rels.getRelationshipsByType(OoxmlConstants.OFFICE_DOCUMENT_RELATIONSHIP);
            // Exactly one officeDocument relationship is required; none or several both abort the
            // load.
            if (officeDocumentRelationship == null || officeDocumentRelationship.length != 1) {
                throw new Exception();
            }
            // Now let's get the 'presentation' part.
            String presentationPartPath = officeDocumentRelationship[0].resolveTarget(rels).toString();
            if (packageReader.getPart(presentationPartPath) == null) {
                throw new Exception();
            }
            // The content type is looked up with a leading "/" added to the resolved target path,
            // while getPart above takes the path as resolved.
            InputStream[] parts = packageReader.openParts(rels, OoxmlConstants.OFFICE_DOCUMENT_RELATIONSHIP,
                    contentTypes.getContentType("/" + presentationPartPath));

            // Only a single opened presentation stream is accepted; parts[0] is the one parsed
            // below.
            if (parts == null || parts.length != 1) {
                throw new Exception();
            }

            Relationship[] mainDocRelations = OpenXmlPackageReader.getRelationships(rels, OoxmlConstants.OFFICE_DOCUMENT_RELATIONSHIP);
            URI targetURI = mainDocRelations[0].resolveTarget(rels);
            // we'll store the main part relationship base, so that we can use it later when we are
            // loading the parts.
            baseUri = targetURI;

            PresentationReader presentationLoader = new PresentationReader(this);
            // An index of -1 marks the presentation part itself rather than a slide.
            presentationLoader.parse(parts[0], slideShow, -1);

        } catch (Exception ee) {
            ee.printStackTrace();
        }

        return slideShow;
    }

    /**
     * 
     * Load the specified slide from the specified source.
     * 
     * 
     * @param id
     *            The slide part id.
     * @param index
     *            The index of the slide in presentation.
     * @param partUri
     *            The relationship type of the part.
     * @param partCType
     *            The content type of the part
     */
    public final void loadPart(String id, int index, URI partUri, ContentType partCType) {

        // Relationships come from the main part's base, so this works only after load has set
        // baseUri.
        Relationships relations = packageReader.readRelationships(baseUri.toString());
        // here the relationship is the one that contains the part id.
        // so, partId is relationship id
        Relationship slideRel = relations.getRelationship(id);
        if (slideRel != null) {

            try {
                // A relationship whose type differs from partUri is skipped silently; an unknown
                // id is skipped by the null check above.
                if (slideRel.type.equals(partUri)) {

                    InputStream part = packageReader.openPart(relations, id, partUri, partCType);
                    slideRel.resolveTarget(relations);

                    PresentationReader slideLoader = new PresentationReader(this);
                    slideLoader.parse(part, slideShow, index);

                }
            } catch (Exception e) {
                // A failing slide is logged and skipped, so the other slides still load.
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }

    }
}
