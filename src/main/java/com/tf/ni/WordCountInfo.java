/*
 * Holds seven page, line, paragraph, word, character and whitespace counts, all zero until set.
 */
package com.tf.ni;

public class WordCountInfo {
    public int countOfPages;
    public int countOfLines;
    public int countOfParagraphs;
    public int countOfAsianWords;
    public int countOfNonAsianWords;
    public int countOfCharacters;
    public int countOfWhiteSpaces;
    
}
