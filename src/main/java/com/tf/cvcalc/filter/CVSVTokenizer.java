/*
 * Splits one string into fields in the constructor and keeps them in order for countTokens and
 * getTokens. A field is read as quoted when it starts with a quote right at the text start or
 * right after a delimiter, and that quote comes before the next delimiter. Inside a quoted field,
 * delimiters are kept and a doubled quote yields one quote.
 */
package com.tf.cvcalc.filter;

import java.util.ArrayList;

public class CVSVTokenizer extends CVSVMark {
    private ArrayList m_tokenList = new ArrayList();

    public CVSVTokenizer(String text, String strDelimiter) {
        tokenize(text, strDelimiter);
    }

    private void addElement(String string) {
        m_tokenList.add(string);
    }

    public final int countTokens() {
        return m_tokenList.size();
    }

    public final Object[] getTokens() {
        return m_tokenList.toArray();
    }

    /**
     * With delimiter "," the text a,"b,""c""",d yields three tokens: a, then b,"c", then d.
     */
    private void tokenize(String text, String strDelimiter) {
        int tok1 = -1;
        int last = -1;
        int start = 0;
        tok1 = text.indexOf(strDelimiter);
        int tok2 = -1;

        tok2 = text.indexOf(QUOTATION_MARK);

        while (true) {
            tok1 = text.indexOf(strDelimiter, start);

            // Goes on while another delimiter remains or the next quote sits exactly at the start
            // of the current field.
            if (tok1 != -1 || tok2 == last + 1) {
                if ((tok2 == last + 1) && ((tok1 == -1) || (tok1 > tok2))) {
                    start = last + 1;
                    tok1 = 0;

                    StringBuffer word = null;
                    // Each pass reads up to the next quote; the loop goes on only while the
                    // character after that quote is itself a quote, which is how a doubled quote
                    // continues the same word.
                    while (tok2 < text.length()
                            && text.charAt(tok2) == '"'
                            && tok1 != -1) {
                        tok1 = text.indexOf(QUOTATION_MARK, tok2 + 1);
                        if (tok1 != -1) {
                            // a doubled quote continues the quoted word
                            if (word != null) {
                                word.append(QUOTATION_MARK);
                            } else {
                                word = new StringBuffer();
                            }
                            word.append(text.substring(start + 1, tok1));

                            tok2 = tok1 + 1;
                            start = tok1 + 1;
                        } else {
                            // An unclosed quote takes the rest of the text as the field and ends
                            // the loop at the text length.
                            if (word == null) {
                                word = new StringBuffer();
                            }
                            word.append(text.substring(start + 1, text.length()));
                            tok2 = text.length();
                        }
                    }
                    if (word != null) {
                        addElement(word.toString());
                    }
                    last = tok2;
                } else {
                    // A plain field runs to the delimiter, so two delimiters in a row give an
                    // empty string, as in a,,b giving a, an empty token, then b.
                    addElement(text.substring(last + 1, tok1));
                    last = tok1;
                }
                start = last + 1;
                tok2 = text.indexOf(QUOTATION_MARK, start);
            } else {
                // Text after the last delimiter becomes the final field; a trailing delimiter adds
                // no empty field, and empty text yields no tokens.
                if (last + 1 < text.length()) {
                    addElement(text.substring(last + 1, text.length()));
                }
                break;
            }
        }
    }
}
