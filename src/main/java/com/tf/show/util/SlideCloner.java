/*
 * Builds slides for a ShowDoc. initSlide prepares a fresh slide with link info, a background shape
 * filled with scheme colour bg1, an optional copied transition, and header and footer shapes.
 * cloneSlide creates a Master, Layout or plain Slide to match the reference, then fills it through
 * copySlideContent. copySlideContent duplicates solver rules, notes, timing, transition,
 * background, shapes and comments. Each shape passes through ShowShapeUtil.adaptShapeToSlide, so
 * placeholders are rebound against the new slide.
 */
package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.SolverContainer;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextChangeListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class SlideCloner {

    /**
     * currentSlide may be null; link info then gets -1 for both ids, no transition is copied and
     * no master id is set. Otherwise the notes id is read only when the current slide has notes
     * text, and the master id becomes currentSlide's slideId.
     */
    public static void initSlide(Slide newSlide, ShowDoc showDoc, Slide currentSlide) {
        
    	newSlide.doc = showDoc;
        final SlideLinkInfo info;
		int slideId = -1;
        int notesSlideId = -1;
        if(currentSlide!=null){
            slideId = currentSlide.slideId;
            notesSlideId = currentSlide.getNotesText() != null ? currentSlide.getNotes()._slideId :-1;
        }

        info = new SlideLinkInfo(slideId, notesSlideId, true, true, true);
        newSlide.linkInfo = info;

        IShape newBackShape = new ShowAutoShape();
        MSOColor color = new MSOColor(0);
        // scheme color
        color.type = 8;
        color.value = ColorSchemeKey.bg1.ordinal(); 
        
        FillFormat fillFormat = new FillFormat();
        fillFormat.setFilled(true);
        fillFormat.setColor1(color);
        newBackShape.setFillFormat(fillFormat);
        // The background gets its container before it is added, and it takes its id from
        // newSlide.getNextId after being added.
        newBackShape.setContainer(newSlide);
        
        newSlide.addShape(newBackShape);
        newBackShape.setShapeID(newSlide.getNextId());
        
        SlideTransition xition = null;
        if(currentSlide!=null){
            SlideTransition ownedXition = currentSlide.findTransition();
            if(ownedXition != null){
                xition = (SlideTransition)ownedXition.clone(); 
            }
        }
        newSlide.setTransition(xition);
        
        if(currentSlide!=null){
            newSlide.setMasterId(currentSlide.slideId);
        }
        // Header and footer placeholders are added after the background, and the slide is then
        // flagged as modified.
        PlaceholderSynchronizer.addHeaderFooterShapes(newSlide);
        newSlide.modified = true;
    }
    
    /**
     * newSlide also takes refSlide's slideId, so the clone and the reference carry the same id.
     */
    private static void copySlideContent(Slide refSlide, Slide newSlide) {
        
        newSlide.linkInfo = (SlideLinkInfo)refSlide.linkInfo.clone();
        newSlide.slideId = refSlide.slideId;

        SolverContainer newSolver = new SolverContainer();

        // rules - connector rule
        SolverContainer oldSolver = refSlide.getSolverContainer();
        // Each connector rule is rebuilt with createInstance and keeps its ruleID, so rule ids
        // match those in the reference solver.
        Collection<Rule> rules = (Collection<Rule>) oldSolver .rules.values();
        for (Iterator<Rule> i = rules.iterator(); i.hasNext();) {
            final Rule rule = i.next();
            final Rule copy = rule.createInstance();
            copy.ruleID = rule.ruleID;
            newSolver.putRule(copy);
        }
        newSlide.setSolver(newSolver);

        // visible
        newSlide.setVisible(refSlide.isVisible());

        // notes
        if(refSlide.getNotesText()!=null){
            newSlide.notes = refSlide.getNotes().copy();
        }

        // themekey
        newSlide.setThemeKey(refSlide.getThemeKey());
        
        newSlide.setColorMap(refSlide.getColorMap());
        
        if(newSlide.isLayout()){
            newSlide.setName(refSlide.getName());
            newSlide.layoutType = refSlide.layoutType;
        }
        
        SlideTiming timing = refSlide.timing; 
        if(timing!=null){
            // If cloning the timing fails, the error is logged and the new slide keeps the timing
            // it had.
            try {
                newSlide.timing = (SlideTiming)timing.clone();
            } catch (CloneNotSupportedException e) {
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        
        // The transition is copied only when the reference has its own, and the clone is taken
        // from findTransition.
        if(refSlide.getTransition() != null){
            SlideTransition xition = refSlide.findTransition();
            if(xition!=null) {
                newSlide.setTransition((SlideTransition)xition.clone());
            }
        }

        final IShape oldBack = refSlide.getBackground();
        IShape newBack = oldBack.copy();
        // The copied background's shape id is set to the new slide's index.
        newBack.setShapeID(newSlide.getSlideIndex());
        newBack.setContainer(newSlide);
        newSlide.addShape(newBack);
        
        // shapes
        ShapeContainer oldBag = refSlide.getShapeContainer();
        for(int i = 0; i < oldBag.size(); i++){
            final IShape oldShape = oldBag.getShapeByOrder(i);
            final IShape newShape = oldShape.copy();
            newShape.setContainer(newSlide);
            // The copy made above is copied again inside adaptShapeToSlide, and that result is
            // added. A shape left without a placeholder gets document-level styles applied.
            IShape shape = ShowShapeUtil.adaptShapeToSlide(newShape, newSlide, null, true, false);
            if(!ShapePlaceholders.hasPlaceholder(shape)){
                ShowDoc showDoc = newSlide.doc;
                ShowTextUtil.applyStyles(shape, showDoc, showDoc, true);
            }
            newSlide.addShape2(shape);
        }
        
        List comments = refSlide.commentList;
		int numComments = comments.size();
		for (int i = 0; i < numComments; i++) {
		    ShowComment comment = ((ShowComment) comments.get(i)).copy();
		    comment.slide = newSlide;
		    // Every copied comment is attached to the new slide with its comment index reset to 0.
		    comment.commentIndex = (short) 0;
		    newSlide.addComment(comment);
		}
    }

    /**
     * The concrete class is chosen by instanceof, checking Master before Layout. A master clone
     * also takes the preserve flag and a clone of the master text style.
     */
    public static Slide cloneSlide(ShowDoc showDoc, Slide refSlide) {

        Slide newSlide;
        if (refSlide instanceof Master) {
            newSlide = new Master(showDoc);
            copySlideContent(refSlide, newSlide);
            ((Master) newSlide).preserve = ((Master) refSlide).preserve;
            // master에서 가지고 있는 text style 복사
            MasterStyleContext textInfos = (MasterStyleContext) ((Master) refSlide).masterTextStyle.clone();
            ((Master) newSlide).masterTextStyle = textInfos;
            // style 3, 5, 4 가 style 6 을 계승하도록 한다.
            TextChangeListener parentStyle = ((Master) newSlide).getTextRange(6, 0);
            // Level 0 text ranges 3, 5 and 4 of the cloned style context are pointed at range 6 of
            // the new master. If range 6 is missing, nothing is relinked, and any missing child
            // range is skipped.
            if (parentStyle != null) {
                TextChangeListener childStyle = ((Master) newSlide).getTextRange(3, 0);
                if (childStyle != null) {
                    childStyle.setResolveParent(parentStyle);
                }
                childStyle = ((Master) newSlide).getTextRange(5, 0);
                if (childStyle != null) {
                    childStyle.setResolveParent(parentStyle);
                }
                childStyle = ((Master) newSlide).getTextRange(4, 0);
                if (childStyle != null) {
                    childStyle.setResolveParent(parentStyle);
                }
            }
        } else if (refSlide instanceof Layout) {
            newSlide = new Layout(showDoc);
            copySlideContent(refSlide, newSlide);
        } else {
            newSlide = new Slide(showDoc);
            copySlideContent(refSlide, newSlide);
        }

        return newSlide;
    }
}
