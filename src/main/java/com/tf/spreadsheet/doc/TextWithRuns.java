/*
 * Holds plain text with a font index and an optional array of style runs. Equality compares the
 * text, the font index and each run in order, and a clone shares the same runs array instead of
 * copying it.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.spreadsheet.doc.util.CloneableObject;

public class TextWithRuns extends CloneableObject {

  public String text; // plain text of the string
  public short fontIndex;
  public StyleRun[] runs; 

  public TextWithRuns(String string) {
    text = string;
  }

  public TextWithRuns(String string, StyleRun[] runs) {
    this(string);
    this.runs = runs;
  }

  private TextWithRuns(String string, short fontIndex, StyleRun[] runs) {
    this(string, runs);
    this.fontIndex = fontIndex;
  }

  @Override
  public boolean equals(Object obj) {

    TextWithRuns tmpruns = (TextWithRuns) obj;

    boolean txteql = (text == null && tmpruns.text == null) || (text != null && text.equals(tmpruns.text));
    boolean indexeql = fontIndex == tmpruns.fontIndex;
    boolean runseql;
    StyleRun[] localruns = runs;
    StyleRun[] vrns = tmpruns.runs;
    // A null array equals only another null array, so null runs and an empty array are unequal.
    if (localruns == null || vrns == null || localruns.length != vrns.length) {
      runseql = (localruns == null && vrns == null);
    } else {
      runseql = true;
      for (int i = 0; i < localruns.length; i++) {
        if (!localruns[i].equals(vrns[i])) {
          runseql = false;
        }
      }
    }
    return !(!txteql || !indexeql || !runseql);
  }

  @Override
  public final Object clone() {
    return new TextWithRuns(text, fontIndex, runs);
  }

  @Override
  public String toString() {
    String tmp = text + " >> ";
    if (runs != null) {
      for (int i = 0; i < runs.length; i++) {
        // Each run prints as its character index and format index, for example [0, 3] for a run
        // that starts at character 0.
        tmp += "[" + (int) runs[i].charIndex + ", " + (int) runs[i].formatIndex + "]  ";
      }
    }
    return tmp;
  }

}
