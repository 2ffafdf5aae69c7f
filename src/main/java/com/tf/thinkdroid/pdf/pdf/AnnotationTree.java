package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * <p>The form annotations.</p>
 */
public final class AnnotationTree {
    /**
     * Creates an annotation tree.
     *
     * @param xref The PDF document.
     * @param pc The parse context.
     * @param array The hierarchy of annotations.
     */
    AnnotationTree(PdfXrefTable xref, ParseContext pc, Object array) {
        if(array instanceof PDFArray){
            for(int i=0; i<((PDFArray) array).items.size(); i++){
                PdfRef annotRef=null;
                // The raw item is read first so that the reference is kept when the entry is
                // indirect; getItem then resolves it to the object.
                Object annotEntry = ((PDFArray) array).getRawItem(i);
                if (annotEntry instanceof PdfRef) {
                    annotRef=(PdfRef)annotEntry;
                    annotEntry = ((PDFArray) array).getItem(i);
                } else {
                    // Direct entries get the placeholder reference (-1, -1).
                    annotRef=new PdfRef(-1, -1);
                }//end if()
                if(annotEntry instanceof PDFDict){
                    try{
                        AnnotationEntry entry = new AnnotationEntry(
                                        xref, (PDFDict) annotEntry, annotRef);
                        entries.add(entry);
                     }catch(SyntaxException e) {
                        // A malformed annotation is logged and skipped, so entries may hold fewer
                        // items than the array.
                        PdfLog.log(-1, e.getMessage());
                    }//end try/catch
                }//end if()
            }//end if()
        }//end if()
    }//end constructor

    /**
     * Finds the annotation entry whose reference matches the field and applies the field to it,
     * descending into the field's kids if it has any.
     *
     * @param fieldHier The field dictionary.
     * @param fieldRef The reference of the field.
     * @param parent The parent of the field annotation.
     * @param acroform The form dictionary.
     */
    final void applyToEntry(PDFDict fieldHier, PdfRef fieldRef, PDFDict parent, PDFDict acroform) {
        // A field with /Kids is treated only as a container; only leaf fields are matched to
        // annotations.
        Object kids = fieldHier.lookup("/Kids");
        if(kids instanceof PDFArray) {
            for(int j=0; j<((PDFArray) kids).items.size(); j++){
                PdfRef kidRef=null;
                Object kidEntry = ((PDFArray) kids).getRawItem(j);
                if (kidEntry instanceof PdfRef) {
                    kidRef=(PdfRef)kidEntry;
                    kidEntry = ((PDFArray) kids).getItem(j);
                } else {
                    kidRef=new PdfRef(-1, -1);
                }//end if()
                if(kidEntry instanceof PDFDict){
                    applyToEntry((PDFDict)kidEntry, kidRef, fieldHier, acroform);
                }//end if()
            } // end for(
        } else {
            AnnotationEntry myAnnotEntry=null;
            for(int i=0; i<entries.size(); i++) {
                AnnotationEntry entry = (AnnotationEntry) entries.get(i);
                // Only the first entry with a matching reference is used; later duplicates are
                // ignored.
                if(entry.ref.matches(fieldRef)){
                    myAnnotEntry=entry;
                    break;
                }//end if()
            }//end for()
            if(myAnnotEntry!=null){
                Object oParent=fieldHier.get("/Parent");
                // A kid with no /Parent of its own takes its properties from the dictionary that
                // listed it.
                if(parent!=null && oParent==null){
                    myAnnotEntry.applyToEntry(parent, fieldHier, acroform);
                } else {
                    myAnnotEntry.applyToEntry(fieldHier, fieldHier, acroform);
                }//end if()
            }//end if()
        } // end if()
    }//end applyToEntry(PDFDict, PdfRef, PDFDict, PDFDict)

    /**
     * <p>Provides access to the annotation tree's entries.</p>
     *
     * @param index The number of the annotation within the tree.
     * @return The annotation at the specified index.
     */
    public final AnnotationEntry getEntry(int index) {
        return (AnnotationEntry)this.entries.elementAt(index);
    }
    
    /**
     * The list of entries for this annotation tree.
     */
    public Vector entries=new Vector();
}//end class AnnotationTree
