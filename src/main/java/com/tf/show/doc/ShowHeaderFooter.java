/*
 * Holds which header and footer parts are shown on a slide: six visibility flags plus a footer
 * string. An instance is either all-false by default or filled from the HeadersFootersAtom
 * children of a binary record container. Equality compares only the six flags.
 */
package com.tf.show.doc;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;

import java.io.Serializable;

public class ShowHeaderFooter implements Serializable {
	private static final long serialVersionUID = -3981079714878479406L;

	public boolean dateVisible;
	public boolean todayDateVisible;
	public boolean userDateVisible;
	public boolean footerVisible;
	public boolean headerVisible;
	public boolean slideNumberVisible;
	public String footerString;

	public ShowHeaderFooter(){
	    this.dateVisible = false;
	    this.todayDateVisible = false;
	    this.userDateVisible = false;
	    this.footerVisible = false;
	    this.headerVisible = false;
	    this.slideNumberVisible = false;
	}
	
	/**
	 * Each HeadersFootersAtom child overwrites all six flags, so when several are present the last
	 * one wins; with none, every flag stays false and footerString stays null.
	 */
	public ShowHeaderFooter(MContainer con) {
        for (int i = 0; i < con.getChildCount(); i++) {
            MRecord mr = con.getChildren()[i];
            
            if (mr instanceof HeadersFootersAtom) {
                HeadersFootersAtom hfa = (HeadersFootersAtom) mr;
                this.dateVisible = hfa.hasFlag(1);
                this.todayDateVisible = hfa.hasFlag(2);
                this.userDateVisible = hfa.hasFlag(4);
                this.footerVisible = hfa.hasFlag(32);
                this.headerVisible = hfa.hasFlag(16);
                this.slideNumberVisible= hfa.hasFlag(8);
            }
        }
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;

		if (obj instanceof ShowHeaderFooter) {
			ShowHeaderFooter hf = (ShowHeaderFooter) obj;
			if (hf.dateVisible == this.dateVisible && hf.footerVisible == this.footerVisible
			        && hf.headerVisible == this.headerVisible
			        && hf.slideNumberVisible == this.slideNumberVisible
               && hf.todayDateVisible == this.todayDateVisible
               && hf.userDateVisible == this.userDateVisible) {
				ret = true;
			}
		}

		return ret;
	}

	@Override
	public int hashCode() {
	    return ShowHeaderFooter.class.hashCode();
	}
}
