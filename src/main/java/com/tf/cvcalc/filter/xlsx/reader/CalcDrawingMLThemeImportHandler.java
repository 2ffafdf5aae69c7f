/*
 * Builds a theme from a theme or themeOverride element as a SAX transition callback. A stack
 * mirrors the open elements. The root element creates a tag handler, each child element asks the
 * handler on top of the stack for its own handler, and unknown elements get null placeholders.
 * When the root element ends, the theme is taken from its handler, and getTheme returns it from
 * then on.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.TransitionCallback;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ImageIndexResolver;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.OfficeStyleSheetHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BaseStylesOverrideTagHandler;

import java.util.Stack;

import org.xml.sax.Attributes;

public class CalcDrawingMLThemeImportHandler implements TransitionCallback {	
	
	public static final String TAG_THEME = "theme";
	public static final String TAG_THEMEOVERRIDE = "themeOverride";
	
	/** 파서가 작업을 완료한 후의 테마 정보 */
	private ShapeFormatProvider theme;
	
	/** 파싱하는 중간중간 스택에 쌓여있던 DrawingMLTagHandler를 유지한다. */
	protected Stack workingHandlers = new Stack();
	
	private ImageIndexResolver blipManager;
	
	/**
	 * The resolver is passed into each DrawingMLImportContext created for a root element.
	 */
	public CalcDrawingMLThemeImportHandler( ImageIndexResolver blipManager ) {
		this.blipManager = blipManager;
	}

	public void start(String uri, String localName, Attributes attributes) {
		DrawingMLTagHandler handler = null;
		DrawingMLImportContext context = null;
		// While the stack is empty, elements are skipped until one named theme or themeOverride
		// appears; either one is parsed with a THEME context.
		if ( workingHandlers.size() == 0 ) {
			if ( localName.equals( TAG_THEME ) ) {
				context = new DrawingMLImportContext( DrawingMLImportContext.Type.THEME, blipManager );
				handler = new OfficeStyleSheetHandler( context );
			} else if ( localName.equals( TAG_THEMEOVERRIDE ) ) {
				context = new DrawingMLImportContext( DrawingMLImportContext.Type.THEME, blipManager );
				handler = new BaseStylesOverrideTagHandler( context );
			}
		} else {
			// A null placeholder on top yields no handler, so every descendant of an unknown
			// element also gets a placeholder.
			if ( workingHandlers.lastElement() != null ) {
				handler = ((DrawingMLTagHandler)workingHandlers.lastElement()).getHandler( localName );
			}
		}
		
		// Unknown child tags get no handler; a null placeholder is pushed for them so that their
		// end() pops only that placeholder.
		if ( handler == null && !workingHandlers.empty() ) {
			workingHandlers.push( null );
		}
		if ( handler != null ) {
			handler.start( localName, attributes );
			workingHandlers.push( handler );
		}		
	}

	/**
	 * Text goes only to the handler on top of the stack; text inside unknown elements is dropped.
	 */
	public void charactersForNsHandler(char[] ch, int start, int length) {
		if ( !workingHandlers.empty() && workingHandlers.lastElement() != null ) {
			((DrawingMLTagHandler)workingHandlers.lastElement()).characters( ch, start, length );
		}	
	}

	/**
	 * Each end pops exactly the one entry its start pushed, keeping the stack aligned with element
	 * depth. For example, theme, themeElements, clrScheme grows the stack to 3 entries and it
	 * shrinks back one step per end.
	 */
	public void end(String uri, String localName) {
		if ( workingHandlers.size() == 0 ) {
			return;
		}			
		if ( workingHandlers.lastElement() != null ) {
			((DrawingMLTagHandler)workingHandlers.lastElement()).end( localName );
		}
			
		// A size of 1 means the root element is ending, so the theme is taken from the root
		// handler before the final pop.
		if ( workingHandlers.size() > 1 ) {
			workingHandlers.pop();
		} else {
			Object handler = workingHandlers.lastElement();
			if ( handler instanceof OfficeStyleSheetHandler ) {
				theme = ((OfficeStyleSheetHandler)workingHandlers.lastElement()).getTheme();
			} else if ( handler instanceof BaseStylesOverrideTagHandler ) {
				theme = ((BaseStylesOverrideTagHandler)workingHandlers.lastElement()).toThemeCore();
			} 
			workingHandlers.pop();
		}
	}
	
	/**
	 * Null until a theme or themeOverride root element has ended.
	 */
	public ShapeFormatProvider getTheme() {
		return theme;
	}
}
