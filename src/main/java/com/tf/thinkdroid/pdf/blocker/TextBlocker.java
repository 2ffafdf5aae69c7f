/*
 * Builds a text structure for one rendered page from its drawing commands, for text extraction,
 * selection, links and reflow. While the page is drawn, addTextSpan and addChar chain character
 * boxes into rows and regions, addGraphic buckets thin paths into ruling lines by row or column,
 * and addRect clusters images; a nonzero mode instead gathers every command into one Block until
 * the mode changes. Later passes claim ruled tables, group the remaining region chains into text
 * areas, add large image areas and put the areas vector in reading order. All readers walk areas
 * in that order and number characters the same way, one index per box plus one per row end, which
 * ties getCharList, buildText, extractText, findRange and the link items together. Bidi reordering
 * of the joined text records how positions move in indexMap.
 */
package com.tf.thinkdroid.pdf.blocker;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.acroform.PdfUtils;
import com.tf.thinkdroid.pdf.pdf.Action;
import com.tf.thinkdroid.pdf.pdf.ActionEntry;
import com.tf.thinkdroid.pdf.pdf.ActionList;
import com.tf.thinkdroid.pdf.pdf.Font;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfFont;
import com.tf.thinkdroid.pdf.pdf.UriAction;
import com.tf.thinkdroid.pdf.render.CancelToken;
import com.tf.thinkdroid.pdf.render.ImageElement;
import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.TextRun;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public final class TextBlocker
{
    /**
     * Shared by every instance. While it is false, extractLinks reads no actions from the page;
     * setLinksEnabled sets it.
     */
    public static boolean linksEnabled = false;
    private static final int[][] cjkRanges = {{2688, 2815}, {2304, 2431}, {3200, 3327}, {3328, 3455}, {2944, 3071},
            {2432, 2559}, {2560, 2687}, {3072, 3199}};
    /**
     * 0 means commands flow into the regular region list; any other value means they are being
     * collected into currentArea, and a change of value opens a new Block.
     */
    int currentMode;
    /**
     * Cached result of buildText, filled on the first getText call.
     */
    public String text;
    public boolean dirty;
    public boolean ready;
    public PageRenderer page;
    /**
     * Start of the doubly linked list (next/previous) of regions made while the mode is 0, in
     * creation order, with tailRun as its end; detectTables and groupRunsIntoAreas walk this list.
     */
    public TextRegion headRun;
    TextRegion tailRun;
    /**
     * The region addChar appends to; setting it to null makes the next visible character open a
     * new region.
     */
    TextRegion lastRun;
    /**
     * Block collecting all commands of the current nonzero mode; currentFrame and currentRect are
     * the image cluster and graphic group inside it that the following images or paths extend, and
     * each is dropped when another kind of command arrives.
     */
    Block currentArea;
    Cluster currentFrame;
    RegionGroup currentRect;
    /**
     * The last text command kept, used by addTextSpan to skip a repeated draw of the same text.
     */
    TextRun previousCommand;
    /**
     * Row receiving new boxes; null makes addChar start a new row, which happens at the start,
     * after a space and after a new region.
     */
    TextRow currentLine;
    /**
     * Increases with each region, ruling-line group and cluster made outside a mode, so ids follow
     * drawing order; orderAreas sorts areas by id and assignBackgrounds prefers the highest id.
     */
    private int idCounter;
    private boolean inCjkRun;
    public boolean hasCjk;
    public boolean hasSpecialRange;
    /**
     * Turns true the first time a text command has neither 0x30 style bit and stays true;
     * addFrameAreas then checks frames against the text under them.
     */
    private boolean noDecoration;
    /**
     * Page size in the units of the command bounds; it sizes the BucketGrid and bounds the
     * ruling-line buckets and the column histogram in orderAreas.
     */
    public int pageWidth;
    public int pageHeight;
    /**
     * Blocks that make up the page, in reading order once orderAreas has run; every text walk
     * (buildText, getCharList, extractText, findRange) follows this order, so character indices
     * depend on it.
     */
    public Vector areas;
    /**
     * RegionGroups of paths drawn outside a mode, both ruling lines and other shapes, used by
     * markUnderlines, detectTables and assignBackgrounds.
     */
    public Vector blocks;
    /**
     * Image clusters drawn outside a mode, in creation order; addRect only merges into the last
     * one.
     */
    public Vector frames;
    /**
     * Per-row and per-column buckets of thin shapes, indexed by the exact y or x coordinate of the
     * shape.
     */
    BucketGrid grid;
    /**
     * Filled by buildText's bidi reordering, one entry per position of the unreordered text;
     * extractText translates a range through it when asked.
     */
    public int[] indexMap;
    /**
     * Link ContentItems added by extractLinks and read by collectResults.
     */
    public Vector results;
    public Vector extraBlocks;
    /**
     * Cached list built by getCharList.
     */
    public Vector charList;
    /**
     * One PageLayout per area, read by collectResults with the same index as areas.
     */
    public Vector layouts;
    /** Reflow options: draw the text without background colours, and leave picture areas out. */
    public boolean monochrome;
    public boolean textOnly;
    /** The drawn marks (PageLayout) of the page's annotations. */
    public Vector annotationMarks;

    /**
     * Only sets up empty collections and a grid sized to the page; the structure is filled by the
     * add methods and the later passes.
     */
    public TextBlocker(PageRenderer page, int pageWidth, int pageHeight)
    {
        this.page = page;
        dirty = false;
        ready = false;
        inCjkRun = false;
        noDecoration = false;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        areas = new Vector(50, 50);
        blocks = new Vector(50, 50);
        frames = new Vector(5, 5);
        grid = new BucketGrid(this.pageWidth, this.pageHeight);
        currentMode = 0;
        hasCjk = false;
        hasSpecialRange = false;
    }

    /**
     * Computes the text once and returns the cached string afterwards, so areas must be complete
     * before the first call.
     */
    public String getText()
    {
        if (text == null)
            text = buildText();
        return text;
    }

    /**
     * Lists every character box of every text region in area order, with a null after each row,
     * and stamps each box with its position in that list. The positions match buildText's output
     * before reordering, one character per box and one separator per row. Example: rows "ab" and
     * "c" give [a, b, null, c, null], with indices 0, 1 and 3 on the boxes.
     */
    public Vector getCharList()
    {
        if (charList == null)
        {
            int index = 0;
            Vector vector = new Vector(100, 100);
            Enumeration enumeration = areas.elements();
            while (enumeration.hasMoreElements())
            {
                Enumeration items = ((Block) enumeration.nextElement()).items.elements();
                while (items.hasMoreElements())
                {
                    Object obj = items.nextElement();
                    if (obj instanceof TextRegion)
                    {
                        // Only TextRegion items contribute; graphic groups and clusters in an area
                        // take no indices.
                        for (TextRow row = ((TextRegion) obj).firstRow; row != null; row = row.next)
                        {
                            for (CharBox box = row.firstChar; box != null; box = box.next)
                            {
                                box.index = index;
                                index++;
                                vector.addElement(box);
                            }

                            // a null entry marks the end of a row
                            vector.addElement(null);
                            index++;
                        }
                    }
                }
            }
            charList = vector;
        }
        return charList;
    }

    /**
     * Splits one text drawing command into character boxes and hands them to addChar, deciding
     * where rows must break. Without a known font, or for a nonzero kind, widths come from the
     * glyph positions; for simple and composite fonts they come from the width table or the next
     * position, and the gaps between glyphs decide breaks.
     */
    public final void addTextSpan(TextRun command, int mode)
    {
        // Only the first glyph id and the bounds are compared. Example: previous height 80 gives
        // tolerance max(80 / 16, 4) = 5, so a command moved by up to 5 units, with width and
        // height within 2, counts as the same text.
        if (previousCommand != null && command.glyphIds[0] == previousCommand.glyphIds[0])
        {
            int tolerance = Math.max(previousCommand.bounds.height / 16, 4);
            if (Math.abs(command.bounds.x - previousCommand.bounds.x) <= tolerance && Math.abs(command.bounds.y - previousCommand.bounds.y) <= tolerance && Math.abs(command.bounds.width - previousCommand.bounds.width) <= 2 && Math.abs(command.bounds.height - previousCommand.bounds.height) <= 2)
            {
                // the same text drawn again at almost the same place: only remember the newer command
                if (currentLine != null && currentLine.lastChar != null)
                    currentLine.lastChar.font = command;
                return;
            }
        }
        // Nonzero mode: the command's box widens the mode's Block, and addChar puts its characters
        // into that Block rather than into the region list.
        if (mode != 0)
        {
            // A new mode value starts a fresh Block sized to this command; lastRun is dropped so
            // no region spans two modes.
            if (mode != currentMode)
            {
                currentArea = new Block(command.bounds.x, command.bounds.y, command.bounds.x + command.bounds.width, command.bounds.y + command.bounds.height, 0, -1, 2, 0, 0);
                addArea(currentArea);
                currentMode = mode;
                lastRun = null;
            }
            if (command.bounds.x < currentArea.left)
                currentArea.left = command.bounds.x;
            if (command.bounds.y < currentArea.top)
                currentArea.top = command.bounds.y;
            if (command.bounds.x + command.bounds.width > currentArea.right)
                currentArea.right = command.bounds.x + command.bounds.width;
            if (command.bounds.y + command.bounds.height > currentArea.bottom)
                currentArea.bottom = command.bounds.y + command.bounds.height;
            // Text between graphics or images of the same mode ends their groups, so a later path
            // or image starts a new one.
            currentRect = null;
            currentFrame = null;
        } else
        if (currentMode != 0)
        {
            // Leaving a mode clears lastRun so the next character does not extend a region held by
            // the mode's Block.
            currentMode = 0;
            lastRun = null;
        }
        // Updated only when the command is not skipped as a repeat, so several identical draws in
        // a row are compared against the first kept one.
        previousCommand = command;
        char[] chars = command.getText();
        // codes holds the glyph ids as chars; count is the shorter of text and glyph list so
        // neither array is read past its end.
        char[] codes = new char[command.glyphCount];
        System.arraycopy(command.glyphIds, 0, codes, 0, command.glyphCount);
        int fontSize = command.style3.size;
        noDecoration = noDecoration | (command.style3.styleFlags & 0x30) == 0;
        int count = Math.min(chars.length, codes.length);
        // x, y pairs, one per glyph, read as positions[2n] and positions[2n + 1].
        int[] positions = command.getPositions();
        Font font = command.style3.font;
        // A double-byte font is composite and any other known font simple; with no font both are
        // false and the position-based path below is taken.
        boolean composite = font != null && font.isDoubleByte();
        boolean simple = font != null && !composite;
        boolean type3 = font != null && font.fontType == 5;
        // Only for font type 5 (type3): the font matrix x scale times the bounding-box height, at
        // least 1, divides the width-table advance. Example: matrix[0] 0.001 and box height 2000
        // give scale 2, so a width of 500 at size 40 gives 500 * 40 / 2000 = 10.
        double scale;
        if (type3)
        {
            float[] matrix = font.fontMatrix;
            float[] bbox = font.fontBBox;
            float bboxHeight = bbox[3] - bbox[1];
            scale = Math.max(Math.abs(matrix[0] * bboxHeight), 1.0F);
        } else
        {
            scale = 0.0D;
        }
        if (!composite && !simple || command.kind != '\0')
        {
            // Kind 1: every box is fontSize wide and fontSize * 4/3 tall, starting fontSize above
            // the glyph's y, whatever the glyph's real extent.
            if (command.kind == '\001')
            {
                for (int n = 0; n < count; n++)
                {
                    int pos = n * 2;
                    addChar(positions[pos], positions[pos + 1] - fontSize, fontSize, fontSize * 4 / 3, chars[n], codes[n], command, false);
                }
            } else
            if (count > 1)
            {
                // Each width runs to the next glyph's x and the last one to the right edge of the
                // command bounds; boxes sit two thirds of the font size above the y position.
                // Example: x positions 100 and 112 with bounds ending at 130 give widths 12 and
                // 18. A lone glyph instead gets two thirds of the font size as its width.
                for (int n = 0; n < count; n++)
                {
                    int pos = n * 2;
                    if (n < count - 1)
                        addChar(positions[pos], positions[pos + 1] - fontSize * 2 / 3, positions[pos + 2] - positions[pos], fontSize, chars[n], codes[n], command, false);
                    else
                        addChar(positions[pos], positions[pos + 1] - fontSize * 2 / 3, command.bounds.x + command.bounds.width - positions[pos], fontSize, chars[n], codes[n], command, false);
                }
            } else
            if (count == 1)
                addChar(positions[0], positions[1] - fontSize * 2 / 3, fontSize * 2 / 3, fontSize, chars[0], codes[0], command, false);
        } else
        {
            // Simple fonts carry a width table in thousandths of the font size; composite fonts
            // leave widths null and take advances from the positions.
            float[] widths = null;
            if (simple)
                widths = ((PdfFont) font).widths;
            // A code map (hasEncoding) selects the gap-based splitting below; without one, glyphs
            // lacking an outline are dropped instead.
            boolean hasEncoding = font.codeToGid != null;
            int[] glyphIds = font.codeToGid;
            Path[] glyphPaths = font.glyphPaths;
            // The first gap is measured from the right edge of the current row, so text continuing
            // a row from an earlier command can still break there; with no row the first gap is 0.
            int previousEnd = currentLine != null ? currentLine.x2 : positions[0];
            int[] advances = new int[count];
            int[] gaps = new int[count];
            // Example at font size 40: a gap of 8 or more may break a word (gapThreshold), and a
            // gap under 5 counts as small (smallGapLimit).
            int gapThreshold = fontSize / 5;
            int spaceCount = 0;
            int cjkCount = 0;
            int smallGapLimit = fontSize / 8;
            int smallGapCount = 0;
            int maxGap = 0;
            for (int n = 0; n < count; n++)
            {
                int pos = n * 2;
                char code = codes[n];
                int advance;
                // Codes below 256 in a simple font use the width table, rounded up: width 500 at
                // size 40 gives (20000 + 999) / 1000 = 20. Other codes fall back to the distance
                // to the next position, or to the bounds edge for the last glyph.
                if (simple && code < '\u0100')
                {
                    if (type3)
                        advance = (int) (widths[code] * fontSize / (1000.0 * scale));
                    else
                        advance = (int) ((widths[code] * fontSize + 999) / 1000);
                } else
                if (n < count - 1)
                {
                    advance = positions[pos + 2] - positions[pos];
                } else
                {
                    advance = command.bounds.x + command.bounds.width - positions[pos];
                }
                advances[n] = advance;
                // Negative when the glyph starts before the previous one ends; previousEnd then
                // moves to this glyph's end, so each gap is relative to the glyph just before.
                int gap = positions[pos] - previousEnd;
                gaps[n] = gap;
                previousEnd = positions[pos] + advance;
                if (hasEncoding)
                {
                    char ch = chars[n];
                    if (ch == ' ')
                    {
                        spaceCount++;
                    } else
                    if (ch < '\u3040' || ch > '\ufa6a')
                    {
                        boolean inRange = false;
                        for (int r = 0; r < cjkRanges.length; r++)
                            if (ch >= cjkRanges[r][0] && ch <= cjkRanges[r][1])
                            {
                                inRange = true;
                                break;
                            }

                        if (inRange)
                        {
                            hasCjk = true;
                            if (ch >= cjkRanges[0][0] && ch <= cjkRanges[0][1])
                                hasSpecialRange = true;
                        }
                    } else
                    {
                        cjkCount++;
                    }
                }
                // The first glyph is left out because its gap is measured from the previous row,
                // not from a glyph of this command.
                if (gap < smallGapLimit && n > 0)
                    smallGapCount++;
                if (gap > maxGap)
                    maxGap = gap;
            }

            // hasCjk is never cleared, so once set, every later composite command with a code map
            // has its advances measured from the font's glyph widths, with codes beyond the map
            // clamped to its last entry.
            if (hasCjk && !simple && glyphIds != null)
            {
                // measure the real glyph advances instead of trusting the positions
                char[] glyphs = new char[count];
                for (int n = 0; n < count; n++)
                    glyphs[n] = (char) glyphIds[Math.min(codes[n], glyphIds.length - 1)];

                float[] measured = new float[count];
                command.style3.font.getCharWidths(glyphs, 0, count, fontSize, measured);
                for (int n = 0; n < count; n++)
                    advances[n] = (int) (measured[n] + 0.5F);

                // Gaps from the second glyph on are recomputed with the measured advances; gaps[0]
                // keeps its distance from the previous row.
                for (int n = 1; n < count; n++)
                    gaps[n] = positions[n * 2] - (positions[(n - 1) * 2] + advances[n - 1]);

            }
            // Average characters per space. Example: 40 characters with 5 spaces give 8; with no
            // spaces it is the whole count.
            int charsPerWord;
            if (spaceCount > 0)
                charsPerWord = count / spaceCount;
            else
                charsPerWord = count;
            // Long, tightly spaced words (largest gap barely over the threshold, or more than two
            // thirds of the gaps small) lower the threshold to a seventh of the font size, 5
            // instead of 8 at size 40, so smaller gaps still separate words.
            if (charsPerWord >= 8 && (maxGap <= gapThreshold + 1 || smallGapCount > count * 2 / 3))
                gapThreshold = fontSize / 7;
            boolean splitOnGaps = !(spaceCount != 0 && charsPerWord < 8 || cjkCount >= count);
            boolean breakBefore = false;
            for (int n = 0; n < count; n++)
            {
                int pos = n * 2;
                if (hasEncoding)
                {
                    // A break needs this gap at the threshold and, except for the last glyph, its
                    // sum with the next gap above it, so a wide gap undone by a following overlap
                    // does not split. Example with threshold 8: gaps 9 then -3 sum to 6, no break;
                    // 9 then 1 sum to 10, break.
                    if ((splitOnGaps || n == 0) && gaps[n] >= gapThreshold && (n == count - 1 || gaps[n + 1] + gaps[n] > gapThreshold))
                        breakBefore = true;
                    if (inCjkRun || cjkCount > 0)
                    {
                        char ch = chars[n];
                        if (ch >= '\u3040' && ch <= '\ufa6a')
                        {
                            if (!inCjkRun || n == 0 || advances[n - 1] > fontSize + 2)
                                breakBefore = true;
                            inCjkRun = true;
                        } else
                        {
                            if (inCjkRun && ch > '.')
                                breakBefore = true;
                            inCjkRun = false;
                        }
                    }
                    int width = advances[n];
                    // Inside such a run a too-wide box is narrowed to the font size unless it is
                    // the last glyph or the next character is at most '.'.
                    if (inCjkRun && width > fontSize + 2 && n < count - 1 && chars[n + 1] > '.')
                        width = fontSize;
                    if (!hasSpecialRange && chars[n] == ' ' && glyphIds != null)
                    {
                        int glyph = glyphIds[codes[n]];
                        // The check and the load run while holding font.flags, so they do not
                        // interleave with other code synchronised on the same array.
                        synchronized (font.flags)
                        {
                            if (!font.flags[glyph])
                                font.loadGlyph(glyph);
                        }
                        // a space glyph with an outline is visible, keep it as a non-breaking space
                        if (glyphPaths[glyph] != null)
                            chars[n] = '\u00a0';
                    }
                    // breakBefore is used once and cleared, so each decided break opens one new
                    // row.
                    addChar(positions[pos], positions[pos + 1] - fontSize, width, fontSize * 4 / 3, chars[n], codes[n], command, breakBefore);
                    breakBefore = false;
                } else
                {
                    // Without a code map, a glyph whose outline is missing gets no box and makes
                    // the next drawn glyph start a new row; other glyphs break on a large gap
                    // alone.
                    int glyph = 0;
                    if (glyphIds != null)
                    {
                        glyph = glyphIds[codes[n]];
                        synchronized (font.flags)
                        {
                            if (!font.flags[glyph])
                                font.loadGlyph(glyph);
                        }
                    }
                    if (glyphIds != null && glyphPaths[glyph] == null)
                    {
                        breakBefore = true;
                    } else
                    {
                        boolean split = gaps[n] >= gapThreshold ? true : breakBefore;
                        addChar(positions[pos], positions[pos + 1] - fontSize, advances[n], fontSize * 4 / 3, chars[n], codes[n], command, split);
                        breakBefore = false;
                    }
                }
            }

        }
    }

    /**
     * Appends one character box to the current row, creating a new region or row when the position
     * no longer continues the last one. A plain space adds no box and only ends the row, so the
     * next character starts a new row in the same region. Region bounds grow to enclose the rows,
     * along x for kind 0 and along y for other kinds.
     */
    private void addChar(int x, int y, int width, int height, char ch, char code, TextRun command, boolean breakBefore)
    {
        int fontSize = command.style3.size;
        if (ch != ' ')
        {
            boolean newRun = false;
            if (lastRun == null)
                newRun = true;
            else
            if (command.kind == '\0')
            {
                // Kind 0: the box must overlap the region's height by more than 2 units at each
                // end to continue it. Example: region from y 100 to 140 and a box from 110 to 150
                // give 110 <= 138 and 150 >= 102, so it may continue.
                if (y <= lastRun.y2 - 2 && y + height >= lastRun.y1 + 2)
                {
                    // Within the band, a region whose direction is not 0 is not continued; a box
                    // ending left of the region's right edge opens a new region only if it also
                    // ends before the last character begins, and a box more than 150 units right
                    // of the region opens one unless the command's first y equals the region's
                    // baseline.
                    if (lastRun.direction != 0)
                        newRun = true;
                    else
                    if (x + width < lastRun.x2)
                    {
                        if (x + width < lastRun.lastRow.lastChar.x1)
                            newRun = true;
                    } else
                    if (x > lastRun.x2 + 150 && command.getPositions()[1] != lastRun.baseline)
                        newRun = true;
                } else
                {
                    newRun = true;
                }
            } else
            if (x <= lastRun.x2 - 2 && x + width >= lastRun.x1 + 2)
            {
                // Other kinds mirror this with x and y swapped: the box must overlap the region's
                // width by over 2 units, the region's direction must be 1, and a box ending above
                // both the region's bottom and the last character's top opens a new region.
                if (lastRun.direction != 1)
                    newRun = true;
                else
                if (y + height < lastRun.y2 && y + height < lastRun.lastRow.lastChar.y1)
                    newRun = true;
            } else
            {
                newRun = true;
            }
            if (newRun)
            {
                // The baseline is the y of the command's first glyph, shared by every region this
                // command starts.
                int baseline = command.getPositions()[1];
                lastRun = new TextRegion(x, y, x + width, y + height, baseline, idCounter++, fontSize, command.style3.angle, command.kind);
                TextRegion run = lastRun;
                // In a mode the region goes straight into the mode's Block; outside it joins the
                // headRun list that the later passes use.
                if (currentMode != 0)
                {
                    currentArea.addRegion(run);
                } else
                if (headRun == null)
                {
                    headRun = run;
                    tailRun = run;
                } else
                {
                    tailRun.next = run;
                    run.previous = tailRun;
                    tailRun = run;
                }
                currentLine = null;
            }
            // A new region starts with a new row because currentLine was just cleared.
            if (currentLine == null || breakBefore)
            {
                currentLine = new TextRow(x, y, x + width, y + height, y + height, fontSize);
                TextRegion run = lastRun;
                TextRow row = currentLine;
                // The first row copies its bounds into the region; later rows widen it vertically
                // and set its right edge to the new row's right edge.
                if (run.firstRow == null)
                {
                    run.firstRow = row;
                    run.lastRow = row;
                    run.x1 = row.x1;
                    run.y1 = row.y1;
                    run.x2 = row.x2;
                    run.y2 = row.y2;
                } else
                {
                    run.lastRow.next = row;
                    row.previous = run.lastRow;
                    run.lastRow = row;
                    run.y1 = Math.min(run.y1, row.y1);
                    run.x2 = run.lastRow.x2;
                    run.y2 = Math.max(run.y2, row.y2);
                }
            }
            TextRow row = currentLine;
            // The box's fifth value is its bottom edge (y + height).
            CharBox box = new CharBox(x, y, x + width, y + height, y + height, ch, code, command);
            if (row.firstChar == null)
            {
                row.firstChar = box;
                row.lastChar = box;
            } else
            {
                row.lastChar.next = box;
                box.previous = row.lastChar;
                row.lastChar = box;
                if (box.y1 < row.y1)
                    row.y1 = box.y1;
                row.x2 = row.lastChar.x2;
                if (box.y2 > row.y2)
                    row.y2 = box.y2;
            }
            // After every box, kind 0 regions take the row's right edge and grow vertically; other
            // kinds take the row's bottom edge and grow horizontally.
            if (command.kind == '\0')
            {
                lastRun.x2 = currentLine.x2;
                lastRun.y1 = Math.min(lastRun.y1, currentLine.y1);
                lastRun.y2 = Math.max(lastRun.y2, currentLine.y2);
            } else
            {
                lastRun.y2 = currentLine.y2;
                lastRun.x1 = Math.min(lastRun.x1, currentLine.x1);
                lastRun.x2 = Math.max(lastRun.x2, currentLine.x2);
            }
        } else
        {
            // The space itself is not stored; buildText and getCharList add one separator per row,
            // so it reappears as the row break.
            currentLine = null;
        }
    }

    /**
     * Collects one path; only z order 0 is used. In a mode, consecutive paths form one RegionGroup
     * in the mode's Block. Outside, thin shapes become ruling lines merged per exact row or
     * column, and any other shape becomes its own group in blocks.
     */
    public final void addGraphic(PathObject command, int mode)
    {
        boolean vertical = false;
        if (command.getZOrder() != 0)
            return;
        if (mode != 0)
        {
            if (mode != currentMode)
            {
                currentArea = new Block(command.bounds.x, command.bounds.y, command.bounds.x + command.bounds.width, command.bounds.y + command.bounds.height, 0, -1, 2, 0, 0);
                addArea(currentArea);
                currentMode = mode;
                currentRect = null;
            }
            // The first path after a mode starts, or after text or an image, opens a group; an
            // empty Block takes the group's bounds exactly, replacing the bounds it was created
            // with.
            if (currentRect == null)
            {
                currentRect = new RegionGroup(command, false, false, 0);
                Block area = currentArea;
                RegionGroup group = currentRect;
                if (area.items.isEmpty())
                {
                    area.left = group.left;
                    area.top = group.top;
                    area.right = group.right;
                    area.bottom = group.bottom;
                } else
                {
                    area.left = Math.min(area.left, group.left);
                    area.top = Math.min(area.top, group.top);
                    area.right = Math.max(area.right, group.right);
                    area.bottom = Math.max(area.bottom, group.bottom);
                }
                area.items.addElement(group);
            }
            RegionGroup group = currentRect;
            group.commands.addElement(command);
            // With a clip, the path's bounds are first cut to the clip. Example: a path over x
            // 0..300 clipped to 50..200 widens the group only over 50..200.
            if (command.clipBounds != null)
            {
                group.left = Math.min(Math.max(command.bounds.x, command.clipBounds.x), group.left);
                group.top = Math.min(Math.max(command.bounds.y, command.clipBounds.y), group.top);
                group.right = Math.max(Math.min(command.bounds.x + command.bounds.width, command.clipBounds.x + command.clipBounds.width), group.right);
                group.bottom = Math.max(Math.min(command.bounds.y + command.bounds.height, command.clipBounds.y + command.clipBounds.height), group.bottom);
            } else
            {
                group.left = Math.min(command.bounds.x, group.left);
                group.top = Math.min(command.bounds.y, group.top);
                group.right = Math.max(command.bounds.x + command.bounds.width, group.right);
                group.bottom = Math.max(command.bounds.y + command.bounds.height, group.bottom);
            }
            // Width and height are kept at least 1 before the area product is taken.
            group.width = group.right - group.left;
            if (group.width <= 0)
                group.width = 1;
            group.height = group.bottom - group.top;
            if (group.height <= 0)
                group.height = 1;
            group.area = group.width * group.height;
            currentArea.left = Math.min(currentRect.left, currentArea.left);
            currentArea.top = Math.min(currentRect.top, currentArea.top);
            currentArea.right = Math.max(currentRect.right, currentArea.right);
            currentArea.bottom = Math.max(currentRect.bottom, currentArea.bottom);
            // A path ends any text region and image cluster of the mode.
            lastRun = null;
            currentFrame = null;
            return;
        }
        // Outside a mode lastRun is kept, so text may continue its region across a drawn line.
        currentMode = 0;
        // Sizes below 1 become 1, so the ratio tests below never divide by zero.
        int width = command.bounds.width;
        if (width <= 0)
            width = 1;
        int height = command.bounds.height;
        if (height <= 0)
            height = 1;
        int x = command.bounds.x;
        int y = command.bounds.y;
        boolean horizontal = false;
        // thin shapes are treated as ruling lines and collected per row or column
        if (height < 30 && (height * 100) / width <= 34 && y >= 0 && y < pageHeight)
            horizontal = true;
        // Vertical needs width under 30, width at most 34 percent of height and x on the page;
        // horizontal mirrors this. Example: a shape 200 wide and 3 tall gives 300 / 200 = 1
        // percent, so it is horizontal.
        if (width < 30 && (width * 100) / height <= 34 && x >= 0 && x < pageWidth)
            vertical = true;
        if (horizontal)
        {
            Vector[] rows = grid.rows;
            // Horizontal lines are bucketed by their exact top y, and a new line merges into the
            // bucket's last group when within 30 units of it. Example: last group 100..300 and a
            // line from 320 with width 50 give 330 >= 320 and 70 < 370, so the group grows to
            // 100..370.
            if (rows[y] != null)
            {
                RegionGroup last = (RegionGroup) rows[y].lastElement();
                if (last.right + 30 >= x && last.left - 30 < x + width)
                {
                    if (x < last.left)
                        last.left = x;
                    if (x + width > last.right)
                        last.right = width + x;
                    last.commands.addElement(command);
                    return;
                }
                // Too far from the bucket's last group, the line starts a new group; earlier
                // groups in the bucket are not compared.
                RegionGroup group = new RegionGroup(command, horizontal, vertical, idCounter++);
                blocks.addElement(group);
                rows[y].addElement(group);
                return;
            }
            RegionGroup group = new RegionGroup(command, horizontal, vertical, idCounter++);
            blocks.addElement(group);
            rows[y] = new Vector(5, 5);
            rows[y].addElement(group);
            return;
        }
        if (vertical)
        {
            Vector[] columns = grid.columns;
            // Vertical lines work the same way, keyed by exact left x and compared vertically with
            // 30 units of slack.
            if (columns[x] != null)
            {
                RegionGroup last = (RegionGroup) columns[x].lastElement();
                if (last.bottom + 30 >= y && last.top - 30 < y + height)
                {
                    if (y < last.top)
                        last.top = y;
                    if (y + height > last.bottom)
                        last.bottom = y + height;
                    last.commands.addElement(command);
                    return;
                }
                RegionGroup group = new RegionGroup(command, horizontal, vertical, idCounter++);
                blocks.addElement(group);
                columns[x].addElement(group);
                return;
            }
            RegionGroup group = new RegionGroup(command, horizontal, vertical, idCounter++);
            blocks.addElement(group);
            columns[x] = new Vector(5, 5);
            columns[x].addElement(group);
            return;
        } else
        {
            // Shapes that are neither thin horizontal nor thin vertical each become their own
            // group.
            RegionGroup group = new RegionGroup(command, horizontal, vertical, idCounter++);
            blocks.addElement(group);
            return;
        }
    }

    /**
     * Collects one visible image. In a mode, consecutive images form one Cluster of the mode's
     * Block. Outside a mode an image joins the last cluster in frames when it lies inside it or
     * overlaps it by more than half and less than one and a half times the cluster's area;
     * otherwise it starts a new cluster.
     */
    public final void addRect(ImageElement command, int mode)
    {
        if (command != null && command.visible)
        {
            if (mode != 0)
            {
                if (mode != currentMode)
                {
                    currentArea = new Block(command.bounds.x, command.bounds.y, command.bounds.x + command.bounds.width, command.bounds.y + command.bounds.height, 0, -1, 2, 0, 0);
                    addArea(currentArea);
                    currentMode = mode;
                    lastRun = null;
                    currentFrame = null;
                }
                if (currentFrame == null)
                {
                    currentFrame = new Cluster(command, 0);
                    Block area = currentArea;
                    Cluster frame = currentFrame;
                    if (area.items.isEmpty())
                    {
                        area.left = frame.left;
                        area.top = frame.top;
                        area.right = frame.right;
                        area.bottom = frame.bottom;
                    } else
                    {
                        area.left = Math.min(area.left, frame.left);
                        area.top = Math.min(area.top, frame.top);
                        area.right = Math.max(area.right, frame.right);
                        area.bottom = Math.max(area.bottom, frame.bottom);
                    }
                    area.items.addElement(frame);
                }
                Cluster frame = currentFrame;
                frame.commands.addElement(command);
                if (command.clipBounds != null)
                {
                    frame.left = Math.min(Math.max(command.bounds.x, command.clipBounds.x), frame.left);
                    frame.top = Math.min(Math.max(command.bounds.y, command.clipBounds.y), frame.top);
                    frame.right = Math.max(Math.min(command.bounds.x + command.bounds.width, command.clipBounds.x + command.clipBounds.width), frame.right);
                    frame.bottom = Math.max(Math.min(command.bounds.y + command.bounds.height, command.clipBounds.y + command.clipBounds.height), frame.bottom);
                } else
                {
                    frame.left = Math.min(command.bounds.x, frame.left);
                    frame.top = Math.min(command.bounds.y, frame.top);
                    frame.right = Math.max(command.bounds.x + command.bounds.width, frame.right);
                    frame.bottom = Math.max(command.bounds.y + command.bounds.height, frame.bottom);
                }
                frame.width = frame.right - frame.left;
                if (frame.width <= 0)
                    frame.width = 1;
                frame.height = frame.bottom - frame.top;
                if (frame.height <= 0)
                    frame.height = 1;
                frame.area = frame.width * frame.height;
                currentArea.left = Math.min(currentFrame.left, currentArea.left);
                currentArea.top = Math.min(currentFrame.top, currentArea.top);
                currentArea.right = Math.max(currentFrame.right, currentArea.right);
                currentArea.bottom = Math.max(currentFrame.bottom, currentArea.bottom);
                lastRun = null;
                currentRect = null;
                return;
            }
            currentMode = 0;
            Cluster cluster = null;
            boolean flag = false;
            // Only the last cluster is a candidate, so images merge only with the one created most
            // recently.
            if (frames.size() > 0)
            {
                cluster = (Cluster) frames.lastElement();
                XYRect bounds = command.bounds;
                if (bounds.x >= cluster.left && bounds.y >= cluster.top && bounds.x + bounds.width <= cluster.right && bounds.y + bounds.height <= cluster.bottom)
                {
                    flag = true;
                } else
                if (bounds.x < cluster.right && bounds.y < cluster.bottom && bounds.x + bounds.width > cluster.left && bounds.y + bounds.height > cluster.top)
                {
                    int left = Math.max(bounds.x, cluster.left);
                    int top = Math.max(bounds.y, cluster.top);
                    int right = Math.min(bounds.x + bounds.width, cluster.right);
                    int bottom = Math.min(bounds.y + bounds.height, cluster.bottom);
                    // Example: a cluster 100 by 100 (area 10000) and an image overlapping it over
                    // 60 by 100 give ratio 0.6, so the image joins; 40 by 100 gives 0.4 and starts
                    // a new cluster.
                    int overlap = (right - left) * (bottom - top);
                    if (cluster.area > 0)
                    {
                        float ratio = (float) overlap / cluster.area;
                        if (ratio > 0.5F && ratio < 1.5D)
                            flag = true;
                    }
                }
            }
            // Merging grows the cluster's bounds to cover the whole image; the clip is not applied
            // here.
            if (flag)
            {
                XYRect bounds = command.bounds;
                cluster.commands.addElement(command);
                cluster.left = Math.min(bounds.x, cluster.left);
                cluster.top = Math.min(bounds.y, cluster.top);
                cluster.right = Math.max(bounds.x + bounds.width, cluster.right);
                cluster.bottom = Math.max(bounds.height + bounds.y, cluster.bottom);
                return;
            }
            Cluster newCluster = new Cluster(command, idCounter++);
            frames.addElement(newCluster);
            return;
        } else
        {
            return;
        }
    }

    /**
     * Returns rectangles, baselines, directions and optionally text for the characters whose
     * indices lie from range.start to range.end inclusive, counting indices as getCharList does.
     * With mapIndices the range ends are translated through indexMap. With transformed, the
     * reflowed layout boxes are used and boxes with flag 0x40 are skipped.
     */
    public final ContentItem extractText(Point2 range, boolean withText, boolean transformed, boolean mapIndices)
    {
        Point2 target = new Point2(range.start, range.end);
        if (mapIndices && indexMap != null)
        {
            target.start = indexMap[range.start];
            target.end = indexMap[range.end];
            // Translation can swap the ends, for example inside a right-to-left run, so they are
            // put back in order.
            if (target.start > target.end)
            {
                int swap = target.start;
                target.start = target.end;
                target.end = swap;
            }
        }
        // index advances once per box and once more per row end, matching getCharList, so a range
        // taken from that list selects the same boxes here.
        int index = 0;
        int baseline = 0;
        int lastX = Integer.MIN_VALUE;
        int lastY = Integer.MIN_VALUE;
        StringBuffer buffer = new StringBuffer(100);
        Vector rects = new Vector();
        Vector baselines = new Vector();
        Vector directions = new Vector();
        ContentItem item = null;
        try
        {
            Enumeration enumeration = areas.elements();
            while (enumeration.hasMoreElements() && index <= target.end)
            {
                Block block = (Block) enumeration.nextElement();
                XYRect rect = null;
                boolean spaceNeeded = false;
                // Each area after the first taken one starts with a newline in the text.
                if (index >= target.start && withText && buffer.length() > 0)
                    buffer.append('\n');
                Enumeration items = block.items.elements();
                while (items.hasMoreElements() && index <= target.end)
                {
                    Object obj = items.nextElement();
                    if (obj instanceof TextRegion)
                    {
                        TextRegion region = (TextRegion) obj;
                        TextRow row = region.firstRow;
                        // Without transformation each region restarts its baseline and rectangle,
                        // so rectangles never span regions; layout rectangles may continue across
                        // regions.
                        if (!transformed)
                        {
                            baseline = region.baseline;
                            rect = null;
                        }
                        for (; row != null && index <= target.end; row = row.next, index++)
                        {
                            for (CharBox box = row.firstChar; box != null && index <= target.end; box = box.next, index++)
                            {
                                if (index >= target.start)
                                {
                                    boolean hidden;
                                    int left;
                                    int top;
                                    int right;
                                    int bottom;
                                    if (transformed)
                                    {
                                        hidden = (box.flags & 0x40) != 0;
                                        // Layout boxes are padded by an eighth of their height
                                        // above and below. Example: layout top 80 and bottom 120
                                        // give pad 5 and a rectangle from 75 to 125.
                                        int pad = (box.layoutBottom - box.layoutTop) / 8;
                                        left = box.layoutLeft;
                                        top = box.layoutTop - pad;
                                        right = box.layoutRight;
                                        bottom = pad + box.layoutBottom;
                                    } else
                                    {
                                        hidden = false;
                                        left = box.x1;
                                        top = box.y1;
                                        right = box.x2;
                                        bottom = box.y2;
                                    }
                                    if (!hidden)
                                    {
                                        boolean newBaseline = false;
                                        // A box whose baseline lies more than 37 units above the
                                        // running baseline starts a new rectangle and becomes the
                                        // new baseline.
                                        if (!transformed && baseline - box.baseline > 37)
                                        {
                                            baseline = box.baseline;
                                            newBaseline = true;
                                        }
                                        // The current rectangle is extended to this box unless a
                                        // new baseline began or, in layout coordinates, the box
                                        // moved left or up from the previous one; extending keeps
                                        // the left edge, takes the box's right edge and the union
                                        // of heights.
                                        if (rect != null && !newBaseline && (!transformed || left >= lastX && top >= lastY))
                                        {
                                            int minY = Math.min(rect.y, top);
                                            int maxY = Math.max(rect.y + rect.height, bottom);
                                            rect.y = minY;
                                            rect.height = maxY - minY;
                                            rect.width = right - rect.x;
                                        } else
                                        {
                                            rect = new XYRect(left, top, right - left, bottom - top);
                                            rects.add(rect);
                                            // For layout rectangles the baseline is placed three
                                            // quarters down the box: top 75 and bottom 125 give
                                            // 112.
                                            if (transformed)
                                                baseline = top + (bottom - top) * 3 / 4;
                                            baselines.add(Integer.valueOf(baseline));
                                            directions.add(Integer.valueOf(block.direction));
                                        }
                                        if (withText)
                                        {
                                            if (spaceNeeded)
                                                buffer.append(' ');
                                            buffer.append(box.character);
                                            // Rows are joined by a single space placed before the
                                            // next character taken.
                                            spaceNeeded = box == row.lastChar;
                                        }
                                        lastY = top;
                                        lastX = left;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception exception)
        {
            // Any failure while walking returns null, not an empty item.
            return item;
        }
        // Only the text passes through bidi reordering here; indexMap is left as it was.
        if (rects.size() > 0)
            item = new ContentItem(rects, baselines, directions, reorderBidi(buffer.toString(), false), 1);
        else
            item = new ContentItem();
        return item;
    }

    /**
     * For each horizontal ruling line, finds the first text area (type 1) that holds it and, in
     * it, each region it lies under, then flags the box where the line starts with bit 1 and the
     * box where it ends with bit 0x20.
     */
    public void markUnderlines()
    {
        Enumeration enumeration = blocks.elements();
        while (enumeration.hasMoreElements())
        {
            RegionGroup line = (RegionGroup) enumeration.nextElement();
            if (line.horizontal)
            {
                // The ends are pulled in by 6 units so a line slightly longer than the text still
                // fits within the area and region.
                int left = line.left + 6;
                int right = line.right - 6;
                Enumeration areaEnumeration = areas.elements();
                while (areaEnumeration.hasMoreElements())
                {
                    Block block = (Block) areaEnumeration.nextElement();
                    if (block.type == 1 && left >= block.left && right <= block.right && line.top >= block.top && line.bottom <= block.bottom)
                    {
                        Enumeration items = block.items.elements();
                        while (items.hasMoreElements())
                        {
                            TextRegion region = (TextRegion) items.nextElement();
                            // The line must lie between 6 units above the region's baseline and 6
                            // units below its bottom.
                            if (left >= region.x1 && right <= region.x2 && line.top >= region.baseline - 6 && line.bottom <= region.y2 + 6)
                            {
                                TextRow row = region.firstRow;
                                boolean endMarked = false;
                                boolean startMarked = false;
                                for (; row != null && !endMarked; row = row.next)
                                {
                                    // The start is the first box whose right edge passes the
                                    // line's left end and whose centre is at or right of it.
                                    if (!startMarked && row.x2 > line.left)
                                    {
                                        for (CharBox box = row.firstChar; box != null; box = box.next)
                                        {
                                            if (box.x2 > line.left && (box.x1 + box.x2) / 2 >= line.left)
                                            {
                                                box.flags |= 1;
                                                startMarked = true;
                                                break;
                                            }
                                        }
                                    }
                                    // The end is sought in the first row reaching within 10 units
                                    // of the line's right end: the last box whose centre is at or
                                    // left of it. With none, the previous row's last box takes the
                                    // end, or this row's first box when there is no previous row.
                                    if (startMarked && row.x2 + 10 > line.right)
                                    {
                                        for (CharBox box = row.lastChar; box != null; box = box.previous)
                                        {
                                            if (box.x1 < line.right && (box.x1 + box.x2) / 2 <= line.right)
                                            {
                                                box.flags |= 0x20;
                                                endMarked = true;
                                                break;
                                            }
                                        }
                                        if (!endMarked)
                                        {
                                            if (row.previous != null)
                                                row.previous.lastChar.flags |= 0x20;
                                            else
                                                row.firstChar.flags |= 0x20;
                                            endMarked = true;
                                        }
                                    }
                                }
                                // A line that starts but never reaches a qualifying row marks the
                                // region's last box as its end.
                                if (startMarked && !endMarked)
                                    region.lastRow.lastChar.flags |= 0x20;
                            }
                        }
                        // Only the first area holding the line is examined.
                        break;
                    }
                }
            }
        }
    }

    /**
     * When links are enabled, turns each link action of the page into a ContentItem in results,
     * holding the link's device rectangle and the range of characters under it. Any exception ends
     * the pass silently, and the cancel token is checked before each entry.
     */
    public void extractLinks(int rotation, CancelToken cancel)
    {
        try
        {
            if (linksEnabled)
            {
                ActionList actionList = page.getActions(rotation);
                int size = actionList.entries.size();
                if (size > 0)
                {
                    // The char list is built first so boxes carry the indices findRange returns.
                    getCharList();
                    for (int n = 0; n < size && !cancel.isCancelled(); n++)
                    {
                        ActionEntry entry = (ActionEntry) actionList.entries.elementAt(n);
                        Action action = entry.action;
                        int type = action.getType();
                        if (type == 1 || type == 5 || type == 4)
                        {
                            MutablePoint topLeft = page.toDevicePoint(entry.x1, entry.y1, rotation);
                            MutablePoint bottomRight = page.toDevicePoint(entry.x2, entry.y2, rotation);
                            // Top and bottom are ordered because rotation can swap the corners' y
                            // values.
                            int top = Math.min(topLeft.y, bottomRight.y);
                            int bottom = Math.max(topLeft.y, bottomRight.y);
                            // Without text under the link the range stays 0 to -1, an empty range
                            // that collectResults handles by position alone.
                            int start = 0;
                            int end = -1;
                            XYRect rect = new XYRect(topLeft.x, top, bottomRight.x - topLeft.x, bottom - top);
                            Vector rects = new Vector();
                            rects.add(rect);
                            Point2 range = findRange(topLeft.x, top, bottomRight.x, bottom);
                            if (range != null)
                            {
                                start = range.start;
                                end = range.end;
                            }
                            ContentItem item = null;
                            // Types 1 and 5 keep the action itself under type 3; type 4 is a URI
                            // action whose normalised URI is kept under type 4, and it is dropped
                            // when normalising gives null.
                            if (type != 1 && type != 5)
                            {
                                if (type == 4)
                                {
                                    String uri = PdfUtils.normalizeLink(((UriAction) action).uri);
                                    if (uri != null)
                                        item = new ContentItem(rects, uri, 4, start, end);
                                }
                            } else
                            {
                                item = new ContentItem(rects, action, 3, start, end);
                            }
                            if (item != null)
                                results.add(item);
                        }
                    }
                }
            }
        }
        catch (Exception exception) { }
    }

    /**
     * Reorders each right-to-left run of the text for display, keeping digit sequences inside such
     * runs in left-to-right order. With buildIndexMap it also refills indexMap, one entry per
     * position of the stored order. Text without right-to-left runs is returned as is and indexMap
     * is left unchanged.
     */
    private String reorderBidi(String value, boolean buildIndexMap)
    {
        ScriptRuns bidi = new ScriptRuns(this, value);
        if (bidi.hasRtl)
        {
            if (buildIndexMap)
            {
                indexMap = null;
                indexMap = new int[value.length()];
            }
            StringBuffer buffer = new StringBuffer(value.length());
            for (int run = 0; run < bidi.runs.size(); run++)
            {
                String part = value.substring(bidi.getStart(run), bidi.getEnd(run));
                if (((ScriptRun) bidi.runs.get(run)).type % 2 == 1)
                {
                    // right-to-left run: reverse it, but keep left-to-right pieces in their order
                    StringBuffer reversed = new StringBuffer(reverse(part));
                    // The reversed run is split into alternating spans of digits and non-digits.
                    // Example: a run "AB12" of right-to-left letters A and B reverses to "21BA";
                    // the digit span "21" is reversed back, giving "12BA".
                    boolean[] ltr = new boolean[reversed.length()];
                    ArrayList spans = new ArrayList();
                    int spanStart = 0;
                    for (int n = 0; n < reversed.length(); n++)
                    {
                        boolean isLtr;
                        if (ScriptRuns.isDigit(reversed.charAt(n)))
                            isLtr = true;
                        else
                            isLtr = false;
                        ltr[n] = isLtr;
                        if (n == 0)
                        {
                            spanStart = 0;
                        } else
                        if (n > 0 && ltr[n - 1] != isLtr)
                        {
                            spans.add(new ScriptSpan(this, spanStart, n, ltr[n - 1]));
                            spanStart = n;
                        }
                        // The last character closes the final span, so the spans cover the whole
                        // reversed run.
                        if (n == reversed.length() - 1)
                            spans.add(new ScriptSpan(this, spanStart, n + 1, isLtr));
                    }

                    for (ScriptSpan span : (ArrayList<ScriptSpan>) spans)
                    {
                        String piece = reversed.substring(span.start, span.end);
                        if (span.ltr)
                        {
                            buffer.append(reverse(piece));
                            continue;
                        }
                        buffer.append(piece);
                    }

                    if (buildIndexMap)
                    {
                        // Each position is first mapped to its mirrored place in the run, then the
                        // entries of digit spans are reversed back. Example: a run over positions
                        // 10..13 maps to 13, 12, 11, 10; a digit span at reversed offsets 0..2
                        // reverses entries 10 and 11, giving 12, 13, 11, 10.
                        int mapped = bidi.getEnd(run) - 1;
                        int pos = bidi.getStart(run);
                        while (pos < bidi.getEnd(run))
                        {
                            indexMap[pos] = mapped;
                            pos++;
                            mapped--;
                        }
                        for (int n = 0; n < spans.size(); n++)
                        {
                            if (((ScriptSpan) spans.get(n)).ltr)
                            {
                                int from = bidi.getStart(run) + ((ScriptSpan) spans.get(n)).start;
                                int runStart = bidi.getStart(run);
                                int to = ((ScriptSpan) spans.get(n)).end + runStart;
                                reverseRange(indexMap, from, to);
                            }
                        }

                    }
                } else
                {
                    buffer.append(part);
                    // Left-to-right runs map each position to itself.
                    if (buildIndexMap)
                    {
                        int mapped = bidi.getStart(run);
                        int pos = bidi.getStart(run);
                        while (pos < bidi.getEnd(run))
                        {
                            indexMap[pos] = mapped;
                            pos++;
                            mapped++;
                        }
                    }
                }
            }

            value = buffer.toString();
        }
        return value;
    }

    /**
     * Maps a device rectangle to a character range. It picks the text area or table containing the
     * rectangle's centre, then that area's first region whose vertical middle lies inside the
     * rectangle and that overlaps it horizontally. The range starts at the first box whose centre
     * is at or right of the left edge and ends after the last box whose centre is at or left of
     * the right edge; null when no end box is found.
     */
    private Point2 findRange(int left, int top, int right, int bottom)
    {
        CharBox first = null;
        CharBox last = null;
        int centerX = (left + right) / 2;
        int centerY = (top + bottom) / 2;
        int size = areas.size();
outer:
        for (int n = 0; n < size; n++)
        {
            Block block = (Block) areas.elementAt(n);
            // Only types 1 and 3 are searched, and the centre must lie strictly inside the area.
            if ((block.type == 1 || block.type == 3) && centerX > block.left && centerX < block.right && centerY > block.top && centerY < block.bottom)
            {
                Vector items = block.items;
                int itemCount = items.size();
                for (int itemIndex = 0; itemIndex < itemCount; itemIndex++)
                {
                    Object obj = items.elementAt(itemIndex);
                    if (!(obj instanceof TextRegion))
                        continue;
                    TextRegion region = (TextRegion) obj;
                    int middle = (region.y1 + region.y2) / 2;
                    if (middle <= top || middle >= bottom || left >= region.x2 || right <= region.x1)
                        continue;
                    TextRow row;
                    // The first row whose right edge reaches the left edge holds the start.
                    for (row = region.firstRow; row != null && left > row.x2; row = row.next) { }
                    if (row == null)
                        continue;
                    for (first = row.firstChar; first != null && left > (first.x1 + first.x2) / 2; first = first.next) { }
                    // With no box past the left edge, the start moves to the next row's first box,
                    // or to this row's last box when it is the last row.
                    if (first == null)
                    {
                        if (row.next != null)
                            first = row.next.firstChar;
                        else
                            first = row.lastChar;
                    }
                    TextRow lastRow;
                    // The end row is the last row, scanning upward, that starts at or left of the
                    // right edge.
                    for (lastRow = region.lastRow; right < lastRow.x1; lastRow = lastRow.previous) { }
                    for (last = lastRow.lastChar; last != null && (last.x1 + last.x2) / 2 > right; last = last.previous) { }
                    if (last == null)
                    {
                        if (lastRow.previous != null)
                            last = lastRow.previous.lastChar;
                        else
                            last = lastRow.firstChar;
                    }
                    // only the first region hit in an area is used
                    if (last != null)
                        break outer;
                    // A region that yields no end stops the search in this area; the next area is
                    // tried.
                    break;
                }
            }
        }

        // Example: first box index 12 and last box index 20 give the range 12 to 21, end
        // exclusive.
        return last != null ? new Point2(first.index, last.index + 1) : null;
    }

    private static String reverse(String value)
    {
        return new StringBuffer(value).reverse().toString();
    }

    /**
     * Turns the char list entries from from up to to (exclusive) into rectangles, one per stretch
     * of boxes that continue each other; null row ends are passed over without ending a stretch.
     * In page coordinates a stretch ends when the next box lies wholly above or below the last, or
     * lies left of it and lower; in layout coordinates it ends when the next box starts left of or
     * above the last.
     */
    public static Vector buildRects(Vector chars, int from, int to, boolean transformed)
    {
        Vector rects = new Vector();
        while (from < to)
        {
            CharBox first = (CharBox) chars.elementAt(from);
            // Leading null row ends are skipped before a stretch starts.
            for (; first == null && from < to; from++, first = (CharBox) chars.elementAt(from)) { }
            boolean done = false;
            CharBox last = first;
            while (!done)
            {
                if (++from < to)
                {
                    CharBox next = (CharBox) chars.elementAt(from);
                    if (next != null)
                    {
                        if (transformed)
                        {
                            if (next.layoutLeft < last.layoutLeft)
                            {
                                done = true;
                                continue;
                            }
                            if (next.layoutTop < last.layoutTop)
                            {
                                done = true;
                                continue;
                            }
                            last = next;
                            continue;
                        }
                        if (next.y2 < last.y1)
                            done = true;
                        else
                        if (next.y1 > last.y2)
                            done = true;
                        else
                        if (next.x2 < last.x1 && (next.y1 + next.y2) / 2 > last.y2)
                            done = true;
                        // The box that ends a stretch is not taken into it; from already points at
                        // it, so it starts the next stretch.
                        if (done)
                            next = last;
                    } else
                    {
                        next = last;
                    }
                    last = next;
                    continue;
                }
                done = true;
            }
            // Each rectangle spans from the first box's left and top to the last box's right and
            // bottom. Example: boxes over x 10..20 and 40..52 on one line give x 10 and width 42.
            if (first != null && last != null)
                rects.addElement(transformed ? new XYRect(first.layoutLeft, first.layoutTop, last.layoutRight - first.layoutLeft, last.layoutBottom - first.layoutTop)
                        : new XYRect(first.x1, first.y1, last.x2 - first.x1, last.y2 - first.y1));
        }
        return rects;
    }

    private void addArea(Block block)
    {
        areas.addElement(block);
    }

    /**
     * Removes from candidates every item whose start–end range overlaps the range of any kept
     * item; kept is not changed. Ranges are half open: kept 5..10 removes a candidate 9..12 but
     * not 10..12. Walking candidates backwards keeps the loop indices valid while removing.
     */
    public static void removeOverlapping(Vector kept, Vector candidates)
    {
        int keptCount = kept.size();
        int candidateCount = candidates.size();
        if (keptCount != 0 && candidateCount != 0)
        {
            for (int n = 0; n < keptCount; n++)
            {
                int start = ((ContentItem) kept.elementAt(n)).start;
                int end = ((ContentItem) kept.elementAt(n)).end;
                for (int candidate = candidateCount - 1; candidate >= 0; candidate--)
                {
                    if (((ContentItem) candidates.elementAt(candidate)).start < end && start < ((ContentItem) candidates.elementAt(candidate)).end)
                    {
                        candidates.remove(candidate);
                        candidateCount--;
                    }
                }
            }
        }
    }

    public static void setLinksEnabled(boolean enabled)
    {
        linksEnabled = enabled;
    }

    /**
     * Reverses values from index from up to, but not including, to, in place and returns the same
     * array. Example: from 2 and to 6 swap entries 2 with 5 and 3 with 4.
     */
    private static int[] reverseRange(int[] values, int from, int to)
    {
        int length = to - from;
        int offset = 1;
        for (int n = from; n < length / 2 + from; n++)
        {
            int swap = values[n];
            values[n] = values[to - offset];
            values[to - offset] = swap;
            offset++;
        }

        return values;
    }

    /**
     * Finds the box nearest a point, for starting a selection. Text areas and tables whose bottom
     * lies below the point are candidates; in each, the first region whose vertical middle lies
     * below the point is used, and a box is picked in it the way findRange picks a start. Among
     * those, the box with the smallest (x2 - x) + (y2 - y) wins, and the result covers that one
     * character.
     */
    public Point2 findCharAt(int x, int y)
    {
        Vector candidates = new Vector();
        int size = areas.size();
        for (int n = 0; n < size; n++)
        {
            Block block = (Block) areas.elementAt(n);
            if ((block.type == 1 || block.type == 3) && y < block.bottom)
                candidates.add(Integer.valueOf(n));
        }

        int bestDistance = Integer.MAX_VALUE;
        int candidateCount = candidates.size();
        CharBox best = null;
        for (int n = 0; n < candidateCount; n++)
        {
            Integer areaIndex = (Integer) candidates.elementAt(n);
            Vector items = ((Block) areas.elementAt(areaIndex)).items;
            int itemCount = items.size();
            for (int itemIndex = 0; itemIndex < itemCount; itemIndex++)
            {
                Object obj = items.elementAt(itemIndex);
                if (!(obj instanceof TextRegion))
                    continue;
                TextRegion region = (TextRegion) obj;
                if (y >= (region.y1 + region.y2) / 2)
                    continue;
                TextRow row;
                for (row = region.firstRow; row != null && x > row.x2; row = row.next) { }
                if (row == null)
                    continue;
                CharBox box;
                for (box = row.firstChar; box != null && x > (box.x1 + box.x2) / 2; box = box.next) { }
                if (box == null)
                {
                    if (row.next != null)
                        box = row.next.firstChar;
                    else
                        box = row.lastChar;
                }
                // Example: point (100, 50) and a box with right edge 110 and bottom 70 give 10 +
                // 20 = 30.
                int distance = box.x2 - x + (box.y2 - y);
                if (distance < bestDistance)
                {
                    bestDistance = distance;
                    best = box;
                }
                // only the first region below the point counts in each area
                break;
            }
        }

        return best != null ? new Point2(best.index, best.index + 1) : null;
    }

    /**
     * Picks the image area (type 2) whose bounds overlap the first given rectangle the most and
     * returns those bounds, in layout coordinates when transformed; with no positive overlap it
     * returns an empty item.
     */
    public final ContentItem getLargestArea(Vector rects, boolean transformed)
    {
        Block block = null;
        int largest = 0;
        XYRect target = (XYRect) rects.firstElement();
        for (Enumeration enumeration = areas.elements(); enumeration.hasMoreElements();)
        {
            Block candidate = (Block) enumeration.nextElement();
            if (candidate.type == 2)
            {
                XYRect overlap = new XYRect(candidate.left, candidate.top, candidate.right - candidate.left, candidate.bottom - candidate.top);
                overlap.intersect(target);
                int size = overlap.height * overlap.width;
                if (size > largest)
                {
                    largest = size;
                    block = candidate;
                }
            }
        }

        ContentItem item;
        if (block != null)
        {
            Vector result = new Vector();
            if (transformed)
                result.add(new XYRect(block.layoutLeft, block.layoutTop, block.layoutRight - block.layoutLeft, block.layoutBottom - block.layoutTop));
            else
                result.add(new XYRect(block.left, block.top, block.right - block.left, block.bottom - block.top));
            item = new ContentItem(result, 1);
        } else
        {
            item = new ContentItem();
        }
        return item;
    }

    /**
     * Works like extractText but chooses boxes by whether their centre lies in any of the given
     * rectangles. Taking stops at the first box outside all rectangles once something was taken,
     * so only the first continuous stretch in reading order is returned; its text is not bidi
     * reordered.
     */
    public final ContentItem extractTextInRects(Vector selection, boolean withText, boolean transformed)
    {
        boolean done = false;
        int baseline = 0;
        int lastX = Integer.MIN_VALUE;
        int rectCount = selection.size();
        StringBuffer buffer = new StringBuffer(100);
        Vector rects = new Vector();
        Vector baselines = new Vector();
        Vector directions = new Vector();
        Enumeration enumeration = areas.elements();
        // Shared across areas: the join flag set by a row's last box still applies to the first
        // box taken from the next area.
        boolean spaceNeeded = false;
        int lastY = Integer.MIN_VALUE;
        while (enumeration.hasMoreElements() && !done)
        {
            Block block = (Block) enumeration.nextElement();
            XYRect rect = null;
            if (withText && buffer.length() > 0)
                buffer.append('\n');
            Enumeration items = block.items.elements();
            while (items.hasMoreElements() && !done)
            {
                Object obj = items.nextElement();
                if (obj instanceof TextRegion)
                {
                    TextRegion region = (TextRegion) obj;
                    TextRow row = region.firstRow;
                    if (!transformed)
                    {
                        baseline = region.baseline;
                        rect = null;
                    }
                    for (; row != null && !done; row = row.next)
                    {
                        for (CharBox box = row.firstChar; box != null && !done; box = box.next)
                        {
                            int centerX = (box.x1 + box.x2) / 2;
                            int centerY = (box.y1 + box.y2) / 2;
                            boolean inside = false;
                            for (int n = 0; n < rectCount; n++)
                            {
                                if (((XYRect) selection.elementAt(n)).contains(centerX, centerY))
                                {
                                    inside = true;
                                    break;
                                }
                            }

                            if (inside)
                            {
                                boolean hidden;
                                int left;
                                int top;
                                int right;
                                int bottom;
                                if (transformed)
                                {
                                    hidden = (box.flags & 0x40) != 0;
                                    int pad = (box.layoutBottom - box.layoutTop) / 8;
                                    left = box.layoutLeft;
                                    top = box.layoutTop - pad;
                                    right = box.layoutRight;
                                    bottom = pad + box.layoutBottom;
                                } else
                                {
                                    hidden = false;
                                    left = box.x1;
                                    top = box.y1;
                                    right = box.x2;
                                    bottom = box.y2;
                                }
                                if (!hidden)
                                {
                                    boolean newBaseline = false;
                                    if (!transformed && baseline - box.baseline > 37)
                                    {
                                        baseline = box.baseline;
                                        newBaseline = true;
                                    }
                                    if (rect != null && !newBaseline && (!transformed || left >= lastX && top >= lastY))
                                    {
                                        int minY = Math.min(rect.y, top);
                                        int maxY = Math.max(rect.y + rect.height, bottom);
                                        rect.y = minY;
                                        rect.height = maxY - minY;
                                        rect.width = right - rect.x;
                                    } else
                                    {
                                        rect = new XYRect(left, top, right - left, bottom - top);
                                        rects.add(rect);
                                        if (transformed)
                                            baseline = (bottom - top) * 3 / 4 + top;
                                        baselines.add(Integer.valueOf(baseline));
                                        directions.add(Integer.valueOf(block.direction));
                                    }
                                    if (withText)
                                    {
                                        if (spaceNeeded)
                                            buffer.append(' ');
                                        buffer.append(box.character);
                                        spaceNeeded = box == row.lastChar;
                                    }
                                    lastY = top;
                                    lastX = left;
                                }
                            } else
                            if (rects.size() > 0)
                            {
                                done = true;
                            }
                        }
                    }
                }
            }
        }
        ContentItem item;
        if (rects.size() > 0)
            item = new ContentItem(rects, baselines, directions, buffer.toString(), 1);
        else
            item = new ContentItem();
        return item;
    }

    /**
     * Places a caret beside the character nearest the caret's bottom-left point. First the region
     * closest by horizontal plus vertical distance (0 when the point is inside its span) is
     * chosen, then the box in it with the smallest distance from its right edge and top to that
     * point. The result sits at the box's layout right edge, ends at its layout top and keeps the
     * caret's size.
     */
    public final XYRect findNearestChar(XYRect caret)
    {
        int best = Integer.MAX_VALUE;
        XYRect result = null;
        if (areas.size() == 0)
            return null;
        int x = caret.x;
        int bottom = caret.y + caret.height;
        TextRegion nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (Enumeration enumeration = areas.elements(); enumeration.hasMoreElements();)
        {
            Block block = (Block) enumeration.nextElement();
            Enumeration items = block.items.elements();
            while (items.hasMoreElements())
            {
                Object obj = items.nextElement();
                if (obj instanceof TextRegion)
                {
                    TextRegion region = (TextRegion) obj;
                    int dx;
                    int dy;
                    if (region.x1 <= x && x <= region.x2)
                        dx = 0;
                    else
                        dx = Math.min(Math.abs(region.x1 - x), Math.abs(region.x2 - x));
                    if (region.y1 <= bottom && bottom <= region.y2)
                        dy = 0;
                    else
                        dy = Math.min(Math.abs(region.y1 - bottom), Math.abs(region.y2 - bottom));
                    if (dx + dy < nearestDistance)
                    {
                        nearestDistance = dx + dy;
                        nearest = region;
                    }
                    // A region at distance 0 ends the scan of the current area; later areas are
                    // still checked but cannot do better.
                    if (nearestDistance == 0)
                        break;
                }
            }
        }

        if (nearest != null)
        {
            TextRow row = nearest.firstRow;
            CharBox closest = null;
            for (; row != null; row = row.next)
            {
                for (CharBox box = row.firstChar; box != null; box = box.next)
                {
                    int dx = Math.abs(box.x2 - x);
                    int dy = Math.abs(box.y1 - bottom);
                    if (dx + dy < best)
                    {
                        best = dx + dy;
                        closest = box;
                    }
                }

            }

            int top = closest.layoutTop - caret.height;
            result = new XYRect(closest.layoutRight, top, caret.width, caret.height);
        }
        return result;
    }

    /**
     * Copies the link items for the caller with their range reset to 0..-1. Untransformed items
     * keep their page rectangles. Transformed items with text get layout rectangles from
     * buildRects; items without text are scaled into each image area near their rectangle. Returns
     * null when the page does not grant the permission, and whatever was built so far when an
     * exception occurs.
     */
    public final Vector collectResults(int permission, boolean transformed)
    {
        Vector vector = null;
        if (results != null)
        {
            try
            {
                if (!transformed)
                {
                    vector = new Vector();
                    for (Enumeration enumeration = results.elements(); enumeration.hasMoreElements();)
                    {
                        ContentItem item = (ContentItem) enumeration.nextElement();
                        if (item.type == 4)
                        {
                            vector.add(new ContentItem(item.items, item.uri, 4, 0, -1));
                            continue;
                        }
                        if (item.type == 3)
                            vector.add(new ContentItem(item.items, item.payload, 3, 0, -1));
                    }

                } else
                {
                    vector = new Vector();
                    for (Enumeration enumeration = results.elements(); enumeration.hasMoreElements();)
                    {
                        ContentItem item = (ContentItem) enumeration.nextElement();
                        if (item.end > item.start)
                        {
                            Vector rects = buildRects(getCharList(), item.start, item.end, true);
                            if (item.type == 4)
                            {
                                vector.add(new ContentItem(rects, item.uri, 4, 0, -1));
                                continue;
                            }
                            if (item.type == 3)
                                vector.add(new ContentItem(rects, item.payload, 3, 0, -1));
                            continue;
                        }
                        // A link without text is matched to the image areas whose bounds, grown by
                        // 50 units, contain its rectangle; layouts must hold one entry per area in
                        // the same order.
                        XYRect rect = (XYRect) item.items.firstElement();
                        int areaIndex = 0;
                        Enumeration areaEnumeration = areas.elements();
                        while (areaEnumeration.hasMoreElements())
                        {
                            Block block = (Block) areaEnumeration.nextElement();
                            if (block.type == 2 && block.left - 50 < rect.x && block.right + 50 > rect.x + rect.width && block.top - 50 < rect.y && block.bottom + 50 > rect.y + rect.height)
                            {
                                PageLayout layout = (PageLayout) layouts.elementAt(areaIndex);
                                // Example: scale 3, divisor 2 and offsetX 10 map x 100 to 100 * 3
                                // / 2 + 10 = 160; sizes use the same ratio without the offset.
                                int x = rect.x * layout.scale / layout.divisor + layout.offsetX;
                                int y = rect.y * layout.scale / layout.divisor + layout.offsetY;
                                int width = rect.width * layout.scale / layout.divisor;
                                int height = rect.height * layout.scale / layout.divisor;
                                XYRect scaled = new XYRect(x, y, width, height);
                                Vector rects = new Vector();
                                rects.add(scaled);
                                if (item.type == 4)
                                    vector.add(new ContentItem(rects, item.uri, 4, 0, -1));
                                else
                                if (item.type == 3)
                                    vector.add(new ContentItem(rects, item.payload, 3, 0, -1));
                            }
                            areaIndex++;
                        }
                    }

                }
            }
            catch (Exception exception) { }
        }
        // Permission is checked last, so a page without it returns null even when links were
        // found.
        if (!page.isAllowed(permission))
            vector = null;
        return vector;
    }

    /**
     * Makes one text area (type 1) per chain of regions linked by nextInBlock, starting from each
     * region with no predecessor. Regions claimed by a table are not used as chain starts, and
     * detectTables unlinks the regions it claims, so it has to run first for tables to keep their
     * text.
     */
    public final void groupRunsIntoAreas()
    {
        for (TextRegion textregion = headRun; textregion != null; textregion = textregion.next)
            if (textregion.previousInBlock == null && !textregion.inTable)
            {
                Block block = new Block(textregion.x1, textregion.y1, textregion.x2, textregion.y2, textregion.id, -1, 1, textregion.rotation, textregion.direction);
                addArea(block);
                for (TextRegion textregion1 = textregion; textregion1 != null; textregion1 = textregion1.nextInBlock)
                    block.addRegion(textregion1);

            }

    }

    /**
     * Puts areas in reading order in three steps: sort by id (creation order), move areas left of
     * detected column gutters in front of areas right of them, then move areas in front of earlier
     * areas they sit above and overlap horizontally. Pages with more than 100 areas are left
     * alone, and when most areas have direction 1 none of the steps runs. Each step stops after 50
     * passes or on cancel.
     */
    public void orderAreas(CancelToken cancel)
    {
        int size = areas.size();
        if (size > 100)
            return;
        int verticalCount = 0;
        // Counting starts at the second area.
        for (int n = 1; n < size; n++)
            if (((Block) areas.elementAt(n)).direction == 1)
                verticalCount++;

        boolean vertical;
        if (verticalCount > size / 2)
            vertical = true;
        else
            vertical = false;
        boolean sorted = vertical;
        for (int pass = 0; !sorted && pass < 50; pass++)
        {
            sorted = true;
            for (int n = 0; n < size - 1; n++)
            {
                Block block = (Block) areas.elementAt(n);
                Block following = (Block) areas.elementAt(n + 1);
                // One bubble sort pass; a pass without swaps ends the sort.
                if (following.id < block.id)
                {
                    areas.setElementAt(following, n);
                    areas.setElementAt(block, n + 1);
                    sorted = false;
                }
            }

            if (cancel != null && cancel.isCancelled())
                return;
        }
        // histogram of text regions beside each 30 unit column, used to find column gutters
        int binCount = (pageWidth + 30 - 1) / 30;
        // Example with pageWidth 1200 (40 bins): a text area from 400 to 700 holding 2 regions
        // adds 2 to bins 8..12 (x 240 to 390) and to bins 23..27 (x 690 to 840).
        int[] bins = new int[binCount];
        for (int n = 0; n < size; n++)
        {
            Block block = (Block) areas.elementAt(n);
            int regionCount;
            if (block.type == 1)
            {
                Enumeration enumeration = block.items.elements();
                regionCount = 0;
                while (enumeration.hasMoreElements())
                {
                    if (enumeration.nextElement() instanceof TextRegion)
                        regionCount++;
                }
            } else
            {
                regionCount = 0;
            }
            if (regionCount > 0)
            {
                int bin = Math.max(block.left - 150, 0) / 30;
                int end = block.left / 30;
                for (; bin < end; bin++)
                    bins[bin] += regionCount;

                bin = Math.max(block.right / 30, 0);
                end = Math.min(block.right + 150, pageWidth) / 30;
                for (; bin < end; bin++)
                    bins[bin] += regionCount;

            }
        }

        // The highest bin above 10 gives the first gutter at bin * 30; when none exceeds 10 the
        // gutter stays at 0.
        int peak = 0;
        int peakValue = 10;
        for (int n = 0; n < binCount; n++)
            if (bins[n] > peakValue)
            {
                peakValue = bins[n];
                peak = n;
            }

        // Bins within 15 of the first peak are cleared so the second gutter lies at least 16 bins
        // (480 units) away.
        int from = Math.max(peak - 15, 0);
        int to = Math.min(peak + 15, binCount - 1);
        for (; from <= to; from++)
            bins[from] = 0;
        int firstGutter = peak * 30;
        int secondPeak = 0;
        int secondValue = 10;
        for (int n = 0; n < binCount; n++)
            if (bins[n] > secondValue)
            {
                secondValue = bins[n];
                secondPeak = n;
            }

        int secondGutter = secondPeak * 30;
        boolean columnsDone = vertical;
        for (int pass = 0; !columnsDone && pass < 50; pass++)
        {
            for (int n = 1; n < size; n++)
            {
                Block block = (Block) areas.elementAt(n);
                for (int m = 0; m < n; m++)
                {
                    Block other = (Block) areas.elementAt(m);
                    // Example with a gutter at 600: an area ending at 620 counts as left of it
                    // (620 - 30 <= 600) and moves in front of an earlier area starting at 600 or
                    // beyond.
                    if (block.right - 30 <= firstGutter && other.left >= firstGutter || block.right - 30 <= secondGutter && other.left >= secondGutter)
                    {
                        areas.removeElementAt(n);
                        areas.insertElementAt(block, m);
                        columnsDone = false;
                        break;
                    }
                }

            }

            if (cancel != null && cancel.isCancelled())
                return;
        }
        for (int pass = 0; !vertical && pass < 50; pass++)
        {
            for (int n = 1; n < size; n++)
            {
                Block block = (Block) areas.elementAt(n);
                for (int m = 0; m < n; m++)
                {
                    Block other = (Block) areas.elementAt(m);
                    // An area higher on the page that overlaps an earlier area horizontally is
                    // moved in front of it.
                    if (block.top < other.top && block.left < other.right && block.right > other.left)
                    {
                        areas.removeElementAt(n);
                        areas.insertElementAt(block, m);
                        vertical = false;
                        break;
                    }
                }

            }

            if (cancel != null && cancel.isCancelled())
                return;
        }

    }

    /**
     * Tells whether the text between from and to (positions in getText, which are also char list
     * indices) lies in a single rectangle and holds 7 to 15 digits whose boxes have no large gaps.
     * Other characters in the range are allowed as long as the digit count fits.
     */
    public boolean isDigitSequence(Vector rects, int from, int to)
    {
        boolean result;
        if (rects.size() > 1)
        {
            result = false;
        } else
        {
            String value = getText();
            Vector chars = getCharList();
            int totalWidth = 0;
            int digits = 0;
            for (int n = from; n < to; n++)
            {
                char ch = value.charAt(n);
                if (ch >= '0' && ch <= '9')
                    digits++;
                CharBox box = (CharBox) chars.elementAt(n);
                if (box != null)
                    totalWidth = box.x2 - box.x1 + totalWidth;
            }

            if (digits >= 7 && digits <= 15)
            {
                // The allowed gap is twice the total box width divided by the count plus one.
                // Example: 10 positions with total width 200 give 200 / 11 = 18, so gaps up to 36
                // pass.
                int maxGap = totalWidth / (to - from + 1) * 2;
                CharBox previous = (CharBox) chars.elementAt(from);
                int n = from + 1;
                while (n < to)
                {
                    CharBox box = (CharBox) chars.elementAt(n);
                    if (box != null)
                    {
                        if (box.x1 - previous.x2 > maxGap)
                            return false;
                    } else
                    {
                        // Row-end nulls are passed over by keeping the previous box.
                        box = previous;
                    }
                    n++;
                    previous = box;
                }
                result = true;
            } else
            {
                result = false;
            }
        }
        return result;
    }

    /**
     * Gives each area the colour of the matching filled shape under its centre and, for text areas
     * with a shape or image behind them, changes that colour when it equals the text colour.
     */
    public void assignBackgrounds()
    {
        Enumeration enumeration = areas.elements();
        while (enumeration.hasMoreElements())
        {
            Block block = (Block) enumeration.nextElement();
            int centerX = (block.left + block.right) / 2;
            int centerY = (block.top + block.bottom) / 2;
            // Shapes and images must be larger than the area's width times 30; example: an area
            // 400 wide needs more than 12000.
            int minArea = (block.right - block.left) * 30;
            Enumeration groups = blocks.elements();
            RegionGroup background = null;
            while (groups.hasMoreElements())
            {
                RegionGroup group = (RegionGroup) groups.nextElement();
                // Among matching filled shapes the one with the highest id, created last, wins.
                if (group.filled && group.left <= centerX && group.right >= centerX && group.top <= centerY && group.bottom >= centerY && group.area > minArea && (background == null || group.id > background.id))
                    background = group;
            }
            Enumeration clusters = frames.elements();
            Cluster frame = null;
            while (clusters.hasMoreElements())
            {
                Cluster cluster = (Cluster) clusters.nextElement();
                if (cluster.left <= centerX && cluster.right >= centerX && cluster.top <= centerY && cluster.bottom >= centerY && cluster.area > minArea && (frame == null || cluster.id > frame.id))
                    frame = cluster;
            }
            if (background != null)
                block.color = ((PathObject) background.commands.elementAt(0)).color;
            if (frame == null && background == null || block.type != 1)
                continue;
            // The text colour comes from the command of the first character in the area's first
            // region.
            int textColor = ((TextRegion) block.items.elementAt(0)).firstRow.firstChar.font.color;
            if (textColor == block.color)
            {
                // text would vanish on a background of its own colour
                if (textColor == -1)
                {
                    // Text of colour -1 gets a block colour of -16777216; any other clashing
                    // colour gets -1.
                    block.color = -16777216;
                    continue;
                }
                block.color = -1;
            }
        }
    }

    /**
     * Turns image clusters larger than 150 by 150 into image areas (type 2). When noDecoration is
     * set, a cluster is refused if a text area it overlaps has a region whose first character's
     * style has neither 0x30 bit.
     */
    public void addFrameAreas()
    {
        Enumeration enumeration = frames.elements();
        while (enumeration.hasMoreElements())
        {
            Cluster frame = (Cluster) enumeration.nextElement();
            if (frame.width > 150 && frame.height > 150)
            {
                boolean accept;
                if (noDecoration)
                {
                    Enumeration areaEnumeration = areas.elements();
                    accept = true;
                    while (areaEnumeration.hasMoreElements() && accept)
                    {
                        Block block = (Block) areaEnumeration.nextElement();
                        if (block.type == 1 && frame.right > block.left && frame.left < block.right && frame.bottom > block.top && frame.top < block.bottom)
                        {
                            Enumeration items = block.items.elements();
                            while (items.hasMoreElements())
                            {
                                if ((((TextRegion) items.nextElement()).firstRow.firstChar.font.style3.styleFlags & 0x30) == 0)
                                {
                                    accept = false;
                                    break;
                                }
                            }
                        }
                    }
                } else
                {
                    accept = true;
                }
                if (accept)
                {
                    Block block = new Block(frame.left, frame.top, frame.right, frame.bottom, frame.id, -1, 2, 0, 0);
                    addArea(block);
                    block.addItem(frame);
                }
            }
        }
    }

    /**
     * Starting from each vertical ruling line not yet in a table, grows a bounding box over all
     * ruling lines within 10 units of it until it stops growing. A box with at least two lines of
     * each direction, more than five in all, wider than 175 and taller than 100 becomes a table
     * area (type 3) that claims the groups inside it and the regions whose baseline lies in it.
     */
    public void detectTables()
    {
        Enumeration enumeration = blocks.elements();
        while (enumeration.hasMoreElements())
        {
            RegionGroup seed = (RegionGroup) enumeration.nextElement();
            if (seed.vertical && !seed.inTable)
            {
                int left = seed.left;
                int top = seed.top;
                int right = seed.right;
                int bottom = seed.bottom;
                int verticalCount = 1;
                int horizontalCount = 0;
                boolean stable = false;
                // grow the bounds by all touching ruling lines until nothing changes
                while (!stable)
                {
                    // Counts restart on every pass so they describe the final box; the seed counts
                    // as one vertical line.
                    verticalCount = 1;
                    horizontalCount = 0;
                    Enumeration others = blocks.elements();
                    stable = true;
                    while (others.hasMoreElements())
                    {
                        RegionGroup other = (RegionGroup) others.nextElement();
                        if (!other.inTable && (other.horizontal || other.vertical) && other != seed && other.left <= right + 10 && other.top <= bottom + 10 && other.right >= left - 10
                                && other.bottom >= top - 10)
                        {
                            if (other.left < left)
                            {
                                left = other.left;
                                stable = false;
                            }
                            if (other.top < top)
                            {
                                top = other.top;
                                stable = false;
                            }
                            if (other.right > right)
                            {
                                right = other.right;
                                stable = false;
                            }
                            if (other.bottom > bottom)
                            {
                                bottom = other.bottom;
                                stable = false;
                            }
                            if (other.horizontal)
                            {
                                horizontalCount++;
                                continue;
                            }
                            verticalCount++;
                        }
                    }
                }
                // Example: 3 horizontal and 3 vertical lines over 300 by 200 qualify; 2 and 3 do
                // not, since the total must exceed 5.
                if (horizontalCount >= 2 && verticalCount >= 2 && horizontalCount + verticalCount > 5 && right - left > 175 && bottom - top > 100)
                {
                    Block table = new Block(left, top, right, bottom, seed.id, -1, 3, 0, 0);
                    addArea(table);
                    Enumeration groups = blocks.elements();
                    while (groups.hasMoreElements())
                    {
                        RegionGroup group = (RegionGroup) groups.nextElement();
                        if (group.left >= left && group.top >= top && group.right <= right && group.bottom <= bottom && !group.inTable)
                        {
                            table.addItem(group);
                            group.inTable = true;
                        }
                    }
                    // Regions get 10 units of slack left, right and below the box, but none above
                    // its top.
                    for (TextRegion region = headRun; region != null; region = region.next)
                    {
                        if (region.x1 >= left - 10 && region.baseline >= top && region.x2 <= right + 10 && region.baseline <= bottom + 10 && !region.inTable)
                        {
                            // Claimed regions are cut out of their nextInBlock chains, so
                            // groupRunsIntoAreas skips them and their former neighbours head
                            // separate chains.
                            if (region.previousInBlock != null)
                            {
                                region.previousInBlock.nextInBlock = null;
                                region.previousInBlock = null;
                            }
                            if (region.nextInBlock != null)
                            {
                                region.nextInBlock.previousInBlock = null;
                                region.nextInBlock = null;
                            }
                            table.addItem(region);
                            region.inTable = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins the characters of all text regions in area order. Each row ends with one separator: a
     * newline after the last row of the area's last item, a space otherwise. That one character
     * per row matches the null getCharList adds, so positions equal char list indices before
     * reordering; the result is bidi reordered with indexMap rebuilt.
     */
    public final String buildText()
    {
        StringBuffer stringbuffer = new StringBuffer(100);
        Enumeration enumeration = areas.elements();
        while (enumeration.hasMoreElements())
        {
            Vector vector = ((Block) enumeration.nextElement()).items;
            int i = vector.size();
            int j = 0;
            while (j < i)
            {
                Object obj = vector.elementAt(j);
                if (obj instanceof TextRegion)
                {
                    TextRow textrow = ((TextRegion) obj).firstRow;
                    while (textrow != null)
                    {
                        for (CharBox charbox = textrow.firstChar; charbox != null; charbox = charbox.next)
                            stringbuffer.append(charbox.character);

                        textrow = textrow.next;
                        if (textrow != null || j < i - 1)
                            stringbuffer.append(' ');
                        else
                            stringbuffer.append('\n');
                    }
                }
                j++;
            }
        }
        return reorderBidi(stringbuffer.toString(), true);
    }
}
