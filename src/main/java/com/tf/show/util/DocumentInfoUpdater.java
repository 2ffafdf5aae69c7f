package com.tf.show.util;

import com.tf.common.manager.UserProfile;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.ValueCopyable;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextElement;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public final class DocumentInfoUpdater {

	public static void updateDocumentInfo(ShowDoc doc, boolean updateParaCount) {
		DocumentProperties info = doc.properties;

		Object[] values = collectDocumentStats(doc);
		if (info != null) {
			long now = System.currentTimeMillis();
			info.setModified(new Date(now));
			info.setLastModifiedBy(UserProfile.getInstance()
					.getUserName());
			Integer editcountObj = (Integer) info
					.getProperty(DocumentProperties.revision);
			if (editcountObj == null) {
				editcountObj = Integer.valueOf(0);
			}
			info.setRevision(Integer.valueOf(editcountObj.intValue() + 1));

			String title = (String) info
					.getProperty(DocumentProperties.title);
			if (title == null) {
				Slide slide = doc.getSlide(0);
				IShape shape = null;
				if (slide != null) {
					shape = ShapePlaceholders.findSlideShape(slide, 1);
					if (shape != null) {
						DefaultStyledDocument textDoc = ShowTextUtil
								.getTextDocument(shape);
						if (textDoc != null) {
							String titleString = ShowTextUtil.getTextRange(
									textDoc, 0, textDoc.getLength());
							StringBuffer title1 = new StringBuffer();
							if (titleString != null && titleString.length() > 0) {
								for (int i = 0; i < titleString.length(); i++) {
									final char ch = titleString.charAt(i);
									if (Character.isLetterOrDigit(ch)) {
										title1.append(ch);
									} else if (Character.isSpaceChar(ch)) {
										title1.append(" ");
									}
								}
								info.setTitle(title1
										.toString());
							}
						}
					}
				}
			}

			long editTime = (doc.editStartTime != 0 ? System
					.currentTimeMillis()
					- doc.editStartTime : 0);
			editTime /= 60000;
			final BigInteger biEdittingTime = (BigInteger) info
					.getProperty(DocumentProperties.totalTime);
			BigInteger biResultTime = (biEdittingTime != null ? biEdittingTime
					: BigInteger.ZERO).add(BigInteger.valueOf(editTime));
			if (biResultTime.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) >= 0) {
				biResultTime = BigInteger.ZERO;
			}
			info.setTotalTime(biResultTime);
			doc.editStartTime = System.currentTimeMillis();

			info.setWords((Integer) values[2]);
			info.setSlides((Integer) values[0]);
			info.setParagraphs((Integer) values[1]);
			info.setNotes((Integer) values[3]);
			info.setHiddenSlides((Integer) values[4]);
			info.setMMClips((Integer) values[5]);
			info.setPresentationFormat((String) values[6]);
		}
	}

	private static Object[] collectDocumentStats(ShowDoc doc) {
		ArrayList slides = doc.getSlides();
		int slideCount = doc.getSlideCount();
		int pageCount = 0;
		int wordCount = 0;
		int hiddenSlideCount = 0;
		int multimediaClipCount = 0;
		String pageSize = "";
		PageSetup pg = doc.getPageSetup();
		if (pg._nPaperType >= 0
				&& pg._nPaperType < PageSetup.getPaperTypeCount().intValue()) {
			pageSize = PageSetup.getPaperTypeName(pg._nPaperType);
		}

		final int nSize = slides.size();
		for (int i = 0; i < nSize; i++) {
			Slide slide = (Slide) slides.get(i);


			if (slide.isVisible() == false) {
				hiddenSlideCount++;
			}

			ShapeRange shapes = (ShapeRange) slide.getShapeContainer();
			if (shapes != null) {
				for (IShape shape : (ArrayList<IShape>) shapes.shapes) {

					ValueCopyable textbox = shape.getClientTextbox();
					if (textbox != null) {
						DefaultStyledDocument textDocModelDataObjectSupport = ((ShowClientTextbox) textbox).textDoc;
						if (textDocModelDataObjectSupport != null) {
							if (textDocModelDataObjectSupport.getLength() == 0) {
								continue;
							}
							TextElement paraElem = textDocModelDataObjectSupport
									.getRootElement();
							for (int iparaCount = 0; iparaCount < paraElem
									.getChildCount(); iparaCount++) {
								TextElement para = paraElem
										.getChild(iparaCount);
								try {
									String text = textDocModelDataObjectSupport
											.getText(para.getStartOffset(), para
													.getEndOffset()
													- para.getStartOffset());
									text = text.trim();
									if (!"".equals(text)) {
										pageCount++;
										StringTokenizer tzer = new StringTokenizer(
												text, " \u000b\t\n\r");
										final int count = tzer.countTokens();
										wordCount += count;
									}
								} catch (BadLocationException bE) {
									continue;
								}
							}
						}
					}
				}
			}
		}
		Object[] values = new Object[] { slideCount, pageCount, wordCount,
				Integer.valueOf(0), hiddenSlideCount,
				multimediaClipCount, pageSize };
		return values;
	}
}
