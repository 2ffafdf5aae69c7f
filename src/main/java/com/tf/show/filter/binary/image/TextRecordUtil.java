package com.tf.show.filter.binary.image;

import com.tf.base.TFLog;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.filter.ByteUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MutableTextNode;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextChangeListener;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.doc.text.TextUtils2;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.util.RecordFactory;
import com.tf.show.util.ShowThemeUtil;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.RoBinary;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 레코드에 있는 text 처리를 하는 클래스
 * 레코드로부터 text를 읽은 후에 doc 에 적용 시키는 작업을 한다.
 */
public final class TextRecordUtil {

	/**
	 * MContainer 로부터 text type을 이끌어낸다.
	 * @param container 분석할 container
	 * @return text의 type
	 */
	public static int getTextType(MContainer container) {
		if (container == null) {
			return -1;
		}
		TextHeaderAtom atom = (TextHeaderAtom) container.findChildByType(3999);
		if (atom != null) {
			return atom.TxType;
		}
		return -1;
	}

    /**
     * MContainer 로부터 text의 값을 이끌어 낸다.
     * 
     * @param container 분석할 MContainer
     * @return MContainer 의 텍스트
     */
    public static String getText(MContainer container) {
        String text = null;
        int i;
        TextBytesAtom tba = (TextBytesAtom) container.findChildByType(4008);
        if (tba != null) {
            int txType = TextRecordUtil.getTextType(container);
            if (txType == 0 || txType == 6) {
                for (i = 0; i < Array.getLength(tba.textBytes); ++i) {
                    // Only for text types 0 and 6 a line feed becomes 11 (vertical tab); this
                    // edits the atom's array in place, so later reads see the changed bytes.
                    if (tba.textBytes[i] == '\n')
                        tba.textBytes[i] = 11;
                }
            }
            text = new String(tba.textBytes);
        }
        TextCharsAtom tca = (TextCharsAtom) container.findChildByType(4000);
        if (tca != null) {
            int txType = TextRecordUtil.getTextType(container);
            if (txType == 0 || txType == 6) {
                for (i = 0; i < Array.getLength(tca.textChars); ++i) {
                    if (tca.textChars[i] == '\n')
                        tca.textChars[i] = 11;
                }
            }
            // When both a bytes atom and a chars atom exist, the chars atom wins because it is
            // read last.
            text = new String(tca.textChars);
        }
        return text;
    }

	/**
	 * StyledDocument 에 char bound 형태로 저장된 속성값을 적용한다.
	 * @param txType text 타입
	 * @param text text 값
	 * @param runs char property 값이 있는 바이트 값
	 * @param doc StyledDocument
	 * @param shape Shape
	 */
	public static void applyCharacterRuns(int txType, String text, int[] runs, DefaultStyledDocument doc, IShape shape) {
		ShowDoc slideDoc = (ShowDoc)shape.getContainer().getDrawingContainer();
		shape.getContainer();
		if (runs == null) {
			return;
		}
		try {
			// text 가 있는 경우는 text 의 길이를, 없는 경우는 1의 길이만큼
			int strLen = (text == null) ? 1 : text.length();
			if (text != null) {
				// text 를 먼저 넣어준다.
				doc.insertString(0, text, null);
			}
			int extendedValue = 0;
			int startPos = 0;
			

			int currentType;

			int base = TextUtils2.mapDirection(txType);
			// 모든 char running 동안 문장까지 세팅한다.
			for (; startPos < strLen;) {
				// 길이를 읽어 들인다
				int bound = ByteUtil.readInt(runs, extendedValue);
				// startPos marks the end of this run; startPos - bound is its start. A zero bound
				// never advances and loops forever on that run.
				startPos += bound;
				extendedValue += 4;
				
				// type을 읽어 들인다.
				currentType = ByteUtil.readUnsignedShort(runs, extendedValue);
				extendedValue += 2;
				// Levels above 4 are clamped to 4, the highest text style level asked for.
				if (currentType > 4) {
					currentType = 4;
                }
				TextChangeListener style = ShowThemeUtil.toMaster(slideDoc, shape.getContainer()).getTextRange(base, currentType);
				// 속성 정보를 읽어 들인다.
				TextChangeListener cPart = style;

				doc.getParagraphElement(startPos - bound).setLevel(currentType);
				TextElement run = doc.getRootElement();
				int childCount = run.getChildCount();
				int pos = startPos - bound;
				for (int i = 0; i < childCount; i++) {
					TextElement child = run.getChild(i);
					// Only child elements that begin inside [start, end) of this run get the
					// style; children are assumed ordered by start offset.
					if (pos <= child.getStartOffset()) {
						if (child.getStartOffset() >= startPos)
							break;
						doc.setParagraphStyle(child.getStartOffset(), cPart);
					}
				}
			}
		} catch (Exception exception) {
			TFLog.debug(TFLog.Category.SHOW, exception.getMessage(), exception);
		}

	}

	public static void applyFontFlags(MutableTextNode cs, int mask, int flags) {
		// bullet 의 nebulationFlags 세팅
		// flag 들을 적용 시킨다.
		if (hasFlag(mask, 1)) {
			TextPropertyUtil.setBulletOn(cs, hasFlag(flags, 0x01));
		}

		if (hasFlag(mask, 2)) {
			TextPropertyUtil.setBulletFontOn(cs, hasFlag(flags, 0x02));
        }

		if (hasFlag(mask, 4)) {
			TextPropertyUtil.setBulletColorOn(cs, hasFlag(flags, 0x04));
        }

		if (hasFlag(mask, 8)) {
			TextPropertyUtil.setBulletSizeOn(cs, hasFlag(flags, 0x08));
        }
	}

	public static void applyParaFlags(MutableTextNode cs, int mask, int flags) {
		// flag 들을 적용 시킨다.
		// (bold to narrow)
		if (hasFlag(mask, 1)) {
			TextPropertyUtil.setBold(cs, hasFlag(flags, 0x01));
        }

		if (hasFlag(mask, 2)) {
			TextPropertyUtil.setItalic(cs, hasFlag(flags, 0x02));
        }

		if (hasFlag(mask, 4)) {
			TextPropertyUtil.setUnderlineType(cs, hasFlag(flags, 0x04) == false
																								? 0
																								: 2);
        }

		if (hasFlag(mask, 16 * 1)) {
			TextPropertyUtil.setShadow(cs, hasFlag(flags, 0x10));
        }

		if (hasFlag(mask, 16 * 32)) {
			TextPropertyUtil.setEmboss(cs, hasFlag(flags, 0x200));
        }

		if (hasFlag(mask, 16 * 8)) {
			TextPropertyUtil.setVerticalTextNumber(cs, hasFlag(flags, 0x80));
        }

	}

	public static void applyStyleRuns(String text, int[] runs, DefaultStyledDocument doc, boolean isMaster) {
		if (runs == null) {
			return;
        }
		
		/** 세팅할 offset */
		int extendedValue = 0;

		/** 현재 까지 세팅된 글자 크기 */
		int currentPosition = 0;
		
		try {
			// The extra 1 covers the terminating paragraph mark that follows the text.
			int strLen = (text == null) ? 1 : text.length() + 1;{
			// paragraph run 들은 건너뛴다.
			for (; currentPosition < strLen;) {
				// 길이를 읽어 들인다.
				int charLen = ByteUtil.readInt(runs, extendedValue);
				currentPosition += charLen;

				extendedValue += 4;

				// 마스크 체크를 한다.
				extendedValue += 2;
				int mask = ByteUtil.readInt(runs, extendedValue);
				extendedValue += 4;

				// para 인경우는 para 단위, char 인 경우는 char단위로 진행한다.
				if ((mask & 0xf) != 0) {
					// paragraph flags
					extendedValue += 2;
				}
				// spell check
				if ((mask & 0x80) == 0x80) {
					extendedValue += 2;
				}
				// lang
				if ((mask & 0x10) == 0x10) {
					extendedValue += 2;
				}
				// bidi
				if ((mask & 0x40) == 0x40) {
					extendedValue += 2;
				}
				// pp10
				if ((mask & 0x20) == 0x20) {
					extendedValue += 4;
				}
				// smarttag
				if ((mask & 0x100) == 0x100) {
					extendedValue += 2;
				}
				// other
				if ((mask & 0x200) == 0x200) {
					extendedValue += 2;
				}
				// fE_font_offset
				if ((mask & 0x400) == 0x400) {
					extendedValue += 2;
				}
				// symbol_offset
				if ((mask & 0x800) == 0x800) {
					extendedValue += 2;
				}
				// typed_char_offset
				if ((mask & 0x1000) == 0x1000) {
					extendedValue += 2;
				}
				// ansi_font_offset
				if ((mask & 0x2000) == 0x2000) {
					extendedValue += 2;
				}
				// negative_percent_offset
				if ((mask & 0x4000) == 0x4000) {
					extendedValue += 2;
				}
				// bullet_char_offset
				if ((mask & 0x8000) == 0x8000) {
					extendedValue += 2;
				}
				// tab stops: a count, then 4 bytes for each
				if ((mask & 0x100000) == 0x100000) {
					extendedValue += 2 + ByteUtil.readUnsignedShort(runs, extendedValue) * 4;
				}
				// bullet_name_start_offset
				if ((mask & 0x10000) == 0x10000) {
					extendedValue += 2;
				}
				// bullet_name_length_offset
				if ((mask & 0x40000) == 0x40000 || (mask & 0x20000) == 0x20000
						|| (mask & 0x80000) == 0x80000) {
					extendedValue += 2;
				}
				// SP_offset
				if ((mask & 0x200000) == 0x200000) {
				extendedValue += 2;
			}
		}}

		// 객체들을 미리 생성하여 놓는다.
			SimpleAttributeSet paraPart = AttributeSetCache.obtain();
			float fontRefSize = -1;

			// 모든 char running 동안 문장까지 세팅한다.
			for (currentPosition = 0; currentPosition < strLen;) {
				// 길이를 읽어 들인다.
				int charLen = ByteUtil.readInt(runs, extendedValue);
				currentPosition += charLen;

				extendedValue += 4;

				// 마스크 체크를 한다.
				int mask = ByteUtil.readInt(runs, extendedValue);
				extendedValue += 4;

				// para 인경우는 para 단위, char 인 경우는 char단위로 진행한다.
				if ((mask & 0xffff) != 0) {
					// paragraph flags
                    int v = ByteUtil.readUnsignedShort(runs, extendedValue);

					applyParaFlags(paraPart, mask, v);
					// level
					if ((mask & 0xfc00) != 0) {
						// Bits 10 to 15 of the flags give the level: e.g. v = 0x0C00 gives 0x0C00
						// >> 8 = 12, then 12 / 4 = 3.
						int index = (v & 0xfc00) >> 8;
						index /= 4;
                        TextPropertyUtil.setDummyExBulletIndex(paraPart, index);
					} else if (isMaster) {
						// master 도형으로 텍스트를 세팅할 때는 레벨을 지정해 주지 않으면 0으로 세트해 준다.
                        TextPropertyUtil.setDummyExBulletIndex(paraPart, 0);
					}
					extendedValue += 2;
				} else if (isMaster) {
                    TextPropertyUtil.setDummyExBulletIndex(paraPart, 0);
				}
				// Font index bits must be read in this exact order because each one consumes two
				// bytes in sequence.
				if ((mask & 0x10000) == 0x10000) {
                    TextPropertyUtil.setFontIndexLatin(paraPart, ByteUtil.readUnsignedShort(runs,
																			extendedValue));
					extendedValue += 2;
				}
				if ((mask & 0x200000) == 0x200000) {
                    TextPropertyUtil.setFontIndexAsia(paraPart, ByteUtil.readUnsignedShort(runs, extendedValue));
					extendedValue += 2;
				}
				if ((mask & 0x400000) == 0x400000) {
                    TextPropertyUtil.setFontIndexLatin(paraPart, ByteUtil.readUnsignedShort(runs, extendedValue));
					extendedValue += 2;
				}
				if ((mask & 0x800000) == 0x800000) {
                    TextPropertyUtil.setFontIndexSymbol(paraPart, ByteUtil.readUnsignedShort(runs, extendedValue));
					extendedValue += 2;
				}
				if ((mask & 0x20000) == 0x20000) {
                    TextPropertyUtil.setFontSize(paraPart, ByteUtil.readUnsignedShort(runs, extendedValue));
					extendedValue += 2;
				}
				if ((mask & 0x40000) == 0x40000) {
					// Reads 8 bytes' worth yet advances only 4; the following field starts right
					// after the 4-byte color.
					long rgb = ByteUtil.readLong(runs, extendedValue);
					rgb = RecordFactory.normalizeId(rgb);
					int id = (int)rgb;
					MSOColor msocolor = new MSOColor(id);
					// Scheme colors (type 8) whose value is outside the ColorSchemeKey range are
					// dropped instead of applied.
					if (msocolor.type != 8 
							|| msocolor.value < ColorSchemeKey.values().length) {
						FillFormat fillFormat = new FillFormat();
						fillFormat.setColor1(msocolor);
 						TextPropertyUtil.setTextFillFormat(paraPart, fillFormat);
					}
					
					extendedValue += 4;
				}

				// 상하첨자 세팅
				if ((mask & 0x80000) == 0x80000) {
					TextPropertyUtil.setScriptPercent(paraPart, ByteUtil.readUnsignedShort(runs, extendedValue));
					extendedValue += 2;
				}
				
				if (text == null) {
					// 빈 doc 에 생성하는 경우에는 모든 char 에 동일하게 세팅하여 놓는다.
					doc.setCharacterAttributes(0, doc.getLength(), paraPart, false);
				} else {
					int startIdx = currentPosition - charLen;

					// \n 에는 다수의 char runs 가 존재하는 경우가 있다.
					if (charLen == 1 && text.length() > startIdx && text.charAt(startIdx) == '\n') {
						if (fontRefSize != -1 && currentPosition > 0
								&& text.charAt(startIdx - 1) != '\n') {
							// \n 에는 한 글자가 차지하는 길이가 그 이전의 글자의 길이가 된다.
							// 따라서 이전의 글자의 길이를 적용시켜 준다.
							// 단, \n 이 한 글자인 경우에만 적용시켜 준다.
							TextPropertyUtil.setFontSize(paraPart, fontRefSize);
						} else {
							// \n 이 문자열 끝에 있는 경우에서도 fontSize 를 세팅한다.
	                        // fontRefSize 가 없는 경우는 세팅하지 않는다.
	                        // 그러면 doc 의 default size 에 의존하게 된다.
							if (text.length() == startIdx && fontRefSize != -1) {
								TextPropertyUtil.setFontSize(paraPart, fontRefSize);
	                        }
						}
					} else if (text.length() == startIdx && fontRefSize != -1) {
						// \n 이 문자열 끝에 있는 경우에서도 fontSize 를 세팅한다.
						TextPropertyUtil.setFontSize(paraPart, fontRefSize);
					}

					doc.setCharacterAttributes(startIdx, charLen, paraPart, false);
					
					// fontRefSize tracks the size of the last run only when it set one; -1 means
					// none.
					if (paraPart.isDefined(1)) {
						fontRefSize = TextPropertyUtil.getFontSize(paraPart);
					} else {
						fontRefSize = -1;
					}
				}
				
				// The shared set is emptied after each run so attributes never leak into the next
				// run.
				paraPart.removeAttributes(paraPart);
			}

			AttributeSetCache.recycle(paraPart);
		}
        catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}

	/**
	 * drawing text 에 대한 ExBulletInfoAtom 을 처리한다.
	 *
	 * @param doc bullet 정보를 적용할 doc
	 * @param atom bullet 정보가 있는 atom
	 * @param slide 형태 관련 정보를 얻기 위해서 필요
	 * @param slideDoc image data 등을 저장하기 위해서 필요
	 */
	public static void applyBulletInfo(DefaultStyledDocument doc, ExBulletInfoAtom atom, MContainer slide, ShowDoc slideDoc) {
		if (null == doc || atom == null)
			return;
		
		try {
			int[] bulletInfos = atom.data;
			// Each loop iteration handles one paragraph; currentPosition counts paragraphs, not
			// characters.
			int offset = (int) atom.getRecLen();
			/** 현재 까지 세팅된 글자 크기 */
			int currentPosition = 0;
			for (int extendedValue = 0 ; extendedValue < offset;) {
				SimpleAttributeSet cs = AttributeSetCache.obtain();
				
				// bullet mask
				int mask = ByteUtil.readInt(bulletInfos, extendedValue);
				extendedValue += 4;
				
				// bullet index
				if ((mask & 0x800000) == 0x800000) {
					int bulletIndex = ByteUtil.readUnsignedShort(bulletInfos, extendedValue);

					if (bulletIndex != 0xFFFF && slide != null) {
						// The bullet index selects a child of slide directly; a non-image child or
						// out-of-range index fails the cast or array access and ends all
						// processing via the catch.
						ImageBulletDataAtom ibdAtom = (ImageBulletDataAtom)slide.getChildren()[bulletIndex];
						int winType = ByteUtil.mapShapeType(ibdAtom.winType);
						RoBinary pic = ibdAtom._blip.getImageBinary();
						
						// slide doc 에 출결 유무에 상관없이 image data 를 세팅한다.
                        slideDoc.getImageStorage().readPicture((bulletIndex + 1), winType, pic, 1);
						// doc 에 적용시킨다.
                        TextPropertyUtil.setBulletImageOn(cs, true);

						// 여기에서 flag 처럼 image index 사용을 알 수 있어야 한다.
                        TextPropertyUtil.setBulletImageIndex(cs, bulletIndex + 1);
					}
					extendedValue += 2;
				}

				// bullet type
				if ((mask & 0x1000000) == 0x1000000) {
					// auto number 인 경우는 따로 처리를 해 주어야 autonumber 번호를 인지하게 된다.
					// 이 autoNumberKind 를 가지고 autoNumber 번호 및 부과적인 정보를 계산해 낸다.
					int autoNumberKind = ByteUtil.readInt(bulletInfos, extendedValue);
					
					if (autoNumberKind != -1) {
						// Auto numbering is switched on when the low two bits equal 1 or the kind
						// is 0.
						if ((autoNumberKind & 0x3) == 0x01 || autoNumberKind == 0) {
                            TextPropertyUtil.setBulletNumberOn(cs, true);
						}
					}
					
					// bullet on/off flag 상관없이, index 를 세팅해 준다.
                    TextPropertyUtil.setBulletNumberKind(cs, ByteUtil.readInt(bulletInfos, extendedValue));
					extendedValue += 4;
				}

				// bullet start index
				if ((mask & 0x2000000) == 0x2000000) {
					int type = ByteUtil.readUnsignedShort(bulletInfos, extendedValue);
                    TextPropertyUtil.setBulletNumberStart(cs, ByteUtil.readUnsignedShort(bulletInfos,
																				extendedValue));
					extendedValue += 2;

					// A start value of 1 with only the start bit (and optionally the index bit)
					// present forces numbering on with kind 0x30001.
					if (mask == 0x2000000 || mask == 0x2800000) {
						if (type == 1) {
                            TextPropertyUtil.setBulletNumberOn(cs, true);
                            TextPropertyUtil.setBulletNumberKind(cs, 0x30001);
						}
					}
				}
				
				// 해당 paragraph 의 line 들에 속성을 적용한다.
				List lineList = java.util.Collections.singletonList(doc.getRootElement().getChild(currentPosition));
				for (int i = 0; i < lineList.size(); i++) {
					TextElement line = (TextElement)lineList.get(i);
					doc.setParagraphAttributes(line.getStartOffset(), line.getEndOffset()
                        - line.getStartOffset(), cs, false);
				}				

				// A trailing block after each paragraph is skipped: a 4-byte mask, an optional
				// 4-byte field, then 4 more bytes.
				if (extendedValue < offset) {
					mask = ByteUtil.readInt(bulletInfos, extendedValue);
					extendedValue += 4;
					
					if ((mask & 0x100000) == 0x100000) {
						extendedValue += 4;
					} else if ((ByteUtil.readInt(bulletInfos, extendedValue) & 0x20) == 0x20)  {
						extendedValue += 4;
                    }

					extendedValue += 4;
				}
				
				++currentPosition;
				AttributeSetCache.recycle(cs);
			}
		}
		catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}
	
	public static void applyParagraphProperties(DefaultStyledDocument doc, int[] runs) {
		if (runs == null) {
			return;
		}

		/** 세팅할 offset */
		int extendedValue = 0;

		// paragraph flag
		int mask = ByteUtil.readInt(runs, extendedValue);
		extendedValue += 4;

		// default tab size
		SimpleAttributeSet as = AttributeSetCache.obtain();
		if ((mask & 1) == 1) {
			int size = ByteUtil.readUnsignedShort(runs, extendedValue);
			extendedValue += 2;
 			TextPropertyUtil.setDefaultTabSize(as, UnitConverter.longToScaledInt(
																					(long) size));
			// The default tab size is applied to the whole document before indents are set.
			doc.setParagraphAttributes(0, doc.getLength(), as, false);
		}

		// tab
		if ((mask & 4) == 4) {
			int size = ByteUtil.readUnsignedShort(runs, extendedValue);
			extendedValue += 2;
			if (size > 0) {
				List tabs = new ArrayList();
				for (int i = 0; i < size; i++) {
					int nPos = ByteUtil.readUnsignedShort(runs, extendedValue);
					extendedValue += 2;
					int type = ByteUtil.readUnsignedShort(runs, extendedValue);
					extendedValue += 2;

					TabStop tabStop = new TabStop(UnitConverter.longToScaledInt((long)nPos),
							type);
					tabs.add(tabStop);
				}

                TextPropertyUtil.setTabSet(as, new TabSet(tabs));
			} else {
                // A zero count still sets an empty TabSet, clearing inherited tabs.
                TextPropertyUtil.setTabSet(as, new TabSet(null));
			}

			doc.setParagraphAttributes(0, doc.getLength(), as, false);
		}

		AttributeSetCache.recycle(as);

		SimpleAttributeSet pp0Part = null;
		SimpleAttributeSet pp1Part = null;
		SimpleAttributeSet pp2Part = null;
		SimpleAttributeSet pp3Part = null;
		SimpleAttributeSet pp4Part = null;

		// Level values carry over: a level whose bits are absent reuses the previous level's
		// indent and margin.
		int level0 = -1;
		int level1 = -1;

		// 각 level 들을 읽어 온다.
		if ((mask & 8) == 8) {
			int size = ByteUtil.readUnsignedShort(runs, extendedValue);
			extendedValue += 2;
			level0 = UnitConverter.longToScaledInt((long) size);
		}
		if ((mask & 0x100) == 0x100) {
			int size = ByteUtil.readUnsignedShort(runs, extendedValue);
			extendedValue += 2;
			level1 = UnitConverter.longToScaledInt((long) size);
		}

		// lineSpacingType is read but not used below.
		int lineSpacingType = doc.txType;

		pp0Part = createIndentSet(level0, level1);

		// 2 level
		if ((mask & 0x10) == 0x10) {
			int size = ByteUtil.readUnsignedShort(runs, extendedValue);
			extendedValue += 2;
			level0 = UnitConverter.longToScaledInt((long) size);
		}
		if ((mask & 0x200) == 0x200) {
			int size = ByteUtil.readUnsignedShort(runs, extendedValue);
			extendedValue += 2;
			level1 = UnitConverter.longToScaledInt((long) size);
		}

		pp1Part = createIndentSet(level0, level1);

		// 3 level
		if ((mask & 0x20) == 0x20) {
			int size = ByteUtil.readUnsignedShort(runs, extendedValue);
			extendedValue += 2;
			level0 = UnitConverter.longToScaledInt((long) size);
		}
		if ((mask & 0x400) == 0x400) {
			int size = ByteUtil.readUnsignedShort(runs, extendedValue);
			extendedValue += 2;
			level1 = UnitConverter.longToScaledInt((long) size);
		}

		pp2Part = createIndentSet(level0, level1);

		// 4 level
		if ((mask & 0x40) == 0x40) {
			int size = ByteUtil.readUnsignedShort(runs, extendedValue);
			extendedValue += 2;
			level0 = UnitConverter.longToScaledInt((long) size);
		}
		if ((mask & 0x800) == 0x800) {
			int size = ByteUtil.readUnsignedShort(runs, extendedValue);
			extendedValue += 2;
			level1 = UnitConverter.longToScaledInt((long) size);
		}

		pp3Part = createIndentSet(level0, level1);

		// 5 level
		if ((mask & 0x80) == 0x80) {
			int size = ByteUtil.readUnsignedShort(runs, extendedValue);
			extendedValue += 2;
			level0 = UnitConverter.longToScaledInt((long) size);
		}
		if ((mask & 0x1000) == 0x1000) {
			int size = ByteUtil.readUnsignedShort(runs, extendedValue);
			extendedValue += 2;
			level1 = UnitConverter.longToScaledInt((long) size);
		}

		pp4Part = createIndentSet(level0, level1);

		TextElement run = doc.getRootElement();

		for (int i = 0; i < run.getChildCount(); i++) {
			TextElement para = run.getChild(i);
			// Paragraphs with a level outside 0 to 4 get no indent attributes.
			int level = para.getLevel();

			switch (level) {
			case 0:
				if (pp0Part.getAttributeCount() > 0) {
					doc.setParagraphAttributes(para.getStartOffset(),
										para.getEndOffset() - para.getStartOffset(), pp0Part, false);
				}
				break;
			case 1:
				if (pp1Part.getAttributeCount() > 0) {
					doc.setParagraphAttributes(para.getStartOffset(),
										para.getEndOffset() - para.getStartOffset(), pp1Part, false);
				}
				break;
			case 2:
				if (pp2Part.getAttributeCount() > 0) {
					doc.setParagraphAttributes(para.getStartOffset(),
										para.getEndOffset() - para.getStartOffset(), pp2Part, false);
				}
				break;
			case 3:
				if (pp3Part.getAttributeCount() > 0) {
					doc.setParagraphAttributes(para.getStartOffset(),
										para.getEndOffset() - para.getStartOffset(), pp3Part, false);
				}
				break;
			case 4:
				if (pp4Part.getAttributeCount() > 0) {
					doc.setParagraphAttributes(para.getStartOffset(),
										para.getEndOffset() - para.getStartOffset(), pp4Part, false);
				}
				break;
			}
		}
		AttributeSetCache.recycle(pp0Part);
		AttributeSetCache.recycle(pp1Part);
		AttributeSetCache.recycle(pp2Part);
		AttributeSetCache.recycle(pp3Part);
		AttributeSetCache.recycle(pp4Part);

	}

	/**
	 * Indent set 을 만들어 낸다.
	 * 
	 * @param indent
	 *            indent 값
	 * @param leftMargin
	 *            left margin 값
	 */
	static SimpleAttributeSet createIndentSet(int indent, int leftMargin) {
        SimpleAttributeSet paraPart = AttributeSetCache.obtain();
		// -1 means absent. Indent becomes the left margin, and the first-line indent is the
		// difference: e.g. indent 100, leftMargin 300 gives a left margin of 100 and an indent of
		// 200.
		if (indent != -1) {
 			TextPropertyUtil.setLeftMargin(paraPart, indent);
			if (leftMargin != -1) {
				leftMargin -= indent;
			} else {
				// Integer.MAX_VALUE marks "no indent to set".
				leftMargin = Integer.MAX_VALUE;
			}
		} else {
			// 두 값이 모두 없는 경우는 indent 를 세팅하지 않는다.
			if (leftMargin == -1) {
				leftMargin = Integer.MAX_VALUE;
			}
		}
		if (leftMargin != Integer.MAX_VALUE) {
 			TextPropertyUtil.setIndent(paraPart, leftMargin);
        }
		return paraPart;
	}

	public static int parseRunProps(MAtom atom, MutableTextNode cs, int extendedValue) {
		int rp = ByteUtil.readAtomInt(atom, extendedValue);
		extendedValue += 4;
		// Bit 0x01 has a 2-byte field that is skipped; the returned offset points just past the
		// last field read.
		if (hasFlag(rp, 0X01)) {
			extendedValue += 2;
		}
		if (hasFlag(rp, 0X02)) {
            int languageId = ByteUtil.readAtomUnsignedShort(atom, extendedValue);
			extendedValue += 2;
            TextPropertyUtil.setLanguageID(cs, languageId);
		}
		if (hasFlag(rp, 0X04)) {
            int languageId = ByteUtil.readAtomUnsignedShort(atom, extendedValue);
			extendedValue += 2;
            TextPropertyUtil.setAltLanguageID(cs, languageId);
		}
		return extendedValue;
	}
    
    
    public static boolean hasFlag(int number, int mask) {
        // True only when every bit of mask is set in number.
        return ((number & mask) == mask) ? true : false;
    }

}
