package com.tf.show.filter.binary.image;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.i18n.CharTypeClassifier;
import com.tf.common.i18n.LocaleUtil;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.filter.ByteUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.RTFDateTimeMCAtom;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextDocumentModel;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.util.InteractiveHyperlinks;
import com.tf.show.filter.binary.util.RecordFactory;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowThemeUtil;
import com.tf.show.util.ShowShapeUtil;
import com.tf.show.util.TextFormatUtil;

import java.io.CharArrayWriter;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Text body builder
 */
public final class TextBodyBuilder {
	
    protected PersistDirectory context;
    private ShowDoc doc;
    public ArrayList cachedDocuments;
    
	public TextBodyBuilder(ShowDoc doc, PersistDirectory context) {
		this.doc = doc;
		this.context = context;
	}
	
    /**
     * Creates a style document from the given text container. The returned document includes the text styles as text
     * element attributes.
     */
	public final DefaultStyledDocument createTextDocument(MContainer textContainer, IShape shape, boolean createElement) {
		DefaultStyledDocument doc = new DefaultStyledDocument();			
		
		String textValue = TextRecordUtil.getText(textContainer);
		MAtom atom = (MAtom) textContainer.findChildByType(4001);
		int[] styleRuns = null;
		if (atom != null) {
			styleRuns = atom.data;
		}
		
		if (textValue != null) {
			com.tf.show.doc.text.ShowTextUtil.insertTextWithAttributes(doc, 0, textValue, null);
		}
		
		if (styleRuns != null) {
			ExBulletInfoAtom bulletPropAtom = null;	
			if (shape != null && shape.isAdditionalPropertyDefined(IShape.SHAPE_KEY_15)) {
				bulletPropAtom = (ExBulletInfoAtom)shape.getAdditionalProperty(IShape.SHAPE_KEY_15);
			}
		
			boolean hasParagraphStyle = createElement;
			if(bulletPropAtom != null) {
				hasParagraphStyle = true;
			}
			
			try {
				int runlen = (textValue == null) ? 1 : textValue.length() + 1;
				int p = 0; // char position
				int indexForBinaryData = 0; 
				
				SimpleAttributeSet attrs = AttributeSetCache.acquire();
				
				while (p < runlen) {
					int len = ByteUtil.readInt(styleRuns, indexForBinaryData);
		        	p += len;
					indexForBinaryData += 4; // skip a runlength
		        	
		        	// the properties follow the outline level and the style data mask
		        	int readPosition = indexForBinaryData + 6;
		        	int intLevel = styleRuns[indexForBinaryData];
		        	if(intLevel > 4) { // If the outline level is greater than 4(Maximum), set to 4.
		        		intLevel = 4;
		        	}
		        	indexForBinaryData += 2;
		        	
		        	int styleDataMask = ByteUtil.readInt(styleRuns, indexForBinaryData);
		        	
		        	// Set font style
		        	if((styleDataMask & 0x0000000F) != 0) {
			        	int fontIndex = ByteUtil.readUnsignedShort(styleRuns, readPosition);
			        	TextRecordUtil.applyFontFlags(attrs, styleDataMask, fontIndex);
						readPosition += 2;
			        }
			        
			        // Set spacing and numbering information
		    		if((styleDataMask & 0x00000080) == 0x00000080) {
		    			com.tf.show.doc.text.TextPropertyUtil.setBulletChar(attrs, ByteUtil.readUnsignedShort(styleRuns, readPosition));
						readPosition += 2;
		    		}
		    		
		    		if ((styleDataMask & 0x00000010) == 0x00000010) {
		    			com.tf.show.doc.text.TextPropertyUtil.setBulletFontIndex(attrs, ByteUtil.readUnsignedShort(styleRuns, readPosition));
						readPosition += 2;
		    		}
		    		
		    		if ((styleDataMask & 0x00000040) == 0x00000040) {
		    			com.tf.show.doc.text.TextPropertyUtil.setBulletSize(attrs, ByteUtil.readUnsignedShort(styleRuns, readPosition));
						readPosition += 2;
		    		}
		    		
		            if ((styleDataMask & 0x00000020) == 0x00000020) {	
		            	// color
			        	long pr = 0;
			        	pr = RecordFactory.normalizeId(ByteUtil.readLong(styleRuns, readPosition));
		            	MSOColor mc = new MSOColor((int)pr);
		            	
		            	if((mc.type == 8) && (mc.value >= ColorSchemeKey.values().length) ) {
		            		// Theme color index error case
		            	} else {
		            		com.tf.show.doc.text.TextPropertyUtil.setBulletColor(attrs, mc);
		            	}
		            	
		            	readPosition += 4;
		            }
			        
		            if ((styleDataMask & 0x00000800) == 0x00000800) {
		            	com.tf.show.doc.text.TextPropertyUtil.setAlignment(attrs, ByteUtil.readUnsignedShort(styleRuns, readPosition));
		            	readPosition += 2;
		            }
		            
		            if ((styleDataMask & 0x00001000) == 0x00001000) {
		            	com.tf.show.doc.text.TextPropertyUtil.setLineSpacing(attrs, ByteUtil.readUnsignedShort(styleRuns, readPosition));
		            	readPosition += 2;
		            }
		            
		            if ((styleDataMask & 0x00002000) == 0x00002000) {
		            	com.tf.show.doc.text.TextPropertyUtil.setSpaceAbove(attrs, ByteUtil.readUnsignedShort(styleRuns, readPosition));
		            	readPosition += 2;
		            }
		            
		            if ((styleDataMask & 0x00004000) == 0x00004000) {
		            	com.tf.show.doc.text.TextPropertyUtil.setSpaceBelow(attrs, ByteUtil.readUnsignedShort(styleRuns, readPosition));
		            	readPosition += 2;
		            }
		            
		            if ((styleDataMask & 0x00000100) == 0x00000100) {
		            	readPosition += 2;
		            }
		            
		            if ((styleDataMask & 0x00000400) == 0x00000400) {
		            	readPosition += 2;
		            }
		            
		            if ((styleDataMask & 0x00008000) == 0x00008000) {
		            	readPosition += 2;
		            }
		            
		            if ((styleDataMask & 0x00100000) == 0x00100000)	{
		            	int tabCount = ByteUtil.readUnsignedShort(styleRuns, readPosition);
		        		readPosition += 2 + tabCount * 4;
		        	}

		            // Set text layout information
		            
		            if ((styleDataMask & 0x00010000) == 0x00010000) {
		            	com.tf.show.doc.text.TextPropertyUtil.setFontAlignment(attrs, ByteUtil.readUnsignedShort(styleRuns, readPosition));
		            	readPosition += 2;
		            }
		        		
		        	// text layout
					if ((styleDataMask & 0x00040000) == 0x00040000 || (styleDataMask & 0x00020000) == 0x00020000 || (styleDataMask & 0x00080000) == 0x00080000) {
						int layoutFlags = ByteUtil.readUnsignedShort(styleRuns, readPosition);
						if ((layoutFlags & 0x00000001) == 1) {
							com.tf.show.doc.text.TextPropertyUtil.setEastAsianLineBreak(attrs, true);
						}  else {
							com.tf.show.doc.text.TextPropertyUtil.setEastAsianLineBreak(attrs, false);
						}
						
						if ((layoutFlags & 0x00000002) == 2) {
							com.tf.show.doc.text.TextPropertyUtil.setLatinLineBreak(attrs, true);
						}  else {
							com.tf.show.doc.text.TextPropertyUtil.setLatinLineBreak(attrs, false);
						}
						
						if ((layoutFlags & 0x00000004) == 4) {
							com.tf.show.doc.text.TextPropertyUtil.setHangingPunctuation(attrs, true);
						}  else {
							com.tf.show.doc.text.TextPropertyUtil.setHangingPunctuation(attrs, false);
						}
						readPosition += 2;
					}				
		        	
					if ((styleDataMask & 0x00200000) == 0x00200000) {
			        	com.tf.show.doc.text.TextPropertyUtil.setRightToLeft(attrs, ByteUtil.readUnsignedShort(styleRuns, readPosition));
						readPosition += 2;  
		        	}
					
					if (textValue == null) {
						doc.setParagraphAttributes(0, Math.max(doc.getLength(), 1), attrs, true);
					} else {
						attrs.setOutlineLevel(intLevel);
						doc.setParagraphAttributes(p - len, len, attrs, true);
					}
					attrs.removeAttributes(attrs);
					
					indexForBinaryData = readPosition;
		        }
				
				AttributeSetCache.release(attrs);
			} catch (Exception e) {
				TFLog.warn(Category.SHOW, "Text Error" + textValue);
				TFLog.warn(Category.SHOW, e.getMessage(), e);
			}
			TextRecordUtil.applyStyleRuns(textValue, styleRuns, doc, hasParagraphStyle);
			
			if(bulletPropAtom != null) {
				TextRecordUtil.applyBulletInfo(doc, bulletPropAtom, context.getDocument().getImageBulletCollection(), this.doc);
			}
		}
		
		doc.setShape(shape);	
		
		applyFields(textContainer, doc, shape);
		applyTextStyles(doc, textValue);
		
		MRecord interactiveMCon = textContainer.findChildByType(4082);
		if(interactiveMCon != null) {
			MRecord[] childRecords = textContainer.getChildren();
			for(int i=0; i<textContainer.getChildCount(); i++) {
				if(childRecords[i] != null && childRecords[i].getRecType() == 4082) {
					if(textContainer.getChildCount() >= i+1) {
						MRecord[] childRecords2 = textContainer.getChildren();
						InteractiveInfoAtom ia = (InteractiveInfoAtom)((MContainer)childRecords2[i]).findChildByType(4083);
						MRecord tia = childRecords2[i+1];
						
						if(ia != null && tia instanceof TxInteractiveInfoAtom) {	
							Integer hyperlinkIndex = null;
							
							try {
								hyperlinkIndex = InteractiveHyperlinks.resolveHyperlink(this.doc, ia);
					        } catch (URISyntaxException e) {
					            TFLog.info(TFLog.Category.SHOW, e.getMessage());
					        }
							
							if(hyperlinkIndex != null) {
								TxInteractiveInfoAtom ti = (TxInteractiveInfoAtom)tia;
								SimpleAttributeSet s = AttributeSetCache.acquire();
								TextPropertyUtil.setHyperlinkIndex(s, hyperlinkIndex);
								doc.setCharacterAttributes(ti.begin, ti.end - ti.begin, s, false);	
								AttributeSetCache.release(s);
							}
						}
					
					}
				}
			}
		}
		return doc;		
	}
	
	/**
	 * This method generates text-related styles for the given text document.
	 */
	private static void applyTextStyles(DefaultStyledDocument doc, String txt) {

		if(txt != null) {

			// generate char type attribute
			String text = com.tf.show.doc.text.ShowTextUtil.getTextRange(doc, 0, doc.getLength());
			SimpleAttributeSet attrs;
			int charType = 0;
			int curCharType = -1;
			int startPos = 0;
			int runLen = 0;
			boolean needReplace = doc.replacesNewlines();

			for(int i=0; i<text.length(); i++) {
	            char ch = text.charAt(i);
	            
	            if(needReplace) {
	            	if(ch == '\n') {
	            		try {
	            			TextNode runAttrs = doc.getCharacterElement(i).getContent();
	            			doc.remove(i, 1);
	            			doc.insertString(i, "\u000b", runAttrs);
	            		} catch (BadLocationException e) {
	            			TFLog.warn(Category.SHOW, e.getMessage(), e);
	            		}
	            	}
	            }
	            
	            if(ch == '\u2019') {// 0x2019 (right single quotation mark)
	                charType = 0;
	            } else if (TextFormatUtil.isSurrogate(ch)) {
	            	charType = 5;
	            } else {
	                byte b = CharTypeClassifier.getCharType(ch);
	                
	                if(b == 1) {
	                    charType = 1;
	                } else if(b == 6) {
	                    charType = 3;
	                } else if(b == 5) {
	                	if(Character.isDigit(ch)) {
	                		charType = 4;
	                	} else {
	                		charType = 2;
	                	}	                    
	                } else {
	                    charType = 0;
	                }
	            }
	            
				if(i == 0 && text.length() != 1) {
					curCharType = charType;
				}
		           
				if (curCharType != charType) {
					attrs = AttributeSetCache.acquire();
					com.tf.show.doc.text.TextPropertyUtil.setFontCharType(attrs, curCharType);
					
					doc.setCharacterAttributes(startPos, runLen, attrs, false);
					
		            AttributeSetCache.release(attrs);
		            runLen = 1;
		            startPos = i;
		            curCharType = charType;
		        } else {
		            runLen++;
		        }
			}
			 
			// if there is a text on the text field, ex> {date}, we have to maintain
		    // previous attribute value
			if(runLen > 0 && !com.tf.show.doc.text.TextPropertyUtil.hasFieldData(doc.getCharacterElement(startPos))) {
				attrs = AttributeSetCache.acquire();
				com.tf.show.doc.text.TextPropertyUtil.setFontCharType(attrs, curCharType);
				
				doc.setCharacterAttributes(startPos, runLen, attrs, false);
				AttributeSetCache.release(attrs);
        	}
			
			// mark punctuation characters
			String newText = com.tf.show.doc.text.ShowTextUtil.getTextRange(doc, 0, doc.getLength());
			attrs = AttributeSetCache.acquire();
			for (int pos = 0; pos < newText.length(); pos ++) {
				TextElement elem = doc.getCharacterElement(pos);
				char ch = newText.charAt(pos);
				
				if (ch == '\\' || ch == ':' || ch == ')' || ch == '(' || ch == '%' || ch == '-' || ch == '.') {
					attrs.addAttributes(elem.getContent());
					attrs.addAttribute(201, Boolean.TRUE);
					doc.setCharacterAttributes(pos, 1, attrs, true);
				}
				
				attrs.removeAttributes(attrs);
			}
			AttributeSetCache.release(attrs);
			
		} else {
			SimpleAttributeSet attrs = AttributeSetCache.acquire();
			if(LocaleUtil.usesLatinFont(ShowShapeUtil.getSafeLocale())) {
				TextPropertyUtil.setFontCharType(attrs, 1);
				// first character
				doc.setCharacterAttributes(0, 1, attrs, false);
			}
			AttributeSetCache.release(attrs);
		}
	}
	
	
	/**
	 * Creates a style document from the given text container and sets it on the shape as its client textbox.
	 */
	public final void applyTextBody(MRecord textMCon, IShape shape) {
		DefaultStyledDocument doc = null;

		boolean createFromEx = false;
		ShowAutoShape ps = (ShowAutoShape)shape;
		
		// 0: master text properties present, 1: text may come from a placeholder, 2: plain text
		switch(((MContainer)textMCon).findChildByType(4002) != null ? 0 : ShapePlaceholders.hasPlaceholder(ps) ? 1 : 2) {
		case 0: {
			String text;
			if(context.enabled) {	
				MAtom tb = (MAtom)((MContainer)textMCon).findChildByType(4002);	
				int[] mds = null;
				if(tb != null){
					mds = tb.data;
				}

				doc = new DefaultStyledDocument();	
				text = TextRecordUtil.getText((MContainer) textMCon);
				TextRecordUtil.applyCharacterRuns(TextRecordUtil.getTextType((MContainer)textMCon), text, mds, doc, shape);
				break;
			}
				
			doc = new DefaultStyledDocument();	

			int styleType = TextRecordUtil.getTextType((MContainer) textMCon);
			
			switch (styleType) {
			case 0:
			case 6:
				text = com.tf.show.common.CommonStrings.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTITLE");
				break;
			case 1:
				text = com.tf.show.common.CommonStrings.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTEXT")+"\n"
				+com.tf.show.common.CommonStrings.getString("IDS_TEMPLATE_SECONDLEVEL")+"\n"
				+com.tf.show.common.CommonStrings.getString("IDS_TEMPLATE_THIRDLEVEL")+"\n"
				+com.tf.show.common.CommonStrings.getString("IDS_TEMPLATE_FORTHLEVEL")+"\n"
				+com.tf.show.common.CommonStrings.getString("IDS_TEMPLATE_FIFTHLEVEL");
				break;
			case 5:
				text = com.tf.show.common.CommonStrings.getString("IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE");
				break;
			default:
				TFLog.warn(Category.SHOW," 마스터 템플릿 개체 생성 실패 ");
				text = null;
				break;
			}
			
			// build the run data: run length followed by the outline level
			CharArrayWriter caw = new CharArrayWriter();
			if(styleType != 1){
				ByteUtil.writeInt(caw, text == null ? 0 : text.length());
				ByteUtil.writeUnsignedShort(caw, 0);
			} else {
				ByteUtil.writeInt(caw, com.tf.show.common.CommonStrings.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTEXT").length()+1);
				ByteUtil.writeUnsignedShort(caw, 0);
				ByteUtil.writeInt(caw, com.tf.show.common.CommonStrings.getString("IDS_TEMPLATE_SECONDLEVEL").length()+1);
				ByteUtil.writeUnsignedShort(caw, 1);
				ByteUtil.writeInt(caw, com.tf.show.common.CommonStrings.getString("IDS_TEMPLATE_THIRDLEVEL").length()+1);
				ByteUtil.writeUnsignedShort(caw, 2);
				ByteUtil.writeInt(caw, com.tf.show.common.CommonStrings.getString("IDS_TEMPLATE_FORTHLEVEL").length()+1);
				ByteUtil.writeUnsignedShort(caw, 3);
				ByteUtil.writeInt(caw, com.tf.show.common.CommonStrings.getString("IDS_TEMPLATE_FIFTHLEVEL").length());
				ByteUtil.writeUnsignedShort(caw, 4);
			}

			BaseTextPropAtom tcr = (BaseTextPropAtom)RecordFactory.createRecord(4002);

			int[] mds = new int[caw.size()];
			char[] carray = caw.toCharArray();
			for(int b= 0; b < caw.size(); b++){
				mds[b] = carray[b];
			}
			tcr.data = mds;
			tcr.setRecLen(caw.size());	
			
			TextRecordUtil.applyCharacterRuns(styleType, text, tcr.data, doc, shape);
			applyTextStyles(doc, text);
			break;
		}
		case 1: // created by placeholder.
			if(ShapePlaceholders.hasPlaceholder(shape)){
				OutlineTextRefAtom placeHolderAtom = (OutlineTextRefAtom)((MContainer)textMCon).findChildByType(3998);

				int idx = -1;
				if(placeHolderAtom != null){
					idx = placeHolderAtom.index;
				}
				List list = cachedDocuments;
				if(list == null || idx < 0 || idx >= list.size()) {
					doc = createTextDocument(((MContainer)textMCon), shape, false);	
				} else {
					doc = (DefaultStyledDocument) list.get(idx);
					createFromEx = true;
				}
				
				int ptype = ShapePlaceholders.getPlaceholderType(shape);

				boolean masterTextType = ShapePlaceholders.isTitleType(ptype) || ShapePlaceholders.isBodyType(ptype);
				if(masterTextType || ShapePlaceholders.isTitleOrBody(shape)){
					Slide slide = ShowShapeUtil.getSlideOf(shape);
					Master master = ShowThemeUtil.toMaster(slide.doc, slide);
					int txType = com.tf.show.doc.text.TextUtils2.mapAlignment(ptype);

					// there is no text body ptElement in the given type.
					if(master.getTextRange(txType, 0) == null || (slide.isMaster() && masterTextType) ){
						// The master's level-0 style of the text type is made from the first
						// paragraph and run of this text, inheriting from the document's default.
						TextNode pe = doc.getCharacterElement(0).getAttributes();
						AbstractDocument.BranchElement base = doc.getParagraphElement(0);
						com.tf.show.doc.text.TextChangeListener td = master.doc.getDefaultTextStyle(0);
						com.tf.show.doc.text.RowFormatCache instance = new com.tf.show.doc.text.RowFormatCache();
						com.tf.show.doc.text.ShowTextUtil.copyAttributes(instance, base.getAttributes());
						com.tf.show.doc.text.ShowTextUtil.copyAttributes(instance, pe);
						instance.setResolveParent(td);
						master.setTextRange(txType, 0, instance);
					}
				}

			} else {
				doc = createTextDocument(((MContainer)textMCon), shape, false);	
			}
			break;
		case 2: // created text shape.
			doc = createTextDocument(((MContainer)textMCon), shape, false);	
			break;
		default:
			break;
		}
		
		if(doc != null) {
			
			if(!createFromEx) {
				doc.txType = TextRecordUtil.getTextType((MContainer)textMCon);
			}
			
			doc.setShape(shape);

			MAtom mds = (MAtom)((MContainer)textMCon).findChildByType(4006);
			
			int[] data = null; 
			if(mds != null) {
				data = mds.data;	
			}
			
			if(data != null) {
				TextRecordUtil.applyParagraphProperties(doc, data);
			}	
			
			ShowClientTextbox backupClientTextbox = new ShowClientTextbox(doc);
			ps.setOwnObjectProperty(IShape.OBJECT_PROP_7, backupClientTextbox);
		}
	}
	
	/**
	 * Applies the field, header/footer and special info records of the text container to the document.
	 */
	private static void applyFields(MContainer textMCon, DefaultStyledDocument doc, IShape shape) {
		// for field data
		MRecord[] elements = textMCon.getChildren();
		
		if (elements == null || elements.length == 0) {
			return;
		}

		SimpleAttributeSet attrs = AttributeSetCache.acquire();
		int startPos = 0;
		
		for (int i = 0; i < textMCon.getChildCount(); i++) {
			int recType = elements[i].getRecType();
			
			if (recType == 4089
					|| recType == 4088
					|| recType == 4056) { 
				attrs.removeAttributes(attrs);
				int type = ((HeaderFooterMCAtom)elements[i]).getRecordType();
				FieldData fd = new FieldData(type, -1);
				TextPropertyUtil.setFieldData(attrs, fd);
				// applies the style to doc.
				doc.setCharacterAttributes(((HeaderFooterMCAtom) elements[i]).position,  1, attrs, false);	
				
			} else if(recType == 4090) {
				if(shape != null){
					shape.putAdditionalProperty(IShape.SHAPE_KEY_2, ((HeaderFooterMCAtom)elements[i]).position);
				}
			} else if(recType == 4087){
				attrs.removeAttributes(attrs);
				int codeType = ((DateTimeMCAtom)elements[i]).index;
				FieldData fd = new FieldData(4087, codeType);
				TextPropertyUtil.setFieldData(attrs, fd);
				// applies the style to doc.
				doc.setCharacterAttributes(((DateTimeMCAtom)elements[i]).position, 1, attrs, false);
				
			} else if(recType == 4010) {
				
				MAtom textCharFormatExceptionAtom = (MAtom)elements[i];
				startPos = 0;
		        int p = 0;
				while(p < textCharFormatExceptionAtom.data.length) {
					attrs.removeAttributes(attrs);
					int length = ByteUtil.readAtomInt(textCharFormatExceptionAtom, p);
					p += 4;			
					p = TextRecordUtil.parseRunProps(textCharFormatExceptionAtom, attrs, p);
			
					if(attrs.getAttributeCount() > 0) {
						doc.getCharacterElement(startPos);
						doc.setCharacterAttributes(startPos, length, attrs, false);
					}			
					startPos += length;
				}
			} else if(recType == 4117){
				attrs.removeAttributes(attrs);
				String format = ((RTFDateTimeMCAtom)elements[i]).format;
				FieldData fd = new FieldData(4117, -1, format);
				TextPropertyUtil.setFieldData(attrs, fd);
				// applies the style to doc.
				doc.setCharacterAttributes(((RTFDateTimeMCAtom)elements[i]).position,  1, attrs, false);		
			}
			
			attrs.removeAttributes(attrs);
		}
		
		AttributeSetCache.release(attrs);		
	}	

}
