/*
 * Collects the plain text of each slide and adds it as TextElement items to an ElementList. For
 * every slide index in the document's slide list, it loads the slide container through
 * PersistDirectory. It writes the slide-list text records, then the shape text under a fixed chain
 * of child containers, into one buffer. That buffer is stored with the slide id and, when present,
 * a transition name. The directory is closed when export ends, with or without an exception, so it
 * cannot serve further reads.
 */
package com.tf.show.filter.binary.image;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.extra.simple.ElementList;
import com.tf.show.extra.simple.TextElement;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

public final class SlideTextExporter {
    
    /**
     * Any exception ends the whole export: its stack trace is printed, and elements already added
     * stay in elementList.
     */
    static void exportSlideText(PersistDirectory directory, ElementList elementList) {
        try {
            // If no document record is found, getDocument returns null and this call throws,
            // ending the export through the catch.
            int count = directory.getDocument().getSlideCount();
            SlideListWithText slideList = directory.getDocument().m_slideList;
            
            for(int i = 0; i < count; i++){
            	
            	ArrayList slideRecs = slideList.getSlideRecords(i);
                SlidePersistAtom slidePAtom = slideList.getSlidePersistAtom(i);
            	// 1006 is passed as renderingMode, so only entries of that type are matched; a
            	// slide with no match gives null and is skipped.
            	MContainer slideContainer = directory.loadSlide(slidePAtom, 1006);
            	if (slideContainer == null) {
            		continue;
            	}
            	
            	// Collect the slide text
            	StringWriter textBuffer = new StringWriter();
                
                // slide list text 를 쓰고
                writeSlideListText(textBuffer, slideRecs);
                
                // slide text 를 쓴다
              MContainer c = slideContainer;
              // The shape tree is reached through children of types 1036, 61442 and 61443 in turn.
              // If any level is missing, c ends as null and only the slide-list text is kept.
              c = (MContainer) c.findChildByType(1036);

              if (c != null) {
                  c = (MContainer) c.findChildByType(61442);
                  if (c != null) {
                      c = (MContainer) c.findChildByType(61443);
                  }
              }

                writeContainerText(textBuffer, c);
                
                // Only PContainer slides produce an element, because the slide id comes from the
                // _nId that findContainer sets.
                if (slideContainer instanceof PContainer) {
                    TextElement element = new TextElement(((PContainer) slideContainer)._nId);
                    String textBufferString = textBuffer.toString();
                    element.text = new StringBuffer(textBufferString);
                    elementList.addItem(element);

                    SSlideInfoAtom slideTransition = (SSlideInfoAtom) slideContainer
                            .findChildByType(1017);
                    // The name derived from the type-1017 child, read as SSlideInfoAtom, becomes
                    // the element's content; slides without that child get text only.
                    if (slideTransition != null) {
                        element.setContent(TransitionTypes.transitionName(slideTransition._method, 
                        	slideTransition._method));
                    }
              }
            } // end loop
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	// Closing here releases the caller's directory too, so it must not be read from after
        	// export.
        	directory.close();
        }
    }

    /**
     * Slide-list records are written in list order, all before the shape text.
     */
    private static void writeSlideListText(Writer writer, ArrayList slideRecords) {
        for (int i = 0; i < slideRecords.size(); i++) {
            writeTextRecord(writer, (MContainer) slideRecords.get(i));
        }
    }

    /**
     * Writes the text of the shapes in the given container, descending into groups.
     */
    private static void writeContainerText(Writer writer, MContainer c) {
        // A null container, such as a missing level of the shape chain, writes nothing.
        if (c != null) {
            MRecord[] record = c.getChildren();
            for (int i = 0; i < c.getChildCount(); i++) {
            	// Children of type 61444 contribute the text of their 61453 child, and children of
            	// type 61443 are walked recursively so nested shapes keep their order; other
            	// children are ignored.
            	if(record[i].getRecType() == 61444){
            		MContainer textContainer = (MContainer) record[i];
            		textContainer = (MContainer) textContainer.findChildByType(61453);
            		if(textContainer != null){
            			writeTextRecord(writer, textContainer);
            		}
            	} else if(record[i].getRecType() == 61443){
            		writeContainerText(writer, (MContainer)record[i]);
            	}
            }
        }
    }

    private static void writeTextRecord(Writer writer, MContainer c){
        String str = TextRecordUtil.getText(c);
        // Empty or missing text writes nothing, not even the separating space.
        if(str == null || str.length() == 0) {
            return;
        }
        
        try {
            char chs[] = str.toCharArray();
            for (int j = 0; j < str.length(); j++) {
                // 캐리지 리턴은 스페이스로 칩니다.
                if(chs[j] == '\r' || 
                       ((chs[j] < 32) || (chs[j] == '<') || (chs[j] == '>') || (chs[j] == '&') || (chs[j] == '\"') || (chs[j] == 0xFFFE))){
                    writer.write(" ");
                } else {
                    writer.write(chs[j]);
                }
            }
            // The trailing space keeps consecutive text records apart in the shared buffer.
            writer.write(" ");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
