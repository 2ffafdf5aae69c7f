/*
 * Holds a data label's text and fits it into a limited box. setText stores the text and resets
 * displayText, the string that getText returns; truncateLines can then cap displayText at four
 * lines with a trailing ellipsis, and widestLine measures it. wrapText builds the wrapped text
 * word by word into a caller's StringBuilder, counting lines in lc against the limit spaceHeight.
 * Words wider than a line go to appendWrapped, which breaks them character by character. On the
 * last allowed line, both methods cut the text so that '...' fits.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.Rectangle;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.view.DataLabelView;
import com.tf.cvchart.view.abs.ChartRenderer;

public final class WrappedTextCtrl extends LabelCtrl
{

    public ItemLabel layout;
    
    /**
     * Used by getBounds in place of the base bounds while truncated is set.
     */
    public Rectangle bounds;
    
    public int maxWidth;
    
    public int lineHeight;
    
    public boolean truncated;
    
    /** text에 넣을 문자열*/
    public String text;
    
    /** 화면에 보여질 문자열*/
    public String displayText;
       

    public WrappedTextCtrl(ChartBaseObject model, Bounds2 parent)
    {
        super(model, parent);
        view = new DataLabelView(this);
    }
    
    @Override
    public final String getText() 
    {
        return displayText;
    }
    /**
     * @return The widest line of the text 
     */
    public final String widestLine() 
    {
        // Width is measured with the owner view's painter, in the font index resolved from this
        // label's document.
        ChartRenderer renderer = getOwnerView().getPainter();
        short defaultIndex = ChartDataLabel.resolveIndex((ChartDataLabel)doc);
        
        String[] lines = displayText.split("\n");        
        int widthLine = 0;
        String longestLineStr = "";
        // Lines are compared by measured width, not by length; ties keep the earlier line, and if
        // every line measures 0 the result is the empty string. Example: widths 30, 55 and 55
        // return the second line.
        for(int i = 0; i < lines.length; i++) 
        {
            int line_width = renderer.measureString(defaultIndex, lines[i]);
            if(widthLine < line_width) 
            {
                widthLine = line_width;
                longestLineStr = lines[i];
            }
        }
        return longestLineStr;
    }
    public final void setText(String text)
    {
        this.text = text;
        // Any earlier truncation of displayText is discarded.
        displayText = this.text;
    }
    
    public final byte getStyle2() {
        // Keeps the low four bits of options2: for example, a value of 0x23 gives 3.
        return (byte)(((ChartDataLabel)doc).shape.options2 & 0xf);
    }
    
    @Override
    public final Rectangle getBounds() 
    {
        return truncated ? this.bounds : super.getBounds();
    }
    
    public int truncateLines(String[] lines, int spaceHeight) 
    {
        int maxLines = 4;
        if(lines.length > maxLines) 
        {
            // The caller's array is changed in place, since its fourth entry gains '...'. Example:
            // six lines give the first four joined by newlines, the last one ending in '...', and
            // a return value of 4.
            lines[maxLines - 1] = lines[maxLines - 1] + "...";
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i < maxLines; i++)
            {
                builder.append(lines[i]);
                if(i < maxLines - 1) {
                    builder.append("\n");
                }
            }
            displayText = builder.toString();
        }
        else
        {
            // Shorter input leaves displayText unchanged and returns its own line count.
            maxLines = lines.length;
        }
        
        return maxLines;
    }
    
    /**
     * Wordwrap text.
     * 
     * @param renderer
     * @param defaultIndex
     * @param spaceWidth - the max text width (not width of the text bounds)
     * @param spaceHeight - the max line count
     * @param text
     * @return the line count after wrap
     */
    public int wrapText(ChartRenderer renderer, int defaultIndex, double spaceWidth, int spaceHeight, String text, int lc, StringBuilder ss) 
    {
        final String SPACE = " ";
        // dots3 and sp are the measured widths of the ellipsis and of a single space, and they are
        // used in every fit test below.
        int dots3 = renderer.measureString(defaultIndex, "...");
        int sp = renderer.measureString(defaultIndex, SPACE);
        
        int maxLines = 0;
        int startIndex = 0;
        // Counts newline characters; a newline at the very start ends the scan, so the count stays
        // 0 in that case.
        while(startIndex < text.length()) 
        {
            int nextIndex = text.indexOf("\n", startIndex);
            if(nextIndex <= 0) 
            {
                break;
            } 
            else 
            {
                maxLines++;
                startIndex = nextIndex + 1;
            }
        }        
        
        boolean hasOverflowLine = false;
        String[] lines = null;
        // When the newlines reach the limit, the text is split into at most spaceHeight pieces.
        // The last piece still holds the rest, so it is cut at its first newline, and
        // hasOverflowLine records the dropped text. Example: 'a\nb\nc' with spaceHeight 2 gives
        // the lines 'a' and 'b'.
        if(maxLines >= spaceHeight) 
        {
            hasOverflowLine = true;
            lines = text.split("\n", spaceHeight);            
            int lastLineIndex = lines.length - 1;
            lines[lastLineIndex] = lines[lastLineIndex].substring(0, lines[lastLineIndex].indexOf("\n"));
        } 
        else 
        {
            lines = text.split("\n");
        }
        
        // Each source line is split on single spaces and each word is measured; consecutive spaces
        // produce empty words.
        String[][] words = new String[lines.length][];
        int[][] wordLength = new int[lines.length][];

        for(int lineIndex = 0; lineIndex < lines.length; lineIndex++) 
        {
            words[lineIndex] = lines[lineIndex].split(SPACE);
            wordLength[lineIndex] = new int[words[lineIndex].length];
            // bw is the width already used on the current output line, including one space width
            // after each word. lw is the index of the word that opened that line, so i != lw means
            // a separating space is needed.
            int lw = 0;
            int bw = 0;
            int olw = lw;
            
            for(int i = 0; i < words[lineIndex].length; i++) 
            {
                wordLength[lineIndex][i] = renderer.measureString(defaultIndex, words[lineIndex][i]);
                // A word wider than the whole line cannot share a line and is broken up by
                // appendWrapped.
                if(wordLength[lineIndex][i] > spaceWidth) 
                {
                    // On the last allowed line, '...' is added if it fits after the used width;
                    // otherwise the line is trimmed.
                    if(lc >= spaceHeight) 
                    {
                        if(spaceWidth >= (bw + dots3))
                        {
                            ss.append("...");
                            break;
                        }
                        // olw is the start of the last line in ss, which is used as the lower
                        // bound while trimming.
                        olw = ss.lastIndexOf("\n") + 1;
                        while(true) 
                        {
                            // Characters are removed from the end until the line, measured without
                            // its final character, plus the ellipsis fits, or until at most one
                            // character remains.
                            if(ss.length() - 1 <= olw) {
                                break;
                            }
                            ss.deleteCharAt(ss.length() - 1);
                            int currW = renderer.measureString(defaultIndex, ss.substring(olw, ss.length() - 1));
                            if(spaceWidth >= (currW + dots3)) {
                                ss.append("...");
                                break;
                            }
                        }
                        break;
                    }
                    
                    // A long word that is not first on its line starts a new output line.
                    if(i > 0) 
                    {
                        ss.append("\n");
                        lc++;
                    }
                    
                    // The word gets its own ellipsis only if more words or lines follow or if text
                    // was dropped.
                    boolean addDots = (lineIndex < lines.length - 1) || (i < words[lineIndex].length - 1) || hasOverflowLine;                        
                    lc = appendWrapped(renderer, defaultIndex, spaceWidth, spaceHeight, words[lineIndex][i], lc, ss, addDots);
                    if(lc >= spaceHeight) 
                    {
                        break;
                    }
                } 
                else 
                {
                    // The word fits after the used width. Example: with spaceWidth 100, a space of
                    // 5 and words of 40, 30 and 50, the first leaves bw 45 and the second 80; the
                    // third needs 130, so it moves to a new line with bw 55.
                    if(spaceWidth >= (wordLength[lineIndex][i] + bw)) 
                    {
                        // For the last word of the last allowed line when text was dropped: it is
                        // appended with '...' if both fit; otherwise only '...' is added after
                        // earlier words, or the word is broken by characters if it opens the line.
                        if(hasOverflowLine && (i == words[lineIndex].length - 1) && lc >= spaceHeight) 
                        {                        
                            if(spaceWidth >= (wordLength[lineIndex][i] + bw + dots3)) 
                            {
                                bw += (wordLength[lineIndex][i] + sp);
                                if(i != lw) 
                                {
                                    ss.append(" ");
                                }                            
                                ss.append(words[lineIndex][i]).
                                append("...");                                            
                            } 
                            else 
                            {
                                if(i != lw) 
                                {
                                    ss.append("...");                                        
                                } 
                                else 
                                {
                                    lc = appendWrapped(renderer, defaultIndex, spaceWidth, spaceHeight, words[lineIndex][i], lc, ss, true);
                                    if(lc >= spaceHeight)
                                    {
                                        break;
                                    }
                                }
                            }
                        } 
                        else 
                        {
                            bw += (wordLength[lineIndex][i] + sp);
                            if(i != lw) 
                            {
                                ss.append(" ");
                            }
                            ss.append(words[lineIndex][i]);
                        }
                    } 
                    else 
                    {
                        // No room on the last allowed line: the same ellipsis or trim handling
                        // applies as for an over-wide word.
                        if(lc >= spaceHeight) 
                        {
                            if(spaceWidth >= (bw + dots3))
                            {
                                ss.append("...");
                                break;
                            }
                            olw = ss.lastIndexOf("\n") + 1;
                            while(true) 
                            {
                                if(ss.length() - 1 <= olw) 
                                {
                                    break;
                                }
                                ss.deleteCharAt(ss.length() - 1);
                                int currW = renderer.measureString(defaultIndex, ss.substring(olw, ss.length() - 1));
                                if(spaceWidth >= (currW + dots3)) 
                                {
                                    ss.append("...");
                                    break;
                            }
                            }
                            break;
                        }
                        // new line
                        lc++;
                        ss.append("\n");
                        // The word opens the new line, so bw restarts at its width and lw records
                        // it; bw then gains one space width.
                        bw = wordLength[lineIndex][i];
                        lw = i;
                        // The same ending rule applies when the wrap lands exactly on the last
                        // allowed line with dropped text.
                        if(hasOverflowLine && (i == words[lineIndex].length - 1) && lc == spaceHeight) 
                        {                        
                            if(spaceWidth >= (bw + dots3)) 
                            {
                                ss.append(words[lineIndex][i]).
                                append("...");                                                                        
                            } 
                            else 
                            {
                                lc = appendWrapped(renderer, defaultIndex, spaceWidth, spaceHeight, words[lineIndex][i], lc, ss, true);
                                if(lc >= spaceHeight)
                                {
                                    break;
                                }
                            }
                        } 
                        else 
                        {
                            ss.append(words[lineIndex][i]);
                        }                    
                        bw += sp;
                    }                
                }
            }
            
            // Between source lines a newline is added unless the limit has been reached, in which
            // case the loop ends and the later lines are dropped.
            if(lineIndex < lines.length - 1) 
            {
                if(lc >= spaceHeight) 
                {
                    break;
                }
                // Add end of line letter.
                lc++;
                ss.append("\n");
            }
        }        
        // The returned count includes the lc passed in, so callers can chain calls on the same
        // builder.
        return lc;
    } 
    
    
    /**
     * Appends one word character by character, starting a new line whenever the next character
     * would pass spaceWidth, and returns the updated line count. hasOverflowLine asks for '...'
     * after the word's last character on the last allowed line.
     */
    public static int appendWrapped(ChartRenderer renderer, int defaultIndex, double spaceWidth, int spaceHeight, String word, int lc, StringBuilder ss, boolean hasOverflowLine) 
    {
        int dots3 = renderer.getStringWidth(defaultIndex, "...");
        char[] chars = new char[word.length()];
        word.getChars(0, word.length(), chars, 0);
        int lw = 0;
        int bw = 0;
        // olw is where this word starts in the buffer; cuts never reach before it.
        int olw = ss.length();
        // noBreakStart marks the buffer position of the latest last-line character after which the
        // ellipsis no longer fits; starting at olw means no such point has been found yet.
        int noBreakStart = olw;
        for (int i = 0; i < chars.length; i++) 
        {
            int currW = renderer.getCharsWidth(defaultIndex, chars, i, 1);
            // The first character is always placed, even if it is wider than the line.
            if(bw + currW > spaceWidth && i != 0) 
            {
                // At the limit no new line is allowed: when at least two characters followed the
                // last break, the text from noBreakStart on is removed and '...' is appended, and
                // then the word ends.
                if(lc >= spaceHeight) 
                {
                    // 마이 이상 못넣음.
                    if(lw < i-1) 
                    {
                        if(noBreakStart > olw) 
                        {
                            ss.delete(noBreakStart, ss.length());  
                        }     
                        ss.append("...");
                    }
                    break;
                }
                lw = i;
                // Otherwise the character opens a new line, and bw restarts at its width.
                ss.append("\n").
                append(chars[i]);                
                bw = currW;
                lc++;
                // last element
                if(lc >= spaceHeight &&
                   (i == chars.length - 1) && 
                    hasOverflowLine) 
                {
                    if((bw + dots3) <= spaceWidth) 
                    {
                        ss.append("...");
                    }
                }
            } 
            else
            {
                bw += currW;
                // On the line whose count equals the limit, each character that leaves no room for
                // '...' moves noBreakStart to its position.
                if(lc == spaceHeight)
                {
                    if(bw + dots3 > spaceWidth)
                    {
                        noBreakStart = ss.length();  
                    }
                }
                if((lc == spaceHeight) && hasOverflowLine) 
                {
                    // For the final character: it is appended with '...' if both fit, else '...'
                    // alone is added, else the text is cut back to noBreakStart before '...'.
                    // Example: with spaceWidth 50, an ellipsis of 12 and bw 40 after a 7-wide
                    // character, 52 exceeds 50, but 33 plus 12 fits, so only '...' is added.
                    if((i == chars.length - 1)) 
                    {
                        if((bw + dots3) <= spaceWidth) 
                        {
                            ss.append(chars[i]);
                            ss.append("...");
                        }                        
                        else if((bw - currW + dots3) <= spaceWidth) {
                            ss.append("...");
                        }
                        else if((lw < i-1)) 
                        {
                            if(noBreakStart > olw) 
                            {
                                ss.delete(noBreakStart, ss.length());  
                            }     
                            ss.append("...");
                            
                        }
                    } 
                    else 
                    {
                        ss.append(chars[i]);
                    }                    
                } 
                else 
                {
                    ss.append(chars[i]);
                }
            }
        }
        // The count includes the lines this word added to the one passed in.
        return lc;
    }
}
