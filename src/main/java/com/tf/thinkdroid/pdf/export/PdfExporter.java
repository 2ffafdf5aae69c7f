/*
 * Hands out one Canvas per page and collects the drawings into a PDF file. Calls go in this order:
 * setContext, the constructor, setPageSize, then startPage, drawing and finishPage for each page,
 * then saveAsPdf. On API 19 and later the document exists only once setPageSize runs before any
 * page is started. Font state is static and shared by all instances: the constructor resets it,
 * the setters change it, and FontCanvas and drawTextWithFallback read it for every string.
 */
package com.tf.thinkdroid.pdf.export;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.common.awt.AwtToolkit;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.print.FallbackCanvas;
import com.tf.thinkdroid.print.PrintCanvasRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes PDF pages through PrintedPdfDocument on API 19 and later
 * and through the native TfPdfWriter on older versions.
 */
public final class PdfExporter {
    /** 
     * Character passed to the native font lookup in place of text containing Hangul.
     */
    private static final int[] fallbackChars = new int[]{0xB0A1, 0xB0A1};
    /**
     * Only the first element of fallbackChars is used, giving a one-character string.
     */
    private static final String replacementChar = new String(fallbackChars, 0, 1);
    
    /** Result code of the last native call. */
    private int resultCode;
    
    /** When set, the canvas checks report false. */
    private static boolean fontDisabled = false;

    /**
     * Set only on API 19 and later, by setPageSize while pageIndex is 0. startPage, finishPage and
     * saveAsPdf then use it directly.
     */
    private PrintedPdfDocument printDocument;
    
    /** Result of the native font manager initialization. */
    private static int fontManagerResult = 0;
    
    /**
     * Set by startPage and cleared by finishPage on the native path, so it is null between pages.
     */
    public FontCanvas fontCanvas = null;
    
    /** Current Canvas instance */
    private Canvas pageCanvas = null;
        
    /**
     * Static, and must be set through setContext before setPageSize builds the PrintedPdfDocument.
     */
    private static Context appContext;
    
    /** For page management */
    private int pageWidth = 1000, pageHeight = 1000, pageFormat = 1, pageIndex = 0;
    
    /** The page created by printDocument. */
    private PdfDocument.Page currentPage;

    /**
     * While this is null, setFontForString leaves the Paint alone even when the font manager is
     * ready.
     */
    private static String defaultFontName;

    /**
     * Constructor initialize data to create page
     */
    public PdfExporter() {
        // Resets the shared static font state, so creating a new exporter clears a default font
        // set earlier. Call setDefaultFont afterwards.
        defaultFontName = null;
        currentPage = null;

        fontDisabled = false;
        fontManagerResult = 0;

        // Below API 19 the native document starts at the 1000 by 1000 default with format 1, and
        // setPageSize changes the layout later.
        if (!isKitKatOrLater()) {
            TfPdfWriter.initialize();
            TfPdfWriter.createPdfDocument(pageFormat, pageWidth, pageHeight);
        }

        // Nothing has assigned resultCode yet, so it is 0 here and the test comes down to the API
        // level.
        if (resultCode == 0 && !isKitKatOrLater()) {
            // Set path for extracting font data
            String fontPath = FileUtils.getCacheRootPath();
            TfPdfWriter.setFileStoragePath(fontPath);
            // A result of 0 marks the font manager ready. Any other value makes the font setters
            // only switch Hangul text to Typeface.DEFAULT.
            fontManagerResult = TfPdfWriter.initFontManager();
        }
    }

    /**
     * Set the default font
     * @param fontName font name
     */
    public static void setDefaultFont(String fontName) {
        defaultFontName = fontName;
    }

    /**
     * Set whether the canvas checks are disabled.
     * @param disabled true to disable
     */
    public static void setFontDisabled(boolean disabled) {
        fontDisabled = disabled;
    }

    public static boolean isFontDisabled() {
        return fontDisabled;
    }

    /**
     * Returns false whenever the disable flag is set, without consulting the registry.
     */
    public static boolean canUsePdfText(Canvas canvas) {
        return (fontDisabled) ? false : PrintCanvasRegistry.isNotPdf(canvas);
    }

    public static boolean canUsePdfDraw(Canvas canvas) {
        return (fontDisabled) ? false : PrintCanvasRegistry.supportsPdfLayer(canvas);
    }

    /**
     * Reports the same flag as isFontDisabled.
     */
    public static boolean isPdfDisabled() {
        return fontDisabled;
    }

    /**
     * Set the font corresponding to the character.
     * @param fontName font name
     * @param text character
     * @param paint paint
     */
    public static void setFontForText(String fontName, String text, Paint paint) {
        if (isKitKatOrLater()) {
            // nothing
        } else if (isFontManagerReady()) {
            // Text with any Hangul character is looked up as the single replacement character, so
            // all Hangul text gets whatever the native side picks for that one character.
            String fontParam = containsHangul(text) ? replacementChar : text;
            // The returned index is not used; the index that selects the font comes from
            // confirmVisibleChar.
            TfPdfWriter.getFontIndex(fontName);
            int charIndex = TfPdfWriter.confirmVisibleChar(fontParam);
            TfPdfWriter.setFontByIndex(charIndex, paint);
        } else if (containsHangul(text)) {
            // Without a ready font manager, only Hangul text changes the Paint, and only to the
            // default typeface.
            paint.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Set ApplicationContext
     * @param context application context
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Set the font corresponding to the character
     * @param text text
     * @param paint paint
     */
    public static void setFontForString(String text, Paint paint) {
        if (isKitKatOrLater()) {
            // nothing
        } else if (isFontManagerReady()) {
            // With no default font set, nothing changes, even for Hangul text.
            if (defaultFontName == null) return;
            String fontParam = containsHangul(text) ? replacementChar : text;
            TfPdfWriter.getFontIndex(defaultFontName);
            int charIndex = TfPdfWriter.confirmVisibleChar(fontParam);
            TfPdfWriter.setFontByIndex(charIndex, paint);
        } else if (containsHangul(text)) {
            paint.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Create a page.
     * create new pdf page for all classes
     * @return new canvas instance
     */
    public final Canvas startPage() {
        if (isKitKatOrLater()) {
            // An open page is closed first, so calling startPage twice never leaves a page
            // unfinished.
            if (currentPage != null) {
                finishPage();
            }
            
            // Incremented before use, so the first page is number 1, and a pageIndex of 0 means no
            // page has started.
            pageIndex++;
            currentPage = printDocument.startPage(pageIndex);
            pageCanvas = currentPage.getCanvas();
            
            // Drawing code gets the FallbackCanvas wrapper, not the page canvas itself.
            pageCanvas = new FallbackCanvas(pageCanvas);
            return pageCanvas;
        } else {
            fontCanvas = new FontCanvas();
            
            // A new FontCanvas is registered with the native writer for each page, and the return
            // code becomes resultCode.
            resultCode = TfPdfWriter.setCanvas(fontCanvas);
            
            pageIndex++;
            return fontCanvas;
        }
    }

    /**
     * Set the pdf page size.
     */
    public final int setPageSize(int pageWidth, int pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        
        // On this path the size only counts before the first page. Later calls store the new width
        // and height, but the document keeps its media size, and resultCode is returned unchanged.
        if (isKitKatOrLater()) {
            // The document is created with the size given before the first page.
            if (pageIndex == 0) {
                PrintAttributes.Builder builder = new PrintAttributes.Builder();

                int resolution = AwtToolkit.getValue();
                // MediaSize takes its width and height in thousandths of an inch, so the page size
                // arguments are read in that unit here, with zero margins.
                PrintAttributes.MediaSize mediaSize =
                        new PrintAttributes.MediaSize("tfPdf", "PdfDocument", pageWidth, pageHeight);
                PrintAttributes.Margins margins = new PrintAttributes.Margins(0, 0, 0, 0);
                // The same value from AwtToolkit.getValue is used for both horizontal and vertical
                // resolution.
                PrintAttributes.Resolution resolutionObj =
                        new PrintAttributes.Resolution("tfPdf", "PdfDocument", resolution, resolution);
                builder.setMinMargins(margins);
                builder.setResolution(resolutionObj);
                builder.setMediaSize(mediaSize);

                PrintAttributes attrs = builder.build();
                printDocument = new PrintedPdfDocument(appContext, attrs);
            }
            
            
        } else {
            // Sizes from 0 to 80000 inclusive are accepted. For example, 90000 by 500 returns 3
            // and leaves the native layout unchanged.
            if (pageWidth > 80000 || pageHeight > 80000 || pageWidth < 0 || pageHeight < 0) {
                resultCode = 3;   // invalid coordinate argument
            } else {
                TfPdfWriter.changeLayout(this.pageWidth, this.pageHeight);
                resultCode = 0;
            }
        }
        return resultCode;
    }

    /**
     * Complete drawing the current page.
     * Last work of page
     * @return result code
     */
    public final int finishPage() {
        if (isKitKatOrLater()) {
            // Expects a page started by startPage. Clearing currentPage afterwards lets the next
            // startPage skip its implicit finish.
            printDocument.finishPage(currentPage);
            pageCanvas = null;
            currentPage = null;
        } else {
            resultCode = TfPdfWriter.pdfAppendPage();
            
            // Drops the page canvas, so fontCanvas is null until the next startPage.
            fontCanvas = null;
        }
        // On API 19 and later this returns whatever value an earlier call left, because that
        // branch does not set resultCode.
        return resultCode;
    }

    /**
     * save PDF finally
     * @param fileName pdf file path
     * @return int result code
     * @throws IOException IOException
     */
    public final int saveAsPdf(String fileName) throws IOException {
        if (DebugLog.isDebugEnabled()) {
            Log.e("TfPdfDocument", "TfPdfDocument.saveAsPdf Path : " + fileName);
        }
        
        File outputFile = new File(fileName);

        if (isKitKatOrLater()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(outputFile);
                // Write it
                if (DebugLog.isDebugEnabled()) {
                    Log.e("TfPdfDocument", "pdfDocument : " + printDocument);
                }
                
                printDocument.writeTo(fos);
            } catch (Exception e) {
                Log.e("SaveAsPdf", e.getMessage());
                // Any failure is logged and rethrown as an IOException with no message or cause,
                // and the finally block still closes the stream.
                throw new IOException();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            resultCode = TfPdfWriter.saveAsPDF(fileName);
        }

        // Clears the disable flag after every save, so the next export starts with the canvas
        // checks enabled.
        fontDisabled = false;
        return resultCode;
    }

    /**
     * Check if native font manager is ready
     */
    private static boolean isFontManagerReady() {
        // fontManagerResult is also 0 on API 19 and later, where initFontManager is never called.
        return (fontManagerResult == 0);
    }

    /**
     * Check if a Hangul character is in text
     * @param text checked text
     * @return
     *         TRUE: Korean character is in text<br>
     *         FALSE: Korean character is not in text
     */
    private static boolean containsHangul(String text) {
        // Stops at the first character in the three Hangul blocks, so "ab가" is true at index 2,
        // and empty text gives false.
        boolean result = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
            if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(block)
                || Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(block)
                || Character.UnicodeBlock.HANGUL_JAMO.equals(block)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Check if text is outside of latin UnicodeBlock
     * @param text checked text
     * @return
     *         TRUE: Other character is in text<br>
     *         FALSE: Other character is not in text
     */
    public static boolean containsNonLatin(String text) {
        // True as soon as one character falls outside the three Hangul blocks and four Latin
        // blocks. So "A가" gives false, while "A€" gives true because the euro sign is in Currency
        // Symbols.
        boolean result = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
            if (!(Character.UnicodeBlock.HANGUL_SYLLABLES.equals(block)
                    || Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(block)
                    || Character.UnicodeBlock.HANGUL_JAMO.equals(block)
                    || Character.UnicodeBlock.BASIC_LATIN.equals(block)
                    || Character.UnicodeBlock.LATIN_EXTENDED_A.equals(block)
                    || Character.UnicodeBlock.LATIN_1_SUPPLEMENT.equals(block)
                    || Character.UnicodeBlock.LATIN_EXTENDED_B.equals(block))) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Check if text is inside of latin UnicodeBlock
     * @param text checked text
     * @return
     *         TRUE: Latin character is in text<br>
     *         FALSE: Latin character is not in text
     */
    private static boolean containsLatin(String text) {
        // Uses the same four Latin blocks as containsNonLatin, and is called here on one-character
        // strings.
        boolean result = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
            if (Character.UnicodeBlock.BASIC_LATIN.equals(block)
                    || Character.UnicodeBlock.LATIN_EXTENDED_A.equals(block)
                    || Character.UnicodeBlock.LATIN_1_SUPPLEMENT.equals(block)
                    || Character.UnicodeBlock.LATIN_EXTENDED_B.equals(block)) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * Draw text with fallback font.
     * 
     * @param canvas
     * @param fontName 
     * @param text
     * @param x
     * @param y
     * @param paint
     */
    public static void drawTextWithFallback(Canvas canvas, String fontName, String text, float x, float y, Paint paint) {
        // One-element buffers reused for every character, to build its string and to read its
        // width.
        int[] oneCodePoint = new int[]{0};
        float[] oneCharWidth = new float[]{0};
        
        if (isKitKatOrLater()) {
            // On API 19 and later the whole string is drawn in one call with the Paint unchanged.
            canvas.drawText(text, x, y, paint);
        } else {

            Paint.Align align = paint.getTextAlign();
            
            // Per-character drawing needs left alignment, so centre and right alignment become an
            // x shift first. Text 40 wide centred at x 100 starts at 80, and right aligned it
            // starts at 60.
            if (align == Paint.Align.CENTER) {
                float textWidth = paint.measureText(text, 0, text.length());
                x -= (textWidth / 2);
                paint.setTextAlign(Paint.Align.LEFT);
            } else if (align == Paint.Align.RIGHT) {
                float textWidth = paint.measureText(text, 0, text.length());
                x -= textWidth;
                paint.setTextAlign(Paint.Align.LEFT);
            }
            
            
            // Each char is drawn on its own with its own typeface, and x advances by that char's
            // measured width, so a surrogate pair is split into two chars.
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                
                oneCodePoint[0] = (int)ch;
                String str = new String(oneCodePoint, 0, 1);
                
                Character.UnicodeBlock block = Character.UnicodeBlock.of((int) ch);
                
                // Samsung devices use the default typeface for letterlike symbols and full-width alphanumerics.
                Log.e("FONT", Build.MANUFACTURER);
                // Checks run in order. On Samsung devices letterlike symbols and full-width digits
                // and letters get the default typeface, as do all Latin characters. Any other
                // character gets the PDF font for fontName, or for the default font when fontName
                // is null.
                if (Character.UnicodeBlock.LETTERLIKE_SYMBOLS.equals(block) 
                        && isSamsungDevice()) {
                    paint.setTypeface(Typeface.DEFAULT);
                } else if ((('\uFF10' <= ch && ch <= '\uFF19') || ('\uFF21' <= ch && ch <= '\uFF3a') 
                             || ('\uFF41' <= ch && ch <= '\uFF5a'))
                        && isSamsungDevice()) {
                    paint.setTypeface(Typeface.DEFAULT);
                } else if (containsLatin(str)) {
                    paint.setTypeface(Typeface.DEFAULT);
                } else if (fontName == null) {
                    PdfExporter.setFontForString(str, paint);
                } else {
                    PdfExporter.setFontForText(fontName, str, paint);
                }

                // The typeface chosen for the last character stays on the Paint after the loop;
                // only the alignment is restored.
                canvas.drawText(str, x, y, paint);
                paint.getTextWidths(str, 0, 1, oneCharWidth);
                x += oneCharWidth[0];
            }
            
            paint.setTextAlign(align);
        }
    }
    
    /**
     * Return whether it is equipment of Samsung 
     */
    private static boolean isSamsungDevice() {
        // Exact, case-sensitive match on the manufacturer string "samsung".
        return (Build.MANUFACTURER.compareTo("samsung") == 0);
    }

    /**
     * Android KitKat is from API19 or later.
     * @return
     */
    private static boolean isKitKatOrLater() {
        // This check picks the backend everywhere in the class.
        return (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT);
    }
}
