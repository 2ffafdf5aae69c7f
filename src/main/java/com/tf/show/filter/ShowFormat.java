/*
 * Keeps a fixed set of format descriptors, each holding optional class names for a reader, a
 * writer and a partial writer, which the reader and writer factories load by reflection. A static
 * initializer picks partial-loading classes for PPTX and PPT when LockSettings reports locked or
 * the tfo.show.partial.loading system property parses as true, and the regular classes otherwise.
 * detectFormat runs a FormatDetector and maps its result to a descriptor. getFormatCode and
 * getFormatCodeFromName then refine that descriptor by file extension into an integer code.
 * Descriptors are compared by reference, so each one is created exactly once in the static
 * initializers.
 */
package com.tf.show.filter;

import com.tf.common.util.FormatDetector;
import com.tf.common.util.LockSettings;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

/**
 * The list of filters supported by show.
 */
public final class ShowFormat {

    /** An unknown format. */
    public static final ShowFormat UNKNOWN = new ShowFormat(null, null);

    /** A readable and writable format. */
    public static ShowFormat PPTX;
    
    /** A readable and writable format. */
    public static ShowFormat PPT;
    
    /** A writable format. */
    public static final ShowFormat PDF;
    
    /** A writable format by internal use only. */
    public static final ShowFormat SVG;

    /** A writable format by internal use only. */
    public static final ShowFormat OTHER;

    /**
     * Created with a reader class only, so its writerClassName stays null.
     */
    public static final ShowFormat ODP;
    
    /** 
     *   The full class name of a Show reader.
     *  <word>reader</word> is optional here because some Show typed may be 
     *  writable only. 
     */
    final String readerClassName;
    
    /** The full class name of a Show writer.*/
    final String writerClassName;

    /** The full class name of a Partial show writer.*/
    String partialWriterClassName;

    /** Constructs readable and writable filters. */
    static {
        // Boolean.parseBoolean is true only for "true", ignoring case, so any other value keeps
        // the regular classes unless LockSettings reports locked.
        String partialLoading = System.getProperty("tfo.show.partial.loading");
        boolean hasDecrpyt = LockSettings.isLocked();
        if (hasDecrpyt || (partialLoading != null && Boolean.parseBoolean(partialLoading))) {
            // In this mode the writer slot holds the partial writer and the third slot holds
            // PptXWriter; ShowWriterFactory picks the third slot for new or template files.
            PPTX = new ShowFormat(
                    "com.tf.show.filter.xml.PartialPptxReader",
                    "com.tf.show.filter.xml.PartialPptxWriter",
                    "com.tf.show.filter.xml.PptXWriter");
            // The two-argument constructor leaves partialWriterClassName null for PPT.
            PPT = new ShowFormat(
                    "com.tf.show.filter.binary.partial.PartialPptReader",
                    "com.tf.show.filter.binary.partial.PartialPptWriter"); 
        } else {
            PPTX = new ShowFormat(
                    "com.tf.show.filter.xml.PptxReader",
                    "com.tf.show.filter.xml.PptXWriter",
                    "com.tf.show.filter.xml.PptXWriter");
            PPT = new ShowFormat(
                    "com.tf.show.filter.binary.PptReader",
                    "com.tf.show.filter.binary.PptWriter");
        }
    }
    
    /** Constructs a writable filter. */
    static {
        PDF = new ShowFormat(null, "com.tf.show.editor.filter.PDFWriter");
    }

    /** Constructs a writable filter by internal use only. */
    static {
        SVG = new ShowFormat(null, "com.tf.show.editor.filter.SVGWriter");
    }

    /** Constructs a writable filter by internal use only. */
    static {
        OTHER = new ShowFormat(null, null);
    }
    
    /** Constructs a readable filter. */
    static {
        ODP = new ShowFormat("com.tf.show.filter.odp.OdpReader", null);
    }
    
    /**
     * Constructs a format with the given reader and writer classes.
     */
    private ShowFormat(String readerClassName, String writerClassName) {
        this.readerClassName = readerClassName;
        this.writerClassName = writerClassName;
    }

    /**
     * Delegates to the two-argument constructor first; partialWriterClassName is not final, so it
     * can be assigned afterwards.
     */
    private ShowFormat(String readerClassName, String writerClassName, String partialWriterClassName) {
        this(readerClassName, writerClassName);
        this.partialWriterClassName = partialWriterClassName;
    }

    /**
     * Decides from the file name alone, without reading content; -1 means no match. Example: an
     * extension that maps to PPTX but is neither POTX nor PPSX yields 304.
     */
    public static int getFormatCodeFromName(String docName) {
        int format = -1;

        // The format field is read without a null check, so fromFileName must return a non-null
        // value.
        ShowFileExtension showFileExtension = ShowFileExtension.fromFileName(docName);
        ShowFormat showFormat = showFileExtension.format;
        
        if (showFormat == PPT) {
            if (ShowFileExtension.POT.equals(showFileExtension)) {
                format = 302;
            } else if (ShowFileExtension.PPS.equals(showFileExtension)) {
                format = 303;
            } else {
                format = 301;
            }
        } else if (showFormat == PPTX) {
            if (ShowFileExtension.POTX.equals(showFileExtension)) {
                format = 305;
            } else if (ShowFileExtension.PPSX.equals(showFileExtension)) {
                format = 306;
            } else {
                format = 304;
            }
        } else if (showFormat == ODP) {
            format = 309;
        } else {
            // Fallback for extensions not mapped to PPT, PPTX or ODP: only a raw extension exactly
            // equal to "show" gives 304.
            String ext = ShowFileExtension.extractExtension(docName);
            
            if (ext != null && ext.equals("show")) {
                format = 304;
            }
        }
        return format;
    }
    
    /**
     * Content decides the family and the extension only picks the variant. Example: a file named
     * with the PPS extension whose content detects as PPTX yields 304, because PPS is neither POTX
     * nor PPSX. There is no "show" fallback here, so unknown content gives -1.
     */
    public static int getFormatCode(String fileName, DocumentSession documentSession, RoBinary input) {
        int formatCode = -1; 
        ShowFormat showFormat = detectFormat(documentSession, input);
        ShowFileExtension showFileExtension = ShowFileExtension.fromFileName(fileName);
        
        if (showFormat == PPT) {
            if (ShowFileExtension.POT.equals(showFileExtension)) {
                formatCode = 302;
            } else if (ShowFileExtension.PPS.equals(showFileExtension)) {
                formatCode = 303;
            } else {
                formatCode = 301;
            }
        } else if (showFormat == PPTX) {
            if (ShowFileExtension.POTX.equals(showFileExtension)) {
                formatCode = 305;
            } else if (ShowFileExtension.PPSX.equals(showFileExtension)) {
                formatCode = 306;
            } else {
                formatCode = 304;
            }
        } else if (showFormat == ODP) {
            formatCode = 309;
        }
        
        return formatCode;
    }

    public static ShowFormat detectFormat(DocumentSession documentSession, RoBinary input) {
        int type = -1;
        // Reference comparison: the session's own binary is detected through detectFromSession,
        // and any other input gets its own detector.
        if (documentSession.getBinary() == input) {
            type = FormatDetector.detectFromSession(documentSession);
        } else {
            FormatDetector formatDetector = new FormatDetector(input);
            // The new detector is stored in the session under this attribute key before detection
            // runs.
            documentSession.setAttribute("session.decrypted.detector", formatDetector);
            type = formatDetector.detect(documentSession);
        }
        
        ShowFormat showFormat = ShowFormat.UNKNOWN;

        // Any result other than -6, 301, 304 or 309 leaves UNKNOWN, which
        // ShowReaderFactory.createReader rejects with ShowFilterException(1002).
        switch (type) {
            case -6:
            case 301:
                showFormat = ShowFormat.PPT;
                break;
            case 304:
                showFormat = ShowFormat.PPTX;
                break;
            case 309:
                showFormat = ShowFormat.ODP;
                break;
        }

        return showFormat;
    }

}
