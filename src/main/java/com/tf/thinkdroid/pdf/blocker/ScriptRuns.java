package com.tf.thinkdroid.pdf.blocker;

import java.util.ArrayList;

final class ScriptRuns {

    /**
     * The boundary of the strings.
     */
    private int length;

    /**
     * The flags that represents the ranges of RTL, LTR, and the neutrals
     * within the RTL.
     */
    private byte[] flags;

    /**
     * The string to be tokenized.
     */
    private String text;

    /**
     * The instance of the owner class.
     */
    final TextBlocker owner;
    boolean hasRtl;
    
    ArrayList runs;
    
    public final int getStart(int index)
    {
      return ((ScriptRun)this.runs.get(index)).start;
    }

    public final int getEnd(int index)
    {
      return ((ScriptRun)this.runs.get(index)).end;
    }

    /**
     * The constructor.
     * 
     * @param owner the owner of the instance.
     * @param text the string to be scanned.
     */
    ScriptRuns (final TextBlocker owner, final String text)
    {
        this.owner = owner;
        this.text = text;
        this.length = text.length ();
        this.flags = new byte[this.length];
        runs = new ArrayList (10);
        hasRtl = false;
        analyze ();
    }

    /**
     * analyze the text.
     * A neutral is taken as RTL when the nearest non-neutral, non-digit chars
     * on both sides are RTL, or one side is RTL and the other reaches the text edge.
     */
    private void analyze ()
    {
        int leftFlag, rightFlag, left, pos, start;
        boolean isRtl, leftEnd, rightEnd;
        final char[] str = this.text.toCharArray ();

        start = 0;

        for (int i = 0; i < this.length; i++)
        {
            if (isNeutral (str[i]))
            {
                leftFlag = 0;
                leftEnd = false;
                left = i - 1;
                // Scans left past neutrals and digits to the nearest letter; leftFlag is set only
                // when that letter is RTL.
                while (left >= 0 && left < this.length)
                {
                    if (!isNeutral (str[left]) && !isDigit (str[left]))
                    {
                        if (isRtl (str[left]))
                        {
                            leftFlag = 0x1;
                        }
                    }
                    else
                    {
                        left--;
                        continue;
                    }
                    break;
                }
                // Index 0 also counts as the edge, so a neutral whose nearest letter is the first
                // char is treated as touching the left end.
                if (left <= 0)
                {
                    leftEnd = true;
                }

                rightFlag = 0;
                // Same scan to the right; falling off the end leaves pos equal to str.length.
                for (rightEnd = false, pos = i + 1; pos >= 0 && pos < str.length;)
                {
                    if (!isNeutral (str[pos]) && !isDigit (str[pos]))
                    {
                        if (isRtl (str[pos]))
                        {
                            rightFlag = 0x1;
                        }
                        break;
                    }
                    pos++;
                }
                if (pos >= str.length)
                {
                    rightEnd = true;
                }

                if (leftFlag != 0 && rightFlag != 0)
                {
                    isRtl = true;
                }
                else if (leftFlag != 0 && rightEnd)
                {
                    isRtl = true;
                }
                else if (rightFlag != 0 && leftEnd)
                {
                    isRtl = true;
                }
                else
                {
                    isRtl = false;
                }
            }
            else if (isDigit (str[i]))
            {
                isRtl = true;
            }
            else if (isRtl (str[i]))
            {
                hasRtl = true;
                isRtl = true;
            }
            else
            {
                isRtl = false;
            }
            this.flags[i] = (byte)(isRtl ? 0x1 : 0x0);
            if (i == 0)
            {
                start = 0;
            }
            else
            {
                if (i > 0)
                {
                    // A change of flag closes the previous run as the half-open range [start, i).
                    if (this.flags[i - 1] != this.flags[i])
                    {
                        ScriptRun run = new ScriptRun(this, start, i, this.flags[i - 1]);
                       runs.add(run);
                        start = i;
                    }
                }
            }
            // The final run is closed here, so every character belongs to exactly one run.
            if (i == this.length - 1)
            {
                ScriptRun run = new ScriptRun(this, start, i + 1, this.flags[i]);
                runs.add(run);           
            }
        }
    }

    /**
     * Verify the parameter char is digit or not.
     * 
     * @param ch the character to be checked.
     * @return true if the character is digit.
     */
    public static boolean isDigit (final char ch)
    {
        return ('0' <= ch) && (ch <= '9');
    }

    /**
     * Verify the parameter char is in the range of RTL languages.
     * 
     * @param ch the character to be checked.
     * @return true if the character is in the range of RTL.
     */
    private static boolean isRtl (final char ch)
    {
        return ('\u0600' <= ch && ch <= '\u06ff')
                || ('\u0750' <= ch && ch <= '\u077F')
                || ('\u08A0' <= ch && ch <= '\u08FF')
                || ('\uFB50' <= ch && ch <= '\uFDFF')
                || ('\uFE70' <= ch && ch <= '\uFEFF')
                || ('\u0590' <= ch && ch <= '\u05FF');
    }

    /**
     * Verify the parameter char is neutral : white space or symbol.
     * 
     * @param ch the character to be checked.
     * @return true if the character is neutral.
     */
    private static boolean isNeutral (final char ch)
    {
        if (' ' == ch || '!' <= ch && ch <= '/' || ':' <= ch && ch <= '@'
           || '[' <= ch && ch <= '`' || '{' <= ch && ch <= '~')
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
