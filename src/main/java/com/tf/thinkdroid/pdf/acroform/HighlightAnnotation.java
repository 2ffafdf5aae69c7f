/*
 * Highlight markup annotation that computes its bounds as the union of its quad rectangles and
 * writes PDF content filling each quad with a shape whose ends bulge outward by a quarter of its
 * thickness. For on-screen drawing it builds an Android Path render object. When the appearance
 * spans several form objects, getAppearanceBytes emits a chain. The outer stream paints the second
 * form under a Multiply graphics state, the second form wraps the last form in a transparency
 * group, and the last form holds the drawing built from getContent.
 */
package com.tf.thinkdroid.pdf.acroform;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.IOException;
import java.util.Vector;

final class HighlightAnnotation extends TextMarkupAnnotation {

	/**
	 * Content of the outer form: select graphics state R0, then paint the RRForm XObject. /Length
	 * is written as its length minus one, so the trailing newline is not counted.
	 */
	protected static String rrFormContent = "/R0 gs\n/RRForm Do\n";
	/**
	 * Content of the middle form, which only paints the Form XObject; as with rrFormContent, its
	 * final newline falls outside /Length.
	 */
	protected static String formContent = "/Form Do\n";
	
	// 한 페이지짜리로 생각하도록 함.
	@Override
	public final void trimFormList(boolean isRecordAll) {
		
		// Only lists with more than one reference are collapsed; a null or single-entry list
		// reaches the superclass unchanged.
		if (appearance.pages != null && appearance.pages.length > 1){
			appearance.pages = new PdfRef[] {appearance.pages[2]};
		}
		super.trimFormList(isRecordAll);
	}
	
	@Override
	public final XYRect getBounds() {
		
		// Computed once, since setBounds stores the result. When the page has no matrix yet, an
		// empty rect is returned without being stored, so the next call tries again.
		if (!hasBounds()){
			if (manager.document.pageStore.getMatrix(pageIndex) == null)
				return new XYRect();
			
			// 모든 사각형을 감싸는 하나의 영역으로 만들어줌.
			Vector quadRects = getQuadRects();
			int size = quadRects.size();
			int l = Integer.MAX_VALUE;
			int t = Integer.MAX_VALUE;
			int r = Integer.MIN_VALUE;
			int b = Integer.MIN_VALUE;
			
			// Example: quads (10,20,30,5) and (5,25,10,10) give l=5, t=20, r=40, b=35, so the
			// union is XYRect(5,20,36,16) after the +1 on width and height.
			for (int i=0;i<size;i++){
				XYRect quadRect = (XYRect) quadRects.elementAt(i);
				if (l>quadRect.x)
					l = quadRect.x;
				if (t>quadRect.y)
					t = quadRect.y;
				if (r<quadRect.x+quadRect.width)
					r = quadRect.x + quadRect.width;
				if (b<quadRect.y+quadRect.height)
					b = quadRect.y + quadRect.height;
			}
			setBounds(normalizeRect(new XYRect(l,t,r-l+1,b-t+1)));
		}
		return super.getBounds();
	}
	
	// 전체 바운드와 같을 때는 사각형 크기의 1/4만큼 넓혀줌.
	@Override
	protected final XYRect inflateBounds(XYRect rect) {
		
		XYRect bounds = getBounds();
		// Padding is added only when the caller passes exactly the annotation's full bounds; any
		// other rect goes straight to the superclass.
		if (bounds.x==rect.x && bounds.width==rect.width &&
			bounds.y==rect.y && bounds.height==rect.height){
			
			Vector v = getBoundsList();
			int i = v.size();
			int flag = 0, newHeight = 0, newWidth = 0, newHeight2 = Integer.MIN_VALUE, newWidth2 = Integer.MIN_VALUE;
			for(int j = 0; j < i; j++)
			{
				XYRect xyrect1 = (XYRect)v.elementAt(j);
				// A rotation of 1 takes the quad's width as the vertical padding measure. Any
				// other rotation takes its height as the horizontal measure, and the flag bits
				// record which kinds occurred.
				int k = rotations == null ? 0 : ((Integer)rotations.elementAt(j)).intValue();
				if(k == 1)
				{
					newHeight = xyrect1.width;
					flag |= 2;
				} else
				{
					newWidth = xyrect1.height;
					flag |= 1;
				}
				newHeight2 = java.lang.Math.max(newHeight2, newHeight);
				newWidth2 = java.lang.Math.max(newWidth2, newWidth);
			}
			// Example: two unrotated quads of height 12 and 20 leave newWidth2=20, so widthAdd=5
			// and the rect grows by 5 on left and right (width +10) while heightAdd stays 0.
			int widthAdd = (flag&1)!=0? newWidth2/4:0;
			int heightAdd = (flag&2)!=0?newHeight2/4:0;
			return super.inflateBounds(new XYRect(rect.x-widthAdd,rect.y-heightAdd,rect.width+2*widthAdd,rect.height+2*heightAdd));
		}
		else{
			return super.inflateBounds(rect);
		}
	}
	
	@Override
	public final byte[] getAppearanceBytes(int r) throws IOException {
		
		// The last form holds the real drawing; earlier forms only reference the next form in the
		// chain.
		if (appearance.isLastPage(r)){
			return buildAppearanceStream(getFormBounds());
		}

		// 마지막 페이지가 아니면 다른 폼을 참조하는 스트림을 만듦.
		if ((flags&1)!=0){
			// r=0 writes the outer object under streamRef. It paints the second form as /RRForm
			// through ExtGState R0, whose Multiply blend mode darkens what lies beneath instead of
			// covering it.
			if (r==0){
				StringBuffer stringbuffer = new StringBuffer();
				PdfRef streamRef = appearance.streamRef;
				stringbuffer.append(streamRef.objectNumber);
				stringbuffer.append(' ').append(streamRef.generation);
				stringbuffer.append(" obj\n");
				stringbuffer.append("<<");
				stringbuffer.append("/Type/XObject");
				stringbuffer.append("/Subtype/Form");

				stringbuffer.append("/FormType 1");
				stringbuffer.append("/Matrix[1.0 0.0 0.0 1.0 0.0 0.0]");

				stringbuffer.append("/Resources");
				stringbuffer.append("<<");
		
				stringbuffer.append("/XObject");
				stringbuffer.append("<<");
				stringbuffer.append("/RRForm ");
				stringbuffer.append(appearance.getSecondPage());
				stringbuffer.append(">>");
		
				stringbuffer.append("/ProcSet").append("[/PDF]");
		
				stringbuffer.append("/ExtGState");
				stringbuffer.append("<<");		
				stringbuffer.append("/R0");
				stringbuffer.append("<<");
				stringbuffer.append("/BM/Multiply");
				stringbuffer.append("/AIS false");
				stringbuffer.append("/Type/ExtGState");
				stringbuffer.append(">>");
				stringbuffer.append(">>");
		
				stringbuffer.append(">>");

				// The BBox keeps the form's size but starts at the origin, matching the identity
				// /Matrix; this overwrites x and y on the rect that getFormBounds returned.
				XYRect bounds = getFormBounds();
				bounds.x = 0;
				bounds.y = 0;
				appendBounds(stringbuffer, "/BBox", bounds);

				stringbuffer.append("/Length ");
				stringbuffer.append(rrFormContent.length() - 1);
				stringbuffer.append(">>");
				stringbuffer.append("stream\n");

				stringbuffer.append(rrFormContent);

				stringbuffer.append("endstream\n");
				stringbuffer.append("endobj\n");
				
				return stringbuffer.toString().getBytes();
			}
			// r=1 writes the second object, which puts the last form (/Form) in a transparency
			// group so it is composited as one unit before the outer Multiply blend applies.
			if (r==1){
				StringBuffer stringbuffer = new StringBuffer();
				PdfRef secondPage = appearance.getSecondPage();
				stringbuffer.append(secondPage.objectNumber);
				stringbuffer.append(' ').append(secondPage.generation);
				stringbuffer.append(" obj\n");
				stringbuffer.append("<<");
				stringbuffer.append("/Type/XObject");
				stringbuffer.append("/Subtype/Form");

				stringbuffer.append("/FormType 1");
				stringbuffer.append("/Matrix[1.0 0.0 0.0 1.0 0.0 0.0]");

				stringbuffer.append("/Group");
				stringbuffer.append("<<");
				stringbuffer.append("/S/Transparency");
				stringbuffer.append(">>");

				stringbuffer.append("/Resources");
				stringbuffer.append("<<");
		
				stringbuffer.append("/XObject");
				stringbuffer.append("<<");
				stringbuffer.append("/Form ");
				stringbuffer.append(appearance.pages[appearance.pages.length - 1]);
				stringbuffer.append(">>");
		
				stringbuffer.append("/ProcSet").append("[/PDF]");
		
				stringbuffer.append(">>");

				XYRect bounds = getFormBounds();
				bounds.x = 0;
				bounds.y = 0;
				appendBounds(stringbuffer, "/BBox", bounds);

				stringbuffer.append("/Length ");
				stringbuffer.append(formContent.length() - 1);
				stringbuffer.append(">>");
				stringbuffer.append("stream\n");

				stringbuffer.append(formContent);

				stringbuffer.append("endstream\n");
				stringbuffer.append("endobj\n");
				
				return stringbuffer.toString().getBytes();
			}
		}
		
		return new byte[0];
	}

		
	protected HighlightAnnotation(int i, PDFDict dictionary, PdfRef pdfref, int j, int k, AnnotationManager annotationmanager) {
		super(i, dictionary, pdfref, j, k, annotationmanager);
		// Subtype is fixed to 2 for annotations read from an existing dictionary.
		subtype = 2;
	}

	protected HighlightAnnotation(int typeIndex, String quadPoints, Vector boundsList, Vector dArray, int rotation, int pageRotation, String color, int opacity, float fontSize, AnnotationManager annotationManager) {
		super(typeIndex, quadPoints, boundsList, dArray, rotation, pageRotation, color, opacity, 0.0F, annotationManager);
	}


	@Override
	protected final String getContent() {
		
		StringBuffer stringbuffer = new StringBuffer();
		Vector vector = getQuadRects();
		int i = vector.size();
		// Without a set color no rg operator is written, and the fill uses whatever color the
		// graphics state already has.
		if(color.isSet())
		{
			stringbuffer.append(color.toString());
			stringbuffer.append(" rg\n");
		}
		stringbuffer.append("0.9568").append(" w\n");
		for(int k = 0; k < i; k++)
		{
			XYRect xyrect1 = (XYRect)vector.elementAt(k);
			int l = rotations == null ? 0 : ((Integer)rotations.elementAt(k)).intValue();
			int i1 = getRotationFlag(l);
			int j1 = xyrect1.x;
			int k1 = xyrect1.y;
			int l1 = xyrect1.x + xyrect1.width;
			int i2 = xyrect1.y + xyrect1.height;
			// j2 is the bulge depth, a quarter of the quad's thickness: its width for rotation
			// flags 2 and 3, its height otherwise.
			int j2;
			if (i1==2 || i1==3){
				j2 = xyrect1.width / 4;
			}
			else{
				j2 = xyrect1.height / 4;
			}
			
			// Example: flag 0, quad x=100, y=50, w=200, h=20 gives j2=5 and, before b2s
			// formatting, m 100 50, a curve via 95 55 and 95 65 to 100 70, a line to 300 70, then
			// a curve via 305 65 and 305 55 back to 300 50.
			if (i1 == 0 || i1 == 1){
				// 왼쪽 변과 오른쪽 변을 곡선으로 그림
				stringbuffer.append(b2s(j1));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(k1));
				stringbuffer.append(" m\n");
				stringbuffer.append(b2s(j1 - j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(k1 + j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(j1 - j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(i2 - j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(j1));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(i2));
				stringbuffer.append(" c\n");
				stringbuffer.append(b2s(l1));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(i2));
				stringbuffer.append(" l\n");
				stringbuffer.append(b2s(l1 + j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(i2 - j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(l1 + j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(j2 + k1));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(l1));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(k1));
				stringbuffer.append(" c\n");
			}
			else{
				// 위쪽 변과 아래쪽 변을 곡선으로 그림
				stringbuffer.append(b2s(l1));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(k1));
				stringbuffer.append(" m\n");
				stringbuffer.append(b2s(l1 - j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(k1 - j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(j1 + j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(k1 - j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(j1));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(k1));
				stringbuffer.append(" c\n");
				stringbuffer.append(b2s(j1));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(i2));
				stringbuffer.append(" l\n");
				stringbuffer.append(b2s(j1 + j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(i2 + j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(l1 - j2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(j2 + i2));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(l1));
				stringbuffer.append(' ');
				stringbuffer.append(b2s(i2));
				stringbuffer.append(" c\n");
			}
			
			// Each quad is filled with f as soon as its path is built; nothing is stroked.
			stringbuffer.append("f\n");
		}

		return stringbuffer.toString();
	}

	// 좌표를 소수점 4자리, 100 단위로 문자열화함.
	private String b2s(int value) {
		return PdfUtils.formatRatio(value, 4, 100);
	}

	@Override
	protected final int mapSubtype(int i) {
		// The argument is ignored; every highlight maps to 9.
		return 9;
	}

	@Override
	public final Vector getAppearance(XYRect xyrect, int i, boolean ignoreRotation) {
		Vector vector = new Vector();
		int j = xyrect.x;
		int k = xyrect.y;
		// Path corners use inclusive right and bottom edges (x+width-1), while j1 to i2 below use
		// exclusive ones for the padded render bounds.
		int l = xyrect.x + xyrect.width - 1;
		int i1 = xyrect.y + xyrect.height - 1;
		Path path = new Path();
		XYRect xyrect1 = null;
		int j1 = xyrect.x;
		int k1 = xyrect.y;
		int l1 = j1 + xyrect.width;
		int i2 = k1 + xyrect.height;
		int j2;
		int k2;
		// i indexes rotations, so it must be a valid position there whenever rotations is non-null
		// and rotation is not ignored.
		if(!ignoreRotation && rotations != null)
			k2 = ((Integer)rotations.elementAt(i)).intValue();
		else
			k2 = 0;
		// The render bounds are padded on every side by a quarter of the height for unrotated or
		// rotation-ignored quads, and by a quarter of the width otherwise. The drawn path is the
		// same rectangle in both branches.
		if(k2 == 0 || ignoreRotation)
		{
			j2 = xyrect.height / 4;
			int l2 = xyrect.height / 4;
			xyrect1 = expandRect(j1 - j2, k1 - l2, j2 * 2 + l1, l2 * 2 + i2, 0.5F);
			path.moveTo(j, k);
			path.lineTo(l, k);
			path.lineTo(l, i1);
			path.lineTo(j, i1);
		} else
		{
			j2 = xyrect.width / 4;
			int i3 = xyrect.width / 4;
			xyrect1 = expandRect(j1 - j2, k1 - i3, j2 * 2 + l1, i3 * 2 + i2, 0.5F);
			path.moveTo(j, k);
			path.lineTo(l, k);
			path.lineTo(l, i1);
			path.lineTo(j, i1);
		}
		path.close();
		PathObject pathobject = new PathObject(xyrect1, color.toArgb(), 1.0F, path, 1, 8, null, null, null);
		// Full opacity draws with blend mode 1; any other opacity switches to blend mode 0 and
		// applies opacity/100, so 40 becomes 0.4.
		pathobject.setBlendMode(1);
		if(opacity != 100){
			pathobject.setOpacity((double)opacity / 100D);
			pathobject.setBlendMode(0);
		}
		vector.addElement(pathobject);
		DebugRectangleShape.addDebugRectangle(vector, xyrect1);
		return vector;
	}

	@Override
	protected final String getSubtypeName() {
		return "Highlight";
	}

	@Override
	protected final int getSubtypeFlags(int i) {
		// The argument is ignored; every highlight reports 2.
		return 2;
	}
	
}
